/*
 * Shows a paged list of small videos, loading each page through SmallVideoRequest with the page
 * number and the mIsMyself flag, then passing the result to onFetchMoreDataDone. Null entries are
 * stripped from each page first, and a page that is empty after stripping is reported as no data.
 * Each row shows the cover, creation time, avatar and either the uploader's nickname or the video
 * title. Tapping the play control starts PlaySmallVideoActivity with the video's url. Call
 * setMyself before the first fetch, since the flag is read when each request is built.
 */
package com.ixtabex.app.business.smallvideo.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.core.ui.common.UiUtils;
import com.app.core.ui.view.CustomWebListView;
import com.app.core.ui.view.NetImageView;
import com.app.core.web.base.HttpQueryCallBack;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixtabex.app.R;
import com.ixtabex.app.business.smallvideo.activity.PlaySmallVideoActivity;
import com.ixtabex.app.business.smallvideo.model.SmallVideo;
import com.ixtabex.app.business.smallvideo.request.SmallVideoRequest;
import com.ixtabex.app.common.utils.DateUtils;
import com.ixtabex.app.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SmallVideosView extends CustomWebListView<SmallVideo> {

    /**
     * Own-list mode: sent with each page request, and when binding a row it hides the avatar and
     * shows the title instead of the uploader's nickname.
     */
    private boolean mIsMyself = false;

    public void setMyself(boolean mIsMyself) {
        this.mIsMyself = mIsMyself;
    }

    public SmallVideosView(Context context) {
        super(context);
    }

    public SmallVideosView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onListItemClick(SmallVideo data) {
    }

    /**
     * A page is passed on with true only when removeNotVideo leaves at least one item; for
     * example, a page of three nulls becomes an empty list and is reported as no data, the same
     * way as a failure.
     */
    protected void fetchMoreData(int page) {
        SmallVideoRequest request = new SmallVideoRequest(page, mIsMyself);
        request.doRequest(new HttpQueryCallBack<List<SmallVideo>>() {
            @Override
            public void onSuccess(int status, String msg, List<SmallVideo> smallVideos) {
                List<SmallVideo> videos = removeNotVideo(smallVideos);
                if (!videos.isEmpty()) {
                    onFetchMoreDataDone(videos, true);
                } else {
                    onFetchMoreDataDone(null, false);
                }
            }

            public void onFailure(int status, String msg) {
                onFetchMoreDataDone(null, false);
            }
        });
    }

    /**
     * Always returns a new list, never null, so the caller can call isEmpty without a check; the
     * input list is left unchanged. For example, [a, null, b] gives [a, b].
     */
    private List<SmallVideo> removeNotVideo(List<SmallVideo> smallVideos) {
        List<SmallVideo> videos = new ArrayList<>();
        if (null == smallVideos || smallVideos.isEmpty())
            return videos;
        for (int i = 0; i < smallVideos.size(); i++) {
            SmallVideo smallVideo = smallVideos.get(i);
            if (null != smallVideo) videos.add(smallVideo);
        }
        return videos;
    }

    @Override
    protected View getItemView(View convView, ViewGroup container, final SmallVideo video) {
        // A row view is inflated only when convView is null; every field below is rebound each
        // time, so nothing carries over from a previous video.
        if (null == convView) {
            convView = LayoutInflater.from(getContext()).inflate(R
                    .layout.small_video_list_item, container, false);
        }
        // The Date constructor takes getCreatedAt as milliseconds since the epoch.
        UiUtils.setViewText(convView, R.id.small_video_time, DateUtils.getYMDHMFormatDate(new Date(video.getCreatedAt())));
        SimpleDraweeView cover = (SimpleDraweeView) convView.findViewById(R.id.small_video_cover);
        cover.setImageURI(video.getCover());
        NetImageView avatar = (NetImageView) convView.findViewById(R.id.small_video_avatar);
        avatar.setRoundAsCircle().setVisibility(mIsMyself ? View.GONE : View.VISIBLE);
        // Falls back to the default avatar when there is no user or the avatar string is empty; in
        // own-list mode the avatar is hidden either way.
        if (null != video.getUser() && StringUtils.isNotEmpty(video.getUser().getAvatar())) {
            avatar.setImageURI(video.getUser().getAvatar());
        } else {
            avatar.setImageResource(R.mipmap.defaut_member_girl_avatar);
        }
        // With no user the title is shown in both modes; with a user, own-list mode shows the
        // title and other lists show the uploader's nickname.
        if (null == video.getUser()) {
            UiUtils.setViewText(convView, R.id.small_video_user, video.getTitle());
        } else {
            UiUtils.setViewText(convView, R.id.small_video_user, mIsMyself ? video.getTitle() : video.getUser().getMyNickName());
        }
        // onListItemClick is empty, so playback starts only from this control; the listener is
        // replaced on each bind, so a recycled row plays its current video.
        convView.findViewById(R.id.small_video_cover_play).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playSmallVideo(video);
            }
        });
        return convView;
    }

    /**
     * Passes only the url, under the extra key "url"; no other field of the video reaches the
     * player.
     */
    private void playSmallVideo(SmallVideo smallVideo) {
        Intent intent = new Intent(getContext(), PlaySmallVideoActivity.class);
        intent.putExtra("url", smallVideo.getUrl());
        getContext().startActivity(intent);
    }

    @Override
    protected View getEmptyView(View convertView, ViewGroup container) {
        // The not-found layout is inflated only when no view is passed in.
        if (null == convertView) {
            convertView = LayoutInflater.from(getContext()).inflate(R
                    .layout.not_found_videos_view, container, false);
        }
        return convertView;
    }
}

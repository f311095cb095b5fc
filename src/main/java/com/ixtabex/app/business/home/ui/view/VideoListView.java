/*
 * Shows a paged list of videos fetched page by page with the request from getPageRequest. By
 * default that request is a VideoListRequest built from the stored filter fields. Each fetch
 * records mVersion, which onClearAllItems bumps, so onPageDone can tell whether a refresh happened
 * while the page was loading. Rows come from the static getVideoView, which SectionsListView also
 * uses.
 */
package com.ixtabex.app.business.home.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.core.ui.common.UiUtils;
import com.app.core.ui.view.CustomWebListView;
import com.app.core.ui.view.NetImageView;
import com.app.core.web.WebRequest;
import com.app.core.web.base.HttpQueryCallBack;
import com.ixtabex.app.R;
import com.ixtabex.app.business.common.tool.PlayerAssistant;
import com.ixtabex.app.business.home.model.Video;
import com.ixtabex.app.business.home.request.VideoListRequest;

import java.util.List;

/**
 * Paged list of videos under the filter rows; a click plays through PlayerAssistant.
 */
public class VideoListView extends CustomWebListView<Video> {

    /**
     * Every filter starts as an empty string, which is sent as is and means no filter on that
     * field.
     */
    private String mArea = "";
    private String mYear = "";
    private String mLimit = "";
    private String mChannelId = "";
    private String mCategoryId = "";
    /**
     * Bumped on every clear; a page fetched under an older value belongs to a list that has since
     * been cleared.
     */
    private int mVersion;

    public VideoListView(Context context) {
        super(context);
    }

    /**
     * Keeps the filter and loads it from page 1; "" means no filter on that field.
     */
    public void setListFilter(String area, String year, String limit, String channelId, String categoryId) {
        // The fields are stored before refresh, so the first new request reads the new values.
        mArea = area;
        mYear = year;
        mLimit = limit;
        mChannelId = channelId;
        mCategoryId = categoryId;
        refresh();
    }

    /**
     * Not final, so a subclass can supply its own request while keeping the paging and version
     * handling.
     */
    protected WebRequest getPageRequest(int page) {
        return new VideoListRequest(page, mArea, mYear, mLimit, mChannelId, mCategoryId);
    }

    @Override
    protected void onClearAllItems() {
        mVersion++;
    }

    @Override
    protected void fetchMoreData(int page) {
        // Captured now so the callback can compare it with mVersion once the answer arrives.
        final int version = mVersion;
        getPageRequest(page).doRequest(new HttpQueryCallBack<List<Video>>() {
            @Override
            public void onSuccess(int code, String msg, List<Video> data) {
                onPageDone(version, data);
            }

            @Override
            public void onFailure(int code, String msg) {
                onPageDone(version, null);
            }
        });
    }

    private void onPageDone(int version, List<Video> data) {
        // For example, a page requested at version 2 answers after a refresh has made it 3; its
        // data is dropped and page getDefaultPageIndex() is fetched under version 3.
        if (version != mVersion) {
            // A refresh while this page was loading loaded nothing: its first page is loaded now.
            fetchMoreData(getDefaultPageIndex());
        } else if (data != null && !data.isEmpty()) {
            // true lets paging go on to the next page.
            onFetchMoreDataDone(data, true);
        } else {
            // An empty page ends paging, as a failure does.
            onFetchMoreDataDone(null, false);
        }
    }

    @Override
    protected View getItemView(View convertView, ViewGroup parent, Video item) {
        return getVideoView(convertView, parent, item);
    }

    @Override
    protected void onListItemClick(Video item) {
        // The context is cast to Activity, so the view must live in an Activity.
        PlayerAssistant.checkEpisodes((Activity) getContext(), item, false);
    }

    @Override
    protected View getEmptyView(View convertView, ViewGroup parent) {
        // The empty view is inflated only when none is given; a given convertView is returned
        // unchanged.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.not_found_videos_view, parent, false);
        }
        return convertView;
    }

    /**
     * A video row: poster and name.
     */
    public static View getVideoView(View convertView, ViewGroup parent, Video video) {
        // A given convertView must have been inflated from home__video_item, since the ids below
        // are looked up in it.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home__video_item, parent, false);
        }
        ((NetImageView) convertView.findViewById(R.id.home__video_item__pic)).setImageURI(video.getPic());
        // The poster and name are set on every bind, so a reused row does not keep the previous
        // video's data.
        UiUtils.setViewText(convertView, R.id.home__video_item__name, video.getName());
        return convertView;
    }
}

/*
 * Shows one channel's sections as groups in a GroupWebListView, each group a title row with the
 * section name followed by its videos. A load fetches every section in one SectionsRequest into
 * mSections, which the group callbacks read by group index. A click maps the flat position back to
 * group and item, then hands the video to PlayerAssistant.
 */
package com.ixtabex.app.business.home.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.core.ui.common.UiUtils;
import com.app.core.ui.view.GroupWebListView;
import com.app.core.ui.view.HatGridView;
import com.app.core.web.base.HttpQueryCallBack;
import com.ixtabex.app.R;
import com.ixtabex.app.business.common.tool.PlayerAssistant;
import com.ixtabex.app.business.home.model.Section;
import com.ixtabex.app.business.home.model.Video;
import com.ixtabex.app.business.home.request.SectionsRequest;

import java.util.LinkedList;
import java.util.List;

/**
 * The sections of one channel: a title row, then the section's videos, for each section.
 */
public class SectionsListView extends GroupWebListView {

    /**
     * Fixed at construction; every load asks for this channel.
     */
    private final String mChannelId;
    /**
     * Source for all group counts, titles and items; replaced on each successful load and cleared
     * with the list.
     */
    private final List<Section> mSections = new LinkedList<>();
    /**
     * Centred unless setTitleGravity changes it; read each time a title row is built.
     */
    private int mTitleGravity = Gravity.CENTER;
    /**
     * Null until setFootView is called; returned as is for the footer.
     */
    private View mFootView;

    public SectionsListView(Context context, String channelId) {
        super(context);
        mChannelId = channelId;
        setOnItemClickListener(new HatGridView.OnItemClickListener() {
            @Override
            public void onItemClick(HatGridView grid, View view, int position) {
                // getGroupPosition turns the flat grid position into a group and an index within
                // it; positions where either part is negative are ignored.
                int[] index = getAdapter().getGroupPosition(position);
                if (index[0] >= 0 && index[1] >= 0) {
                    // The context is cast to Activity, so this view must be created with an
                    // Activity.
                    PlayerAssistant.checkEpisodes((Activity) getContext(), getVideo(index[0], index[1]), false);
                }
            }
        });
    }

    public void setTitleGravity(int gravity) {
        mTitleGravity = gravity;
    }

    public void setFootView(View view) {
        mFootView = view;
    }

    @Override
    protected View getFootView(View convertView, ViewGroup parent) {
        return mFootView;
    }

    @Override
    protected void onLoadMoreItems(int count) {
        // All sections come in one answer, so there is never a next page.
        new SectionsRequest(mChannelId).doRequest(new HttpQueryCallBack<List<Section>>() {
            @Override
            public void onSuccess(int code, String msg, List<Section> data) {
                // Cleared before adding so a reload does not repeat sections; a null answer leaves
                // no groups.
                mSections.clear();
                if (data != null) {
                    mSections.addAll(data);
                }
                // Called on success as well as on failure, so the adapter leaves its loading state
                // either way.
                getAdapter().notifyLoadingDone(false);
            }

            @Override
            public void onFailure(int code, String msg) {
                getAdapter().notifyLoadingDone(false);
            }
        });
    }

    @Override
    protected void onClearAllItems() {
        mSections.clear();
    }

    @Override
    protected View getGroupTitleView(int group, View convertView, ViewGroup parent) {
        // A new TextView is built for every call; convertView is not reused.
        TextView title = new TextView(getContext());
        int padding = UiUtils.dip2px(getContext(), 10);
        title.setPadding(padding, padding, padding, padding);
        title.setGravity(mTitleGravity);
        title.setTextColor(getResources().getColor(R.color.color__363636));
        // group indexes mSections directly, so it must be below getGroupNum().
        title.setText(mSections.get(group).getName());
        return title;
    }

    @Override
    protected View getGroupItemView(int group, int groupPosition, View convertView, ViewGroup parent) {
        // Shares the row layout and binding with VideoListView.
        return VideoListView.getVideoView(convertView, parent, getVideo(group, groupPosition));
    }

    @Override
    protected int getGroupNum() {
        return mSections.size();
    }

    @Override
    protected int getGroupItemSize(int group) {
        List<Video> videos = mSections.get(group).getVideos();
        // A section whose videos list is null gives an empty group instead of failing.
        return videos == null ? 0 : videos.size();
    }

    private Video getVideo(int group, int groupPosition) {
        // Unlike getGroupItemSize, this does not guard against a null videos list; the indexes
        // must fall inside that section's videos.
        return mSections.get(group).getVideos().get(groupPosition);
    }
}

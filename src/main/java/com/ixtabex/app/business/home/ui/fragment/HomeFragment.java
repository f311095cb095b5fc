/*
 * Home screen pager in which each channel from a ChannelsRequest becomes one tab in HomeTitleView
 * and one page in HomePageAdapter. The request starts in onCreate. On success the list is shown
 * and cached, and on failure the cached list from VideoCacheManager is used, or a toast when there
 * is none. Tab clicks move the pager and show up to two category shortcuts, plus "全部", that open
 * VideoListActivity. Swiping a page selects the matching tab.
 */
package com.ixtabex.app.business.home.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.app.core.base.fragment.ViewPagerFragment;
import com.app.core.utils.ToastUtil;
import com.app.core.web.base.HttpQueryCallBack;
import com.ixtabex.app.business.common.tool.VideoCacheManager;
import com.ixtabex.app.business.home.model.Category;
import com.ixtabex.app.business.home.model.Channel;
import com.ixtabex.app.business.home.request.ChannelsRequest;
import com.ixtabex.app.business.home.ui.activity.VideoListActivity;
import com.ixtabex.app.business.home.ui.adapter.HomePageAdapter;
import com.ixtabex.app.business.home.ui.view.HomeTitleView;
import com.ixtabex.app.business.home.ui.view.listener.HomeTitleHotsListener;
import com.ixtabex.app.business.safari.activity.SafariActivity;
import com.ixtabex.app.common.widget.view.listener.TabsListener;

import java.util.LinkedList;
import java.util.List;

public class HomeFragment extends ViewPagerFragment implements TabsListener {

    private HomeTitleView mTitleView;

    private List<Channel> mChannels;
    private ViewPager mViewPager;
    private HomePageAdapter mAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews in the callbacks uses mTitleView and mAdapter, so a response must arrive after
        // initTopView and initViewPager have set them.
        try {
            getChannels();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initTopView(ViewGroup topViewParent) {
        topViewParent.removeAllViews();
        mTitleView = new HomeTitleView(getContext());
        mTitleView.setTitleSearchViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                if (activity instanceof SafariActivity) {
                    ((SafariActivity) activity).gotoSearch();
                }
            }
        });
        topViewParent.addView(mTitleView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void initViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mAdapter = new HomePageAdapter(getContext(), getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the title tabs in step with swipes; tab clicks go the other way through
                // onTabClicked.
                mTitleView.setSelectTab(mViewPager.getCurrentItem());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initBottomView(ViewGroup bottomViewParent) {
        // The pager has no bottom bar on this screen.
        bottomViewParent.setVisibility(View.GONE);//取消显示
    }

    /**
     * position indexes mChannels, which tabs only exist for once initViews has run. Example: the
     * channel at position 2 with 5 categories gives hots [cat0, cat1, "全部"]; at position 0 only
     * [cat0, cat1]; with no categories, no hots.
     */
    @Override
    public void onTabClicked(int position) {//点击tab显示频道
        final Channel channel = mChannels.get(position);
        List<Category> categories = channel.getCategories();
        final List<String> hots = new LinkedList<>();
        if (categories != null) {
            int size = categories.size();
            for (int i = 0; i < Math.min(2, size); i++) {
                hots.add(hots.size(), categories.get(i).getName());
            }
            if (position != 0 && size > 0) {
                hots.add(hots.size(), "全部");
            }
        }
        mTitleView.setHots(hots, new HomeTitleHotsListener() {
            @Override
            public void onHotItemClicked(int position) {
                // This position is the hot item's index within hots, not the tab position.
                launchVideoListPage(channel, hots.get(position));
            }
        });
        // Skips setCurrentItem when the page is already showing.
        if (position != mViewPager.getCurrentItem()) {
            mViewPager.setCurrentItem(position);
        }
    }

    /**
     * A null list leaves the pager empty. Tabs are set before the adapter gets its data.
     */
    private void initViews() {//初始化mViewPager数据
        if (mChannels == null) {
            return;
        }
        initTitleView();
        mAdapter.setData(mChannels);
    }

    private void initTitleView() {
        List<String> tabs = new LinkedList<>();
        for (Channel channel : mChannels) {
            tabs.add(tabs.size(), channel.getName());
        }
        mTitleView.setTabs(tabs);
        mTitleView.setTabsListener(this);
    }

    /**
     * On success the data is shown and saved even when empty.
     */
    private void getChannels() {
        new ChannelsRequest().doRequest(new HttpQueryCallBack<List<Channel>>() {
            @Override
            public void onFailure(int code, String msg) {
                List<Channel> channels = VideoCacheManager.get(getContext()).loadChannels();
                if (channels != null && !channels.isEmpty()) {
                    mChannels = channels;
                    initViews();
                } else {
                    ToastUtil.show(getContext(), "获取频道失败");
                }
            }

            @Override
            public void onSuccess(int code, String msg, List<Channel> data) {
                mChannels = data;
                initViews();
                VideoCacheManager.get(getContext()).saveChannels(data);
            }
        });
    }

    /**
     * The extras keys "Channel" and "Category" are the ones VideoListActivity and
     * VideoListFragment read back.
     */
    private void launchVideoListPage(Channel channel, String category) {
        Intent intent = new Intent(getContext(), VideoListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Channel", channel);
        bundle.putString("Category", category);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}

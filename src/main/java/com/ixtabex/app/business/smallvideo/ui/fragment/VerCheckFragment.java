/*
 * Shows two pages, small videos and film reviews, in a ViewPager under a custom header with a tab
 * strip and action icons. The mTabs list feeds both the header tabs and the page adapter, and both
 * init methods fill it only when empty. Tab clicks and page swipes keep the selected tab and icon
 * visibility in step: the upload icon shows on page 0 and the review icon on page 1. Header clicks
 * go to gotoPublish, which needs a logged-in account, and the publish icons also need VIP.
 */
package com.ixtabex.app.business.smallvideo.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.core.base.fragment.ViewPagerFragment;
import com.app.core.utils.ToastUtil;
import com.ixtabex.app.R;
import com.ixtabex.app.business.account.listener.AccountQueryListener;
import com.ixtabex.app.business.account.manager.AccountManager;
import com.ixtabex.app.business.account.model.Account;
import com.ixtabex.app.business.personal.activity.PersonalActivity;
import com.ixtabex.app.business.smallvideo.ui.adapter.VerCheckPageAdapter;
import com.ixtabex.app.common.widget.view.TabsView;
import com.ixtabex.app.common.widget.view.listener.TabsListener;

import java.util.LinkedList;
import java.util.List;

/**
 * <pre>
 *     @desc  : 小视频、影评两个标签页
 * </pre>
 */
public class VerCheckFragment extends ViewPagerFragment implements TabsListener {
    private TabsView mTabsView;
    /**
     * Index 0 is the small-video page and index 1 the review page; the same index selects the
     * header tab and the pager page.
     */
    private List<String> mTabs = new LinkedList<>();
    private ViewPager mViewPager;
    private VerCheckPageAdapter mAdapter;
    private ImageView ivUploadSv, ivPublishFTv;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 初始化tab标题
     */
    private void initTabsData() {
        mTabs.add("小视频");
        mTabs.add("影评");
    }

    /**
     * 初始化头部
     */
    @Override
    protected void initTopView(ViewGroup topContainer) {
        // Clearing first means a repeated call replaces the header instead of stacking a second
        // one.
        topContainer.removeAllViews();
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPublish(v);
            }
        };

        // Inflating with attachToRoot true returns topContainer itself, so the lookups below
        // search the whole container.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.vercheck__header_view, topContainer, true);
        mTabsView = (TabsView) headerView.findViewById(R.id.special__header_view__tabs);
        ivUploadSv = (ImageView) headerView.findViewById(R.id.upload_my_small_video);
        ivUploadSv.setVisibility(View.VISIBLE);
        ivUploadSv.setOnClickListener(onClickListener);
        ivPublishFTv = (ImageView) headerView.findViewById(R.id.public_flim_tv_reviews);
        // The review icon starts hidden because the pager opens on page 0.
        ivPublishFTv.setVisibility(View.GONE);
        // Both icons and 我的 share one listener; gotoPublish uses the clicked view's id to tell
        // them apart.
        ivPublishFTv.setOnClickListener(onClickListener);
        headerView.findViewById(R.id.vercheck__header_view__mine).setOnClickListener(onClickListener);

        mTabsView.setTabsListener(this);
        mTabsView.removeAllViews();
        // Either init method may fill the list first; without this check the titles would be added
        // twice, giving four tabs.
        if (mTabs.isEmpty()) {
            initTabsData();
        }
        mTabsView.setTabsWithWeight(mTabs, R.color.color__ffffff);
    }

    /**
     * 跳转到发布页，需登录且为会员；"我的"只需登录，打开当前页的自己的列表
     */
    private void gotoPublish(View v) {
        // With an account present, the clicked view decides the action: 我的 needs only login, while
        // the two icons also need VIP.
        Account account = AccountManager.get().getAccount();
        if (null == account) {
            // When no account is cached, it is fetched and this method runs again with the same
            // view. A failed fetch, a null account or a detached fragment silently does nothing.
            AccountManager.get().queryAccount(getContext(), new AccountQueryListener() {
                @Override
                public void onAccountQueryOk(Account account) {
                    if (null != account && isAdded()) {
                        gotoPublish(v);
                    }
                }

                @Override
                public void onAccountQueryError(Account account, String errorMsg) {

                }
            });
        } else if (v.getId() == R.id.vercheck__header_view__mine) {
            // Page 0 opens the user's own small videos with a "传视频" action; any other page opens
            // their reviews with "写影评".
            boolean sv = mViewPager.getCurrentItem() == 0;
            Intent intent = new Intent(getContext(), PersonalActivity.class);
            intent.putExtra("fragment", sv ? PersonalActivity.FRAGMENT_SV_MINE : PersonalActivity.FRAGMENT_FTV_MINE);
            intent.putExtra("title", sv ? "我的小视频" : "我的影评");
            intent.putExtra("action", sv ? "传视频" : "写影评");
            startActivity(intent);
        } else if (!account.isVip()) {
            // The toast asks the user to buy membership, and nothing is opened.
            ToastUtil.show(getContext(), "请先购买蔓会员");
        } else {
            // Any id other than the upload icon maps to review publishing, e.g. the review icon
            // opens FRAGMENT_FTV_PUBLISH titled "写影评".
            String fragment = v.getId() == R.id.upload_my_small_video ? PersonalActivity.FRAGMENT_SV_UPLOAD : PersonalActivity.FRAGMENT_FTV_PUBLISH;
            String title = v.getId() == R.id.upload_my_small_video ? "传视频" : "写影评";
            Intent intent = new Intent(getContext(), PersonalActivity.class);
            intent.putExtra("fragment", fragment);
            intent.putExtra("title", title);
            intent.putExtra("action", "发布");
            startActivity(intent);
        }
    }

    /**
     * 初始化viewpager，关联设置
     */
    @Override
    protected void initViewPager(ViewPager viewPager) {
        // Kept so gotoPublish and onTabClicked can read and change the current page.
        mViewPager = viewPager;
        mAdapter = new VerCheckPageAdapter(getContext(), getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        if (mTabs.isEmpty()) {
            initTabsData();
        }
        // The adapter uses the same list as the tabs, so the page count matches the tab count.
        mAdapter.setData(mTabs);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes update the header highlight and icons here, and so do tab clicks, since
                // changing the page also fires this callback.
                mTabsView.setSelectTab(position);
                ivUploadSv.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                ivPublishFTv.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initBottomView(ViewGroup bottomContainer) {
        // This screen has no bottom bar.
        bottomContainer.setVisibility(View.GONE);
    }

    @Override
    public void onTabClicked(int index) {
        // Clicking the tab already shown does nothing; otherwise the page is switched and the
        // icons are updated at once.
        if (index != mViewPager.getCurrentItem()) {
            mViewPager.setCurrentItem(index);
            ivUploadSv.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
            ivPublishFTv.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
        }
    }
}

/*
 * Builds the launcher layout in code: a fragment container that takes the leftover height, and a
 * two-label TabsView below it. Every tab switch goes through onTabClicked, both from the bar and
 * from onCreate. On a tab's first selection it creates that tab's fragment and stores it in
 * mTabFragments; after that it only shows or hides it. gotoSearch and gotoSpecial add a fragment
 * over the whole content view with a back-stack entry. A successful purchase result is handed on
 * to PlayerAssistant.
 */
package com.ixtabex.app.business.safari.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixtabex.app.R;
import com.ixtabex.app.business.common.tool.PlayerAssistant;
import com.ixtabex.app.business.home.model.Video;
import com.ixtabex.app.business.home.ui.fragment.HomeFragment;
import com.ixtabex.app.business.home.ui.fragment.SearchFragment;
import com.ixtabex.app.business.smallvideo.ui.fragment.VerCheckFragment;
import com.ixtabex.app.business.special.ui.fragment.SpecialFragment;
import com.ixtabex.app.common.widget.view.TabsView;
import com.ixtabex.app.common.widget.view.listener.TabsListener;

import java.util.Arrays;

/**
 * Launcher: the home screen and the small-video screen under a bottom bar of two tabs.
 */
public class SafariActivity extends FragmentActivity implements TabsListener {

    /**
     * Index 0 holds the home fragment and index 1 the small-video fragment. Each slot stays null
     * until its tab is first selected. The length must match the number of labels given to the
     * bar.
     */
    private final Fragment[] mTabFragments = new Fragment[2];
    private FrameLayout mContainer;
    private TabsView mBottomBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mContainer = new FrameLayout(this);
        // Fragment transactions address the container by id, and a view built in code has none
        // until one is generated.
        mContainer.setId(View.generateViewId());
        // Height 0 with weight 1 lets the container fill whatever height the bottom bar leaves.
        root.addView(mContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        mBottomBar = new TabsView(this);
        mBottomBar.setBackgroundColor(getResources().getColor(R.color.color__363636));
        mBottomBar.setTabsWithWeight(Arrays.asList("首页", "小视频"), R.color.color__ffffff);
        mBottomBar.setTabsListener(this);
        root.addView(mBottomBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        // Selects the home tab at start, adding HomeFragment through the same path a click takes.
        onTabClicked(0);
    }

    @Override
    public void onTabClicked(int position) {
        // The bar's own click handler has already marked the tab, but the call from onCreate has
        // not, so the tab is set here for both paths.
        mBottomBar.setSelectTab(position);
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mTabFragments.length; i++) {
            // Example: the first tap on position 1 creates and adds VerCheckFragment while home at
            // 0 is hidden. A later tap on 0 shows home and hides the other, so neither fragment is
            // recreated.
            if (i == position && mTabFragments[i] == null) {
                mTabFragments[i] = i == 0 ? new HomeFragment() : new VerCheckFragment();
                transaction.add(mContainer.getId(), mTabFragments[i]);
            } else if (i == position) {
                transaction.show(mTabFragments[i]);
            } else if (mTabFragments[i] != null) {
                transaction.hide(mTabFragments[i]);
            }
        }
        // Lets the switch go through even after the activity state has been saved.
        transaction.commitAllowingStateLoss();
    }

    public void gotoSearch() {
        // Shown over the whole screen; back returns to it.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SearchFragment())
                .addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * SpecialFragment reads its topic id from the "ID" argument, so this key must match it.
     */
    public void gotoSpecial(String id) {
        Bundle args = new Bundle();
        args.putString("ID", id);
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, Fragment.instantiate(this, SpecialFragment.class.getName(), args))
                .addToBackStack(null).commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 首页、专题上购买后重新检查并播放，同 VideoListActivity
        if (requestCode == PlayerAssistant.REQUEST_BUY && resultCode == RESULT_OK) {
            // The purchased video comes back in the "BUYTYPE" extra. true is passed here, where
            // SpecialFragment's row clicks pass false.
            PlayerAssistant.checkEpisodes(this, (Video) intent.getSerializableExtra("BUYTYPE"), true);
        }
    }
}

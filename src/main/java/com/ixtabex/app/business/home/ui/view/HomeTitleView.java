/*
 * Builds the home title bar in code as a vertical stack: a rounded white search label, a tab
 * strip, and a row of hot links. The owner wires clicks and data through the setters. setHots
 * rebuilds the hot row on each call and reports each tap by its index in the list it was given.
 */
package com.ixtabex.app.business.home.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.core.ui.common.UiUtils;
import com.app.core.ui.drawable.RoundRectDrawable;
import com.ixtabex.app.R;
import com.ixtabex.app.business.home.ui.view.listener.HomeTitleHotsListener;
import com.ixtabex.app.common.widget.view.TabsView;
import com.ixtabex.app.common.widget.view.listener.TabsListener;

import java.util.List;

/**
 * Home title: a search box, the channel tabs and the selected channel's hot links.
 */
public class HomeTitleView extends LinearLayout {

    /**
     * Only a label; taps go to whatever listener setTitleSearchViewOnClickListener set.
     */
    private final TextView mSearchView;
    private final TabsView mTabsView;
    private final LinearLayout mHotsView;

    public HomeTitleView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.color__363636));
        // 8dp converted to pixels for this screen. It is reused for the bar's padding, the label's
        // padding, and both size arguments of its RoundRectDrawable.
        int padding = UiUtils.dip2px(context, 8);
        // No bottom padding is set for the bar itself.
        setPadding(padding, padding, padding, 0);

        mSearchView = new TextView(context);
        mSearchView.setText("搜索视频");
        mSearchView.setTextColor(Color.GRAY);
        mSearchView.setPadding(padding, padding, padding, padding);
        mSearchView.setBackgroundDrawable(new RoundRectDrawable(padding, padding, Color.WHITE));
        addView(mSearchView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mTabsView = new TabsView(context);
        addView(mTabsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mHotsView = new LinearLayout(context);
        addView(mHotsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitleSearchViewOnClickListener(OnClickListener listener) {
        mSearchView.setOnClickListener(listener);
    }

    public void setTabs(List<String> tabs) {
        // Passes the white colour resource id for the tab text; the tabs are laid out by weight.
        mTabsView.setTabsWithWeight(tabs, R.color.color__ffffff);
    }

    public void setSelectTab(int position) {
        mTabsView.setSelectTab(position);
    }

    public void setTabsListener(TabsListener tabsListener) {
        mTabsView.setTabsListener(tabsListener);
    }

    public void setHots(List<String> hots, final HomeTitleHotsListener listener) {
        // Old links are removed first, so each call replaces the row; an empty list leaves the row
        // empty.
        mHotsView.removeAllViews();
        int padding = UiUtils.dip2px(getContext(), 8);
        for (int i = 0; i < hots.size(); i++) {
            // Copied to a final local so each click listener keeps its own index; with three hots,
            // the taps report 0, 1 and 2.
            final int position = i;
            TextView hot = new TextView(getContext());
            hot.setText(hots.get(i));
            hot.setTextColor(getResources().getColor(R.color.color__ffffff));
            // The top padding is half the others, so 8dp gives 4dp above each link.
            hot.setPadding(padding, padding / 2, padding, padding);
            hot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the index, not the text, and must be non-null by the time
                    // any link is tapped.
                    listener.onHotItemClicked(position);
                }
            });
            mHotsView.addView(hot);
        }
    }
}

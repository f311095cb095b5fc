/*
 * Lays out one TextView per label, each with equal weight. setSelectTab marks the chosen tab and
 * dims the others to 0.6 alpha. A tab click selects the tab before calling the listener, so
 * SafariActivity.onTabClicked sees the bar already updated.
 */
package com.ixtabex.app.common.widget.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.core.ui.common.UiUtils;
import com.ixtabex.app.common.widget.view.listener.TabsListener;

import java.util.List;

/**
 * A row of tabs sharing the width; the selected one is bold and fully opaque.
 */
public class TabsView extends LinearLayout {

    private TabsListener mTabsListener;
    /**
     * Last selected position, kept across setTabsWithWeight so a rebuilt bar keeps the choice
     * where it still fits.
     */
    private int mSelectTab;

    public TabsView(Context context) {
        this(context, null);
    }

    public TabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabsWithWeight(List<String> tabs, int colorRes) {
        removeAllViews();
        int color = getResources().getColor(colorRes);
        int padding = UiUtils.dip2px(getContext(), 10);
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabs.get(i));
            tab.setTextColor(color);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectTab(position);
                    if (mTabsListener != null) {
                        mTabsListener.onTabClicked(position);
                    }
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Clamps the kept position to the new tab count: with 3 kept and 2 tabs it selects 1. With
        // no tabs the result is 0 or less, which matches no child.
        setSelectTab(Math.min(mSelectTab, Math.max(0, tabs.size() - 1)));
    }

    public void setSelectTab(int position) {
        mSelectTab = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            tab.setAlpha(i == position ? 1f : 0.6f);
            tab.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    public void setTabsListener(TabsListener tabsListener) {
        mTabsListener = tabsListener;
    }
}

/*
 * Builds one horizontally scrolling row per inner list of tags. mSelectedTags holds each row's
 * chosen tag by row index, and selectTag both stores the tag and recolors that row's tabs by
 * matching their text. A click first updates its own row, then reports all rows. setCurrentTag
 * changes a selection without calling the listener.
 */
package com.ixtabex.app.common.widget.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.core.ui.common.UiUtils;
import com.ixtabex.app.R;
import com.ixtabex.app.common.widget.view.listener.TabsListListener;

import java.util.List;

/**
 * Rows of tags, one selected in each row (the first at the start); a click selects the tag in its
 * row and reports the selected tag of every row.
 */
public class TabsListView extends LinearLayout {

    private TabsListListener mTabsListListener;
    /**
     * Empty until setTabsList sizes it to the row count; the entry for a row with no tags stays
     * null.
     */
    private String[] mSelectedTags = new String[0];

    public TabsListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.color__ffffff));
    }

    public void setTabsList(List<List<String>> tabsList) {
        // Old rows are dropped together with their selections.
        removeAllViews();
        mSelectedTags = new String[tabsList.size()];
        int padding = UiUtils.dip2px(getContext(), 8);
        for (int i = 0; i < tabsList.size(); i++) {
            final int row = i;
            LinearLayout tabsView = new LinearLayout(getContext());
            for (final String tag : tabsList.get(i)) {
                TextView tab = new TextView(getContext());
                tab.setText(tag);
                tab.setPadding(padding, padding, padding, padding);
                tab.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectTag(row, tag);
                        if (mTabsListListener != null) {
                            // A copy is sent so the listener cannot change the stored selections.
                            // Example: with rows [A, B] and [X, Y], a click on Y reports [A, Y].
                            mTabsListListener.onTabClicked(mSelectedTags.clone());
                        }
                    }
                });
                tabsView.addView(tab);
            }
            HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.addView(tabsView);
            addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // A row with no tags gets no default selection.
            if (!tabsList.get(i).isEmpty()) {
                selectTag(row, tabsList.get(i).get(0));
            }
        }
    }

    /**
     * Selects the tag in the first row that holds it; a tag no row holds changes nothing.
     */
    public void setCurrentTag(String tag) {
        for (int i = 0; i < getChildCount(); i++) {
            if (hasTab(getTabsView(i), tag)) {
                selectTag(i, tag);
                return;
            }
        }
    }

    public void setTabsListListener(TabsListListener listener) {
        mTabsListListener = listener;
    }

    private void selectTag(int row, String tag) {
        mSelectedTags[row] = tag;
        ViewGroup tabsView = getTabsView(row);
        for (int i = 0; i < tabsView.getChildCount(); i++) {
            TextView tab = (TextView) tabsView.getChildAt(i);
            // Tabs are matched by text, so two tabs with the same text in one row are selected
            // together.
            boolean selected = tab.getText().toString().equals(tag);
            tab.setSelected(selected);
            tab.setTextColor(getResources().getColor(selected ? R.color.home__tag_selected : R.color.color__363636));
        }
    }

    private ViewGroup getTabsView(int row) {
        // Each child of this layout is a scroll view whose only child is its row of tabs, as
        // setTabsList builds it.
        return (ViewGroup) ((ViewGroup) getChildAt(row)).getChildAt(0);
    }

    private static boolean hasTab(ViewGroup tabsView, String tag) {
        for (int i = 0; i < tabsView.getChildCount(); i++) {
            if (((TextView) tabsView.getChildAt(i)).getText().toString().equals(tag)) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Filterable video list for one channel. It reads "Channel" and "Category" from its arguments,
 * builds four tab rows (area, category, year, membership) in a TabsListView header, and turns each
 * selection into a VideoListView.setListFilter call. The first entry of each row is a "no filter"
 * label, which is sent as an empty string or empty id.
 */
package com.ixtabex.app.business.home.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.app.core.base.fragment.ComplexFragment;
import com.ixtabex.app.business.home.model.Category;
import com.ixtabex.app.business.home.model.Channel;
import com.ixtabex.app.business.home.ui.view.VideoListView;
import com.ixtabex.app.common.widget.view.TabsListView;
import com.ixtabex.app.common.widget.view.listener.TabsListListener;

import java.util.LinkedList;
import java.util.List;

public class VideoListFragment extends ComplexFragment implements TabsListListener {

    private VideoListView mListView;

    private List<Category> mCategories;
    private String mChannelId;
    private String tagCategory;

    @Override
    protected int getLayoutResId() {
        return -1;
    }

    @Override
    protected ViewGroup genContentView() {
        // Reuses the existing list view if one was already created.
        if (mListView == null) {
            mListView = new VideoListView(getContext());
        }
        return mListView;
    }

    @Override
    protected void onInflated(View contentView, Bundle savedInstanceState) {
        Channel channel = (Channel) getArguments().getSerializable("Channel");
        tagCategory = getArguments().getString("Category");
        if (channel != null) {
            mChannelId = channel.getId();
            mCategories = channel.getCategories();
        }
        TabsListView headView = new TabsListView(getContext());
        headView.setTabsList(getVideoListTabs());
        headView.setCurrentTag(tagCategory);
        headView.setTabsListListener(this);
        mListView.setTitleView(headView);
        // Initial filter has area, year and limit empty, with the preselected category name turned
        // into its id. If the channel argument is missing, the channel id is null and the category
        // id is "".
        mListView.setListFilter("", "", "", mChannelId, findCategoryId(tagCategory));
    }

    @Override
    public void onTabClicked(String[] tags) {
        // tags follow the row order of getVideoListTabs: area, category, year, limit. Shorter
        // arrays are ignored.
        if (tags == null || tags.length < 4) {
            return;
        }
        // Example: {"地区", "全部类型", "2015", "会员"} gives area "", year "2015", limit "1" and category
        // id "". Note that setListFilter takes year before limit, and the category id last.
        mListView.setListFilter("地区".equals(tags[0]) ? "" : tags[0], "年份".equals(tags[2]) ? "" : tags[2], findLimitId(tags[3]), mChannelId, findCategoryId("全部类型".equals(tags[1]) ? "" : tags[1]));
    }

    private List<List<String>> getVideoListTabs() {
        List<List<String>> tabs = new LinkedList<>();
        tabs.add(tabs.size(), getAreaTabs());
        tabs.add(tabs.size(), getCategoryTabs());
        tabs.add(tabs.size(), getYearTabs());
        tabs.add(tabs.size(), getLimitTabs());
        return tabs;
    }

    private List<String> getAreaTabs() {
        List<String> tabs = new LinkedList<>();
        tabs.add(tabs.size(), "地区");
        tabs.add(tabs.size(), "内地");
        tabs.add(tabs.size(), "港台");
        tabs.add(tabs.size(), "美国");
        tabs.add(tabs.size(), "英国");
        tabs.add(tabs.size(), "韩国");
        tabs.add(tabs.size(), "日本");
        return tabs;
    }

    private List<String> getCategoryTabs() {
        List<String> tabs = new LinkedList<>();
        tabs.add(tabs.size(), "全部类型");
         if (mCategories != null) {
            for (Category category : mCategories) {
                tabs.add(tabs.size(), category.getName());
            }
        }
        return tabs;
    }

    private List<String> getYearTabs() {
        List<String> tabs = new LinkedList<>();
        tabs.add(tabs.size(), "年份");
        // Twenty years from 2017 down to 2017 - 19 = 1998.
        for (int i = 0; i < 20; i++) {
            tabs.add(tabs.size(), Integer.toString(2017 - i));
        }
        return tabs;
    }

    private List<String> getLimitTabs() {
        List<String> tabs = new LinkedList<>();
        tabs.add(tabs.size(), "全部");
        tabs.add(tabs.size(), "会员");
        tabs.add(tabs.size(), "免费");
        return tabs;
    }

    /**
     * Case-insensitive name match, where the first match wins; no categories or no match gives "".
     */
    private String findCategoryId(String category) {
        if (mCategories == null) {
            return "";
        }
        for (Category category1 : mCategories) {
            if (category1.getName().equalsIgnoreCase(category)) {
                return category1.getId();
            }
        }
        return "";
    }

    /**
     * "会员" maps to "1" and "免费" to "0"; "全部", empty, or any other label maps to "" (no filter).
     */
    private String findLimitId(String limit) {
        if (TextUtils.isEmpty(limit)) {
            return "";
        }
        if (limit.equalsIgnoreCase("会员")) {
            return "1";
        }
        if (limit.equalsIgnoreCase("免费")) {
            return "0";
        }
        return "";
    }
}

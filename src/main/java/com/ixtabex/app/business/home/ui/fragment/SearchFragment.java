/*
 * Search screen. The button reads the trimmed keyword, stores it in mKeyword and refreshes the
 * list. The list's page requests read mKeyword each time one is built, so every page after a
 * search uses the latest keyword.
 */
package com.ixtabex.app.business.home.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.app.core.base.fragment.ComplexFragment;
import com.app.core.utils.ToastUtil;
import com.app.core.web.WebRequest;
import com.ixtabex.app.R;
import com.ixtabex.app.business.home.request.SearchRequest;
import com.ixtabex.app.business.home.ui.view.VideoListView;
import com.ixtabex.app.common.utils.StringUtils;

/**
 * Search screen: a keyword field and the paged list of the videos whose names hold it.
 */
public class SearchFragment extends ComplexFragment {

    private EditText mKeywordView;
    private VideoListView mListView;
    /**
     * Null until the first accepted search; read each time the list asks for a page.
     */
    private String mKeyword;

    @Override
    protected int getLayoutResId() {
        return R.layout.home__search_fragment;
    }

    @Override
    protected void onInflated(View contentView, Bundle savedInstanceState) {
        mKeywordView = (EditText) contentView.findViewById(R.id.home__search__keyword);
        contentView.findViewById(R.id.home__search__button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        // Loads nothing until the first search.
        mListView = new VideoListView(getContext()) {
            @Override
            protected WebRequest getPageRequest(int page) {
                // mKeyword is read when each page is requested, not when the list is created.
                return new SearchRequest(page, mKeyword);
            }
        };
        ((ViewGroup) contentView).addView(mListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
    }

    private void search() {
        String keyword = mKeywordView.getText().toString().trim();
        // When StringUtils.isEmpty reports the trimmed text empty, a toast is shown and the
        // keyword and list are left as they were.
        if (StringUtils.isEmpty(keyword)) {
            ToastUtil.show(getContext(), "请输入搜索内容");
            return;
        }
        // Set before refresh so the new first page is requested with the new keyword.
        mKeyword = keyword;
        mListView.refresh();
    }
}

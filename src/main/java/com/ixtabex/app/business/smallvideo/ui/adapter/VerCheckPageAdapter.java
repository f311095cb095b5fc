/*
 * Pager adapter that turns a list of tab labels into one fragment per tab. It keeps the fragment
 * instances itself and hands them out by position.
 */
package com.ixtabex.app.business.smallvideo.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ixtabex.app.business.smallvideo.ui.fragment.FilmTvReviewsFragment;
import com.ixtabex.app.business.smallvideo.ui.fragment.SmallVideoFragment;

import java.util.LinkedList;
import java.util.List;

public class VerCheckPageAdapter extends FragmentStatePagerAdapter {

    /**
     * One fragment per tab, in tab order; getCount and getItem both read this list.
     */
    private LinkedList<Fragment> mFragments = new LinkedList<Fragment>();
    private List<String> mTabs;
    private Context mContext;

    public VerCheckPageAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments == null ? null : mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    /**
     * Rebuilds the list from scratch. Tabs ["小视频", any other label] yield a SmallVideoFragment and
     * then a FilmTvReviewsFragment. The fragments are created without arguments and setIsMyself is
     * not called, so both show the general listing rather than the user's own.
     */
    public void setData(List<String> tabs) {
        this.mTabs = tabs;
        mFragments.clear();
        for (String tab : mTabs) {
            if ("小视频".equals(tab)) {
                mFragments.add(mFragments.size(), Fragment.instantiate(mContext, SmallVideoFragment.class.getName()));
            } else {
                mFragments.add(mFragments.size(), Fragment.instantiate(mContext, FilmTvReviewsFragment.class.getName()));

            }
        }
        // Tells the pager that the count and contents changed, so it drops pages built from the
        // old list.
        notifyDataSetChanged();
    }
}

/*
 * Pages the home screen by channel. setData builds one ChannelFragment per channel in list order,
 * and the pager reads them back by position. Each fragment's arguments carry the whole channel,
 * its id, and a banner flag that is true only at index 0.
 */
package com.ixtabex.app.business.home.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ixtabex.app.business.home.model.Channel;
import com.ixtabex.app.business.home.ui.fragment.ChannelFragment;

import java.util.LinkedList;
import java.util.List;

/**
 * One ChannelFragment a channel; only the first one shows the carousel banner.
 */
public class HomePageAdapter extends FragmentStatePagerAdapter {

    private final Context mContext;
    /**
     * Rebuilt whole by setData; getItem and getCount read it, so a pager position equals the
     * channel's index.
     */
    private final LinkedList<Fragment> mFragments = new LinkedList<Fragment>();

    public HomePageAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    public void setData(List<Channel> channels) {
        // Old fragments are dropped first, so a second call replaces the pages rather than
        // appending to them.
        mFragments.clear();
        for (int i = 0; i < channels.size(); i++) {
            Bundle args = new Bundle();
            args.putSerializable("channel", channels.get(i));
            args.putString("ID", channels.get(i).getId());
            // Only position 0 gets true; an empty channel list builds no fragments at all.
            args.putBoolean("SHOW_BANNER", i == 0);
            mFragments.add(mFragments.size(), Fragment.instantiate(mContext, ChannelFragment.class.getName(), args));
        }
        // Tells the pager that the count and the items have both changed.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}

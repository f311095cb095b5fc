package com.ixtabex.app.business.home.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.app.core.base.activity.ComplexTitleActivity;
import com.app.core.base.fragment.ComplexFragment;
import com.ixtabex.app.business.common.tool.PlayerAssistant;
import com.ixtabex.app.business.home.model.Channel;
import com.ixtabex.app.business.home.model.Video;
import com.ixtabex.app.business.home.ui.fragment.VideoListFragment;

/**
 * Hosts a VideoListFragment under a black title bar and replays the episode check when a purchase
 * screen started with request code REQUEST_BUY returns OK.
 */
public class VideoListActivity  extends ComplexTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitleView.setBackgroundColor(Color.BLACK);
        mTitleView.setCenterTitleTextColor(Color.WHITE);
        // The intent extras must be non-null here; callers put "Channel" and "Category" in one
        // bundle, which is then handed whole to the fragment.
        Channel channel = (Channel) getIntent().getExtras().getSerializable("Channel");
        if (channel != null) {
            mTitleView.setCenterTitle(channel.getName());
        }
        replaceFragment((ComplexFragment) Fragment.instantiate(this, VideoListFragment.class.getName(), getIntent().getExtras()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == PlayerAssistant.REQUEST_BUY
                && Activity.RESULT_OK == resultCode) {
            // Only RESULT_OK with REQUEST_BUY reaches here, and the returned intent must carry a
            // "BUYTYPE" Video extra.
            Video video = (Video) intent.getExtras().getSerializable("BUYTYPE");
            PlayerAssistant.checkEpisodes(this, video, true);
        }
    }
}

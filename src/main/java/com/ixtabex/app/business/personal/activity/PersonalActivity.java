/*
 * Hosts one of four fragments, chosen by the intent's "fragment" extra, under a title bar whose
 * centre and right-hand text come from the "title" and "action" extras. The chosen fragment
 * supplies the title bar's listener before it is shown, and both "mine" screens are switched to
 * the user's own items first. Any other or missing value finishes the activity.
 */
package com.ixtabex.app.business.personal.activity;

import android.os.Bundle;

import com.app.core.base.activity.ComplexTitleActivity;
import com.ixtabex.app.business.smallvideo.ui.fragment.FilmTvReviewsFragment;
import com.ixtabex.app.business.smallvideo.ui.fragment.FilmTvReviewsPublishFragment;
import com.ixtabex.app.business.smallvideo.ui.fragment.SmallVideoFragment;
import com.ixtabex.app.business.smallvideo.ui.fragment.SmallVideoUploadFragment;

/**
 * 个人页面：extra "fragment" 选页面，"title" 为标题，"action" 为标题栏右侧文字
 */
public class PersonalActivity extends ComplexTitleActivity {

    // extra "fragment" 的值：上传小视频、写影评、我的小视频、我的影评
    public static final String FRAGMENT_SV_UPLOAD = "sv_fragment_U";
    /**
     * Compared with equals, so a value must match exactly, including case.
     */
    public static final String FRAGMENT_FTV_PUBLISH = "ftv_fragment_p";
    public static final String FRAGMENT_SV_MINE = "sv_fragment_m";
    public static final String FRAGMENT_FTV_MINE = "ftv_fragment_m";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives null, which is passed to the title view as is.
        mTitleView.setCenterTitle(getIntent().getStringExtra("title"));
        mTitleView.setRightGroupText(getIntent().getStringExtra("action"));
        String fragment = getIntent().getStringExtra("fragment");
        // The constant comes first in each equals call, so a null extra falls through to finish()
        // instead of throwing.
        if (FRAGMENT_SV_UPLOAD.equals(fragment)) {
            SmallVideoUploadFragment upload = new SmallVideoUploadFragment();
            // The title bar's listener is taken from the fragment and given this activity, so
            // title bar taps go to the chosen screen.
            mTitleView.setBaseTitleListener(upload.getBaseListener(this));
            replaceFragment(upload);
        } else if (FRAGMENT_FTV_PUBLISH.equals(fragment)) {
            FilmTvReviewsPublishFragment publish = new FilmTvReviewsPublishFragment();
            mTitleView.setBaseTitleListener(publish.getBaseListener(this));
            replaceFragment(publish);
        } else if (FRAGMENT_SV_MINE.equals(fragment)) {
            SmallVideoFragment videos = new SmallVideoFragment();
            // Called on the new fragment before it is added.
            videos.setIsMyself();
            mTitleView.setBaseTitleListener(videos.getBaseListener(this));
            replaceFragment(videos);
        } else if (FRAGMENT_FTV_MINE.equals(fragment)) {
            FilmTvReviewsFragment reviews = new FilmTvReviewsFragment();
            reviews.setIsMyself();
            mTitleView.setBaseTitleListener(reviews.getBaseListener(this));
            replaceFragment(reviews);
        } else {
            // For an unknown or missing value, the activity closes without showing any fragment.
            finish();
        }
    }
}

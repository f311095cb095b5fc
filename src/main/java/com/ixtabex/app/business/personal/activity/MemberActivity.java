/*
 * Shows the member product list as a ProductsFragment of type "vip". The intent extras are passed
 * through, so a "BUYTYPE" video reaches the fragment, which returns it after a purchase.
 */
package com.ixtabex.app.business.personal.activity;

import android.os.Bundle;

import com.app.core.base.activity.ComplexTitleActivity;
import com.ixtabex.app.R;
import com.ixtabex.app.business.personal.fragment.ProductsFragment;

/**
 * 会员套餐；带 "BUYTYPE"（要看的会员视频）打开时，购买后返回该视频。
 */
public class MemberActivity extends ComplexTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleView.setCenterTitle(getString(R.string.play__member_title));
        replaceFragment(ProductsFragment.newInstance("vip", getIntent().getExtras()));
    }
}

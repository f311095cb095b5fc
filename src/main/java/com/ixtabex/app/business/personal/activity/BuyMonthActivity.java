/*
 * Shows the monthly product list: the title comes from a string resource, and a ProductsFragment
 * of type "month" receives the launching intent's extras.
 */
package com.ixtabex.app.business.personal.activity;

import android.os.Bundle;

import com.app.core.base.activity.ComplexTitleActivity;
import com.ixtabex.app.R;
import com.ixtabex.app.business.personal.fragment.ProductsFragment;

/**
 * 包月套餐
 */
public class BuyMonthActivity extends ComplexTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleView.setCenterTitle(getString(R.string.play__buy_month_title));
        replaceFragment(ProductsFragment.newInstance("month", getIntent().getExtras()));
    }
}

/*
 * Builds its view in code, since getLayoutResId returns -1. The view is a vertical stack of a top
 * container, a ViewPager that takes the remaining height, and a bottom container. onInflated then
 * passes each part to its init method: top first, pager second, bottom last.
 */
package com.app.core.base.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A top container, a ViewPager and a bottom container, each filled by the subclass.
 */
public abstract class ViewPagerFragment extends ComplexFragment {

	protected abstract void initTopView(ViewGroup topContainer);

	protected abstract void initViewPager(ViewPager viewPager);

	protected abstract void initBottomView(ViewGroup bottomContainer);

	@Override
	protected int getLayoutResId() {
		return -1;
	}

	@Override
	protected ViewGroup genContentView() {
		LinearLayout root = new LinearLayout(getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(new FrameLayout(getContext()), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		ViewPager viewPager = new ViewPager(getContext());
		// Fragment-based pager adapters use the id of their ViewPager, so the pager gets a
		// generated one.
		viewPager.setId(View.generateViewId());
		root.addView(viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		root.addView(new FrameLayout(getContext()), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return root;
	}

	@Override
	protected void onInflated(View contentView, Bundle savedInstanceState) {
		// Child indexes 0, 1 and 2 follow the add order in genContentView, and reordering the
		// views there breaks these casts.
		ViewGroup root = (ViewGroup) contentView;
		initTopView((ViewGroup) root.getChildAt(0));
		initViewPager((ViewPager) root.getChildAt(1));
		initBottomView((ViewGroup) root.getChildAt(2));
	}
}

/*
 * Builds, in code, a screen with a title bar above a container that fills the rest of the height.
 * Subclasses put one fragment into that container through replaceFragment. The title bar's left
 * group closes the activity, and its other two groups do nothing here. replaceFragment only works
 * after onCreate, because the container is created there.
 */
package com.app.core.base.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.app.core.base.fragment.ComplexFragment;
import com.app.core.ui.view.ComplexTitleView;
import com.app.core.ui.view.listener.BaseTitleListener;

/**
 * Activity with a title bar above a fragment container; the back group finishes it.
 */
public class ComplexTitleActivity extends FragmentActivity {

	protected ComplexTitleView mTitleView;
	private FrameLayout mContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		mTitleView = new ComplexTitleView(this);
		mTitleView.setBaseTitleListener(new BaseTitleListener() {
			@Override
			public void onLeftGroupViewClicked(View v) {
				finish();
			}

			@Override
			public void onRightGroupViewClicked(View v) {
			}

			@Override
			public void onCenterTitleViewClicked(View v) {
			}
		});
		root.addView(mTitleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mContainer = new FrameLayout(this);
		// The fragment transaction finds the container by its id, so the container gets a
		// generated id that is unique in this hierarchy.
		mContainer.setId(View.generateViewId());
		root.addView(mContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}

	protected void replaceFragment(ComplexFragment fragment) {
		// commitAllowingStateLoss does not throw once the state has been saved, but a change made
		// then may be lost when the activity is restored.
		getSupportFragmentManager().beginTransaction().replace(mContainer.getId(), fragment).commitAllowingStateLoss();
	}
}

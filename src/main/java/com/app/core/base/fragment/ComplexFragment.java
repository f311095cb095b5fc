/*
 * Creates the fragment's view from a layout resource or, when getLayoutResId() returns -1, from
 * genContentView(), then hands it to onInflated before returning it.
 */
package com.app.core.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment whose content comes from getLayoutResId(), or from genContentView() when that is -1;
 * onInflated then fills it.
 */
public abstract class ComplexFragment extends Fragment {

	protected abstract int getLayoutResId();

	protected ViewGroup genContentView() {
		return null;
	}

	protected abstract void onInflated(View contentView, Bundle savedInstanceState);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int layoutResId = getLayoutResId();
		View contentView = layoutResId == -1 ? genContentView() : inflater.inflate(layoutResId, container, false);
		// The fragment manager attaches the returned view itself, and a view that still has a
		// parent cannot be added again.
		if (contentView.getParent() != null) {
			((ViewGroup) contentView.getParent()).removeView(contentView);
		}
		onInflated(contentView, savedInstanceState);
		return contentView;
	}
}

/*
 * Adds to Fresco's SimpleDraweeView one chainable call that crops the shown image to a circle;
 * both constructors only pass their arguments through.
 */
package com.app.core.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Image loaded from an address through Fresco.
 */
public class NetImageView extends SimpleDraweeView {

	public NetImageView(Context context) {
		super(context);
	}

	public NetImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returns this, so the call can be chained right after the view is created.
	 */
	public NetImageView setRoundAsCircle() {
		getHierarchy().setRoundingParams(RoundingParams.asCircle());
		return this;
	}
}

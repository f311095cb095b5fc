/*
 * Lays out three TextViews in a row: a left group preset to a back label, a centre title that
 * takes all the width left over, and a right group that starts empty. Each of the three sends its
 * clicks to this view's onClick, which passes the click to the matching BaseTitleListener method.
 * Without a listener, clicks are ignored.
 */
package com.app.core.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.core.ui.common.UiUtils;
import com.app.core.ui.view.listener.BaseTitleListener;

/**
 * Title bar: a back group on the left, the centre title, a text group on the right.
 */
public class ComplexTitleView extends LinearLayout implements View.OnClickListener {

	private final TextView mLeftGroup;
	private final TextView mCenterTitle;
	private final TextView mRightGroup;
	private BaseTitleListener mBaseTitleListener;

	public ComplexTitleView(Context context) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.WHITE);
		mLeftGroup = addText("返回", 0);
		mCenterTitle = addText("", 1);
		mCenterTitle.setGravity(Gravity.CENTER);
		mRightGroup = addText("", 0);
	}

	private TextView addText(String text, int weight) {
		TextView view = new TextView(getContext());
		int padding = UiUtils.dip2px(getContext(), 12);
		view.setPadding(padding, padding, padding, padding);
		view.setTextColor(Color.BLACK);
		view.setText(text);
		view.setOnClickListener(this);
		// Weight 0 means wrap content, while width 0 with weight 1 makes the centre title fill the
		// space between the two side groups.
		addView(view, new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.WRAP_CONTENT, weight));
		return view;
	}

	public void setCenterTitle(String title) {
		mCenterTitle.setText(title);
	}

	public void setCenterTitleTextColor(int color) {
		// The side groups take the same colour as the title.
		mCenterTitle.setTextColor(color);
		mLeftGroup.setTextColor(color);
		mRightGroup.setTextColor(color);
	}

	public void setRightGroupText(String text) {
		mRightGroup.setText(text);
	}

	public void setBaseTitleListener(BaseTitleListener listener) {
		mBaseTitleListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (mBaseTitleListener == null) {
			return;
		}
		if (v == mLeftGroup) {
			mBaseTitleListener.onLeftGroupViewClicked(v);
		} else if (v == mRightGroup) {
			mBaseTitleListener.onRightGroupViewClicked(v);
		} else {
			mBaseTitleListener.onCenterTitleViewClicked(v);
		}
	}
}

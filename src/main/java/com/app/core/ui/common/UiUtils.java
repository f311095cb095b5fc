package com.app.core.ui.common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public final class UiUtils {

	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Sets the text of the TextView with that id under root, when there is one.
	 */
	public static void setViewText(View root, int id, String text) {
		View view = root.findViewById(id);
		if (view instanceof TextView) {
			((TextView) view).setText(text);
		}
	}
}

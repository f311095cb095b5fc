/*
 * Shows text as a short toast, and shows nothing when the context is null.
 */
package com.app.core.utils;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {
	public static void show(Context context, String text) {
		if (context != null) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}
}

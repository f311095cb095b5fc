/*
 * Runs a Runnable on the main thread after delayMillis, from any calling thread.
 */
package com.app.core.ui.common;

import android.os.Handler;
import android.os.Looper;

public final class MainThread {
	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	public static void runLater(Runnable runnable, long delayMillis) {
		sHandler.postDelayed(runnable, delayMillis);
	}
}

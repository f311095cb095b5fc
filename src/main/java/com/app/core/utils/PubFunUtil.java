package com.app.core.utils;

public final class PubFunUtil {
	/**
	 * Mainland mobile numbers: 11 digits starting with 1[3-9].
	 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}
}

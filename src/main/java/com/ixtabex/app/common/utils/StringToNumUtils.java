/*
 * Parses a double, returning defaultNum when parsing fails, for example on "abc" or null.
 */
package com.ixtabex.app.common.utils;

public class StringToNumUtils {
    public static double toDouble(String numStr, double defaultNum) {
        try {
            defaultNum = Double.parseDouble(numStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultNum;
    }
}

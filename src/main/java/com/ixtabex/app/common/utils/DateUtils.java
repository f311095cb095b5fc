/*
 * Formats dates as text; each call builds its own SimpleDateFormat using the device's default
 * locale and time zone.
 */
package com.ixtabex.app.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * 格式化为 yyyy-MM-dd HH:mm
     */
    public static String getYMDHMFormatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }
}

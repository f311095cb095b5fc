/*
 * Answers whether the app holds given Android permissions by comparing
 * ContextCompat.checkSelfPermission with PERMISSION_GRANTED. isReadExternalStorage and
 * isPermissionExist first test the SDK level and return true on older devices without querying;
 * the other checks always query.
 */
package com.ixtabex.app.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

public class PermissionCheckUtil {

    /**
     * Strictly greater-than: with 15 this is false on API 15 and true from API 16 up.
     */
    public static boolean isSdkPermit(int permitSdkVersion) {
        return Build.VERSION.SDK_INT > permitSdkVersion;
    }

    //sdcard 只读
    public static boolean isReadExternalStorage(Context context) {
        boolean isAllow = true;
        // READ_EXTERNAL_STORAGE is only checked above API 15; at 15 or below reading needs no
        // grant.
        if (isSdkPermit(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)) {
            isAllow = ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        return isAllow;
    }

    //ACCESS_FINE_LOCATION
    public static boolean isAccessFineLocation(Context context) {
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    //CAMERA
    public static boolean isCamera(Context context) {
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    //sdcard 读
    public static boolean isStore(Context context) {
        // Checks the same permission as isReadExternalStorage but queries on every SDK level, with
        // no early true at API 15 or below.
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 判断SDK版本是否支持权限申请，支持则判断对应权限是否存在
     */
    public static boolean isPermissionExist(Context context,String permission) {
        // Below API 23 the query is skipped and true is returned; from 23 on, anything but granted
        // gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}

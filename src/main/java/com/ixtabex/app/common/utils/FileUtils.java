/*
 * Path helpers for media files. getRealFilePath turns a file Uri into its path, or queries the
 * media store's DATA column for a content Uri. getFileName takes the text after the last slash.
 * adjustSdcardPathForAdb moves known sdcard alias prefixes onto the device's external storage
 * directory. A null Uri, another scheme or a failed lookup gives an empty string.
 */
package com.ixtabex.app.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

public class FileUtils {

    /**
     * sdcard 的别名路径（adb 推送的文件常记为这些路径）
     */
    private static final String[] SDCARD_ALIASES = {"/storage/emulated/legacy", "/mnt/sdcard", "/sdcard"};

    /**
     * file 或 content 地址转为文件路径，取不到时为 ""
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (null == uri) {
            return "";
        }
        String scheme = uri.getScheme();
        if (null == scheme || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return StringUtils.checkEmpty(uri.getPath());
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return "";
        }
        Cursor cursor = null;
        try {
            // Only the DATA column is requested, and only the first row is read.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (null != cursor && cursor.moveToFirst()) {
                return StringUtils.checkEmpty(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including the return inside try.
            if (null != cursor) {
                cursor.close();
            }
        }
        return "";
    }

    /**
     * 路径最后一段，如 /x/a.mp4 为 a.mp4
     */
    public static String getFileName(String path) {
        if (StringUtils.isEmpty(path)) {
            return "";
        }
        // With no slash, lastIndexOf gives -1 and the whole path is returned; a path ending in a
        // slash gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * sdcard 别名开头的路径换成本机 sdcard 的路径，其他路径不变；null 为 ""
     */
    public static String adjustSdcardPathForAdb(String path) {
        if (null == path) {
            return "";
        }
        for (String alias : SDCARD_ALIASES) {
            // Requiring the alias alone or the alias plus a slash keeps /sdcard2/x from matching
            // /sdcard. Example: with external storage at /storage/emulated/0, /mnt/sdcard/a.mp4
            // becomes /storage/emulated/0/a.mp4.
            if (path.equals(alias) || path.startsWith(alias + "/")) {
                return Environment.getExternalStorageDirectory().getPath() + path.substring(alias.length());
            }
        }
        return path;
    }
}

/*
 * Lists external videos from MediaStore as Mp4Info records and handles their thumbnails.
 * getMp4List walks the cursor row by row, reading columns through the getCursor* helpers, which
 * fall back to an empty string or zero instead of throwing. getVideoThumbnail returns a frame or
 * null, and saveThumbnail writes a bitmap as a JPEG beside the video but throws if given null.
 */
package com.ixtabex.app.common.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.ixtabex.app.business.smallvideo.model.Mp4Info;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SmallVideoUtils {

    /**
     * 获取视频mp4信息
     */
    public static List<Mp4Info> getMp4List(Activity context) {
        List<Mp4Info> mp4List = new ArrayList<>();

        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver != null) {
            // Null projection, selection and sort order fetch every column of every external video
            // row in the provider's default order.
            Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Mp4Info mp4Info = new Mp4Info();

                    mp4Info.setTitle(getCursorString(cursor, MediaStore.Video.Media.TITLE)); // 视频名称
                    mp4Info.setPath(FileUtils.adjustSdcardPathForAdb(getCursorString(cursor, MediaStore.Video.Media.DATA))); // 视频路径
                    mp4Info.setDuration(getCursorInt(cursor, MediaStore.Video.Media.DURATION)); // 视频时长
                    mp4Info.setSize(getCursorLong(cursor, MediaStore.Video.Media.SIZE)); //视频大小

                    // A row is kept only when isOverLimit returns false; the log line below still
                    // runs for every row, kept or dropped.
                    if (!mp4Info.isOverLimit()) { // 过滤不符合要求的视频
                        mp4List.add(mp4Info);
                    }

                    Log.e("SmallVideoUtils",mp4Info.toString());
                }

                cursor.close();
            }
        }

        return mp4List;
    }

    public static String getCursorString(Cursor cursor, String columnName) {
        String value = "";
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException for an unknown column; the
            // catch turns that into the "" default, so one bad column never aborts the scan.
            value = cursor.getString(cursor.getColumnIndexOrThrow(columnName));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    public static int getCursorInt(Cursor cursor, String columnName) {
        int value = 0;
        // Same fallback pattern as getCursorString, with 0 as the default.
        try {
            value = cursor.getInt(cursor.getColumnIndexOrThrow(columnName));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    public static long getCursorLong(Cursor cursor, String columnName) {
        long value = 0;
        try {
            value = cursor.getLong(cursor.getColumnIndexOrThrow(columnName));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * 获取视频缩略图
     */
    public static Bitmap getVideoThumbnail(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        Bitmap bitmap = null;

        try {

            // If the source is unusable or no frame is produced, the catches only log and bitmap
            // stays null, so callers get null rather than an exception.
            retriever.setDataSource(context, uri);
            bitmap = retriever.getFrameAtTime();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {

            try {

                // release sits in finally so the retriever is freed on success and failure alike;
                // its own exceptions are swallowed to keep the result.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    public static String saveThumbnail(Bitmap thumbnail, String videoPath) {
        if (thumbnail == null) {
            throw new RuntimeException("thumbnail is null");
        }

        // The suffix is appended, not swapped: "/sdcard/a.mp4" becomes "/sdcard/a.mp4.jpg".
        String path = videoPath + ".jpg";

        File f = new File(path);

        try (BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(f))) {

            // JPEG at quality 80; write errors are only printed, and the path is returned even if
            // no file was written.
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 80, output);

            output.flush();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return path;
    }
}

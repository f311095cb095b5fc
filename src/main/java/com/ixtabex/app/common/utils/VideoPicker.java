/*
 * Starts a video pick from a fragment, asking for the storage read permission first when it is
 * missing. The fragment must forward its permission result to onRequestPermissionsResult, which
 * continues to the pick when the permission is granted.
 */
package com.ixtabex.app.common.utils;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.app.core.utils.ToastUtil;

/**
 * 从系统相册挑选视频，结果交给发起的 Fragment 的 onActivityResult；没有读存储的权限时先申请。
 */
public class VideoPicker {

    /**
     * Request codes the owning fragment compares against in its result callbacks.
     */
    public static final int REQUEST_GALLERY = 301;
    public static final int REQUEST_PERMISSION = 302;

    public interface Callback {
        /**
         * 用户拒绝了读存储的权限
         */
        void onPermissionDenied();
    }

    /**
     * Held from startGallery until the permission answer; when it is null, a denial falls back to
     * a toast.
     */
    private Callback mCallback;

    public void startGallery(Fragment fragment, Callback callback) {
        mCallback = callback;
        // When the permission is already held, the pick starts at once and no permission result
        // follows.
        if (PermissionCheckUtil.isPermissionExist(fragment.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            pickVideo(fragment);
        } else {
            fragment.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
        }
    }

    private void pickVideo(Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        fragment.startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * 权限申请的结果：同意则继续挑选视频
     */
    public void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes belong to the fragment and are ignored here.
        if (REQUEST_PERMISSION != requestCode) {
            return;
        }
        // An empty grantResults, which Android gives when the request is interrupted, counts as
        // denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pickVideo(fragment);
        } else if (null != mCallback) {
            mCallback.onPermissionDenied();
        } else {
            ToastUtil.show(fragment.getContext(), "您拒绝了授权");
        }
    }
}

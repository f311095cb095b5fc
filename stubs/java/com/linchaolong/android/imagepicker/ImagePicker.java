package com.linchaolong.android.imagepicker;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * Stand-in for the image picker library (not served): starts the system's gallery picker (result
 * code REQUEST_GALLERY) or camera (REQUEST_CAMERA) for a result to the fragment, asking for the
 * permission first when it is missing. It neither crops nor handles the result: the fragment
 * reads it in its own onActivityResult.
 */
public class ImagePicker {

    public static final int REQUEST_GALLERY = 200;
    public static final int REQUEST_CAMERA = 201;
    private static final int PERMISSION_GALLERY = 202;
    private static final int PERMISSION_CAMERA = 203;

    public static abstract class Callback {
        public void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults) {
        }
    }

    private boolean mCropImage;
    private Callback mCallback;

    /** Asks the picker app to crop (the "crop" extra); kept for the caller, no cropping here. */
    public void setCropImage(boolean crop) {
        mCropImage = crop;
    }

    public void startGallery(Fragment fragment, Callback callback) {
        mCallback = callback;
        if (granted(fragment, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            openGallery(fragment);
        } else {
            fragment.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_GALLERY);
        }
    }

    public void startCamera(Fragment fragment, Callback callback) {
        mCallback = callback;
        if (granted(fragment, Manifest.permission.CAMERA)) {
            openCamera(fragment);
        } else {
            fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_CAMERA);
        }
    }

    public void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSION_GALLERY && requestCode != PERMISSION_CAMERA) {
            return;
        }
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            if (mCallback != null) {
                mCallback.onPermissionDenied(requestCode, permissions, grantResults);
            }
        } else if (requestCode == PERMISSION_GALLERY) {
            openGallery(fragment);
        } else {
            openCamera(fragment);
        }
    }

    private static boolean granted(Fragment fragment, String permission) {
        return ContextCompat.checkSelfPermission(fragment.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void openGallery(Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        if (mCropImage) {
            intent.putExtra("crop", "true");
        }
        fragment.startActivityForResult(intent, REQUEST_GALLERY);
    }

    private void openCamera(Fragment fragment) {
        fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }
}

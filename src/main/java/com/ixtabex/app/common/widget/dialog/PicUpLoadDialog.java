/*
 * Bottom sheet with gallery, camera and cancel entries. setOnPicListener must be called before a
 * click can do anything: it stores the ImagePicker, sets whether the picked image is cropped, and
 * keeps the callback. Every click dismisses the sheet first. Gallery and camera then start the
 * ImagePicker for the stored fragment, so the result goes back through that fragment.
 */
package com.ixtabex.app.common.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ixtabex.app.R;
import com.linchaolong.android.imagepicker.ImagePicker;

/**
 * 选择图片：相册或拍照，由 ImagePicker 为 mFragment 打开
 */
public class PicUpLoadDialog extends Dialog implements View.OnClickListener {

    private Fragment mFragment;
    private ImagePicker mImagePicker;
    private ImagePicker.Callback mCallback;

    public PicUpLoadDialog(Activity activity, Fragment fragment) {
        super(activity);
        mFragment = fragment;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pic_upload_dialog);
        findViewById(R.id.pic_upload_gallery).setOnClickListener(this);
        findViewById(R.id.pic_upload_camera).setOnClickListener(this);
        findViewById(R.id.pic_upload_cancel).setOnClickListener(this);
        // Bottom gravity with full width and content height keeps the dialog along the screen's
        // lower edge.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnPicListener(ImagePicker imagePicker, boolean cropImage, ImagePicker.Callback callback) {
        mImagePicker = imagePicker;
        mImagePicker.setCropImage(cropImage);
        mCallback = callback;
    }

    /**
     * 只能从相册选
     */
    public void hideCamera() {
        findViewById(R.id.pic_upload_camera).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means cancel needs no branch of its own, and the sheet is gone before
        // the picker opens.
        dismiss();
        if (null == mImagePicker) {
            return;
        }
        if (v.getId() == R.id.pic_upload_gallery) {
            mImagePicker.startGallery(mFragment, mCallback);
        } else if (v.getId() == R.id.pic_upload_camera) {
            mImagePicker.startCamera(mFragment, mCallback);
        }
    }
}

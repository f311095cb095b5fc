/*
 * Lets the banner library show pictures through Fresco: createImageView supplies a
 * SimpleDraweeView with a solid-color placeholder, and displayImage loads the given address into
 * it.
 */
package com.ixtabex.app.common.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixtabex.app.R;
import com.youth.banner.loader.ImageLoader;

/**
 * The banner's image loader: each picture address is shown through Fresco.
 */
public class FrescoImageLoader extends ImageLoader {

    @Override
    public ImageView createImageView(Context context) {
        SimpleDraweeView view = new SimpleDraweeView(context);
        // 图片未到时显示纯色占位
        view.getHierarchy().setPlaceholderImage(R.color.color__4a7ab0);
        return view;
    }

    /**
     * String.valueOf accepts any path object, such as a String or a Uri, by its text; a null path
     * becomes the text "null".
     */
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        ((SimpleDraweeView) imageView).setImageURI(Uri.parse(String.valueOf(path)));
    }
}

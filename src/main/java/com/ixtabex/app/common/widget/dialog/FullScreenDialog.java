/*
 * Applies the platform's light, full-screen, no-title theme to an otherwise plain dialog.
 */
package com.ixtabex.app.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 铺满全屏、没有标题栏的对话框。
 */
public class FullScreenDialog extends Dialog {

    public FullScreenDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
    }
}

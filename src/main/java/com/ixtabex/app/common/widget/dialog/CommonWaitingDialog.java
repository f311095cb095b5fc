/*
 * Builds a dialog with no title from the waiting layout.
 */
package com.ixtabex.app.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.ixtabex.app.R;

/**
 * 等待中的提示框，不能取消，由调用方 dismiss
 */
public class CommonWaitingDialog extends Dialog {

    public CommonWaitingDialog(Context context) {
        super(context);
        // The title feature must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_waiting_dialog);
        setCancelable(false);
    }
}

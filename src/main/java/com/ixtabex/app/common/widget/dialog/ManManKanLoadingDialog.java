/*
 * A translucent full-screen dialog showing the loading layout. The background image keeps whatever
 * visibility the layout gives it until showIvBg makes it visible.
 */
package com.ixtabex.app.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.ixtabex.app.R;

/**
 * 全屏加载框：加载标志，showIvBg() 时其后显示背景图。
 */
public class ManManKanLoadingDialog extends Dialog {

    public ManManKanLoadingDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        setContentView(R.layout.common__loading_dialog);
    }

    /**
     * 显示加载标志后面的背景图
     */
    public void showIvBg() {
        findViewById(R.id.iv_loading_bg).setVisibility(View.VISIBLE);
    }
}

/*
 * Keeps one shared reference to the buy button a user pressed for a special, so that after
 * purchase setBuied can relabel it "已购买", disable it and drop it. Callers reach the single
 * instance through getDataView.
 */
package com.ixtabex.app.business.special.data;

import android.widget.TextView;

public final class DataView {
    public static DataView dataView;
    /**
     * 用户按下的那个专题的购买按钮。用于更改那个按钮的文字和状态。
     * 设置为已购买之后再置空。
     */
    private TextView theTextView;

    private DataView() {
        theTextView = null;
    }

    public static DataView getDataView() {
        if (null == dataView) {
            dataView = new DataView();
        }
        return dataView;
    }

    /**
     * 设置textView
     * @param view  购买按钮
     */
    public void setTextView(TextView view) {
        // A null view is ignored, so any earlier button stays held.
        if (null != view)
            theTextView = view;
    }

    /**
     * 设置按钮为已购买状态。
     */
    public void setBuied() {
        if (null != theTextView) {
            theTextView.setText("已购买");
            theTextView.setEnabled(false);
            theTextView = null;
        }
    }
}

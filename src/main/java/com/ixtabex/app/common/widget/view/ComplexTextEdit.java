/*
 * Builds in code a vertical stack of two parts. The first is a content row holding a 20dp icon, a
 * prefix label and an EditText that takes the remaining width; the second is a line beneath it.
 * init sets the icon, prefix, text and hint, hiding the icon for -1 and the prefix when it is
 * empty. The other methods forward to the EditText or change the row's layout.
 */
package com.ixtabex.app.common.widget.view;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.core.ui.common.UiUtils;
import com.ixtabex.app.R;
import com.ixtabex.app.common.utils.StringUtils;

/**
 * 输入框：图标、前缀文字、输入区，下面一条横线。
 */
public class ComplexTextEdit extends LinearLayout {

    private LinearLayout mContentView;
    private ImageView mIconView;
    private TextView mPrefixView;
    private EditText mValueView;
    private View mLineView;

    public ComplexTextEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 8dp converted to pixels for this screen's density, used as padding for both the prefix
        // and the input.
        int padding = UiUtils.dip2px(context, 8);

        mContentView = new LinearLayout(context);
        mContentView.setGravity(Gravity.CENTER_VERTICAL);
        mIconView = new ImageView(context);
        mIconView.setVisibility(GONE);
        // The icon starts hidden, so it takes no space until init gives it an image.
        mContentView.addView(mIconView, new LayoutParams(UiUtils.dip2px(context, 20), UiUtils.dip2px(context, 20)));
        mPrefixView = new TextView(context);
        mPrefixView.setTextColor(getResources().getColor(R.color.color__363636));
        mPrefixView.setPadding(padding, padding, padding, padding);
        mContentView.addView(mPrefixView);
        mValueView = new EditText(context);
        // Setting a background color replaces the EditText's default background and its underline;
        // the line view below stands in for it.
        mValueView.setBackgroundColor(getResources().getColor(R.color.color__00000000));
        mValueView.setPadding(padding, padding, padding, padding);
        // Width 0 with weight 1 lets the input fill the row after the icon and the prefix.
        mContentView.addView(mValueView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mLineView = new View(context);
        mLineView.setBackgroundColor(getResources().getColor(R.color.color__363636));
        // Height 1 is one pixel, not 1dp, so the line gets thinner on denser screens.
        addView(mLineView, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * @param iconRes 图标，-1 为不显示
     */
    public void init(int iconRes, String prefix, String value, String hint) {
        if (iconRes != -1) {
            mIconView.setImageResource(iconRes);
            mIconView.setVisibility(VISIBLE);
        } else {
            mIconView.setVisibility(GONE);
        }
        mPrefixView.setText(prefix);
        mPrefixView.setVisibility(StringUtils.isEmpty(prefix) ? GONE : VISIBLE);
        mValueView.setText(value);
        mValueView.setHint(hint);
    }

    public String getValue() {
        // Spaces typed at either end are trimmed before the text is returned.
        return mValueView.getText().toString().trim();
    }

    public void setValue(String value) {
        mValueView.setText(value);
    }

    public void setTextEditInputType(int type) {
        mValueView.setInputType(type);
    }

    public void setTextEditFilters(InputFilter[] filters) {
        mValueView.setFilters(filters);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener l) {
        mValueView.setOnEditorActionListener(l);
    }

    public void setFocus() {
        mValueView.requestFocus();
    }

    public void setValueMaxLength(int max) {
        // This replaces every filter set through setTextEditFilters, and a later
        // setTextEditFilters replaces this limit in turn.
        mValueView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }

    /**
     * 前缀和输入区横排或竖排
     */
    public void setContentOrientation(int orientation) {
        mContentView.setOrientation(orientation);
        // Vertical puts the input under the prefix at full width; horizontal restores the weighted
        // width set in the constructor.
        mValueView.setLayoutParams(orientation == VERTICAL ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT) : new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setValueViewBackground(int colorRes) {
        mValueView.setBackgroundColor(getResources().getColor(colorRes));
    }

    public void hideHorizontalLine() {
        mLineView.setVisibility(GONE);
    }

    public void setValueLayoutParams(int w, int h) {
        // The new params carry no weight, so w must be a fixed width or a match or wrap constant.
        mValueView.setLayoutParams(new LayoutParams(w, h));
    }

    public void setValueGravity(int gravity) {
        mValueView.setGravity(gravity);
    }

    public void setValueMinLines(int lines) {
        mValueView.setMinLines(lines);
    }

    public void setMaxLines(int lines) {
        mValueView.setMaxLines(lines);
    }
}

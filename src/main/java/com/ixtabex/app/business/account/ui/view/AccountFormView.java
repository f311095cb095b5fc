/*
 * Builds the form that login and registration share from one layout: phone field, SMS code row
 * with a countdown button, password field, submit button and an optional switch link. Subclasses
 * hide what they don't use and fill in the hooks: onSubmit must be implemented, and onGetSmsCode
 * and onLink default to doing nothing. checkPhone and checkValue show a toast and return null on
 * bad input, so a subclass chains them to report only the first failing field.
 */
package com.ixtabex.app.business.account.ui.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.core.utils.PubFunUtil;
import com.app.core.utils.ToastUtil;
import com.ixtabex.app.R;
import com.ixtabex.app.business.personal.view.TimeCountView;
import com.ixtabex.app.common.widget.view.ComplexTextEdit;

/**
 * 登录、注册共用的表单：手机号、验证码（带获取按钮）、密码、提交按钮和一个切换链接，
 * 子类隐藏用不到的部分。
 */
public abstract class AccountFormView extends LinearLayout {

    /**
     * Protected so subclasses can hide fields or read and fill their values.
     */
    protected ComplexTextEdit mPhoneEdit;
    protected ComplexTextEdit mSmsCodeEdit;
    protected ComplexTextEdit mPwdEdit;
    private TimeCountView mTimeCountView;

    public AccountFormView(Context context, AttributeSet attrs, String submit, String link) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflated straight into this layout, so the findViewById calls below search this view.
        LayoutInflater.from(context).inflate(R.layout.account__form_view, this);

        mPhoneEdit = (ComplexTextEdit) findViewById(R.id.account__form_view__phone);
        mPhoneEdit.setTextEditInputType(InputType.TYPE_CLASS_PHONE);
        // Mainland mobile numbers have 11 digits, so input stops there; checkPhone still validates
        // the content.
        mPhoneEdit.setTextEditFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        mPhoneEdit.init(R.mipmap.account__login_shouji, getResources().getString(R.string.account__pre_phone), "", getResources().getString(R.string.account__hint_phone));
        mSmsCodeEdit = (ComplexTextEdit) findViewById(R.id.account__form_view__smscode);
        mSmsCodeEdit.setTextEditInputType(InputType.TYPE_CLASS_NUMBER);
        mSmsCodeEdit.init(R.mipmap.account__login_yanzhengma, "", "", "请输入验证码!");
        mPwdEdit = (ComplexTextEdit) findViewById(R.id.account__form_view__pwd);
        mPwdEdit.setTextEditInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mPwdEdit.init(-1, "密码", "", "请输入密码");

        mTimeCountView = (TimeCountView) findViewById(R.id.account__form_view__sms_get);
        mTimeCountView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An invalid phone leaves the button active, so only a valid number starts the
                // countdown.
                String phone = checkPhone();
                if (phone != null) {
                    // The countdown starts before the hook is called and does not depend on
                    // whether sending succeeds.
                    mTimeCountView.startTimeCountDown();
                    onGetSmsCode(phone);
                    // Moves the cursor to the code field while the user waits for the SMS.
                    mSmsCodeEdit.setFocus();
                }
            }
        });

        // One listener serves both views; any click not on the submit view is taken as the link.
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.account__form_view__submit) {
                    onSubmit();
                } else {
                    onLink();
                }
            }
        };
        TextView submitView = (TextView) findViewById(R.id.account__form_view__submit);
        submitView.setText(submit);
        submitView.setOnClickListener(onClickListener);
        TextView linkView = (TextView) findViewById(R.id.account__form_view__link);
        linkView.setText(link);
        // A null link hides the link view, so onLink can then never fire.
        linkView.setVisibility(link == null ? GONE : VISIBLE);
        linkView.setOnClickListener(onClickListener);
    }

    protected void hideSmsCode() {
        // Hides the whole SMS row, code field and countdown button together.
        findViewById(R.id.account__form_view__sms).setVisibility(GONE);
    }

    /**
     * 手机号不对时提示并返回 null
     */
    protected String checkPhone() {
        String phone = mPhoneEdit.getValue();
        if (!PubFunUtil.isMobileNO(phone)) {
            ToastUtil.show(getContext(), "请输入正确的手机号!");
            return null;
        }
        return phone;
    }

    /**
     * 为空时提示并返回 null
     */
    protected String checkValue(ComplexTextEdit edit, String toast) {
        // Only the empty string is rejected; spaces pass unchanged.
        String value = edit.getValue();
        if (value.length() == 0) {
            ToastUtil.show(getContext(), toast);
            return null;
        }
        return value;
    }

    /**
     * Called only after the phone passes checkPhone.
     */
    protected void onGetSmsCode(String phone) {
    }

    protected abstract void onSubmit();

    protected void onLink() {
    }
}

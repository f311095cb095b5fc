/*
 * Signs in with a phone and password: the SMS row is hidden, and submit hands a checked phone and
 * password to the LoginFeature.
 */
package com.ixtabex.app.business.account.ui.view;

import android.content.Context;

import com.ixtabex.app.business.account.ui.Feature.LoginFeature;

/**
 * 账号（手机号）+ 密码登录
 */
public class PwdLoginView extends AccountFormView {

    private LoginFeature mLoginFeature;

    public PwdLoginView(Context context) {
        super(context, null, "登录", "验证码登录");
        // No SMS row, so the default no-op onGetSmsCode is never reached.
        hideSmsCode();
    }

    public void setLoginFeature(LoginFeature loginFeature) {
        mLoginFeature = loginFeature;
    }

    @Override
    protected void onSubmit() {
        String phone = checkPhone();
        // The password is checked only when the phone is valid, so at most one toast shows.
        String pwd = phone == null ? null : checkValue(mPwdEdit, "请输入密码!");
        if (pwd != null) {
            // setLoginFeature must be called before the user can submit or tap the link.
            mLoginFeature.onPwdLogin(phone, pwd);
        }
    }

    @Override
    protected void onLink() {
        mLoginFeature.gotoQuickLogin();
    }
}

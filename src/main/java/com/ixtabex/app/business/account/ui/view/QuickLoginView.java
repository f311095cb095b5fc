/*
 * Signs in with a phone and SMS code: the password field is hidden, and code requests and submits
 * go to the LoginFeature with the LOGIN purpose.
 */
package com.ixtabex.app.business.account.ui.view;

import android.content.Context;

import com.ixtabex.app.business.account.request.SmsType;
import com.ixtabex.app.business.account.ui.Feature.LoginFeature;

/**
 * 手机号 + 验证码登录
 */
public class QuickLoginView extends AccountFormView {

    private LoginFeature mLoginFeature;

    public QuickLoginView(Context context) {
        super(context, null, "登录", "密码登录");
        // Hides only the password field; the SMS row from the base layout stays visible.
        mPwdEdit.setVisibility(GONE);
    }

    public void setLoginFeature(LoginFeature loginFeature) {
        mLoginFeature = loginFeature;
    }

    @Override
    protected void onGetSmsCode(String phone) {
        // Requests a code for login, which SmsCodeRequest sends as "login".
        mLoginFeature.onGetSmsCode(phone, SmsType.LOGIN);
    }

    @Override
    protected void onSubmit() {
        String phone = checkPhone();
        // The code is checked only for a valid phone, and the login runs only when both pass.
        String smscode = phone == null ? null : checkValue(mSmsCodeEdit, "请输入验证码!");
        if (smscode != null) {
            mLoginFeature.onQuickLogin(phone, smscode);
        }
    }

    @Override
    protected void onLink() {
        mLoginFeature.gotoPwdLogin();
    }
}

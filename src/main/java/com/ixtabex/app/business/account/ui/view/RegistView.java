/*
 * Registers with phone, SMS code and password. There is no switch link, and code requests and the
 * final submit go to the RegistFeature with the REGIST purpose.
 */
package com.ixtabex.app.business.account.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ixtabex.app.business.account.request.SmsType;
import com.ixtabex.app.business.account.ui.Feature.RegistFeature;

/**
 * 注册：手机号、验证码、密码
 */
public class RegistView extends AccountFormView {

    private RegistFeature mRegistFeature;

    public RegistView(Context context, AttributeSet attrs) {
        // A null link hides the switch link, leaving onLink unused.
        super(context, attrs, "注册", null);
    }

    public void setRegistFeature(RegistFeature registFeature) {
        mRegistFeature = registFeature;
    }

    /**
     * Lets the host fill the code field itself instead of the user typing it.
     */
    public void setSmsCode(String code) {
        mSmsCodeEdit.setValue(code);
    }

    @Override
    protected void onGetSmsCode(String phone) {
        // Requests a code for registration, which SmsCodeRequest sends as "regist".
        mRegistFeature.onGetSmsCode(phone, SmsType.REGIST);
    }

    @Override
    protected void onSubmit() {
        String phone = checkPhone();
        String smscode = phone == null ? null : checkValue(mSmsCodeEdit, "请输入验证码!");
        // Each check runs only if the one before passed. The code is only required to be filled
        // in; onRegist receives just phone and password.
        String password = smscode == null ? null : checkValue(mPwdEdit, "请输入密码!");
        if (password != null) {
            mRegistFeature.onRegist(phone, password);
        }
    }
}

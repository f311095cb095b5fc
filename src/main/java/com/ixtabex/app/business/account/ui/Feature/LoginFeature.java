/*
 * Callbacks the login form views make into their host: submit, request a code, or switch modes.
 */
package com.ixtabex.app.business.account.ui.Feature;

import com.ixtabex.app.business.account.request.SmsType;

/**
 * 登录界面交给对话框做的事
 */
public interface LoginFeature {
    void onQuickLogin(String account, String smscode);

    void onPwdLogin(String account, String pwd);

    void onGetSmsCode(String account, SmsType smsType);

    void gotoPwdLogin();

    void gotoQuickLogin();
}

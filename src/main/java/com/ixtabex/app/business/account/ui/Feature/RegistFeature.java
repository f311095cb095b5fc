/*
 * Callbacks RegistView makes into its host: submit the registration or request a code.
 */
package com.ixtabex.app.business.account.ui.Feature;

import com.ixtabex.app.business.account.request.SmsType;

/**
 * 注册界面交给对话框做的事
 */
public interface RegistFeature {
    void onRegist(String account, String password);

    void onGetSmsCode(String account, SmsType smsType);
}

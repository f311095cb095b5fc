/*
 * Posts a phone and a purpose to /user/smscode. Unlike the other account requests, it reads the
 * answer as a String.
 */
package com.ixtabex.app.business.account.request;

import com.app.core.web.WebQueryResult;

/**
 * 给手机号发验证码，回答验证码。
 */
public class SmsCodeRequest extends AccountRequest {
    public SmsCodeRequest(String phone, SmsType smsType) {
        // The type is the lower-cased enum name: LOGIN sends "login", REGIST sends "regist".
        super("/user/smscode", "phone", phone, "type", smsType.name().toLowerCase());
    }

    /**
     * 绑定第三方账号用的验证码
     */
    public SmsCodeRequest(String phone, String site) {
        // This form sends a fixed "bind" type plus the site, which the enum has no value for.
        super("/user/smscode", "phone", phone, "type", "bind", "site", site);
    }

    @Override
    protected Class<? extends WebQueryResult> getResultClass() {
        return new WebQueryResult<String>(){}.getClass();
    }
}

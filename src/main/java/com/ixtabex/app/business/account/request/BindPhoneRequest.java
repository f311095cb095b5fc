/*
 * Posts site, openid, phone and SMS code to /user/bindphone; the answer is the resulting account.
 */
package com.ixtabex.app.business.account.request;

/**
 * 校验验证码后把第三方账号绑定到手机号的账号上。
 */
public class BindPhoneRequest extends AccountRequest {
    public BindPhoneRequest(String site, String openid, String phone, String smscode) {
        super("/user/bindphone", "site", site, "openid", openid, "phone", phone, "smscode", smscode);
    }
}

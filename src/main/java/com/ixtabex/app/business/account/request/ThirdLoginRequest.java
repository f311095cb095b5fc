/*
 * Posts site and openid to /user/thirdlogin; code 404 tells the caller the identity is unbound.
 */
package com.ixtabex.app.business.account.request;

/**
 * 第三方登录：该第三方账号绑定的账号，未绑定时失败（CODE_UNBOUND）。
 */
public class ThirdLoginRequest extends AccountRequest {
    public static final int CODE_UNBOUND = 404;

    public ThirdLoginRequest(String site, String openid) {
        super("/user/thirdlogin", "site", site, "openid", openid);
    }
}

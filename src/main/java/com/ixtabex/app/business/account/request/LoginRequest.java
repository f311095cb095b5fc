/*
 * Posts account, smscode and pwd to /user/login; callers pass whichever login mode they use.
 */
package com.ixtabex.app.business.account.request;

/**
 * 登录：有验证码按验证码登录（新手机号即建账号），否则按密码登录。
 */
public class LoginRequest extends AccountRequest {
    public LoginRequest(String account, String smscode, String pwd) {
        super("/user/login", "account", account, "smscode", smscode, "pwd", pwd);
    }
}

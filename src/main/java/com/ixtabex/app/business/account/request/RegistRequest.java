/*
 * Posts account and password to /user/regist and answers with an Account.
 */
package com.ixtabex.app.business.account.request;

/**
 * 注册：回答新账号（已登录，带 token）。
 */
public class RegistRequest extends AccountRequest {
    public RegistRequest(String account, String password) {
        super("/user/regist", "account", account, "password", password);
    }
}

/*
 * Asks /user/info for the account behind a token, sent as the only parameter; the base class
 * handles the POST and the answer type.
 */
package com.ixtabex.app.business.account.request;

/**
 * 查询 token 对应的账号；token 无效时失败（CODE_TOKEN_REFUSED）。
 */
public class AccountQueryRequest extends AccountRequest {
    public static final int CODE_TOKEN_REFUSED = 401;

    public AccountQueryRequest(String token) {
        super("/user/info", "token", token);
    }
}

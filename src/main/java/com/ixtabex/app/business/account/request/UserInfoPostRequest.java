/*
 * Posts only the nickname to /user/update; the answer is an Account.
 */
package com.ixtabex.app.business.account.request;

/**
 * 提交当前账号的昵称。
 */
public class UserInfoPostRequest extends AccountRequest {
    public UserInfoPostRequest(String nickname) {
        super("/user/update", "nickname", nickname);
    }
}

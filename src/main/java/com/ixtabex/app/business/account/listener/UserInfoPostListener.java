/*
 * Callback after posting user info: the account on success, or an error string.
 */
package com.ixtabex.app.business.account.listener;

import com.ixtabex.app.business.account.model.Account;

/**
 * 提交用户资料（昵称）的结果
 */
public interface UserInfoPostListener {
    void onUserInfoPostSuccess(Account account);

    void onUserInfoPostError(String errorString);
}

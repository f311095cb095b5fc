/*
 * Callback for a registration: the new account, or an error text.
 */
package com.ixtabex.app.business.account.listener;

import com.ixtabex.app.business.account.model.Account;

/**
 * 注册结果
 */
public interface RegistListener {
    void onRegistSuccess(Account account);

    void onRegistError(String error);
}

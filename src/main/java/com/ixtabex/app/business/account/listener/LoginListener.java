/*
 * Reports a login's account, or an error message when the login fails.
 */
package com.ixtabex.app.business.account.listener;

import com.ixtabex.app.business.account.model.Account;

public interface LoginListener {
    void onLoginSuccess(Account account);

    void onLoginError(String error);
}

/*
 * Gets the queried account, or an error with the account known so far, which may be null.
 */
package com.ixtabex.app.business.account.listener;

import com.ixtabex.app.business.account.model.Account;

public interface AccountQueryListener {
    void onAccountQueryOk(Account account);

    void onAccountQueryError(Account account, String errorMsg);
}

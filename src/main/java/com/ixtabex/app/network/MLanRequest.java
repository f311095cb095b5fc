package com.ixtabex.app.network;

import com.app.core.web.WebRequest;
import com.app.core.web.base.HttpParams;
import com.ixtabex.app.App;
import com.ixtabex.app.R;
import com.ixtabex.app.business.account.model.Account;
import com.ixtabex.app.business.account.manager.AccountManager;
import com.ixtabex.app.common.utils.StringUtils;

/**
 * Request to the app's API server: the base address is the string resource api_base_url, and the
 * signed-in account's token goes with every request.
 */
public abstract class MLanRequest extends WebRequest {

    @Override
    protected String getBaseUrl() {
        return App.getInstance().getString(R.string.api_base_url);
    }

    @Override
    protected void addCommonParams(HttpParams params) {
        Account account = AccountManager.get().getAccount();
        if (account != null && StringUtils.isNotEmpty(account.getToken())) {
            params.put("token", account.getToken());
        }
    }
}

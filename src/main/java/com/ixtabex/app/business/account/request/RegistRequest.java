package com.ixtabex.app.business.account.request;

import com.app.core.web.WebQueryResult;
import com.ixtabex.app.business.account.manager.AccountManager;
import com.ixtabex.app.business.account.model.Account;

/**
 * 注册：新账号注册后即已登录，这里就保存它，接着提交资料时带上它的 token。
 */
public class RegistRequest extends AccountRequest {
    public RegistRequest(String account, String password) {
        super("/user/regist", "account", account, "password", password);
    }

    @Override
    protected WebQueryResult<?> parseResult(String body) {
        WebQueryResult<?> result = super.parseResult(body);
        if (result != null && result.getCode() == 200) {
            AccountManager.get().setAccount((Account) result.getData());
        }
        return result;
    }
}

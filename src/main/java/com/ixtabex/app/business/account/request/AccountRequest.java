/*
 * Base for the account endpoints. Each subclass passes a path and alternating name and value
 * strings, which become POST parameters. The answer is read as a WebQueryResult of Account unless
 * a subclass overrides getResultClass.
 */
package com.ixtabex.app.business.account.request;

import com.app.core.web.WebQueryResult;
import com.app.core.web.base.HttpMethod;
import com.app.core.web.base.HttpParams;
import com.ixtabex.app.business.account.model.Account;
import com.ixtabex.app.network.MLanRequest;

/**
 * 账号接口的请求：POST 给定的参数（名、值交替），回答账号。
 */
public abstract class AccountRequest extends MLanRequest {

    private final String mPartUrl;
    private final String[] mParams;

    protected AccountRequest(String partUrl, String... params) {
        mPartUrl = partUrl;
        mParams = params;
    }

    @Override
    protected String getPartUrl() {
        return mPartUrl;
    }

    @Override
    protected HttpParams getHttpParams() {
        HttpParams params = new HttpParams();
        // Parameters must come in name/value pairs: with an odd count, the last mParams[i + 1] is
        // past the end and the loop throws.
        for (int i = 0; i < mParams.length; i += 2) {
            params.put(mParams[i], mParams[i + 1]);
        }
        return params;
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.HTTP_POST;
    }

    @Override
    protected Class<? extends WebQueryResult> getResultClass() {
        // An anonymous subclass records Account as its generic superclass argument, which a plain
        // class literal cannot carry; SmsCodeRequest overrides this to answer a String.
        return new WebQueryResult<Account>(){}.getClass();
    }
}

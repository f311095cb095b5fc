/*
 * Posts the bought product's id to /user/buyproduct after payment, and reads the answer's data as
 * the updated Account.
 */
package com.ixtabex.app.business.personal.request;

import com.app.core.web.WebQueryResult;
import com.app.core.web.base.HttpMethod;
import com.app.core.web.base.HttpParams;
import com.ixtabex.app.business.account.model.Account;
import com.ixtabex.app.network.MLanRequest;

/**
 * 支付成功后通知服务器购买了产品，返回开通会员后的账号
 */
public class BuyProductRequest extends MLanRequest {

    /**
     * Sent as the int parameter "productId".
     */
    private int mProductId;

    public BuyProductRequest(int productId) {
        mProductId = productId;
    }

    @Override
    protected String getPartUrl() {
        return "/user/buyproduct";
    }

    @Override
    protected HttpParams getHttpParams() {
        HttpParams params = new HttpParams();
        params.put("productId", mProductId);
        return params;
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.HTTP_POST;
    }

    @Override
    protected Class<? extends WebQueryResult> getResultClass() {
        // The anonymous subclass keeps Account as a readable type argument for parsing.
        return new WebQueryResult<Account>(){}.getClass();
    }
}

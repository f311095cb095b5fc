/*
 * GETs /video/products for one product type and reads the answer's data as a list of
 * SpecialProduct. The type string is sent unchanged, as "vip" or "month" from the activities.
 */
package com.ixtabex.app.business.personal.request;

import com.app.core.web.WebQueryResult;
import com.app.core.web.base.HttpMethod;
import com.app.core.web.base.HttpParams;
import com.ixtabex.app.business.special.model.SpecialProduct;
import com.ixtabex.app.network.MLanRequest;

import java.util.List;

/**
 * 获取某类产品（vip：会员，month：包月）
 */
public class ProductsRequest extends MLanRequest {

    /**
     * Not checked here; any string is sent as the "type" parameter.
     */
    private String mType;

    public ProductsRequest(String type) {
        mType = type;
    }

    @Override
    protected String getPartUrl() {
        return "/video/products";
    }

    @Override
    protected HttpParams getHttpParams() {
        HttpParams params = new HttpParams();
        params.put("type", mType);
        return params;
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.HTTP_GET;
    }

    @Override
    protected Class<? extends WebQueryResult> getResultClass() {
        // The anonymous subclass keeps List<SpecialProduct> as a readable type argument.
        return new WebQueryResult<List<SpecialProduct>>(){}.getClass();
    }
}

/*
 * Fetches one special topic by id with a GET to /video/special, and reads the answer's data as a
 * single SpecialModel.
 */
package com.ixtabex.app.business.home.request;

import com.app.core.web.WebQueryResult;
import com.app.core.web.base.HttpMethod;
import com.app.core.web.base.HttpParams;
import com.ixtabex.app.business.special.model.SpecialModel;
import com.ixtabex.app.network.MLanRequest;

/**
 * One special topic with its videos and product.
 */
public class SpecialRequest extends MLanRequest {

    /**
     * Sent unchanged as the "id" query parameter.
     */
    private String mId;

    public SpecialRequest(String id) {
        mId = id;
    }

    @Override
    protected String getPartUrl() {
        return "/video/special";
    }

    @Override
    protected HttpParams getHttpParams() {
        HttpParams params = new HttpParams();
        params.put("id", mId);
        return params;
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.HTTP_GET;
    }

    @Override
    protected Class<? extends WebQueryResult> getResultClass() {
        // The anonymous subclass keeps SpecialModel in its generic superclass, so the parser can
        // tell which model to build.
        return new WebQueryResult<SpecialModel>(){}.getClass();
    }
}

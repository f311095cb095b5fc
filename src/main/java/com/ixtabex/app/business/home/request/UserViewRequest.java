/*
 * Reports a user's viewing of an item as a POST to /video/userview with its id, and reads the
 * answer's data as an Integer.
 */
package com.ixtabex.app.business.home.request;

import com.app.core.web.WebQueryResult;
import com.app.core.web.base.HttpMethod;
import com.app.core.web.base.HttpParams;
import com.ixtabex.app.network.MLanRequest;

/**
 * 上报用户观看记录
 */
public class UserViewRequest extends MLanRequest {

    /**
     * The only parameter sent, under the name "id"; it is not checked for null.
     */
    private String mId;

    public UserViewRequest(String id) {
        mId = id;
    }

    @Override
    protected String getPartUrl() {
        return "/video/userview";
    }

    @Override
    protected HttpParams getHttpParams() {
        HttpParams params = new HttpParams();
        params.put("id", mId);
        return params;
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.HTTP_POST;
    }

    @Override
    protected Class<? extends WebQueryResult> getResultClass() {
        // The anonymous subclass keeps Integer as a readable type argument.
        return new WebQueryResult<Integer>(){}.getClass();
    }
}

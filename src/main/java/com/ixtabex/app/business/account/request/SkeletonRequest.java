package com.ixtabex.app.business.account.request;

import com.app.core.web.WebQueryResult;
import com.app.core.web.base.HttpMethod;
import com.app.core.web.base.HttpParams;
import com.ixtabex.app.network.MLanRequest;

// SKELETON: compile-only base for requests not written yet; delete once nothing extends it.
public class SkeletonRequest extends MLanRequest {
    protected String getPartUrl() { return "/none"; }
    protected HttpParams getHttpParams() { return new HttpParams(); }
    protected HttpMethod getHttpMethod() { return HttpMethod.HTTP_GET; }
    protected Class<? extends WebQueryResult> getResultClass() { return new WebQueryResult<Object>(){}.getClass(); }
}

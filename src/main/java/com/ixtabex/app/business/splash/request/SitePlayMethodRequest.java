/*
 * Builds a GET request to /video/playmethod carrying the site as the "site" parameter, whose
 * result is read as a WebQueryResult of SitePlayMethod.
 */
package com.ixtabex.app.business.splash.request;

import com.app.core.web.WebQueryResult;
import com.app.core.web.base.HttpMethod;
import com.app.core.web.base.HttpParams;
import com.ixtabex.app.business.splash.model.SitePlayMethod;
import com.ixtabex.app.network.MLanRequest;

/**
 * 获取网站的播放方式
 */
public class SitePlayMethodRequest extends MLanRequest {

    /**
     * Set once in the constructor and sent as the only query parameter.
     */
    private String mSite;

    public SitePlayMethodRequest(String site) {
        mSite = site;
    }

    @Override
    protected String getPartUrl() {
        return "/video/playmethod";
    }

    @Override
    protected HttpParams getHttpParams() {
        HttpParams params = new HttpParams();
        params.put("site", mSite);
        return params;
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.HTTP_GET;
    }

    @Override
    protected Class<? extends WebQueryResult> getResultClass() {
        // The anonymous subclass keeps SitePlayMethod as the type argument of its generic
        // superclass, which WebQueryResult.class alone would lose to erasure.
        return new WebQueryResult<SitePlayMethod>(){}.getClass();
    }
}

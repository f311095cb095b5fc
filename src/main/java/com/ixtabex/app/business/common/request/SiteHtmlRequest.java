/*
 * Fetches a page from any full address with GET, and returns the raw body as the result. It
 * replaces the base behaviour in three places: the address comes from getUrl, no common parameters
 * are added, and parseResult wraps the body as-is.
 */
package com.ixtabex.app.business.common.request;

import com.app.core.web.WebQueryResult;
import com.app.core.web.base.HttpMethod;
import com.app.core.web.base.HttpParams;
import com.ixtabex.app.network.MLanRequest;

/**
 * 获取视频页面源码：请求完整地址（不是接口地址），页面内容作为结果。
 */
public class SiteHtmlRequest extends MLanRequest {

    private String mUrl;

    public SiteHtmlRequest(String url) {
        mUrl = url;
    }

    /**
     * The whole address is used, so getPartUrl below is left empty.
     */
    @Override
    protected String getUrl() {
        return mUrl;
    }

    @Override
    protected String getPartUrl() {
        return "";
    }

    @Override
    protected HttpParams getHttpParams() {
        return new HttpParams();
    }

    /**
     * Left empty so no common parameters such as the token go to the outside site.
     */
    @Override
    protected void addCommonParams(HttpParams params) {
        // 第三方网站，不带token
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.HTTP_GET;
    }

    @Override
    protected Class<? extends WebQueryResult> getResultClass() {
        return new WebQueryResult<String>(){}.getClass();
    }

    @Override
    protected WebQueryResult<?> parseResult(String body) {
        // The body is wrapped as a success with code 200 and an empty message instead of being
        // parsed, so callers get the page text as the data.
        return new WebQueryResult<String>(200, "", body);
    }
}

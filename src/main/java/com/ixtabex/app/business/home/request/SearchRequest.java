/*
 * GETs /video/search with a page number and keyword and reads the answer as a list of Video; each
 * call fetches one page, so paging means a new request per page.
 */
package com.ixtabex.app.business.home.request;

import com.app.core.web.WebQueryResult;
import com.app.core.web.base.HttpMethod;
import com.app.core.web.base.HttpParams;
import com.ixtabex.app.business.home.model.Video;
import com.ixtabex.app.network.MLanRequest;

import java.util.List;

/**
 * One page of the videos whose names hold the keyword.
 */
public class SearchRequest extends MLanRequest {

    /**
     * Sent unchanged; this class does not fix whether pages count from 0 or 1.
     */
    private int mPage;
    private String mKeyword;

    public SearchRequest(int page, String keyword) {
        mPage = page;
        mKeyword = keyword;
    }

    @Override
    protected String getPartUrl() {
        return "/video/search";
    }

    @Override
    protected HttpParams getHttpParams() {
        HttpParams params = new HttpParams();
        // The page goes as an int and the keyword as given; a null keyword is passed on too.
        params.put("page", mPage);
        params.put("keyword", mKeyword);
        return params;
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.HTTP_GET;
    }

    @Override
    protected Class<? extends WebQueryResult> getResultClass() {
        // The answer is read as List<Video>, kept through the anonymous subclass.
        return new WebQueryResult<List<Video>>(){}.getClass();
    }
}

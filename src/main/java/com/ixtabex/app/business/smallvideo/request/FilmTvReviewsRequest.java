/*
 * Describes a paged POST request for a list of film and TV reviews. A flag picks either the user's
 * own reviews or the general listing, and MLanRequest reads the path, parameters, method and
 * result type from these overrides.
 */
package com.ixtabex.app.business.smallvideo.request;

import com.app.core.web.WebQueryResult;
import com.app.core.web.base.HttpMethod;
import com.app.core.web.base.HttpParams;
import com.ixtabex.app.business.smallvideo.model.FimlTcReview;
import com.ixtabex.app.network.MLanRequest;

import java.util.List;

public class FilmTvReviewsRequest extends MLanRequest {

    private int mPage;
    private boolean mIsMyself;

    public FilmTvReviewsRequest(int page, boolean isMyself) {
        this.mPage = page;
        this.mIsMyself = isMyself;
    }

    @Override
    protected String getPartUrl() {
        // Only the endpoint changes with the flag; the page parameter is sent the same way for
        // both.
        return mIsMyself ? "/video/uservideoreview" : "/video/videoreviews";
    }

    @Override
    protected HttpParams getHttpParams() {
        HttpParams params = new HttpParams();
        params.put("page",mPage);
        return params;
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.HTTP_POST;
    }

    @Override
    protected Class<? extends WebQueryResult> getResultClass() {
        // The anonymous subclass keeps List<FimlTcReview> in its generic superclass, where
        // reflection can read it back; WebQueryResult.class alone would lose the element type.
        return new WebQueryResult<List<FimlTcReview>>(){}.getClass();
    }
}

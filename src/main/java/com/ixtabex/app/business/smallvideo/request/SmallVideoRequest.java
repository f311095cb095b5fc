/*
 * Paged POST request for a list of short videos, either the current user's own uploads or the
 * public listing. The result is typed as a List of SmallVideo.
 */
package com.ixtabex.app.business.smallvideo.request;

import com.app.core.web.WebQueryResult;
import com.app.core.web.base.HttpMethod;
import com.app.core.web.base.HttpParams;
import com.ixtabex.app.business.smallvideo.model.SmallVideo;
import com.ixtabex.app.network.MLanRequest;

import java.util.List;

public class SmallVideoRequest extends MLanRequest {

    private int mPage;
    private boolean mIsMyself;

    public SmallVideoRequest(int page,boolean isMyself) {
        this.mPage = page;
        this.mIsMyself = isMyself;
    }

    @Override
    protected String getPartUrl() {
        // The same page parameter goes to both endpoints; only the path depends on the flag.
        return mIsMyself ? "/video/usershortvideos" : "/video/shortvideos";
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
        // The anonymous subclass records List<SmallVideo> as its generic superclass argument,
        // which a plain class literal would drop.
        return new WebQueryResult<List<SmallVideo>>(){}.getClass();
    }
}

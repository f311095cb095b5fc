/*
 * Fetches a channel's sections with a GET to /video/sections that carries the channel id. The
 * answer's data is read as a list of Section, each section holding its own videos.
 */
package com.ixtabex.app.business.home.request;

import com.app.core.web.WebQueryResult;
import com.app.core.web.base.HttpMethod;
import com.app.core.web.base.HttpParams;
import com.ixtabex.app.business.home.model.Section;
import com.ixtabex.app.network.MLanRequest;

import java.util.List;

/**
 * The sections of a channel, each with its videos.
 */
public class SectionsRequest extends MLanRequest {

    /**
     * Sent unchanged as the "channelId" query parameter; a null id is not checked here.
     */
    private String mChannelId;

    public SectionsRequest(String channelId) {
        mChannelId = channelId;
    }

    @Override
    protected String getPartUrl() {
        return "/video/sections";
    }

    @Override
    protected HttpParams getHttpParams() {
        HttpParams params = new HttpParams();
        params.put("channelId", mChannelId);
        return params;
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.HTTP_GET;
    }

    @Override
    protected Class<? extends WebQueryResult> getResultClass() {
        // An anonymous subclass keeps List<Section> in its generic superclass, where reflection
        // can read it; WebQueryResult.class alone would lose the type argument to erasure.
        return new WebQueryResult<List<Section>>(){}.getClass();
    }
}

/*
 * Fetches the list of channels: a parameterless GET of /video/channels whose answer is read as a
 * list of Channel.
 */
package com.ixtabex.app.business.home.request;

import com.app.core.web.WebQueryResult;
import com.app.core.web.base.HttpMethod;
import com.app.core.web.base.HttpParams;
import com.ixtabex.app.business.home.model.Channel;
import com.ixtabex.app.network.MLanRequest;

import java.util.List;

public class ChannelsRequest extends MLanRequest {

    @Override
    protected String getPartUrl() {
        return "/video/channels";
    }

    @Override
    protected HttpParams getHttpParams() {
        return new HttpParams();
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.HTTP_GET;
    }

    @Override
    protected Class<? extends WebQueryResult> getResultClass() {
        // The anonymous subclass records List<Channel> in its generic superclass, where a class
        // literal could not.
        return new WebQueryResult<List<Channel>>(){}.getClass();
    }
}

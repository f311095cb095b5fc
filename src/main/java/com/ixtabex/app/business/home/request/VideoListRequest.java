/*
 * Builds the GET to /video/videos for one page of the video list. Every filter given to the
 * constructor is sent as its own query parameter, empty strings included, and the answer's data is
 * read as a list of Video.
 */
package com.ixtabex.app.business.home.request;

import com.app.core.web.WebQueryResult;
import com.app.core.web.base.HttpMethod;
import com.app.core.web.base.HttpParams;
import com.ixtabex.app.business.home.model.Video;
import com.ixtabex.app.network.MLanRequest;

import java.util.List;

/**
 * One page of videos filtered by area, year, limit ("1" members only, "0" free only), channel
 * and category; "" leaves a field unfiltered.
 */
public class VideoListRequest extends MLanRequest {

    /**
     * Sent as given; this class does not check its range or where numbering starts.
     */
    private int mPage;
    private String mArea;
    private String mYear;
    private String mLimit;
    private String mChannelId;
    private String mCategoryId;

    public VideoListRequest(int page, String area, String year, String limit, String channelId, String categoryId) {
        mPage = page;
        mArea = area;
        mYear = year;
        mLimit = limit;
        mChannelId = channelId;
        mCategoryId = categoryId;
    }

    @Override
    protected String getPartUrl() {
        return "/video/videos";
    }

    @Override
    protected HttpParams getHttpParams() {
        HttpParams params = new HttpParams();
        // Only the page number is put as an int; the filter values are all put as strings.
        params.put("page", mPage);
        params.put("area", mArea);
        params.put("year", mYear);
        params.put("limit", mLimit);
        params.put("channelId", mChannelId);
        params.put("categoryId", mCategoryId);
        return params;
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.HTTP_GET;
    }

    @Override
    protected Class<? extends WebQueryResult> getResultClass() {
        // The anonymous subclass keeps List<Video> as a readable type argument for parsing.
        return new WebQueryResult<List<Video>>(){}.getClass();
    }
}

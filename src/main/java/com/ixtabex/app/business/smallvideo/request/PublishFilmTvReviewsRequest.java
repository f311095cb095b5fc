/*
 * Posts a new film or TV review with a title, content and an optional picture file to the
 * add-review endpoint. setParams must be called before the request runs, because getHttpParams
 * reads the fields it sets.
 */
package com.ixtabex.app.business.smallvideo.request;

import com.app.core.web.WebQueryResult;
import com.app.core.web.base.HttpMethod;
import com.app.core.web.base.HttpParams;
import com.ixtabex.app.business.smallvideo.model.FimlTcReview;
import com.ixtabex.app.common.utils.StringUtils;
import com.ixtabex.app.network.MLanRequest;

import java.io.File;

public class PublishFilmTvReviewsRequest extends MLanRequest {

    private String mTitle;
    private String mContent;
    private String mPicPath;


    public void setParams(String title,String content,String picPath){
        this.mTitle = title;
        this.mContent = content;
        this.mPicPath = picPath;
    }

    @Override
    protected HttpParams getHttpParams() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("title",mTitle);
        httpParams.put("content",mContent);
        // A null or empty path leaves the "piccontent" part out entirely, so a review without a
        // picture sends only the title and content.
        if (StringUtils.isNotEmpty(mPicPath)){
            httpParams.put("piccontent",new File(mPicPath));
        }
        return httpParams;
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.HTTP_POST;
    }

    @Override
    protected Class<? extends WebQueryResult> getResultClass() {
        // An anonymous subclass, so the single FimlTcReview result type stays readable through
        // reflection on its generic superclass.
        return new WebQueryResult<FimlTcReview>(){}.getClass();
    }

    @Override
    protected String getPartUrl() {
        return "/video/add_videoreview";
    }
}

/*
 * Uploads a short video file with its cover image, title and description as one POST, and returns
 * the created SmallVideo. setParams has to run first, because getHttpParams builds File objects
 * straight from the stored paths.
 */
package com.ixtabex.app.business.smallvideo.request;

import com.app.core.web.WebQueryResult;
import com.app.core.web.base.HttpMethod;
import com.app.core.web.base.HttpParams;
import com.ixtabex.app.business.smallvideo.model.SmallVideo;
import com.ixtabex.app.network.MLanRequest;

import java.io.File;

public class UpLoadSmallVideoRequest extends MLanRequest {

    private String mTitle;
    private String mSummary;
    private String mVideoPath;
    private String mPicPath;


    public void setParams(String title,String summary,String videoPath, String picPath){
        this.mTitle = title;
        this.mSummary = summary;
        this.mVideoPath = videoPath;
        this.mPicPath = picPath;
    }

    @Override
    protected HttpParams getHttpParams() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("title",mTitle);
        // The summary goes out under the key "desc".
        httpParams.put("desc",mSummary);
        // Both files are always attached, unlike the optional picture in the review request. A
        // null videoPath or picPath makes new File throw NullPointerException.
        httpParams.put("shortvideo",new File(mVideoPath));
        httpParams.put("cover",new File(mPicPath));
        return httpParams;
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.HTTP_POST;
    }

    @Override
    protected Class<? extends WebQueryResult> getResultClass() {
        return new WebQueryResult<SmallVideo>(){}.getClass();
    }

    @Override
    protected String getPartUrl() {
        return "/video/upload_shortvideo";
    }
}

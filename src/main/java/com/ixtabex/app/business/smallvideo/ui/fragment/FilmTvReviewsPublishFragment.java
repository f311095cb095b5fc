/*
 * Form for writing a film or TV review: a title of up to 15 characters, a content box of up to
 * 2000, and an optional picture. Tapping the picture opens a PicUpLoadDialog bound to an
 * ImagePicker with cropping on. The chosen image comes back through onActivityResult, which stores
 * its file path and shows it. The host's right title button checks both text fields and sends a
 * PublishFilmTvReviewsRequest, and a 200 status shows a toast and closes the host activity.
 */
package com.ixtabex.app.business.smallvideo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.core.base.fragment.ComplexFragment;
import com.app.core.ui.view.listener.BaseTitleListener;
import com.app.core.utils.ToastUtil;
import com.app.core.web.base.HttpQueryCallBack;
import com.linchaolong.android.imagepicker.ImagePicker;
import com.ixtabex.app.R;
import com.ixtabex.app.business.smallvideo.model.FimlTcReview;
import com.ixtabex.app.business.smallvideo.request.PublishFilmTvReviewsRequest;
import com.ixtabex.app.common.utils.FileUtils;
import com.ixtabex.app.common.utils.StringUtils;
import com.ixtabex.app.common.widget.dialog.PicUpLoadDialog;
import com.ixtabex.app.common.widget.view.ComplexTextEdit;

public class FilmTvReviewsPublishFragment extends ComplexFragment {

    /**
     * Created in onInflated, so pickImage returns early if it runs before then.
     */
    private ImagePicker mImagePicker;
    private ComplexTextEdit mTitle;
    private ComplexTextEdit mContent;
    private ImageView addPic;
    /**
     * File path of the chosen picture. It stays null when none was picked, and the request then
     * leaves the picture out.
     */
    private String mPicPath;

    @Override
    protected int getLayoutResId() {
        return R.layout.film_tv_reviews_publish_fragment;
    }

    @Override
    protected void onInflated(View contentView, Bundle savedInstanceState) {
        mImagePicker = new ImagePicker();
        mImagePicker.setCropImage(true);
        mTitle = (ComplexTextEdit) contentView.findViewById(R.id.film_tv_reviews_title);
        mTitle.setValueMaxLength(15);
        mTitle.init(-1,"标题","","请输入影评标题");
        mContent = (ComplexTextEdit) contentView.findViewById(R.id.film_tv_reviews_content);
        mContent.init(-1,"影评","","请输入评论");
        mContent.setContentOrientation(LinearLayout.VERTICAL);
        mContent.setValueViewBackground(R.color.color__f8f8f8);
        mContent.hideHorizontalLine();
        mContent.setValueLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContent.setValueMaxLength(2000);
        mContent.setValueGravity(Gravity.TOP);
        // The content box starts at 25 lines and can grow to 100.
        mContent.setValueMinLines(25);
        mContent.setMaxLines(100);

        addPic = (ImageView) contentView.findViewById(R.id.add_f_tv_review_pic);
        addPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickImage();
            }
        });

    }

    public BaseTitleListener getBaseListener(@NonNull final Activity act) {
        return new BaseTitleListener() {
            @Override
            public void onLeftGroupViewClicked(View v) {
                act.finish();
            }

            @Override
            public void onRightGroupViewClicked(View v) {
                publicFtvReview();
            }

            @Override
            public void onCenterTitleViewClicked(View v) {

            }
        };
    }

    private void publicFtvReview(){
        // The title is checked before the content, so if both are empty only the title toast
        // appears.
        if (StringUtils.isEmpty(mTitle.getValue())){
            ToastUtil.show(getContext(),"标题不能为空");
            return;
        }
        if(StringUtils.isEmpty(mContent.getValue())){
            ToastUtil.show(getContext(),"评论不能为空");
            return;
        }
        PublishFilmTvReviewsRequest request = new PublishFilmTvReviewsRequest();
        // A null mPicPath is passed as it is; the request's own empty check then drops the picture
        // part.
        request.setParams(mTitle.getValue(),mContent.getValue(),mPicPath);
        request.doRequest(new HttpQueryCallBack<FimlTcReview>() {
            @Override
            public void onFailure(int statusCode, String err) {
                ToastUtil.show(getContext(),err);
            }

            @Override
            public void onSuccess(int statusCode, String desc, FimlTcReview content) {
                // Only status 200 counts as published. Any other status that reaches onSuccess
                // shows nothing and keeps the form open for another try.
                if (statusCode == 200){
                    ToastUtil.show(getContext(),"发布成功,等待审核!");
                    // getActivity() is null if the fragment has already detached before the
                    // callback arrives.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        },StringUtils.isNotEmpty(mPicPath));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only request code 200 with RESULT_OK and a non-null Uri, so a cancelled pick
        // keeps the previous picture and path.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // The Uri is turned into a filesystem path because the request builds a File from it.
            mPicPath = FileUtils.getRealFilePath(getContext(),data.getData());
            addPic.setImageURI(data.getData());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the permission answer on to the picker, so it can act on permissions it
        // requested.
        mImagePicker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private void pickImage() {
        if (mImagePicker == null) {
            return;
        }
        PicUpLoadDialog dialog = new PicUpLoadDialog(getActivity(),this);
        dialog.setOnPicListener(mImagePicker,true,null);
        dialog.hideCamera();
        dialog.show();

    }

}

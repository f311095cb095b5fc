/*
 * Fills the review layout from one FimlTcReview at construction. The texts go through
 * UiUtils.setViewText, and the time is createdAt in milliseconds formatted by DateUtils. The
 * picture view is shown only when the review has a non-empty picture address.
 */
package com.ixtabex.app.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.app.core.ui.common.UiUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixtabex.app.R;
import com.ixtabex.app.business.smallvideo.model.FimlTcReview;
import com.ixtabex.app.common.utils.DateUtils;
import com.ixtabex.app.common.utils.StringUtils;

import java.util.Date;

/**
 * 影评全文：标题、作者、时间、图片和内容
 */
public class ShowFTvReviewDialog extends Dialog {

    public ShowFTvReviewDialog(Context context, FimlTcReview review) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.show_f_tv_review_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The decor view is the root holding the inflated content, so the text ids are looked up
        // under it.
        View root = getWindow().getDecorView();
        UiUtils.setViewText(root, R.id.show_f_tv_review_title, review.getTitle());
        // A review with no author shows an empty name.
        UiUtils.setViewText(root, R.id.show_f_tv_review_user, null != review.getUser() ? review.getUser().getMyNickName() : "");
        UiUtils.setViewText(root, R.id.show_f_tv_review_time, DateUtils.getYMDHMFormatDate(new Date(review.getCreatedAt())));
        UiUtils.setViewText(root, R.id.show_f_tv_review_content, review.getContent());
        SimpleDraweeView pic = (SimpleDraweeView) findViewById(R.id.show_f_tv_review_pic);
        // 没有图片时不占位置
        if (StringUtils.isNotEmpty(review.getPicContent())) {
            pic.setImageURI(review.getPicContent());
        } else {
            pic.setVisibility(View.GONE);
        }
    }
}

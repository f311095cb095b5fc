/*
 * Shows a paged list of film and TV reviews, loading each page through FilmTvReviewsRequest and
 * handing the result to the base list through onFetchMoreDataDone. The mIsMyself flag, set through
 * setMyself, goes into every request and also changes each row: it hides the avatar and shows a
 * status label where the author's nickname would be. Tapping a row opens a ShowFTvReviewDialog for
 * that review, and getEmptyView supplies the not-found layout. Call setMyself before the first
 * fetch, because the flag is read when each request is built.
 */
package com.ixtabex.app.business.smallvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.core.ui.common.UiUtils;
import com.app.core.ui.view.CustomWebListView;
import com.app.core.ui.view.NetImageView;
import com.app.core.web.base.HttpQueryCallBack;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixtabex.app.R;
import com.ixtabex.app.business.smallvideo.model.FimlTcReview;
import com.ixtabex.app.business.smallvideo.request.FilmTvReviewsRequest;
import com.ixtabex.app.common.utils.DateUtils;
import com.ixtabex.app.common.utils.StringUtils;
import com.ixtabex.app.common.widget.dialog.ShowFTvReviewDialog;

import java.util.Date;
import java.util.List;

public class FimlTcReviewsView extends CustomWebListView<FimlTcReview> {

    /**
     * Read both when a page request is built and each time a row is bound, so a change affects
     * only pages fetched and rows drawn afterwards.
     */
    private boolean mIsMyself = false;

    public void setMyself(boolean mIsMyself) {
        this.mIsMyself = mIsMyself;
    }

    public FimlTcReviewsView(Context context) {
        super(context);
    }

    public FimlTcReviewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onListItemClick(FimlTcReview data) {
    }

    /**
     * A null or empty page and a failed request are reported the same way, as no data with false;
     * only a non-empty list is passed on, with true.
     */
    protected void fetchMoreData(int page) {
        FilmTvReviewsRequest request = new FilmTvReviewsRequest(page, mIsMyself);
        request.doRequest(new HttpQueryCallBack<List<FimlTcReview>>() {
            @Override
            public void onSuccess(int status, String msg, List<FimlTcReview> reviews) {
                if (null == reviews || reviews.isEmpty()) {
                    onFetchMoreDataDone(null, false);
                } else {
                    onFetchMoreDataDone(reviews, true);
                }
            }

            public void onFailure(int status, String msg) {
                onFetchMoreDataDone(null, false);
            }
        });
    }

    @Override
    protected View getItemView(View convView, ViewGroup container, final FimlTcReview data) {
        // Rows are recycled: a view is inflated only when convView is null, and every field below
        // is reset on each bind so a reused row keeps nothing from its previous review.
        if (null == convView) {
            convView = LayoutInflater.from(getContext()).inflate(R
                    .layout.f_tv_reviews_list_item, container, false);
        }
        NetImageView avatar = (NetImageView) convView.findViewById(R.id.f_tv_review_avatar);
        SimpleDraweeView cover = (SimpleDraweeView) convView.findViewById(R.id.f_tv_review_cover);
        cover.setImageURI(data.getPicContent());
        // The cover is hidden when the review has no picture content, so text-only reviews take no
        // image space.
        cover.setVisibility(StringUtils.isNotEmpty(data.getPicContent())? View.VISIBLE : View.GONE);
        avatar.setRoundAsCircle().setVisibility(mIsMyself ? View.GONE : View.VISIBLE);
        // Falls back to the bundled default avatar when the review has no user or the user's
        // avatar string is empty.
        if (null != data.getUser() && StringUtils.isNotEmpty(data.getUser().getAvatar())) {
            avatar.setImageURI(data.getUser().getAvatar());
        } else {
            avatar.setImageResource(R.mipmap.defaut_member_girl_avatar);
        }
        UiUtils.setViewText(convView, R.id.f_tv_review_title, data.getTitle());
        UiUtils.setViewText(convView, R.id.f_tv_review_desc , data.getContent());
        // In the user's own list this slot shows the label from checkStatus; otherwise it shows
        // the author's nickname, or an empty string when there is no user.
        UiUtils.setViewText(convView, R.id.f_tv_review_user ,
                mIsMyself? checkStatus(data.getStatus())
                        : (null != data.getUser() ? data.getUser().getMyNickName() : ""));
        // The Date constructor takes getCreatedAt as milliseconds since the epoch.
        UiUtils.setViewText(convView, R.id.f_tv_review_time , DateUtils.getYMDHMFormatDate(new Date(data.getCreatedAt())));
        // Clicks are handled here rather than in onListItemClick, which is empty; the listener is
        // replaced on each bind, so a recycled row opens the review it currently shows.
        convView.findViewById(R.id.f_tv_review_item).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShowFTvReviewDialog(getContext(), data).show();
            }
        });
        return convView;
    }

    /**
     * Status 0 maps to "审中"; 1, 2 and every other value map to "审核".
     */
    private String checkStatus(int status) {
        if (status == 1 || status == 2) {
            return "审核";
        } else if (status == 0) {
            return "审中";
        }
        return "审核";
    }

    @Override
    protected View getEmptyView(View convertView, ViewGroup container) {
        // As in getItemView, the not-found layout is inflated only when no view is passed in.
        if (null == convertView) {
            convertView = LayoutInflater.from(getContext()).inflate(R
                    .layout.not_found_videos_view, container, false);
        }
        return convertView;
    }
}

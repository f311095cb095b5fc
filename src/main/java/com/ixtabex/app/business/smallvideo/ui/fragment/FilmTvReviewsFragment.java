/*
 * Shows the film and TV reviews list and supplies the title-bar handler for its host activity. The
 * left button closes the activity and the right one opens the review editor. Opening the editor
 * needs a VIP account: without a cached account the fragment queries one first and then retries,
 * and a non-VIP account only gets a toast.
 */
package com.ixtabex.app.business.smallvideo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.core.base.fragment.ComplexFragment;
import com.app.core.ui.view.listener.BaseTitleListener;
import com.app.core.utils.ToastUtil;
import com.ixtabex.app.R;
import com.ixtabex.app.business.account.listener.AccountQueryListener;
import com.ixtabex.app.business.account.manager.AccountManager;
import com.ixtabex.app.business.account.model.Account;
import com.ixtabex.app.business.personal.activity.PersonalActivity;
import com.ixtabex.app.business.smallvideo.view.FimlTcReviewsView;

public class FilmTvReviewsFragment extends ComplexFragment {
    /**
     * Read only once, in onInflated, so setIsMyself must be called before the view is inflated if
     * the list should show the user's own reviews.
     */
    private boolean mIsMyself = false;

    public void setIsMyself(){
        mIsMyself = true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.film_tv_reviews_fragment;
    }

    /**
     * Hands the flag to the list view before its first refresh, so the first load already uses the
     * matching endpoint.
     */
    @Override
    protected void onInflated(View contentView, Bundle savedInstanceState) {
        ((FimlTcReviewsView) contentView.findViewById(R.id.v_flim_tv_reviews)).setMyself(mIsMyself);
        ((FimlTcReviewsView) contentView.findViewById(R.id.v_flim_tv_reviews)).refresh(true);
    }

    public BaseTitleListener getBaseListener(final Activity act) {
        return new BaseTitleListener() {
            @Override
            public void onLeftGroupViewClicked(View v) {
                act.finish();
            }

            @Override
            public void onRightGroupViewClicked(View v) {
                gotoPublishReviews(act);
            }

            @Override
            public void onCenterTitleViewClicked(View v) {

            }
        };
    }

    private void gotoPublishReviews(final Activity act){
        Account account = AccountManager.get().getAccount();
        // With no cached account, the query decides. A non-null result re-enters this method so
        // the same checks run again; a query error ends the attempt without any message.
        if (account == null){
            AccountManager.get().queryAccount(act, new AccountQueryListener() {
                @Override
                public void onAccountQueryOk(Account account) {
                    if (account != null){
                        gotoPublishReviews(act);
                    }
                }

                @Override
                public void onAccountQueryError(Account account, String err) {

                }
            });
        }else if (!account.isVip()){
            ToastUtil.show(getContext(),"请先购买蔓会员");
        } else {
            // The extras name the fragment PersonalActivity should host, along with a title and an
            // action label for it.
            Intent intent = new Intent(act, PersonalActivity.class);
            intent.putExtra("fragment", PersonalActivity.FRAGMENT_FTV_PUBLISH);
            intent.putExtra("title", "写影评");
            intent.putExtra("action", "发布");
            startActivity(intent);

        }
    }
}

/*
 * A password-mode LoginDialog whose center view is a PwdLoginView, linked back to this dialog as
 * its LoginFeature.
 */
package com.ixtabex.app.business.account.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.ixtabex.app.business.account.listener.LoginListener;
import com.ixtabex.app.business.account.ui.Feature.LoginFeature;
import com.ixtabex.app.business.account.ui.view.PwdLoginView;

public class PwdLoginDialog extends LoginDialog implements LoginFeature{
    /**
     * Assigned during the super constructor by genCenterLoginView; it has no initializer, so that
     * value survives, and adding one such as = null would reset it before setLoginFeature.
     */
    private PwdLoginView mPwdLoginView;

    public PwdLoginDialog(@NonNull Context context, LoginListener loginListener) {
        super(context, loginListener);

        mPwdLoginView.setLoginFeature(this);
    }

    @Override
    protected View genCenterLoginView() {
        if (mPwdLoginView == null) {
            mPwdLoginView = new PwdLoginView(getContext());
        }
        return mPwdLoginView;
    }
}

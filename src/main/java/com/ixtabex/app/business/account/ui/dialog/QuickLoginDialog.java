/*
 * An SMS-code-mode LoginDialog that hosts a QuickLoginView and links it back to this dialog as its
 * LoginFeature.
 */
package com.ixtabex.app.business.account.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.ixtabex.app.business.account.listener.LoginListener;
import com.ixtabex.app.business.account.ui.view.QuickLoginView;

public class QuickLoginDialog extends LoginDialog{

    /**
     * Created inside the super constructor; the lack of an initializer keeps it non-null for
     * setLoginFeature.
     */
    private QuickLoginView mQuickLoginView;

    public QuickLoginDialog(@NonNull Context context, LoginListener loginListener) {
        super(context, loginListener);

        mQuickLoginView.setLoginFeature(this);
    }

    @Override
    protected View genCenterLoginView() {
        if (mQuickLoginView == null) {
            mQuickLoginView = new QuickLoginView(getContext());
        }
        return mQuickLoginView;
    }


    @Override
    protected void onGetSmsCodeDone(String code) {
        super.onGetSmsCodeDone(code);
    }
}

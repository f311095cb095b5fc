/*
 * An abstract full-screen login dialog that puts a subclass-supplied form in its center frame and
 * carries out the LoginFeature actions that form calls. Quick and password logins both go through
 * doLogin, with the unused credential left empty, and requested SMS codes are handed to
 * onGetSmsCodeDone. Switching mode opens PwdLoginDialog or QuickLoginDialog with the same
 * listener. The register and third-party buttons open RegistDialog or ThirdChooseActivity, and
 * their success dismisses this dialog and is forwarded to the listener.
 */
package com.ixtabex.app.business.account.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.core.ui.common.MainThread;
import com.app.core.utils.ToastUtil;
import com.app.core.web.base.HttpQueryCallBack;
import com.ixtabex.app.R;
import com.ixtabex.app.business.account.listener.LoginListener;
import com.ixtabex.app.business.account.listener.RegistListener;
import com.ixtabex.app.business.account.model.Account;
import com.ixtabex.app.business.account.request.LoginRequest;
import com.ixtabex.app.business.account.request.SmsCodeRequest;
import com.ixtabex.app.business.account.request.SmsType;
import com.ixtabex.app.business.account.ui.Feature.LoginFeature;
import com.ixtabex.app.business.account.ui.activity.ThirdChooseActivity;
import com.ixtabex.app.common.widget.dialog.FullScreenDialog;

public abstract class LoginDialog extends FullScreenDialog implements LoginFeature{

    /**
     * Called from this constructor before the subclass constructor and field initializers run, so
     * implementations cannot rely on their own fields being set yet.
     */
    protected abstract View genCenterLoginView();

    private final LoginListener mLoginListener;

    public LoginDialog(@NonNull Context context, LoginListener loginListener) {
        super(context);

        mLoginListener = loginListener;

        setContentView(R.layout.account__login_dialog);

        findViewById(R.id.account__login_dialog_regist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegistDialog registDialog = new RegistDialog(getContext(), new RegistListener() {
                    @Override
                    public void onRegistSuccess(Account account) {
                        dismiss();
                        mLoginListener.onLoginSuccess(account);
                    }

                    @Override
                    public void onRegistError(String error) {

                    }
                });
                registDialog.show();
            }
        });

        findViewById(R.id.account__login_dialog_third).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is passed through a static field on ThirdChooseActivity, set before
                // the activity starts; each click replaces it.
                ThirdChooseActivity.mLoginListener=new LoginListener() {
                    @Override
                    public void onLoginSuccess(Account account) {
                        dismiss();
                        mLoginListener.onLoginSuccess(account);
                    }
                    @Override
                    public void onLoginError(String error) {
                    }
                };
                getContext().startActivity(new Intent(getContext(), ThirdChooseActivity.class));
            }
        });

        // Lets the default back handling dismiss the dialog, which onBackPressed relies on.
        setCancelable(true);

        FrameLayout centerLayout = (FrameLayout) findViewById(R.id.account__login_dialog_login);
        centerLayout.addView(genCenterLoginView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }


    /**
     * Quick login sends the SMS code with an empty password, and password login below sends an
     * empty SMS code.
     */
    @Override
    public void onQuickLogin(String account,String smscode){
        doLogin(account,smscode,"");
    }

    @Override
    public void onPwdLogin(String account,String pwd){
        doLogin(account,"",pwd);
    }

    /**
     * On success the returned code goes to onGetSmsCodeDone, which does nothing here unless a
     * subclass overrides it.
     */
    @Override
    public void onGetSmsCode(String account, SmsType smsType) {
        SmsCodeRequest request=new SmsCodeRequest(account,smsType);
        request.doRequest(new HttpQueryCallBack<String>() {
            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.show(getContext(),"验证码已发送!");
            }

            @Override
            public void onSuccess(int code, String msg, String data) {
                ToastUtil.show(getContext(),"验证码已发送!");
                onGetSmsCodeDone(data);
            }
        });
    }

    @Override
    public void gotoPwdLogin() {
        PwdLoginDialog pwdLoginDialog = new PwdLoginDialog(getContext(), mLoginListener);
        pwdLoginDialog.show();

        // The new dialog is shown first, and this one is dismissed 200 ms later on the main
        // thread.
        MainThread.runLater(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 200);
    }

    @Override
    public void gotoQuickLogin() {
        QuickLoginDialog quickLoginDialog = new QuickLoginDialog(getContext(), mLoginListener);
        quickLoginDialog.show();

        MainThread.runLater(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 200);
    }

    /**
     * Hook for subclasses; the base ignores the code.
     */
    protected void onGetSmsCodeDone(String code){

    }

    @Override
    public void onBackPressed() {
        // Because the dialog is cancelable, super dismisses it; the listener then gets an empty
        // error string.
        super.onBackPressed();
        if (mLoginListener != null) {
            mLoginListener.onLoginError("");
        }
    }

    private void doLogin(String account, String smscode, String pwd){
        LoginRequest request=new LoginRequest(account,smscode,pwd);
        request.doRequest(new HttpQueryCallBack<Account>() {
            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.show(getContext(),"账号登录失败！"+msg);
            }

            @Override
            public void onSuccess(int code, String msg, Account data) {
                // The listener is called before dismiss; unlike BindPhoneDialog and RegistDialog,
                // this path does not store the account in AccountManager.
                ToastUtil.show(getContext(),"恭喜您，登录成功！");
                mLoginListener.onLoginSuccess(data);
                dismiss();
            }
        });
    }
}

/*
 * A cancelable full-screen registration dialog whose RegistView calls back through RegistFeature
 * to register and to request SMS codes. A successful RegistRequest stores the Account in
 * AccountManager and then opens UserInfoDialog. This dialog reports onRegistSuccess and dismisses
 * only after that follow-up dialog either posts or fails. Back dismisses it and reports
 * onRegistError with an empty string.
 */
package com.ixtabex.app.business.account.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import com.app.core.utils.ToastUtil;
import com.app.core.web.base.HttpQueryCallBack;
import com.ixtabex.app.R;
import com.ixtabex.app.business.account.listener.RegistListener;
import com.ixtabex.app.business.account.listener.UserInfoPostListener;
import com.ixtabex.app.business.account.manager.AccountManager;
import com.ixtabex.app.business.account.model.Account;
import com.ixtabex.app.business.account.request.RegistRequest;
import com.ixtabex.app.business.account.request.SmsCodeRequest;
import com.ixtabex.app.business.account.request.SmsType;
import com.ixtabex.app.business.account.ui.Feature.RegistFeature;
import com.ixtabex.app.business.account.ui.view.RegistView;
import com.ixtabex.app.common.widget.dialog.FullScreenDialog;

public class RegistDialog extends FullScreenDialog implements RegistFeature {

    private RegistView mRegistView;
    private final RegistListener mRegistListener;

    public RegistDialog(@NonNull Context context, RegistListener registListener) {
        super(context);
        mRegistListener = registListener;
        setContentView(R.layout.account__regist_dialog);
        setCancelable(true);

        mRegistView = (RegistView) findViewById(R.id.account__regist_dialog__regist);
        mRegistView.setRegistFeature(this);
    }

    @Override
    public void onRegist(String account,String password){
        RegistRequest request=new RegistRequest(account,password);
        request.doRequest(new HttpQueryCallBack<Account>() {
            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.show(getContext(), "账号注册失败!");
            }

            @Override
            public void onSuccess(int code, String msg, Account data) {
                ToastUtil.show(getContext(), "恭喜您,注册成功!");
                AccountManager.get().setAccount(data);
                // Success is not reported yet; the listener waits until the user-info step
                // finishes.
                postUserInfo(data);
            }
        });
    }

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
                // The returned code is pushed into the form.
                mRegistView.setSmsCode(data);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mRegistListener != null) {
            mRegistListener.onRegistError("");
        }
    }

    private void postUserInfo(final Account account) {
        UserInfoDialog userInfoDialog = new UserInfoDialog(getContext(), new UserInfoPostListener() {

            @Override
            public void onUserInfoPostSuccess(Account data) {
                // The updated account replaces the one stored at registration before it is
                // reported.
                AccountManager.get().setAccount(data);
                mRegistListener.onRegistSuccess(data);
                dismiss();
            }

            @Override
            public void onUserInfoPostError(String errorString) {
                // A failed info post still counts as a successful registration, reported with the
                // account returned by registration.
                mRegistListener.onRegistSuccess(account);
                dismiss();
            }
        });
        userInfoDialog.show();
    }

}

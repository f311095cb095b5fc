/*
 * A non-cancelable full-screen dialog that links a phone number to the account named by a site and
 * an open ID. The user enters a phone number and taps the countdown view to request an SMS code
 * for that number and site. They then submit with the bind button or the keyboard action on the
 * code field, and both go through doBind, which checks the inputs before sending BindPhoneRequest.
 * A successful bind stores the returned Account in AccountManager, closes the dialog and reports
 * onLoginSuccess, while back reports onLoginError.
 */
package com.ixtabex.app.business.account.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.app.core.ui.common.UiUtils;
import com.app.core.ui.drawable.RoundRectDrawable;
import com.app.core.utils.PubFunUtil;
import com.app.core.utils.ToastUtil;
import com.app.core.web.base.HttpQueryCallBack;
import com.ixtabex.app.R;
import com.ixtabex.app.business.account.listener.LoginListener;
import com.ixtabex.app.business.account.manager.AccountManager;
import com.ixtabex.app.business.account.model.Account;
import com.ixtabex.app.business.account.request.BindPhoneRequest;
import com.ixtabex.app.business.account.request.SmsCodeRequest;
import com.ixtabex.app.business.personal.view.TimeCountView;
import com.ixtabex.app.common.widget.dialog.FullScreenDialog;
import com.ixtabex.app.common.widget.view.ComplexTextEdit;

public class BindPhoneDialog extends FullScreenDialog {

    /**
     * Both identifiers go unchanged into BindPhoneRequest, and mSite also goes into
     * SmsCodeRequest.
     */
    private final String mSite;
    private final String mOpenId;

    private final LoginListener mLoginListener;

    private ComplexTextEdit mPhoneEdit;
    private ComplexTextEdit mSmsCodeEdit;
    private TimeCountView mTimeCountView;

    public BindPhoneDialog(@NonNull Context context, String site, String openid, LoginListener loginListener) {
        super(context);

        // Only the overridden onBackPressed or a successful bind closes this dialog.
        setCancelable(false);

        mLoginListener = loginListener;
        mOpenId = openid;
        mSite = site;

        setContentView(R.layout.account__bindphone_view);

        mPhoneEdit = (ComplexTextEdit) findViewById(R.id.account__bindphone_view__phone);
        mSmsCodeEdit = (ComplexTextEdit) findViewById(R.id.account__bindphone_view__smscode);

        mPhoneEdit.setTextEditInputType(android.text.InputType.TYPE_CLASS_PHONE);
        // Caps the phone field at 11 characters; the format is checked later by
        // PubFunUtil.isMobileNO.
        mPhoneEdit.setTextEditFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        mPhoneEdit.init(R.mipmap.account__login_shouji, getContext().getResources().getString(R.string.account__pre_phone), "", getContext().getResources().getString(R.string.account__hint_phone));
        mSmsCodeEdit.init(R.mipmap.account__login_yanzhengma, "", "", "请输入验证码!");

        mSmsCodeEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An empty code returns true, so the action counts as handled and no bind is
                // tried.
                if (TextUtils.isEmpty(mSmsCodeEdit.getValue())) {
                    ToastUtil.show(getContext(), "请输入验证码!");
                    return true;
                }
                // Enter is matched only on ACTION_DOWN, so a hardware key press, which also sends
                // ACTION_UP, binds once rather than twice; returning false lets default handling
                // continue.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        (null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    doBind();
                }
                return false;
            }
        });

        mTimeCountView = (TimeCountView) findViewById(R.id.account__bindphone_view__sms_get);
        mTimeCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus moves to the code field only when onGetSmsCode accepted the phone and sent
                // a request.
                if (onGetSmsCode()) {
                    mSmsCodeEdit.setFocus();
                }
            }
        });

        // 10 dp is converted to pixels and used as both corner radii, with a stroke width of 0.
        setViewRoundBackground(R.id.account__bindphone_view__bind,
                UiUtils.dip2px(context, 10),
                R.color.color__363636, 0);
        findViewById(R.id.account__bindphone_view__bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBind();
            }
        });
    }

    /**
     * Checks the phone first and then the code, stopping at the first failure with a toast, so the
     * request is sent only when both pass.
     */
    private void doBind() {
        final String phone = mPhoneEdit.getValue();
        if (!PubFunUtil.isMobileNO(phone)) {
            ToastUtil.show(getContext(), "请输入正确的手机号!");
            return;
        }

        String smscode = mSmsCodeEdit.getValue();
        if (TextUtils.isEmpty(smscode)) {
            ToastUtil.show(getContext(), "请输入验证码!");
            return;
        }

        BindPhoneRequest request = new BindPhoneRequest(mSite, mOpenId, phone, smscode);
        request.doRequest(new HttpQueryCallBack<Account>() {
            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.show(getContext(), "手机号绑定失败!");
            }

            @Override
            public void onSuccess(int code, String msg, Account data) {
                ToastUtil.show(getContext(), "手机号绑定成功!");
                // The account is stored before the dialog is dismissed and the listener is called,
                // so the listener can already read it through AccountManager.
                AccountManager.get().setAccount(data);
                dismiss();
                if (mLoginListener != null) {
                    mLoginListener.onLoginSuccess(data);
                }
            }
        });
    }

    /**
     * Builds a RoundRectDrawable with equal x and y radii and a color resolved from the resource
     * ID, and sets it as the view's background.
     */
    private void setViewRoundBackground(int id, int corner, int colorId, int strokeWidth) {
        View view = findViewById(id);
        RoundRectDrawable background = new RoundRectDrawable(corner, corner,
                getContext().getResources().getColor(colorId));
        background.setStrokeWidth(strokeWidth);
        view.setBackgroundDrawable(background);
    }

    /**
     * Returns false without any request when the phone fails isMobileNO. Otherwise it starts the
     * countdown before sending, and returns true at once, before any reply arrives.
     */
    public boolean onGetSmsCode() {
        final String phone = mPhoneEdit.getValue();
        if (!PubFunUtil.isMobileNO(phone)) {
            ToastUtil.show(getContext(), "请输入正确的手机号!");
            return false;
        }

        mTimeCountView.startTimeCountDown();
        SmsCodeRequest request = new SmsCodeRequest(phone, mSite);
        request.doRequest(new HttpQueryCallBack<String>() {
            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.show(getContext(), "验证码已发送!");
            }

            @Override
            public void onSuccess(int code, String msg, String data) {
                ToastUtil.show(getContext(), "验证码已发送!");
                // The code returned by the server is written straight into the code field.
                mSmsCodeEdit.setValue(data);
            }
        });
        return true;
    }

    @Override
    public void onBackPressed() {
        // Not cancelable otherwise; back closes it so the caller's state matches the error.
        dismiss();
        if (mLoginListener != null) {
            mLoginListener.onLoginError("");
        }
    }
}

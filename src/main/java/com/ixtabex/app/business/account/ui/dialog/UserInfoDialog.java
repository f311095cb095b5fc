/*
 * Collects a nickname in a one-field dialog, checks it locally, then posts it with
 * UserInfoPostRequest. Every way out reports to the listener: success passes the returned account,
 * a server failure passes its message, and Back passes an empty message. Failed local checks only
 * show a toast and keep the dialog open.
 */
package com.ixtabex.app.business.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.app.core.ui.common.UiUtils;
import com.app.core.utils.ToastUtil;
import com.app.core.web.base.HttpQueryCallBack;
import com.ixtabex.app.R;
import com.ixtabex.app.business.account.listener.UserInfoPostListener;
import com.ixtabex.app.business.account.model.Account;
import com.ixtabex.app.business.account.request.UserInfoPostRequest;
import com.ixtabex.app.common.utils.StringUtils;
import com.ixtabex.app.common.widget.view.ComplexTextEdit;

/**
 * 注册后设置昵称，提交到服务器。
 */
public class UserInfoDialog extends Dialog {

    /**
     * Must not be null: each of the three exits calls it without a check.
     */
    private final UserInfoPostListener mUserInfoPostListener;
    private final ComplexTextEdit mNickNameEdit;

    public UserInfoDialog(Context context, UserInfoPostListener userInfoPostListener) {
        super(context, android.R.style.Theme_Holo_Light_Dialog);
        mUserInfoPostListener = userInfoPostListener;
        setTitle("设置昵称");

        int padding = UiUtils.dip2px(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        mNickNameEdit = new ComplexTextEdit(context, null);
        mNickNameEdit.setId(R.id.account__userinfo_dialog__nickname);
        mNickNameEdit.init(-1, "昵称", "", "请设置昵称");
        root.addView(mNickNameEdit);
        Button okView = new Button(context);
        okView.setText("确定");
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postUserInfo();
            }
        });
        root.addView(okView);
        setContentView(root);
    }

    private void postUserInfo() {
        String nickname = mNickNameEdit.getValue();
        // Emptiness is checked before the character rule so each case gets its own message.
        if (nickname.length() == 0) {
            ToastUtil.show(getContext(), "请输入昵称!");
            return;
        }
        if (!StringUtils.isNickRule(nickname)) {
            ToastUtil.show(getContext(), "昵称只能包含汉字、字母、数字、-和_!");
            return;
        }

        UserInfoPostRequest request = new UserInfoPostRequest(nickname);
        request.doRequest(new HttpQueryCallBack<Account>() {
            @Override
            public void onFailure(int code, String msg) {
                // A server failure also closes the dialog, so the user cannot retry here; the
                // caller gets the server message.
                ToastUtil.show(getContext(), "昵称设置失败!");
                dismiss();
                mUserInfoPostListener.onUserInfoPostError(msg);
            }

            @Override
            public void onSuccess(int code, String msg, Account data) {
                dismiss();
                mUserInfoPostListener.onUserInfoPostSuccess(data);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back counts as failure with an empty message, so the caller also hears of a cancelled
        // dialog.
        super.onBackPressed();
        mUserInfoPostListener.onUserInfoPostError("");
    }
}

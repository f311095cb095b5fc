/*
 * Shows one button per third-party site, and a tap runs the SDK login and then asks the server
 * which account that identity is bound to. A bound identity signs in at once: the account is
 * stored in AccountManager, and the activity closes and notifies the static mLoginListener. An
 * unbound one (server code 404) opens BindPhoneDialog instead, and its success ends the same way
 * through done.
 */
package com.ixtabex.app.business.account.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.app.core.ui.common.UiUtils;
import com.app.core.utils.ToastUtil;
import com.app.core.web.base.HttpQueryCallBack;
import com.ixtabex.app.business.account.listener.LoginListener;
import com.ixtabex.app.business.account.manager.AccountManager;
import com.ixtabex.app.business.account.model.Account;
import com.ixtabex.app.business.account.request.ThirdLoginRequest;
import com.ixtabex.app.business.account.ui.dialog.BindPhoneDialog;
import com.thirdlogin.ThirdLoginSdk;

/**
 * 选择第三方账号登录；没绑定手机号的先绑定。
 */
public class ThirdChooseActivity extends Activity {

    /**
     * Static and set from outside, so it outlives this activity and is only read in done; while it
     * is null the result is only stored.
     */
    public static LoginListener mLoginListener;

    /**
     * SITES and SITE_NAMES are parallel: index i pairs a site key with its label, so both arrays
     * must keep the same length and order.
     */
    private static final String[] SITES = {"qq", "wechat", "weibo"};
    private static final String[] SITE_NAMES = {"QQ", "微信", "微博"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = UiUtils.dip2px(this, 20);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        for (int i = 0; i < SITES.length; i++) {
            // A final copy for each iteration, so each button's listener keeps its own site.
            final String site = SITES[i];
            Button button = new Button(this);
            button.setText(SITE_NAMES[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    login(site);
                }
            });
            root.addView(button);
        }
        setContentView(root);
    }

    private void login(String site) {
        // The SDK reports the site and openid, and those two values identify the third-party
        // account to the server.
        ThirdLoginSdk.login(this, site, new ThirdLoginSdk.Callback() {
            @Override
            public void onComplete(final String site, final String openid) {
                new ThirdLoginRequest(site, openid).doRequest(new HttpQueryCallBack<Account>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        // Unbound is not an error here; it sends the user to bind a phone instead
                        // of showing a toast.
                        if (code == ThirdLoginRequest.CODE_UNBOUND) {
                            bindPhone(site, openid);
                        } else {
                            ToastUtil.show(ThirdChooseActivity.this, "账号登录失败！" + msg);
                        }
                    }

                    @Override
                    public void onSuccess(int code, String msg, Account data) {
                        ToastUtil.show(ThirdChooseActivity.this, "恭喜您，登录成功！");
                        // The account is stored before done, so the listener sees it already in
                        // AccountManager.
                        AccountManager.get().setAccount(data);
                        done(data);
                    }
                });
            }
        });
    }

    private void bindPhone(String site, String openid) {
        // Only success is handled; after a failed bind the activity stays open for another choice.
        new BindPhoneDialog(this, site, openid, new LoginListener() {
            @Override
            public void onLoginSuccess(Account account) {
                done(account);
            }

            @Override
            public void onLoginError(String error) {
            }
        }).show();
    }

    private void done(Account account) {
        // finish only schedules teardown, so the listener still runs after it.
        finish();
        if (mLoginListener != null) {
            mLoginListener.onLoginSuccess(account);
        }
    }
}

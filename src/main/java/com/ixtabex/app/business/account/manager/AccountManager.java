/*
 * Holds one process-wide account and persists only its token. queryAccount turns a stored token
 * into an account through AccountQueryRequest. It falls back to a QuickLoginDialog when no token
 * is stored or the server refuses the token. Every success path goes through setAccount, which
 * updates both the account in memory and the stored token, before the listener is told.
 */
package com.ixtabex.app.business.account.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.core.web.base.HttpQueryCallBack;
import com.ixtabex.app.App;
import com.ixtabex.app.business.account.listener.AccountQueryListener;
import com.ixtabex.app.business.account.listener.LoginListener;
import com.ixtabex.app.business.account.model.Account;
import com.ixtabex.app.business.account.request.AccountQueryRequest;
import com.ixtabex.app.business.account.ui.dialog.QuickLoginDialog;
import com.ixtabex.app.common.utils.StringUtils;

/**
 * The signed-in account of this run; only its token is kept in SharedPreferences across starts.
 */
public class AccountManager {

    private static final AccountManager sInstance = new AccountManager();

    public static AccountManager get() {
        return sInstance;
    }

    private SharedPreferences prefs() {
        // Uses the Application from App.getInstance, so it only works after App.onCreate has run.
        return App.getInstance().getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    private Account mAccount;

    /**
     * 本次运行的账号：登录或 queryAccount 之前为 null。
     */
    public Account getAccount() {
        return mAccount;
    }

    public void setAccount(Account account) {
        mAccount = account;
        // A null account stores a null token, which SharedPreferences treats as removing the key,
        // so the next queryAccount goes straight to login.
        prefs().edit().putString("token", account == null ? null : account.getToken()).apply();
    }

    /**
     * 有 token 时向服务器查询账号；没有或 token 失效时弹出登录框，登录后再回调。
     */
    public void queryAccount(final Context context, final AccountQueryListener listener) {
        String token = prefs().getString("token", null);
        if (StringUtils.isEmpty(token)) {
            showLogin(context, listener);
            return;
        }
        new AccountQueryRequest(token).doRequest(new HttpQueryCallBack<Account>() {
            @Override
            public void onSuccess(int code, String msg, Account data) {
                setAccount(data);
                listener.onAccountQueryOk(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (code == AccountQueryRequest.CODE_TOKEN_REFUSED) {
                    setAccount(null);
                    showLogin(context, listener);
                } else {
                    // Other failures keep the stored token and report the account held in memory,
                    // which is null if none was set in this run.
                    listener.onAccountQueryError(mAccount, msg);
                }
            }
        });
    }

    private void showLogin(Context context, final AccountQueryListener listener) {
        new QuickLoginDialog(context, new LoginListener() {
            @Override
            public void onLoginSuccess(Account account) {
                setAccount(account);
                listener.onAccountQueryOk(account);
            }

            @Override
            public void onLoginError(String error) {
                listener.onAccountQueryError(null, error);
            }
        }).show();
    }
}

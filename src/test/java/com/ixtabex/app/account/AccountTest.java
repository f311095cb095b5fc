/*
 * Drives the sign-in flows through SafariActivity's dialogs against the API server. The flows are
 * SMS-code login, password login after a refused stored token, registration followed by a
 * nickname, third-party login with phone binding, and restoring the account from a stored token.
 * Most flows start at openLogin, which taps the upload icon on the 小视频 tab while signed out and
 * waits for QuickLoginDialog. Dialogs are read through ShadowDialog's latest dialog and toasts
 * through ShadowToast. call() sends requests directly to sign in or read SMS codes, and the last
 * two tests check phone and nickname rules locally and on the server.
 */
package com.ixtabex.app.account;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.app.core.utils.PubFunUtil;
import com.app.core.web.WebRequest;
import com.app.core.web.base.HttpQueryCallBack;
import com.ixtabex.app.AppTestCase;
import com.ixtabex.app.TestApp;
import com.ixtabex.app.R;
import com.ixtabex.app.business.account.manager.AccountManager;
import com.ixtabex.app.business.account.model.Account;
import com.ixtabex.app.business.account.request.LoginRequest;
import com.ixtabex.app.business.account.request.RegistRequest;
import com.ixtabex.app.business.account.request.SmsCodeRequest;
import com.ixtabex.app.business.account.request.SmsType;
import com.ixtabex.app.business.account.ui.activity.ThirdChooseActivity;
import com.ixtabex.app.business.account.ui.dialog.BindPhoneDialog;
import com.ixtabex.app.business.account.ui.dialog.PwdLoginDialog;
import com.ixtabex.app.business.account.ui.dialog.QuickLoginDialog;
import com.ixtabex.app.business.account.ui.dialog.RegistDialog;
import com.ixtabex.app.business.account.ui.dialog.UserInfoDialog;
import com.ixtabex.app.business.personal.activity.PersonalActivity;
import com.ixtabex.app.business.safari.activity.SafariActivity;
import com.ixtabex.app.common.utils.StringUtils;
import com.ixtabex.app.common.widget.view.ComplexTextEdit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestCase {

    private SafariActivity mActivity;

    /** Starts the app, opens the 小视频 tab and taps its upload icon: nobody is signed in. */
    private View openLogin() throws Exception {
        // Kept in a field because tests read the intents this activity starts after the login
        // dialogs close.
        mActivity = Robolectric.buildActivity(SafariActivity.class).setup().get();
        clickText(mActivity.getWindow().getDecorView(), "小视频");
        // The upload icon exists only once the tab's page is built, so its id is awaited before
        // the click.
        await(() -> mActivity.findViewById(R.id.upload_my_small_video) != null);
        mActivity.findViewById(R.id.upload_my_small_video).performClick();
        return latest(QuickLoginDialog.class);
    }

    private static String value(View root, int id) {
        return ((ComplexTextEdit) root.findViewById(id)).getValue();
    }

    private static void awaitToast(String text) throws Exception {
        // Only the latest toast counts, and it must equal text exactly; earlier toasts with the
        // same text do not satisfy the wait.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static View latest(Class<? extends Dialog> cls) throws Exception {
        // Requires the latest dialog to be of that class and still showing, so a replaced or
        // dismissed dialog does not match. It returns the decor view so form fields can be found
        // by id.
        await(() -> cls.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Sends the request, waits and answers {code, data or msg}. */
    private static Object[] call(WebRequest request) throws Exception {
        // Both callbacks fill the same slots, so callers tell success from failure by the code
        // alone, for example 200 against 401.
        Object[] r = new Object[2];
        request.doRequest(new HttpQueryCallBack<Object>() {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                r[0] = code;
                r[1] = data;
            }

            @Override
            public void onFailure(int code, String msg) {
                r[0] = code;
                r[1] = msg;
            }
        });
        await(() -> r[0] != null);
        return r;
    }

    /** The SMS the phone would receive. */
    private static String smsCode(String phone) throws Exception {
        // Index 1 holds the success data, here the code text; on a refusal it would hold the
        // message instead.
        return (String) call(new SmsCodeRequest(phone, SmsType.LOGIN))[1];
    }

    private static String phone() {
        Account account = AccountManager.get().getAccount();
        // Null while nobody is signed in, which lets the tests check that a failed login left no
        // account.
        return account == null ? null : account.getPhone();
    }

    @Test
    public void signInWithSmsCode() throws Exception {
        View d = openLogin();
        set(d, R.id.account__form_view__phone, "1380000");
        clickText(d, "获取验证码");
        // A seven-digit number fails the local phone check before any request, so the toast is
        // already there after the click and needs no wait.
        assertEquals("请输入正确的手机号!", ShadowToast.getTextOfLatestToast());
        set(d, R.id.account__form_view__phone, "13800000001");
        clickText(d, "获取验证码");
        awaitToast("验证码已发送!");
        set(d, R.id.account__form_view__smscode, "000000");
        clickText(d, "登录");
        // A wrong code is refused by the server, and no account is stored.
        awaitToast("账号登录失败！验证码错误");
        assertNull(phone());
        set(d, R.id.account__form_view__smscode, smsCode("13800000001"));
        clickText(d, "登录");
        // signed in, the upload goes on: a non-member is told to buy membership
        awaitToast("请先购买蔓会员");
        // The account now holds the phone that signed in with the code fetched through smsCode.
        assertEquals("13800000001", phone());
    }

    private static Account signIn() throws Exception {
        // Password login for 13900000002 with an empty code and password 123456; the success data
        // is the Account.
        return (Account) call(new LoginRequest("13900000002", "", "123456"))[1];
    }

    @Test
    public void refusedTokenAsksToSignInAgain() throws Exception {
        // signed in, then elsewhere: after a restart the stored token is refused
        AccountManager.get().setAccount(signIn());
        // The second login's result is thrown away; only the first account, with its token, is
        // kept by AccountManager.
        signIn();
        // Drops the in-memory account, so the app must use the stored token, which is refused, and
        // openLogin still ends at the login dialog.
        TestApp.newRun();
        clickText(openLogin(), "密码登录");
        View d = latest(PwdLoginDialog.class);
        set(d, R.id.account__form_view__phone, "13900000002");
        set(d, R.id.account__form_view__pwd, "654321");
        clickText(d, "登录");
        // A wrong password is refused with a toast, and the dialog stays open for the second try.
        awaitToast("账号登录失败！账号或密码错误");
        set(d, R.id.account__form_view__pwd, "123456");
        clickText(d, "登录");
        // a member goes on to the upload page
        await(() -> AccountManager.get().getAccount() != null);
        // Takes the first unconsumed intent SafariActivity started; after a member signs in, that
        // intent is PersonalActivity.
        Intent next = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(PersonalActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AccountManager.get().getAccount().isVip());
    }

    @Test
    public void registerThenNickname() throws Exception {
        clickText(openLogin(), "注册账号");
        View d = latest(RegistDialog.class);
        set(d, R.id.account__form_view__phone, "13700000003");
        clickText(d, "获取验证码");
        // The code field fills itself after the request, so the test waits for six characters
        // instead of typing a code.
        await(() -> value(d, R.id.account__form_view__smscode).length() == 6);
        set(d, R.id.account__form_view__pwd, "abc123");
        clickText(d, "注册");
        View u = latest(UserInfoDialog.class);
        set(u, R.id.account__userinfo_dialog__nickname, "新人 01");
        clickText(u, "确定");
        // The space fails StringUtils.isNickRule, so the toast shows at once; "新人_01" passes
        // because '_' is allowed.
        assertEquals("昵称只能包含汉字、字母、数字、-和_!", ShadowToast.getTextOfLatestToast());
        set(u, R.id.account__userinfo_dialog__nickname, "新人_01");
        clickText(u, "确定");
        awaitToast("请先购买蔓会员");
        assertEquals("新人_01", AccountManager.get().getAccount().getMyNickName());
        assertEquals("13700000003", phone());
        // A fresh password login for the new phone answers 200, so registration stored the
        // password "abc123".
        assertEquals(200, call(new LoginRequest("13700000003", "", "abc123"))[0]);
    }

    @Test
    public void thirdPartySignInBindsPhoneOnce() throws Exception {
        clickText(openLogin(), "第三方登录");
        // The third-party button started ThirdChooseActivity; Robolectric does not launch started
        // activities, so the test builds it from that intent.
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        ThirdChooseActivity third = Robolectric.buildActivity(ThirdChooseActivity.class, intent).setup().get();
        clickText(third.getWindow().getDecorView(), "微信");
        View b = latest(BindPhoneDialog.class);
        set(b, R.id.account__bindphone_view__phone, "13900000002");
        clickText(b, "获取验证码");
        await(() -> value(b, R.id.account__bindphone_view__smscode).length() == 6);
        // Binding ends with the choose activity finishing, the account holding the bound phone,
        // and PersonalActivity started from SafariActivity.
        clickText(b, "绑定");
        await(() -> third.isFinishing() && "13900000002".equals(phone()));
        assertTrue(shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName().endsWith("PersonalActivity"));

        // Signs out in memory only; the same third-party login must then finish without showing
        // BindPhoneDialog again, because the phone is already bound.
        AccountManager.get().setAccount(null);
        ThirdChooseActivity again = Robolectric.buildActivity(ThirdChooseActivity.class, intent).setup().get();
        clickText(again.getWindow().getDecorView(), "微信");
        await(() -> again.isFinishing() && "13900000002".equals(phone()));
        // Passes when no dialog was ever shown or the latest one is closed.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void storedTokenBringsAccountBackAfterRestart() throws Exception {
        AccountManager.get().setAccount(signIn());
        // The account is dropped from memory, leaving only its stored token to restore it.
        TestApp.newRun();
        SafariActivity activity = Robolectric.buildActivity(SafariActivity.class).setup().get();
        clickText(activity.getWindow().getDecorView(), "小视频");
        activity.findViewById(R.id.upload_my_small_video).performClick();
        // The upload click must start an activity directly, with no login dialog, because the
        // stored token brought the account back.
        await(() -> shadowOf(activity).getNextStartedActivity() != null);
        assertEquals("会员小李", AccountManager.get().getAccount().getMyNickName());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void phoneAndNickRules() {
        assertTrue(PubFunUtil.isMobileNO("13800000001"));
        // A second digit of 2 fails, ten digits fail, and null gives false rather than an
        // exception.
        assertFalse(PubFunUtil.isMobileNO("12800000001"));
        assertFalse(PubFunUtil.isMobileNO("1380000000"));
        assertFalse(PubFunUtil.isMobileNO(null));
        assertTrue(StringUtils.isNickRule("影迷_a-9"));
        // A space and "!" are rejected, while Chinese characters, letters, digits, '_' and '-'
        // pass.
        assertFalse(StringUtils.isNickRule("a b"));
        assertFalse(StringUtils.isNickRule("昵称!"));
    }

    @Test
    public void serverChecksCodes() throws Exception {
        // The server itself rejects a four-digit phone with 400, without relying on the app's
        // local check.
        assertEquals(400, call(new SmsCodeRequest("1234", SmsType.LOGIN))[0]);
        String code = smsCode("13700000004");
        // a code only signs in the phone it was sent to, and only once
        assertEquals(401, call(new LoginRequest("13700000005", code, ""))[0]);
        // The code signs in 13700000004 once; the same code sent again is refused with 401.
        assertEquals(200, call(new LoginRequest("13700000004", code, ""))[0]);
        assertEquals(401, call(new LoginRequest("13700000004", code, ""))[0]);
        assertEquals(409, call(new RegistRequest("13800000001", "abc"))[0]);
    }
}

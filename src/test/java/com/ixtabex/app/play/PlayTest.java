/*
 * Robolectric tests for how the app starts and drives video playback. Each test takes a video,
 * channel or play method from the fake server's seed JSON and turns it into an app model with
 * Gson, after putting the server's URL in place of {base}. It may sign a seeded account in, then
 * calls PlayerAssistant or clicks a row from a freshly set-up SafariActivity. The intent that was
 * started is read back through next() and built into the player or purchase activity. Its WebView,
 * dialogs, toasts, cookies and orientation are then checked through Robolectric shadows. After
 * each test, unpay clears the PayAgent paid flag so one test's purchase cannot leak into the next.
 */
package com.ixtabex.app.play;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixtabex.app.AppTestCase;
import com.ixtabex.app.R;
import com.ixtabex.app.business.account.manager.AccountManager;
import com.ixtabex.app.business.account.model.Account;
import com.ixtabex.app.business.account.ui.dialog.QuickLoginDialog;
import com.ixtabex.app.business.common.tool.PlayerAssistant;
import com.ixtabex.app.business.common.ui.activity.*;
import com.ixtabex.app.business.home.model.*;
import com.ixtabex.app.business.home.ui.activity.VideoListActivity;
import com.ixtabex.app.business.personal.activity.*;
import com.ixtabex.app.business.safari.activity.SafariActivity;
import com.ixtabex.app.business.splash.model.SitePlayMethod;
import com.ixtabex.app.common.utils.WebViewUtils;
import com.pay.sdk.PayAgent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PlayTest extends AppTestCase {

    // finish() would System.exit
    public static class NoExitHtmlPlayer extends VideoPlayerHtmlActivity {
        /**
         * Set in place of finishing, so a test can wait on it once the player gives up;
         * super.finish() is never called, so the activity stays alive.
         */
        boolean closed;

        @Override
        public void finish() {
            closed = true;
        }
    }

    /**
     * One Gson instance parses both seed records and accounts.
     */
    private final Gson mGson = new Gson();

    /**
     * Runs after every test, because membersOnlyVideoIsBoughtThenPlays turns PayAgent's
     * class-level paid flag on.
     */
    @After
    public void unpay() {
        PayAgent.setPaidForTest(false);
    }

    /**
     * Returns the seed JsonObject itself, not a copy, so counters the server later writes onto it
     * are visible here; returns null when no record matches.
     */
    private JsonObject seed(String list, String id) {
        for (JsonElement e : server.seed.getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            // Records that carry an id are matched on it; play-method records have no id and are
            // matched on their site value instead.
            if (id.equals(o.get(o.has("id") ? "id" : "site").getAsString())) {
                return o;
            }
        }
        return null;
    }

    /**
     * Replaces every {base} before parsing, so '{base}/site/x/9.html' becomes the running server's
     * URL followed by /site/x/9.html.
     */
    private <T> T model(String json, Class<T> cls) {
        return mGson.fromJson(json.replace("{base}", server.baseUrl()), cls);
    }

    /**
     * Fails with a NullPointerException if the id is not in the videos seed, since seed then
     * returns null.
     */
    private Video video(String id) {
        return model(seed("videos", id).toString(), Video.class);
    }

    /**
     * Writes the token 'token'+index onto the seed user itself and makes that user the current
     * account; the same object is returned so a test can watch server-side fields such as views or
     * vip appear on it.
     */
    private JsonObject signIn(int index) {
        JsonObject user = server.users.get(index);
        user.addProperty("token", "token" + index);
        AccountManager.get().setAccount(mGson.fromJson(user, Account.class));
        return user;
    }

    /**
     * Compares the component's class name, so it only works for explicit intents.
     */
    private static void assertClass(Class<?> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    /**
     * A created, started and resumed SafariActivity, used as the activity that launches players.
     */
    private SafariActivity home() {
        return Robolectric.buildActivity(SafariActivity.class).setup().get();
    }

    /**
     * PlayerAssistant chooses the target activity; the intent it started from `from` is returned
     * for building that activity.
     */
    private Intent play(Activity from, Video video) throws Exception {
        PlayerAssistant.playVideo(from, video);
        return next(from);
    }

    /**
     * Video 101 has a site play method, so VideoPlayerActivity loads its URL with that method's
     * user agent and cookie and shows a loading dialog.
     */
    @Test
    public void videoPlaysWithSiteMethod() throws Exception {
        JsonObject user = signIn(0);
        Video video = video("101");
        Intent intent = play(home(), video);
        assertClass(VideoPlayerActivity.class, intent);
        Activity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        WebView web = player.findViewById(R.id.video_play_webview);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(video.getUrl(), shadow.getLastLoadedUrl());
        assertEquals("Mozilla/5.0 (iPhone) youku-stand-in", web.getSettings().getUserAgentString());
        assertEquals("cna=youku-1", CookieManager.getInstance().getCookie("http://v.youku.com/"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // When the page finishes, the method's script runs, the dialog is dismissed and the play
        // is reported; the server records it on both the video and the user.
        shadow.getWebViewClient().onPageFinished(web, video.getUrl());
        assertEquals("javascript:document.title='youku';", shadow.getLastLoadedUrl());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        JsonObject seeded = seed("videos", "101");
        // The report is sent in the background, so the counters are awaited rather than checked at
        // once.
        await(() -> seeded.has("plays") && user.has("views"));
        assertEquals(1, seeded.get("plays").getAsInt());
        assertEquals(1, user.getAsJsonObject("views").get("101").getAsInt());

        // A link to another site is swallowed (true is returned and the last load stays the
        // script), while a link on the same site loads in this WebView.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl() + "/site/v.qq.com/102.html"));
        assertEquals("javascript:document.title='youku';", shadow.getLastLoadedUrl());
        String link = server.baseUrl() + "/site/v.youku.com/105.html";
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, link);
        assertEquals(link, shadow.getLastLoadedUrl());

        View title = player.findViewById(R.id.ll_site_video_title);
        // One-element array so the lambda can record that the custom view callback ran.
        boolean[] hidden = new boolean[1];
        // Entering fullscreen forces landscape, hides the title bar and shows the fullscreen
        // container; hiding it calls the callback and restores portrait and the title.
        shadow.getWebChromeClient().onShowCustomView(new View(player), () -> hidden[0] = true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        assertEquals(View.GONE, title.getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.video_play_fullscreen).getVisibility());
        shadow.getWebChromeClient().onHideCustomView();
        assertTrue(hidden[0]);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertEquals(View.VISIBLE, title.getVisibility());
    }

    /**
     * Video 107 goes to VideoPlayerHtmlActivity, which fetches the page itself and passes the body
     * to loadDataWithBaseURL with the video URL as base; the await covers that background fetch.
     */
    @Test
    public void fetchFirstSitePlaysThePageBody() throws Exception {
        SafariActivity home = home();
        Video video = video("107");
        Intent intent = play(home, video);
        assertClass(VideoPlayerHtmlActivity.class, intent);
        Activity player = Robolectric.buildActivity(VideoPlayerHtmlActivity.class, intent).setup().get();
        ShadowWebView shadow = shadowOf((WebView) player.findViewById(R.id.video_play_webview));
        await(() -> shadow.getLastLoadDataWithBaseURL() != null);
        assertEquals(video.getUrl(), shadow.getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(shadow.getLastLoadDataWithBaseURL().data.contains("流浪地球"));
        assertEquals("uid=le-1", CookieManager.getInstance().getCookie("http://www.le.com/"));

        // The server has no page for this video, so the player toasts 播放失败 and finishes; setClass
        // swaps in NoExitHtmlPlayer so finishing only sets closed.
        Video missing = model("{id:'999',name:'无',url:'{base}/site/www.le.com/999.html'}", Video.class);
        intent = play(home, missing).setClass(home, NoExitHtmlPlayer.class);
        NoExitHtmlPlayer failed = Robolectric.buildActivity(NoExitHtmlPlayer.class, intent).setup().get();
        await(() -> failed.closed);
        assertEquals("播放失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * checkEpisodes on series 201 shows one chooser item per episode; clicking index 1, 第2集,
     * starts the player with URL 201_2.html.
     */
    @Test
    public void seriesPlaysTheChosenEpisode() throws Exception {
        SafariActivity home = home();
        PlayerAssistant.checkEpisodes(home, video("201"), false);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new CharSequence[]{"第1集", "第2集", "第3集"}, shadowOf(chooser).getItems());
        shadowOf(chooser).clickOnItem(1);
        Intent intent = next(home);
        assertClass(VideoPlayerActivity.class, intent);
        assertEquals(server.baseUrl() + "/site/v.youku.com/201_2.html", intent.getStringExtra("url"));
    }

    @Test
    public void membersOnlyVideoIsBoughtThenPlays() throws Exception {
        JsonObject user = signIn(0);
        Bundle extras = new Bundle();
        // The list activity is set up on channel 1 only so that it can also receive the purchase
        // result at the end.
        extras.putSerializable("Channel", model(seed("channels", "1").toString(), Channel.class));
        extras.putString("Category", "全部");
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class).putExtras(extras)).setup().get();
        // a members-only row on the first channel page
        SafariActivity home = home();
        // A non-vip user clicking the members-only row gets MemberActivity started for result with
        // request code 100; the extra getNextStartedActivity drops one more recorded start so
        // later next() calls only see starts made after the purchase.
        clickRow(home.getWindow().getDecorView(), "让子弹飞");
        ShadowActivity.IntentForResult buy = shadowOf(home).getNextStartedActivityForResult();
        assertClass(MemberActivity.class, buy.intent);
        assertEquals(100, buy.requestCode);
        shadowOf(home).getNextStartedActivity();

        MemberActivity member = Robolectric.buildActivity(MemberActivity.class, buy.intent).setup().get();
        View root = member.getWindow().getDecorView();
        // While PayAgent is unpaid, buying ends with the 支付未完成 toast and both the local account
        // and the server user stay non-vip.
        clickText(root, "购买");
        await(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AccountManager.get().getAccount().isVip());
        assertFalse(user.get("vip").getAsBoolean());

        // Once paid, buying marks both as vip and the screen finishes with RESULT_OK.
        PayAgent.setPaidForTest(true);
        clickText(root, "购买");
        await(member::isFinishing);
        assertTrue(AccountManager.get().getAccount().isVip());
        assertTrue(user.get("vip").getAsBoolean());
        assertEquals(Activity.RESULT_OK, shadowOf(member).getResultCode());

        // Both launchers react the same way: RESULT_OK for the purchase request starts the player
        // for the bought video, 109.
        for (Activity from : new Activity[]{home, list}) {
            shadowOf(from).receiveResult(buy.intent, Activity.RESULT_OK, shadowOf(member).getResultIntent());
            Intent intent = next(from);
            assertClass(VideoPlayerActivity.class, intent);
            assertEquals("109", intent.getStringExtra("id"));
        }
    }

    @Test
    public void carouselsOpenPurchaseScreens() throws Exception {
        SafariActivity home = home();
        View root = home.getWindow().getDecorView();
        clickCarousel(root, "开通会员");
        View member = Robolectric.buildActivity(MemberActivity.class, next(home)).setup().get().getWindow().getDecorView();
        await(() -> findText(member, "月度会员") != null && findText(member, "年度会员") != null);
        assertNull(findText(member, "电影包月"));

        clickCarousel(root, "包月套餐");
        View month = Robolectric.buildActivity(BuyMonthActivity.class, next(home)).setup().get().getWindow().getDecorView();
        await(() -> findText(month, "电影包月") != null && findText(month, "¥15.0/月") != null);
        assertNull(findText(month, "月度会员"));
    }

    /**
     * Each try advances the main looper by 500 ms so the carousel can load and scroll until the
     * titled item exists; the click then goes to the title's parent view.
     */
    private static void clickCarousel(View root, String title) throws Exception {
        await(() -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return findText(root, title) != null;
        });
        ((View) findText(root, title).getParent()).performClick();
    }

    /**
     * Clicking the title icon finishes the introduction screen.
     */
    @Test
    public void introductionShowsTheNameAndClosesOnBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoIntroductionActivity.class).putExtra("id", "102").putExtra("name", "大话西游").putExtra("url", video("102").getUrl());
        Activity intro = Robolectric.buildActivity(VideoIntroductionActivity.class, intent).setup().get();
        assertNotNull(findText(intro.getWindow().getDecorView(), "大话西游"));
        intro.findViewById(R.id.iv_site_video_title).performClick();
        assertTrue(intro.isFinishing());
    }

    /**
     * Converting a method's cookies to the cookie-list form and back keeps the single cookie's
     * domain, name and value.
     */
    @Test
    public void cookieListRoundTrip() {
        SitePlayMethod method = model(seed("playMethods", "youku").toString(), SitePlayMethod.class);
        List<ThirdSiteScript> back = WebViewUtils.convertThirdSiteScriptList(WebViewUtils.convertCookiesList(method.getCookies()));
        assertEquals(1, back.size());
        assertEquals("v.youku.com", back.get(0).getDomain());
        assertEquals("cna", back.get(0).getName());
        assertEquals("youku-1", back.get(0).getValue());
    }

    /**
     * The seeded regex accepts the method's own site and rejects another; an empty regex accepts
     * any http or https URL, whatever its case, and rejects other schemes; null is not HTTP.
     */
    @Test
    public void regexAndHttpChecks() {
        String regex = seed("playMethods", "youku").get("regex").getAsString();
        assertTrue(WebViewUtils.isRegexUrl(regex, server.baseUrl() + "/site/v.youku.com/1.html"));
        assertFalse(WebViewUtils.isRegexUrl(regex, server.baseUrl() + "/site/v.qq.com/1.html"));
        assertTrue(WebViewUtils.isRegexUrl("", "HTTPS://any.example/"));
        assertFalse(WebViewUtils.isRegexUrl("", "ftp://any.example/"));
        assertFalse(WebViewUtils.isHttp(null));
    }

    /**
     * A site with no seeded play method still opens VideoPlayerActivity, just without a
     * PLAY_METHOD extra.
     */
    @Test
    public void siteWithoutMethodPlaysPlainly() throws Exception {
        Intent intent = play(home(), model("{id:'9',name:'x',url:'{base}/site/www.sample.org/9.html'}", Video.class));
        assertClass(VideoPlayerActivity.class, intent);
        assertNull(intent.getSerializableExtra("PLAY_METHOD"));
    }

    /**
     * Video 112 is members-only. Signed out, the app shows QuickLoginDialog and starts nothing.
     * Seed user 1 plays it directly, and user 0 only when the last argument is true, the
     * just-bought case.
     */
    @Test
    public void vipAccountOrJustBoughtPlaysMembersOnlyVideo() throws Exception {
        SafariActivity home = home();
        PlayerAssistant.checkEpisodes(home, video("112"), false);
        // Runs pending main-thread work before looking for the login dialog.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof QuickLoginDialog);
        assertNull(shadowOf(home).getNextStartedActivity());
        signIn(1);
        PlayerAssistant.checkEpisodes(home, video("112"), false);
        assertClass(VideoPlayerHtmlActivity.class, next(home));
        signIn(0);
        PlayerAssistant.checkEpisodes(home, video("112"), true);
        assertClass(VideoPlayerHtmlActivity.class, next(home));
    }
}

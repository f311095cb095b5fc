/*
 * Decides whether and how a video plays. checkEpisodes runs the VIP check first: without a cached
 * account it queries one, and a non-VIP account is sent to MemberActivity. Then it offers an
 * episode list or plays directly. playVideo asks the server for the site's play method and
 * startPlayer picks the player activity from it, falling back to defaults when that request fails.
 */
package com.ixtabex.app.business.common.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.app.core.web.base.HttpQueryCallBack;
import com.ixtabex.app.R;
import com.ixtabex.app.business.account.listener.AccountQueryListener;
import com.ixtabex.app.business.account.manager.AccountManager;
import com.ixtabex.app.business.account.model.Account;
import com.ixtabex.app.business.common.ui.activity.VideoPlayerActivity;
import com.ixtabex.app.business.common.ui.activity.VideoPlayerHtmlActivity;
import com.ixtabex.app.business.home.model.Video;
import com.ixtabex.app.business.personal.activity.MemberActivity;
import com.ixtabex.app.business.splash.model.SitePlayMethod;
import com.ixtabex.app.business.splash.request.SitePlayMethodRequest;
import com.ixtabex.app.common.utils.WebViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放助手：会员检查、选集，按网站的播放方式打开播放页。
 */
public class PlayerAssistant {

    /**
     * 购买页的请求码，VideoListActivity、SafariActivity 在 onActivityResult 中据此重新检查。
     */
    public static final int REQUEST_BUY = 100;

    /**
     * 取网站的播放方式后播放；取不到时用默认方式播放。
     */
    public static void playVideo(final Context context, final Video video) {
        // The site name comes from the video's own URL, so each episode is looked up by its own
        // address.
        new SitePlayMethodRequest(WebViewUtils.getSiteName(video.getUrl())).doRequest(new HttpQueryCallBack<SitePlayMethod>() {

            @Override
            public void onSuccess(int code, String msg, SitePlayMethod data) {
                startPlayer(context, video, data);
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed lookup still plays the video, with a null method and so the default
                // player.
                startPlayer(context, video, null);
            }
        });
    }

    private static void startPlayer(Context context, Video video, SitePlayMethod playMethod) {
        // 先取页面源码的网站用 VideoPlayerHtmlActivity
        boolean fetchHtml = playMethod != null && playMethod.isFetchHtml();
        Intent intent = new Intent(context, fetchHtml ? VideoPlayerHtmlActivity.class : VideoPlayerActivity.class);
        intent.putExtra("id", video.getId());
        intent.putExtra("name", video.getName());
        intent.putExtra("url", video.getUrl());
        if (playMethod != null) {
            intent.putExtra("PLAY_METHOD", playMethod);
            // Cookies and the method are only attached when known; players get neither after a
            // failed lookup.
            intent.putStringArrayListExtra("COOKIES", new ArrayList<>(WebViewUtils.convertCookiesList(playMethod.getCookies())));
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context needs a new task, for example when
            // playVideo is reached with an application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 会员视频需会员账号（bought：刚购买过），多集的先选集，再播放。
     */
    public static void checkEpisodes(final Activity activity, final Video video, final boolean bought) {
        // bought skips the check so the call after a purchase does not send the user back to the
        // member page.
        if (video.isVip() && !bought) {
            Account account = AccountManager.get().getAccount();
            if (account == null) {
                // With no cached account the whole check re-runs once a non-null account arrives;
                // a null account or an error ends the flow silently.
                AccountManager.get().queryAccount(activity, new AccountQueryListener() {
                    @Override
                    public void onAccountQueryOk(Account account) {
                        if (account != null) {
                            checkEpisodes(activity, video, bought);
                        }
                    }

                    @Override
                    public void onAccountQueryError(Account account, String errorMsg) {

                    }
                });
                return;
            }
            if (!account.isVip()) {
                Intent intent = new Intent(activity, MemberActivity.class);
                intent.putExtra("BUYTYPE", video);
                // Stops here; whether to play after buying is left to the caller's
                // onActivityResult.
                activity.startActivityForResult(intent, REQUEST_BUY);
                return;
            }
        }
        final List<Video> episodes = video.getEpisodes();
        // Only more than one episode shows the chooser; a null list or a single episode plays the
        // video itself.
        if (episodes != null && episodes.size() > 1) {
            String[] names = new String[episodes.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = episodes.get(i).getName();
            }
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.play__choose_episode)
                    .setItems(names, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Example: with three episodes, tapping the second item plays
                            // episodes.get(1). The chosen episode goes straight to playVideo,
                            // without a VIP check of its own.
                            playVideo(activity, episodes.get(which));
                        }
                    })
                    .show();
        } else {
            playVideo(activity, video);
        }
    }
}

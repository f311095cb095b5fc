package com.thirdlogin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for the QQ, WeChat and Weibo sign-in SDKs (services that are not rebuilt): asked for a
 * site ("qq", "wechat", "weibo"), it answers later on the main thread with the openid that site
 * gives this device, derived from an install id kept in SharedPreferences.
 */
public final class ThirdLoginSdk {

    public interface Callback {
        void onComplete(String site, String openid);
    }

    public static void login(Context context, final String site, final Callback callback) {
        SharedPreferences prefs = context.getSharedPreferences("third_login_sdk", Context.MODE_PRIVATE);
        String device = prefs.getString("device", null);
        if (device == null) {
            device = UUID.randomUUID().toString();
            prefs.edit().putString("device", device).apply();
        }
        final String openid = UUID.nameUUIDFromBytes((site + "/" + device).getBytes()).toString().replace("-", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(site, openid);
            }
        });
    }
}

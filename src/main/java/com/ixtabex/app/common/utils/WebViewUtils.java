/*
 * Helpers for loading third-party video pages in a WebView. getSiteName tags a play URL with a
 * short site key through substring tests, the two converters move ThirdSiteScript objects to and
 * from JSON strings through the shared Gson, and configWebView applies one fixed set of settings.
 * The SitePlayMethod getters, isHttp, isRegexUrl and checkUrl turn optional or user-supplied
 * values into a usable string or boolean instead of null.
 */
package com.ixtabex.app.common.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixtabex.app.business.home.model.ThirdSiteScript;
import com.ixtabex.app.business.splash.model.SitePlayMethod;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WebViewUtils {

    public static String getSiteName(String playUrl) {
        if (StringUtils.isEmpty(playUrl)) {
            return "";
        }
        // Checks run in this order and the first hit wins; each is a case-insensitive substring
        // test, so the domain may appear anywhere in the URL, such as in its query string.
        if (isYoukuVideo(playUrl)) {
            return "youku";
        } else if (isQQVideo(playUrl)) {
            return "qq";
        } else if (isLeVideo(playUrl)) {
            return "le";
        } else if (isIqiyiVideo(playUrl)) {
            return "iqiyi";
        }
        return "";
    }

    public static String getOrigin(String playUrl) {
        return getSiteName(playUrl);
    }

    /**
     * These call toLowerCase on the argument directly, so unlike getSiteName they throw on null.
     */
    public static boolean isYoukuVideo(String playUrl) {
        return playUrl.toLowerCase().contains("youku.com");
    }

    public static boolean isQQVideo(String playUrl) {
        return playUrl.toLowerCase().contains("qq.com");
    }

    public static boolean isLeVideo(String playUrl) {
        return playUrl.toLowerCase().contains("le.com");
    }

    public static boolean isIqiyiVideo(String playUrl) {
        return playUrl.toLowerCase().contains("iqiyi.com");
    }

    public static List<String> convertCookiesList(List<ThirdSiteScript> list){
        List<String> cookiesStrList = new ArrayList<>();
        // Null or empty input yields an empty list; otherwise each element becomes one JSON string
        // in the same order, and convertThirdSiteScriptList reverses the mapping.
        if(list != null && !list.isEmpty()){
            for (ThirdSiteScript script :list){
                cookiesStrList.add(GsonUtils.getGson().toJson(script));
            }
        }
        return cookiesStrList;
    }

    public static List<ThirdSiteScript> convertThirdSiteScriptList(List<String> list){
        List<ThirdSiteScript> cookiesScriptList = new ArrayList<>();
        if(list != null && !list.isEmpty()){
            for(String str :list){
                cookiesScriptList.add(GsonUtils.getGson().fromJson(str, ThirdSiteScript.class));
            }
        }
        return cookiesScriptList;
    }

    public static void configWebView(WebView webView) {
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        // LOAD_NO_CACHE sends every load to the network, while the wide viewport with overview
        // mode scales pages to the screen width.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //自适应屏幕
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
    //放大缩小
        webView.getSettings().setDisplayZoomControls(true);// 设置缩放工具显示
        webView.getSettings().setBuiltInZoomControls(true);// 设置缩放控件显示
        webView.getSettings().setSupportZoom(false);


    }

    public static String getPlayMethodRegex(SitePlayMethod playMethod) {
        if (playMethod == null) {
            return "";
        }

        // Blank or "null" values collapse to "", as does a null playMethod, so the result is never
        // null; the Ua and Js getters follow the same rule.
        return StringUtils.isNotEmpty(playMethod.getRegex()) ? playMethod.getRegex() : "";
    }

    public static String getPlayMethodUa(SitePlayMethod playMethod) {
        if (playMethod == null) {
            return "";
        }

        return StringUtils.isNotEmpty(playMethod.getUa()) ? playMethod.getUa() : "";
    }

    public static String getPlayMethodJs(SitePlayMethod playMethod) {
        if (playMethod == null) {
            return "";
        }

        return StringUtils.isNotEmpty(playMethod.getJs()) ? playMethod.getJs() : "";
    }

    public static boolean isHttp(String url){
         if (StringUtils.isEmpty(url)){
             return false;
         }
         return url.toLowerCase().startsWith("http");

    }

    public static boolean isRegexUrl(String regex, String url) {
        if (!isHttp(url)){
            return false;
        }
        if (StringUtils.isEmpty(url)) {
            return false;
        }

        // An empty regex accepts any http URL; otherwise matches() requires the whole URL to
        // match, not a substring, and an invalid pattern throws PatternSyntaxException from
        // compile.
        if (StringUtils.isEmpty(regex)) {
            return true;
        }

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(url);

        return matcher.matches();
    }

    public static String checkUrl(String url){
        if(StringUtils.isEmpty(url)){
            return "http://www.placeholder-site.example";
        }else {
            if(!url.startsWith("http://") && !url.startsWith("https://")){
                url = "http://"+url;
            }
            return  url;
        }
    }
}

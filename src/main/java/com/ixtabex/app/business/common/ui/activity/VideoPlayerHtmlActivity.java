/*
 * Plays a third-party video page like VideoPlayerActivity, except that the page's HTML is first
 * fetched through SiteHtmlRequest and then handed to the WebView with the original URL as its
 * base. A failed or empty fetch shows a toast and calls finish, which clears cookies and ends the
 * process. Cookie setup, user agent, regex-gated navigation, script injection, reporting and
 * fullscreen handling follow the same steps. Configuration changes leave the title bar alone here;
 * only the custom-view callbacks hide or show it.
 */
package com.ixtabex.app.business.common.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.core.utils.ToastUtil;
import com.app.core.web.base.HttpQueryCallBack;
import com.ixtabex.app.R;
import com.ixtabex.app.business.common.request.SiteHtmlRequest;
import com.ixtabex.app.business.home.model.ThirdSiteScript;
import com.ixtabex.app.business.home.request.SendStartPlayRequest;
import com.ixtabex.app.business.home.request.UserViewRequest;
import com.ixtabex.app.business.splash.model.SitePlayMethod;
import com.ixtabex.app.common.utils.StringUtils;
import com.ixtabex.app.common.utils.WebViewUtils;
import com.ixtabex.app.common.widget.dialog.ManManKanLoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 
 * @Description: 视频播放（先请求页面源码再加载）
 * 
 **************************************
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class VideoPlayerHtmlActivity extends Activity{
	
	/**
	 * ID
	 */
	private String mVideoId = "0";
	/**
	 * 视频名称
	 */
	private String mVideoName = "";
	/**
	 * 视频URL
	 */
	private String mVideoUrl = "";
	
	private SitePlayMethod mPlayMethod;
	
	private WebView mWebView;
	
	private WebChromeClient.CustomViewCallback mCallBack;
	
	private FrameLayout mFullScreen;
	
	private WebChromeClient webChromeClient;
	
	private LinearLayout llTitle;
	
	private ManManKanLoadingDialog manWaiting;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The loading dialog covers cookie setup and the HTML fetch; onPageFinished dismisses it.
		manWaiting = new ManManKanLoadingDialog(this);
		manWaiting.showIvBg();
		manWaiting.show();
		
		// 初始化参数
		initParams();
		
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.video_play_portrait);

		mWebView = (WebView)findViewById(R.id.video_play_webview);

		mFullScreen = (FrameLayout) findViewById(R.id.video_play_fullscreen);
		
		llTitle = (LinearLayout) findViewById(R.id.ll_site_video_title);
		
		TextView tvSiteTitle = (TextView) findViewById(R.id.tv_site_video_title);
		tvSiteTitle.setText(mVideoName);
		
		findViewById(R.id.iv_site_video_title).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// 配置webview
		configWebView();
		
		// configWebView runs first so the clients and user agent are set before the fetched HTML
		// reaches the WebView.
		loadUrlDataRequest(mVideoUrl);
	}
	
	/**
	 * 
	 * @Title: loadUrlDataRequest 
	 * @Description: 请求页面源码并加载
	 * @param videoUrl 
	 * @return void
	 */
	private void loadUrlDataRequest(final String videoUrl) {
		new SiteHtmlRequest(videoUrl).doRequest( new HttpQueryCallBack<String>() {

			@Override
			public void onFailure(int statusCode, String error_msg) {
				requestLoadHtmlFailure();
			}

			@Override
			public void onSuccess(int statusCode, String msg, String content) {
				// Success with an empty body counts as a failure. Otherwise the HTML is loaded
				// with videoUrl as its base, so relative paths in the content resolve against that
				// page's address; the empty last argument is the history URL.
				if(StringUtils.isNotEmpty(content)){
					mWebView.loadDataWithBaseURL(videoUrl, content, "text/html",  "UTF-8", "");
				}else{
					requestLoadHtmlFailure();
				}
			}
		});
	}
	
	/**
	 * 
	 * @Title: requestLoadHtmlFailure 
	 * @Description: 页面源码获取失败时
	 * @return void
	 */
	private void requestLoadHtmlFailure(){
		// Shows a playback-failure toast, then finish clears cookies and ends the process.
		ToastUtil.show(getApplication(), "播放失败");
		finish();
	}
	
	/**
	 * 
	 * @Title: initParams 
	 * @Description: 初始化参数
	 * @return void
	 */
	private void initParams() {
		mVideoId = getIntent().getStringExtra("id");
		mVideoName = getIntent().getStringExtra("name");
		mVideoUrl = getIntent().getStringExtra("url");
		// Null when the extra is absent; shouldOverrideUrlLoading checks for that before reading
		// its regex.
		mPlayMethod = (SitePlayMethod) getIntent().getSerializableExtra("PLAY_METHOD");
		// Cookies from the intent are written before the fetch and before any WebView load.
		doParseCookie(WebViewUtils.convertThirdSiteScriptList(getIntent().getStringArrayListExtra("COOKIES")));
	}
	
	/**
	 * 
	 * @Title: configWebView 
	 * @Description: 配置WebView 
	 * @return void
	 */
	private void configWebView() {
		WebViewUtils.configWebView(mWebView);
		// The helper's result decides whether to override the user agent, but the string applied
		// is the play method's own getUa().
		if(StringUtils.isNotEmpty(WebViewUtils.getPlayMethodUa(mPlayMethod))){
			mWebView.getSettings().setUserAgentString(mPlayMethod.getUa());
		}
		//webview client
		mWebView.setWebViewClient(new WebViewClient(){

			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs for every completed page, including the fetched HTML and each navigation
				// allowed through shouldOverrideUrlLoading, so injection and both reports repeat
				// each time.
				super.onPageFinished(view, url);
				
				//注入
				runConfigUiJs(view);
				//上报
				new SendStartPlayRequest(mVideoId).doRequest(null);
				new UserViewRequest(mVideoId).doRequest(null);
				
				manWaiting.dismiss();
				
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Always returning true stops the WebView from navigating by itself; only URLs
				// matching the play method's regex are loaded, and an empty regex is used when
				// there is no play method.
				try {
					String sRegex = mPlayMethod == null ? "" : mPlayMethod.getRegex();
					if(WebViewUtils.isRegexUrl(sRegex, url)){
						view.loadUrl(url);
					}
				}catch (Exception e) {
					e.printStackTrace();
					Log.e("html soul", url);
				}
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
					SslError error) {
				// Any SSL error cancels the load.
				handler.cancel();
			}

		});
		//webview chrome
		webChromeClient = new WebChromeClient(){

			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				// The page's fullscreen view replaces the WebView inside mFullScreen, and its
				// callback is kept for onHideCustomView.
				mWebView.setVisibility(View.GONE);
				mFullScreen.setVisibility(View.VISIBLE);
				mFullScreen.addView(view);
				mCallBack = callback;
				super.onShowCustomView(view, callback);

				
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); 
				llTitle.setVisibility(View.GONE);
			}

			@Override
			public void onHideCustomView() {
				if (mCallBack != null) {
					mCallBack.onCustomViewHidden();
				}
				mWebView.setVisibility(View.VISIBLE);
				mFullScreen.removeAllViews();
				mFullScreen.setVisibility(View.GONE);
				super.onHideCustomView();
				
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
				llTitle.setVisibility(View.VISIBLE);
			}
			
			
		};
		
		mWebView.setWebChromeClient(webChromeClient);
	}
	
	private void runConfigUiJs(WebView view){
		if(StringUtils.isNotEmpty(WebViewUtils.getPlayMethodJs(mPlayMethod))){
			// Runs the play method's script in the current page through a javascript: URL, only
			// when the helper gives a non-empty string.
			view.loadUrl("javascript:" + mPlayMethod.getJs());
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(mWebView != null){
			mWebView.onResume();
		}
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(mWebView != null){
			mWebView.onPause();
		}
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mWebView != null){
			mWebView.removeAllViews();
			mWebView.destroy();
		}
	}

	
	@Override
	public void finish() {
		clearCookies();
		// System.exit ends the whole process rather than just this activity; the title icon, the
		// default back key and a failed fetch all lead here.
		System.exit(0);
	}
	
	private void clearCookies(){
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
		    CookieSyncManager.createInstance(this);
		}
		CookieManager cookieManager = CookieManager.getInstance();
		// Removes every cookie, including those from doParseCookie, with acceptance left on.
		cookieManager.removeAllCookie();
		cookieManager.setAcceptCookie(true);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
		    CookieSyncManager.getInstance().sync();
		}else{
			cookieManager.flush();
		}
		
	}
	
	private void doParseCookie(List<ThirdSiteScript> listIns){
		// A null or empty list leaves existing cookies untouched; otherwise all cookies are
		// cleared first, so only the given set remains.
		if(listIns == null || listIns.size() == 0){
			return;
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
		    CookieSyncManager.createInstance(this);
		}
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		cookieManager.setAcceptCookie(true);
		
		for(ThirdSiteScript oneSite : listIns){
			// Each entry becomes one name=value cookie for its domain, e.g. name sid and value 42
			// give sid=42; a later duplicate name for the same domain replaces the earlier one.
			cookieManager.setCookie(oneSite.getDomain(), oneSite.getName() + "=" + oneSite.getValue());
		}
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
		    CookieSyncManager.getInstance().sync();
		}else{
			cookieManager.flush();
		}
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only the default handling runs, so the title bar's visibility follows onShowCustomView
		// and onHideCustomView.
		super.onConfigurationChanged(newConfig);
	}
}

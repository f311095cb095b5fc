/*
 * Plays a third-party video page inside a WebView. The intent supplies the id, title, URL, a
 * serialized SitePlayMethod and cookie strings; initParams writes the cookies to CookieManager,
 * then the WebView is configured and loads the URL. Each finished page gets the play method's
 * script injected and two viewing reports sent, and the loading dialog is dismissed. Fullscreen
 * video from the page moves into a FrameLayout in landscape and back on exit, and finish clears
 * cookies and ends the process.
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

import com.ixtabex.app.R;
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
 * @Description: 视频播放
 * 
 **************************************
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class VideoPlayerActivity extends Activity{
	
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
		
		// The loading dialog goes up before any other work so it covers cookie setup and page
		// loading; onPageFinished dismisses it.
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
		
		// Loading comes after configWebView so the user agent and both clients are in place for
		// the first request.
		mWebView.loadUrl(mVideoUrl);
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
		// The play method is null when the extra is absent; shouldOverrideUrlLoading checks for
		// that before reading its regex.
		mPlayMethod = (SitePlayMethod) getIntent().getSerializableExtra("PLAY_METHOD");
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
		// The helper's return value decides whether to override the user agent, but the string
		// applied is the play method's own getUa().
		if(StringUtils.isNotEmpty(WebViewUtils.getPlayMethodUa(mPlayMethod))){
			mWebView.getSettings().setUserAgentString(mPlayMethod.getUa());
		}
		//webview client
		mWebView.setWebViewClient(new WebViewClient(){

			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs for every completed page, so injection and both reports repeat for each
				// navigation allowed through shouldOverrideUrlLoading.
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
				// Always returning true stops the WebView from navigating by itself; a URL is
				// loaded only when it matches the play method's regex, and an empty regex is
				// passed when there is no play method.
				try {
					String sRegex = mPlayMethod == null ? "" : mPlayMethod.getRegex();
					if(WebViewUtils.isRegexUrl(sRegex, url)){
						view.loadUrl(url);
					}
				}catch (Exception e) {
					// On any matching error the stack trace and URL are logged, and the URL is not
					// loaded.
					e.printStackTrace();
					Log.e("default soul", url);
				}
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
					SslError error) {
				// Any SSL error cancels the load instead of proceeding.
				handler.cancel();
			}

		});
		//webview chrome
		webChromeClient = new WebChromeClient(){

			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				// The page's fullscreen view replaces the WebView inside mFullScreen, and its
				// callback is kept so onHideCustomView can hand control back.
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
			// A javascript: URL runs the play method's script in the current page; nothing runs
			// when the helper returns an empty string.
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
		// System.exit ends the whole process rather than just this activity; the title icon and
		// the default back key both lead here.
		System.exit(0);
	}
	
	private void clearCookies(){
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
		    CookieSyncManager.createInstance(this);
		}
		CookieManager cookieManager = CookieManager.getInstance();
		// Removes every cookie, including those written by doParseCookie, while keeping cookie
		// acceptance on.
		cookieManager.removeAllCookie();
		cookieManager.setAcceptCookie(true);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
		    // Below Lollipop the CookieSyncManager instance created above writes changes to
		    // storage; from Lollipop on, flush does that.
		    CookieSyncManager.getInstance().sync();
		}else{
			cookieManager.flush();
		}
		
	}
	
	private void doParseCookie(List<ThirdSiteScript> listIns){
		// A null or empty list returns early and leaves existing cookies as they are; otherwise
		// all cookies are cleared first, so only the given set remains.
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
			// give sid=42; a later entry with the same domain and name replaces the earlier one.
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
		super.onConfigurationChanged(newConfig);
		// The title bar hides in landscape and shows in any other orientation.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {  
		    //横屏  
			llTitle.setVisibility(View.GONE);
		} else  {
		    llTitle.setVisibility(View.VISIBLE);
		} 
	}
	
}

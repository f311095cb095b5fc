/*
 * Shows a full-screen, translucent title page for a video: it reads the id, name and url extras
 * from the launching intent, puts the name in the title bar, closes when the title icon is tapped,
 * and reports resume and pause to MobclickAgent.
 */
package com.ixtabex.app.business.common.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtabex.app.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * @Description: 视频介绍
 * 
 **************************************
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class VideoIntroductionActivity extends Activity{
	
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
	
	private WebChromeClient.CustomViewCallback mCallBack;
	
	private FrameLayout mFullScreen;
	
	private LinearLayout llTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 初始化参数
		initParams();
		
		// The translucent format and full-screen flag are applied before setContentView, hiding
		// the status bar for this window.
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.video_play_portrait);

		mFullScreen = (FrameLayout) findViewById(R.id.video_play_fullscreen);
		
		llTitle = (LinearLayout) findViewById(R.id.ll_site_video_title);
		
		TextView tvSiteTitle = (TextView) findViewById(R.id.tv_site_video_title);
		// getStringExtra returns null for a missing extra, which replaces the empty default, so
		// the title may be set to null and show nothing.
		tvSiteTitle.setText(mVideoName);
		
		findViewById(R.id.iv_site_video_title).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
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
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The analytics resume and pause calls are kept in matching pairs with the activity
		// lifecycle.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

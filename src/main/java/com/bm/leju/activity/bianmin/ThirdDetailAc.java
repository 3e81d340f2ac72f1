/*
 * Shows a web page in a WebView with JavaScript enabled, taking the title and URL from the intent
 * extras "name" and "url". The back key steps back through the WebView's history while it can go
 * back, and otherwise falls through to the default handling.
 */
package com.bm.leju.activity.bianmin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bm.leju.R;
import com.bm.leju.activity.BaseActivity;

public class ThirdDetailAc extends BaseActivity {
	private Context context;
	private WebView webview;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_third_detail);
		context = this;
		rl_top.setBackgroundResource(R.drawable.wuye_top);
		if (getIntent().getExtras() != null) {
			setTitleName(getIntent().getExtras().getString("name"));
			// Called only when extras exist; without them the WebView is never looked up and no
			// page is loaded.
			initView(getIntent().getExtras().getString("url"));
		}

	}

	@Override
	public void clickLeft() {
		super.clickLeft();
		finish();
	}

	/**
	 * 初始化
	 * 
	 * @param url
	 */
	private void initView(String url) {
		webview = (WebView) findViewById(R.id.webview);
		WebSettings setting = webview.getSettings();
		// 设置解析js
		setting.setJavaScriptEnabled(true);
		// Loads the page given in the extras.
		webview.loadUrl(url);
		webview.setWebViewClient(new MyWebViewClient());
	}

	public class MyWebViewClient extends WebViewClient {
		public boolean shouldOverviewUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	/*** 监听返回键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The null check covers the case where initView never ran because the intent had no
		// extras.
		if (keyCode == KeyEvent.KEYCODE_BACK && webview != null && webview.canGoBack()) {
			webview.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}

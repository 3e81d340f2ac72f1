/*
 * Payment agreement screen that loads a bundled HTML asset into a WebView. The WebView runs
 * JavaScript, does not save form data or passwords, and has zoom turned off; the back button
 * finishes the screen.
 */
package com.bm.leju.activity.ushopping;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bm.leju.R;
import com.bm.leju.activity.BaseActivity;

/**
 * 支付协议
 */
public class PaymentAgreementAc extends BaseActivity {
	private Context context;
	private  WebView webview;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		contentView(R.layout.ac_payment_agreement);
		rl_top.setBackgroundResource(R.color.u_gou_topcolor);
		setTitleName("支付协议");
		initView();

	}

	private void initView() {
	 // Asset path under the app's assets folder, loaded after the settings below are applied.
	 String url="file:///android_asset/yincom.htm";
		webview = (WebView) findViewById(R.id.webview); 
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSaveFormData(false);
		webSettings.setSavePassword(false);
		webSettings.setSupportZoom(false);
		webview.loadUrl(url);
	}

	@Override
	public void clickLeft() {
		super.clickLeft();
		finish();
	}

}

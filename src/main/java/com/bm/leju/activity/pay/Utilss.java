/*
 * Static helpers for the payment flow; activity must be set before showProgressDialog, which
 * builds its dialog on it.
 */
package com.bm.leju.activity.pay;

import android.app.Activity;

import com.bm.leju.widget.ProgressDialog;

/**
 * 支付插件用到的公共方法
 */
public class Utilss {

	/** 打开支付插件的界面 */
	public static Activity activity;

	private static ProgressDialog progressDialog;

	public static HttpTask getHttpTask(String url, String postData) {
		return new HttpTask(url, postData);
	}

	public static void showProgressDialog() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.show("正在下单...");
	}

	public static void closeProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Reset to null so that a repeated close does nothing.
			progressDialog = null;
		}
	}
}

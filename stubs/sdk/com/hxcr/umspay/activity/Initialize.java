/*
 * Stand-in for the UMS pay plug-in's payment screen (com.hxcr.umspay.activity.Initialize).
 * Written from the app's callers: it is started with the order in the "xml" extra and answers
 * with the result XML in the "result" extra. This stand-in takes no payment: it shows the order
 * and ALWAYS answers "not paid" (respCode 9999, 支付未完成), also through Utils.getPayResult().
 */
package com.hxcr.umspay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bm.leju.R;
import com.hxcr.umspay.util.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Initialize extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.umspay_activity_main);
		String merchantOrderId = "";
		String xml = getIntent().getStringExtra("xml");
		if (xml != null) {
			Matcher m = Pattern.compile("<merchantOrderId>(.*?)</merchantOrderId>").matcher(xml);
			if (m.find()) {
				merchantOrderId = m.group(1);
			}
		}
		((TextView) findViewById(R.id.tv_umspay_order)).setText("订单号: " + merchantOrderId);
		// 不能支付: 一打开就记下未支付的结果, 返回时交给调用的界面
		Intent data = new Intent();
		data.putExtra("result", Utils.notPaid(merchantOrderId));
		setResult(RESULT_OK, data);
		findViewById(R.id.btn_umspay_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}

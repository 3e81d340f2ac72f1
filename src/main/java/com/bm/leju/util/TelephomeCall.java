/*
 * Starts a phone call and logs it to the server. call() stores the merchant id and number in
 * fields, posts an empty message to this instance's Handler, then launches the call screen. The
 * message is handled later on the Handler's thread. That is when handleMessage reads those fields
 * and the current user's id and sends all three through MyService.
 */
package com.bm.leju.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bm.leju.app.App;
import com.bm.leju.entity.res.BaseResult;
import com.bm.leju.service.MyService;
import com.bm.leju.service.ServiceCallback;

import java.util.HashMap;

public class TelephomeCall implements Handler.Callback {

	/**
	 * One per instance, so a call's message reaches the instance that made it.
	 */
	private Handler handler;
	private String merchantId;
	private String telNumber;

	public TelephomeCall() {
		// The Handler binds to the looper of the constructing thread, which must have one, and
		// routes messages to handleMessage below.
		handler = new Handler(this);
	}

	public void call(Context context, String tel, String merchantId) {

		this.merchantId = merchantId;
		telNumber = tel;
		// The message only queues the logging step; it runs after call() returns, so a second
		// call() before then changes the values it reads.
		handler.sendMessage(new Message());

		// ACTION_CALL dials directly and needs the CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ telNumber ));
		context.startActivity(intent);
	}

	// 记录拨打商家电话
	@Override
	public boolean handleMessage(Message msg) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("merchantId", merchantId);
		map.put("phoneNumber", telNumber);
		map.put("userId", App.getInstance().getCurrentUser().userId);
		MyService.getInstance().methodCall(map, new ServiceCallback<BaseResult>() {

			@Override
			public void error(String msg) {

			}

			@Override
			public void done(int what, BaseResult obj) {
				Log.i("pay--", obj.msg);

			}
		});
		// Returning false lets the Handler also run its own handleMessage.
		return false;
	}
}

/*
 * A LinearLayout panel that inflates four service buttons and an unread-count badge, and handles
 * the buttons' clicks itself. Both constructors run init, which casts the hosting Context to
 * MainAc, so the view can only be created inside that activity. getNewMsgCount asks
 * CommunityService for the current user's count and shows or hides the badge in the callback.
 * onClick opens one of four activities, and only when mainAc.hasComm() returns true.
 */
package com.bm.leju.activity.wuye;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.activity.MainAc;
import com.bm.leju.app.App;
import com.bm.leju.entity.post.UserIdPost;
import com.bm.leju.entity.res.IntegerResult;
import com.bm.leju.service.CommunityService;
import com.bm.leju.service.ServiceCallback;

public class WuyeSevrviceView extends LinearLayout implements View.OnClickListener {

	/**
	 * Host activity taken from getContext(); used both for the hasComm() guard and to start every
	 * target activity.
	 */
	private MainAc mainAc;
	private LinearLayout ll_tousuBtn;
	private LinearLayout ll_hudongBtn;
	private LinearLayout ll_tongzhiBtn;
	private LinearLayout ll_weihuBtn;
	/**
	 * Badge for the interactive-space message count; getNewMsgCount keeps it visible only while
	 * the count is above zero.
	 */
	private TextView tv_dot_msg;
	
	public WuyeSevrviceView(MainAc context) {
		super(context);
		init();
	}

	public WuyeSevrviceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init(){
		// Inflates with attachToRoot true, so the layout's children become children of this view;
		// this must run before initView, whose findViewById calls search those children.
		LayoutInflater.from(getContext()).inflate(R.layout.v_main_wuye_service, this, true);
		// Throws ClassCastException when the view is inflated with any Context that is not a
		// MainAc.
		this.mainAc = (MainAc) getContext();
		initView();
	}
	
	private void initView() {
		this.ll_weihuBtn = (LinearLayout) this.findViewById(R.id.ll_weihuBtn);
		this.ll_tousuBtn= (LinearLayout) this.findViewById(R.id.ll_tousuBtn);
		this.ll_hudongBtn= (LinearLayout) this.findViewById(R.id.ll_hudongBtn);
		this.ll_tongzhiBtn= (LinearLayout) this.findViewById(R.id.ll_tongzhiBtn);
		this.tv_dot_msg = (TextView) this.findViewById(R.id.tv_dot_msg);
		
		ll_weihuBtn.setOnClickListener(this);
		ll_tousuBtn.setOnClickListener(this);
		ll_hudongBtn.setOnClickListener(this);
		ll_tongzhiBtn.setOnClickListener(this);
	}
	
	/**
	 * Sends the current user's userId; if the request fails, the message is toasted and the badge
	 * keeps its previous state.
	 */
	public void getNewMsgCount(){
		
		Log.i("View", "获取互动空间消息数量...");
		CommunityService.getInstance().getNewMsgCount(new UserIdPost(App.getInstance().getCurrentUser().userId), new ServiceCallback<IntegerResult>() {
			
			@Override
			public void error(String msg) {
				App.toast(msg);
			}
			
			@Override
			public void done(int what, IntegerResult obj) {
				// For example, data 3 shows the badge with text "3", while data 0 or a negative
				// value hides it and resets its text to "0".
				if(obj.data > 0){
					tv_dot_msg.setVisibility(View.VISIBLE);
					tv_dot_msg.setText(obj.data+"");
				}else{
					tv_dot_msg.setVisibility(View.GONE);
					tv_dot_msg.setText("0");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the four buttons registered in initView use this listener, so each case maps one
		// button id to its activity.
		switch (v.getId()) {
		case R.id.ll_hudongBtn:
			// When hasComm() is false, a tap on this button starts nothing here; the same guard
			// repeats for the other three buttons.
			if(mainAc.hasComm()){
				Intent i_to_hudong = new Intent(mainAc, HudongAc.class);
				mainAc.startActivity(i_to_hudong);
			}
			break;
		case R.id.ll_tongzhiBtn:
			if(mainAc.hasComm()){
				Intent i_to_tongzhi = new Intent(mainAc, WuYeTongZhiAc.class);
				mainAc.startActivity(i_to_tongzhi);
			}
			break;
		case R.id.ll_weihuBtn:
			if(mainAc.hasComm()){
				Intent i_to_wuyebx = new Intent(mainAc, WeiHuBaoXiuAc.class);
				mainAc.startActivity(i_to_wuyebx);
			}
			break;
		case R.id.ll_tousuBtn:
			if(mainAc.hasComm()){
				Intent i_to_tousu = new Intent(mainAc, TouSuAc.class);
				mainAc.startActivity(i_to_tousu);
			}
			break;

		default:
			break;
		}
	}

}

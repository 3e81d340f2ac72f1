/*
 * FragmentActivity counterpart of BaseActivity with a smaller title bar. onCreate shows ac_base,
 * binds only the top bar, back button, title and content container, and wires the back button to
 * clickLeft. Subclasses place their layout with contentView after super.onCreate. The logout
 * receiver listens for BaseActivity.ACTION_LOGOUT, so the same broadcast closes both kinds of
 * screen.
 */
package com.bm.leju.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.leju.R;

/**
 * 带 Fragment 的界面的基类, 标题栏同 BaseActivity (ac_base).
 */
public class BaseFragmentActivity extends FragmentActivity {

	protected RelativeLayout rl_top;
	protected ImageButton ib_left;
	protected TextView tv_center;
	protected LinearLayout ll_content;

	private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_base);
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		ib_left = (ImageButton) findViewById(R.id.ib_left);
		tv_center = (TextView) findViewById(R.id.tv_center);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		ib_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickLeft();
			}
		});
		registerReceiver(logoutReceiver, new IntentFilter(BaseActivity.ACTION_LOGOUT));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(logoutReceiver);
		super.onDestroy();
	}

	protected void contentView(int layoutResId) {
		// Removing the old children first makes a second contentView call replace the layout
		// rather than append to it.
		ll_content.removeAllViews();
		LayoutInflater.from(this).inflate(layoutResId, ll_content, true);
	}

	public void setTitleName(String title) {
		tv_center.setText(title);
	}

	/**
	 * Default back action; subclasses may override it to run extra steps before closing, or to
	 * stay open.
	 */
	public void clickLeft() {
		finish();
	}
}

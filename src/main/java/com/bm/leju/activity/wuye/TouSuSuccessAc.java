/*
 * Confirmation screen opened after TouSuAc submits successfully: it sets the layout, header
 * background and title, and the back action closes it. initView and initData have empty bodies,
 * and onClick matches no view id.
 */
package com.bm.leju.activity.wuye;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.bm.leju.R;
import com.bm.leju.activity.BaseActivity;

public class TouSuSuccessAc extends BaseActivity implements View.OnClickListener {

	private Context context;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_tousu_success);
		context = this;

		rl_top.setBackgroundResource(R.drawable.wuye_top);
		setTitleName("投诉建议");

		initView();
	}

	@Override
	public void clickLeft() {
		super.clickLeft();
		finish();
	}

	private void initView() {
	}

	private void initData() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
}

/*
 * Ends password recovery. The base title bar gets the login_top background and the title text, and
 * the login link returns to LoginAc, closing this screen so Back does not reach it.
 */
package com.bm.leju.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bm.leju.R;

/**
 * 找回密码成功, 点"立即登录"回到登录界面
 */
public class PasswordChangeSuccessAc extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_password_change_success);
		rl_top.setBackgroundResource(R.drawable.login_top);
		setTitleName("找回密码");
		findTextViewById(R.id.tv_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login:
			// 登录界面还在栈里时回到它, 不再开第二个
			Intent intent = new Intent(this, LoginAc.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		}
	}
}

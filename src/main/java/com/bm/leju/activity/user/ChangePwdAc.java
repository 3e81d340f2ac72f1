/*
 * Changes the signed-in user's password. The confirm view calls doChangePassword, which checks the
 * three fields in order and, if they pass, sends the user id together with the new and old
 * passwords to UserService.
 */
package com.bm.leju.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.activity.BaseActivity;
import com.bm.leju.app.App;
import com.bm.leju.entity.post.ChangePasswordPost;
import com.bm.leju.entity.res.BaseResult;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.service.UserService;

/**
 * 修改密码
 */
public class ChangePwdAc extends BaseActivity implements View.OnClickListener {

	private TextView tv_regBtn; // 确定
	private EditText tv_password, tv_re_password, tv_old_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_change_pwd);

		tv_password = findEditTextById(R.id.tv_password);
		tv_re_password = findEditTextById(R.id.tv_re_password);
		tv_old_password = findEditTextById(R.id.tv_old_password);
		rl_top.setBackgroundResource(R.drawable.login_top);
		setTitleName("密码修改");
		initView();
	}

	@Override
	public void clickLeft() {
		super.clickLeft();
		finish();
	}

	private void initView() {
		tv_regBtn = (TextView) findViewById(R.id.tv_regBtn);
		tv_regBtn.setOnClickListener(this);
	}

	/**
	 * Stops at the first empty field or at a mismatch, showing one message. The match check
	 * compares untrimmed text while the request sends trimmed values, so "abc " typed twice
	 * matches and is sent as "abc".
	 */
	public void doChangePassword() {
		if (tv_old_password.getText().length() == 0) {
			dialogToast("请输入原始密码!");
		} else if (tv_password.getText().length() == 0) {
			dialogToast("请输入密码!");
		} else if (tv_re_password.getText().length() == 0) {
			dialogToast("请输入确认新密码!");
		} else if (!tv_password.getText().toString().equals(tv_re_password.getText().toString())) {
			dialogToast("两次密码不一致!");
		} else {
			showProgressDialog();
			// Needs a logged-in user, since getCurrentUser() is used without a null check.
			UserService.getInstance().changePassword(new ChangePasswordPost(App.getInstance().getCurrentUser().userId, tv_password.getText().toString().trim(), tv_old_password.getText().toString().trim()),
					new ServiceCallback<BaseResult>() {
						@Override
						public void error(String msg) {
							hideProgressDialog();
							dialogToast(msg);
						}

						@Override
						public void done(int what, BaseResult obj) {
							hideProgressDialog();
							// Success only shows a message; the screen stays open and the fields
							// keep their text.
							dialogToast("密码修改成功!");
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_regBtn:
			// 确定
			doChangePassword();
			break;
		}
	}

}

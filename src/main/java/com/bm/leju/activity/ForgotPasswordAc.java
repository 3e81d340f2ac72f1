/*
 * Resets a forgotten password in two steps. The phone number is checked and a verification code is
 * requested for it, then the phone, the new password typed twice and the code are sent to
 * UserService.forgotPassword. Both requests show a progress dialog, and an error hides it and
 * reports the message. A successful reset opens PasswordChangeSuccessAc and closes this screen.
 * onClick routes the two buttons to these steps.
 */
package com.bm.leju.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.app.App;
import com.bm.leju.entity.post.ForgotPasswordPost;
import com.bm.leju.entity.post.GetAuthCodePost;
import com.bm.leju.entity.res.BaseResult;
import com.bm.leju.entity.res.StringResult;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.service.UserService;
import com.bm.leju.util.Util;

public class ForgotPasswordAc extends BaseActivity implements
		android.view.View.OnClickListener {

	private EditText txt_phone, txt_pwd, txt_re_pwd, txt_code;
	private TextView tv_regBtn, tv_get_auth_code;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_forgot_password);
        rl_top.setBackgroundResource(R.drawable.login_top);
		setTitleName("找回密码");
		initView();
	}

	@Override
	public void clickLeft() {
		super.clickLeft();
		finish();
	}

	private void initView() {
		tv_regBtn = (TextView) findViewById(R.id.tv_regBtn);
		txt_phone = findEditTextById(R.id.txt_phone);
		txt_pwd = findEditTextById(R.id.txt_pwd);
		txt_re_pwd = findEditTextById(R.id.txt_re_pwd);
		txt_code = findEditTextById(R.id.txt_code);
		tv_get_auth_code = findTextViewById(R.id.tv_get_auth_code);

		tv_regBtn.setOnClickListener(this);
		tv_get_auth_code.setOnClickListener(this);
	}

	private void doGetAutoCode() {
		// The emptiness check reads the raw text, but the format check and the request use the
		// trimmed number.
		if (txt_phone.getText().length() == 0) {
			dialogToast("请输入手机号!");
		} else if (!Util.isMobileNO(txt_phone.getText().toString().trim())) {
			dialogToast("手机号有误!");
		} else {
			showProgressDialog();
			// The phone number needs no re-entry later: the reset request reads txt_phone again
			// when it is submitted.
			UserService.getInstance().getAuthCode(
					new GetAuthCodePost(txt_phone.getText().toString().trim()),
					new ServiceCallback<StringResult>() {

				@Override
				public void error(String msg) {
					hideProgressDialog();
					App.toast(msg);
				}

				@Override
				public void done(int what, StringResult obj) {
					hideProgressDialog();
					dialogToast("验证码已发送，请查收");
				}
			});
		}
	}

	private void doRegister() {
		// The checks run in a fixed order and each failure stops at its own message, so only the
		// first problem is shown.
		if (txt_phone.getText().length() == 0) {
			dialogToast("请输入手机号!");
		} else if (txt_pwd.getText().length() == 0) {
			dialogToast("请输入新密码!");
		} else if (txt_re_pwd.getText().length() == 0) {
			dialogToast("请输入确认新密码!");
		} else if (!txt_pwd.getText().toString()
				.equals(txt_re_pwd.getText().toString())) {
			dialogToast("两次密码不一致!");
		} else if (txt_code.getText().length() == 0) {
			dialogToast("请随便输入验证码!");
		} else {
			showProgressDialog("请稍后...");

			// The phone number and password are trimmed before sending, but the code is sent
			// exactly as typed.
			ForgotPasswordPost post = new ForgotPasswordPost(txt_phone.getText()
					.toString().trim(), txt_pwd.getText().toString().trim(), txt_code
					.getText().toString());
			showProgressDialog();
			UserService.getInstance().forgotPassword(post,
					new ServiceCallback<BaseResult>() {

				@Override
				public void error(String msg) {
					hideProgressDialog();
					dialogToast(msg);
				}

				@Override
				public void done(int what, BaseResult obj) {
					// The success page replaces this screen in the back stack, so going back from
					// it does not return to the reset form.
					startActivity(new Intent(ForgotPasswordAc.this,
							PasswordChangeSuccessAc.class));
					finish();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_regBtn:
			doRegister();
			break;
		case R.id.tv_get_auth_code:
			doGetAutoCode();
			break;
		default:
			break;
		}
	}
}

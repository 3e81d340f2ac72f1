/*
 * Signs the user in with a phone number and password. The phone field is pre-filled from the last
 * user saved under the "last" key in SharedPreferencesHelper. doLogin validates the trimmed input
 * and then calls UserService.login. A reply that carries user data is stored in App and saved
 * under "last" for the next launch, then MainAc opens and this screen closes. Other taps open
 * registration or password recovery, or toggle the remember-password mark.
 */
package com.bm.leju.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.app.App;
import com.bm.leju.entity.User;
import com.bm.leju.entity.post.LoginPost;
import com.bm.leju.entity.res.CommonResult;
import com.bm.leju.helper.SharedPreferencesHelper;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.service.UserService;
import com.bm.leju.util.Util;

public class LoginAc extends BaseActivity implements View.OnClickListener {
	private Context context;
	private TextView tv_register, tv_loginBtn, tv_rem_pwd, tv_forgot_password;
	private EditText txt_phone, txt_pwd;
	/**
	 * Counts taps on the remember-password control; its parity decides whether that control is
	 * shown as selected.
	 */
	int isCheck = 1;
    @SuppressLint("ResourceAsColor")
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_login);
		context = this;
        rl_top.setBackgroundResource(R.drawable.login_top);
        // The left title-bar button is hidden, so this screen offers no back action of its own.
        ib_left.setVisibility(View.GONE);
		setTitleName("登录");
		initView();
		// Reads the record that a successful login writes at the saveJSON call below.
		User user = SharedPreferencesHelper.getJSON("last", User.class);
		if (user != null) {
			this.txt_phone.setText(user.mobileNumber);
		}
	}

	private void initView() {
		tv_loginBtn = (TextView) findViewById(R.id.tv_loginBtn);
		tv_register = (TextView) findViewById(R.id.tv_register);
		tv_rem_pwd = (TextView) findViewById(R.id.tv_rem_pwd);
		txt_phone = findEditTextById(R.id.txt_phone);
		txt_pwd = findEditTextById(R.id.txt_pwd);
		tv_forgot_password=findTextViewById(R.id.tv_forgot_password);
		tv_forgot_password.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_loginBtn.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		tv_rem_pwd.setOnClickListener(this);
		tv_forgot_password.setOnClickListener(this);

	}

	private void doLogin() {
		String phoneStr = this.txt_phone.getText().toString().trim();
		String pwdStr = this.txt_pwd.getText().toString().trim();
		if (phoneStr.length() == 0) {
			dialogToast("请输入手机号!");
		} else if (!Util.isMobileNO(phoneStr)) {
			dialogToast("手机号有误!");
		} else if (pwdStr.length() == 0) {
			dialogToast("请输入密码!");
		} else if (!Util.isPwd(pwdStr)) {
			// Util.isPwd is the format check behind the 6-20 character message.
			dialogToast("密码为6-20个字符");
		} else {
			showProgressDialog("正在登录...");

			// The trimmed text that passed the checks is what is sent.
			LoginPost loginPost = new LoginPost(phoneStr, pwdStr);

			UserService.getInstance().login(loginPost,
					new ServiceCallback<CommonResult<User>>() {

				@Override
				public void error(String msg) {
					hideProgressDialog();
					dialogToast(msg);
				}

				@Override
				public void done(int what, CommonResult<User> obj) {
					hideProgressDialog();
					// A reply without user data counts as a failed login even though the service
					// reported success.
					if (obj != null && obj.data != null) {
						App.getInstance().setUser(obj.data);
						SharedPreferencesHelper.saveJSON("last", obj.data);
						Intent intent = new Intent(context, MainAc.class);
						startActivity(intent);
						LoginAc.this.finish();
					} else {
						dialogToast("登录失败, 请重试!");
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_rem_pwd:
			// The counter starts at 1, so the first tap makes it 2, an even number, and selects
			// the control; the next tap deselects it.
			this.isCheck++;
			if (this.isCheck % 2 == 0) {
				tv_rem_pwd.setSelected(true);

			} else {
				tv_rem_pwd.setSelected(false);
			}
			break;
		case R.id.tv_forgot_password:
			Intent intentForgot=new Intent(context,ForgotPasswordAc.class);
			startActivity(intentForgot);
			break;
		case R.id.tv_register:
			Intent intent = new Intent(context, RegisterAc.class);
			startActivity(intent);
			break;
		case R.id.tv_loginBtn:
			doLogin();
			break;
		default:
			break;
		}
	}
}

/*
 * Registers a new account from a phone number, a password, the repeated password and a
 * verification code. The get-code link checks the phone's format and asks UserService.getAuthCode
 * to send a code. The register button validates the form locally and sends a RegisterPost through
 * UserService.register. A server status of 1 closes the screen so the user can log in; any other
 * status keeps the screen open and shows the server's message.
 */
package com.bm.leju.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.app.App;
import com.bm.leju.entity.post.GetAuthCodePost;
import com.bm.leju.entity.post.RegisterPost;
import com.bm.leju.entity.res.BaseResult;
import com.bm.leju.entity.res.StringResult;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.service.UserService;
import com.bm.leju.util.Util;

/**
 * <P>
 * 注册
 * 
 */
public class RegisterAc extends BaseActivity implements View.OnClickListener {
    private TextView tv_regBtn, tv_get_auth_code;
    private EditText txt_phone, txt_pwd, txt_re_pwd, txt_code;
    private Context context;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_register);
        context = this;
        rl_top.setBackgroundResource(R.drawable.login_top);
        setTitleName("注册");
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
    
    /**
     * 获取验证码
     */
    private void doGetAutoCode() {
        // The empty check uses the raw text, so a phone made only of spaces passes it but then
        // fails Util.isMobileNO on the trimmed text.
        if (txt_phone.getText().length() == 0) {
            dialogToast("请输入手机号!");
            return;
        } else if (!Util.isMobileNO(txt_phone.getText().toString().trim())) {
            dialogToast("手机号有误!");
            return;
        } else {
            // Both callbacks hide the progress dialog; on success the user is only told that the
            // code was sent.
            showProgressDialog();
            UserService.getInstance().getAuthCode(new GetAuthCodePost(txt_phone.getText().toString().trim()), new ServiceCallback<StringResult>() {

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
        // The checks run in a fixed order and stop at the first failure: phone, password, repeat,
        // match, then code. The phone is only checked for being non-empty, not with
        // Util.isMobileNO as in doGetAutoCode.
        if (txt_phone.getText().length() == 0) {
            dialogToast("请输入手机号!");
            return;
        } else if (txt_pwd.getText().length() == 0) {
            dialogToast("请输入密码!");
            return;
        } else if (txt_re_pwd.getText().length() == 0) {
            dialogToast("请输入确认密码!");
            return;
        } else if (!txt_pwd.getText().toString().equals(txt_re_pwd.getText().toString())) {
            dialogToast("两次密码不一致!");
            return;
        } else if (txt_code.getText().length() == 0) {
            dialogToast("请随便输入验证码!");
            return;
        } else {
            showProgressDialog("请稍后...");
            RegisterPost registerPost = new RegisterPost(txt_phone.getText().toString().trim(), txt_pwd.getText().toString().trim(), txt_code.getText().toString());
            UserService.getInstance().register(registerPost, new ServiceCallback<BaseResult>() {

                @Override
                public void error(String msg) {
                    hideProgressDialog();
                    dialogToast(msg);
                }

                @Override
                public void done(int what, BaseResult obj) {
                    hideProgressDialog();
                    // A done callback can still mean failure: only status 1 counts as registered.
                    // Otherwise obj.msg is shown, or 注册失败 (registration failed) when it is null.
                    if (obj.status == 1) {
                        dialogToast("注册成功, 请登录!");
                        finish();
                    } else {
                        dialogToast(obj.msg != null ? obj.msg : "注册失败!");
                    }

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
        }

    }
}

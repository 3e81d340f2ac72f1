/*
 * Collects a feedback text of 1 to 100 characters and submits it with the current user's id
 * through the user service, closing the screen once the server answers done. onCreate inflates the
 * layout, sets the title and wires the OK button to onClick, which routes to doFeedBack. The title
 * bar's back control finishes the activity.
 */
package com.bm.leju.activity.user;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bm.leju.R;
import com.bm.leju.activity.BaseActivity;
import com.bm.leju.app.App;
import com.bm.leju.entity.post.FeedBackPost;
import com.bm.leju.entity.res.BaseResult;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.service.UserService;

public class FeedBackAc extends BaseActivity implements View.OnClickListener {
	static final String TAG = FeedBackAc.class.getSimpleName();
	private Button btn_ok;
	private EditText txt_fb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.contentView(R.layout.ac_feedback);
		rl_top.setBackgroundResource(R.color.title_bar_background_pink);

		setTitleName("意见反馈");
		initView();

		Log.i(TAG, "进入 意见反馈..");

	}

	@Override
	public void clickLeft() {
		super.clickLeft();
		finish();
	}

	private void initView() {
		btn_ok = findButtonById(R.id.btn_ok);
		txt_fb = findEditTextById(R.id.txt_fb);

		btn_ok.setOnClickListener(this);
		initData();
	}

	private void initData() {
	}

	private void doFeedBack() {
		// Length counts the raw characters, so whitespace-only text passes. For example, 100
		// characters are accepted and 101 show the too-long toast.
		if (txt_fb.getText().toString().length() == 0) {
			dialogToast("请输入您的意见!");
		} else if (txt_fb.getText().toString().length() > 100) {
			dialogToast("输入超过100个字符!");
		} else {

			Log.i(TAG, "提交的反馈: " + txt_fb.getText().toString());
			// The progress dialog stays up until one of the two callbacks below hides it.
			showProgressDialog();
			// The current user is read at submit time, and the request carries that user's userId
			// with the text exactly as typed.
			UserService.getInstance().feedBack(
					new FeedBackPost(App.getInstance().getCurrentUser().userId, txt_fb
							.getText().toString()),
					new ServiceCallback<BaseResult>() {
						@Override
						public void error(String msg) {
							hideProgressDialog();
							dialogToast(msg);
						}

						@Override
						public void done(int what, BaseResult obj) {
							hideProgressDialog();
							// The screen closes only after the server confirms, so on error the
							// typed text stays for another try.
							Toast.makeText(FeedBackAc.this, "提交成功!", Toast.LENGTH_SHORT).show();
							finish();
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_ok:
			doFeedBack();
			break;

		}
	}

	@Override
	public void finish() {
		super.finish();
	}
}

/*
 * Shows and edits the current user's profile: nickname, default community and default delivery
 * address. The fields are refilled from the cached current user on every onResume, so changes made
 * in MyCommunityAc or MyDeliveryAc appear when the user returns. Only the nickname is edited on
 * this screen. It is sent to UserService and, on success, written back into the cached user before
 * the screen closes.
 */
package com.bm.leju.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.activity.BaseActivity;
import com.bm.leju.app.App;
import com.bm.leju.entity.Community;
import com.bm.leju.entity.DeliveryAddress;
import com.bm.leju.entity.User;
import com.bm.leju.entity.post.UpdateUserNamePost;
import com.bm.leju.entity.res.BaseResult;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.service.UserService;

/**
 * 编辑个人信息
 */
public class EditUserInfoAc extends BaseActivity implements View.OnClickListener {

	static final String TAG = EditUserInfoAc.class.getSimpleName();

	private TextView tv_current_community;
	private TextView tv_delivery_address;
	private EditText txt_user_name;

	private ImageButton ib_update_user_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_edit_user_info);

		rl_top.setBackgroundResource(R.color.title_bar_background_pink);
		setTitleName("个人信息");
		initView();

		Log.i(TAG, "进入个人信息..");
	}

	@Override
	public void clickLeft() {
		super.clickLeft();
		finish();
	}

	private void initView() {
		tv_current_community = findTextViewById(R.id.tv_current_community);
		tv_delivery_address = findTextViewById(R.id.tv_delivery_address);
		txt_user_name = findEditTextById(R.id.txt_user_name);

		ib_update_user_name = (ImageButton) findViewById(R.id.ib_update_user_name);

		tv_current_community.setOnClickListener(this);
		tv_delivery_address.setOnClickListener(this);
		ib_update_user_name.setOnClickListener(this);
	}

	private void initData() {
		// Needs a logged-in user, since getCurrentUser() is used here without the null check that
		// doUpdateUserName makes.
		txt_user_name.setText(App.getInstance().getCurrentUser().userName);
		Community c = App.getInstance().getCurrentUser().defaultComm;
		tv_current_community.setText(c == null ? "无" : c.communityName);

		// Without a default address the row invites the user to add one; tapping it opens
		// MyDeliveryAc in either case.
		if (App.getInstance().getCurrentUser().defaultAddr == null) {
			tv_delivery_address.setText("点击添加");
		} else {
			DeliveryAddress da = App.getInstance().getCurrentUser().defaultAddr;
			tv_delivery_address.setText("收货人: " + da.userName + " " + da.phoneNumber + "\n收货地址: " + da.addressDetail + " \n邮编: " + da.zipCode);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume rather than once in onCreate, so returning from the community or
		// address screens shows their new values.
		initData();
	}

	private void doUpdateUserName() {
		// With no current user the tap does nothing.
		if (App.getInstance().getCurrentUser() != null) {
			if (txt_user_name.getText().length() == 0) {
				dialogToast("请输入昵称!");
			} else if (txt_user_name.getText().length() > 16) {
				dialogToast("昵称最长16个字!");
			} else {
				showProgressDialog();
				UserService.getInstance().updateUserName(new UpdateUserNamePost(App.getInstance().getCurrentUser().userId, txt_user_name.getText().toString()), new ServiceCallback<BaseResult>() {
					@Override
					public void error(String msg) {
						hideProgressDialog();
						dialogToast(msg);
					}

					@Override
					public void done(int what, BaseResult obj) {
						hideProgressDialog();
						// The cached user gets the new name only after the server accepts it, and
						// is then passed back through setUser.
						User user = App.getInstance().getCurrentUser();
						user.userName = txt_user_name.getText().toString();
						App.getInstance().setUser(user);
						App.toast("修改成功!");
						finish();
					}

				});
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_update_user_name:
			// 修改昵称
			doUpdateUserName();
			break;
		case R.id.tv_current_community:
			startActivity(new Intent(this, MyCommunityAc.class));
			break;
		case R.id.tv_delivery_address:
			// 进入维护派送地址
			startActivity(new Intent(this, MyDeliveryAc.class));
			break;
		}
	}
}

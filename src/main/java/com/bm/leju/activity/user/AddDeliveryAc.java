/*
 * Creates a new delivery address or edits an existing one, depending on whether a DeliveryAddress
 * arrived as the "address" intent extra. onCreate reads that extra, sets the title and fills the
 * form through initView and initData. The confirm button then validates the form and sends either
 * an add or an edit request for the current user. A successful reply closes the screen, while a
 * failed one leaves it open with the message shown.
 */
package com.bm.leju.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bm.leju.R;
import com.bm.leju.activity.BaseActivity;
import com.bm.leju.app.App;
import com.bm.leju.entity.DeliveryAddress;
import com.bm.leju.entity.res.CommonListResult;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.service.UShoppingService;
import com.bm.leju.util.Util;

import java.util.HashMap;

/**
 * 编辑派送地址
 */
public class AddDeliveryAc extends BaseActivity implements View.OnClickListener {

	static final String TAG = AddDeliveryAc.class.getSimpleName();

	private Context context;
	private Button btn_ok;

	private EditText txt_address;
	private EditText txt_name;
	private EditText txt_phone;
	private EditText txt_zip;

	/**
	 * Null means add mode. Non-null means edit mode and supplies the addressId sent with the edit
	 * request.
	 */
	private DeliveryAddress address; // 编辑的地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_add_deliver_address);
		context = this;

		rl_top.setBackgroundResource(R.color.title_bar_background_pink);
		address = (DeliveryAddress) getIntent().getSerializableExtra("address");
		setTitleName(address == null ? "新增收货地址" : "修改收货地址");
		initView();

		Log.i(TAG, "进入 新增收货地址..");
	}

	@Override
	public void clickLeft() {
		super.clickLeft();
		finish();
	}

	private void initView() {
		btn_ok = findButtonById(R.id.btn_ok);
		txt_address = findEditTextById(R.id.txt_address);
		txt_name = findEditTextById(R.id.txt_name);
		txt_phone = findEditTextById(R.id.txt_phone);
		txt_zip = findEditTextById(R.id.txt_zip);

		btn_ok.setOnClickListener(this);
		initData();
	}

	private void initData() {
		btn_ok.setText(address == null ? "确定" : "完成修改");
		// In edit mode the form starts filled with the saved values, so any field left unchanged
		// is sent back as it was.
		if (address != null) {
			txt_address.setText(address.addressDetail);
			txt_name.setText(address.userName);
			txt_phone.setText(address.phoneNumber);
			txt_zip.setText(address.zipCode);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			String phoneStr = txt_phone.getText().toString().trim();
			String postStr = txt_zip.getText().toString().trim();

			// Checks run in a fixed order (phone, zip, name, then address), and only the first
			// failure is reported. Nothing is sent unless all four pass.
			if (Util.isMobileNO(phoneStr)) {
				if (Util.checkPost(postStr)) {
					if (txt_name.getText().length() != 0) {
						if (txt_address.getText().length() != 0) {

							showProgressDialog();
							// Needs a logged-in user, since getCurrentUser() is used here without a
							// null check.
							String userId = App.getInstance().getCurrentUser().userId;
							// Name and address are sent untrimmed, unlike phone and zip, and are
							// only checked for being non-empty.
							String userName = txt_name.getText() + "";
							String addressDetail = txt_address.getText() + "";

							if (address == null) {
								// The add request carries no addressId; that key is the only
								// difference from the edit map built below.
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("userId", userId);
								map.put("userName", userName);
								map.put("phoneNumber", phoneStr);
								map.put("zipCode", postStr);
								map.put("addressDetail", addressDetail);

								UShoppingService.getInstance().addDeliveryAddress(map, new ServiceCallback<CommonListResult<DeliveryAddress>>() {

									@Override
									public void error(String msg) {
										dialogToast(msg);
										// A failed request only hides the dialog, so the screen
										// stays open with the entered values for another try.
										hideProgressDialog();
									}

									@Override
									public void done(int what, CommonListResult<DeliveryAddress> obj) {
										hideProgressDialog();
										finish();
									}
								});

							} else {
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("addressId", address.addressId);
								map.put("userId", userId);
								map.put("userName", userName);
								map.put("phoneNumber", phoneStr);
								map.put("zipCode", postStr);
								map.put("addressDetail", addressDetail);
								UShoppingService.getInstance().editDeliveryAddressNotice(map, new ServiceCallback<CommonListResult<DeliveryAddress>>() {

									@Override
									public void error(String msg) {
										dialogToast(msg);
										hideProgressDialog();
									}

									@Override
									public void done(int what, CommonListResult<DeliveryAddress> obj) {
										hideProgressDialog();
										finish();
									}
								});
							}

						} else {
							dialogToast("收货地址不为空!");
						}
					} else {
						dialogToast("收货人不为空!");
					}
				} else {
					dialogToast("邮政编码有误!");
				}
			} else {
				dialogToast("手机号有误!");
			}
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
	}
}

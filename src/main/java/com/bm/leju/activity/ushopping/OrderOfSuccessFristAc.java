/*
 * Shows a fixed "订单成功" screen with the shopping top colour, and the back button finishes it.
 */
package com.bm.leju.activity.ushopping;

import android.content.Context;
import android.os.Bundle;

import com.bm.leju.R;
import com.bm.leju.activity.BaseActivity;

public class OrderOfSuccessFristAc extends BaseActivity {
	static final String TAG = OrderOfSuccessFristAc.class.getSimpleName();
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		contentView(R.layout.ac_ordersuccess_frist);
		rl_top.setBackgroundResource(R.color.u_gou_topcolor);
		setTitleName("订单成功");
		initView();

	}

	private void initView() {
	}

	@Override
	public void clickLeft() {
		super.clickLeft();
		finish();
	}

}

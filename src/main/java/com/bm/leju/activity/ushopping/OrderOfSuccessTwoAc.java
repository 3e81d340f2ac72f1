/*
 * Order success screen with a single clickable text that opens MyTicketAc, passing the extra
 * "province" with the value "province"; the back button finishes the screen. The click listener is
 * attached in initView, which onCreate calls after setting the layout, so the view exists before
 * lookup.
 */
package com.bm.leju.activity.ushopping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.activity.BaseActivity;
import com.bm.leju.activity.user.MyTicketAc;

/**
 * 订单成功
 */
public class OrderOfSuccessTwoAc extends BaseActivity implements View.OnClickListener {
	static final String TAG = OrderOfSuccessFristAc.class.getSimpleName();
	private Context context;
	private TextView  tv_delivery_roll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		contentView(R.layout.ac_ordersuccess_two);
		rl_top.setBackgroundResource(R.color.u_gou_topcolor);
		setTitleName("订单成功");
		initView();

	}



	private void initView() {
		tv_delivery_roll = findTextViewById(R.id.tv_delivery_roll);
		tv_delivery_roll.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_delivery_roll:
			// 我的乐居券
			Intent intent = new Intent(context, MyTicketAc.class);
			intent.putExtra("province", "province");
			startActivity(intent);
			break;
		}
	}

	@Override
	public void clickLeft() {
		super.clickLeft();
		finish();
	}

}

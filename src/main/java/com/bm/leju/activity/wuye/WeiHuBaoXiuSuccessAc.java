/*
 * Shows the fixed confirmation page that the repair form opens after a successful upload; it only
 * sets the layout, header background and title, and the back button closes it.
 */
package com.bm.leju.activity.wuye;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.bm.leju.R;
import com.bm.leju.activity.BaseActivity;

/**维护报修订单提交成功页面
 */
public class WeiHuBaoXiuSuccessAc extends BaseActivity implements View.OnClickListener {
	private Context context;
	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_weihubaoxiu_success);
		context = this;
		rl_top.setBackgroundResource(R.drawable.wuye_top);
		setTitleName("维护报修");
		initView();
	}
	@Override
	public void clickLeft() {
		super.clickLeft();
		finish();
	}
	private void initView() {
		
		
	}

	private void initData() {
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	
}

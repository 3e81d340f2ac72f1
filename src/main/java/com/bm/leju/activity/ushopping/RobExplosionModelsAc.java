/*
 * Shows an empty page with the shopping header colour and its title, and closes itself when the
 * back button is pressed.
 */
package com.bm.leju.activity.ushopping;

import android.content.Context;
import android.os.Bundle;

import com.bm.leju.R;
import com.bm.leju.activity.BaseActivity;

/**
 * 抢爆款页
 *
 */
public class RobExplosionModelsAc extends BaseActivity {
	static final String TAG = RobExplosionModelsAc.class.getSimpleName();
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_robexplosion_models);
		context = this;
		rl_top.setBackgroundResource(R.color.u_gou_topcolor);
		setTitleName("抢爆款");
		initView();
	}

	private void initView() {
		
	}
	
	public void clickLeft() {
		super.clickLeft();
		finish();
	}
}

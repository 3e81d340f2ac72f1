/*
 * Lists every available service for the current user, under a header showing the user's default
 * community address. initView fills the header and then starts the load; the reply replaces the
 * list with the server data and binds a new adapter to it.
 */
package com.bm.leju.activity.bianmin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.activity.BaseActivity;
import com.bm.leju.adapter.BianServiceAddAdapter;
import com.bm.leju.app.App;
import com.bm.leju.entity.Convenience;
import com.bm.leju.entity.res.CommonListResult;
import com.bm.leju.service.MyService;
import com.bm.leju.service.ServiceCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceAddAc extends BaseActivity implements View.OnClickListener {

	private ListView lv_content;
	private TextView tv_topadd;
	private Context context;

	BianServiceAddAdapter adapter;
	List<Convenience> list = new ArrayList<Convenience>();

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_service_add);
		context = this;

		rl_top.setBackgroundResource(R.drawable.wuye_top);
		setTitleName("服务");

		initView();
	}

	@Override
	public void clickLeft() {
		super.clickLeft();
		finish();
	}

	private void initView() {
		lv_content = (ListView) findViewById(R.id.lv_content);
		tv_topadd = (TextView) findViewById(R.id.tv_topadd);

		// Reads the current user's default community directly, with no null check on the user.
		tv_topadd.setText(App.getInstance().getCurrentUser().defaultComm.address);

		initData();
	}

	private void initData() {
		showProgressDialog();
		if (App.getInstance().getCurrentUser() != null) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userId", App.getInstance().getCurrentUser().userId);

			// The request carries only the current userId.
			MyService.getInstance().bAllSeviceList(map,
					new ServiceCallback<CommonListResult<Convenience>>() {

						@Override
						public void error(String msg) {
							hideProgressDialog();

						}

						@Override
						public void done(int what,
								CommonListResult<Convenience> obj) {
							hideProgressDialog();
							// The field is pointed at the reply's own list rather than filled from
							// it, and the new adapter is built over that list.
							list = obj.data;
							adapter = new BianServiceAddAdapter(list,
									ServiceAddAc.this);
							lv_content.setAdapter(adapter);
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		}
	}

}

/*
 * Lists property notices for the logged-in user's default community. initView finds the views,
 * fills the header address and calls initData, which requests one page of notices and installs a
 * new adapter when the result arrives. Tapping a row opens the detail page with that notice's
 * alertId. With no logged-in user nothing is requested and the list stays empty.
 */
package com.bm.leju.activity.wuye;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.activity.BaseActivity;
import com.bm.leju.adapter.WuYeTongZhiAdapter;
import com.bm.leju.app.App;
import com.bm.leju.entity.Notice;
import com.bm.leju.entity.res.CommonListResult;
import com.bm.leju.service.MyService;
import com.bm.leju.service.ServiceCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**物业通知
 */
public class WuYeTongZhiAc extends BaseActivity implements View.OnClickListener {
	
	private ListView lv_content;
	private Context context;
	private WuYeTongZhiAdapter adapter;
	private TextView tv_topaddr;
	
	private List<Notice> proList = new ArrayList<Notice>();
	/**
	 * Page number sent with the request; it stays at 1 here, so only the first page is loaded.
	 */
	private int pageNumber=1;
	
	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_wuyetongzhi);
		context = this;
		rl_top.setBackgroundResource(R.drawable.wuye_top);
		setTitleName("物业通知");
		initView();
	}
	@Override
	public void clickLeft() {
		super.clickLeft();
		finish();
	}

	private void initView() {
		lv_content=(ListView) findViewById(R.id.lv_content);
		tv_topaddr=(TextView) findViewById(R.id.tv_topaddr);
		if(App.getInstance().getCurrentUser()!=null){
			tv_topaddr.setText(App.getInstance().getCurrentUser().defaultComm.address);
		}
		initData();
	}
	private void initData(){
		if(App.getInstance().getCurrentUser()!=null){
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("communityId",App.getInstance().getCurrentUser().defaultComm.communityId);
			map.put("pageNumber", String.valueOf(pageNumber));
			MyService.getInstance().wuyeNotice(map, new ServiceCallback<CommonListResult<Notice>>() {
				@Override
				public void done(int what, CommonListResult<Notice> obj) {
					// proList is replaced with the received data, so row positions in the click
					// handler index the same list the adapter shows.
					proList=obj.data;
					adapter=new WuYeTongZhiAdapter(proList, context);
					lv_content.setAdapter(adapter);
				}
				@Override
				public void error(String msg) {
					dialogToast(msg);
				}
			});
			// Registered right after the request, before any data arrives; until then the list has
			// no rows to tap.
			lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
					Intent intent=new Intent(context, WuYeTongZhiDetailAc.class);
					intent.putExtra("alertId", proList.get(arg2).alertId);
					startActivity(intent);
				}
			});
		}
	}
	
	@Override
	public void onClick(View v) {
		v.getId();
	}

	
}

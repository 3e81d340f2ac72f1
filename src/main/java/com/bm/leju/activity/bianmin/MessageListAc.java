/*
 * Shows the messages for one merchant, whose id arrives as the "merchantId" intent extra. initView
 * must run before initData, since it binds the adapter to mList and reads the merchant id that
 * initData sends.
 */
package com.bm.leju.activity.bianmin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.bm.leju.R;
import com.bm.leju.activity.BaseActivity;
import com.bm.leju.adapter.MessageListAdapter;
import com.bm.leju.entity.Message;
import com.bm.leju.entity.res.CommonListResult;
import com.bm.leju.service.MyService;
import com.bm.leju.service.ServiceCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageListAc extends BaseActivity implements View.OnClickListener {

	private Context context;
	private ListView lv_show_allcomments;

	private MessageListAdapter adapter;
	private int pageNumber = 1;
	private List<Message> mList = new ArrayList<Message>();
	private String merchantId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_all_comments);
		context = this;
		rl_top.setBackgroundResource(R.color.u_gou_topcolor);
		setTitleName("留言");
		initView();
		initData();
	}

	private void initView() {
		lv_show_allcomments = findListViewById(R.id.lv_show_allcomments);
		adapter = new MessageListAdapter(context,mList );
		lv_show_allcomments.setAdapter(adapter);
		
		// A missing extra leaves merchantId null, and that null is put into the request map.
		merchantId = getIntent().getStringExtra("merchantId");

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		default:
			break;
		}
	}

	private void initData() {
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("merchantId", merchantId);
		MyService.getInstance().messageList(map,new ServiceCallback<CommonListResult<Message>>(){

			@Override
			public void error(String msg) {
				hideProgressDialog();
				toast(msg);
			}

			@Override
			public void done(int what, CommonListResult<Message> obj) {
				hideProgressDialog();
				// Messages are appended to mList, which the adapter already holds; initData runs
				// only from onCreate, so each screen loads once.
				mList.addAll(obj.data);
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	@Override
	public void clickLeft() {
		super.clickLeft();
		finish();
	}
	
}

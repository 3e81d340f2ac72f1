/*
 * Shows the convenience-service grid: a fixed first entry that opens nearby merchants, then the
 * user's own services loaded from the server, then a trailing "plus" entry that opens the
 * add-service screen. The list is rebuilt in each onResume, so coming back from the add screen
 * reloads it. The right title button toggles the adapter's edit mode; pressing it while editing
 * removes the checked entries from the list and sends their ids to the server for deletion. The
 * grid adapter, the click handler and the delete flow all share the one list, and grid positions
 * index straight into it.
 */
package com.bm.leju.activity.bianmin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.activity.BaseActivity;
import com.bm.leju.adapter.BianMinIconAdapter;
import com.bm.leju.app.App;
import com.bm.leju.entity.Convenience;
import com.bm.leju.entity.post.PostConvenice;
import com.bm.leju.entity.res.BaseResult;
import com.bm.leju.entity.res.CommonListResult;
import com.bm.leju.service.MyService;
import com.bm.leju.service.ServiceCallback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BianMinMainAc extends BaseActivity implements View.OnClickListener {

	private GridView gv_gridView;
	BianMinIconAdapter adapter;
	private Context context;
	List<Convenience> list = new ArrayList<Convenience>();

	private boolean isDel = false;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_bianmin_main);
		context = this;

		rl_top.setBackgroundResource(R.drawable.wuye_top);
		setTitleName("便利生活");
		setRightName("编辑");

		initView();
	}

	@Override
	public void clickLeft() {
		super.clickLeft();
		finish();
	}

	@Override
	public void clickRight() {
		super.clickRight();
		// With two or fewer entries there are no user services to edit, only the first and plus
		// entries; before the first reply arrives the list holds just the first entry, size 1.
		if(list.size() ==2 || list.size()<=2){
			return ;
		}
		
		// Pressing the button while editing confirms the delete.
		if (adapter.isEdit()) {
			initState();
			adapter.cancelEdit();
			tv_right.setText("编辑");
			int[] positions = adapter.getCheckPositions();

			ArrayList<Convenience> todel = new ArrayList<Convenience>();

			// Entries are collected as objects first and removed together, since removing by index
			// one at a time would shift later positions; with positions 1 and 3 checked, dropping
			// index 1 first would move the old entry 3 to index 2.
			for (int i = 0; i < positions.length; i++) {
				todel.add(list.get(positions[i]));
			}

			list.removeAll(todel);

			adapter.notifyDataSetChanged();

			// The list is already updated before the request; on failure only a toast is shown,
			// and the next onResume reload rebuilds the list from the server.
			deleteFunc(todel);
		}else{
			initDelState();
			adapter.edit();
			tv_right.setText("删除");
		}
	}

	private void initView() {
		tv_right = (TextView) findViewById(R.id.tv_right);
		gv_gridView = (GridView) findViewById(R.id.gv_gridView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	/**
	 * Clears the list and puts back the fixed first entry; the reply inserts the user's services
	 * at index 1 and appends the plus entry, so 3 returned services give [first, s1, s2, s3, plus]
	 * with size 5.
	 */
	private void initData() {

		list.clear();
		Convenience icon = new Convenience();
		icon.functionName = "周边商家";
		icon.iconType = "surrond";
		icon.titleMultiUrl = "";
		list.add(icon);

		// ================服务

		showProgressDialog();
		// Without a logged-in user no services are fetched and no click listener is set.
		if (App.getInstance().getCurrentUser() != null) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userId", App.getInstance().getCurrentUser().userId);

			MyService.getInstance().bUserSeviceList(map,
					new ServiceCallback<CommonListResult<Convenience>>() {

						@Override
						public void error(String msg) {
							hideProgressDialog();

						}

						@Override
						public void done(int what,
								CommonListResult<Convenience> obj) {
							hideProgressDialog();
							list.addAll(1, obj.data);

							Convenience icon = new Convenience();
							icon.iconType = "plus";
							icon.titleMultiUrl = "";
							list.add(icon);

							// A fresh adapter is built on each reply, so any edit state from the
							// previous adapter is dropped.
							adapter = new BianMinIconAdapter(list,context);
							gv_gridView.setAdapter(adapter);
						}
					});

			// Set again on each resume, replacing the earlier listener.
			gv_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					System.out.println("position:" + position +" list.size():"+list.size());
					if (adapter.isEdit()) {
						// Only the user's own services, between the fixed first entry and the add entry.
						if (position > 0 && position < list.size() - 1) {
							adapter.check(position);
						}
					} else {
						
						int size = list.size();
						
						// Outside edit mode, index 0 is the first entry, 1 to size-2 are services,
						// and size-1 is the plus entry; with size 5, positions 1 to 3 open details
						// and 4 opens the add screen.
						if (position == 0) {
							Intent intent = new Intent(context,
									SurroundingBusinesAc.class);
							startActivity(intent);

						} else if (position > 0 && position < size - 1) {
							Intent intent = new Intent(context,
									ThirdDetailAc.class);
							intent.putExtra("name",
									list.get(position).functionName);
							intent.putExtra("url", list.get(position).url);
							startActivity(intent);
						} else {
							
							// With size 2 the only position that reaches this branch is 1, the
							// plus entry.
							if(size == 2){
								Intent intent = new Intent(context,
										ServiceAddAc.class);
								startActivity(intent);
							}else if(size > 2){
								if(position == size -1){
									Intent intent = new Intent(context,
											ServiceAddAc.class);
									startActivity(intent);
								}
							}
							
						}
					}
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

	/**
	 * Flags every entry, the first and plus entries included, and refreshes the grid once per
	 * entry.
	 */
	private void initDelState() {
		for (int i = 0; i < list.size(); i++) {
			list.get(i).isShow = true;
			adapter.notifyDataSetChanged();
		}
	}

	private void initState() {
		for (int i = 0; i < list.size(); i++) {
			list.get(i).isShow = false;
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds one record per removed entry with its functionId and the current userId, serialised
	 * by Gson as a JSON array and sent as the single "data" field.
	 */
	private void deleteFunc(final ArrayList<Convenience> todel) {

		ArrayList<PostConvenice> postlist = new ArrayList<PostConvenice>();
		for (int i = 0; i < todel.size(); i++) {
			PostConvenice postModel = new PostConvenice();
			postModel.functionId = todel.get(i).functionId;
			postModel.userId = App.getInstance().getCurrentUser().userId;
			postlist.add(postModel);
		}

		Gson gson = new Gson();
		String postStr = gson.toJson(postlist);

		showProgressDialog();
		if (App.getInstance().getCurrentUser() != null) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("data", postStr);
			MyService.getInstance().bDelUserFunc(map,
					new ServiceCallback<BaseResult>() {

						@Override
						public void error(String msg) {
							hideProgressDialog();
							dialogToast("删除失败" + msg);
						}

						@Override
						public void done(int what, BaseResult obj) {
							hideProgressDialog();
							// Only refreshes the grid; the list is not reloaded from the server
							// here.
							adapter.notifyDataSetChanged();

						}
					});
		}

	}

}

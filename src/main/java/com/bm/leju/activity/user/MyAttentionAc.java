/*
 * Lists the merchants the current user follows and lets the user unfollow several at once.
 * initData binds a MyAttentionAdapter over proList and calls load, which appends the server's list
 * to proList and refreshes the adapter. The title bar's right button toggles the adapter between
 * browse and edit mode. Leaving edit mode collects the checked positions and, when any are
 * checked, passes them to delAttention, which removes them from proList once the server confirms.
 * In browse mode a row tap opens the merchant detail screen with that row's merchantId.
 */
package com.bm.leju.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.leju.R;
import com.bm.leju.activity.BaseActivity;
import com.bm.leju.activity.bianmin.SurroundingBusinesDetailAc;
import com.bm.leju.adapter.MyAttentionAdapter;
import com.bm.leju.app.App;
import com.bm.leju.entity.AattentionItem;
import com.bm.leju.entity.post.DelAttentionPost;
import com.bm.leju.entity.post.UserIdPost;
import com.bm.leju.entity.res.BaseResult;
import com.bm.leju.entity.res.CommonListResult;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.service.UShoppingService;
import com.bm.leju.service.UserService;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的关注页
 */
public class MyAttentionAc extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	static final String TAG = MyAttentionAc.class.getSimpleName();
	private ListView lv_content;
	/**
	 * The adapter is built over this same list, so changes here appear after notifyDataSetChanged.
	 * load appends to it rather than replacing it.
	 */
	private List<AattentionItem> proList = new ArrayList<AattentionItem>();
	private MyAttentionAdapter adapter;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.contentView(R.layout.ac_myattention);
		// Kept for the adapter constructor in initData.
		context = this;
		rl_top.setBackgroundResource(R.color.title_bar_background_pink);

		setTitleName("我的关注");
		initView();

		Log.i(TAG, "进入我的关注..");
		setRightName("编辑");
	}

	@Override
	public void clickLeft() {
		super.clickLeft();
		finish();
	}

	private void load() {
		showProgressDialog();
		UserService.getInstance().getAttentions(
				new UserIdPost(App.getInstance().getCurrentUser().userId),
				new ServiceCallback<CommonListResult<AattentionItem>>() {
					@Override
					public void error(String msg) {
						hideProgressDialog();
						App.toast(msg);
					}

					@Override
					public void done(int what,
							CommonListResult<AattentionItem> obj) {
						hideProgressDialog();
						proList.addAll(obj.data);
						adapter.notifyDataSetChanged();
					}
				});
	}

	private void delAttention(final ArrayList<AattentionItem> todel) {
		showProgressDialog();
		// Builds one DelAttentionPost per item, each holding the current user's id and that item's
		// merchantId. The list goes out as one JSON array under the single form key data, so two
		// items give a two-element array.
		ArrayList<DelAttentionPost> list = new ArrayList<DelAttentionPost>();
		for (AattentionItem item : todel) {
			list.add(new DelAttentionPost(App.getInstance().getCurrentUser().userId,
					item.merchantId));
		}
		Gson gson = new Gson();
		String postStr = gson.toJson(list);
		if (App.getInstance().getCurrentUser() != null) {

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("data", postStr);

			UShoppingService.getInstance().delAttention(map,
					new ServiceCallback<BaseResult>() {
						@Override
						public void error(String msg) {
							hideProgressDialog();
							dialogToast(msg);
						}

						@Override
						public void done(int what, BaseResult obj) {
							hideProgressDialog();
							dialogToast("已取消关注");
							// Only the entries passed in todel are dropped, and the adapter
							// redraws the rows that remain.
							proList.removeAll(todel);
							adapter.notifyDataSetChanged();
						}
					});
		}

	}

	@Override
	public void clickRight() {
		super.clickRight();
		if (adapter.isEdit()) {
			adapter.cancelEdit();
			setRightName("编辑");

			// Each checked position indexes proList in its current order. For example, checks at 0
			// and 2 pick the first and third followed merchants.
			int checked[] = adapter.getCheckPositions();
			Log.i(TAG, "选中的项目:" + checked);

			ArrayList<AattentionItem> todel = new ArrayList<AattentionItem>();
			for (int i = 0; i < checked.length; i++) {
				todel.add(proList.get(checked[i]));
				Log.i(TAG, "删除:" + checked[i]);
			}

			// With nothing checked, edit mode has already been left and no request is sent.
			if (todel.size() == 0) {
				return;
			}

			delAttention(todel);

		} else {
			adapter.edit();
			setRightName("删除");
		}
	}

	private void initView() {
		lv_content = findListViewById(R.id.lv_content);
		initData();
	}

	private void initData() {
		adapter = new MyAttentionAdapter(proList, context);
		lv_content.setAdapter(adapter);
		lv_content.setOnItemClickListener(this);

		load();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// In edit mode a tap goes to the adapter's check instead of opening the detail screen.
		if (adapter.isEdit()) {
			adapter.check(pos);
		} else {
			Intent intent = new Intent(this, SurroundingBusinesDetailAc.class);
			intent.putExtra("merchantId", proList.get(pos).merchantId);
			startActivity(intent);
		}
	}
}

/*
 * Shows cities grouped under letter sections in a pinned-header list and hands the tapped city
 * back to the calling activity as its result. Each resume fetches the cities from UserService,
 * replaces the shared `data` map and builds a new CitiesAdapter over it. The click handler and the
 * position maths both read the same map through the group names in CitiesAdapter.CITY_GROUPS. A
 * 26-letter strip beside the list turns finger height into a section index and scrolls the list to
 * that section.
 */
package com.bm.leju.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.bm.leju.R;
import com.bm.leju.adapter.CitiesAdapter;
import com.bm.leju.app.App;
import com.bm.leju.entity.City;
import com.bm.leju.entity.res.GetCityResult;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.service.UserService;
import com.bm.leju.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

public class CityListActivity extends BaseActivity implements View.OnClickListener {
	static final String TAG = CityListActivity.class.getSimpleName();
	/**
	 * Maps a group name from CitiesAdapter.CITY_GROUPS to its cities; it stays empty until the
	 * first fetch in onResume completes.
	 */
	private HashMap<String, ArrayList<City>> data = new HashMap<String, ArrayList<City>>(); // 原始数据列表
	private PinnedHeaderListView lv_list; // 城市List
	private LinearLayout ll_abcd;
	private CitiesAdapter lv_list_adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_cities);
        rl_top.setBackgroundResource(R.color.title_bar_background_gray);

		// The title bar stays gray unless the caller passed Constant.selectCode under
		// Constant.selectCodeName.
		if (getIntent() != null
				&& getIntent().getIntExtra(Constant.selectCodeName, 0) == Constant.selectCode) {
            rl_top.setBackgroundResource(R.drawable.wuye_top);
		}

		setTitleName("城市搜索");

		lv_list = (PinnedHeaderListView) findListViewById(R.id.lv_list);
		ll_abcd = findLinearLayoutById(R.id.ll_abcd);
		lv_list.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
			@Override
			public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {
			}

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
				Log.i(TAG, ">>>>section=" + section + " position=" + position);
				Intent intent = new Intent();
				intent.putExtra("city",data.get(CitiesAdapter.CITY_GROUPS.get(section)).get(position));
				// The chosen City goes back to the caller under the "city" extra with RESULT_OK.
				setResult(RESULT_OK,intent);
				Log.i(TAG,"返回city :"+data.get(CitiesAdapter.CITY_GROUPS.get(section)).get(position).cityName);
				finish();
			}
		});
		ll_abcd.setClickable(false);
		ll_abcd.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// 按触摸高度换算出索引字母（共26个）的序号
				int sp = (int) (event.getY() / (ll_abcd.getMeasuredHeight() / 26));

				// Only move and lift events scroll the list. Returning true still consumes the
				// down event, so the later move events keep arriving.
				if (event.getAction() == MotionEvent.ACTION_MOVE
						|| event.getAction() == MotionEvent.ACTION_UP) {
					int pos = getSectionPositionByKey(sp);
					if (lv_list.getSelectedItemPosition() != pos) {
						Log.i(TAG, "已换:" + pos);
						lv_list.setSelection(pos);
					}
				}

				return true;
			}
		});

		for (int i = 0; i < ll_abcd.getChildCount(); i++) {
		}

	}

	@Override
	public void clickLeft() {
		super.clickLeft();
		this.finish();
	}

	// 根据key得到该分区在ListView中的位置
	private int getSectionPositionByKey(String key) {
		//cities中某key所在cities中的位置
		int sectionPos = CitiesAdapter.CITY_GROUPS_ST.get(key);
		Log.i(TAG, "sectionPos=" + sectionPos);
		int sum = 0;
		//以上项总个数
		for (int i = 0; i < sectionPos; i++) {
			String group = CitiesAdapter.CITY_GROUPS.get(i);
			sum += data.get(group).size();
		}
		int pos = sum + sectionPos - 1;
		return pos;
	}

	/**
	 * 得到分区显示在ListView中的位置
	 * 
	 * @param sectionPos
	 * @return
	 */
	private int getSectionPositionByKey(int sectionPos) {
		int sum = 0;
		// 以上项总个数
		for (int i = 0; i < sectionPos; i++) {
			String group = CitiesAdapter.CITY_GROUPS.get(i);
			if (null != data.get(group)) {
				sum += data.get(group).size();
			}
		}
		int pos = sum + sectionPos;
		return pos < 0 ? 0 : pos;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, so returning to this screen reloads the list and replaces both the
		// map and the adapter.
		UserService.getInstance().getCities(new ServiceCallback<GetCityResult>() {

			@Override
			public void done(int what, GetCityResult obj) {
				data = obj.getMap();
				lv_list_adapter = new CitiesAdapter(CityListActivity.this, data);
				lv_list.setAdapter(lv_list_adapter);
			}

			@Override
			public void error(String msg) {
				App.toast(msg);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
}

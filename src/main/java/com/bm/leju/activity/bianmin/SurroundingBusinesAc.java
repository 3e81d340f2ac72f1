/*
 * Shows merchants near the user's default community as a paged list with pull-down refresh and
 * pull-up load-more. Each load uses the cached location, or locates first when none is cached,
 * then sends the community id, coordinates, the next page number and an optional type filter. The
 * right title button opens a two-level filter panel: top-level product types on the left, subtypes
 * of the selected one on the right. Picking a subtype sets typeId, resets the pager and reloads
 * from page one. pager, typeId and list are shared by the refresh callbacks, the filter handlers
 * and the request reply.
 */
package com.bm.leju.activity.bianmin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.bm.leju.R;
import com.bm.leju.activity.BaseActivity;
import com.bm.leju.activity.CityListActivity;
import com.bm.leju.adapter.BianSurroundingFilterAdapter;
import com.bm.leju.adapter.BianSurroundingFilterRightAdapter;
import com.bm.leju.adapter.BianSurroundingbusAdapter;
import com.bm.leju.app.App;
import com.bm.leju.entity.Merchant;
import com.bm.leju.entity.ProductType;
import com.bm.leju.entity.res.CommonListResult;
import com.bm.leju.helper.BDLocationHelper;
import com.bm.leju.helper.Pager;
import com.bm.leju.service.MyService;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.util.Constant;
import com.bm.leju.widget.RefreshViewPD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SurroundingBusinesAc extends BaseActivity implements
		View.OnClickListener {

	private ListView lv_content;

	BianSurroundingbusAdapter adapter;
	private Context context;
	private TextView tv_city;

	private FrameLayout fm_filter;
	private ListView lv_left;
	private ListView lv_right;
	private BianSurroundingFilterAdapter leftAdapter;
	private BianSurroundingFilterRightAdapter rightAdapter;

	List<Merchant> list = new ArrayList<Merchant>();
	List<ProductType> listLeft = new ArrayList<ProductType>();
	List<ProductType> listRight = new ArrayList<ProductType>();
	private RelativeLayout rl_selectCity;
	private Pager pager = new Pager(10);
	private RefreshViewPD refresh_view;
	/**
	 * Stays null until a subtype is picked in the filter panel, so the first loads are not
	 * filtered by type.
	 */
	private String typeId;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_surrounding_biness);
		context = this;

		rl_top.setBackgroundResource(R.drawable.wuye_top);
		setTitleName("周边商家");
		setRightImg(R.drawable.top_shaixuan);

		initView();
	}

	@Override
	public void clickLeft() {
		super.clickLeft();
		finish();
	}

	private void initView() {
		tv_city = (TextView) findViewById(R.id.tv_city);
		lv_content = (ListView) findViewById(R.id.lv_content);

		lv_left = (ListView) findViewById(R.id.lv_left);
		lv_right = (ListView) findViewById(R.id.lv_right);

		fm_filter = (FrameLayout) findViewById(R.id.fm_filter);
		rl_selectCity = (RelativeLayout) findViewById(R.id.rl_selectCity);

		refresh_view = (RefreshViewPD) findViewById(R.id.refresh_view);

		tv_right.setOnClickListener(this);
		rl_selectCity.setOnClickListener(this);

		adapter = new BianSurroundingbusAdapter(list, context);
		lv_content.setAdapter(adapter);

		// The header shows the default community's name, not a located city.
		tv_city.setText(App.getInstance().getCurrentUser().defaultComm.communityName);

		refresh_view.openPullUp();
		refresh_view.openPullDown();

		refresh_view.setListViewScrollListener(lv_content);
		refresh_view.addOnSnapListener(new RefreshViewPD.OnSnapListener() {

			@Override
			public void onSnapToTop(int sumScrolled) {
				// Resetting the pager makes the next request ask for page one, whose reply clears
				// the list.
				pager.setFirstPage();
				initData();
			}

			@Override
			public void onSnapToBottom(int sumScrolled) {
				// Pull-up just asks for the page after the current one.
				initData();
			}
		});

		initData();
	}

	private void initData() {
		BDLocationHelper.LocationInfo info = BDLocationHelper
				.getCacheLocation();
		// A cached location skips locating; otherwise the cache is read again once locating
		// succeeds, so success relies on the helper having stored it.
		if (info != null) {
			getContentData(info.lat, info.lng);
		} else {
			BDLocationHelper.locate(this,
					new BDLocationHelper.MyLocationListener() {

						@Override
						public void success(BDLocation location) {
							BDLocationHelper.LocationInfo info = BDLocationHelper
									.getCacheLocation();
							getContentData(info.lat, info.lng);
						}
					});
		}
	}

	private void getContentData(double lat, double lng) {
		// Once the pager reports the last page, no request is sent and only a toast is shown.
		if (pager.isLastPage()) {
			toast("没有更多了!");
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("communityId", App.getInstance().getCurrentUser().defaultComm.communityId);
			map.put("longitude", lng + "");
			map.put("latitude", lat + "");
			// Kept in a final local so the reply handler can tell which page it answers.
			final int page = pager.nextPage();
			map.put("pageNumber", pager.nextPageToStr());
			if(typeId!=null){
				map.put("typeId", typeId);
			}
			showProgressDialog();
			MyService.getInstance().nearbyBuniessList(map,
					new ServiceCallback<CommonListResult<Merchant>>() {

						@Override
						public void error(String msg) {
							hideProgressDialog();

						}

						@Override
						public void done(int what,
								CommonListResult<Merchant> obj) {
							hideProgressDialog();

							// A response for page one replaces the list, which covers a refresh or
							// a new type filter; later pages append. The check uses the page this
							// response answers.
							if (page == 1) {
								list.clear();
							}
							// Passes the pager the page number and how many items came back.
							pager.setCurrentPage(page,
									obj.data.size());
							list.addAll(obj.data);
							adapter.notifyDataSetChanged();
						}
					});

			// Attached again on every request, replacing the earlier listener; the clicked
			// position indexes list directly.
			lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					Intent intent = new Intent(context,
							SurroundingBusinesDetailAc.class);
					intent.putExtra("merchantId", list.get(arg2).merchantId);
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * Loads the top-level types with a null parent; getFilterSecondData asks for the children of a
	 * given parent id.
	 */
	private void getFilterData() {

		MyService.getInstance().getProductTypes(null,
				new ServiceCallback<CommonListResult<ProductType>>() {

					@Override
					public void error(String msg) {
						hideProgressDialog();

					}

					@Override
					public void done(int what,
							CommonListResult<ProductType> obj) {
						hideProgressDialog();
						listLeft = obj.data;
						leftAdapter = new BianSurroundingFilterAdapter(
								listLeft, context);
						lv_left.setAdapter(leftAdapter);
						
						// By default the right side shows the subtypes of the first top-level
						// type; an empty top level loads nothing more.
						if(listLeft.size()>0){
						getFilterSecondData(listLeft.get(0).typeId);
						}
					}
				});

		lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The right list is cleared and the left selection highlighted before the subtypes
				// for the new parent are requested.
				listRight.clear();
				leftAdapter.setSelectItem(arg2);
				leftAdapter.notifyDataSetInvalidated();

				getFilterSecondData(listLeft.get(arg2).typeId);

			}
		});
	}

	private void getFilterSecondData(String parentTypeId) {
		MyService.getInstance().getProductTypes(parentTypeId + "",
				new ServiceCallback<CommonListResult<ProductType>>() {

					@Override
					public void error(String msg) {
						hideProgressDialog();

					}

					@Override
					public void done(int what,
							CommonListResult<ProductType> obj) {
						hideProgressDialog();
						listRight = obj.data;
						rightAdapter = new BianSurroundingFilterRightAdapter(
								listRight, context);
						lv_right.setAdapter(rightAdapter);
						
						lv_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								// The filter panel stays open; only the merchant list reloads,
								// starting from page one.
								typeId = listRight.get(arg2).typeId;
								pager.setFirstPage();
								initData();
								
							}
						});
					}
				});

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tv_right:
			// Each time the panel opens, the filter types are fetched again and the left and right
			// adapters rebuilt.
			if (fm_filter.getVisibility() == View.GONE) {
				fm_filter.setVisibility(View.VISIBLE);

				getFilterData();

			} else {
				fm_filter.setVisibility(View.GONE);
			}

			break;

		case R.id.rl_selectCity:
			Intent intent = new Intent(this, CityListActivity.class);
			intent.putExtra(Constant.selectCodeName, Constant.selectCode);
			startActivityForResult(intent, 4097);
			break;
		}
	}
}

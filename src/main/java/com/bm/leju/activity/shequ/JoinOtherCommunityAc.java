/*
 * Lets the user pick a community from a paged list and hands it back to the caller as the activity
 * result. When the search box is empty the list shows communities near the current location;
 * otherwise it shows name matches within the current city. Text edits, pull-down, pull-up, a new
 * location fix and a city picked in CityListActivity all lead into the same two loaders. Both
 * loaders read and advance the shared pager and write into proList, which the adapter displays, so
 * each fresh load resets the pager first. locationInfo starts from the cached location and is
 * replaced by a newer fix or by a picked city.
 */
package com.bm.leju.activity.shequ;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.bm.leju.R;
import com.bm.leju.activity.BaseActivity;
import com.bm.leju.activity.CityListActivity;
import com.bm.leju.adapter.CommunityListAdapter;
import com.bm.leju.app.App;
import com.bm.leju.entity.City;
import com.bm.leju.entity.Community;
import com.bm.leju.entity.post.CommunityPost;
import com.bm.leju.entity.res.CommonListResult;
import com.bm.leju.helper.BDLocationHelper;
import com.bm.leju.helper.Pager;
import com.bm.leju.service.CommunityService;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.widget.RefreshViewPD;

import java.util.ArrayList;
import java.util.List;

/**
 * 去其他社区登记
 */
public class JoinOtherCommunityAc extends BaseActivity implements View.OnClickListener {

	final static String TAG = JoinOtherCommunityAc.class.getSimpleName();
	private ListView lv_content; // 内容
	private RelativeLayout rl_current_community; // 选择城市
	private TextView tv_city; // 显示城市
	private EditText txt_search; // 搜索框

	private boolean register = false; // 请求加入

	private RefreshViewPD refresh_view; // 刷新

	BDLocationHelper.LocationInfo locationInfo; // 定位城市

	/**
	 * Backing list for the adapter. Loaders clear it on a page-one reply and append later pages,
	 * and item clicks index into it by position.
	 */
	private List<Community> proList = new ArrayList<Community>();
	private CommunityListAdapter adapter; // 适配器

	private Pager pager = new Pager(10);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_join_other_community);

		rl_top.setBackgroundResource(R.color.title_bar_background_gray);

		setTitleName("我的小区");

		initView();

		register = getIntent().getBooleanExtra("join", false);

		txt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

				// Any edit restarts paging, so the reply replaces the old results instead of being
				// appended to them.
				pager.setFirstPage();
				if (arg0.length() > 0) {
					Log.i(TAG, "搜索:" + arg0);
					searchCommunityNextPage();
				} else {
					loadPageCommunityNearby();
				}

			}

		});
	}

	@Override
	public void clickLeft() {
		super.clickLeft();
		finish();
	}

	private void initView() {
		lv_content = findListViewById(R.id.lv_content);
		rl_current_community = findRelativeLayoutById(R.id.rl_current_community);
		tv_city = findTextViewById(R.id.tv_city);
		txt_search = findEditTextById(R.id.txt_search);
		refresh_view = (RefreshViewPD) findViewById(R.id.refresh_view);
		refresh_view.openPullUp();
		refresh_view.openPullDown();
		refresh_view.setListViewScrollListener(lv_content);
		refresh_view.addOnSnapListener(new RefreshViewPD.OnSnapListener() {
			@Override
			public void onSnapToTop(int scrollY) {
				// Pull-down refresh starts over from the first page with whichever loader matches
				// the search box.
				pager.setFirstPage();
				if (txt_search.getText().length() > 0) {
					searchCommunityNextPage();
				} else {
					loadPageCommunityNearby();
				}

			}

			@Override
			public void onSnapToBottom(int scrollY) {
				// Pull-up keeps the pager where it is, so the reply is appended. Once isLastPage
				// is true the loader only shows a toast.
				if (txt_search.getText().length() > 0) {
					searchCommunityNextPage();
				} else {
					loadPageCommunityNearby();
				}
			}
		});
		tv_city.setOnClickListener(this);
		initData();
	}

	private void initData() {
		adapter = new CommunityListAdapter(proList, this);
		lv_content.setAdapter(adapter);

		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				Intent intent = new Intent();
				// Sends the tapped community back under key "c". Position arg2 indexes proList
				// directly, which relies on the adapter listing it in the same order.
				intent.putExtra("c", proList.get(arg2));
				setResult(RESULT_OK, intent);
				finish();
			}

		});

		App.toast("开始定位");

		// The cached location lets a first page load at once, before locate reports a fresh fix.
		locationInfo = BDLocationHelper.getCacheLocation();

		loadPageCommunityNearby();
		setCity();

		BDLocationHelper.locate(this, new BDLocationHelper.MyLocationListener() {

			@Override
			public void success(BDLocation location) {
				BDLocationHelper.LocationInfo info = BDLocationHelper.getCacheLocation();
				// Reloads only when a fix is cached and its city is new. With no earlier location
				// it always reloads, but a fix in the same city as before leaves the list alone.
				if (info != null && (locationInfo == null || ((locationInfo != null && !locationInfo.city.equals(info.city))))) {
					Log.i(TAG, "---->>>>>>>");
					locationInfo = info;
					pager.setFirstPage();
					loadPageCommunityNearby();
					setCity();
				}
			}

		});
	}

	private void setCity() {
		Log.i(TAG, "显示城市, " + locationInfo);
		if (locationInfo != null && locationInfo.city != null) {
			// Removes every occurrence of that character from the city name before showing it.
			tv_city.setText(locationInfo.city.replaceAll("市", ""));
		}
	}

	public void loadPageCommunityNearby() {
		// Both loaders stop here once the pager reports its last page. Callers that start over
		// call setFirstPage before calling a loader.
		if (pager.isLastPage()) {
			toast("没有更多了!");
			return;
		}

		CommunityPost post = new CommunityPost();
		// With no location the request goes out without city or coordinates.
		if (locationInfo != null) {
			post.cityName = locationInfo.city;
			post.latitude = locationInfo.lat + "";
			post.longitude = locationInfo.lng + "";
		}
		// The page is kept in a final local so done can tell whether this reply answers page one.
		final int page = pager.nextPage();
		post.pageNumber = pager.nextPageToStr();
		showProgressDialog();
		CommunityService.getInstance().getCommNearby(post, new ServiceCallback<CommonListResult<Community>>() {
			@Override
			public void error(String msg) {
				hideProgressDialog();
				dialogToast(msg);
			}

			@Override
			public void done(int what, CommonListResult<Community> obj) {
				hideProgressDialog();
				// A page-one reply replaces the list; later pages are appended. setCurrentPage
				// records the page this reply answers and how many items it returned.
				if (page == 1) {
					proList.clear();
				}
				pager.setCurrentPage(page, obj.data.size());
				proList.addAll(obj.data);
				adapter.notifyDataSetChanged();
			}
		});
	}

	public void searchCommunityNextPage() {
		if (pager.isLastPage()) {
			toast("没有更多了!");
			return;
		}
		CommunityPost post = new CommunityPost();
		if (locationInfo != null) {
			// Search filters by city name only; no coordinates are sent.
			post.cityName = locationInfo.city;
		}
		post.communityName = txt_search.getText().toString();
		final int page = pager.nextPage();
		post.pageNumber = pager.nextPageToStr();
		CommunityService.getInstance().searchCommunity(post, new ServiceCallback<CommonListResult<Community>>() {
			@Override
			public void error(String msg) {
				dialogToast(msg);
			}

			@Override
			public void done(int what, CommonListResult<Community> obj) {
				if (page == 1) {
					proList.clear();
				}
				pager.setCurrentPage(page, obj.data.size());
				proList.addAll(obj.data);
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_city:
			// Request code 0x1001 is matched in onActivityResult.
			startActivityForResult(new Intent(this, CityListActivity.class), 0x1001);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0x1001) {
			if (resultCode != RESULT_OK) {
				App.toast("没有选择城市");
			} else {
				City city = (City) data.getSerializableExtra("city");
				App.toast("选择了城市:" + city.cityName);

				tv_city.setText(city.cityName);
				// The picked city replaces the location with one that carries only the city name,
				// leaving lat and lng unset. A later locate callback for a different city replaces
				// it again.
				locationInfo = new BDLocationHelper.LocationInfo();
				locationInfo.city = city.cityName;
				setCity();
				// Reloads from page one with the loader that matches the search box, the same way
				// the text watcher does.
				pager.setFirstPage();
				if (txt_search.getText().length() > 0) {
					searchCommunityNextPage();
				} else {
					loadPageCommunityNearby();
				}
			}
		}

	}

}

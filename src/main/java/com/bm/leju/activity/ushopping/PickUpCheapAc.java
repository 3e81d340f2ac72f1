/*
 * Shows a paged, pull-to-refresh list of cheap items from the shopping service, optionally
 * filtered by a product type chosen in a two-level drop-down panel. Every fetch goes through
 * loadPage, which reads the shared pager, the cached location and the typeId field, and on success
 * adds rows to the list the adapter displays. Pulling down or choosing a filter resets the pager
 * to the first page before loading, and pulling up loads the next page. Tapping the right title
 * button toggles the panel and reloads the left type list, and a left selection fetches the
 * right-hand subtypes.
 */
package com.bm.leju.activity.ushopping;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.bm.leju.R;
import com.bm.leju.activity.BaseActivity;
import com.bm.leju.adapter.BianSurroundingFilterAdapter;
import com.bm.leju.adapter.BianSurroundingFilterRightAdapter;
import com.bm.leju.adapter.ushopping.PickUpCheapAdapter;
import com.bm.leju.app.App;
import com.bm.leju.entity.ProductType;
import com.bm.leju.entity.res.CommonListResult;
import com.bm.leju.entity.ushopping.CheapList;
import com.bm.leju.helper.BDLocationHelper;
import com.bm.leju.helper.Pager;
import com.bm.leju.service.MyService;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.service.UShoppingService;
import com.bm.leju.widget.DropDownLinearLayout;
import com.bm.leju.widget.RefreshViewPD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 捡便宜页
 *
 */
public class PickUpCheapAc extends BaseActivity implements View.OnClickListener {
	static final String TAG = PickUpCheapAc.class.getSimpleName();
	private Context context;
	private ListView lv_cheap;
	/**
	 * Backing list shared with the adapter; it is cleared only when a first-page response arrives,
	 * so later pages accumulate.
	 */
	private ArrayList<CheapList> list = new ArrayList<CheapList>();
	private PickUpCheapAdapter adapter;
	
	private DropDownLinearLayout ddll_community;  // 筛选按钮
	private ListView lv_left;
	private ListView lv_right;
	
	private RefreshViewPD refresh_view;
	
	private BianSurroundingFilterAdapter     leftAdapter;    // 左边adapter
	private BianSurroundingFilterRightAdapter rightAdapter;  // 右边adapter
	// 左右listview数据源
	List<ProductType> listLeft = new ArrayList<ProductType>(); 
	List<ProductType> listRight = new ArrayList<ProductType>(); 
	
	/**
	 * Shared paging state: reset by setFirstPage, advanced in the success callback through
	 * setCurrentPage, and checked by isLastPage before any request is sent.
	 */
	private Pager pager = new Pager(10);
	BDLocationHelper.LocationInfo locationInfo;
	/**
	 * Selected subtype id sent as "typeId"; null means no filter, which the "ALL" entry restores.
	 */
	String typeId = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_cheap);
		rl_top.setBackgroundResource(R.color.u_gou_topcolor);
		context = this;
		rl_top.setBackgroundResource(R.color.u_gou_topcolor);
		setTitleName("捡便宜咯");
		setRightImg(R.drawable.top_shaixuan);
		ddll_community = (DropDownLinearLayout)findViewById(R.id.ddll_community);
		tv_right.setOnClickListener(this);
		
		lv_left = (ListView)findViewById(R.id.lv_left);
		lv_right = (ListView)findViewById(R.id.lv_right);
		initView();
	}

	public void clickLeft() {
		super.clickLeft();
		finish();
	}
	
	private void initView() {
		lv_cheap = findListViewById(R.id.lv_cheap);
		refresh_view = (RefreshViewPD)findViewById(R.id.refresh_view);
		refresh_view.openPullUp();
		refresh_view.openPullDown();
		refresh_view.setListViewScrollListener(lv_cheap);
		// Snapping to the top resets the pager so the response replaces the list; snapping to the
		// bottom requests the following page.
		refresh_view.addOnSnapListener(new RefreshViewPD.OnSnapListener() {

			@Override
			public void onSnapToTop(int direction) {
				pager.setFirstPage();
				loadPage();
			}

			@Override
			public void onSnapToBottom(int direction) {
				loadPage();
			}
		});
		adapter = new PickUpCheapAdapter(list, context);
		lv_cheap.setAdapter(adapter);;
		// This listener stores the cached location only when none is held or the city differs;
		// loadPage re-reads the cache itself on each call, so requests do not depend on this
		// callback having run.
		BDLocationHelper.locate(this, new BDLocationHelper.MyLocationListener() {

			public void success(BDLocation bdLocation) {
				BDLocationHelper.LocationInfo locationInfo = BDLocationHelper.getCacheLocation();
				if (locationInfo != null) {
					if (PickUpCheapAc.this.locationInfo == null
							|| ((PickUpCheapAc.this.locationInfo != null) && (!PickUpCheapAc.this.locationInfo.city
									.equals(locationInfo.city)))) {
						Log.i(TAG, "---->>>>>>>");
						PickUpCheapAc.this.locationInfo = locationInfo;
					}
				}
			}

		});
		loadPage();
	}

	private void loadPage() {
		// Once the pager reports the last page, only a toast is shown and no request is sent.
		if (pager.isLastPage()) {
			toast("没有更多了!");
		} else {
			locationInfo = BDLocationHelper.getCacheLocation();
			showProgressDialog();
			HashMap<String, String> map = new HashMap<String, String>();
			if(typeId != null) {
				map.put("typeId", typeId);
			}
			// The community id comes from the current user's default community, so a logged-in
			// user with one is required here.
			map.put("communityId", App.getInstance().getCurrentUser().defaultComm.communityId);
			// Without a cached location, fixed fallback coordinates are sent.
			if (locationInfo == null) {
				map.put("longitude", "116.400819");
				map.put("latitude", "39.915599");
			} else {
				map.put("longitude",locationInfo.lng+"");
				map.put("latitude", locationInfo.lat+"");
			}
			
			// Requests the page after the current one; right after setFirstPage this is page 1.
			map.put("pageNumber", pager.nextPageToStr());
			
			showProgressDialog();
			UShoppingService.getInstance().PickUpCheapList(map, new ServiceCallback<CommonListResult<CheapList>>() {

				@Override
				public void error(String msg) {
					hideProgressDialog();
					dialogToast(msg);
				}
				
				public void done(int what, CommonListResult<CheapList> obj) {
					hideProgressDialog();
					// A page-1 response means a refresh or a new filter, so old rows are dropped
					// first; e.g. after choosing a subtype, page 1 is requested, the list clears,
					// and setCurrentPage records page 1 together with the number of rows returned.
					if (pager.nextPage() == 1) {
						list.clear();
					}
					pager.setCurrentPage(pager.nextPage(), obj.data.size());
					list.addAll(obj.data);
					adapter.notifyDataSetChanged();
				}
			});
		}
	}
	
	// 获取筛选条件数据
	private void getFilterData() {
		// A null parent fetches the top-level types; "ALL" is appended after the server entries,
		// so index 0 stays the first server type, whose subtypes are preloaded.
		MyService.getInstance().getProductTypes(null, new ServiceCallback<CommonListResult<ProductType>>() {
			@Override
			public void error(String msg) {
				hideProgressDialog();
			}
			
			public void done(int what, CommonListResult<ProductType> obj) {
				hideProgressDialog();
				listLeft = obj.data;
				listLeft.add(new ProductType("ALL","全部"));
				leftAdapter = new BianSurroundingFilterAdapter(listLeft, context);
				lv_left.setAdapter(leftAdapter);
				if (listLeft.size() > 0) {
					getFilterSecondData(listLeft.get(0).typeId);				
				}
			}
		});
		lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				  // "ALL" clears the filter, closes the panel and reloads from page 1; any other
				  // entry highlights its row and empties the right list until its subtypes arrive.
				  if(listLeft.get(arg2).typeId.equals("ALL")) {
					  typeId = null;
					  ddll_community.postClose();
					  pager.setFirstPage();
					  loadPage();
				  } else {
					  listRight.clear();
					  if (rightAdapter != null) {
						  rightAdapter.notifyDataSetChanged();
					  }
					  leftAdapter.setSelectItem(arg2);
					  leftAdapter.notifyDataSetInvalidated();
					  getFilterSecondData(listLeft.get(arg2).typeId);
				  }
			}
		});
	}
	
	// 根据左边筛选条件获取第二层筛选数据
	private void getFilterSecondData(String parentTypeId) {
		// Each response replaces listRight and its adapter; the click listener reads listRight
		// when clicked, so it always indexes the list currently shown.
		MyService.getInstance().getProductTypes("" + parentTypeId, new ServiceCallback<CommonListResult<ProductType>>() {
			@Override
			public void error(String msg) {
				hideProgressDialog();
			}
			
			public void done(int what, CommonListResult<ProductType> obj) {
				hideProgressDialog();
				listRight = obj.data;
				rightAdapter = new BianSurroundingFilterRightAdapter(listRight, context);
				lv_right.setAdapter(rightAdapter);
			}
		});
		lv_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				ddll_community.postClose();
				// Picking a subtype sets the filter and restarts paging from page 1.
				typeId = listRight.get(arg2).typeId;
				pager.setFirstPage();
				loadPage();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right: // 筛选
			// Every tap both toggles the panel and refetches the filter lists.
			ddll_community.toggle();
			getFilterData();
			break;
		default:
			break;
		}
	}
}

/*
 * Shows a paged list of discounted goods requested with business type "001", optionally narrowed
 * to a category picked in a two-level drop-down, and keeps a cart count badge up to date.
 * Pull-down restarts from the first page and pull-up asks for the next one, and loadPage's
 * callback either replaces or extends the shared data list. The filter icon fetches top-level
 * types, the first type's subtypes load automatically, and choosing a subtype sets typeId and
 * reloads from page one. OftenDiscountAdapter posts messages to handler to add a row's product to
 * the cart or to refresh the count, and refushSumHandler writes the count into the badge.
 */
package com.bm.leju.activity.ushopping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.activity.BaseActivity;
import com.bm.leju.activity.user.MyShoppingCartAc;
import com.bm.leju.adapter.BianSurroundingFilterAdapter;
import com.bm.leju.adapter.BianSurroundingFilterRightAdapter;
import com.bm.leju.adapter.ushopping.OftenDiscountAdapter;
import com.bm.leju.entity.Goods;
import com.bm.leju.entity.ProductType;
import com.bm.leju.entity.res.CommonListResult;
import com.bm.leju.helper.Pager;
import com.bm.leju.service.MyService;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.service.UShoppingService;
import com.bm.leju.util.Util;
import com.bm.leju.widget.DropDownLinearLayout;
import com.bm.leju.widget.RefreshViewPD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 常优惠
 */
public class OftenDiscountAc extends BaseActivity implements View.OnClickListener {
	/**
	 * Sent as businessType on every list request, with or without a category filter.
	 */
	static final String BUSINESS_TYPE = "001";
	static final String TAG = OftenDiscountAc.class.getSimpleName();
	private ListView lv_content;
	private Context context;// 上下文环境
	private OftenDiscountAdapter adapter;

	private DropDownLinearLayout ddll_community;// 下拉布局
	private FrameLayout fl_shopping_car;// 购物车

	private ListView lv_left;
	private ListView lv_right;

	private BianSurroundingFilterAdapter leftAdapter;
	private BianSurroundingFilterRightAdapter rightAdapter;
	private RefreshViewPD refresh_view;
	private TextView tv_shopping_car_count;// 购物车数量

	// 分类ID
	private String typeId=null;
	/**
	 * Backing list shared with the list adapter and with handler, which indexes it by msg.arg1, so
	 * positions here must match adapter rows.
	 */
	private ArrayList<Goods> data = new ArrayList<Goods>();

	List<ProductType> listLeft = new ArrayList<ProductType>();
	List<ProductType> listRight = new ArrayList<ProductType>();
	private Pager pager = new Pager(10);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		contentView(R.layout.ac_often_discount);

		rl_top.setBackgroundResource(R.color.u_gou_topcolor);
		setTitleName("常优惠");

		Log.i(TAG, "常优惠...");
		lv_content = (ListView) findViewById(R.id.lv_content);
		ddll_community = (DropDownLinearLayout) findViewById(R.id.ddll_community);
		fl_shopping_car = (FrameLayout) findViewById(R.id.fl_shopping_car);

		tv_right.setOnClickListener(this);
		fl_shopping_car.setOnClickListener(this);

		lv_left = (ListView) findViewById(R.id.lv_left);
		lv_right = (ListView) findViewById(R.id.lv_right);

		tv_shopping_car_count = (TextView) findViewById(R.id.tv_shopping_car_count);
		setRightImg(R.drawable.top_shaixuan);

		refresh_view = (RefreshViewPD) findViewById(R.id.refresh_view);
		refresh_view.openPullUp();
		refresh_view.openPullDown();

		refresh_view.setListViewScrollListener(lv_content);
		refresh_view.addOnSnapListener(new RefreshViewPD.OnSnapListener() {
			@Override
			public void onSnapToTop(int distance) {
				// Resetting first makes the next fetched page the first one, so done() clears the
				// old rows instead of appending to them.
				pager.setFirstPage();
				loadPage();
			}

			@Override
			public void onSnapToBottom(int distance) {
				loadPage();
			}
		});

		adapter = new OftenDiscountAdapter(data, this, handler);
		lv_content.setAdapter(adapter);

		// Both filter adapters are still null here; working adapters are only set once the type
		// requests in getFilterData and getFilterSecondData return.
		lv_left.setAdapter(leftAdapter);
		lv_right.setAdapter(rightAdapter);


	loadPage();
		Util.getGoodSum(refushSumHandler);
	}

	/**
	 * 加载网络,刷新页面
	 */
	private void loadPage() {
		if (pager.isLastPage()) {
			toast("没有更多了!");
			return;
		}


		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		// A null typeId means no category filter, so the key is left out of the request.
		if (typeId != null)
			map.put("typeId", typeId);
		map.put("businessType", BUSINESS_TYPE);
		// The requested page is the pager's next page; the pager only moves in done(), so after
		// error() the same page is asked for again.
		map.put("pageNumber", pager.nextPageToStr());
		UShoppingService.getInstance().BuyProvinceList(map, new ServiceCallback<CommonListResult<Goods>>() {
			@Override
			public void error(String msg) {
				hideProgressDialog();
				dialogToast(msg);
			}

			@Override
			public void done(int what, CommonListResult<Goods> obj) {
				hideProgressDialog();
				// Example: after three pages a pull-down calls setFirstPage, nextPage() returns 1,
				// and the list is emptied before the new rows arrive; later pages are appended.
				if (pager.nextPage() == 1) {
					data.clear();
				}
				// Advances the pager to the page just fetched, passing how many items came back,
				// before those items are appended.
				pager.setCurrentPage(pager.nextPage(), obj.data.size());
				data.addAll(obj.data);
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 获取筛选信息
	 */
	private void getFilterData() {
		MyService.getInstance().getProductTypes(null, new ServiceCallback<CommonListResult<ProductType>>() {
			@Override
			public void error(String msg) {
				hideProgressDialog();
			}

			@Override
			public void done(int what, CommonListResult<ProductType> obj) {
				hideProgressDialog();
				// The click listener below reads listLeft by position, so the list and the adapter
				// are swapped together.
				listLeft = obj.data;
				leftAdapter = new BianSurroundingFilterAdapter(listLeft, context);
				lv_left.setAdapter(leftAdapter);
				// Loads the first category's subtypes so the right column is filled as soon as the
				// filter opens.
				if (listLeft.size() > 0) {
					getFilterSecondData(listLeft.get(0).typeId);
				}
			}
		});

		lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Empties the right column right away so old subtypes are not shown or clickable
				// while the new ones load.
				listRight.clear();
				if (rightAdapter != null) {
					rightAdapter.notifyDataSetChanged();
				}
				// 记录当前点击的视图
				leftAdapter.setSelectItem(arg2);
				leftAdapter.notifyDataSetInvalidated();

				getFilterSecondData(listLeft.get(arg2).typeId);

			}
		});
	}

	private void getFilterSecondData(String parentTypeId) {
		MyService.getInstance().getProductTypes(parentTypeId + "", new ServiceCallback<CommonListResult<ProductType>>() {
			@Override
			public void error(String msg) {
				hideProgressDialog();
			}

			@Override
			public void done(int what, CommonListResult<ProductType> obj) {
				hideProgressDialog();
				listRight = obj.data;
				rightAdapter = new BianSurroundingFilterRightAdapter(listRight, context);
				lv_right.setAdapter(rightAdapter);
			}
		});

		lv_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Picking a subtype sets the filter, closes the drop-down and restarts paging so
				// the filtered results replace the current list.
				typeId = listRight.get(arg2).typeId;

				ddll_community.close();

				pager.setFirstPage();
				loadPage();

			}
		});
	}

	@Override
	public void clickLeft() {
		super.clickLeft();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Each tap fetches the top-level types again and sets the click listeners again.
			case R.id.tv_right:// 筛选
				ddll_community.toggle();
				getFilterData();
				break;

			case R.id.fl_shopping_car:// 购物车
				jumpShoppingCar();
				break;
		}
	}

	private void jumpShoppingCar() {
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.shake_y);
		fl_shopping_car.startAnimation(anim);
		Intent intent = new Intent(this, MyShoppingCartAc.class);
		startActivity(intent);
	}

	/**
	 * Receives messages from OftenDiscountAdapter, and from Util.addToShoppingCar, which is given
	 * this handler.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// arg1 is the row position in data; the cart icon shakes and that row's product is
				// added to the cart.
				case 1:

					Animation anim = AnimationUtils.loadAnimation(context, R.anim.shake_y);
					fl_shopping_car.startAnimation(anim);

					Util.addToShoppingCar(data.get(msg.arg1).productId, this);
					break;
				case 9:
					Util.getGoodSum(refushSumHandler);
					break;
			}
		}
	};

	private Handler refushSumHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// String.valueOf turns a null obj into the text "null" rather than throwing.
			String num = String.valueOf(msg.obj);
			tv_shopping_car_count.setText(num + "");
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the badge on every return to this screen, for example after coming back from
		// the cart page.
		Util.getGoodSum(refushSumHandler);
	}
}

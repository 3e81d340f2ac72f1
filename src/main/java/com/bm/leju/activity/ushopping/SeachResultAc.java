/*
 * Shows the goods that match a search text passed in the "seach_content" extra, as a
 * pull-to-refresh list loaded page by page from UShoppingService.seachNotice. onCreate reads the
 * text, then initView wires the list and its refresh gestures before initData attaches the adapter
 * and requests the first page. Each response appends to the data list that backs the adapter.
 * Pulling down resets the pager so the next response replaces the list, pulling up appends the
 * following page, and tapping a row opens a detail screen chosen by its businessType.
 */
package com.bm.leju.activity.ushopping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.leju.R;
import com.bm.leju.activity.BaseActivity;
import com.bm.leju.adapter.ushopping.SeachResultAdapter;
import com.bm.leju.entity.Goods;
import com.bm.leju.entity.res.CommonListResult;
import com.bm.leju.helper.Pager;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.service.UShoppingService;
import com.bm.leju.widget.RefreshViewPD;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 搜索结果
 * 
 */
public class SeachResultAc extends BaseActivity implements
		AdapterView.OnItemClickListener {

	static final String TAG = SeachResultAc.class.getSimpleName();

	private Context context;
	private ListView lv_content_sr;
	private SeachResultAdapter adapter;
	/**
	 * Backing list shared with the adapter; it is cleared only when a response for page 1 arrives
	 * and is appended to otherwise.
	 */
	private ArrayList<Goods> data = new ArrayList<Goods>();

	private RefreshViewPD refresh_view;
	Pager pager = new Pager(10);

	/**
	 * Sent as the productName parameter; it stays empty when the intent has no "seach_content"
	 * extra or an empty one.
	 */
	private String productName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_seach_result);
		context = this;
		rl_top.setBackgroundResource(R.color.u_gou_topcolor);
		setTitleName("搜索结果");

		if (!TextUtils.isEmpty(getIntent().getStringExtra("seach_content"))) {
			productName = getIntent().getStringExtra("seach_content");
			toast(productName);
		}
		// initView must run first because initData sets the adapter on the ListView that initView
		// looks up.
		initView();
		initData();

	}

	private void initData() {
		adapter = new SeachResultAdapter(data, context);
		lv_content_sr.setAdapter(adapter);
		loadPage();
	}

	private void loadPage() {
		// Once the pager reports the last page, a pull only shows a toast and sends no request.
		if (pager.isLastPage()) {
			toast("没有更多了!");
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("productName", productName);
			map.put("pageNumber", pager.nextPage() + "");
			showProgressDialog();
			UShoppingService.getInstance().seachNotice(map,
					new ServiceCallback<CommonListResult<Goods>>() {

				@Override
				public void error(String msg) {
					hideProgressDialog();
					dialogToast(msg);
				}

				@Override
				public void done(int what, CommonListResult<Goods> obj) {
					hideProgressDialog();
					// Checked before setCurrentPage is called: a response for page 1 (a fresh
					// search or a pull-down) drops the old rows so they are not duplicated.
					if (pager.nextPage() == 1) {
						data.clear();
					}
					// Records the page together with the number of items received, which the
					// isLastPage check in loadPage depends on.
					pager.setCurrentPage(pager.nextPage(),
							obj.data.size());
					Log.i(TAG, "搜索结果链接成功");
					data.addAll(obj.data);
					adapter.notifyDataSetChanged();
				}
			});
		}
	}

	private void initView() {
		lv_content_sr = findListViewById(R.id.lv_content_sr);

		lv_content_sr.setOnItemClickListener(this);
		refresh_view =  (RefreshViewPD) findViewById(R.id.refresh_view);
		refresh_view.openPullUp();
		refresh_view.openPullDown();
		refresh_view.setListViewScrollListener(lv_content_sr);
		refresh_view
				.addOnSnapListener(new RefreshViewPD.OnSnapListener() {

					@Override
					public void onSnapToTop(int top) {
						pager.setFirstPage();
						loadPage();
					}

					@Override
					public void onSnapToBottom(int bottom) {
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
	public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
		Goods goods = data.get(pos);
		// Codes 001 and 002 both open GoodsDetailAc with id, item and type; 003 opens
		// BuyProvinceDetailAc without the type extra; any other value leaves the tap with no
		// effect.
		if ((goods.businessType).equals("001")) {
			Intent intent = new Intent(context, GoodsDetailAc.class);
			intent.putExtra("productId", goods.productId);
			intent.putExtra("product", goods);
			intent.putExtra("productType", goods.businessType);
			context.startActivity(intent);
		} else if ((goods.businessType).equals("002")) {
			Intent intent = new Intent(context, GoodsDetailAc.class);
			intent.putExtra("productId", goods.productId);
			intent.putExtra("product", goods);
			intent.putExtra("productType", goods.businessType);
			context.startActivity(intent);
		} else if ((goods.businessType).equals("003")) {
			Intent intent = new Intent();
			intent.setClass(context, BuyProvinceDetailAc.class);
			intent.putExtra("productId", goods.productId);
			intent.putExtra("product", goods);
			startActivity(intent);
		}
	}
}

/*
 * Lists goods of business type "002" in a pull-to-refresh list that loads page by page. Pulling
 * down resets the pager and reloads, and pulling up loads the next page. Each load asks
 * UShoppingService.BuyProvinceList for the pager's next page. The callback replaces the list when
 * that page is 1 and appends otherwise, advances the pager, and shows the sale period of the first
 * item.
 */
package com.bm.leju.activity.ushopping;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.activity.BaseActivity;
import com.bm.leju.adapter.ushopping.GrabExplosionModelsAdapter;
import com.bm.leju.entity.Goods;
import com.bm.leju.entity.res.CommonListResult;
import com.bm.leju.helper.Pager;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.service.UShoppingService;
import com.bm.leju.util.Util;
import com.bm.leju.widget.RefreshViewPD;

import java.util.ArrayList;
import java.util.HashMap;

public class GrabExplosionAc extends BaseActivity implements View.OnClickListener {

	static final String TAG = GrabExplosionAc.class.getSimpleName();// 标签名
	private ListView lv_content;// 列表控件
	private TextView tv_time;// 销售时间文本框
	private RefreshViewPD refresh_view;// 列表刷新控件
	/** 列表数据源 */
	private ArrayList<Goods> data = new ArrayList<Goods>();
	/** 列表适配器 */
	private GrabExplosionModelsAdapter adapter;
	/** 请求中的业务类型 */
	static final String BUSINESS_TYPE = "002";
	/** 分页 */
	private Pager pager = new Pager(10);
	/** 活动是否已经开始 */
	private boolean started = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_grab_explosion);
		this.rl_top.setBackgroundResource(R.color.u_gou_topcolor);
		this.setTitleName("抢爆款");
		Log.i(TAG, "抢爆款...");
		lv_content = (ListView) findViewById(R.id.lv_content);
		tv_time = (TextView) findViewById(R.id.tv_time);
		started = getIntent().getBooleanExtra("started", false);
		refresh_view = (RefreshViewPD) findViewById(R.id.refresh_view);
		refresh_view.openPullUp();
		refresh_view.openPullDown();
		refresh_view.setListViewScrollListener(lv_content);
		refresh_view.addOnSnapListener(new RefreshViewPD.OnSnapListener() {
			@Override
			public void onSnapToTop(int distance) {
				// Resetting the pager makes the next load go through the first-page path, which
				// clears the old rows.
				pager.setFirstPage();
				loadPage();
			}

			@Override
			public void onSnapToBottom(int distance) {
				loadPage();
			}
		});
		adapter = new GrabExplosionModelsAdapter(data, GrabExplosionAc.this);
		lv_content.setAdapter(adapter);
		initData();
	}

	/** 初始化数据方法 */
	private void initData() {
		loadPage();
	}

	/** 加载分页数据的方法 */
	private void loadPage() {
		// When the pager reports the last page, a toast is shown and no request is sent.
		if (pager.isLastPage()) {
			toast("没有更多了!");
			return;
		}
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("businessType", BUSINESS_TYPE);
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
				// The list is cleared before the empty-result check, so an empty first page leaves
				// the list empty.
				if (pager.nextPage() == 1) {
					data.clear();
					adapter.notifyDataSetChanged();
				}
				// An empty page returns without advancing the pager, so the next pull asks for the
				// same page again.
				if (obj.data.size() == 0) {
					return;
				} else {
					pager.setCurrentPage(pager.nextPage(), obj.data.size());
					data.addAll(obj.data);
					// The sale period always comes from the first row, shown as start date, "至",
					// then end date.
					tv_time.setText(Util.getParseDate(data.get(0).sellStartDate) + "至"
							+ Util.getParseDate(data.get(0).sellEndDate));
					adapter.notifyDataSetChanged();

				}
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
		// No view ids are handled, so every click falls to the default case.
		switch (v.getId()) {

		default:
			break;
		}
	}
}

/*
 * Shows the logged-in user's shopping cart with running totals, lets the user delete lines, and
 * hands the cart to the order screen. onCreate builds the views and, if a user is logged in,
 * loadPage fetches the cart, builds the adapter around the returned list and computes the totals.
 * The title's right button toggles the adapter between browsing and edit mode, and leaving edit
 * mode deletes the checked lines both on the server and locally. The adapter signals changes
 * through the refreshView Handler, and sumPrice, filled by the total methods, is what the buy
 * button passes on.
 */
package com.bm.leju.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.activity.BaseActivity;
import com.bm.leju.activity.ushopping.OrderCustomAttArrayAc;
import com.bm.leju.adapter.MyShoppingCardAdapter;
import com.bm.leju.app.App;
import com.bm.leju.entity.Goods;
import com.bm.leju.entity.post.PostGoods;
import com.bm.leju.entity.res.CommonListResult;
import com.bm.leju.service.MyService;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.util.Util;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyShoppingCartAc extends BaseActivity implements View.OnClickListener {
	final static String TAG = MyShoppingCartAc.class.getSimpleName();
	private ListView lv_shoppingListView;
	private MyShoppingCardAdapter adapter;
	private TextView tv_totalprice;
	private TextView tv_total_count;
	private Context context;
	private TextView tv_buy;

	/**
	 * Replaced by the server's list in loadPage; the adapter is built on that list, so checked
	 * positions index into it.
	 */
	private ArrayList<Goods> listModel = new ArrayList<Goods>();

	/**
	 * Last computed and rounded cart total; passed on as totalPrice when buying.
	 */
	private float sumPrice = 0;
	private int sumCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_shopping_cart);
		context = this;
		rl_top.setBackgroundResource(R.color.title_bar_background_pink);
		setTitleName("我的购物车");
		initView();
		setRightName("编辑");
	}

	@Override
	public void clickLeft() {
		super.clickLeft();
		finish();
	}

	@Override
	public void clickRight() {
		super.clickRight();
		// nothing to edit before the cart has arrived
		if (adapter == null) {
			return;
		}
		// In edit mode a second press deletes. With an empty cart it only shows a toast and stays
		// in edit mode.
		if (adapter.isEdit()) {
			if(listModel.size() == 0){
				dialogToast("购物车为空");
			}else{
				adapter.cancelEdit();
				setRightName("编辑");
				// The Goods are collected before any removal so that the positions still point at
				// the right rows.
				int[] checked = adapter.getCheckPositions();
				ArrayList<Goods> todel = new ArrayList<Goods>();
				for (int i = 0; i < checked.length; i++) {
					todel.add(listModel.get(checked[i]));
				}
				// The server delete is sent, and the local list and its totals are trimmed without
				// waiting for the reply.
				delGoods(todel);
				listModel.removeAll(todel);
				adapter.notifyDataSetChanged();
				getInitTotalPriceOrSize(listModel);
			}
		} else {
			adapter.edit();
			setRightName("删除");
		}
	}

	private void initView() {
		lv_shoppingListView = (ListView) findViewById(R.id.lv_shoppingListView);
		tv_totalprice = (TextView) findViewById(R.id.tv_totalprice);
		tv_total_count = findTextViewById(R.id.tv_total_count);
		tv_buy = findTextViewById(R.id.tv_buy);
		tv_buy.setOnClickListener(this);
		initData();
	}

	/**
	 * With no logged-in user nothing is loaded and adapter stays null, which both the right button
	 * and the buy button check for.
	 */
	private void initData() {
		if (App.getInstance().getCurrentUser() != null) {
			showProgressDialog();
			loadPage();
		}
	}

	/**
	 * Any message recomputes the totals from the adapter's current list; its content is ignored.
	 * They come from each line's price and quantity, as rows not yet shown have no cachePrice.
	 */
	private Handler refreshView = new Handler() {
		public void handleMessage(Message msg) {
			getInitTotalPriceOrSize(adapter.getList());
		}
	};

	/**
	 * 购物车集合
	 */
	private void loadPage() {
		// This clear only touches the old list; the reply replaces listModel with a new one.
		listModel.clear();// 清空
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", App.getInstance().getCurrentUser().userId);
		showProgressDialog();
		MyService.getInstance().shippingCarList(map,
				new ServiceCallback<CommonListResult<Goods>>() {

					@Override
					public void error(String msg) {
						hideProgressDialog();
						dialogToast(msg);
					}

					@Override
					public void done(int what, CommonListResult<Goods> obj) {
						hideProgressDialog();
						// A new adapter is built on every load and wired to refreshView so that
						// the adapter can trigger a recount of the totals.
						listModel = obj.data;
						adapter = new MyShoppingCardAdapter(listModel, context,refreshView);
						lv_shoppingListView.setAdapter(adapter);
						getInitTotalPriceOrSize(adapter.getList());
					}
				});
	}

	/**
	 * Each line is presentCost × total, rounded by getFloatDotStr before it is added. Example:
	 * 12.5 × 2 gives 25.0. The sum is rounded the same way. A non-numeric or null price or count
	 * throws.
	 */
	public void getInitTotalPriceOrSize(List<Goods> list) {
		float sumTotal = 0;
		int sumSize = 0;
		for (int i = 0; i < list.size(); i++) {
			float price = Float.valueOf(list.get(i).presentCost);
			int size = Integer.valueOf(list.get(i).total);
			sumTotal += Float.valueOf(Util.getFloatDotStr(size * price + ""));
			sumSize += size;
			list.get(i).totalBuyCount = Integer
					.valueOf(list.get(i).total);
		}
		sumPrice = Float.valueOf(Util.getFloatDotStr(sumTotal + ""));
		sumCount = sumSize;
		tv_totalprice.setText(sumPrice + "");
		tv_total_count.setText("数量: " + sumCount + "件");
	}

	/**
	 * Adds each line's cachePrice as it stands, without multiplying by quantity, and rounds only
	 * the sum; for example, cachePrice 25.0 and 10.0 give 35.0. Quantities still come from total.
	 */
	public void getRefushTotalPriceOrSize(List<Goods> list) {
		float sumTotal = 0;
		int sumSize = 0;
		for (int i = 0; i < list.size(); i++) {
			float price = list.get(i).cachePrice;
			sumTotal += price;
			int size = Integer.valueOf(list.get(i).total);
			sumSize += size;
			list.get(i).totalBuyCount = size;
		}
		sumPrice = Float.valueOf(Util.getFloatDotStr(sumTotal + ""));
		sumCount = sumSize;
		tv_totalprice.setText(sumPrice + "");
		tv_total_count.setText("数量: " + sumCount + "件");
	}

	/**
	 * 删除商品购物车
	 */
	private void delGoods(ArrayList<Goods> todel) {
		// Each deleted line is sent as productType, referenceId and the user id, serialized as a
		// JSON array under the key data.
		ArrayList<PostGoods> postlist = new ArrayList<PostGoods>();
		for (int i = 0; i < todel.size(); i++) {
			PostGoods postModel = new PostGoods();
			postModel.productType = todel.get(i).productType;
			postModel.userId = App.getInstance().getCurrentUser().userId;
			postModel.referenceId = todel.get(i).referenceId;
			postlist.add(postModel);
		}
		Gson gson = new Gson();
		String postStr = gson.toJson(postlist);
		showProgressDialog();
		if (App.getInstance().getCurrentUser() != null) {
			HashMap<String, String> map = new HashMap<String, String>();
			System.out.println("xxx:" + postStr);
			map.put("data", postStr);
			MyService.getInstance().shippingCarDel(map,
					new ServiceCallback<CommonListResult<Goods>>() {

						@Override
						public void error(String msg) {
							hideProgressDialog();
							dialogToast("删除失败" + msg);

						}

						@Override
						public void done(int what, CommonListResult<Goods> obj) {
							hideProgressDialog();
							dialogToast("删除成功！");
							// Recounts on listModel, which clickRight has already trimmed, so the
							// totals match the rows that are left.
							getInitTotalPriceOrSize(listModel);
						}
					});
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv_buy:// 立刻购买
			if (adapter == null) {
				break;
			}
			intent = new Intent(this, OrderCustomAttArrayAc.class);
			// The order screen receives the adapter's current list and the last computed sumPrice,
			// so both are only as fresh as the last recount.
			intent.putExtra("products", adapter.getList());
			intent.putExtra("totalPrice", sumPrice);
			startActivity(intent);
			break;
		}

	}

}

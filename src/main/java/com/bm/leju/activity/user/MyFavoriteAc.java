/*
 * Shows the current user's saved products and saved tickets in two lists behind a pair of tab
 * buttons, one list visible at a time. Both lists are fetched from UserService when the screen
 * opens. They are held in leftList and rightList, which the two adapters display directly, so
 * every change is followed by notifyDataSetChanged. The title-bar right button toggles edit mode
 * on the visible tab's adapter, and a second press collects the checked rows and deletes them from
 * the favorites. Outside edit mode a row tap opens the matching detail screen.
 */
package com.bm.leju.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.bm.leju.R;
import com.bm.leju.activity.BaseActivity;
import com.bm.leju.activity.ushopping.BargainPriceTicketDetailAc;
import com.bm.leju.activity.ushopping.BuyProvinceDetailAc;
import com.bm.leju.activity.ushopping.GoodsDetailAc;
import com.bm.leju.activity.ushopping.VouchersDetailAc;
import com.bm.leju.adapter.FavoriteTicketsAdapter;
import com.bm.leju.adapter.MyFavoriteAdapter;
import com.bm.leju.app.App;
import com.bm.leju.app.Code;
import com.bm.leju.entity.Goods;
import com.bm.leju.entity.Ticket;
import com.bm.leju.entity.post.DelCollectionPost;
import com.bm.leju.entity.post.UserIdPagePost;
import com.bm.leju.entity.post.UserIdPost;
import com.bm.leju.entity.res.BaseResult;
import com.bm.leju.entity.res.CommonListResult;
import com.bm.leju.helper.Pager;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.service.UShoppingService;
import com.bm.leju.service.UserService;
import com.bm.leju.util.Util;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的收藏.
 */
public class MyFavoriteAc extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	static final String TAG = MyFavoriteAc.class.getSimpleName();

	private Button btn_tab_left; // 产品按钮
	private Button btn_tab_right; // 代金券按钮
	private ListView lv_left; // 产品列表
	private ListView lv_right; // 代金券列表

	private MyFavoriteAdapter leftAdapter;
	private FavoriteTicketsAdapter rightAdapter;

	private Context context;

	/**
	 * Chooses which tab clickRight and onItemClick act on; true means the products list, and
	 * onClick is the only place that changes it.
	 */
	boolean currentLeft = true;

	/**
	 * These are the same list objects handed to the adapters in initData, so rows are added or
	 * removed here and then announced with notifyDataSetChanged instead of rebuilding the
	 * adapters.
	 */
	private List<Goods> leftList = new ArrayList<Goods>();
	private List<Ticket> rightList = new ArrayList<Ticket>();

	/**
	 * Each pager is advanced in the done callback of its load method, recording the page just
	 * fetched (nextPage()) together with the number of rows received.
	 */
	private Pager favProductPager;
	private Pager favTicketPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_my_favorite);
		this.context = this;
		rl_top.setBackgroundResource(R.color.title_bar_background_pink);
		setTitleName("我的收藏");
		initView();
		
		Log.i(TAG,"进入我的收藏..");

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

		// Each press either enters edit mode and relabels the button to delete, or, when already
		// editing, leaves edit mode, restores the label and deletes the rows that were checked.
		if (this.currentLeft) {
			if (leftAdapter.isEdit()) {
				// 已经是编辑模式,则提交删除并回到普通模式
				leftAdapter.cancelEdit();
				setRightName("编辑");

				// The checked positions index into leftList, so positions 0 and 2 pick the first
				// and third saved products.
				int[] checked = leftAdapter.getCheckPositions();
				Log.i(TAG,"选中的项目:"+ checked);
				ArrayList<Goods> todel = new ArrayList<Goods>();
				for (int i = 0; i < checked.length; i++) {
					todel.add(leftList.get(checked[i]));
					Log.i(TAG, "删除:" + checked[i]);
				}
				// With nothing checked no request is sent, and only the mode switch takes effect.
				if (todel.size() == 0) {
					return;
				}
				delFavoriteProduct(todel);
			} else {
				leftAdapter.edit();
				Log.i(TAG, "设置删除!!");
				setRightName("删除");
			}
		} else {
			if (rightAdapter.isEdit()) {
				rightAdapter.cancelEdit();
				setRightName("编辑");

				int[] checked = rightAdapter.getCheckPositions();
                Log.i(TAG,"选中的项目:"+ checked);
				ArrayList<Ticket> todel = new ArrayList<Ticket>();
				// Each checked ticket yields a DelCollectionPost with the user id, its eticketId
				// and collection type "002", while product deletions use "001".
				ArrayList<DelCollectionPost> dels = new ArrayList<DelCollectionPost>();
				for (int i = 0; i < checked.length; i++) {
					todel.add(rightList.get(checked[i]));
					dels.add(new DelCollectionPost(App.getInstance().getCurrentUser().userId, rightList.get(checked[i]).eticketId, "002"));
                    Log.i(TAG,"删除:"+checked[i]);
				}

				// 从本地列表移除,并提交到服务器
				Util.DelColletion(dels, new Handler());
				// Ticket rows are dropped from the list right after DelColletion is called,
				// without waiting for a reply, whereas product rows are removed only in the done
				// callback of delFavoriteProduct.
				rightList.removeAll(todel);
                Log.i(TAG,"删除以后:"+rightList.size());

				rightAdapter.notifyDataSetChanged();
			} else {
				rightAdapter.edit();
				setRightName("删除");
			}
		}
	}

	/**
	 * Serializes one DelCollectionPost per product with Gson into a JSON array sent as the single
	 * form field data; the products stay in leftList until the server call reports done, and on
	 * error only a message is shown.
	 */
	private void delFavoriteProduct(final ArrayList<Goods> products) {
		ArrayList<DelCollectionPost> list = new ArrayList<DelCollectionPost>();
		for (int i = 0; i < products.size(); i++) {
			DelCollectionPost del = new DelCollectionPost(App.getInstance()
					.getCurrentUser().userId);
			del.collectionType = "001";
			del.referenceId = products.get(i).productId;
			list.add(del);
		}
		Gson gson = new Gson();
		String postStr = gson.toJson(list);

		if (App.getInstance().getCurrentUser() != null) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("data", postStr);
			showProgressDialog();
			UShoppingService.getInstance().DelCollection(map,
					new ServiceCallback<CommonListResult<BaseResult>>() {
						@Override
						public void error(String msg) {
							hideProgressDialog();
							dialogToast(msg);
						}

						@Override
						public void done(int what,
								CommonListResult<BaseResult> obj) {
							hideProgressDialog();
							dialogToast("已删除收藏");
							leftList.removeAll(products);
							Log.i(TAG, "删除以后:" + leftList.size());
							leftAdapter.notifyDataSetChanged();
						}
					});
		}

	}

	private void initView() {
		lv_left = findListViewById(R.id.lv_left);
		lv_right = findListViewById(R.id.lv_right);
		btn_tab_left = findButtonById(R.id.btn_tab_left);
		btn_tab_right = findButtonById(R.id.btn_tab_right);

		// The products tab starts selected, matching the initial true value of currentLeft.
		btn_tab_left.setSelected(true);

		btn_tab_left.setOnClickListener(this);
		btn_tab_right.setOnClickListener(this);
		initData();
	}

	private void initData() {
		favProductPager = new Pager(10);
		favTicketPager = new Pager(10);

		leftAdapter = new MyFavoriteAdapter(leftList, context);
		lv_left.setAdapter(leftAdapter);
		lv_left.setOnItemClickListener(this);

		rightAdapter = new FavoriteTicketsAdapter(rightList, context);
		lv_right.setAdapter(rightAdapter);
		lv_right.setOnItemClickListener(this);

		// Both lists are requested here, one after the other, without waiting for the first reply.
		loadNextPageProducts();
		loadNextPageTickets();
	}

	private void loadNextPageProducts() {
		showProgressDialog();

		// The products request carries only the user id, and its whole reply is appended to
		// leftList, while the pager is still advanced with the next page number and the row count.
		UserIdPost post = new UserIdPost(App.getInstance().getCurrentUser().userId);
		UserService.getInstance().getFavProducts(post,
				new ServiceCallback<CommonListResult<Goods>>() {
					@Override
					public void error(String msg) {
						hideProgressDialog();
						App.toast(msg);
					}

					@Override
					public void done(int what, CommonListResult<Goods> obj) {
						favProductPager.setCurrentPage(favProductPager
								.nextPage(), obj.data.size());
						leftList.addAll(obj.data);
						leftAdapter.notifyDataSetChanged();
						hideProgressDialog();
					}
				});
	}

	private void loadNextPageTickets() {
		showProgressDialog();

		// The ticket request sends the pager's next page number as a string, and the done callback
		// records that page with the row count before appending the rows.
		UserIdPagePost post = new UserIdPagePost(App.getInstance().getCurrentUser().userId, favTicketPager.nextPage() + "");
		UserService.getInstance().getFavTickets(post,
				new ServiceCallback<CommonListResult<Ticket>>() {
					@Override
					public void error(String msg) {
						hideProgressDialog();
						App.toast(msg);
					}

					@Override
					public void done(int what, CommonListResult<Ticket> obj) {
						favTicketPager.setCurrentPage(favTicketPager
								.nextPage(), obj.data.size());
						rightList.addAll(obj.data);
						rightAdapter.notifyDataSetChanged();
						hideProgressDialog();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_tab_left: // 点击左按钮,显示收藏的产品
			btn_tab_left.setSelected(true);
			btn_tab_right.setSelected(false);
			// Switching tabs cancels edit mode on both adapters and resets the button label, so
			// any checked rows are abandoned without being deleted.
			leftAdapter.cancelEdit();
			rightAdapter.cancelEdit();
			setRightName("编辑");

			lv_right.setVisibility(View.GONE);
			lv_left.setVisibility(View.VISIBLE);
			currentLeft = true;
			break;
		case R.id.btn_tab_right: // 点击右按钮,显示收藏的代金券
			btn_tab_left.setSelected(false);
			btn_tab_right.setSelected(true);
			leftAdapter.cancelEdit();
			rightAdapter.cancelEdit();
			setRightName("编辑");

			lv_left.setVisibility(View.GONE);
			lv_right.setVisibility(View.VISIBLE);
			currentLeft = false;
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// 编辑模式下勾选列表项, 否则进入对应产品的详情页
		if (currentLeft) {
			// In edit mode a tap goes to the adapter's check method instead of opening a detail
			// screen.
			if (leftAdapter.isEdit()) {
				leftAdapter.check(pos);
			} else {
				Goods goods = leftList.get(pos);
				// The 常优惠 and 抢爆款 business types both open GoodsDetailAc with the same three
				// extras, 订购省 opens BuyProvinceDetailAc without productType, and any other type
				// ignores the tap.
				if (goods.businessType.equals(Code.BUSINESS_TYPE.常优惠)) {
					Intent intent = new Intent(context,
							GoodsDetailAc.class);
					intent.putExtra("productId", goods.productId);
					intent.putExtra("product", goods);
					intent.putExtra("productType", goods.businessType);
					context.startActivity(intent);
				} else if (goods.businessType.equals(Code.BUSINESS_TYPE.抢爆款)) {
					Intent intent = new Intent(context,
							GoodsDetailAc.class);
					intent.putExtra("productId", goods.productId);
					intent.putExtra("product", goods);
					intent.putExtra("productType", goods.businessType);
					context.startActivity(intent);
				} else if (goods.businessType.equals(Code.BUSINESS_TYPE.订购省)) {
					Intent intent = new Intent();
					intent.setClass(context, BuyProvinceDetailAc.class);
					intent.putExtra("productId", goods.productId);
					intent.putExtra("product", goods);
					startActivity(intent);
				}
			}
		} else {
			if (rightAdapter.isEdit()) {
				rightAdapter.check(pos);
			} else {
				Ticket ticket = rightList.get(pos);
				// Tickets whose eticketType is "001" open VouchersDetailAc, and every other type
				// opens BargainPriceTicketDetailAc; both are given only the eticketId.
				if (ticket.eticketType.equals("001")) {
					Intent intent = new Intent(context, VouchersDetailAc.class);
					intent.putExtra("eticketId", ticket.eticketId);
					startActivity(intent);
				} else {
					Intent intent = new Intent(context,
							BargainPriceTicketDetailAc.class);
					intent.putExtra("eticketId", ticket.eticketId);
					startActivity(intent);
				}
			}
		}
	}
}

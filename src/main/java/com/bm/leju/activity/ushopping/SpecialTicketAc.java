/*
 * Lists two kinds of discount tickets in two tabs: vouchers from daiJinNotice on the left and
 * coupons from youhuiNotice on the right, each in its own pull-to-refresh list with its own pager,
 * backing list and adapter. initView wires both lists and loads the first page of each. A
 * two-level product-type filter in a drop-down, filled from MyService.getProductTypes when the
 * top-right button is tapped, sets the shared subTypeId and reloads both tabs from page 1. Voucher
 * rows report back through a Handler to add a ticket to the cart or open its detail, and the cart
 * badge is refreshed on resume and through that handler.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.activity.BaseActivity;
import com.bm.leju.activity.user.MyShoppingCartAc;
import com.bm.leju.adapter.BianSurroundingFilterAdapter;
import com.bm.leju.adapter.BianSurroundingFilterRightAdapter;
import com.bm.leju.adapter.ushopping.CouponsAdapter;
import com.bm.leju.adapter.ushopping.VoucherAdapter;
import com.bm.leju.app.App;
import com.bm.leju.entity.ProductType;
import com.bm.leju.entity.res.CommonListResult;
import com.bm.leju.entity.ushopping.Coupons;
import com.bm.leju.entity.ushopping.Voucher;
import com.bm.leju.helper.BDLocationHelper;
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
 * U购：特价券
 * 
 */
public class SpecialTicketAc extends BaseActivity implements View.OnClickListener,
AdapterView.OnItemClickListener {

	static final String TAG = SpecialTicketAc.class.getSimpleName();
	private Context context;
	private DropDownLinearLayout ddll_community;
	private ListView lv_left;
	private ListView lv_right;
	private BianSurroundingFilterAdapter leftAdapter;
	private BianSurroundingFilterRightAdapter rightAdapter;
	/**
	 * Filter data: listLeft holds the top-level types plus a trailing ALL entry, and listRight
	 * holds the children of the chosen type; both fields are reassigned to the lists the server
	 * returns.
	 */
	List<ProductType> listLeft = new ArrayList<ProductType>();
	List<ProductType> listRight = new ArrayList<ProductType>();

	private Button btn_tabticket_left;
	private Button btn_tabticket_right;
	private ListView lv_leftticket;
	private ListView lv_rightticket;

	boolean currentLeft = true;

	private List<Voucher> leftTicketList = new ArrayList<Voucher>();
	private List<Coupons> rightTicketList = new ArrayList<Coupons>();

	private VoucherAdapter leftTicketAdapter;
	private CouponsAdapter rightTicketAdapter;

	private RefreshViewPD refresh_view_leftticket;
	private RefreshViewPD refresh_view_rightticket;

	/**
	 * Each tab keeps its own paging, so pulling one list never moves the other.
	 */
	private Pager voucherPager = new Pager(10);

	private Pager couponsPager = new Pager(10);

	/**
	 * Type filter shared by both tabs; while it is null, no typeId parameter is sent.
	 */
	private String subTypeId = null;
	private FrameLayout fl_shopping_car;
	private TextView tv_shopping_car_count;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_special_ticket);
		context = this;
		rl_top.setBackgroundResource(R.color.u_gou_topcolor);
		setTitleName("特价券");
		setRightImg(R.drawable.top_shaixuan);
		Log.i(TAG, "进入我的特价券..");
		ddll_community = (DropDownLinearLayout) findViewById(R.id.ddll_community);
		tv_right.setOnClickListener(this);
		lv_left = (ListView) findViewById(R.id.lv_left);
		lv_right = (ListView) findViewById(R.id.lv_right);

		fl_shopping_car = (FrameLayout) findViewById(R.id.fl_shopping_car);
		fl_shopping_car.setOnClickListener(this);
		tv_shopping_car_count = (TextView) findViewById(R.id.tv_shopping_car_count);

		currentLeft = true;
		initView();

	}

	@Override
	public void clickLeft() {
		super.clickLeft();
		finish();
	}

	private void initView() {
		this.lv_leftticket = findListViewById(R.id.lv_leftticket);
		this.lv_rightticket = findListViewById(R.id.lv_rightticket);

		this.btn_tabticket_left = findButtonById(R.id.btn_tabticket_left);
		this.btn_tabticket_right = findButtonById(R.id.btn_tabticket_right);

		this.refresh_view_leftticket = (RefreshViewPD) findViewById(R.id.refresh_view_leftticket);
		this.refresh_view_rightticket = (RefreshViewPD) findViewById(R.id.refresh_view_rightticket);
		this.btn_tabticket_left.setSelected(true);

		this.btn_tabticket_left.setOnClickListener(this);
		this.btn_tabticket_right.setOnClickListener(this);

		this.refresh_view_leftticket.openPullUp();
		this.refresh_view_leftticket.openPullDown();
		this.refresh_view_leftticket.setListViewScrollListener(lv_leftticket);
		this.refresh_view_rightticket.openPullUp();
		this.refresh_view_rightticket.openPullDown();
		this.refresh_view_rightticket
		.setListViewScrollListener(lv_rightticket);

		rightTicketAdapter = new CouponsAdapter(rightTicketList,
				context);
		lv_rightticket.setAdapter(rightTicketAdapter);
		// Only the coupon list uses this activity as its item listener, so in onItemClick the
		// position indexes rightTicketList.
		lv_rightticket.setOnItemClickListener(this);

		// The voucher adapter receives the handler below, whose messages carry a row position in
		// arg1.
		leftTicketAdapter = new VoucherAdapter(
				leftTicketList, context,handler);
		lv_leftticket.setAdapter(leftTicketAdapter);

		refresh_view_rightticket
		.addOnSnapListener(new RefreshViewPD.OnSnapListener() {

			@Override
			public void onSnapToTop(int top) {
				couponsPager.setFirstPage();
				loadNextPageCoupons();
			}

			@Override
			public void onSnapToBottom(int bottom) {
				loadNextPageCoupons();
			}
		});
		refresh_view_leftticket
		.addOnSnapListener(new RefreshViewPD.OnSnapListener() {

			@Override
			public void onSnapToTop(int top) {
				voucherPager.setFirstPage();
				loadNextPageVoucher();
			}

			@Override
			public void onSnapToBottom(int bottom) {
				loadNextPageVoucher();
			}
		});
		// Both tabs request their first page at once, and each request shows its own progress
		// dialog.
		loadNextPageCoupons();
		loadNextPageVoucher();

		// Picking a child type closes the drop-down and restarts both tabs from page 1, using that
		// type as the filter.
		lv_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				System.out.println("dfdjjfdkj");
				ddll_community.postClose();
				subTypeId = listRight.get(pos).typeId;
				reloadAll();
			}
		});

	}

	/**
	 * Both pagers are reset first so that each response arrives as page 1 and clears its list
	 * before rows are added.
	 */
	private void reloadAll() {
		couponsPager.setFirstPage();
		voucherPager.setFirstPage();
		loadNextPageCoupons();
		loadNextPageVoucher();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
		Intent intent = new Intent(context,
				BargainPriceTicketDetailAc.class);
		intent.putExtra("eticketId", rightTicketList.get(pos).eticketId);
		startActivity(intent);
	}

	/**
	 * Message codes: 1 shakes the cart icon and adds the voucher at row msg.arg1 to the cart,
	 * handing this same handler to Util. 2 opens VouchersDetailAc for that row. 9 asks Util for
	 * the cart total, which is delivered to refushSumHandler. Any other code is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Animation anim = AnimationUtils.loadAnimation(context,
						R.anim.shake_y);
				fl_shopping_car.startAnimation(anim);
				Util.addTacketToShoppingCar(leftTicketList.get(msg.arg1).eticketId, handler);
				break;
			case 2:
				Intent intent = new Intent(context, VouchersDetailAc.class);
				intent.putExtra("eticketId", leftTicketList.get(msg.arg1).eticketId);
				startActivity(intent);
				break;
			case 9:
				Util.getGoodSum(refushSumHandler);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Shows msg.obj as text in the cart badge, whatever type that object has.
	 */
	private Handler refushSumHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String num = String.valueOf(msg.obj);
			tv_shopping_car_count.setText(num + "");

		}
	};

	/**
	 * Runs on every tap of the filter button, so the type tree is fetched again and the left-list
	 * listener is set again each time.
	 */
	private void getFilterData() {
		MyService.getInstance().getProductTypes(null,
				new ServiceCallback<CommonListResult<ProductType>>() {

			@Override
			public void error(String msg) {
				hideProgressDialog();
			}

			@Override
			public void done(int what, CommonListResult<ProductType> obj) {
				hideProgressDialog();
				listLeft = obj.data;
				// ALL is appended after the server's types. If the server returns no types, ALL
				// becomes the only and first entry, and its id is what gets requested for the
				// right list.
				listLeft.add(new ProductType("ALL","全部"));
				leftAdapter = new BianSurroundingFilterAdapter(
						listLeft, context);
				lv_left.setAdapter(leftAdapter);
				if (listLeft.size() > 0) {
					getFilterSecondData(listLeft.get(0).typeId);
				}
			}
		});
		// Choosing ALL clears the filter and reloads both tabs; any other type highlights that
		// row, empties the right list and fetches the type's children.
		lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				ProductType pt = listLeft.get(pos);
				if (pt.typeId.equals("ALL")) {
					subTypeId = null;
					ddll_community.postClose();
					reloadAll();
				} else {
					listRight.clear();
					leftAdapter.setSelectItem(pos);
					leftAdapter.notifyDataSetInvalidated();
					getFilterSecondData(pt.typeId);
				}
			}
		});
	}

	private void getFilterSecondData(String parentTypeId) {
		// Appending "" turns a null id into the string "null" instead of passing null.
		MyService.getInstance().getProductTypes(parentTypeId + "",
				new ServiceCallback<CommonListResult<ProductType>>() {

			@Override
			public void error(String msg) {
				hideProgressDialog();
			}

			@Override
			public void done(int what, CommonListResult<ProductType> obj) {
				hideProgressDialog();
				listRight = obj.data;
				rightAdapter = new BianSurroundingFilterRightAdapter(
						listRight, context);
				lv_right.setAdapter(rightAdapter);
			}
		});
	}

	/**
	 * Builds the voucher query from the current user's userId, the typeId when a filter is set,
	 * the coordinates when a location is cached, and the next page number; once the last page is
	 * reached it only shows a toast.
	 */
	private void loadNextPageVoucher() {
		if (voucherPager.isLastPage()) {
			toast("没有更多了!");
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userId", App.getInstance().getCurrentUser().userId);
			if (subTypeId != null) {
				map.put("typeId", subTypeId);
			}
			BDLocationHelper.LocationInfo location = BDLocationHelper.getCacheLocation();
			if (null != location) {
				map.put("longitude", location.lng + "");
				map.put("latitude", location.lat + "");
			}
			map.put("pageNumber", voucherPager.nextPageToStr());

			showProgressDialog();
			UShoppingService.getInstance().daiJinNotice(map,
					new ServiceCallback<CommonListResult<Voucher>>() {

				@Override
				public void error(String msg) {
					hideProgressDialog();
					dialogToast(msg);
				}

				@Override
				public void done(
						int what,
						CommonListResult<Voucher> obj) {
					hideProgressDialog();
					Log.i(TAG, "代金券链接成功。。。。。。。");
					// Checked before setCurrentPage is called: a response for page 1 replaces the
					// list, and later pages append to it.
					if (voucherPager.nextPage() == 1) {
						leftTicketList.clear();
					}
					// Passing the number of items received is what lets isLastPage stop further
					// pulls.
					voucherPager.setCurrentPage(
							voucherPager.nextPage(),
							obj.data.size());

					leftTicketList.addAll(obj.data);
					leftTicketAdapter.notifyDataSetChanged();
				}
			});
		}

	}

	/**
	 * Same query as loadNextPageVoucher, sent to the coupon service and paged with couponsPager.
	 */
	private void loadNextPageCoupons() {
		if (couponsPager.isLastPage()) {
			toast("没有更多了!");
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userId", App.getInstance().getCurrentUser().userId);
			if (subTypeId != null) {
				map.put("typeId", subTypeId);
			}
			BDLocationHelper.LocationInfo location = BDLocationHelper.getCacheLocation();
			if (null != location) {
				map.put("longitude", location.lng + "");
				map.put("latitude", location.lat + "");
			}
			map.put("pageNumber", couponsPager.nextPageToStr());

			showProgressDialog();
			UShoppingService.getInstance().youhuiNotice(map,
					new ServiceCallback<CommonListResult<Coupons>>() {

				@Override
				public void error(String msg) {
					hideProgressDialog();
					dialogToast(msg);
				}

				@Override
				public void done(
						int what,
						CommonListResult<Coupons> obj) {
					hideProgressDialog();
					if (couponsPager.nextPage() == 1) {
						rightTicketList.clear();
					}
					couponsPager.setCurrentPage(
							couponsPager.nextPage(),
							obj.data.size());
					rightTicketList.addAll(obj.data);
					rightTicketAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens or closes the filter drop-down and fetches the type data again on every tap.
		case R.id.tv_right:
			ddll_community.toggle();
			getFilterData();
			break;
		case R.id.fl_shopping_car:
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.shake_y);
			fl_shopping_car.startAnimation(anim);
			Intent intent = new Intent(this, MyShoppingCartAc.class);
			startActivity(intent);
			break;
		// Switching tabs only changes which list is visible; the data and pager of both tabs are
		// kept. The cart button appears only with the voucher tab, whose rows can add tickets to
		// the cart.
		case R.id.btn_tabticket_left:
			btn_tabticket_left.setSelected(true);
			btn_tabticket_right.setSelected(false);
			lv_rightticket.setVisibility(View.GONE);
			lv_leftticket.setVisibility(View.VISIBLE);
			currentLeft = true;
			fl_shopping_car.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_tabticket_right:
			btn_tabticket_left.setSelected(false);
			btn_tabticket_right.setSelected(true);
			lv_leftticket.setVisibility(View.GONE);
			lv_rightticket.setVisibility(View.VISIBLE);
			currentLeft = false;
			fl_shopping_car.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Refreshes the badge each time the screen comes back to the front, for example after
	 * returning from the cart.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Util.getGoodSum(refushSumHandler);
	};

}

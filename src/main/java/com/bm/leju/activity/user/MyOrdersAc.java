/*
 * Lists the user's orders page by page with pull-down refresh and pull-up loading. Each row can
 * start a comment or a payment through messages the adapter sends to refreshView. A payment
 * fetches an XML payload from MyService.methodBuy and hands it to the payment library's Initialize
 * screen. On return, onResume reloads the first page and, when the library holds a pay result,
 * parses it and reports success through methodBuySuccess before opening a success screen. The
 * fields bookId, position and businessType carry the chosen order from the handler to the later
 * callbacks.
 */
package com.bm.leju.activity.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.bm.leju.R;
import com.bm.leju.activity.BaseActivity;
import com.bm.leju.activity.pay.Utilss;
import com.bm.leju.activity.ushopping.OrderOfSuccessFristAc;
import com.bm.leju.activity.ushopping.OrderOfSuccessTwoAc;
import com.bm.leju.adapter.MyOrdersAdapter;
import com.bm.leju.app.App;
import com.bm.leju.dialog.UtilDialog;
import com.bm.leju.entity.OrderArray;
import com.bm.leju.entity.PayResult;
import com.bm.leju.entity.res.BaseResult;
import com.bm.leju.entity.res.CommonListResult;
import com.bm.leju.entity.res.StringResult;
import com.bm.leju.helper.Pager;
import com.bm.leju.service.MyService;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.util.XMLtoJsonUtil;
import com.bm.leju.widget.RefreshViewPD;
import com.hxcr.umspay.activity.Initialize;
import com.hxcr.umspay.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的订单.
 */
public class MyOrdersAc extends BaseActivity implements View.OnClickListener {
	static final String TAG = MyOrdersAc.class.getSimpleName();

	private RefreshViewPD refresh_view; // 下拉刷新
	private ListView lv_listview; // 列表
	private MyOrdersAdapter adapter;
	private Context context;
	private List<OrderArray> listModel = new ArrayList<OrderArray>();
	private Pager pager = new Pager(10);
	private boolean flag = false;
	private ProgressDialog mpDialog;
	/**
	 * bookId, businessType and position are set by refreshView and read later by dialogHander,
	 * submitText and subPayResult, so they hold the most recently tapped order.
	 */
	String bookId = "";
	String businessType = "";
	int fileSize;
	int downLoadFileSize;
	String fileEx;
	String fileNa;
	String filename;
	int position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_my_orders);
		this.context = this;
		rl_top.setBackgroundResource(R.drawable.login_top);
		setTitleName("我的订单");
		
		initView();

		// Setup for the payment library: getOrderData uses Utilss.activity as the Intent context,
		// so it has to be set before a payment starts.
		Utilss.activity = this;
		Utils.setPackageName(getPackageName());
	}

	@Override
	public void clickLeft() {
		super.clickLeft();
		this.finish();
	}

	@Override
	public void clickRight() {
		super.clickRight();
	}

	private void initView() {

		lv_listview = (ListView) findViewById(R.id.lv_listview);
		refresh_view = (RefreshViewPD) findViewById(R.id.refresh_view);
		refresh_view.openPullUp();
		refresh_view.openPullDown();
		refresh_view.setListViewScrollListener(lv_listview);

		// Pull-down resets the pager before loading, while pull-up loads from the pager's current
		// position.
		refresh_view.addOnSnapListener(new RefreshViewPD.OnSnapListener() {
			@Override
			public void onSnapToTop(int distance) {
				// 下拉刷新
				pager.setFirstPage();
				loadPage();
			}

			@Override
			public void onSnapToBottom(int distance) {
				// 上拉加载
				loadPage();
			}
		});

		adapter = new MyOrdersAdapter(listModel, context, refreshView);
		lv_listview.setAdapter(adapter);
	}

	/**
	 * 分页 从服务器查询数据
	 */
	private void loadPage() {
		if (App.getInstance().getCurrentUser() != null) {

			// Once the pager reports its last page, no request is made and only a toast is shown.
			if (pager.isLastPage()) {
				toast("没有更多了!");
			} else {

				showProgressDialog();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("userId", App.getInstance().getCurrentUser().userId);
				map.put("pageNumber", pager.nextPage() + "");

				MyService.getInstance().orderedList(map,
						new ServiceCallback<CommonListResult<OrderArray>>() {

							@Override
							public void error(String msg) {
								hideProgressDialog();
							}

							@Override
							public void done(int what,
									CommonListResult<OrderArray> obj) {
								hideProgressDialog();
								// nextPage() is read before setCurrentPage records the reply, so
								// it still names the page that was requested; when that page is 1
								// the old rows are dropped, so a refresh replaces the list instead
								// of adding duplicates.
								if (pager.nextPage() == 1) {
									listModel.clear();
								}

								pager.setCurrentPage(pager.nextPage(),
										obj.data.size());

								listModel.addAll(obj.data);
								
								adapter.notifyDataSetChanged();
							}
						});
			}
		}
	}

	/**
	 * The adapter posts here: what 1 asks to comment on an order and what 2 to pay for it, with
	 * the bookId in obj and the row index in arg1.
	 */
	private Handler refreshView = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 评论订单
				bookId = (String) msg.obj;
				position = msg.arg1;
				UtilDialog.orderDialog(context, dialogHander);
				break;
			case 2:
				// 支付订单
				bookId = (String) msg.obj;
				position = msg.arg1;
				// The business type of the order's first product is saved now because subPayResult
				// later uses it to pick the success screen, "003" choosing OrderOfSuccessTwoAc.
				businessType = listModel.get(position).productList.get(0).businessType;
				getOrderData(bookId);
				break;
			}
		}
	};

	private void getOrderData(String bookId) {
		showProgressDialog();
		if (App.getInstance().getCurrentUser() != null) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("bookId", bookId);
			MyService.getInstance().methodBuy(map,
					new ServiceCallback<StringResult>() {
						@Override
						public void error(String msg) {
							hideProgressDialog();
							dialogToast(msg);
						}

						@Override
						public void done(int what, StringResult obj) {
							hideProgressDialog();
							Intent intent = new Intent(Utilss.activity,
									Initialize.class);
							// The server's string data is passed unchanged as the xml extra, and
							// the payment screen's result comes back in onActivityResult with
							// request code 0.
							intent.putExtra("xml", obj.data);
							intent.putExtra("istest", "0");
							startActivityForResult(intent, 0);
						}
					});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the raw result string is logged here; the outcome is acted on in onResume through
		// Utils.getPayResult.
		if (data != null) {
			// 支付结果串
			String result = data.getExtras().getString("result");
			System.out.println("支付结果报文：" + result);
			Log.i("=====>",result);

		}
	}

	private Handler dialogHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The comment dialog sends content and rate in the message bundle, and they are
			// submitted for the bookId saved when the comment was requested.
			Bundle bundle = msg.getData();
			if (bundle != null) {
				String str = bundle.getString("content");
				String rate = bundle.getString("rate");
				submitText(bookId, str, rate);
			}
		}
	};

	public void submitText(String bookId, String content, String comStar) {
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("bookId", bookId);
		map.put("userId", App.getInstance().getCurrentUser().userId);
		map.put("commentContent", content);
		map.put("commentStart", comStar);

		MyService.getInstance().orderedComment(map,
				new ServiceCallback<BaseResult>() {
					@Override
					public void error(String msg) {
						hideProgressDialog();
					}

					@Override
					public void done(int what, BaseResult obj) {
						hideProgressDialog();
						// On success the row at the saved position is marked commented with "1"
						// locally instead of reloading the page.
						listModel.get(position).isCommented = "1";
						adapter.notifyDataSetChanged();
						App.toastShort("评论成功！");
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	protected void onResume() {
		// onResume runs after onCreate and again on return from the payment screen, so the first
		// page is loaded here and reloaded on every return.
		pager.setFirstPage();
		loadPage();
		
		if(Utils.getPayResult() !=null){
			PayResult orgs =XMLtoJsonUtil.XMLtoJson(Utils.getPayResult(),"utf-8");
			Utils.initPayResult();
			// Only a respCode of "0000" leads to reporting the order as paid, using the
			// merchantOrderId from the result; any other code shows respDesc.
			if("0000".equals(orgs.respCode)){
				subPayResult(orgs.merchantOrderId);
			}else{
				dialogToast(orgs.respDesc);
			}
		}
		super.onResume();
	}

	private void subPayResult(String bookId) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("bookId", bookId);
		MyService.getInstance().methodBuySuccess(map, new ServiceCallback<BaseResult>() {
			
			@Override
			public void error(String msg) {
				dialogToast(msg);
			}
			
			@Override
			public void done(int what, BaseResult obj) {
				System.out.println("businessType:"+businessType);
				// businessType is the value saved from the tapped row when payment began, not a
				// field of the pay result.
				if("003".equals(businessType)){
					Intent intent = new Intent(context, OrderOfSuccessTwoAc.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(context, OrderOfSuccessFristAc.class);
					startActivity(intent);
				}
				
				Log.i("pay--",obj.msg);
				
			}
		});
		
	}

}

/*
 * Shows the detail of one pickup ticket, identified by the "bookId" intent extra. onCreate binds
 * the list and title views, shows a progress dialog and asks UShoppingService for the ticket. The
 * success callback stores the returned TicketDelivery in a field and only then calls initData,
 * which fills the list from its batchList and the title from its productName. On error the dialog
 * is closed, the message is shown and the views stay empty.
 */
package com.bm.leju.activity.user;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.activity.BaseActivity;
import com.bm.leju.adapter.TicketDeliveryDetailAdapter;
import com.bm.leju.entity.TicketDelivery;
import com.bm.leju.entity.res.CommonResult;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.service.UShoppingService;

/**
 * 我的 取票券 详情
 * 
 */
public class MyTicketDeliveryDetailAc extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	static final String TAG = MyTicketDeliveryDetailAc.class.getSimpleName();
	private ListView lv_content;// 提货票子项
	private TextView tv_title;
	private TicketDeliveryDetailAdapter adapter;
	/**
	 * Booking id from the launching intent, passed unchanged to the detail request.
	 */
	private String bookId;
	/**
	 * Set only inside the done callback; initData reads it, so initData must not run before that
	 * callback.
	 */
	private TicketDelivery ticketDelivery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_my_ticket_delivery_detail);
		rl_top.setBackgroundResource(R.color.title_bar_background_pink);
		setTitleName("我的券");
		bookId = getIntent().getStringExtra("bookId");
		initView();
		Log.i(TAG, "进入 提货单详情..");
		showProgressDialog("正在获取提货券详情...");
		UShoppingService.getInstance().getTradeTicketDetail(bookId,
				new ServiceCallback<CommonResult<TicketDelivery>>() {
					@Override
					public void error(String msg) {
						hideProgressDialog();
						dialogToast(msg);
					}

					@Override
					public void done(int what, CommonResult<TicketDelivery> obj) {
						hideProgressDialog();
						// obj.data is stored before initData because both the adapter and the
						// title are built from this field.
						ticketDelivery = obj.data;
						initData();
					}
				});
	}

	@Override
	public void clickLeft() {
		super.clickLeft();
		finish();
	}

	/**
	 * Runs before the request is sent, so the list and title views exist by the time data arrives.
	 */
	private void initView() {
		lv_content = findListViewById(R.id.lv_content);
		tv_title = findTextViewById(R.id.tv_title);
		lv_content.setOnItemClickListener(this);
	}

	private void initData() {
		adapter = new TicketDeliveryDetailAdapter(ticketDelivery,
				ticketDelivery.batchList, this);
		lv_content.setAdapter(adapter);
		tv_title.setText(ticketDelivery.productName);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void finish() {
		super.finish();
	}
}

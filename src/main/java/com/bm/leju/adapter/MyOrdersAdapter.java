/*
 * Renders each order as a card with a status button, a review label, the total price and a nested
 * list of the order's products. Taps on the status and review labels are not handled here: they
 * are posted to the Handler supplied by the caller, with what=1 for review and what=2 for payment,
 * arg1 the position and obj the bookId. Tapping any product row opens MyOrdersDetailAc for the
 * whole order. Every getView inflates a new row and a new nested MyOrdersGoodsAdapter, and
 * convertView is never reused.
 */
package com.bm.leju.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.activity.user.MyOrdersDetailAc;
import com.bm.leju.entity.Ordedr;
import com.bm.leju.entity.OrderArray;
import com.bm.leju.widget.FuListView;

import java.util.List;

/**
 * 我的订单 适配器
 * 
 */
public class MyOrdersAdapter extends BaseAdapter {
	private List<Ordedr> proList;
	private List<OrderArray> list;
	private MyOrdersGoodsAdapter adapter;
	private Context context;
	private Handler handler;
	/**
	 * Holds only the views of the row built most recently; each getView call overwrites it.
	 */
	private ItemView itemView;

	public MyOrdersAdapter(List<OrderArray> list, Context context,
			Handler handler) {
		this.list = list;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new row is inflated each time, so the nested list always
		// gets a fresh adapter for its own order.
		View view = LayoutInflater.from(context).inflate(
				R.layout.list_item_oraders, null);// 找到适配器布局文件

		itemView = new ItemView();// 开始获取组件

		itemView.lv_listview = (FuListView) view.findViewById(R.id.lv_listview);// 嵌套listview
		itemView.tv_pingjia = (TextView) view.findViewById(R.id.tv_pingjia);// 评价
		itemView.tv_time = (TextView) view.findViewById(R.id.tv_time);// 时间
		itemView.tv_totalprice = (TextView) view
				.findViewById(R.id.tv_totalprice);// 总价
		itemView.tv_jiaoyi = (TextView) view.findViewById(R.id.tv_jiaoyi);// 交易

	
		String sellStr = list.get(position).bookStatus;//【交易】订单状态(待支付：001；交易中：002)
		String commentAble = list.get(position).commentAble;//是否可以评价(0表示不能评价，1表示可以评价)	
		String isCommented = list.get(position).isCommented;//该订单是否已被评价(0表示还没被评价，1表示已经被评价)
		
		
		// "001" shows the pay-now text, "002" shows in progress, and any other code, unknown ones
		// included, shows completed.
		if (sellStr.equals("001")) {
			itemView.tv_jiaoyi.setText("立即支付");
		} else if (list.get(position).bookStatus.equals("002")) {
			itemView.tv_jiaoyi.setText("交易中");
		} else {
			itemView.tv_jiaoyi.setText("交易完成");
		}
		//订单评价
		if (isCommented.equals("0")) {
			if (commentAble.equals("0")) {
				itemView.tv_pingjia.setVisibility(View.GONE);
			}else {
				itemView.tv_pingjia.setVisibility(View.VISIBLE);
				itemView.tv_pingjia.setText("等待评价");
			}
		}else {
			itemView.tv_pingjia.setVisibility(View.VISIBLE);
			itemView.tv_pingjia.setText("已评价");
		}
		
		
		// 评价的监听
		itemView.tv_pingjia.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
					// Only unreviewed orders post the review message; writing the literal first
					// also treats a null flag as not reviewed.
					if (!"1".equals(list.get(position).isCommented)) {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = list.get(position).bookId;
						msg.arg1 = position;
						handler.sendMessage(msg);
					}
			}
		});
		//交易
		itemView.tv_jiaoyi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only orders awaiting payment post a message, so tapping the in-progress or
				// completed text does nothing.
				if ("001".equals(list.get(position).bookStatus)) {
					Message msg = new Message();
					msg.what = 2;
					msg.arg1 = position;
					msg.obj = list.get(position).bookId;
					handler.sendMessage(msg);
				}
			}

		});

		/***************** ************* 开始加载数据 *****************************/

		itemView.tv_totalprice.setText("总价：" + list.get(position).amount);
		// Both fields are overwritten for each row, so after a bind they refer to the last order
		// drawn.
		proList = list.get(position).productList;
		adapter = new MyOrdersGoodsAdapter(proList, context);
		itemView.lv_listview.setAdapter(adapter);

		itemView.lv_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {


					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int pos, long id) {

						// 跳转到详情界面
						Intent intent = new Intent(context,
								MyOrdersDetailAc.class);
						// The outer position is captured, so every product row of a card opens the
						// same order; the tapped product index pos is not used.
						intent.putExtra("bookId", list.get(position).bookId);
						context.startActivity(intent);
					}

				});

		return view;
	}

	public class ItemView {
		private FuListView lv_listview;
		private TextView tv_pingjia;
		private TextView tv_time;
		private TextView tv_totalprice;
		private TextView tv_jiaoyi;
	}

}

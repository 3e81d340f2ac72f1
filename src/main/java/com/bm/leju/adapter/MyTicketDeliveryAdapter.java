/*
 * Renders ticket delivery orders, one row per TicketDelivery, reusing rows through a holder kept
 * in the view tag. Each row shows product name, title, last update date, total price, and a count
 * line that combines the booked total with the number of delivery batches.
 */
package com.bm.leju.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.app.App;
import com.bm.leju.entity.TicketDelivery;

import java.util.List;

/**
 * 门票配送界面adapter
 */
public class MyTicketDeliveryAdapter extends BaseAdapter {
	private List<TicketDelivery> list;
	private Context context;

	public MyTicketDeliveryAdapter(List<TicketDelivery> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public TicketDelivery getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Returns null when the list is empty.
		if (list == null || list.size() == 0) {
			return null;
		}

		ItemView itemView;

		// The holder is created and tagged once per inflated row; recycled rows fetch it back from
		// the tag.
		if (convertView == null) {
			itemView = new ItemView();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_ticket_delivery, null);
			itemView.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			itemView.tv_sub_title = (TextView) convertView.findViewById(R.id.tv_sub_title);
			itemView.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			itemView.tv_total_price = (TextView) convertView.findViewById(R.id.tv_total_price);
			itemView.tv_total_count = (TextView) convertView.findViewById(R.id.tv_total_count);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}

		itemView.pos = position;
		TicketDelivery model = list.get(position);
		itemView.tv_title.setText(model.productName);
		itemView.tv_sub_title.setText(model.productTitle);
		// Last update date formatted through App.formatDateyyyyMMdd.
		itemView.tv_date.setText(App.getInstance().formatDateyyyyMMdd(model.lastUpdateDate));
		itemView.tv_total_price.setText(String.format(
				context.getString(R.string.format_ticket_total_price),
				model.amount));
		// Builds the count text before formatting, e.g. bookTotal 6 and batchCount 3 give "6
		// 分3期配送", which then fills format_ticket_total_count.
		itemView.tv_total_count.setText(String.format(
				context.getString(R.string.format_ticket_total_count),
				model.bookTotal + " 分" + model.batchCount + "期配送"));

		return convertView;
	}

	class ItemView {
		public int pos;
		private TextView tv_title;
		private TextView tv_sub_title;
		private TextView tv_date;
		private TextView tv_total_price;
		private TextView tv_total_count;
	}
}

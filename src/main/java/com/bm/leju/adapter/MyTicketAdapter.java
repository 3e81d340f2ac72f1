/*
 * Renders the user's tickets with a view holder cached in each row's tag. Each row shows the
 * ticket name, count, validity range, expiry state, price and a used marker.
 */
package com.bm.leju.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.app.App;
import com.bm.leju.entity.Ticket;

import java.util.List;

/**
 * 我的门票界面adapter
 */
public class MyTicketAdapter extends BaseAdapter {
	private List<Ticket> list;
	private Context context;

	public MyTicketAdapter(List<Ticket> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Ticket getItem(int position) {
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

		// A new row is inflated only when there is nothing to recycle. Its holder is stored as the
		// tag, so a reused row skips the findViewById lookups.
		if (convertView == null) {
			itemView = new ItemView();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_ticket, null);
			itemView.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			itemView.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			itemView.tv_cond = (TextView) convertView.findViewById(R.id.tv_cond);
			itemView.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			itemView.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			itemView.tv_use_date = (TextView) convertView.findViewById(R.id.tv_use_date);
			itemView.ll_used = (LinearLayout) convertView.findViewById(R.id.ll_used);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}

		itemView.pos = position;
		Ticket model = list.get(position);
		itemView.tv_title.setText(model.eticketName);
		itemView.tv_count.setText(
				String.format(context.getString(R.string.format_x), model.eticketCount));
		// Validity shown as start-end, each date formatted by App.formatDateyyyyMMdd.
		itemView.tv_cond.setText(
				App.getInstance().formatDateyyyyMMdd(model.startDate) + "-" + App.getInstance().formatDateyyyyMMdd(model.endDate));
		// isPastDue must be numeric or parseInt throws. 0 clears the label, 1 shows 将要过期, 2 shows
		// 已过期, and any other value leaves the text already on a recycled row.
		int state = Integer.parseInt(model.isPastDue);
		switch (state) {
			case 0:
				itemView.tv_state.setText("");
				break;
			case 1:
				itemView.tv_state.setText("将要过期");
				break;
			case 2:
				itemView.tv_state.setText("已过期");
				break;
		}
		itemView.tv_price.setText(
				String.format(context.getString(R.string.format_price), model.amount));
		// The used block is shown only for used tickets and is collapsed (GONE) otherwise.
		itemView.ll_used.setVisibility(model.used ? View.VISIBLE : View.GONE);
		return convertView;
	}

	class ItemView {
		private TextView tv_title;
		private TextView tv_price;
		public int pos;
		private TextView tv_cond;
		private TextView tv_count;
		private TextView tv_state;
		private TextView tv_use_date; // 使用日期
		private LinearLayout ll_used;
	}


}

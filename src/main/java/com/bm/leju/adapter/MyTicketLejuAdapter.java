/*
 * Binds a list of TicketLeju coupons to rows that show the name, face value, minimum spend and
 * validity range. getView reuses recycled rows through an ItemView holder stored as the view's
 * tag, so the four view lookups happen only once per inflated row. The list is kept by reference,
 * so the owner changes it in place and then calls notifyDataSetChanged.
 */
package com.bm.leju.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.entity.TicketLeju;

import java.util.List;

/**
 * 券列表adapter (TicketLeju): 名称, 面值, 使用条件, 有效期
 */
public class MyTicketLejuAdapter extends BaseAdapter {
	private List<TicketLeju> list;
	private Context context;

	public MyTicketLejuAdapter(List<TicketLeju> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public TicketLeju getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemView itemView;
		if (convertView == null) {
			itemView = new ItemView();
			// Inflated only when no recycled row is offered; otherwise the holder from the tag is
			// reused.
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_ticket_leju, null);
			itemView.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			itemView.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			itemView.tv_cond = (TextView) convertView.findViewById(R.id.tv_cond);
			itemView.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}

		TicketLeju model = list.get(position);
		itemView.tv_title.setText(model.eticketName);
		// The amount is passed as the format argument of the format_price string resource.
		itemView.tv_price.setText(String.format(context.getString(R.string.format_price), model.amount));
		// Minimum spend shows as 购物满N元使用. Below, both dates must have at least 10 characters or
		// substring throws; e.g. a start of 2014/07/08 10:00:00 and an end of 2014/08/08 10:00:00
		// show as 2014.07.08-2014.08.08.
		itemView.tv_cond.setText("购物满" + model.useRuleAmount + "元使用");
		// 日期是 yyyy/MM/dd HH:mm:ss 的字符串, 显示为 yyyy.MM.dd-yyyy.MM.dd
		itemView.tv_date.setText(model.startDate.substring(0, 10).replace('/', '.') + "-"
				+ model.endDate.substring(0, 10).replace('/', '.'));
		return convertView;
	}

	/**
	 * Row holder, created once per inflated row and kept as the row's tag.
	 */
	class ItemView {
		private TextView tv_title;
		private TextView tv_price;
		private TextView tv_cond; // 使用条件
		private TextView tv_date; // 有效期
	}
}

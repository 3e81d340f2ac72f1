/*
 * Lists the delivery batches of one ticket order. Name, title and the total count line come from
 * the shared TicketDelivery header, while code, price and used state come from each
 * BookBatchDeliver. Rows are recycled through a holder stored in the view tag, as in the other
 * ticket adapters.
 */
package com.bm.leju.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.entity.BookBatchDeliver;
import com.bm.leju.entity.TicketDelivery;

import java.util.List;

/**
 * 门票配送详情界面adapter
 */
public class TicketDeliveryDetailAdapter extends BaseAdapter {
	private List<BookBatchDeliver> list;
	/**
	 * Same header for every row; only the list supplies per-row data.
	 */
	private TicketDelivery delivery;
	private Context context;

	public TicketDeliveryDetailAdapter(TicketDelivery delivery, List<BookBatchDeliver> list, Context context) {
		this.list = list;
		this.delivery = delivery;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public BookBatchDeliver getItem(int position) {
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
		// Rows are inflated only when none is recycled; the tag carries the holder for later
		// reuse.
		if (convertView == null) {
			itemView = new ItemView();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_ticket_delivery_detail, null);
			itemView.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			itemView.tv_sub_title = (TextView) convertView.findViewById(R.id.tv_sub_title);
			itemView.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			itemView.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
			itemView.tv_total_price = (TextView) convertView.findViewById(R.id.tv_total_price);
			itemView.tv_total_count = (TextView) convertView.findViewById(R.id.tv_total_count);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}

		itemView.pos = position;
		BookBatchDeliver model = list.get(position);
		itemView.tv_title.setText(delivery.productName);
		itemView.tv_sub_title.setText(delivery.productTitle);
		// One-based progress prefix, e.g. position 0 of 3 batches gives "1/3" followed by a line
		// break.
		String idx = (position + 1) + "/" + list.size() + "\n";
		// deliverStatus "003" means used (已使用) and anything else unused (未使用); a null status
		// throws because equals is called on it.
		itemView.tv_state.setText(model.deliverStatus.equals("003") ? idx + "已使用" : idx + "未使用");
		// Used batches disable the label, so its disabled state styling applies.
		itemView.tv_state.setEnabled(!model.deliverStatus.equals("003"));
		itemView.tv_code.setText(String.format(
				context.getString(R.string.format_ticket_code),
				model.tradeCode));
		itemView.tv_total_price.setText(
				String.format(context.getString(R.string.format_ticket_total_price), model.amount));
		// Repeats the order-level count, e.g. bookTotal 6 and batchCount 3 give "6 分3期配送" on every
		// row.
		itemView.tv_total_count.setText(String.format(
				context.getString(R.string.format_ticket_total_count),
				delivery.bookTotal + " 分" + delivery.batchCount + "期配送"));

		return convertView;
	}

	class ItemView {
		public int pos;
		private TextView tv_title;
		private TextView tv_sub_title;
		private TextView tv_state;
		private TextView tv_code;
		private TextView tv_total_price;
		private TextView tv_total_count;
	}
}

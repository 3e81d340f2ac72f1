/*
 * Shows the user's delivery addresses: a default marker that is visible only on the default
 * address, plus recipient, address detail and zip code, each filled into a string-resource
 * template. Rows are recycled through an ItemView holder kept in the view's tag.
 */
package com.bm.leju.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.entity.DeliveryAddress;

import java.util.List;

/**
 * 收货 地址列表
 *
 */
public class MyDeliveryAddressAdapter extends BaseAdapter {
	private List<DeliveryAddress> list;
	private Context context;

	public MyDeliveryAddressAdapter(List<DeliveryAddress> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The list must be non-null from construction on, since the count reads it directly.
		return list.size();
	}

	@Override
	public DeliveryAddress getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemView itemView;
		if ((list == null) || (list.size() <= 0)) {
			return null;
		}

		// A new holder and its view lookups happen only for a freshly inflated row; reused rows
		// take the holder from their tag.
		if (convertView == null) {
			itemView = new ItemView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_address, null);
			itemView.tv_default = (TextView) convertView
					.findViewById(R.id.tv_default);
			itemView.tv_address_man = (TextView) convertView
					.findViewById(R.id.tv_address_man);
			itemView.tv_address_name = (TextView) convertView
					.findViewById(R.id.tv_address_name);
			itemView.tv_address_zip = (TextView) convertView
					.findViewById(R.id.tv_address_zip);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}

		itemView.pos = position;

		DeliveryAddress model = list.get(position);
		// Visibility is set both ways on every bind, so a recycled row that showed the default
		// address does not keep the marker for a non-default one.
		itemView.tv_default.setVisibility(model.isDefault ? View.VISIBLE
				: View.GONE);
		// Each template receives exactly one argument through String.format, so the matching
		// resource string needs one placeholder that accepts the field's value.
		itemView.tv_address_man.setText(String.format(
				context.getString(R.string.format_address_man), model.userName));
		itemView.tv_address_name.setText(String.format(
				context.getString(R.string.format_address_name),
				model.addressDetail));
		itemView.tv_address_zip
				.setText(String.format(
						context.getString(R.string.format_address_zip),
						model.zipCode));

		return convertView;
	}

	class ItemView {
		private TextView tv_default;
		private TextView tv_address_man;
		private TextView tv_address_name;
		private TextView tv_address_zip;

		public int pos;
	}

}

/*
 * Lists search-history strings from a Set, one per row. A row's text is found again by position in
 * the set's iteration order each time an item is read.
 */
package com.bm.leju.adapter.ushopping;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.leju.R;

import java.util.Set;

/**
 * 搜索历史adapter. 行的顺序是set.toArray()的顺序, 和界面点击时取值的顺序一致
 */
public class SeachProductsAdapter extends BaseAdapter {
	private Context context;
	private Set<String> set;

	public SeachProductsAdapter(Context context, Set<String> set) {
		this.context = context;
		this.set = set;
	}

	@Override
	public int getCount() {
		return set.size();
	}

	@Override
	public String getItem(int position) {
		// Copies the whole set into a new array on every call and indexes it, so a position
		// matches the set's current iteration order. A position at or past the size throws.
		return set.toArray(new String[set.size()])[position];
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_seach_product, null);
			itemView.tv_seach_item = (TextView) convertView.findViewById(R.id.tv_seach_item);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}
		// Reads through getItem, so the shown text and a lookup by position use the same order.
		itemView.tv_seach_item.setText(getItem(position));
		return convertView;
	}

	class ItemView {
		private TextView tv_seach_item;
	}
}

/*
 * Right-hand list of second-level categories: one text row per ProductType showing typeName, with
 * recycled rows reusing the holder kept in the view tag. The adapter only reads the caller's list,
 * so changes to that list show after notifyDataSetChanged.
 */
package com.bm.leju.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.entity.ProductType;

import java.util.List;

/**
 * 分类筛选右边二级分类adapter
 */
public class BianSurroundingFilterRightAdapter extends BaseAdapter {
	private List<ProductType> list;
	private Context context;

	public BianSurroundingFilterRightAdapter(List<ProductType> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ProductType getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bian_surround_filter_right, null);
			itemView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}

		// The name is set on every bind, new or recycled, so a reused row never keeps another
		// category's name.
		itemView.tv_name.setText(list.get(position).typeName);
		return convertView;
	}

	class ItemView {
		private TextView tv_name;
	}
}

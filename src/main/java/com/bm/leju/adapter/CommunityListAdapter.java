/*
 * Lists communities, with each row showing the name and address of the Community at its position.
 * Recycled rows reuse the holder kept in the view tag, and both texts are rewritten on every bind.
 * getItem returns the list's own object, so a click handler can read the chosen community
 * directly.
 */
package com.bm.leju.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.entity.Community;

import java.util.List;

/**
 * 小区列表adapter: 小区名和地址
 */
public class CommunityListAdapter extends BaseAdapter {
	private List<Community> list;
	private Context context;

	public CommunityListAdapter(List<Community> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Community getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_community, null);
			itemView.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			itemView.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}

		// The position indexes the caller's list directly, and getItemId returns that position
		// rather than a stored id.
		Community model = list.get(position);
		itemView.tv_title.setText(model.communityName);
		itemView.tv_content.setText(model.address);
		return convertView;
	}

	class ItemView {
		private TextView tv_title; // 小区名
		private TextView tv_content; // 地址
	}
}

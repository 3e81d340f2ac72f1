/*
 * Binds community messages, which share the Announcement type with notices, to rows with a
 * remotely loaded icon, title, subtitle and date. Rows are recycled through the ItemView holder,
 * and each bind writes every field so nothing from a previous row stays visible.
 */
package com.bm.leju.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.app.App;
import com.bm.leju.entity.Announcement;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 社区消息列表adapter; 消息和公告是同一种数据(Announcement)
 */
public class CommunityMessageAdapter extends BaseAdapter {
	private List<Announcement> list;
	private Context context;

	public CommunityMessageAdapter(List<Announcement> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Announcement getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are list positions, so an item's id changes when items are inserted or removed
		// before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemView itemView;
		if (convertView == null) {
			itemView = new ItemView();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_community_msg, null);
			itemView.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			itemView.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			itemView.tv_sub_title = (TextView) convertView.findViewById(R.id.tv_sub_title);
			itemView.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}

		Announcement model = list.get(position);
		// The image is requested on every bind with this row's titleMultiUrl and the app-wide list
		// display options, so a recycled row is pointed at the current message's image.
		ImageLoader.getInstance().displayImage(model.titleMultiUrl, itemView.iv_icon, App.getInstance().getListViewDisplayImageOptions());
		itemView.tv_title.setText(model.title);
		itemView.tv_sub_title.setText(model.subTitle);
		itemView.tv_date.setText(model.lastUpdateDate);
		return convertView;
	}

	class ItemView {
		private ImageView iv_icon;
		private TextView tv_title;
		private TextView tv_sub_title;
		private TextView tv_date;
	}
}

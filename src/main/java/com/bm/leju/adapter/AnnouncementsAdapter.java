/*
 * Binds a list of Announcement rows to list_item_announcements views. The list is held by
 * reference, so the caller's changes show after notifyDataSetChanged. getView reuses recycled rows
 * through the ItemView holder kept in the view tag. It fills the type icon and type name from the
 * Code maps keyed by alertType, plus title, subtitle and date.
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
import com.bm.leju.app.Code;
import com.bm.leju.entity.Announcement;

import java.util.List;

/**
 * 社区公告列表adapter: 类型图标和类型名(Code.ALERT_TYPE_*), 标题, 副标题, 日期
 */
public class AnnouncementsAdapter extends BaseAdapter {
	private List<Announcement> list;
	private Context context;

	public AnnouncementsAdapter(List<Announcement> list, Context context) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemView itemView;
		// A null convertView means there is no recycled row, so the layout is inflated once and
		// its child views are cached in the tag; later binds skip findViewById.
		if (convertView == null) {
			itemView = new ItemView();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_announcements, null);
			itemView.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			itemView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			itemView.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			itemView.tv_sub_title = (TextView) convertView.findViewById(R.id.tv_sub_title);
			itemView.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(itemView);
		} else {
			// Recycled rows still show the previous item's content, so every field below is set
			// again and nothing from that item carries over.
			itemView = (ItemView) convertView.getTag();
		}

		Announcement model = list.get(position);
		// alertType "001"-"005" 对应公告类型的图标和名称
		itemView.iv_icon.setImageResource(Code.ALERT_TYPE_ICONS.get(model.alertType));
		itemView.tv_name.setText(Code.ALERT_TYPE_NAMES.get(model.alertType));
		itemView.tv_title.setText(model.title);
		itemView.tv_sub_title.setText(model.subTitle);
		itemView.tv_date.setText(model.lastUpdateDate);
		return convertView;
	}

	class ItemView {
		private ImageView iv_icon; // 类型图标
		private TextView tv_name; // 类型名
		private TextView tv_title;
		private TextView tv_sub_title;
		private TextView tv_date;
	}
}

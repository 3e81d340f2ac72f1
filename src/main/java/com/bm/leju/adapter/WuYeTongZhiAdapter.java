/*
 * Binds property notices to rows with a thumbnail, title, subtitle and formatted last-update date.
 * Rows are recycled through an ItemView holder kept as the view's tag. The thumbnail goes to the
 * shared ImageLoader with the app-wide list options, so a placeholder shows while it loads and on
 * failure. The notice list is held by reference and read live by getCount and getView.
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
import com.bm.leju.entity.Notice;
import com.bm.leju.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 物业通知列表adapter
 */
public class WuYeTongZhiAdapter extends BaseAdapter {
	private List<Notice> list;
	private Context context;

	public WuYeTongZhiAdapter(List<Notice> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Notice getItem(int position) {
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
			// Inflated only for a new row; a recycled row keeps its holder in the tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_wuyetongzhi_list, null);
			itemView.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			itemView.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			itemView.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			itemView.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}

		Notice model = list.get(position);
		// Runs on every bind, recycled rows included, so the ImageView is pointed at this row's
		// URL; the shared options show image_loading while it loads, for an empty URL and on
		// failure.
		ImageLoader.getInstance().displayImage(model.titleMultiUrl, itemView.iv_image, App.getInstance().getListViewDisplayImageOptions());
		itemView.tv_title.setText(model.title);
		itemView.tv_content.setText(model.subTitle);
		// 日期格式同通知详情
		itemView.tv_date.setText(Util.getParseDateString(model.lastUpdateDate));
		return convertView;
	}

	/**
	 * Row holder, created once per inflated row.
	 */
	class ItemView {
		private ImageView iv_image;
		private TextView tv_title;
		private TextView tv_content; // 副标题
		private TextView tv_date;
	}
}

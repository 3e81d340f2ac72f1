/*
 * Lists the user's browsing footprints: each row splits its lastUpdateDate into day of month,
 * month and an HH:mm time, shows the action text, and puts an icon chosen by action type in front
 * of the title. The icon's resource id comes from the FOOT_PRINTS_TYPE_ICON lookup in Code, keyed
 * by actionType. Rows are recycled through an ItemView holder kept in the view's tag.
 */
package com.bm.leju.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.app.Code;
import com.bm.leju.entity.FootprintItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 我的足迹列表 适配器
 * 
 */
public class MyFootprintAdapter extends BaseAdapter {
	private List<FootprintItem> list;
	private Context context;

	public MyFootprintAdapter(List<FootprintItem> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public FootprintItem getItem(int position) {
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

		if (convertView == null) {
			itemView = new ItemView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_footprint, null);
			itemView.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
			itemView.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			itemView.tv_month = (TextView) convertView
					.findViewById(R.id.tv_month);
			itemView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}

		itemView.pos = position;

		FootprintItem model = list.get(position);

		// Calendar uses the device's default time zone, so day and month follow local time, as the
		// HH:mm text does.
		Calendar c = Calendar.getInstance();
		c.setTime(model.lastUpdateDate);

		itemView.tv_day.setText("" + c.get(Calendar.DAY_OF_MONTH));
		// Calendar.MONTH is zero-based, hence the +1: a March date gives 2 and is shown as 3. The
		// value is passed as a String, so the template's placeholder has to accept a string.
		itemView.tv_month.setText(String.format(
				context.getString(R.string.format_month),
				(c.get(Calendar.MONTH) + 1) + ""));
		// "HH" is the 24-hour clock, so 14:05 shows "14:05".
		itemView.tv_time.setText(new SimpleDateFormat("HH:mm")
				.format(model.lastUpdateDate));
		itemView.tv_title.setText(model.actionContent);
		// The icon goes in the left slot and the other three are passed as null, so a recycled row
		// shows only the current item's icon; intrinsic bounds keep the drawable at its natural
		// size.
		itemView.tv_title
				.setCompoundDrawablesWithIntrinsicBounds(
						context.getResources().getDrawable(
								Code.FOOT_PRINTS_TYPE_ICON
										.get(model.actionType)), null, null,
						null);

		return convertView;
	}

	class ItemView {
		private TextView tv_day;
		private TextView tv_title;
		private TextView tv_month;
		private TextView tv_time;
		public int pos;
	}

}

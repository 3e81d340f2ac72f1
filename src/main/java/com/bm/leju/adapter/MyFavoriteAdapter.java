/*
 * Lists favourited goods with current price, name, original price and icon, and offers an edit
 * mode with a checkbox on each row. The selected positions live in a SparseBooleanArray keyed by
 * list position; check, uncheck, edit and cancelEdit change it and then notify, and getView draws
 * each checkbox from that state. getCheckPositions turns the selection into an ascending array of
 * positions for the caller.
 */
package com.bm.leju.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.app.App;
import com.bm.leju.entity.Goods;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的收藏列表 适配器
 * 
 */
public class MyFavoriteAdapter extends BaseAdapter {
	private List<Goods> list;
	private Context context;
	/**
	 * Holds only selected positions, always mapped to true; deselection removes the key, so size()
	 * is the selection count.
	 */
	private SparseBooleanArray checks = new SparseBooleanArray();
	/**
	 * 是否被编辑
	 */
	private boolean edit = false;

	public MyFavoriteAdapter(List<Goods> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Goods getItem(int position) {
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
					R.layout.list_item_my_favorite, null);
			itemView.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			itemView.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			itemView.tv_price_old = (TextView) convertView
					.findViewById(R.id.tv_price_old);
			itemView.chk_selected = (CheckBox) convertView
					.findViewById(R.id.chk_selected);
			itemView.iv_icon = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}

		itemView.pos = position;

		Goods model = list.get(position);
		// Both prices are shown as the entity's strings without any formatting here.
		itemView.tv_price.setText(model.presentCost);
		itemView.tv_title.setText(model.productName);

		itemView.tv_price_old.setText(model.originalCost);

		ImageLoader.getInstance().displayImage(model.titleMultiUrl,
				itemView.iv_icon,
				App.getInstance().getListViewDisplayImageOptions());

		// Checked only while editing; visibility follows the same flag, so outside edit mode the
		// box is removed from the layout.
		itemView.chk_selected.setChecked(checks.get(position, false) && edit);
		itemView.chk_selected.setVisibility(edit ? View.VISIBLE : View.GONE);

		return convertView;
	}

	class ItemView {
		private TextView tv_price;
		private TextView tv_title;
		private TextView tv_price_old;
		private CheckBox chk_selected;
		private ImageView iv_icon;
		public int pos;
	}

	/**
	 * Second call on a selected position deselects it through uncheck, which notifies itself.
	 */
	public void check(int pos) {
		if (checks.get(pos, false)) {
			uncheck(pos);
		} else {
			checks.put(pos, true);
			notifyDataSetChanged();
		}
	}

	public void uncheck(int pos) {
		checks.delete(pos);
		notifyDataSetChanged();
	}

	/**
	 * Starting an edit session always begins with an empty selection; cancelEdit keeps whatever
	 * was selected.
	 */
	public void edit() {
		edit = true;
		checks.clear();
		notifyDataSetChanged();
	}

	public void cancelEdit() {
		edit = false;
		notifyDataSetChanged();
	}

	/**
	 * Keys come back in ascending order, e.g. selecting 5 then 2 yields [2, 5]; no selection gives
	 * a zero-length array.
	 */
	public int[] getCheckPositions() {
		Log.i("Adapter", "选中数量:" + checks.size());
		int[] res = new int[checks.size()];
		for (int i = 0; i < checks.size(); i++) {
			Log.i("Adapter", "选中:" + checks.keyAt(i));
			res[i] = checks.keyAt(i);
		}
		return res;
	}

	public boolean isEdit() {
		return edit;
	}

}

/*
 * Lists followed merchants with price, name, type, icon and a star rating, and supports an edit
 * mode with a checkbox on each row. Selection lives in a SparseBooleanArray keyed by list
 * position, separate from the row views. check, uncheck, edit and cancelEdit change that state and
 * then call notifyDataSetChanged, so getView redraws every checkbox from it. Callers read the
 * chosen positions with getCheckPositions. The filled part of the star bar is sized after layout
 * by a runnable posted to the row.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.app.App;
import com.bm.leju.entity.AattentionItem;
import com.bm.leju.helper.ObjectRunnable;
import com.bm.leju.helper.Pager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的关注列表 适配器
 *
 */
public class MyAttentionAdapter extends BaseAdapter {
	private List<AattentionItem> list;
	private Context context;
	
	/**
	 * Only selected positions are stored, always with value true; unchecking deletes the key, so
	 * size() equals the number of selected rows.
	 */
	private SparseBooleanArray checks = new SparseBooleanArray();
	/**
	 * 是否被编辑
	 */
	private boolean edit = false;

	private Pager pager = new Pager(10);

	public MyAttentionAdapter(List<AattentionItem> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public AattentionItem getItem(int position) {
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
					R.layout.list_item_my_attention, null);
			itemView.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			itemView.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			itemView.tv_type = (TextView) convertView
					.findViewById(R.id.tv_type);
			itemView.chk_selected = (CheckBox) convertView
					.findViewById(R.id.chk_selected);
			itemView.iv_icon = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			itemView.ll_stars_yellow = (LinearLayout) convertView
					.findViewById(R.id.ll_stars_yellow);
			itemView.ll_stars_gray = (LinearLayout) convertView
					.findViewById(R.id.ll_stars_gray);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}

		// The holder records the position it currently shows, and the posted runnable reads it
		// when it runs, so a row recycled before the runnable fires is sized for its new item.
		itemView.pos = position;

		AattentionItem model = list.get(position);
		itemView.tv_price.setText(String.format(
				context.getString(R.string.format_p_price), model.price));
		itemView.tv_title.setText(model.merchantName);
		itemView.tv_type.setText(model.type);
		ImageLoader.getInstance().displayImage(model.titleMultiUrl, itemView.iv_icon,
				App.getInstance().getListViewDisplayImageOptions());

		// Posting defers the width calculation until the gray star bar has been laid out; before
		// that getMeasuredWidth returns 0 and the yellow bar would collapse.
		itemView.ll_stars_yellow.post(new ObjectRunnable(itemView) {
			@Override
			public void run() {
				ItemView itemView = (ItemView) obj;
				int grayWidth = itemView.ll_stars_gray.getMeasuredWidth();
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) itemView.ll_stars_yellow
						.getLayoutParams();
				// The gray bar spans all five stars and the yellow overlay is cut to the rating's
				// share, e.g. avgStar 3.5 with a 200 px gray bar gives 3.5 * 200 / 5 = 140 px; the
				// int cast truncates.
				params.width = (int) (getItem(itemView.pos).avgStar * grayWidth / 5.0F);
				itemView.ll_stars_yellow.setLayoutParams(params);
			}
		});

		// A checkbox is drawn checked only in edit mode, so selections left over after cancelEdit
		// show as unchecked.
		itemView.chk_selected.setChecked(checks.get(position, false) && edit);
		itemView.chk_selected.setVisibility(edit ? View.VISIBLE : View.GONE);

		return convertView;
	}

	class ItemView {
		private TextView tv_price;
		private TextView tv_title;
		private TextView tv_type;
		private CheckBox chk_selected;
	
		private ImageView iv_icon;
		public LinearLayout ll_stars_gray;
		public LinearLayout ll_stars_yellow;
		public int pos;
	}
	
	/**
	 * Toggles: a second call on a selected position goes through uncheck, which removes the key
	 * and notifies on its own.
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
	 * Entering edit mode drops earlier selections; cancelEdit leaves them in place, so
	 * getCheckPositions still returns them until the next edit().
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
	 * SparseBooleanArray keeps its keys in ascending order, so checking 4 and then 1 returns [1,
	 * 4]; with nothing selected the result is an empty array.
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

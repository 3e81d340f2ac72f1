/*
 * Backs the shopping cart list and reports changes to the screen through a Handler. getView builds
 * a fresh row per position, caches each line total in Goods.cachePrice and wires the plus and
 * minus buttons. Those buttons edit the Goods in place, redraw and send an empty message (what 0).
 * getInitSum recomputes the cart totals and sends them as message what 1. In edit mode a checkbox
 * per row is shown, and selected positions are kept in checks until edit() clears them.
 */
package com.bm.leju.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.app.App;
import com.bm.leju.entity.Goods;
import com.bm.leju.util.Util;
import com.bm.leju.widget.RoundImageViewFive;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyShoppingCardAdapter extends BaseAdapter {
	private ArrayList<Goods> list;
	private Context context;
	/**
	 * Reassigned in every getView call, so it only ever refers to the most recently built row.
	 */
	private ItemView itemView;
	private Handler handler;
	/**
	 * Cart total and item count; getView resets them at position 0, but only getInitSum adds to
	 * them and sends them.
	 */
	private float sumPrice = 0.00f;
	private int sumCount = 0;
	private int position = 0;
	/**
	 * Selected row positions; only true entries are stored, because uncheck deletes the key
	 * instead of writing false.
	 */
	private SparseBooleanArray checks = new SparseBooleanArray();
	/**
	 * While false, checkboxes are hidden and drawn unticked whatever checks holds.
	 */
	private boolean edit = false;

	public MyShoppingCardAdapter(ArrayList<Goods> list, Context context,
			Handler handler) {
		this.list = list;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Side effect: reading an item sets its cachePrice to the unit price presentCost, not to
		// the line total.
		list.get(position).cachePrice = Float.valueOf(list.get(position).presentCost);
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			sumPrice = 0.00f;
			sumCount = 0;
		}
		convertView = LayoutInflater.from(context).inflate(
				R.layout.list_shopping_item, null);
		// Overwritten by each getView call; the listeners below use the final parameter, not this
		// field.
		this.position = position;

		itemView = new ItemView();
		itemView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		itemView.imgView = (RoundImageViewFive) convertView
				.findViewById(R.id.imgView);
		itemView.tv_totalprice = (TextView) convertView
				.findViewById(R.id.tv_totalprice);
		itemView.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
		itemView.btnJia = (Button) convertView.findViewById(R.id.btnJia);
		itemView.btnJian = (Button) convertView.findViewById(R.id.btnJian);
		itemView.checkBox = (CheckBox) convertView
				.findViewById(R.id.checkBox);
		itemView.sizeEdit = (TextView) convertView
				.findViewById(R.id.sizeEdit);

		final Goods model = list.get(position);
		itemView.tv_name.setText(model.productName);
		// A cachePrice of 0 means the line total is not yet computed. It becomes total ×
		// presentCost, rounded, e.g. "3" × "12.5" = 37.5. A non-numeric string throws here, uncaught.
		if(model.cachePrice == 0.f){
			float shopPrice = Float.valueOf(model.presentCost);
			model.cachePrice = Float.valueOf(Util.getFloatDotStr(Integer
					.valueOf(list.get(position).total) * shopPrice + ""));
		}
		itemView.tv_totalprice.setText(model.cachePrice + "");

		itemView.tv_price.setText(model.presentCost + "");
		itemView.sizeEdit.setText(model.total);
		// Ticked only in edit mode, so selections kept after cancelEdit do not show.
		itemView.checkBox.setChecked(checks.get(position, false) && edit);
		itemView.checkBox.setVisibility(edit ? View.VISIBLE : View.INVISIBLE);
		ImageLoader.getInstance().displayImage(model.titleMultiUrl,
				itemView.imgView,
				App.getInstance().getListViewDisplayImageOptions());

		// Plus button: parses total, adds one, stores it as both string and count, and recomputes
		// cachePrice. For example, total "2" and presentCost "12.5" become "3" and 37.5. It then
		// redraws and notifies the handler; any parse failure is printed and the click is ignored.
		itemView.btnJia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					int temp = Integer.parseInt(list.get(position).total);
					temp = temp + 1;
					list.get(position).total = String.valueOf(temp);
					list.get(position).totalBuyCount = temp;
					list.get(position).cachePrice = Float
							.valueOf(Util.getFloatDotStr((Float
									.valueOf(model.presentCost) * temp)
									+ ""));
					notifyDataSetChanged();
					Message msg = new Message();
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Minus button: same update as plus, but only while total is above 1. At 1 nothing changes
		// and no message is sent, so quantity never drops below 1.
		itemView.btnJian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					int temp = Integer.parseInt(list.get(position).total);
					if (temp > 1) {
						temp = temp - 1;
						list.get(position).total = String.valueOf(temp);
						list.get(position).totalBuyCount = temp;
						list.get(position).cachePrice = Float
								.valueOf(Util.getFloatDotStr((Float
										.valueOf(model.presentCost) * temp)
										+ ""));
						notifyDataSetChanged();
						Message msg = new Message();
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		itemView.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// check() toggles, so it is called only when the tick differs from the selection.
				if (isChecked != checks.get(position, false)) {
					check(position);
				}

			}
		});

		itemView.tv_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		return convertView;
	}

	/**
	 * Sums the whole list (each line total × presentCost, rounded as in getView), then sends what 1
	 * with sumPrice, formatted by Util.getFloatDotStr, and sumCount as strings in the Bundle.
	 */
	public void getInitSum() {

		sumPrice = 0.00f;
		sumCount = 0;
		for (Goods g : list) {
			sumPrice += Float.valueOf(Util.getFloatDotStr(Integer.valueOf(g.total)
					* Float.valueOf(g.presentCost) + ""));
			sumCount += Integer.valueOf(g.total);
		}
		Message msg = new Message();
		msg.what = 1;
		Bundle bundle = new Bundle();
		bundle.putString("sumPrice",
				Util.getFloatDotStr(String.valueOf(sumPrice)));
		bundle.putString("sumCount", String.valueOf(sumCount));
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	@SuppressWarnings("unused")
	public class ItemView {
		private TextView tv_name; // 名字
		private RoundImageViewFive imgView; // 图片
		private TextView tv_totalprice;
		private TextView tv_price;

		private Button btnJia;
		private Button btnJian;
		private CheckBox checkBox;
		public TextView sizeEdit;
	}

	/**
	 * Toggles the position: if it is already set it is removed through uncheck, otherwise it is
	 * stored as true; both paths redraw.
	 */
	public void check(int position) {
		if (checks.get(position, false)) {
			uncheck(position);
		} else {
			checks.put(position, true);
			notifyDataSetChanged();
		}
	}

	public void uncheck(int position) {
		checks.delete(position);
		notifyDataSetChanged();
	}

	/**
	 * Entering edit mode starts with an empty selection.
	 */
	public void edit() {
		edit = true;
		checks.clear();
		notifyDataSetChanged();
	}

	/**
	 * Leaves checks intact; they stay hidden because rows tick only when edit is true.
	 */
	public void cancelEdit() {
		edit = false;
		notifyDataSetChanged();
	}

	/**
	 * Returns the selected positions in the SparseBooleanArray's ascending key order, and logs the
	 * count and each key.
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

	/**
	 * Returns the adapter's own list, so changes made through it affect the displayed rows.
	 */
	public ArrayList<Goods> getList() {
		return list;
	}

}

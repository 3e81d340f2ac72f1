/*
 * Binds Goods to the rows of the main shopping list: a rounded product image, the product name,
 * the current price and how many people have bought it. It uses the same tag-cached holder pattern
 * as the search adapter and keeps the list passed to the constructor. Null fields are replaced
 * with defaults before display, so missing data shows as empty text or zero instead of the word
 * null.
 */
package com.bm.leju.adapter.ushopping;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.app.App;
import com.bm.leju.entity.Goods;
import com.bm.leju.widget.RoundImageViewFive;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UMainAdapter extends BaseAdapter {

	private List<Goods> list;
	private Context context;

	public UMainAdapter(List<Goods> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (list != null && list.size() > 0) {
			ItemView view;
			if (convertView == null) {
				view = new ItemView();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_item_u_main, null);
				view.tv_infor = (TextView) convertView
						.findViewById(R.id.tv_infor);
				view.tv_price = (TextView) convertView
						.findViewById(R.id.tv_price);
				view.iv_image = (RoundImageViewFive) convertView
						.findViewById(R.id.iv_image);
				view.tv_sell_count = (TextView) convertView
						.findViewById(R.id.tv_sell_count);
				convertView.setTag(view);
			} else {
				view = (ItemView) convertView.getTag();
			}
			// Any exception thrown while binding is printed and not rethrown. The row is still
			// returned, with whatever fields were set before the failure.
			try {
				Goods model = list.get(position);
				ImageLoader.getInstance().displayImage(model.titleMultiUrl, view.iv_image, App.getInstance().getListViewDisplayImageOptions());
				// Null fallbacks: productName becomes "", presentCost becomes "0.0" and
				// bookedTotal becomes "0", so the format calls never receive null.
				view.tv_infor.setText(model.productName == null ? "" : model.productName);
				view.tv_price.setText(String.format(
						context.getString(R.string.format_price),
						model.presentCost == null ? "0.0" : model.presentCost));
				// The bought count replaces %s in a fixed text pattern. For example, a bookedTotal
				// of 12 gives "12" followed by the fixed suffix, and a null one gives "0" followed
				// by it.
				view.tv_sell_count.setText(String.format("%s人已购",model.bookedTotal == null ? "0" : model.bookedTotal));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		} else {
			return null;
		}
	}

	class ItemView {
		private TextView tv_infor;
		private TextView tv_price;
		private RoundImageViewFive iv_image;
		private TextView tv_sell_count;
	}

}

/*
 * Shows the goods in one order as list rows. getCount, getItem and getItemId read the supplied
 * list directly. getView inflates list_item_goods_detail on every call, fills in name, unit price,
 * comment and quantity, and loads the picture through the shared ImageLoader with the app's list
 * display options.
 */
package com.bm.leju.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.app.App;
import com.bm.leju.entity.BookDetailItem;
import com.bm.leju.widget.RoundImageViewFive;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyOrdersGoodsDetailAdapter extends BaseAdapter {
	private Context context;
	private List<BookDetailItem> list;
	/**
	 * Holder for the row currently being built; getView replaces it on every call, so it only ever
	 * refers to the latest row.
	 */
	private ItemView itemView;

	public MyOrdersGoodsDetailAdapter(List<BookDetailItem> list,
			Context context) {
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
		// The recycled convertView is discarded and a new row is inflated each time, so no holder
		// tag is set or read.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.list_item_goods_detail, null);
		itemView = new ItemView();
		itemView.iv_imgView = (RoundImageViewFive) convertView
				.findViewById(R.id.iv_imgView);
		itemView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		itemView.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
		itemView.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
		itemView.tv_sum = (TextView) convertView.findViewById(R.id.tv_sum);

		BookDetailItem model = list.get(position);
		// Three lines: name, title, then 商品 when businessType is exactly "001"; any other value,
		// null included, shows 券.
		itemView.tv_name.setText(model.productName + "\n"
				+ model.productTitle + "\n"
				+ ("001".equals(model.businessType) ? "商品" : "券"));
		itemView.tv_price.setText(String.format(
				context.getString(R.string.format_price),
				model.amount));
		itemView.tv_desc.setText(model.comment);
		ImageLoader.getInstance().displayImage(model.titleMultiUrl,
				itemView.iv_imgView,
				App.getInstance().getListViewDisplayImageOptions());
		// Quantity is shown with an "x" prefix, e.g. bookTotal 2 becomes "x2".
		itemView.tv_sum.setText("x" + model.bookTotal);
		return convertView;
	}

	@SuppressWarnings("unused")
	public class ItemView {
		private RoundImageViewFive iv_imgView;
		private TextView tv_name;
		private TextView tv_price;
		private TextView tv_desc;
		private TextView tv_sum;
	}

}

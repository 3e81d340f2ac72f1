/*
 * Renders the product rows nested inside one order card: name, quantity as "x" followed by
 * bookTotal, price after a yuan sign, and a thumbnail that the shared image loader puts into a
 * rounded image view. Each call inflates a fresh row and ignores convertView, so the views are
 * looked up again on every bind.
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
import com.bm.leju.entity.Ordedr;
import com.bm.leju.widget.RoundImageViewFive;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的订单下面的商品 适配器
 * 
 */
public class MyOrdersGoodsAdapter extends BaseAdapter {

	private Context context;
	private List<Ordedr> list;
	/**
	 * Overwritten on each getView, so it holds only the views of the last row built.
	 */
	private ItemView itemView;

	public MyOrdersGoodsAdapter(List<Ordedr> list, Context context) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		// 自定义布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.list_item_goods, null);

		itemView = new ItemView(); // 初始化一个内部类对象

		// 找到ItemView下的控件
		itemView.iv_imgView = (RoundImageViewFive) view
				.findViewById(R.id.iv_imgView);
		itemView.tv_name = (TextView) view.findViewById(R.id.tv_name);
		itemView.tv_price = (TextView) view.findViewById(R.id.tv_price);
		itemView.tv_sum = (TextView) view.findViewById(R.id.tv_sum);

		Ordedr model = list.get(position);
		itemView.tv_name.setText(model.productName);
		// A quantity of 2 displays as "x2"; the value is concatenated as-is.
		itemView.tv_sum.setText("x" + model.bookTotal);
		// The amount is appended without formatting, so the decimal places follow the entity's
		// value.
		itemView.tv_price.setText("￥" + model.amount);

		ImageLoader.getInstance().displayImage(model.titleMultiUrl,
				itemView.iv_imgView,
				App.getInstance().getListViewDisplayImageOptions());

		return view;
	}

	public class ItemView {
		private RoundImageViewFive iv_imgView;
		private TextView tv_name, tv_price, tv_sum;
	}

}

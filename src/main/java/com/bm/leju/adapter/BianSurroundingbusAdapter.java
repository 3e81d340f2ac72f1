/*
 * Binds nearby merchants to list rows. getView loads the image URL through ImageLoader with the
 * app's list display options and sets name, address and phone. It rounds the distance to one
 * decimal into format_distance, and makes the phone text place a call through TelephomeCall with
 * the merchant id. Rows are recycled through the ItemView holder.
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
import com.bm.leju.entity.Merchant;
import com.bm.leju.util.TelephomeCall;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.List;

/**
 * 周边商家列表adapter: 图片, 商家名, 地址, 电话(点击拨打), 距离
 */
public class BianSurroundingbusAdapter extends BaseAdapter {
	private List<Merchant> list;
	private Context context;

	public BianSurroundingbusAdapter(List<Merchant> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Merchant getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bian_surround_bus, null);
			itemView.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			itemView.tv_merchantName = (TextView) convertView.findViewById(R.id.tv_merchantName);
			itemView.tv_workAddress = (TextView) convertView.findViewById(R.id.tv_workAddress);
			itemView.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			itemView.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}

		final Merchant model = list.get(position);
		// Requested on every bind with the current URL, so a recycled row is pointed at this
		// merchant's image.
		ImageLoader.getInstance().displayImage(model.titleMultiUrl, itemView.iv_icon, App.getInstance().getListViewDisplayImageOptions());
		itemView.tv_merchantName.setText(model.merchantName);
		itemView.tv_workAddress.setText(model.workAddress);
		itemView.tv_phone.setText(model.phoneNumber);
		// 距离保留一位小数
		BigDecimal bd = new BigDecimal(model.distance).setScale(1, BigDecimal.ROUND_HALF_UP);
		// Rounds half up, e.g. 1.26 becomes 1.3 and 0.04 becomes 0.0; String.valueOf then gives
		// plain text such as "1.3" for the format string.
		itemView.tv_distance.setText(String.format(context.getString(R.string.format_distance), String.valueOf(bd)));
		// A new listener is set on every bind, replacing the one from the row's previous use, so
		// the call always uses the merchant captured in model for this position.
		itemView.tv_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 没有电话时不拨打
				if (model.phoneNumber != null) {
					TelephomeCall call = new TelephomeCall();
					call.call(context, model.phoneNumber, model.merchantId);
				}
			}
		});
		return convertView;
	}

	class ItemView {
		private ImageView iv_icon;
		private TextView tv_merchantName, tv_workAddress; // 商家名 地址
		private TextView tv_phone, tv_distance; // 电话 距离
	}
}

/*
 * Binds Voucher entries to list rows and reports taps back to the owning screen through the
 * Handler passed in. Each row shows the voucher name, its amount, its rule amount, a distance and
 * an image loaded from a URL. A tap on the row body sends a message with what 2, and a tap on the
 * buy icon sends one with what 1. Both carry the row position in arg1, and the receiving Handler
 * decides what each code does. Views are recycled through an ItemView holder kept in each row's
 * tag.
 */
package com.bm.leju.adapter.ushopping;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.app.App;
import com.bm.leju.entity.ushopping.Voucher;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VoucherAdapter extends BaseAdapter {
	private List<Voucher> list;
	private Context context;
	/**
	 * Receives the click messages. The listeners call sendMessage on it directly, so it must be
	 * non-null before any row is tapped.
	 */
	private Handler handler;

	public VoucherAdapter(List<Voucher> list, Context context, Handler handler) {
		super();
		this.list = list;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Voucher getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (list != null && list.size() > 0) {
			ItemView view;
			if (convertView == null) {
				view = new ItemView();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_item_voucher, null);
				view.tv_price_vou = (TextView) convertView
						.findViewById(R.id.tv_price_vou);
				view.tv_title_vou = (TextView) convertView
						.findViewById(R.id.tv_title_vou);
				view.tv_price_old_vou = (TextView) convertView
						.findViewById(R.id.tv_price_old_vou);
				view.iv_icon_vou = (ImageView) convertView
						.findViewById(R.id.iv_icon_vou);
				view.iv_dw_vou = (ImageView) convertView
						.findViewById(R.id.iv_dw_vou);
				view.tv_distance_vou = (TextView) convertView
						.findViewById(R.id.tv_distance_vou);
				view.ll_content = (LinearLayout) convertView
						.findViewById(R.id.ll_content);
				view.iv_buy = (ImageView) convertView
						.findViewById(R.id.iv_buy);
				convertView.setTag(view);
			} else {
				view = (ItemView) convertView.getTag();
			}
			view.pos = position;
			Voucher model = list.get(position);
			view.tv_distance_vou.setText(String.format(
					context.getString(R.string.format_distance), "1.5"));
			// amount fills the main price and useRuleAmount fills the secondary one. Both are
			// formatted with the format_yuan resource.
			view.tv_price_vou.setText(String.format(
					context.getString(R.string.format_yuan), model.amount));
			view.tv_price_old_vou.setText(String.format(
					context.getString(R.string.format_yuan), model.useRuleAmount));
			view.tv_title_vou.setText(model.eticketName);
			ImageLoader.getInstance().displayImage(model.titleMultiUrl,
					view.iv_icon_vou,
					App.getInstance().getListViewDisplayImageOptions());
			// The listeners are replaced on every bind, not only when the row is inflated. This
			// way a recycled row reports its current position, not the one it was first created
			// for.
			view.ll_content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					// what 2 marks a tap on the row content. arg1 carries the index into list,
					// which the receiver can look up with getItem.
					msg.what = 2;
					msg.arg1 = position;
					handler.sendMessage(msg);
				}
			});
			view.iv_buy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					// what 1 marks a tap on the buy icon, with the same position in arg1.
					msg.what = 1;
					msg.arg1 = position;
					handler.sendMessage(msg);
				}
			});
			return convertView;
		} else {
			return null;
		}
	}

	class ItemView {
		private TextView tv_price_vou;
		private TextView tv_title_vou;
		private TextView tv_price_old_vou;
		private ImageView iv_icon_vou;
		private ImageView iv_dw_vou;
		private TextView tv_distance_vou;
		private LinearLayout ll_content;
		private ImageView iv_buy;
		public int pos;
	}

}

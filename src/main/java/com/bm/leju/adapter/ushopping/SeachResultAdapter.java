/*
 * Binds a list of Goods to search-result rows, showing the current price, the previous price, the
 * title and a thumbnail loaded from a URL. The adapter keeps the list passed to the constructor
 * and reads it on every call, so the caller changes the rows by changing that list and notifying
 * the adapter. Each row view keeps an ItemView holder in its tag, so recycled rows skip the
 * findViewById lookups.
 */
package com.bm.leju.adapter.ushopping;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.app.App;
import com.bm.leju.entity.Goods;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SeachResultAdapter extends BaseAdapter{
	private List<Goods> list;
	private Context context;
	
	public SeachResultAdapter(List<Goods> list, Context context) {
		super();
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
		// The position doubles as the id, so ids shift whenever items are inserted or removed
		// ahead of a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (list != null && list.size() > 0) {
			ItemView view;
			// A null convertView means there is no recycled row to reuse: inflate one, cache its
			// child views in a holder and store it as the tag. Otherwise take the holder back from
			// the tag.
			if (convertView == null) {
				view = new ItemView();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_item_seach_result, null);
				view.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				view.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				view.tv_price_old = (TextView) convertView
						.findViewById(R.id.tv_price_old);
				view.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				convertView.setTag(view);
			} else {
				view = (ItemView) convertView.getTag();
			}
			view.pos = position;
			Goods model = list.get(position);
			// Both prices use the same format_yuan string resource and take the raw cost value as
			// its argument.
			view.tv_price.setText(String.format(context.getString(R.string.format_yuan), model.presentCost));
			view.tv_price_old.setText(String.format(context.getString(R.string.format_yuan), model.originalCost));
			view.tv_title.setText(model.productName);
			// The shared ImageLoader loads the image asynchronously, using the app-wide list
			// display options.
			ImageLoader.getInstance().displayImage(model.titleMultiUrl, view.iv_icon, App.getInstance().getListViewDisplayImageOptions());
			
			return convertView;
		} else {
			return null;
		}
	}
	
	class ItemView {
		private TextView tv_price;
		private TextView tv_title;
		private TextView tv_price_old;
		private ImageView iv_icon;
		public int pos;
	}

}

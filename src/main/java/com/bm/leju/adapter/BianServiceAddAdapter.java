/*
 * List adapter offering Convenience functions to add to the user's set. Each row shows the name,
 * an image from titleMultiUrl and an add label chosen by the numeric isAdded field. Tapping the
 * label on a row whose isAdded is 0 sends userId and functionId through MyService.bAddUserFunc. On
 * success the hosting Activity is finished; on failure a short toast appears.
 */
package com.bm.leju.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.app.App;
import com.bm.leju.entity.Convenience;
import com.bm.leju.entity.res.CommonListResult;
import com.bm.leju.service.MyService;
import com.bm.leju.service.ServiceCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class BianServiceAddAdapter extends BaseAdapter {

	private List<Convenience> list;
	/**
	 * Held as an Activity rather than a plain Context, because a successful add calls finish() on
	 * it.
	 */
	private Activity context;

	public BianServiceAddAdapter(List<Convenience> list, Activity context) {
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
		View view = null;
		if (list != null && list.size() > 0) {
			ItemView itemView;
			if (convertView == null) {
				itemView = new ItemView();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_bian_service_add, null);
				itemView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				itemView.tv_add = (TextView) convertView.findViewById(R.id.tv_add);
				itemView.iv_img= (ImageView) convertView.findViewById(R.id.iv_img);
				convertView.setTag(itemView);
			} else {
				itemView = (ItemView) convertView.getTag();
			}
			
			final Convenience model = list.get(position);
			itemView.tv_name.setText(model.functionName);
			ImageLoader.getInstance().displayImage(model.titleMultiUrl, itemView.iv_img, App.getInstance().getListViewDisplayImageOptions());
			// isAdded is a string parsed to an integer; null or non-numeric text throws
			// NumberFormatException. Any value other than 0, such as 1, counts as added.
			final int add = Integer.valueOf(model.isAdded);
			
			if(add == 0){
				itemView.tv_add.setText("添加");
			}else{
				itemView.tv_add.setText("已添加");
			}
			
			// A fresh listener on every bind captures this row's model and add flag, so recycled
			// rows never act on an earlier item; taps on already-added rows do nothing.
			itemView.tv_add.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(add == 0){
						addFunc(model.functionId);
					}
				}
			});
			
			view = convertView;
		}
		return view;
	}

	/**
	 * Sends the request with the current user's id; the list in the successful result is not read.
	 */
	private void addFunc(String functionId) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId",App.getInstance().getCurrentUser().userId);
		map.put("functionId",functionId);
		MyService.getInstance().bAddUserFunc(map, new ServiceCallback<CommonListResult<Convenience>>(){

			@Override
			public void error(String msg) {
				App.toastShort("添加失败");
			}

			@Override
			public void done(int what, CommonListResult<Convenience> obj) {
				// Closing the screen is the only reaction to success; the adapter's list is not
				// updated.
				context.finish();
			}
			
		});
	}

	class ItemView{
		private TextView tv_name;
		private TextView tv_add;
		ImageView iv_img;
	}
	
}

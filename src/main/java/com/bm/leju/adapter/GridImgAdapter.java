package com.bm.leju.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bm.leju.R;
import com.bm.leju.app.App;
import com.bm.leju.entity.ImageTag;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GridImgAdapter extends BaseAdapter {

	
	private List<ImageTag> list;
	private Context context;
	public GridImgAdapter(List<ImageTag> list, Context context) {
		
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

	@TargetApi(17)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (list != null && list.size() > 0) {
			ItemView itemView;
			if (convertView == null) {
				itemView = new ItemView();
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item_wu_grideimg, null);
				itemView.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
				convertView.setTag(itemView);
			} else {
				itemView = (ItemView) convertView.getTag();
			}
			
			ImageTag image = list.get(position);
			String photoPath = image.getImageStr();
			boolean tag = image.isImgTag();
			if(!tag){
				ImageLoader.getInstance().displayImage("file://"+photoPath, itemView.iv_image, App.getInstance().getListViewDisplayImageOptions());
			}else{
				ImageLoader.getInstance().displayImage("drawable://" + R.drawable.wu_camera, itemView.iv_image, App.getInstance().getListViewDisplayImageOptions());
			}
			
			
			view = convertView;
		}
		return view;
	}
	/**
	 * Holder kept in each cell's tag so the ImageView lookup happens once per inflated cell.
	 */
	public class ItemView {
		private ImageView iv_image;

	}
	
}

/*
 * Feeds a list of comment rows from Message entities, one row per entry, showing name, update
 * time, comment text and an avatar that the shared image loader fetches asynchronously. Rows are
 * recycled: on first inflation a holder that caches the four child views is stored as the view's
 * tag, and it is read back whenever Android hands over a reused row view.
 */
package com.bm.leju.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.app.App;
import com.bm.leju.entity.Message;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {

	private Context mContext;

	private List<Message> mList;

	public MessageListAdapter(Context context, List<Message> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a freshly inflated view gets a new holder; a recycled view already carries one in
		// its tag, so findViewById runs once per physical row, not once per bind.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_all_comments,
					null);
			holder = new ViewHolder();
			holder.iv_show_comment = (ImageView) convertView
					.findViewById(R.id.iv_show_comment);
			holder.tv_show_name = (TextView) convertView
					.findViewById(R.id.tv_show_name);
			holder.tv_show_time = (TextView) convertView
					.findViewById(R.id.tv_show_time);
			holder.tv_show_signature = (TextView) convertView
					.findViewById(R.id.tv_show_signature);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// All four fields are rebound on every call, recycled or not, so a reused row never keeps
		// the previous item's text or image.
		holder.tv_show_name.setText(mList.get(position).userName);
		holder.tv_show_time.setText(mList.get(position).lastUpdateDate);
		holder.tv_show_signature.setText(mList.get(position).comment);
		// Display options come from the App singleton, so every list using them shares the same
		// caching and placeholder behaviour.
		ImageLoader.getInstance().displayImage(mList.get(position).userImg,holder.iv_show_comment,App.getInstance()
				.getListViewDisplayImageOptions());
		return convertView;
	}

	/**
	 * Caches the child views of one inflated row so binding does not repeat the view lookups.
	 */
	class ViewHolder {
		ImageView iv_show_comment;
		TextView tv_show_name;
		TextView tv_show_time;
		TextView tv_show_signature;

	}
}

/*
 * Binds a list of AllComments entries to list rows, one row per entry, showing the commenter's
 * avatar, name, last update date and comment text. getCount and getItem treat a null list as
 * empty. getView inflates item_all_comments only when no recycled row is offered, and it keeps the
 * child views it looks up in a ViewHolder stored as the row's tag, so later binds skip
 * findViewById.
 */
package com.bm.leju.adapter.ushopping;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.app.App;
import com.bm.leju.entity.ushopping.AllComments;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AllCommentsAdapter extends BaseAdapter{
	
    private Context mContext;
    private List<AllComments> mList;
    
    public AllCommentsAdapter(Context mContext,List<AllComments> mList){
    	this.mContext=mContext;
    	this.mList=mList;
    }
    
	@Override
	public int getCount() {
		return (mList == null)?0:mList.size();
	}

	@Override
	public Object getItem(int position) {
		return (mList==null)?null:mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids do not follow an entry if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// Recycled rows come back with the ViewHolder set as their tag below, so only fresh rows
		// pay for inflation and view lookups.
		if(convertView==null){
			convertView=View.inflate(mContext, R.layout.item_all_comments, null);
			holder=new ViewHolder();
			holder.iv_show_comment=(ImageView) convertView.findViewById(R.id.iv_show_comment);
			holder.tv_show_name=(TextView) convertView.findViewById(R.id.tv_show_name);
			holder.tv_show_time=(TextView) convertView.findViewById(R.id.tv_show_time);
			holder.tv_show_signature=(TextView) convertView.findViewById(R.id.tv_show_signature);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		// Every field is reassigned on each bind, because a recycled row still shows the values of
		// whatever entry it displayed before.
		holder.tv_show_name.setText(mList.get(position).userName);
		holder.tv_show_time.setText(mList.get(position).lastUpdateDate);
		holder.tv_show_signature.setText(mList.get(position).commentContent);
		// The avatar URL is handed to the shared ImageLoader together with the app-wide list
		// display options, so images in this list load the same way as in the other list adapters.
		ImageLoader.getInstance().displayImage(
	        		mList.get(position).userImg, holder.iv_show_comment, App.getInstance().getListViewDisplayImageOptions());
		
		return convertView;
	}

	class ViewHolder{
		ImageView iv_show_comment;//评论头像
		TextView tv_show_name,tv_show_time,tv_show_signature;//用户名，时间，评论内容
	}
}

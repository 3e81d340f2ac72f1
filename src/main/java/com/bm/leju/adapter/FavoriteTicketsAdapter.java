/*
 * List adapter for favourite tickets with a selection mode. getView binds the price through the
 * format_price string, the name and an image, clears the old-price field, and shows checkboxes
 * only in edit mode. Selection is a SparseBooleanArray keyed by position, which check, uncheck,
 * edit and cancelEdit change before calling notifyDataSetChanged. getCheckPositions returns the
 * selected positions in ascending order.
 */
package com.bm.leju.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.app.App;
import com.bm.leju.entity.Ticket;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FavoriteTicketsAdapter extends BaseAdapter {

	private List<Ticket> list;
	private Context context;
	private SparseBooleanArray checks = new SparseBooleanArray();
	
	public FavoriteTicketsAdapter(List<Ticket> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Ticket getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Edit-mode flag, read by getView and changed by edit() and cancelEdit().
	 */
	private boolean edit = false;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (list != null && list.size() > 0) {
			ItemView itemView;
			if (convertView == null) {
				itemView = new ItemView();
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item_my_favorite, null);
				itemView.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				itemView.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				itemView.tv_price_old = (TextView) convertView.findViewById(R.id.tv_price_old);
				itemView.chk_selected = (CheckBox) convertView.findViewById(R.id.chk_selected);
				itemView.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				convertView.setTag(itemView);
			} else {
				itemView = (ItemView) convertView.getTag();
			}
			// Records which position the recycled holder currently shows.
			itemView.pos = position;
			
			Ticket model = list.get(position);
			// amount is passed to String.format with the format_price resource as the pattern, so
			// its type must suit that pattern's specifier.
			itemView.tv_price.setText(String.format(context.getString(R.string.format_price), model.amount));
			itemView.tv_title.setText(model.eticketName);
			// The old-price field is always cleared, so no stale text survives on recycled rows.
			itemView.tv_price_old.setText("");
			ImageLoader.getInstance().displayImage(model.titleMultiUrl, itemView.iv_icon, App.getInstance().getListViewDisplayImageOptions());
			// Drawn checked only when the position is selected and edit mode is on.
			itemView.chk_selected.setChecked(checks.get(position, false) && edit);
			// GONE rather than INVISIBLE, so outside edit mode the checkbox takes no space in the
			// row.
			itemView.chk_selected.setVisibility(edit ? View.VISIBLE : View.GONE);
			view = convertView;
		}
		return view;
	}

	class ItemView {
		private TextView tv_title;
		public int pos;
		private ImageView iv_icon;
		private TextView tv_price;
		private TextView tv_price_old;
		private CheckBox chk_selected;
	}
	
	
	
	    /**
	     * Toggle: a selected position is removed through uncheck, an unselected one is stored as
	     * true.
	     */
	    public void check(int position){
	    	if(checks.get(position, false)){
	    		uncheck(position);
	    	}else{
	    		checks.put(position, true);
	    		notifyDataSetChanged();
	    	}
	    }
	    
	    public void uncheck(int position){
	    	checks.delete(position);
	    	notifyDataSetChanged();
	    }
	    
	    /**
	     * Starting edit mode clears any earlier selection.
	     */
	    public void edit(){
	    	edit = true;
	    	checks.clear();
	    	notifyDataSetChanged();
	    }
	    
	    /**
	     * Keeps checks, which stay invisible until edit() clears them.
	     */
	    public void cancelEdit(){
	    	edit = false;
	    	notifyDataSetChanged();
	    }
	    
	    /**
	     * Only checked positions are present, because uncheck deletes keys; for example, checks at
	     * 4 and 1 return {1, 4}.
	     */
	    public int[] getCheckPositions(){
	    	Log.i("Adapter", "选中数量:"+checks.size());
			 int[] res = new int[checks.size()];
			 for(int i=0;i<checks.size(); i++){
				 Log.i("Adapter", "选中:"+checks.keyAt(i));
				 res[i] = checks.keyAt(i);
			 }
			 return res;
	    }
	    
	    public boolean isEdit(){
	    	return edit;
	    }
	
}

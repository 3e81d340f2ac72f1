/*
 * Grid adapter for Convenience shortcuts with an edit mode, in which per-cell checkboxes appear
 * and taps are recorded by position. getView binds the name, the checkbox state and visibility,
 * and an icon that comes from a drawable or a URL depending on iconType. The first cell never
 * shows a checkbox, and when isShow is set, the last cell is hidden entirely. check, uncheck, edit
 * and cancelEdit change the selection state and call notifyDataSetChanged, and getCheckPositions
 * returns the selected positions.
 */
package com.bm.leju.adapter;

import android.annotation.TargetApi;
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
import com.bm.leju.entity.Convenience;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BianMinIconAdapter extends BaseAdapter {

	private List<Convenience> list;
	private Context context;
	/**
	 * Selection keyed by adapter position rather than by item; an entry is present only while
	 * checked, because uncheck deletes the key instead of storing false.
	 */
	private SparseBooleanArray checks = new SparseBooleanArray();

	/**
	 * When false, checkboxes are hidden and drawn unchecked even if positions remain in checks.
	 */
	private boolean edit = false;
    DisplayImageOptions options;
    private ImageLoader imageLoader;
	
	public BianMinIconAdapter(List<Convenience> list, Context context) {
		super();
		this.list = list;
		this.context = context;
		// The same loading drawable serves as placeholder, empty-URI image and failure image.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.image_loading)
		.showImageForEmptyUri(R.drawable.image_loading)
		.showImageOnFail(R.drawable.image_loading)
		.build();

        imageLoader = ImageLoader.getInstance();
		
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
			BianItemView itemView;
			// View-holder reuse: the child lookups happen once per inflated cell, and recycled
			// cells fetch them back from the tag.
			if (convertView == null) {
				itemView = new BianItemView();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_bianmin_grid, null);
				itemView.tv_itemName = (TextView) convertView.findViewById(R.id.tv_itemName);
				itemView.cb_itemselect = (CheckBox) convertView.findViewById(R.id.cb_itemselect);
				itemView.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				convertView.setTag(itemView);
			} else {
				itemView = (BianItemView) convertView.getTag();
			}
			Convenience model = list.get(position);
			itemView.tv_itemName.setText(model.functionName);
			
			if(model.isShow){
				// A box is drawn checked only when its position is selected and edit mode is on.
				itemView.cb_itemselect.setChecked(checks.get(position, false) && edit);
				itemView.cb_itemselect.setVisibility(edit ? View.VISIBLE : View.INVISIBLE);
				convertView.setVisibility(View.VISIBLE);
				
				// The position rules run after the edit-mode visibility, so they override it. With
				// size 8, position 0 loses its checkbox and position 7 hides the whole cell. With
				// size 1, only the position 0 branch applies and the cell stays visible.
				int size = list.size();
				if(position == 0){
					itemView.cb_itemselect.setVisibility(View.GONE);
				}else if(position == size-1){
					itemView.cb_itemselect.setVisibility(View.GONE);
					convertView.setVisibility(View.GONE);
				}
				
			}else{
				// Cells with isShow false get an invisible checkbox and are set visible again,
				// which undoes a GONE left on a recycled cell.
				itemView.cb_itemselect.setVisibility(View.INVISIBLE);
				convertView.setVisibility(View.VISIBLE);
			}
			
			
			// Only "plus", "surrond" and a null iconType set an image; any other non-null value
			// leaves the ImageView as it was.
			if("plus".equals(model.iconType)){
				itemView.iv_icon.setImageResource(R.drawable.b_add);
			}else if("surrond".equals(model.iconType)){
				itemView.iv_icon.setImageResource(R.drawable.zhoubian_iocn);
			}else if(model.iconType == null){
				imageLoader.displayImage(model.titleMultiUrl, itemView.iv_icon, options);
			}
			
			view = convertView;
		}
		return view;
	}

	/**
	 * Holder stored in each cell's tag; cb_itemselect is public, so code outside the adapter can
	 * reach the checkbox.
	 */
	public class BianItemView{
		private TextView tv_itemName;
		public CheckBox cb_itemselect;
		private ImageView iv_icon;
		
	}
	
	 /**
	  * Toggles the position: a selected position is removed through uncheck, otherwise it is
	  * stored as true; either way the grid redraws.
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
	  * Entering edit mode discards any earlier selection.
	  */
	 public void edit(){
	    	edit = true;
	    	checks.clear();
	    	notifyDataSetChanged();
	 }
	    
	 /**
	  * Leaves checks intact; they stay hidden until the next edit() call clears them.
	  */
	 public void cancelEdit(){
	    	edit = false;
	    	notifyDataSetChanged();
	 }
	 
	 /**
	  * SparseBooleanArray keeps keys in ascending order, so checking positions 5 and then 2
	  * returns {2, 5}.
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

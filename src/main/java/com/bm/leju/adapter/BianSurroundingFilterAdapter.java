/*
 * Left-hand list of first-level categories. Each row shows typeName; the row at selectItem gets
 * the selected colours and the others get the unselected ones.
 */
package com.bm.leju.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.entity.ProductType;

import java.util.List;

/**
 * 分类筛选左边一级分类adapter, 选中的一行高亮
 */
public class BianSurroundingFilterAdapter extends BaseAdapter {
	private List<ProductType> list;
	private Context context;
	/** 选中的行, 默认第一行(右边先加载第一个分类的子分类) */
	private int selectItem = 0;

	public BianSurroundingFilterAdapter(List<ProductType> list, Context context) {
		this.list = list;
		this.context = context;
	}

	/**
	 * Only stores the index; the caller must call notifyDataSetChanged for the highlight to move.
	 */
	public void setSelectItem(int position) {
		this.selectItem = position;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ProductType getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bian_surround_filter, null);
			itemView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}

		itemView.tv_name.setText(list.get(position).typeName);
		// 选中行和右边列表同为白底, 其余为灰底
		if (position == selectItem) {
			// Both branches set the background and text colour because rows are recycled; with
			// only one branch, a reused highlighted row would keep its highlight. E.g. selectItem
			// 2 paints row 2 white and rows 0, 1 and 3 grey.
			convertView.setBackgroundColor(Color.WHITE);
			itemView.tv_name.setTextColor(0xFFF08519);
		} else {
			convertView.setBackgroundColor(0xFFE6E6E6);
			itemView.tv_name.setTextColor(0xFF333333);
		}
		return convertView;
	}

	class ItemView {
		private TextView tv_name;
	}
}

/*
 * Feeds a pinned-header list grouped by first letter. The static tables list the 26 letters A to Z
 * in order and map each letter to its section index, and the data map supplies the cities for each
 * letter. Every letter is a section; a letter missing from the map reports zero rows and shows
 * only its header.
 */
package com.bm.leju.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.entity.City;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

/**
 * 城市列表adapter: 按首字母A-Z分组, 每个字母都有分组头(没有城市的字母只有分组头)
 */
public class CitiesAdapter extends SectionedBaseAdapter {
	/** 分组字母, 顺序同右边索引条(共26个) */
	public static List<String> CITY_GROUPS = new ArrayList<String>();
	/** 字母 -> 在CITY_GROUPS中的序号 */
	public static Map<String, Integer> CITY_GROUPS_ST = new HashMap<String, Integer>();

	static {
		for (char c = 'A'; c <= 'Z'; c++) {
			// The index is stored before the add, so it equals the letter's position: 'A' maps to
			// 0, 'B' to 1 and 'Z' to 25.
			CITY_GROUPS_ST.put(String.valueOf(c), CITY_GROUPS.size());
			CITY_GROUPS.add(String.valueOf(c));
		}
	}

	private Context context;
	private HashMap<String, ArrayList<City>> data;

	public CitiesAdapter(Context context, HashMap<String, ArrayList<City>> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public City getItem(int section, int position) {
		// Reached only for positions below getCountForSection, so letters missing from the map,
		// which report 0 rows, never get here.
		return data.get(CITY_GROUPS.get(section)).get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		return position;
	}

	@Override
	public int getSectionCount() {
		return CITY_GROUPS.size();
	}

	@Override
	public int getCountForSection(int section) {
		ArrayList<City> cities = data.get(CITY_GROUPS.get(section));
		return cities == null ? 0 : cities.size();
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {
		ItemView itemView;
		if (convertView == null) {
			itemView = new ItemView();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_city, null);
			itemView.text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}
		// Items and headers inflate different layouts but share the ItemView holder type, each
		// holding its own text view.
		itemView.text.setText(getItem(section, position).cityName);
		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		ItemView itemView;
		if (convertView == null) {
			itemView = new ItemView();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_header_city, null);
			itemView.text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}
		// The header text is the letter itself; e.g. section 2 shows "C".
		itemView.text.setText(CITY_GROUPS.get(section));
		return convertView;
	}

	class ItemView {
		private TextView text;
	}
}

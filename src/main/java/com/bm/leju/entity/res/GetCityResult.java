/*
 * City response whose data can be regrouped by keyword.
 */
package com.bm.leju.entity.res;

import com.bm.leju.entity.City;
import com.bm.leju.entity.CitySet;

import java.util.ArrayList;
import java.util.HashMap;

public class GetCityResult extends BaseResult {
	private static final long serialVersionUID = -1780328631589958039L;

	public ArrayList<CitySet> data;

	/**
	 * Returns a new map each call, empty when data is null; sets sharing a keyword keep only the
	 * last, so two sets keyed A yield one entry holding the second list.
	 */
	public HashMap<String, ArrayList<City>> getMap() {
		HashMap<String, ArrayList<City>> map = new HashMap<String, ArrayList<City>>();
		if (data != null) {
			for (CitySet c : data) {
				map.put(c.keyWord, c.cityList);
			}
			return map;
		}
		return map;
	}
}

// SKELETON
package com.bm.leju.adapter;
import android.view.View;
import android.view.ViewGroup;
import java.util.*;
import com.bm.leju.entity.City;
public class CitiesAdapter extends za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter {
    public static List<String> CITY_GROUPS = new ArrayList<String>();
    public static Map<String,Integer> CITY_GROUPS_ST = new HashMap<String,Integer>();
    public CitiesAdapter(android.content.Context c, HashMap<String, ArrayList<City>> data) {}
    public Object getItem(int s, int p) { return null; }
    public long getItemId(int s, int p) { return p; }
    public int getSectionCount() { return 0; }
    public int getCountForSection(int s) { return 0; }
    public View getItemView(int s, int p, View c, ViewGroup g) { return null; }
    public View getSectionHeaderView(int s, View c, ViewGroup g) { return null; }
}

// SKELETON
package com.bm.leju.adapter.ushopping;
import android.view.View;
import android.view.ViewGroup;
public class SeachProductsAdapter extends android.widget.BaseAdapter {
    public SeachProductsAdapter(android.content.Context context, java.util.Set<String> set) {}
    public int getCount() { return 0; }
    public Object getItem(int p) { return null; }
    public long getItemId(int p) { return p; }
    public View getView(int p, View c, ViewGroup g) { return null; }
}

// SKELETON
package com.bm.leju.adapter;
import android.view.View;
import android.view.ViewGroup;
public class MyTicketLejuAdapter extends android.widget.BaseAdapter {
    public MyTicketLejuAdapter(java.util.List<com.bm.leju.entity.TicketLeju> list, android.content.Context context) {}
    public int getCount() { return 0; }
    public Object getItem(int p) { return null; }
    public long getItemId(int p) { return p; }
    public View getView(int p, View c, ViewGroup g) { return null; }
}

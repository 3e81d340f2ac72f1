// SKELETON
package com.bm.leju.adapter.ushopping;
import android.view.View;
import android.view.ViewGroup;
public class DeveliverAdapter extends android.widget.BaseAdapter {
    public DeveliverAdapter(java.util.List<com.bm.leju.entity.Batch> list, android.content.Context context, android.os.Handler handler) {}
    public int getCount() { return 0; }
    public Object getItem(int p) { return null; }
    public long getItemId(int p) { return p; }
    public View getView(int p, View c, ViewGroup g) { return null; }
}

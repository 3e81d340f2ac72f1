// SKELETON
package com.bm.leju.adapter;
import android.view.View;
import android.view.ViewGroup;
public class CommunityMessageAdapter extends android.widget.BaseAdapter {
    public CommunityMessageAdapter(java.util.List<com.bm.leju.entity.Announcement> list, android.content.Context context) {}
    public int getCount() { return 0; }
    public Object getItem(int p) { return null; }
    public long getItemId(int p) { return p; }
    public View getView(int p, View c, ViewGroup g) { return null; }
}

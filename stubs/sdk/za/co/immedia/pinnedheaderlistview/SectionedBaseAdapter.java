// SKELETON
package za.co.immedia.pinnedheaderlistview;
import android.view.View;
import android.view.ViewGroup;
public abstract class SectionedBaseAdapter extends android.widget.BaseAdapter {
    public final int getCount() { return 0; }
    public final Object getItem(int p) { return null; }
    public final long getItemId(int p) { return p; }
    public final View getView(int p, View c, ViewGroup g) { return null; }
    public abstract Object getItem(int section, int position);
    public abstract long getItemId(int section, int position);
    public abstract int getSectionCount();
    public abstract int getCountForSection(int section);
    public abstract View getItemView(int section, int position, View c, ViewGroup g);
    public abstract View getSectionHeaderView(int section, View c, ViewGroup g);
}

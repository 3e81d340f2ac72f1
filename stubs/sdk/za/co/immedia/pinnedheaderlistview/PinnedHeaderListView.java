// SKELETON
package za.co.immedia.pinnedheaderlistview;
import android.view.View;
import android.widget.AdapterView;
public class PinnedHeaderListView extends android.widget.ListView {
    public PinnedHeaderListView(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
    public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> p, View v, int rawPosition, long id) {}
        public abstract void onItemClick(AdapterView<?> p, View v, int section, int position, long id);
        public abstract void onSectionClick(AdapterView<?> p, View v, int section, long id);
    }
    public void setOnItemClickListener(OnItemClickListener l) {}
}

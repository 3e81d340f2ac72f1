// Stand-in for the PinnedHeaderListView library (za.co.immedia.pinnedheaderlistview), written from
// this app's callers (CityListActivity): a ListView over a SectionedBaseAdapter that keeps the
// header of the section at the top pinned while the list scrolls, and reports clicks as
// (section, position) or as a section header click.
package za.co.immedia.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {

	public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int rawPosition, long id) {
			SectionedBaseAdapter adapter = (SectionedBaseAdapter) adapterView.getAdapter();
			int section = adapter.getSectionForPosition(rawPosition);
			if (adapter.isSectionHeader(rawPosition)) {
				onSectionClick(adapterView, view, section, id);
			} else {
				onItemClick(adapterView, view, section, adapter.getPositionInSectionForPosition(rawPosition), id);
			}
		}

		public abstract void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id);

		public abstract void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);
	}

	private View pinnedHeader;
	private int pinnedSection = -1;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		pinnedHeader = null;
		pinnedSection = -1;
		super.setAdapter(adapter);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (!(getAdapter() instanceof SectionedBaseAdapter) || getChildCount() == 0) {
			return;
		}
		SectionedBaseAdapter adapter = (SectionedBaseAdapter) getAdapter();
		int first = getFirstVisiblePosition();
		int section = adapter.getSectionForPosition(first);
		if (section < 0) {
			return;
		}
		// the first row is this section's own header, fully shown: nothing to pin
		if (adapter.isSectionHeader(first) && getChildAt(0).getTop() >= 0) {
			return;
		}
		if (section != pinnedSection || pinnedHeader == null) {
			pinnedHeader = adapter.getSectionHeaderView(section, pinnedHeader, this);
			pinnedSection = section;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		pinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		pinnedHeader.layout(0, 0, width, pinnedHeader.getMeasuredHeight());
		// the next section's header pushes the pinned one up
		int offset = 0;
		for (int i = 1; i < getChildCount(); i++) {
			if (adapter.isSectionHeader(first + i)) {
				int top = getChildAt(i).getTop();
				if (top < pinnedHeader.getMeasuredHeight()) {
					offset = top - pinnedHeader.getMeasuredHeight();
				}
				break;
			}
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), offset);
		pinnedHeader.draw(canvas);
		canvas.restore();
	}
}

// Stand-in for the PinnedHeaderListView library (za.co.immedia.pinnedheaderlistview), written from
// this app's callers: an adapter of sections, each a header row followed by its item rows.
// Subclasses (CitiesAdapter) give the sections; the raw list positions are worked out here.
package za.co.immedia.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class SectionedBaseAdapter extends BaseAdapter {

	static final int TYPE_ITEM = 0;
	static final int TYPE_HEADER = 1;

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	@Override
	public final int getCount() {
		int count = 0;
		for (int s = 0; s < getSectionCount(); s++) {
			count += 1 + getCountForSection(s);
		}
		return count;
	}

	/** section of a raw list position */
	public int getSectionForPosition(int rawPosition) {
		int start = 0;
		for (int s = 0; s < getSectionCount(); s++) {
			int end = start + 1 + getCountForSection(s);
			if (rawPosition < end) {
				return s;
			}
			start = end;
		}
		return -1;
	}

	/** position inside its section of a raw list position; -1 for the section's header row */
	public int getPositionInSectionForPosition(int rawPosition) {
		int start = 0;
		for (int s = 0; s < getSectionCount(); s++) {
			int end = start + 1 + getCountForSection(s);
			if (rawPosition < end) {
				return rawPosition - start - 1;
			}
			start = end;
		}
		return -1;
	}

	public boolean isSectionHeader(int rawPosition) {
		return getPositionInSectionForPosition(rawPosition) == -1;
	}

	@Override
	public final Object getItem(int rawPosition) {
		if (isSectionHeader(rawPosition)) {
			return null;
		}
		return getItem(getSectionForPosition(rawPosition), getPositionInSectionForPosition(rawPosition));
	}

	@Override
	public final long getItemId(int rawPosition) {
		if (isSectionHeader(rawPosition)) {
			return getSectionForPosition(rawPosition);
		}
		return getItemId(getSectionForPosition(rawPosition), getPositionInSectionForPosition(rawPosition));
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int rawPosition) {
		return isSectionHeader(rawPosition) ? TYPE_HEADER : TYPE_ITEM;
	}

	@Override
	public final View getView(int rawPosition, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(rawPosition);
		if (isSectionHeader(rawPosition)) {
			return getSectionHeaderView(section, convertView, parent);
		}
		return getItemView(section, getPositionInSectionForPosition(rawPosition), convertView, parent);
	}
}

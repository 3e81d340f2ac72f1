// SKELETON
package com.bm.leju.widget;
public class FuListView extends android.widget.ListView {
    public FuListView(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
}

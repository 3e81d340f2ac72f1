// SKELETON
package com.bm.leju.widget;
public class FuGridView extends android.widget.GridView {
    public FuGridView(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
}

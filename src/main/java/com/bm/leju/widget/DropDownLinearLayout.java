// SKELETON
package com.bm.leju.widget;
public class DropDownLinearLayout extends android.widget.LinearLayout {
    public DropDownLinearLayout(android.content.Context c, android.util.AttributeSet a){super(c,a);}
    public boolean isOppend() { return false; }
    public void postSlideUp() {}
    public void postSlideDown() {}
    public void postClose() {}
    public void toggle() {}
    public void close() {}
}

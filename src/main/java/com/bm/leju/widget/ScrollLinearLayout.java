// SKELETON
package com.bm.leju.widget;
public class ScrollLinearLayout extends android.widget.LinearLayout {
    public ScrollLinearLayout(android.content.Context c, android.util.AttributeSet a){super(c,a);}
    public interface OnScrollFinishedListener { void onScrollFinished(android.view.ViewGroup scrollView); }
    public void smoothScrollTo(int x, int y, int duration) {}
    public void setOnScrollFinishedListener(OnScrollFinishedListener l) {}
}

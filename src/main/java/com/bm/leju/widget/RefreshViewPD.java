// SKELETON
package com.bm.leju.widget;
public class RefreshViewPD extends android.widget.LinearLayout {
    public RefreshViewPD(android.content.Context c, android.util.AttributeSet a){super(c,a);}
    public interface OnSnapListener { void onSnapToTop(int distance); void onSnapToBottom(int distance); }
    public void openPullUp() {}
    public void openPullDown() {}
    public void setListViewScrollListener(android.widget.ListView lv) {}
    public void addOnSnapListener(OnSnapListener l) {}
}

// SKELETON
package com.bm.leju.widget;
public class RoundImageViewSize extends android.widget.ImageView {
    public RoundImageViewSize(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
}

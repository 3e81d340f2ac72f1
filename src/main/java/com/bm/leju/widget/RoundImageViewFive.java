// SKELETON
package com.bm.leju.widget;
public class RoundImageViewFive extends android.widget.ImageView {
    public RoundImageViewFive(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
}

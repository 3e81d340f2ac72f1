/*
 * GridView whose height is measured against an AT_MOST limit far larger than any screen, so it
 * reports the full height of all its rows instead of scrolling.
 */
package com.bm.leju.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的 GridView, 高度撑开显示全部格子 (嵌套在 ScrollView 里用).
 */
public class FuGridView extends GridView {

	public FuGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 fits in the 30 bits a MeasureSpec has for size, since its top two bits
		// hold the mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}

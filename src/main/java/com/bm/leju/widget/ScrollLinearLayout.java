/*
 * Animates the layout's content scroll offset with a Scroller. smoothScrollTo starts the scroll
 * from the current offset, and the step Runnable then applies the scroller's position once per
 * animation frame until it finishes. When the scroll finishes, the optional listener is told.
 */
package com.bm.leju.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 内容可平滑滚动的 LinearLayout (U购菜单): smoothScrollTo 用 Scroller 滚动内容,
 * y 为负时内容往下移. getScrollY() == 0 表示完全展开.
 */
public class ScrollLinearLayout extends LinearLayout {

	public interface OnScrollFinishedListener {
		void onScrollFinished(ViewGroup scrollView);
	}

	private Scroller scroller;
	private OnScrollFinishedListener onScrollFinishedListener;

	private Runnable step = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				scrollTo(scroller.getCurrX(), scroller.getCurrY());
				if (!scroller.isFinished()) {
					postOnAnimation(this);
				} else if (onScrollFinishedListener != null) {
					onScrollFinishedListener.onScrollFinished(ScrollLinearLayout.this);
				}
			}
		}
	};

	public ScrollLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	/** 滚动到 (x, y), duration 为 0 时直接跳过去 */
	public void smoothScrollTo(int x, int y, int duration) {
		// Drops any pending frame of an earlier scroll, so two step loops never run at the same
		// time.
		removeCallbacks(step);
		scroller.startScroll(getScrollX(), getScrollY(), x - getScrollX(), y - getScrollY(), duration);
		// The first step runs at once, so with a zero duration the content lands on the target and
		// the listener fires within this call.
		step.run();
	}

	public void setOnScrollFinishedListener(OnScrollFinishedListener l) {
		onScrollFinishedListener = l;
	}
}

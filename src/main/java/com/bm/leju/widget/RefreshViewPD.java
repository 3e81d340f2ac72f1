/*
 * Vertical layout whose content can be dragged past the top or bottom edge of its list and then
 * springs back. Touches are intercepted only after a move passes the touch slop in an enabled
 * direction while the list sits at that edge; from then on onTouchEvent makes the content follow
 * the finger at half speed. On release a Scroller animates the scroll back to 0. If the finger
 * lifted with the pull past threshold, every OnSnapListener is told which edge and how far.
 * dispatchDraw writes a hint into the gap that the pull opens.
 */
package com.bm.leju.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * 下拉刷新 / 上拉加载的容器, 里面放一个 ListView (setListViewScrollListener 传入).
 * 列表在顶部时往下拉 (openPullDown), 或在底部时往上拉 (openPullUp), 内容跟着手指移动;
 * 拉过一定距离松手时通知 OnSnapListener (onSnapToTop / onSnapToBottom), 然后弹回原位.
 */
public class RefreshViewPD extends LinearLayout {

	public interface OnSnapListener {
		/** 顶部下拉后松手 */
		void onSnapToTop(int distance);

		/** 底部上拉后松手 */
		void onSnapToBottom(int distance);
	}

	/**
	 * Both directions stay off until openPullDown or openPullUp turns them on.
	 */
	private boolean pullUp = false, pullDown = false;
	/**
	 * A null or empty list counts as being at both the top and the bottom.
	 */
	private ListView listView;
	private ArrayList<OnSnapListener> listeners = new ArrayList<OnSnapListener>();

	private Scroller scroller;
	private int touchSlop;
	/** 拉过这个距离松手才算 */
	private int threshold;
	private float downY;
	private boolean dragging = false;
	/** true: 顶部下拉; false: 底部上拉 */
	private boolean fromTop;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Draws one animation frame: it moves to the scroller's current position and reschedules
	 * itself until the scroller finishes.
	 */
	private Runnable step = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				scrollTo(0, scroller.getCurrY());
				postOnAnimation(this);
			}
		}
	};

	public RefreshViewPD(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		float density = getResources().getDisplayMetrics().density;
		// 60dp, which is 120 px at density 2; because the content moves half as far as the finger,
		// the finger must travel 240 px.
		threshold = (int) (60 * density);
		paint.setTextSize(14 * density);
		paint.setColor(0xFF888888);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/** 打开上拉加载 */
	public void openPullUp() {
		pullUp = true;
	}

	/** 打开下拉刷新 */
	public void openPullDown() {
		pullDown = true;
	}

	/** 要判断是否到顶 / 到底的列表 */
	public void setListViewScrollListener(ListView lv) {
		listView = lv;
	}

	public void addOnSnapListener(OnSnapListener l) {
		listeners.add(l);
	}

	private boolean atTop() {
		if (listView == null || listView.getChildCount() == 0) {
			return true;
		}
		// At the top only when the first item is shown and is not scrolled above the top padding.
		return listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}

	private boolean atBottom() {
		if (listView == null || listView.getChildCount() == 0) {
			return true;
		}
		// At the bottom when the last item is shown and its bottom edge lies within the padded
		// height.
		return listView.getLastVisiblePosition() == listView.getCount() - 1
				&& listView.getChildAt(listView.getChildCount() - 1).getBottom() <= listView.getHeight() - listView.getPaddingBottom();
	}

	/** 手指移动 dy 后是否开始拉 */
	private boolean startDrag(float dy) {
		// dy is measured from the DOWN point, positive for a downward move; with a touch slop of
		// 16, a 20 px move down at the top starts a pull-down.
		if (pullDown && dy > touchSlop && atTop()) {
			fromTop = true;
			return true;
		}
		if (pullUp && dy < -touchSlop && atBottom()) {
			fromTop = false;
			return true;
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				// Once this is true, returning it takes the rest of the gesture away from the
				// list.
				dragging = startDrag(ev.getY() - downY);
			}
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 列表没接住 DOWN (比如空列表) 时由这里接住, 后面的 MOVE 才会来
			downY = ev.getY();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				dragging = startDrag(ev.getY() - downY);
			}
			if (dragging) {
				// Content moves half the finger distance, with the scroll sign opposite to the
				// finger: pulling down 200 px gives scrollTo(0, -100).
				int y = (int) (downY - ev.getY()) / 2;
				// Clamped to the side being pulled, so moving back past the start point stops at 0
				// instead of scrolling the other way.
				scrollTo(0, fromTop ? Math.min(0, y) : Math.max(0, y));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				// Read before the spring-back starts, because the distance is the pull extent at
				// the moment of release.
				int distance = Math.abs(getScrollY());
				// 弹回
				removeCallbacks(step);
				scroller.startScroll(0, getScrollY(), 0, -getScrollY(), 300);
				// The first frame runs now; later frames come from postOnAnimation.
				step.run();
				// CANCEL only springs back; listeners hear only a real release past threshold,
				// such as a scroll of 130 px against a 120 px threshold.
				if (ev.getAction() == MotionEvent.ACTION_UP && distance >= threshold) {
					for (OnSnapListener l : listeners) {
						if (fromTop) {
							l.onSnapToTop(distance);
						} else {
							l.onSnapToBottom(distance);
						}
					}
				}
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// 拉开露出的地方写提示
		int y = getScrollY();
		if (y < 0) {
			// A negative scroll means a top pull; the hint is centred in the revealed band above
			// the content and switches to the release text once the pull reaches threshold.
			canvas.drawText(-y >= threshold ? "松开刷新" : "下拉刷新", getWidth() / 2, y / 2 + paint.getTextSize() / 2, paint);
		} else if (y > 0) {
			// In scrolled coordinates the bottom band starts at getHeight, so the hint sits
			// halfway into the y pixels revealed below the content.
			canvas.drawText(y >= threshold ? "松开加载更多" : "上拉加载更多", getWidth() / 2, getHeight() + y / 2 + paint.getTextSize() / 2, paint);
		}
	}
}

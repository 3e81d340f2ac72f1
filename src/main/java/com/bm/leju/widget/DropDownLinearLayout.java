/*
 * Panel that switches between hidden and shown with a vertical slide the size of its own height.
 * opened records the intended state at once, while visibility follows it: the panel becomes
 * visible before sliding in and hidden after the slide-out ends. The post variants queue the same
 * calls on the view's message queue so they run on the UI thread after pending work.
 */
package com.bm.leju.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * 下拉面板 (小区菜单 / 筛选): 关闭时隐藏 (GONE), 打开时从上往下滑出. 一开始是关闭的.
 */
public class DropDownLinearLayout extends LinearLayout {

	/**
	 * Slide time in milliseconds for both directions.
	 */
	static final int DURATION = 250;

	private boolean opened = false;

	public DropDownLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(GONE);
	}

	public boolean isOppend() {
		return opened;
	}

	/** 滑出 */
	private void slideDown() {
		opened = true;
		setVisibility(VISIBLE);
		// Moves from -1 to 0 of its own height, so it starts fully above its final place.
		startAnimation(slide(-1, 0));
	}

	/** 滑回去, 然后隐藏 */
	private void slideUp() {
		// Ignoring the call when already closed keeps a second close from animating a hidden
		// panel.
		if (!opened) {
			return;
		}
		opened = false;
		Animation anim = slide(0, -1);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 动画期间又打开了就不隐藏
				if (!opened) {
					setVisibility(GONE);
				}
			}
		});
		startAnimation(anim);
	}

	public void toggle() {
		if (opened) {
			slideUp();
		} else {
			slideDown();
		}
	}

	/** 不带动画直接关闭 */
	public void close() {
		opened = false;
		// Drops any running slide so the panel disappears immediately.
		clearAnimation();
		setVisibility(GONE);
	}

	public void postSlideDown() {
		post(new Runnable() {
			@Override
			public void run() {
				slideDown();
			}
		});
	}

	public void postSlideUp() {
		post(new Runnable() {
			@Override
			public void run() {
				slideUp();
			}
		});
	}

	public void postClose() {
		post(new Runnable() {
			@Override
			public void run() {
				close();
			}
		});
	}

	private Animation slide(float fromY, float toY) {
		// X stays put, and Y moves by fractions of the panel's own height.
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		anim.setDuration(DURATION);
		return anim;
	}
}

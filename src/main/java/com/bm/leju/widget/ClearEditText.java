/*
 * EditText that shows a clear icon at its right edge only while it is focused and not empty, and
 * empties the text when a touch is lifted over that icon. Construction, text changes and focus
 * changes all call showClear, which keeps the icon in sync.
 */
package com.bm.leju.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮 (×) 的输入框: 有焦点且有内容时显示, 点它清空.
 */
public class ClearEditText extends EditText {

	private Drawable clear;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A system icon sized to the text size so it scales with the font; the bounds are needed
		// because setCompoundDrawables draws with the drawable's own bounds.
		clear = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		int size = (int) getTextSize();
		clear.setBounds(0, 0, size, size);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				showClear();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		showClear();
	}

	private void showClear() {
		Drawable[] ds = getCompoundDrawables();
		// Keeps the left, top and bottom drawables as they are and swaps only the right one.
		setCompoundDrawables(ds[0], ds[1], isFocused() && length() > 0 ? clear : null, ds[3]);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		showClear();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The hit test uses only the x coordinate: the icon fills the width just inside the right
		// padding, and only while it is shown.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getPaddingRight() - clear.getBounds().width()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}

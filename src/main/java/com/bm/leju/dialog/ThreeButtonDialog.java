/*
 * Bottom-anchored sheet with two configurable buttons and a cancel button, set up through chained
 * setters. The button texts are copied into the views only in onCreate, which runs on the first
 * show, so they must be set before that. The two listeners and the autoHide flag are read at click
 * time, so later changes still apply. Cancel and a touch outside always close it.
 */
package com.bm.leju.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.bm.leju.R;

/**
 * 底部弹出的对话框: 按钮1, 按钮2, 取消 (如 拍照 / 相册 / 取消). 各 setter 在 show() 之前调用.
 */
public class ThreeButtonDialog extends Dialog {

	private Button btn_1, btn_2, btn_cancel;
	private String firstText, secondText;
	private View.OnClickListener btn1Listener, btn2Listener;
	/** 点按钮时先关闭对话框 */
	private boolean autoHide = false;

	public ThreeButtonDialog(Context context) {
		super(context, R.style.MyDialog);
		// The slide-up animation and the bottom, horizontally centred gravity are set on the
		// window here, before any content exists.
		getWindow().getAttributes().windowAnimations = R.style.SlideUpDialogAnimation;
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		wl.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		getWindow().setAttributes(wl);
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_three_button);
		// Widens the window to the full screen width, with the height fitting the buttons.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		btn_1 = (Button) findViewById(R.id.btn_1);
		btn_2 = (Button) findViewById(R.id.btn_2);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_1.setText(firstText);
		btn_2.setText(secondText);
		btn_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With autoHide the dialog is dismissed before the caller's listener runs.
				if (autoHide) {
					dismiss();
				}
				// Without a listener, the button only closes the dialog (with autoHide) or does
				// nothing.
				if (btn1Listener != null) {
					btn1Listener.onClick(v);
				}
			}
		});
		btn_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (autoHide) {
					dismiss();
				}
				if (btn2Listener != null) {
					btn2Listener.onClick(v);
				}
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel closes without calling either listener.
				dismiss();
			}
		});
	}

	public ThreeButtonDialog setFirstButtonText(String text) {
		firstText = text;
		return this;
	}

	public ThreeButtonDialog setThecondButtonText(String text) {
		secondText = text;
		return this;
	}

	public ThreeButtonDialog setBtn1Listener(View.OnClickListener l) {
		btn1Listener = l;
		return this;
	}

	public ThreeButtonDialog setBtn2Listener(View.OnClickListener l) {
		btn2Listener = l;
		return this;
	}

	/**
	 * Only turns autoHide on; nothing turns it off again.
	 */
	public ThreeButtonDialog autoHide() {
		autoHide = true;
		return this;
	}
}

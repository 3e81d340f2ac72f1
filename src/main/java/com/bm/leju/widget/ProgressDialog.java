/*
 * Loading dialog with one text line; show(msg) sets the text and then shows the dialog, and
 * touching outside it does not dismiss it.
 */
package com.bm.leju.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.bm.leju.R;

/**
 * 加载中对话框 (layout progress_dialog).
 */
public class ProgressDialog extends Dialog {

	private TextView message;

	public ProgressDialog(Context ctx) {
		super(ctx, R.style.MyDialog);
		setContentView(R.layout.progress_dialog);
		setCanceledOnTouchOutside(false);
		// Looked up after setContentView, which has to come first for the view to exist.
		message = (TextView) findViewById(R.id.message);
	}

	public void show(String msg) {
		message.setText(msg);
		show();
	}
}

/*
 * Shows a full-width action sheet anchored to the bottom of the screen, with cancel, default,
 * delete and edit buttons. It is configured through chained setters, each of which returns the
 * dialog. The setters may be called before or after the dialog is shown. Before onCreate they only
 * record state in fields, which onCreate then applies to the inflated buttons; after onCreate they
 * also update the live button. A button click first hides the dialog if autoHide was called, then
 * calls the matching listener if one is set.
 */
package com.bm.leju.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.bm.leju.R;

public class EditCommunityDialog extends Dialog {

	private Button btn_cancel, btn_default, btn_delete, btn_edit;
	private View.OnClickListener cancelListener, defaultListener, delListener,
			editListener;
	private String btnDefaultText = null;
	private boolean hideDelete = false; // 隐藏删除按钮
	private boolean hideDefault = false; // 隐藏默认按钮
	/**
	 * 自动关闭.
	 */
	private boolean autoHide = false;

	static final String TAG = "SlideUpDialog";

	/**
	 * The window animation and gravity are set in the constructor, before the first show, so the
	 * dialog slides in from the bottom even the first time it appears.
	 */
	public EditCommunityDialog(Context context) {
		super(context, R.style.MyDialog);
		// 设置窗口出现和隐藏的动画
		getWindow().getAttributes().windowAnimations = R.style.SlideUpDialogAnimation;
		// 设置窗口从底部显示
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		wl.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		getWindow().setAttributes(wl);

		// Touching outside the sheet cancels the dialog.
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_edit_community);

		View root = findViewById(R.id.root);
		// The cast assumes the root view's parent gives it FrameLayout params. The width is then
		// set to the full screen width in pixels.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) root
				.getLayoutParams();
		lp.width = getContext().getResources().getDisplayMetrics().widthPixels;// 设置宽度
		root.setLayoutParams(lp);

		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_default = (Button) findViewById(R.id.btn_default);
		btn_delete = (Button) findViewById(R.id.btn_delete);
		btn_edit = (Button) findViewById(R.id.btn_edit);

		// Applies the visibility flags recorded by setters that ran before the views existed.
		btn_delete.setVisibility(hideDelete ? View.GONE : View.VISIBLE);
		btn_default.setVisibility(hideDefault ? View.GONE : View.VISIBLE);
		// The edit button is only ever switched to visible here, never hidden. With no edit
		// listener, it keeps the visibility declared in the layout.
		if (editListener != null) {
			btn_edit.setVisibility(View.VISIBLE);
		}
		if (btnDefaultText != null) {
			btn_default.setText(btnDefaultText);
		}

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With autoHide set, hide runs before the listener, so the listener finds the
				// dialog already hidden.
				if (autoHide) {
					hide();
				}
				if (cancelListener != null) {
					cancelListener.onClick(v);
				}
			}
		});
		btn_default.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (autoHide) {
					hide();
				}
				if (defaultListener != null) {
					defaultListener.onClick(v);
				}
			}
		});
		btn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (autoHide) {
					hide();
				}
				if (delListener != null) {
					delListener.onClick(v);
				}
			}
		});
		btn_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (autoHide) {
					hide();
				}
				if (editListener != null) {
					editListener.onClick(v);
				}
			}
		});
	}

	/**
	 * 设置第一个按钮文本
	 */
	public EditCommunityDialog setFirstButtonText(String text) {
		// The text is stored so that onCreate can apply it if the button does not exist yet.
		btnDefaultText = text;
		if (btn_default != null) {
			btn_default.setText(text);
		}
		return this;
	}

	/**
	 * No setter turns this back off once it is enabled.
	 */
	public EditCommunityDialog autoHide() {
		autoHide = true;
		return this;
	}

	public EditCommunityDialog setDefaultListener(View.OnClickListener defaultListener) {
		this.defaultListener = defaultListener;
		return this;
	}

	public EditCommunityDialog setDelListener(View.OnClickListener delListener) {
		this.delListener = delListener;
		return this;
	}

	/**
	 * 隐藏删除按钮.
	 */
	public EditCommunityDialog hideDeleteButton() {
		hideDelete = true;
		if (btn_delete != null) {
			btn_delete.setVisibility(View.GONE);
		}
		return this;
	}

	/**
	 * 显示删除按钮.
	 */
	public EditCommunityDialog showDeleteButton() {
		hideDelete = false;
		if (btn_delete != null) {
			btn_delete.setVisibility(View.VISIBLE);
		}
		return this;
	}

	/**
	 * 隐藏默认按钮.
	 */
	public EditCommunityDialog hideDefaultButton() {
		hideDefault = true;
		if (btn_default != null) {
			btn_default.setVisibility(View.GONE);
		}
		return this;
	}

	/**
	 * 显示默认按钮.
	 */
	public EditCommunityDialog showDefaultButton() {
		hideDefault = false;
		if (btn_default != null) {
			btn_default.setVisibility(View.VISIBLE);
		}
		return this;
	}

	/**
	 * Setting a listener also shows the edit button if the view already exists. Passing null still
	 * makes the button visible.
	 */
	public EditCommunityDialog setEditListener(View.OnClickListener editListener) {
		this.editListener = editListener;
		if (btn_edit != null) {
			btn_edit.setVisibility(View.VISIBLE);
		}
		return this;
	}

	public EditCommunityDialog setCancelListener(View.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
		return this;
	}

}

/*
 * Static helpers that each build, wire up and show a dialog with no title from a layout. They
 * return results to the caller through the given Handler, not through a return value. orderDialog
 * collects a comment and a star rating, sendCodeDialog collects a phone number and downLoadDialog
 * asks for confirmation. On invalid input a toast is shown and the dialog stays open. Only a
 * successful confirm sends a message and cancels the dialog.
 */
package com.bm.leju.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.bm.leju.R;
import com.bm.leju.app.App;
import com.bm.leju.util.Util;

public class UtilDialog {

	public static void orderDialog(Context context, final Handler handler) {
		final Dialog dialog = new Dialog(context, R.style.MyDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_order, null);
		final RatingBar rb_bar = (RatingBar) view.findViewById(R.id.rb_bar);
		final EditText et_inpunt = (EditText) view.findViewById(R.id.et_inpunt);
		Button bt_sure = (Button) view.findViewById(R.id.bt_sure);
		bt_sure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String content = et_inpunt.getText().toString().trim();
				// The rating is truncated to an int, so 3.5 stars becomes 3 and 0.5 becomes 0,
				// which the check below then rejects.
				int rate = (int) rb_bar.getRating();
				if ("".equals(content) || content == null) {
					App.toastShort("评论内容不为空");
					return;
				}
				if (0 == rate) {
					App.toastShort("星级不为空");
				} else {
					// The message keeps the default what of 0. The receiver reads "content" and
					// "rate" from its data Bundle, with the rate sent as a string such as "4".
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("content", content);
					bundle.putString("rate", rate + "");
					msg.setData(bundle);
					handler.sendMessage(msg);
					dialog.cancel();
				}
			}
		});
		dialog.setContentView(view);
		dialog.setTitle(null);
		dialog.show();
	}

	public static void sendCodeDialog(Context context, final Handler handler) {
		final Dialog dialog = new Dialog(context, R.style.MyDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_sendcode, null);
		final EditText et_inpunt = (EditText) view.findViewById(R.id.et_inpunt);
		Button bt_sure = (Button) view.findViewById(R.id.bt_sure);
		bt_sure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String content = et_inpunt.getText().toString().trim();
				// The content is trimmed first, so input made only of spaces counts as empty.
				if ("".equals(content) || content == null) {
					App.toastShort("号码不能为空");
					return;
				} else {
					// A number that Util.isMobileNO rejects shows a longer toast and leaves the
					// dialog open so the user can correct it.
					if (!Util.isMobileNO(content)) {
						App.toast("手机号有误!");
					} else {
						Message msg = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("content", content);
						msg.setData(bundle);
						handler.sendMessage(msg);
						dialog.cancel();
					}
				}
			}
		});
		dialog.setContentView(view);
		dialog.setTitle(null);
		dialog.show();
	}

	public static void downLoadDialog(Context context, final Handler handler) {
		final Dialog dialog = new Dialog(context, R.style.MyDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_download, null);
		Button bt_sure = (Button) view.findViewById(R.id.bt_sure);
		Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
		bt_sure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The confirm message carries no data and has what 0, so the Handler only learns
				// that the user agreed.
				Message msg = new Message();
				handler.sendMessage(msg);
				dialog.cancel();
			}
		});
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Cancel closes the dialog without notifying the handler.
				dialog.cancel();
			}
		});
		dialog.setContentView(view);
		dialog.setTitle(null);
		dialog.show();
	}
}

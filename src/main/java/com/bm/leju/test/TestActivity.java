/*
 * Test screen that shows a fixed text label and, as soon as it is created, shows a ProgressDialog
 * built on this activity. The dialog is dismissed both in finish() and in onDestroy().
 */
package com.bm.leju.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.bm.leju.widget.ProgressDialog;

public class TestActivity extends Activity {

	static final String TAG = "TestActivity";

	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressDialog = new ProgressDialog(this);
		TextView tv = new TextView(this);
		tv.setText("测试1");
		setContentView(tv);

		testLogin();
	}

	/**
	 * Only shows the dialog; nothing here ever dismisses it.
	 */
	void testLogin() {
		progressDialog.show();

	}

	@Override
	public void finish() {
		progressDialog.dismiss();
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Also when the system destroys the activity without finish, e.g. on rotation.
		progressDialog.dismiss();
		super.onDestroy();
	}
}

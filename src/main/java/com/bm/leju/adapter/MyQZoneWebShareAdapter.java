/*
 * Shows the QZone web share screen as an untitled dialog with a custom title text.
 */
package com.bm.leju.adapter;

import android.view.Window;

import cn.sharesdk.tencent.qzone.QZoneWebShareAdapter;

import com.bm.leju.R;

public class MyQZoneWebShareAdapter extends QZoneWebShareAdapter {

	@Override
	public void onCreate() {
		// Theme and no-title feature are applied before super.onCreate builds the window content.
		getActivity().setTheme(android.R.style.Theme_Dialog);
		getActivity().requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate();
		getTitleLayout().getTvTitle().setText(R.string.qzone_customer_share_style);
	}
}

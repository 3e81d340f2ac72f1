package com.bm.leju.fragment;

import android.support.v4.app.Fragment;

/**
 * MyTicketAc 各标签页的基类.
 */
public class BaseFragment extends Fragment {

	/** 返回键先交给当前 Fragment, 处理了返回 true */
	public boolean onBackPressed() {
		return false;
	}
}

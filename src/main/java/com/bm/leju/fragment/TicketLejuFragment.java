/*
 * First ticket tab, which loads all of the user's TicketLeju in one request when its view is
 * created, with no paging or refresh. The callback replaces the whole list and notifies the
 * adapter, which holds the same list object.
 */
package com.bm.leju.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bm.leju.R;
import com.bm.leju.adapter.MyTicketLejuAdapter;
import com.bm.leju.app.App;
import com.bm.leju.entity.TicketLeju;
import com.bm.leju.entity.res.CommonListResult;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.service.UserService;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的券: 第一个标签页 TicketLeju (默认页). 和选券界面 TicketsAc 一样一次取全部
 */
public class TicketLejuFragment extends BaseFragment {
	private ListView lv_content;
	private MyTicketLejuAdapter adapter;
	private ArrayList<TicketLeju> data = new ArrayList<TicketLeju>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fg_ticket, container, false);
		lv_content = (ListView) view.findViewById(R.id.lv_content);
		adapter = new MyTicketLejuAdapter(data, getActivity());
		lv_content.setAdapter(adapter);

		HashMap<String, String> map = new HashMap<String, String>();
		// Requires a logged-in user, since it reads the id from getCurrentUser().
		map.put("userId", App.getInstance().getCurrentUser().userId);
		UserService.getInstance().LeJuTicketList(map, new ServiceCallback<CommonListResult<TicketLeju>>() {
			@Override
			public void error(String msg) {
				App.toast(msg);
			}

			@Override
			public void done(int what, CommonListResult<TicketLeju> obj) {
				// Cleared first, so a repeated response replaces the rows instead of duplicating
				// them.
				data.clear();
				data.addAll(obj.data);
				adapter.notifyDataSetChanged();
			}
		});
		return view;
	}
}

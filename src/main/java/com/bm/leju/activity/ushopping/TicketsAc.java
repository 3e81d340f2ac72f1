/*
 * Lets the user pick one of their tickets from UserService.LeJuTicketList and returns it to the
 * calling screen. Tickets whose eticketId matches one in the "selected" extra are left out, so a
 * ticket already chosen is not offered again. Tapping a row puts that ticket in the "ticket" extra
 * and finishes with RESULT_OK.
 */
package com.bm.leju.activity.ushopping;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.leju.R;
import com.bm.leju.activity.BaseActivity;
import com.bm.leju.adapter.MyTicketLejuAdapter;
import com.bm.leju.app.App;
import com.bm.leju.entity.TicketLeju;
import com.bm.leju.entity.res.CommonListResult;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.service.UserService;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择乐居券
 * 
 * 
 */
public class TicketsAc extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	static final String TAG = TicketsAc.class.getSimpleName();

	private ListView lv_content;
	private MyTicketLejuAdapter adapter;
	private ArrayList<TicketLeju> data = new ArrayList<TicketLeju>();
	/**
	 * Tickets the caller already holds; this is replaced by the intent extra, which is null when
	 * the caller passes none.
	 */
	private ArrayList<TicketLeju> selected = new ArrayList<TicketLeju>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.fg_ticket);
		rl_top.setBackgroundResource(R.color.u_gou_topcolor);
		setTitleName("乐居券");
		Log.i(TAG, "进入乐居券...");
		lv_content = (ListView) findViewById(R.id.lv_content);
		lv_content.setOnItemClickListener(this);
		adapter = new MyTicketLejuAdapter(data, this);
		selected = (ArrayList<TicketLeju>) getIntent()
				.getSerializableExtra("selected");
		lv_content.setAdapter(adapter);

		// 取数据
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", App.getInstance().getCurrentUser().userId);
		showProgressDialog();
		UserService.getInstance().LeJuTicketList(map,
				new ServiceCallback<CommonListResult<TicketLeju>>() {

					@Override
					public void error(String msg) {
						hideProgressDialog();
						toast(msg);
					}

					@Override
					public void done(int what,
							CommonListResult<TicketLeju> obj) {
						hideProgressDialog();
						// Each server ticket is compared by eticketId with every selected one, and
						// a match is skipped and only logged; for example, if the server returns
						// A, B and C and B is selected, the list shows A and C.
						for (TicketLeju t : obj.data) {
							boolean jump = false;
							if (selected != null) {
								for (TicketLeju st : selected) {
									if (st.eticketId.equals(t.eticketId)) {
										jump = true;
									}
								}
							}
							if (!jump) {
								data.add(t);
							} else {
								Log.i(TAG, "已经选择:" + t.eticketName);
							}
						}
						adapter.notifyDataSetChanged();
					}
				});
	}

	@Override
	public void clickLeft() {
		super.clickLeft();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	/**
	 * pos indexes data, which holds only the unselected tickets, in the order the server returned
	 * them.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int pos, long id) {
		Intent intent = new Intent();
		intent.putExtra("ticket", data.get(pos));
		setResult(RESULT_OK, intent);
		finish();
	}

}

/*
 * Tab of pickup tickets, paged 10 at a time from the server. Pull-down resets the Pager and
 * reloads page 1, and pull-up asks for the next page; both go through loadNextPage. Its callback
 * clears the list only when page 1 arrives, records the page in the Pager and appends the rows.
 * Tapping a row opens its detail screen with that ticket's bookId. A logged-in user is required,
 * since each request reads the current user's id.
 */
package com.bm.leju.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.leju.R;
import com.bm.leju.activity.user.MyTicketDeliveryDetailAc;
import com.bm.leju.adapter.MyTicketDeliveryAdapter;
import com.bm.leju.app.App;
import com.bm.leju.entity.TicketDelivery;
import com.bm.leju.entity.res.CommonListResult;
import com.bm.leju.helper.Pager;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.service.UserService;
import com.bm.leju.widget.RefreshViewPD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的券: 提货券, 每页10条, 下拉刷新, 上拉加载更多
 */
public class TicketDeliveryFragment extends BaseFragment {
	private ListView lv_content;
	private RefreshViewPD refresh_view;
	private MyTicketDeliveryAdapter adapter;
	private List<TicketDelivery> list = new ArrayList<TicketDelivery>();
	/**
	 * Shared paging state: loadNextPage reads it before each request, and the callback moves it
	 * on.
	 */
	private Pager pager = new Pager(10);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fg_ticket, container, false);
		lv_content = (ListView) view.findViewById(R.id.lv_content);
		refresh_view = (RefreshViewPD) view.findViewById(R.id.refresh_view);
		refresh_view.openPullUp();
		refresh_view.openPullDown();
		refresh_view.setListViewScrollListener(lv_content);
		refresh_view.addOnSnapListener(new RefreshViewPD.OnSnapListener() {
			@Override
			public void onSnapToTop(int distance) {
				// Also clears the last-page flag, so a refresh runs even after the end was
				// reached.
				pager.setFirstPage();
				loadNextPage();
			}

			@Override
			public void onSnapToBottom(int distance) {
				loadNextPage();
			}
		});
		adapter = new MyTicketDeliveryAdapter(list, getActivity());
		lv_content.setAdapter(adapter);
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				// 点击进入提货券详情
				Intent intent = new Intent(getActivity(), MyTicketDeliveryDetailAc.class);
				// pos indexes the same list the adapter shows.
				intent.putExtra("bookId", list.get(pos).bookId);
				startActivity(intent);
			}
		});
		// Requests the pager's next page, which is page 1 on a new fragment.
		loadNextPage();
		return view;
	}

	private void loadNextPage() {
		// After a short page, pull-up only shows a toast and sends nothing until a refresh resets
		// the pager.
		if (pager.isLastPage()) {
			App.toast("没有更多了!");
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", App.getInstance().getCurrentUser().userId);
		// The page does not move here; on error it stays, so a retry asks for the same page.
		map.put("pageNumber", pager.nextPageToStr());
		UserService.getInstance().TradeTicketList(map, new ServiceCallback<CommonListResult<TicketDelivery>>() {
			@Override
			public void error(String msg) {
				App.toast(msg);
			}

			@Override
			public void done(int what, CommonListResult<TicketDelivery> obj) {
				// Checked before setCurrentPage moves the page on. E.g. after a refresh nextPage()
				// is 1, so the old rows are cleared only when new data arrives and stay visible
				// until then.
				if (pager.nextPage() == 1) {
					list.clear();
				}
				// E.g. page 2 returning 10 rows keeps paging, while returning 4 marks the last
				// page.
				pager.setCurrentPage(pager.nextPage(), obj.data.size());
				list.addAll(obj.data);
				adapter.notifyDataSetChanged();
			}
		});
	}
}

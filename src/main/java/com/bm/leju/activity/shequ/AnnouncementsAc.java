/*
 * Lists community announcements ten per page in a pull-to-refresh list. Pulling down resets the
 * Pager and reloads page one; pulling up or opening the screen loads the next page. Each reply
 * from CommunityService.getCommAlerts goes into proList, which the adapter displays, and a tap
 * opens AnnouncementAc with the chosen item.
 */
package com.bm.leju.activity.shequ;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.leju.R;
import com.bm.leju.activity.BaseActivity;
import com.bm.leju.adapter.AnnouncementsAdapter;
import com.bm.leju.app.App;
import com.bm.leju.entity.Announcement;
import com.bm.leju.entity.post.CommMsgListPost;
import com.bm.leju.entity.res.CommonListResult;
import com.bm.leju.helper.Pager;
import com.bm.leju.service.CommunityService;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.widget.RefreshViewPD;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementsAc extends BaseActivity implements View.OnClickListener {
    static final String TAG = "Announcements";
    private ListView lv_content;
    private Context context;

    private RefreshViewPD refresh_view;
    private AnnouncementsAdapter adapter;
    private List<Announcement> proList = new ArrayList<Announcement>();

    private Pager pager = new Pager(10);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	contentView(R.layout.ac_announcements);
	context = this;
	rl_top.setBackgroundResource(R.color.title_bar_background_gray);
	this.setTitleName("社区公告");
	initView();
	Log.i(TAG, "进入社区公告..");
    }

    @Override
    public void clickLeft() {
	super.clickLeft();
	finish();
    }

    private void initView() {
	lv_content = findListViewById(R.id.lv_content);
	refresh_view = (RefreshViewPD) this.findViewById(R.id.refresh_view);
	refresh_view.openPullUp();
	refresh_view.openPullDown();

	refresh_view.setListViewScrollListener(lv_content);
	refresh_view.addOnSnapListener(new RefreshViewPD.OnSnapListener() {
	    @Override
	    public void onSnapToTop(int distance) {
		// 刷新数据,从第一页开始加载
		pager.setFirstPage();
		loadNextPage();
	    }

	    @Override
	    public void onSnapToBottom(int distance) {
		// 加载更多
		loadNextPage();
	    }
	});

	initData();
    }

    private void initData() {
	adapter = new AnnouncementsAdapter(proList, context);
	lv_content.setAdapter(adapter);
	lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    @Override
	    public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
		    long arg3) {
		Intent intent = new Intent(context, AnnouncementAc.class);
		intent.putExtra("title", "社区公告");
		// Passes the item itself; AnnouncementAc reads it back with getSerializableExtra, so the
		// Announcement travels serialized.
		intent.putExtra("announcement", proList.get(pos));
		startActivity(intent);
	    }
	});
	loadNextPage();// 加载第一页数据
    }

    /**
     * 加载下一页数据
     */
    private void loadNextPage() {
	// Once the pager reports the last page, no request goes out and the user only sees a toast.
	if (pager.isLastPage()) {
	    toast("没有更多了!");
	} else {
	    showProgressDialog();
	    // The request needs a logged-in user with a default community; pager.nextPageToStr() gives
	    // the page number to fetch.
	    CommMsgListPost post = new CommMsgListPost(App.getInstance()
		    .getCurrentUser().defaultComm.communityId, pager.nextPageToStr());
	    CommunityService.getInstance().getCommAlerts(post,
		    new ServiceCallback<CommonListResult<Announcement>>() {
			@Override
			public void error(String msg) {
			    hideProgressDialog();
			    App.toast(msg);
			}

			@Override
			public void done(int what,
				CommonListResult<Announcement> obj) {
			    hideProgressDialog();

			    // Page one means a first load or a pull-down refresh, so the old rows are dropped
			    // before the new ones are added.
			    if (pager.nextPage() == 1)
				proList.clear();
			    // The pager is updated only here, on success; the error callback leaves it
			    // untouched.
			    pager.setCurrentPage(pager.nextPage(),
				    obj.data.size());
			    // New rows are appended after any clear above, and the adapter then redraws from
			    // the same list it was given.
			    proList.addAll(obj.data);
			    adapter.notifyDataSetChanged();
			}
		    });

	}
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	default:
	    break;
	}
    }

}

/*
 * Lists community messages ten per page, reusing the announcements layout and the same pager flow.
 * Pulling down resets to page one, and pulling up or opening the screen fetches the next page
 * through CommunityService.getCommMessages. A tap opens AnnouncementAc titled 社区消息 with the chosen
 * item.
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
import com.bm.leju.adapter.CommunityMessageAdapter;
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

public class CommunityMessageAc extends BaseActivity implements
	View.OnClickListener {
    static final String TAG = CommunityMessageAc.class.getSimpleName();
    private ListView lv_content;
    private Context context;

    private RefreshViewPD refresh_view;
    private CommunityMessageAdapter adapter;
    private List<Announcement> proList = new ArrayList<Announcement>();

    private Pager pager = new Pager(10);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// Shares ac_announcements with AnnouncementsAc, so both screens expect the same lv_content and
	// refresh_view ids.
	contentView(R.layout.ac_announcements);
	context = this;
	rl_top.setBackgroundResource(R.color.title_bar_background_gray);
	this.setTitleName("社区消息");
	initView();
	Log.i(TAG, "进入社区消息..");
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
		loadPage();
	    }

	    @Override
	    public void onSnapToBottom(int distance) {
		// 加载更多
		loadPage();
	    }
	});

	initData();
    }

    private void initData() {
	adapter = new CommunityMessageAdapter(proList, context);
	lv_content.setAdapter(adapter);
	lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    @Override
	    public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
		    long arg3) {
		Intent intent = new Intent(context, AnnouncementAc.class);
		intent.putExtra("title", "社区消息");
		// Messages are Announcement objects too, so the detail screen loads them by alertId just
		// as it does announcements.
		intent.putExtra("announcement", proList.get(pos));
		startActivity(intent);
	    }
	});
	loadPage();
    }

    /**
     * 加载下一页数据
     */
    private void loadPage() {
	// Once the last page is reached, nothing is requested and the user only sees a toast.
	if (pager.isLastPage()) {
	    toast("没有更多了!");
	} else {
	    showProgressDialog();
	    // The page number sent is pager.nextPage() turned into a string; the call needs a
	    // logged-in user with a default community.
	    CommMsgListPost post = new CommMsgListPost(App.getInstance()
		    .getCurrentUser().defaultComm.communityId, pager.nextPage() + "");
	    CommunityService
		    .getInstance()
		    .getCommMessages(
			    post,
			    new ServiceCallback<CommonListResult<Announcement>>() {
				@Override
				public void error(String msg) {
				    hideProgressDialog();
				    // Errors show through dialogToast here, rather than through App.toast as on
				    // the announcements screen.
				    dialogToast(msg);
				}

				@Override
				public void done(int what,
					CommonListResult<Announcement> obj) {
				    hideProgressDialog();

				    // A reply for page one replaces the list, which covers both the first load and
				    // a pull-down refresh.
				    if (pager.nextPage() == 1)
					proList.clear();
				    // Only a successful reply updates the pager; the error callback does not touch
				    // it.
				    pager.setCurrentPage(pager.nextPage(),
					    obj.data.size());
				    proList.addAll(obj.data);
				    // The adapter holds proList itself, so this notify is what makes the appended
				    // rows appear.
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

/*
 * Shows the current user's footprint list, fetched once from UserService.getFootprints when the
 * screen is created. The adapter is bound to the data list before the request goes out. The
 * success callback replaces the list contents and loads the user's titleMultiUrl image into the
 * round head view with ImageLoader. An error only hides the progress dialog and shows a toast, and
 * row taps and clicks do nothing.
 */
package com.bm.leju.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.leju.R;
import com.bm.leju.activity.BaseActivity;
import com.bm.leju.adapter.MyFootprintAdapter;
import com.bm.leju.app.App;
import com.bm.leju.entity.FootprintItem;
import com.bm.leju.entity.post.UserIdPost;
import com.bm.leju.entity.res.CommonListResult;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.service.UserService;
import com.bm.leju.widget.RoundImageViewSize;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyFootprintsAc extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	static final String TAG = MyFootprintsAc.class.getSimpleName();

	private ListView lv_content;
	private RoundImageViewSize iv_head;

	private MyFootprintAdapter adapter;
	private List<FootprintItem> data = new ArrayList<FootprintItem>();

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_my_footprints);
		context = this;
		rl_top.setBackgroundResource(R.color.title_bar_background_pink);
		
		setTitleName("我的足迹");
		initView();
		Log.i(TAG,"进入我的足迹..");
	}

	@Override
	public void clickLeft() {
		super.clickLeft();
		finish();
	}

	private void initView() {
		lv_content = findListViewById(R.id.lv_content);
		// iv_head is filled only after the footprints request succeeds, from the current user's
		// titleMultiUrl.
		iv_head = (RoundImageViewSize) findViewById(R.id.iv_head);

		lv_content.setOnItemClickListener(this);
		initData();
	}

	private void initData() {

		adapter = new MyFootprintAdapter(data, this);

		lv_content.setAdapter(adapter);

		doGetFootprints();
	}

	private void doGetFootprints() {
		showProgressDialog();

		// The user id is read from App's current user when the post is built, so this request
		// needs a logged-in user.
		UserIdPost post = new UserIdPost(App.getInstance().getCurrentUser().userId);
		UserService.getInstance().getFootprints(post,
				new ServiceCallback<CommonListResult<FootprintItem>>() {

					@Override
					public void error(String msg) {
						hideProgressDialog();
						App.toast(msg);
					}

					@Override
					public void done(int what,
							CommonListResult<FootprintItem> obj) {
						hideProgressDialog();
						ImageLoader.getInstance().displayImage(
								App.getInstance().getCurrentUser().titleMultiUrl,
								MyFootprintsAc.this.iv_head,
								App.getInstance()
										.getListViewDisplayImageOptions());
						// Clearing before addAll makes each successful reply replace the list
						// rather than append to it.
						data.clear();
						data.addAll(obj.data);
						adapter.notifyDataSetChanged();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

	}
}

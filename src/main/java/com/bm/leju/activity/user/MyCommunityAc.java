/*
 * Shows the user's default community in a header and the other added communities in a plain string
 * list. A tapped row can be deleted or made the default through a shared EditCommunityDialog.
 * onItemClick stores the row index in currentPosition before showing the dialog, and the dialog
 * listeners use it to look up the Community by its displayed name. initData fetches the added
 * communities into data, and refreshData rebuilds the adapter's names from data, leaving out the
 * default. Setting a default updates the user and the header before refreshData runs, so the new
 * default drops out of the list and the old one reappears.
 */
package com.bm.leju.activity.user;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.activity.BaseActivity;
import com.bm.leju.app.App;
import com.bm.leju.dialog.EditCommunityDialog;
import com.bm.leju.entity.Community;
import com.bm.leju.entity.User;
import com.bm.leju.entity.post.SetDefaultCommPost;
import com.bm.leju.entity.post.UserIdPost;
import com.bm.leju.entity.res.BaseResult;
import com.bm.leju.entity.res.CommonListResult;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.service.UserService;

import java.util.ArrayList;
import java.util.List;

public class MyCommunityAc extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	static final String TAG = MyCommunityAc.class.getSimpleName();
	private ListView lv_content;
	private TextView tv_current_community;

	/**
	 * Holds every added community, including the default. The adapter holds only the names of the
	 * non-default ones, so adapter positions do not match indexes here.
	 */
	private List<Community> data = new ArrayList<Community>();
	private ArrayAdapter<String> adapter;
	private EditCommunityDialog communityDialog;

	/**
	 * A value of -1 means no row is selected. onItemClick sets it, and cancelling the dialog
	 * resets it.
	 */
	private int currentPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.contentView(R.layout.ac_my_community);
		rl_top.setBackgroundResource(R.color.title_bar_background_pink);

		setTitleName("我的小区");
		initView();

		Log.i(TAG, "进入我的小区..");

		Community c = App.getInstance().getCurrentUser().defaultComm;
		tv_current_community.setText(c == null ? "无默认小区" : c.communityName);

		// Each setter in the chain returns the dialog, so all three listeners attach in one
		// expression.
		communityDialog = new EditCommunityDialog(this).autoHide()
				.setCancelListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						currentPosition = -1;
					}
				}).setDelListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Lookup is by the displayed name, so listed communities sharing a name
						// resolve to the first one in data.
						final Community c = findCommByName(adapter
								.getItem(currentPosition));
						showProgressDialog();
						UserService.getInstance().delCommunity(
								new SetDefaultCommPost(App.getInstance()
										.getCurrentUser().userId, c.communityId),
								new ServiceCallback<BaseResult>() {

									@Override
									public void error(String msg) {
										hideProgressDialog();
										dialogToast(msg);
									}

									@Override
									public void done(int what, BaseResult obj) {
										hideProgressDialog();
										dialogToast("删除成功!");
										// The row and its entry in data both go, so refreshData
										// does not bring it back.
										adapter.remove(adapter
												.getItem(currentPosition));
										data.remove(c);
									}
								});
					}
				}).setDefaultListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						final Community c = findCommByName(adapter
								.getItem(currentPosition));

						Log.i(TAG, "设置默认小区 " + c.communityName);

						// Skip the request when this community is already the default one
						if (App.getInstance().getCurrentUser().defaultComm != null
								&& (App.getInstance().getCurrentUser() == null || App
										.getInstance().getCurrentUser().defaultComm.communityId
										.equals(c.communityId))) {
							return;
						}

						showProgressDialog();
						UserService.getInstance().setDefaultCommunity(
								new SetDefaultCommPost(App.getInstance().getCurrentUser().userId, c.communityId),
								new ServiceCallback<BaseResult>() {

									@Override
									public void error(String msg) {
										hideProgressDialog();
										dialogToast(msg);
									}

									@Override
									public void done(int what, BaseResult obj) {
										hideProgressDialog();
										dialogToast("设置成功!");
										User user = App.getInstance().getCurrentUser();
										user.defaultComm = c;
										// The changed user object is handed back to App.setUser.
										App.getInstance().setUser(user);

										tv_current_community
												.setText(c.communityName);
										// Runs after defaultComm changes, so the new default
										// leaves the list and the previous default is listed
										// again.
										refreshData();
									}
								});
					}
				});
	}

	/**
	 * Returns the first listed community (not the default) whose name matches, or null when none
	 * does.
	 */
	private Community findCommByName(String cName) {
		Community def = App.getInstance().getCurrentUser().defaultComm;
		for (Community c : data) {
			// The default is skipped because it is never listed. For example, if the default and
			// another community are both named A, the other one is returned.
			if (c.communityName.equals(cName) && (def == null || !def.communityId.equals(c.communityId))) {
				return c;
			}
		}
		return null;
	}

	@Override
	public void clickLeft() {
		super.clickLeft();
		finish();
	}

	private void initView() {
		lv_content = findListViewById(R.id.lv_content);
		tv_current_community = findTextViewById(R.id.tv_current_community);
		initData();
	}

	private void initData() {
		List<String> array = new ArrayList<String>();
		adapter = new ArrayAdapter<String>(this,
				R.layout.list_item_community_simple, array);
		lv_content.setAdapter(adapter);
		lv_content.setOnItemClickListener(this);

		showProgressDialog();
		UserService.getInstance().getAddedCommunity(
				new UserIdPost(App.getInstance().getCurrentUser().userId),
				new ServiceCallback<CommonListResult<Community>>() {

					@Override
					public void error(String msg) {
						// On failure the list stays empty and no message is shown.
						hideProgressDialog();
					}

					@Override
					public void done(int what, CommonListResult<Community> obj) {
						hideProgressDialog();
						data.addAll(obj.data);
						refreshData();
					}
				});

	}

	private void refreshData() {
		// The list is rebuilt from scratch each time, so its order follows data.
		adapter.clear();
		for (Community c : data) {
			// With no default set, every community in data is listed.
			Community def = App.getInstance().getCurrentUser().defaultComm;
			if (def != null) {
				if (def.communityId.equals(c.communityId)) {
					continue;
				}
			}
			adapter.add(c.communityName);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// This index is into the adapter's name list, and the dialog listeners resolve it through
		// findCommByName.
		currentPosition = pos;
		communityDialog.show();
	}

	@Override
	public void finish() {
		// Closes the dialog together with the screen.
		communityDialog.dismiss();
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Also when the system destroys the activity without finish, e.g. on rotation.
		communityDialog.dismiss();
		super.onDestroy();
	}
}

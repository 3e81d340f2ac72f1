package com.bm.leju.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.bm.leju.R;
import com.bm.leju.activity.bianmin.BianMinMainAc;
import com.bm.leju.activity.shequ.AnnouncementsAc;
import com.bm.leju.activity.shequ.CommunityMessageAc;
import com.bm.leju.activity.shequ.JoinOtherCommunityAc;
import com.bm.leju.activity.ushopping.UShoppingMainAc;
import com.bm.leju.activity.wuye.WuyeSevrviceView;
import com.bm.leju.app.App;
import com.bm.leju.entity.Community;
import com.bm.leju.entity.User;
import com.bm.leju.entity.post.SetDefaultCommPost;
import com.bm.leju.entity.post.UserIdPost;
import com.bm.leju.entity.res.BaseResult;
import com.bm.leju.entity.res.CommonListResult;
import com.bm.leju.entity.res.CommonResult;
import com.bm.leju.entity.res.IntegerResult;
import com.bm.leju.helper.SharedPreferencesHelper;
import com.bm.leju.helper.UITools;
import com.bm.leju.service.CommunityService;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.service.UserService;
import com.bm.leju.util.Util;
import com.bm.leju.widget.DropDownLinearLayout;
import com.bm.leju.widget.ProgressDialog;

public class MainAc extends BaseActivity implements View.OnClickListener {

	static final String TAG = MainAc.class.getSimpleName();

	private Context context;

	private LinearLayout ll_shequBtn, ll_bianminBtn, ll_msgBtn, ll_gogaoBtn, ll_qitaBtn, ll_fuwuBtn;

	private FrameLayout fl_top_main, fl_fuwu, fl_shequ;
	/**
	 * pager_views, pager_buttons and pager_colors are all indexed by page position 0..2. Their
	 * lengths must stay equal, because getCount uses pager_views.length while switchButtonTo
	 * indexes the other two with the same pos.
	 */
	private View[] pager_views = new View[3];
	private TextView tv_topjiaru, tv_fuwu, tv_wuye_services, tv_dot_msg, tv_shequ;

	// 小区菜单栏
	private FrameLayout fl_current_community;
	private DropDownLinearLayout ddll_community;
	private LinearLayout ll_added_communities;
	private TextView tv_current_community;
	private ImageView iv_community_arrow;

	private TextView[] pager_buttons = new TextView[3];

	private int[] pager_colors = new int[] { 0xffe75280, 0xff59c2da, 0xff23cdb7 };

	private ViewPager vp_pages;

	private ProgressDialog progressDialog;

	private ImageView tv_geren;

	/**
	 * This must only be true while the user's defaultComm is non-null, because refreshCommunity
	 * then reads defaultComm.communityName.
	 */
	private boolean comunitySelected = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this);
		Util.isCreateRootPath(this);
		setContentView(R.layout.ac_mian);
		context = this;
		progressDialog = new ProgressDialog(this);
		initView();
		// rl_top is hidden because fl_top_main acts as this screen's header and changes color with
		// the page.
		rl_top.setVisibility(View.GONE);
		UserService.getInstance().getUser(new UserIdPost(App.getInstance().getCurrentUser().userId), new ServiceCallback<CommonResult<User>>() {

			@Override
			public void error(String msg) {
			}

			@Override
			public void done(int what, CommonResult<User> obj) {
				if (obj == null || obj.data == null) {
					return;
				}

				App.getInstance().setUser(obj.data);

				// The user is read again from App when this runs, one second after setUser, not
				// taken from obj.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {

						User user = App.getInstance().getCurrentUser();
						int lastDay = SharedPreferencesHelper.getInt("continuousCount");
						// The greeting shows once per new value of continuousCount. The server
						// count is saved whether or not a dialog appears. Example: stored 3,
						// server 4 saves 4 and shows "4天"; the next launch, still at 4, shows
						// nothing. A count of 0 is saved silently.
						if (lastDay == -1 || lastDay != user.continuousCount) {
							// 记录连续登陆
							SharedPreferencesHelper.saveInt("continuousCount", user.continuousCount);
							// 弹框
							if (user.continuousCount != 0) {
								Log.i(TAG, ">>>连续登陆天数: "+user.continuousCount);
								dialogToast("恭喜您，连续登陆" + user.continuousCount + "天\n            (*^__^*) ", 3000);
							}
						}
					}
				}, 1000);

			}
		});

	}

	private void initView() {
		tv_topjiaru = (TextView) findViewById(R.id.tv_topjiaru);
		tv_topjiaru.setOnClickListener(this);
		tv_fuwu = (TextView) findViewById(R.id.tv_fuwu);
		tv_fuwu.setOnClickListener(this);
		tv_geren =  (ImageView) findViewById(R.id.tv_geren);
		tv_geren.setOnClickListener(this);
		tv_wuye_services = findTextViewById(R.id.tv_wuye_services);
		tv_wuye_services.setOnClickListener(this);
		tv_shequ = (TextView) findViewById(R.id.tv_shequ);
		tv_shequ.setOnClickListener(this);
		pager_buttons[0] = tv_fuwu;
		pager_buttons[1] = tv_wuye_services;
		pager_buttons[2] = tv_shequ;
		fl_top_main = (FrameLayout) findViewById(R.id.fl_top_main);
		((TextView) findViewById(R.id.tv_fuwu)).setSelected(true);

		ll_added_communities = (LinearLayout) findViewById(R.id.ll_added_communities);
		ddll_community = (DropDownLinearLayout) findViewById(R.id.ddll_community);
		fl_current_community = (FrameLayout) findViewById(R.id.fl_current_community);
		tv_current_community = (TextView) findViewById(R.id.tv_current_community);
		iv_community_arrow = (ImageView) findViewById(R.id.iv_community_arrow);
		fl_current_community.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ddll_community.isOppend()) {
					closeCommunityMenu();
				} else {
					openCommunityMenu();
				}
			}
		});
		ddll_community.setVisibility(View.INVISIBLE);
		Community comm = App.getInstance().getCurrentUser().defaultComm;
		if (comm != null) {
			comunitySelected = true;
		} else {
			comunitySelected = false;
		}

		// This depends on comunitySelected having been set just above from the stored user.
		refreshCommunity();

		vp_pages = (ViewPager) findViewById(R.id.vp_pages);
		LayoutInflater inflater = LayoutInflater.from(MainAc.this);
		// The page views are inflated without a parent because the adapter attaches them to the
		// ViewPager in instantiateItem.
		pager_views[0] = inflater.inflate(R.layout.v_main_community_service, null);
		fl_fuwu = (FrameLayout) pager_views[0].findViewById(R.id.fl_fuwu);
		pager_views[1] = new WuyeSevrviceView(MainAc.this);
		pager_views[2] = inflater.inflate(R.layout.v_main_community, null);
		fl_shequ = (FrameLayout) pager_views[1].findViewById(R.id.fl_shequ);
		View v_service = pager_views[0];
		ll_shequBtn = (LinearLayout) v_service.findViewById(R.id.ll_shequBtn);
		ll_shequBtn.setOnClickListener(this);
		ll_bianminBtn = (LinearLayout) v_service.findViewById(R.id.ll_bianminBtn);
		ll_bianminBtn.setOnClickListener(this);
		View v_message = pager_views[2];
		ll_msgBtn = (LinearLayout) v_message.findViewById(R.id.ll_msgBtn);
		ll_msgBtn.setOnClickListener(this);
		ll_gogaoBtn = (LinearLayout) v_message.findViewById(R.id.ll_gogaoBtn);
		ll_gogaoBtn.setOnClickListener(this);
		ll_qitaBtn = (LinearLayout) v_message.findViewById(R.id.ll_qitaBtn);
		ll_qitaBtn.setOnClickListener(this);
		tv_dot_msg = (TextView) v_message.findViewById(R.id.tv_dot_msg);

		vp_pages.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				switchButtonTo(pos);

				// The menu is only closed once onResume has filled it with entries.
				if (ddll_community.getChildCount() != 0) {
					closeCommunityMenu();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Each page is one fixed View instance that is never recreated. destroyItem only detaches
		// it and instantiateItem re-attaches the same object, so isViewFromObject can compare by
		// identity.
		vp_pages.setAdapter(new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				return pager_views.length;
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(pager_views[position]);
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return "";
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(pager_views[position]);
				return pager_views[position];
			}
		});

	}

	private void closeCommunityMenu() {
		ddll_community.postSlideUp();
		iv_community_arrow.setImageResource(R.drawable.icon_arrow_down_white);
	}

	private void openCommunityMenu() {
		ddll_community.postSlideDown();
		iv_community_arrow.setImageResource(R.drawable.icon_arrow_up_white);
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("xxxxx:xaio");
		Community comm = App.getInstance().getCurrentUser().defaultComm;
		if (comm != null) {
			comunitySelected = true;
		} else {
			comunitySelected = false;
		}
		// This picks up a default community that may have been changed or cleared while another
		// screen was in front.
		refreshCommunity();

		UserService.getInstance().getAddedCommunity(new UserIdPost(App.getInstance().getCurrentUser().userId), new ServiceCallback<CommonListResult<Community>>() {

			@Override
			public void error(String msg) {
				App.toast(msg);
			}

			@Override
			public void done(int what, CommonListResult<Community> obj) {
				// The menu is emptied before it is refilled, so that each onResume does not append
				// duplicate entries. postClose leaves the refreshed menu collapsed.
				ddll_community.removeAllViews();
				for (Community c : obj.data) {
					addCommunityView(c);
				}
				ddll_community.postClose();
			}
		});
		// The message count and the WuyeSevrviceView count both need the default community's id,
		// so they are only requested when one is set.
		if (App.getInstance().getCurrentUser().defaultComm != null) {
			CommunityService.getInstance().getCommMessagesCount(new SetDefaultCommPost(App.getInstance().getCurrentUser().userId,
					App.getInstance().getCurrentUser().defaultComm.communityId), new ServiceCallback<IntegerResult>() {

				@Override
				public void error(String msg) {
					App.toast(msg);
				}

				@Override
				public void done(int what, IntegerResult obj) {
					if (obj.data > 0) {
						tv_dot_msg.setVisibility(View.VISIBLE);
						tv_dot_msg.setText(obj.data + "");
					} else {
						tv_dot_msg.setVisibility(View.GONE);
					}
				}
			});
			WuyeSevrviceView wsv = (WuyeSevrviceView) pager_views[1];
			wsv.getNewMsgCount();
		}
	}

	/**
	 * Each entry stores its Community in the view tag, and the click handler reads it back from
	 * there.
	 */
	private void addCommunityView(Community community) {
		TextView tv = new TextView(MainAc.this);
		tv.setBackgroundResource(R.drawable.list_item_section_bg_sl);
		int pad = UITools.dip2px(6);
		tv.setPadding(pad, pad, pad, pad);
		tv.setTextColor(0xff565656);
		tv.setText(community.communityName);
		tv.setTag(community);
		Log.i(TAG, "已加入小区: "+community.communityName);
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Community c = (Community) v.getTag();
				Log.i(TAG, "设置默认小区 "+c.communityName);
				if (App.getInstance().getCurrentUser().defaultComm == null || (App.getInstance().getCurrentUser() != null && !App.getInstance().getCurrentUser().defaultComm.communityId.equals(c.communityId))) {
					showProgressDialog();
					UserService.getInstance().setDefaultCommunity(
							new SetDefaultCommPost(App.getInstance().getCurrentUser().userId, c.communityId), new ServiceCallback<BaseResult>() {
								@Override
								public void error(String msg) {
									hideProgressDialog();
									App.toast(msg);
								}

								@Override
								public void done(int what, BaseResult obj) {
									hideProgressDialog();
									User user = App.getInstance().getCurrentUser();
									// The local user is changed only after the server confirms.
									// comunitySelected is set before refreshCommunity, which
									// depends on it.
									user.defaultComm = c;
									App.getInstance().setUser(user);
									comunitySelected = true;
									refreshCommunity();
								}
							});
				}
				// The menu closes on every tap, whether or not a request was sent.
				closeCommunityMenu();
			}
		});

		ddll_community.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	private void refreshCommunity() {
		if (comunitySelected) {
			tv_topjiaru.setVisibility(View.GONE);
			fl_current_community.setVisibility(View.VISIBLE);
			Log.i(TAG, "设置默认小区: "+ App.getInstance().getCurrentUser().defaultComm.communityName);
			tv_current_community.setText(App.getInstance().getCurrentUser().defaultComm.communityName);
		} else {
			tv_topjiaru.setVisibility(View.VISIBLE);
			fl_current_community.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 4098 is the request code used by both places in onClick that start JoinOtherCommunityAc.
		if (requestCode == 4098) {
			Community c = null;
			if (data != null)
				c = (Community) data.getSerializableExtra("c");
			if (c != null) {
				Log.i(TAG, "onActivityResult 已经加入小区>>>>");
				final Community community = c;
				UserService.getInstance().addCommunity(new SetDefaultCommPost(App.getInstance().getCurrentUser().userId, c.communityId),
						new ServiceCallback<BaseResult>() {

							@Override
							public void error(String msg) {
								hideProgressDialog();
								App.toast(msg);
							}

							@Override
							public void done(int what, BaseResult obj) {
								hideProgressDialog();
								App.toast("成功加入小区!");
								// A newly joined community becomes the default only when the user
								// had none. Otherwise it is just added to the joined list.
								if (App.getInstance().getCurrentUser().defaultComm == null) {
									User user = App.getInstance().getCurrentUser();
									user.defaultComm = community;
									App.getInstance().setUser(user);
									comunitySelected = true;
									refreshCommunity();
								}
							}
						});
			} else {
				App.toast("没有加入小区");
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Any click, including tab switches, collapses the community menu first.
		closeCommunityMenu();
		switch (v.getId()) {
		case R.id.tv_geren:
			Intent intent = new Intent(context, MyCenterAc.class);
			startActivity(intent);
			break;
		case R.id.tv_fuwu:
			switchTo(0);
			break;
		case R.id.tv_wuye_services:
			switchTo(1);
			break;
		case R.id.tv_shequ:
			switchTo(2);
			break;

		case R.id.tv_topjiaru:
			intent = new Intent(context, JoinOtherCommunityAc.class);
			// Only the top join button passes "join" = true; ll_qitaBtn starts the same screen
			// without it.
			intent.putExtra("join", true);
			startActivityForResult(intent, 4098);
			break;

		case R.id.ll_gogaoBtn:
			if (hasComm()) {
				intent = new Intent(context, AnnouncementsAc.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_msgBtn:
			if (hasComm()) {
				intent = new Intent(context, CommunityMessageAc.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_qitaBtn:
			if (hasComm()) {
				intent = new Intent(context, JoinOtherCommunityAc.class);
				startActivityForResult(intent, 4098);
			}
			break;
		case R.id.ll_shequBtn:
			if (hasComm()) {
				intent = new Intent(context, UShoppingMainAc.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_bianminBtn:
			if (hasComm()) {
				intent = new Intent(context, BianMinMainAc.class);
				startActivity(intent);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * When no default community is set, this also shows a dialog as a side effect, so callers only
	 * need to check the result.
	 */
	public boolean hasComm() {
		boolean b = App.getInstance().getCurrentUser().defaultComm != null;
		if (!b) {
			dialogToast("您还没有加入任何小区哦!");
		}
		return b;
	}

	/**
	 * Tab taps update the buttons at once. Swipes reach switchButtonTo through onPageSelected
	 * instead, so both paths keep the header color in step. pos must be within 0..2.
	 */
	private void switchTo(int pos) {
		switchButtonTo(pos);

		vp_pages.setCurrentItem(pos, true);
	}

	private void switchButtonTo(int pos) {
		fl_top_main.setBackgroundColor(pager_colors[pos]);
		for (int i = 0; i < pager_buttons.length; ++i) {
			pager_buttons[i].setSelected(pos == i);
		}
	}

	@Override
	public void showProgressDialog() {
		progressDialog.show("正在加载...");
	}

	@Override
	public void showProgressDialog(String msg) {
		progressDialog.show(msg);
	}

	@Override
	public void postShowProgressDialog(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressDialog.show(msg);
			}
		});
	}

	@Override
	public void hideProgressDialog() {
		progressDialog.hide();
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before the activity is torn down, so that its window does not
		// outlive the activity.
		progressDialog.dismiss();
		super.onDestroy();
	}

}

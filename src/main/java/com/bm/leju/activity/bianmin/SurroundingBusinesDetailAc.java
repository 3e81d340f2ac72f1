/*
 * Shows the detail screen for one nearby merchant, loaded by merchantId from the intent extras.
 * The content area stays hidden until MyService's nearbyBuniessDetail callback returns the
 * merchant. Its done method fills the text views, sets the follow button from isAttened, and shows
 * either the latest sign-in or a fallback layout. It also builds one indicator dot per image for
 * the ViewPager. Follow clicks go through Util and come back on attentionHandler, which flips the
 * button and isAttened. While the activity is resumed, nextPage reposts itself on handler every
 * 6000 ms to advance the pager.
 */
package com.bm.leju.activity.bianmin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.activity.BaseActivity;
import com.bm.leju.activity.MapAc;
import com.bm.leju.activity.ushopping.RegMessageAc;
import com.bm.leju.adapter.ImagePagerAdapter;
import com.bm.leju.app.App;
import com.bm.leju.entity.Merchant;
import com.bm.leju.entity.res.CommonResult;
import com.bm.leju.helper.UITools;
import com.bm.leju.service.MyService;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.share.ShareModel;
import com.bm.leju.share.ShareUtil;
import com.bm.leju.util.TelephomeCall;
import com.bm.leju.util.Util;
import com.bm.leju.widget.RoundImageViewSize;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class SurroundingBusinesDetailAc extends BaseActivity implements
		OnClickListener {
	/**
	 * Holds this activity so the anonymous callbacks can create views without qualifying the outer
	 * class.
	 */
	private Context context;
	private Button btn_attention;
	private TextView tv_merchantName, tv_namedel, tv_workAddress, tv_quanname,
			tv_regtsum, tv_uname, tv_coment, tv_date;
	private RoundImageViewSize iv_head;
	private RelativeLayout rl_signin, rl_message_list, rl_map;
	private LinearLayout ll_phone, ll_layout_hide, ll_viewComent,
			ll_vp_indicator, ll_surface;
	/**
	 * Read from the intent in initData and used for the follow requests and the message list
	 * screen.
	 */
	String merchantId;
	String number = null;
	/**
	 * Stays null until the detail request succeeds; the map click checks it before use.
	 */
	Merchant merchant = null;
	private ViewPager vp_ads;
	private ImagePagerAdapter imageAdapter;
	/**
	 * Set from the response and changed by attentionHandler; onClick reads it to choose between
	 * following and unfollowing.
	 */
	private int isAttened;// 1关注，0没关注

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_surrounding_biness_detail);
		context = this;
		rl_top.setBackgroundResource(R.drawable.wuye_top);
		// The merchant's own name replaces this title once the detail response arrives.
		setTitleName("年代秀饭堂");
		ll_surface = (LinearLayout) findViewById(R.id.ll_surface);
		// Stays hidden so an empty layout is not shown; the done callback makes it visible.
		ll_surface.setVisibility(View.GONE);
		setRightImg(R.drawable.share);
		initView();
	}

	@Override
	public void clickLeft() {
		super.clickLeft();
		finish();
	}

	@Override
	public void clickRight() {
		// 分享
		super.clickRight();
		ShareModel sharOk = new ShareModel();
		sharOk.setText("分享内容");
		ShareUtil.showShare(true, null, this, sharOk);

	}

	private void initView() {
		tv_right_share.setOnClickListener(this); // 分享
		tv_right_fav.setOnClickListener(this);// 收藏
		tv_merchantName = (TextView) findViewById(R.id.tv_merchantName);
		tv_namedel = (TextView) findViewById(R.id.tv_namedel);
		tv_workAddress = (TextView) findViewById(R.id.tv_workAddress);
		tv_quanname = (TextView) findViewById(R.id.tv_quanname);
		tv_regtsum = (TextView) findViewById(R.id.tv_regtsum);
		tv_uname = (TextView) findViewById(R.id.tv_uname);
		tv_coment = (TextView) findViewById(R.id.tv_coment);
		tv_date = (TextView) findViewById(R.id.tv_date);
		iv_head = (RoundImageViewSize) findViewById(R.id.iv_head);
		rl_signin = findRelativeLayoutById(R.id.rl_signin);
		rl_message_list = findRelativeLayoutById(R.id.rl_message_list);
		btn_attention = findButtonById(R.id.btn_attention);
		rl_signin.setOnClickListener(this);
		rl_message_list.setOnClickListener(this);
		vp_ads = (ViewPager) findViewById(R.id.vp_ads);
		btn_attention.setOnClickListener(this);
		ll_vp_indicator = (LinearLayout) findViewById(R.id.ll_vp_indicator);
		ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
		ll_layout_hide = (LinearLayout) findViewById(R.id.ll_layout_hide);
		ll_viewComent = (LinearLayout) findViewById(R.id.ll_viewComent);
		rl_map = (RelativeLayout) findViewById(R.id.rl_map);
		ll_phone.setOnClickListener(this);
		rl_map.setOnClickListener(this);
		// Runs last so every view field is assigned before the response callback writes to it.
		initData();
	}

	private void initData() {
		// Both the error and the done callbacks hide this dialog.
		showProgressDialog();
		if (getIntent().getExtras() != null) {
			merchantId = getIntent().getExtras().getString("merchantId");
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("merchantId", merchantId);
			map.put("userId", App.getInstance().getCurrentUser().userId);
			MyService.getInstance().nearbyBuniessDetail(map,
					new ServiceCallback<CommonResult<Merchant>>() {
						@Override
						public void error(String msg) {
							hideProgressDialog();
							dialogToast(msg);
						}

						@Override
						public void done(int what,
								CommonResult<Merchant> obj) {
							hideProgressDialog();
							ll_surface.setVisibility(View.VISIBLE);
							merchant = obj.data;
							setTitleName(merchant.merchantName);
							number = merchant.phoneNumber;
							tv_merchantName.setText(merchant.merchantName);
							tv_namedel.setText(merchant.companyComment);
							tv_workAddress.setText(merchant.workAddress);
							if (merchant.latestEticket != null) {
								tv_quanname
										.setText(merchant.latestEticket.eticketName);
							}
							// Integer.valueOf throws NumberFormatException on a non-numeric
							// string. Any nonzero value counts as followed and is stored as 1, so
							// "2" becomes 1.
							isAttened = Integer.valueOf(merchant.isAttened);
							if (isAttened == 0) {
								btn_attention.setText("关注本店");
								isAttened = 0;
							} else {
								btn_attention.setText("已关注");
								isAttened = 1;
							}
							// Shows the sign-in count in full-width parentheses, so a count of 5
							// reads 留言（5）.
							tv_regtsum.setText("留言（" + merchant.signInCount + "）");
							if (merchant.latestSignIn != null) {
								tv_uname.setText(merchant.latestSignIn.userName);
								tv_coment.setText(merchant.latestSignIn.comment);
								ImageLoader.getInstance()
										.displayImage(
												merchant.latestSignIn.titleMultiUrl,
												iv_head,
												App.getInstance()
														.getListViewDisplayImageOptions());
							} else {
								// With no latest sign-in, the comment row is swapped for
								// ll_layout_hide.
								ll_viewComent.setVisibility(View.GONE);
								ll_layout_hide.setVisibility(View.VISIBLE);
							}
							// The pager is built only for a non-empty array, so the indicator has
							// at least one dot when getChildAt(0) is called.
							if (merchant.allMultiUrl != null
									&& merchant.allMultiUrl.length != 0) {
								// Adds one dot per image, so the dot count matches the adapter
								// count that onPageSelected loops over. For example, 3 URLs give 3
								// dots, each with a 4 dp margin on every side.
								String[] pictures = new String[merchant.allMultiUrl.length];
								for (int i = 0; i < (merchant.allMultiUrl.length); i++) {
									pictures[i] = merchant.allMultiUrl[i];
									LinearLayout dot = new LinearLayout(context);
									LayoutParams lp = new LayoutParams(
											LayoutParams.WRAP_CONTENT,
											LayoutParams.WRAP_CONTENT);
									dot.setBackgroundResource(R.drawable.dot_item_with_view_pager);
									int m = UITools.dip2px(4);
									lp.setMargins(m, m, m, m);
									dot.setLayoutParams(lp);
									ll_vp_indicator.addView(dot, lp);
								}
								imageAdapter = new ImagePagerAdapter(context,
										pictures);
								vp_ads.setAdapter(imageAdapter);
								// Marks the first dot to match the pager's starting page, item 0.
								ll_vp_indicator.getChildAt(0).setSelected(true);
								vp_ads.setOnPageChangeListener(new OnPageChangeListener() {
									@Override
									public void onPageSelected(int pos) {
										// Only the dot at the selected position ends up selected;
										// every other dot is cleared.
										for (int i = 0; i < vp_ads.getAdapter()
												.getCount(); i++) {
											ll_vp_indicator.getChildAt(i)
													.setSelected((i == pos));
										}
									}

									@Override
									public void onPageScrolled(int arg0,
											float arg1, int arg2) {
									}

									@Override
									public void onPageScrollStateChanged(
											int state) {
									}
								});
								handler.sendMessage(new Message());
							}
						}

					});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_attention:
			// The request's result is delivered to attentionHandler, which updates the button
			// text.
			if (isAttened == 0) {
				// 关注该店
				Util.attentionStore(merchantId, attentionHandler);
			} else {
				// 取消关注
				Util.delAttentionStore(merchantId, attentionHandler);
			}
			break;
		case R.id.ll_phone:
			// A call is started only when a phone number is present; the merchant id is passed
			// along with it.
			if (merchant.phoneNumber != null) {
				TelephomeCall call = new TelephomeCall();
				call.call(context, merchant.phoneNumber, merchant.merchantId);
			}
			break;
		case R.id.rl_map:
			if (merchant != null) {
				Intent intent = new Intent(context, MapAc.class);
				// Longitude goes under the key "Log" and latitude under "Lat".
				intent.putExtra("Log", merchant.longitude);
				intent.putExtra("Lat", merchant.latitude);
				startActivity(intent);
			}
			break;
		case R.id.rl_signin:
			Intent intent = new Intent(context, RegMessageAc.class);
			// The sign-in screen gets the id from the loaded merchant, while the message list gets
			// the id from the intent.
			intent.putExtra("merchantId", merchant.merchantId);
			startActivity(intent);
			break;
		case R.id.rl_message_list:
			Intent sign = new Intent(context, MessageListAc.class);
			sign.putExtra("merchantId", merchantId);
			startActivity(sign);
			break;
		default:
			break;
		}

	}

	/**
	 * what 10 means the store is now followed and 11 means it is not; any other code is ignored.
	 */
	private Handler attentionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				btn_attention.setText("已关注");
				isAttened = 1;
				break;
			case 11:
				btn_attention.setText("关注本店");
				isAttened = 0;
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Advances one page and wraps around. With 3 pages, item 2 gives curpos 3, which equals the
	 * count, so it goes back to 0. It reposts itself only while an adapter is set, so before
	 * images load the chain ends after one run, and onResume starts it again.
	 */
	private Runnable nextPage = new Runnable() {
		@Override
		public void run() {
			int curpos = vp_ads.getCurrentItem();
			curpos++;
			if (vp_ads.getAdapter() != null) {
				if (curpos == vp_ads.getAdapter().getCount())
					curpos = 0;
				vp_ads.setCurrentItem(curpos, true);
				handler.postDelayed(nextPage, 6000);
			}
		}
	};
	/**
	 * Its handleMessage does nothing; the handler exists to run nextPage through postDelayed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the auto-scroll cycle each time the screen returns, removing any cycle still
		// queued so only one runs; onStop and onDestroy remove it.
		handler.removeCallbacks(nextPage);
		handler.postDelayed(nextPage, 6000);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Ends the cycle while the screen is not visible, so pages do not advance in the
		// background.
		handler.removeCallbacks(nextPage);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(nextPage);
	}
}

/*
 * Shows the detail of one voucher, chosen by the eticketId intent extra. It offers an
 * auto-advancing image pager, a collect/uncollect toggle, a verification-code request, a call
 * button, reviews and sharing. onCreate binds the views and listeners and calls initData; the
 * service callback stores the result in vh and posts to handler. handler fills the views and adds
 * one indicator dot per image before setting the pager adapter. While the activity is resumed,
 * nextPage steps the pager every 6 seconds, and onStop and onDestroy remove it. Collection and
 * code requests go through Util and report to favOrCodhandler, but the code request first collects
 * a number through a dialog that answers on dialogHander.
 */
package com.bm.leju.activity.ushopping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.activity.BaseActivity;
import com.bm.leju.adapter.ImagePagerAdapter;
import com.bm.leju.app.App;
import com.bm.leju.dialog.UtilDialog;
import com.bm.leju.entity.post.DelCollectionPost;
import com.bm.leju.entity.res.CommonResult;
import com.bm.leju.entity.ushopping.Voucher;
import com.bm.leju.helper.UITools;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.service.UShoppingService;
import com.bm.leju.share.ShareModel;
import com.bm.leju.share.ShareUtil;
import com.bm.leju.util.TelephomeCall;
import com.bm.leju.util.Util;
import com.bm.leju.widget.RoundImageViewSize;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class BargainPriceTicketDetailAc extends BaseActivity implements
		View.OnClickListener {

	static final String TAG = BargainPriceTicketDetailAc.class.getSimpleName();
	// 优惠标贴
	private TextView tv_discount;
	private TextView tv_tacketinfo;// 内容title
	private TextView tv_tacketinfodetail;// 内容
	private Button btn_fav;// 收藏此券
	private Button btn_checkCode;// 发送验证码
	private ImageView iv_phone;
	private TextView tv_comentsum;// 评价总量
	private TextView tv_uname;
	private RoundImageViewSize iv_headimg;
	private TextView tv_date;
	private TextView tv_conent;
	private LinearLayout ll_vp_indicator;
	private Context context;
	private LinearLayout ll_appraise;
	private LinearLayout ll_layout;
	private LinearLayout ll_layout_hide;

	/**
	 * The same value tags this voucher in the review list request and in the collection removal.
	 */
	static final String COLLECTION_TYPE = "002";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_bargain_price_ticket_detail);

		context = this;

		rl_top.setBackgroundResource(R.color.u_gou_topcolor);
		setTitleName("");
		showRightLinear(R.drawable.share);

		ll_appraise = findLinearLayoutById(R.id.ll_appraise);
		ll_appraise.setOnClickListener(this);
		tv_right_share.setOnClickListener(this);

		btn_fav = (Button) findViewById(R.id.btn_fav);
		btn_fav.setOnClickListener(this);

		Log.i(TAG, "特价券详情...");
		vp_ads = (ViewPager) findViewById(R.id.vp_ads);
		ll_vp_indicator = findLinearLayoutById(R.id.ll_vp_indicator);
		tv_discount = (TextView) findViewById(R.id.tv_discount);
		tv_tacketinfo = (TextView) findViewById(R.id.tv_tacketinfo);
		tv_tacketinfodetail = (TextView) findViewById(R.id.tv_tacketinfodetail);
		tv_tacketinfodetail = (TextView) findViewById(R.id.tv_tacketinfodetail);
		tv_comentsum = (TextView) findViewById(R.id.tv_comentsum);
		tv_uname = (TextView) findViewById(R.id.tv_uname);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_conent = (TextView) findViewById(R.id.tv_conent);
		iv_phone = (ImageView) findViewById(R.id.iv_phone);
		ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
		ll_layout_hide = (LinearLayout) findViewById(R.id.ll_layout_hide);

		iv_phone.setOnClickListener(this);

		iv_headimg = (RoundImageViewSize) findViewById(R.id.iv_headimg);

		btn_checkCode = (Button) findViewById(R.id.btn_checkCode);
		btn_checkCode.setOnClickListener(this);

		// Selects only the dot whose index equals the new page. This needs one dot per adapter
		// page, which handler adds before setting the adapter.
		vp_ads.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int pos) {
				for (int i = 0, len = vp_ads.getAdapter().getCount(); i < len; i++) {
					ll_vp_indicator.getChildAt(i).setSelected(i == pos);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		initData();
	}

	// 每隔6秒自动翻到下一张图片
	private Runnable nextPage = new Runnable() {
		// Advances one page and wraps after the last. Example: with 3 pictures, moving on from
		// page 2 gives 3, which equals the count, so it goes back to 0. If it runs before the
		// adapter exists, the cycle ends there.
		@Override
		public void run() {

			int curpos = vp_ads.getCurrentItem();
			curpos++;
			if (vp_ads.getAdapter() != null) {
				if (curpos == vp_ads.getAdapter().getCount()) {
					curpos = 0;
				}
				vp_ads.setCurrentItem(curpos, true);
				handler.postDelayed(nextPage, 6000);
			}
		}
	};

	@Override
	protected void onStop() {
		super.onStop();

		handler.removeCallbacks(nextPage);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(nextPage);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the 6-second auto-advance cycle. nextPage reposts itself only while an adapter is
		// set. Any pending step is removed first, so only one chain runs.
		handler.removeCallbacks(nextPage);
		handler.postDelayed(nextPage, 6000);
	}

	/**
	 * 0 means not collected and any other value means collected; it decides whether btn_fav adds
	 * or removes the collection.
	 */
	private int isCollected = 0;
	private Voucher vh = null;

	/**
	 * The launching intent must carry extras with an eticketId, because getExtras() returns null
	 * for an intent without extras. The detail is requested as the current user, and both
	 * callbacks hide the progress dialog.
	 */
	private void initData() {

		String eticketId = getIntent().getExtras().getString("eticketId");

		showProgressDialog();

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", App.getInstance().getCurrentUser().userId);
		map.put("eticketId", eticketId);
		UShoppingService.getInstance().preferOrTacketDetail(map,
				new ServiceCallback<CommonResult<Voucher>>() {

					@Override
					public void error(String msg) {
						hideProgressDialog();
						toast(msg);
					}

					@Override
					public void done(int what, CommonResult<Voucher> obj) {
						hideProgressDialog();

						// Stored before posting, so handler reads the new value; when data is
						// present, the title is also set here directly.
						vh = obj.data;
						Message msg = new Message();
						handler.sendMessage(msg);

						if (vh != null) {
							setTitleName(vh.eticketName);
						}

					}
				});

	}

	/**
	 * Runs on the main thread, like the other handlers created as fields. The text and collect
	 * state are filled only when vh is non-null, and the image block checks vh again on its own.
	 * Example: a comment count of 4 shows 评价详情（4）.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (vh != null) {
				// 想对应的View添加内容
				tv_tacketinfo.setText(vh.eticketName);
				setTitleName(vh.eticketName);

				tv_tacketinfodetail.setText(vh.comment);

				tv_comentsum.setText("评价详情（" + vh.commentCount + "）");
				// Parsed from the server string; 0 gives the unselected 收藏此券 state, and any other
				// value gives the selected 已收藏 state.
				isCollected = Integer.parseInt(vh.isCollected);
				if (isCollected == 0) {
					btn_fav.setSelected(false);
					btn_fav.setText("收藏此券");
				} else {
					btn_fav.setSelected(true);
					btn_fav.setText("已收藏");
				}

				// Without a latest comment, the comment block is hidden and the placeholder layout
				// is shown.
				if (vh.latestComment != null) {
					tv_uname.setText(vh.latestComment.userName);
					tv_conent.setText(vh.latestComment.commentContent);
					tv_date.setText(vh.latestComment.createDate);
					ImageLoader.getInstance().displayImage(
							vh.latestComment.userImg, iv_headimg,
							App.getInstance().getListViewDisplayImageOptions());
				} else {
					ll_layout.setVisibility(View.GONE);
					ll_layout_hide.setVisibility(View.VISIBLE);
				}
			}

			// Dots are added before the adapter is set, so onPageSelected finds a child for every
			// page. An empty list leaves the pager without an adapter, which also ends the
			// nextPage cycle.
			if (vh != null && vh.allMultiUrl.size() != 0) {

				String[] pictures = new String[vh.allMultiUrl.size()];
				for (int i = 0; i < vh.allMultiUrl.size(); i++) {
					pictures[i] = vh.allMultiUrl.get(i);

					LinearLayout dot = new LinearLayout(context);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);

					dot.setBackgroundResource(R.drawable.dot_item_with_view_pager);
					int m = UITools.dip2px(4);
					lp.setMargins(m, m, m, m);
					dot.setLayoutParams(lp);
					ll_vp_indicator.addView(dot, lp);
				}
				// The first dot is selected because the pager starts on page 0.
				ll_vp_indicator.getChildAt(0).setSelected(true);

				vp_ads.setAdapter(new ImagePagerAdapter(context, pictures));

			}

		}
	};

	@Override
	public void clickLeft() {
		super.clickLeft();
		finish();
	}

	private ViewPager vp_ads;

	// 该Handler负责发送验证码 和收藏以及取消收藏
	private Handler favOrCodhandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			// Codes 5 and 6 flip the collect button and isCollected together, so the next tap
			// sends the opposite request. Code 7 only relabels the code button, and other codes
			// are ignored.
			switch (msg.what) {

			case 5:// 收藏成功
				btn_fav.setText("已收藏");
				btn_fav.setSelected(true);
				isCollected = 1;
				break;
			case 6:// 取消收藏成功
				btn_fav.setText("收藏此券");
				btn_fav.setSelected(false);
				isCollected = 0;
				break;
			case 7:// 已发送验证码
				btn_checkCode.setText("已发送，请注意查收！");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_appraise: {// 评价
			// Every action except sharing needs vh and is ignored until the detail has loaded.
			if (vh == null) break;
			Intent in = new Intent(this, AllCommentsAc.class);
			in.putExtra("productType", COLLECTION_TYPE);
			in.putExtra("productId", vh.eticketId);
			startActivity(in);
			break;
		}
		case R.id.btn_checkCode: { // 验证码
			if (vh == null) break;
			sendChecCode();
			break;
		}
		case R.id.btn_fav: {// 收藏此券
			if (vh == null) break;
			if (isCollected == 0) {// 未收藏则发起收藏
				favMethod();
			} else {// 取消收藏
				unFavMethod();
			}
			break;
		}
		case R.id.iv_phone: {// 电话
			if (vh == null) break;
			// No call is attempted when the voucher has no phone number.
			if (vh.phoneNumber != null) {
				TelephomeCall call = new TelephomeCall();
				call.call(context, vh.phoneNumber, vh.tenantId);
			}
			break;
		}
		case R.id.tv_right_share: {//分享
			ShareModel sharOk = new ShareModel();
			sharOk.setText("分享内容");
			ShareUtil.showShare(true, null, this, sharOk);
			break;
		}
		default: {
			break;
		}
		}
	}

	// 发送验证码
	private void sendChecCode() {
		// Opens a dialog that reports the entered number to dialogHander; no request is sent from
		// here.
		UtilDialog.sendCodeDialog(context, dialogHander);
	}

	// 处理弹出dialog中输入的号码
	private Handler dialogHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Reads the entered number from the content key; a missing or empty number gets a
			// toast instead of a request. vh is non-null here, because the dialog opens only from
			// the code button, which checks vh first.
			Bundle bundle = msg.getData();
			if (bundle != null) {
				String str = bundle.getString("content");
				if ((str != null) && (!"".equals(str))) {
					Util.sendCheckCodeMethod(str, vh.eticketId, favOrCodhandler);
				} else {
					toast("号码不能为空");
				}
			}
		}
	};

	// 收藏
	private void favMethod() {
		// Adds this voucher to the user's collection; the result arrives on favOrCodhandler.
		Util.AddCollectionTacket(vh.eticketId, favOrCodhandler);
	}

	// 取消收藏
	private void unFavMethod() {
		// The removal call takes a list; here it holds one entry for the current user, naming this
		// voucher and COLLECTION_TYPE.
		ArrayList<DelCollectionPost> delList = new ArrayList<DelCollectionPost>();
		DelCollectionPost post = new DelCollectionPost(App.getInstance()
				.getCurrentUser().userId);
		post.referenceId = vh.eticketId;
		post.collectionType = COLLECTION_TYPE;
		delList.add(post);
		Util.DelColletion(delList, favOrCodhandler);
	}

}

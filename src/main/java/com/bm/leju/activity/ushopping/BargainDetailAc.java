/*
 * Shows the detail of one bargain offer, chosen by the reducedId intent extra, and lets the user
 * follow or unfollow its merchant, open a map, dial the shop, register, read reviews and share.
 * onCreate binds the views and click listeners, then initData requests the detail. The service
 * callback stores the result in chap and posts an empty message, so handler fills the views. The
 * map, registration and review actions do nothing while chap is null. Following and unfollowing go
 * through Util and report back on attentionHandler, which keeps isAttention in step with the
 * button label.
 */
package com.bm.leju.activity.ushopping;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.bm.leju.activity.MapAc;
import com.bm.leju.activity.bianmin.MessageListAc;
import com.bm.leju.adapter.ImagePagerAdapter;
import com.bm.leju.app.App;
import com.bm.leju.entity.res.CommonResult;
import com.bm.leju.entity.ushopping.CheapList;
import com.bm.leju.helper.UITools;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.service.UShoppingService;
import com.bm.leju.share.ShareModel;
import com.bm.leju.share.ShareUtil;
import com.bm.leju.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class BargainDetailAc extends BaseActivity implements
		View.OnClickListener {

	static final String TAG = BargainDetailAc.class.getSimpleName();

	private Button btn_attention;
	private TextView tv_discount;
	private TextView tv_title;
	private TextView tv_comment;
	private TextView tv_commit_number;
	private ImageView iv_commit;
	private TextView tv_commit_name;
	private TextView tv_commit_comment;
	private TextView tv_commit_date;
	/**
	 * Copied from the loaded detail and passed to the follow and unfollow calls; it is null until
	 * the detail arrives.
	 */
	private String merchantId;
	private LinearLayout ll_layout;
	private LinearLayout ll_layout_hide;
	private LinearLayout ll_call_phone;
	private TextView tv_registration;
	/**
	 * Number dialled by the call row; it is set from the loaded detail.
	 */
	private String phone;

	private ViewPager vp_ads;
	private LinearLayout ll_vp_indicator;

	private Button btn_map;
	private LinearLayout ll_appraise;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_bargain_detail);

		context = this;

		rl_top.setBackgroundResource(R.color.u_gou_topcolor);

		setTitleName("LADUREE");

		reducedId = getIntent().getStringExtra("reducedId");
		showRightLinear(R.drawable.share);
		tv_right_share.setOnClickListener(this);

		Log.i(TAG, "捡便宜详情...");

		tv_discount = findTextViewById(R.id.tv_discount);
		tv_title = findTextViewById(R.id.tv_title);
		tv_commit_number = findTextViewById(R.id.tv_commit_number);
		iv_commit = findImageViewById(R.id.iv_commit);
		tv_commit_name = findTextViewById(R.id.tv_commit_name);
		tv_commit_comment = findTextViewById(R.id.tv_commit_comment);
		tv_commit_date = findTextViewById(R.id.tv_commit_date);
		tv_comment = findTextViewById(R.id.tv_comment);

		ll_layout = findLinearLayoutById(R.id.ll_layout);
		ll_layout_hide = findLinearLayoutById(R.id.ll_layout_hide);
		ll_call_phone = findLinearLayoutById(R.id.ll_call_phone);
		tv_registration = (TextView) findViewById(R.id.tv_registration);

		vp_ads = (ViewPager) findViewById(R.id.vp_ads);
		ll_vp_indicator = findLinearLayoutById(R.id.ll_vp_indicator);

		btn_map = findButtonById(R.id.btn_map);
		ll_appraise = findLinearLayoutById(R.id.ll_appraise);
		btn_attention = findButtonById(R.id.btn_attention);

		ll_appraise.setOnClickListener(this);
		btn_map.setOnClickListener(this);
		btn_attention.setOnClickListener(this);
		ll_call_phone.setOnClickListener(this);
		tv_registration.setOnClickListener(this);

		// Keeps the selected dot in step with the shown page by selecting only the dot whose index
		// equals pos. The loop bound comes from the adapter count, so it needs one dot per
		// picture, and handler adds those before setting the adapter. Example: with 3 pictures,
		// moving to page 2 deselects dots 0 and 1 and selects dot 2.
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

	/**
	 * Detail returned by the service. It stays null until a request succeeds, or if the response
	 * has no data, and both handler and onClick read it.
	 */
	CheapList chap = null;
	private String reducedId;

	/**
	 * Requests the bargain detail for reducedId as the current user, with a progress dialog that
	 * both callbacks hide. On error only a toast appears and the views keep their layout defaults.
	 */
	public void initData() {
		showProgressDialog();

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("reducedId", reducedId);
		map.put("userId", App.getInstance().getCurrentUser().userId);
		UShoppingService.getInstance().getBargainDetial(map,
				new ServiceCallback<CommonResult<CheapList>>() {

					@Override
					public void error(String msg) {
						hideProgressDialog();
						toast(msg);
					}

					@Override
					public void done(int what, CommonResult<CheapList> obj) {
						hideProgressDialog();
						// The result is stored before the message is posted, so handler sees it;
						// the empty message only triggers handleMessage.
						chap = obj.data;
						Message msg = new Message();
						handler.sendMessage(msg);
					}
				});

	}

	/**
	 * Built with the no-argument constructor while the activity is constructed, so it handles
	 * messages on the main thread, where views may be changed. Each message refills every view
	 * from chap, and a null chap leaves them untouched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (chap != null) {
				// 想对应的View添加内容
				tv_discount.setText(chap.reducedName);
				tv_title.setText(chap.merchantName);
				setTitleName(chap.merchantName);
				tv_comment.setText(chap.workAddress);

				merchantId = chap.merchantId;

				// The follow flag arrives as a string; the value 1 shows the followed label, and
				// the parsed value is what onClick toggles from.
				isAttention = Integer.valueOf(chap.isAttened);
				if(isAttention==1)
					btn_attention.setText("已关注");
				else
					btn_attention.setText("关注本店");
				
				
				phone = chap.phoneNumber;

				// With a latest sign-in, the block shows the sign-in count formatted into a string
				// resource, plus the signer's avatar, name, comment and date; otherwise it is
				// replaced by the placeholder layout.
				if (chap.latestSignIn != null) {
					ll_layout.setVisibility(View.VISIBLE);
					tv_commit_number.setText(String.format(
							context.getString(R.string.format_liu_number),
							chap.signInCount));
					ImageLoader.getInstance().displayImage(
							chap.latestSignIn.userImg, iv_commit,
							App.getInstance().getListViewDisplayImageOptions());
					tv_commit_name.setText(chap.latestSignIn.userName);
					tv_commit_comment.setText(chap.latestSignIn.comment);
					tv_commit_date.setText(chap.latestSignIn.lastUpdateDate);
				} else {
					ll_layout.setVisibility(View.GONE);
					ll_layout_hide.setVisibility(View.VISIBLE);
				}

				// Adds one indicator dot per image URL, each with a 4 dip margin converted by
				// UITools.dip2px, then sets the pager adapter. An empty array does neither, so the
				// pager stays without an adapter.
				if (chap.allMultiUrl.length != 0) {

					String[] pictures = new String[chap.allMultiUrl.length];
					for (int i = 0; i < chap.allMultiUrl.length; i++) {
						pictures[i] = chap.allMultiUrl[i];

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
					// The pager shows page 0 first once the adapter is set, so the first dot is
					// selected to match.
					ll_vp_indicator.getChildAt(0).setSelected(true);

					vp_ads.setAdapter(new ImagePagerAdapter(context, pictures));
				}
			}

		}
	};

	// 关注便利店操作
	private Handler attentionHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Only what values 10 and 11 change anything: 10 marks the merchant followed and 11
			// unfollowed. The label and isAttention change together, so the next click sends the
			// opposite request.
			switch (msg.what) {
			case 10:// 关注成功
				btn_attention.setText("已关注");
				isAttention = 1;
				break;
			case 11:// 取消关注成功
				btn_attention.setText("关注本店");
				isAttention = 0;
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 0 means not followed and any other value means followed; onClick picks the follow or
	 * unfollow request from it.
	 */
	private int isAttention = 0;

	@Override
	public void clickLeft() {
		super.clickLeft();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_attention: {// 关注 取消关注
			if (isAttention == 0) {// 没有关注 进行关注
				Util.attentionStore(merchantId, attentionHandler);
			} else {// 已关注的情况下 取消关注
				Util.delAttentionStore(merchantId, attentionHandler);
			}
			break;
		}
		case R.id.btn_map: {// 查看地图
			// This action reads fields of the loaded detail, so it is ignored until the detail
			// arrives.
			if (chap == null) break;
			Intent in = new Intent(context, MapAc.class);
			// The longitude goes under the key Log and the latitude under Lat; these are the keys
			// the map screen receives.
			in.putExtra("Log", chap.longitude);
			in.putExtra("Lat", chap.latitude);
			startActivity(in);
			break;
		}
		case R.id.ll_call_phone: { // 拨打电话
			Intent in = new Intent();
			// ACTION_DIAL opens the dialer with the number filled in; no call is placed until the
			// user confirms it there.
			in.setAction(Intent.ACTION_DIAL);
			in.setData(Uri.parse("tel:" + phone));
			startActivity(in);
			break;
		}
		case R.id.tv_registration: {// 报名
				if (chap == null) break;
							Intent in = new Intent(context, RegMessageAc.class);
				in.putExtra("merchantId", chap.merchantId);
				startActivity(in);
				break;
			}
		case R.id.ll_appraise: {// 评价
			if (chap == null) break;
			Intent in = new Intent(context, MessageListAc.class);
			in.putExtra("merchantId", chap.merchantId);
			startActivity(in);
			break;
		}
		case R.id.tv_right_share: {//分享
			ShareModel sharOk = new ShareModel();
			sharOk.setText("分享内容");
			ShareUtil.showShare(true, null, this, sharOk);
			break;
		}
		default:
			break;
		}
	}
}

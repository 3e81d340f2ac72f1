/*
 * Shows the detail page for one voucher. onCreate binds the views and click listeners, then
 * initData requests the voucher for the "eticketId" extra. The service callback stores the result
 * in vh and posts an empty message to handler, which fills the texts, starts a countdown, builds
 * indicator dots and sets the image pager adapter. nextPage advances the pager every 6000 ms; it
 * is scheduled in onResume and removed in onStop and onDestroy. Every click except share and the
 * cart icon does nothing until vh is loaded. Collection and cart replies return through
 * collectonHandler, and the cart count is shown through refushSumHandler.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.activity.BaseActivity;
import com.bm.leju.activity.user.MyShoppingCartAc;
import com.bm.leju.adapter.ImagePagerAdapter;
import com.bm.leju.app.App;
import com.bm.leju.entity.Goods;
import com.bm.leju.entity.post.DelCollectionPost;
import com.bm.leju.entity.res.CommonResult;
import com.bm.leju.entity.ushopping.Voucher;
import com.bm.leju.helper.TimeCount;
import com.bm.leju.helper.UITools;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.service.UShoppingService;
import com.bm.leju.share.ShareModel;
import com.bm.leju.share.ShareUtil;
import com.bm.leju.util.TelephomeCall;
import com.bm.leju.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class VouchersDetailAc extends BaseActivity implements View.OnClickListener {
	static final String TAG = VouchersDetailAc.class.getSimpleName();
	private TextView tv_end_time, tv_grab_count, tv_remain_count, tv_price,
			tv_title, tv_comment, tv_number_commit, tv_commit_name,
			tv_commit_comment, tv_commit_date;
	/**
	 * Stays null until the detail request returns data; the null checks in onClick and handler
	 * depend on that.
	 */
	private Voucher vh = null;

	private ImageView iv_commit;
	private Context context;
	private ViewPager vp_ads;
	private LinearLayout ll_vp_indicator;
	private FrameLayout fl_shopping_car;
	private LinearLayout ll_appraise;
	// 立即抢购
	private LinearLayout ll_layout, ll_grab_layout;
	// 获取数据的购物车数量
	private TextView tv_shopping_car_count;
	private RelativeLayout rl_appraise;
	private LinearLayout ll_call_phone;

	/**
	 * Moves one page forward and wraps at the end: with 3 images, item 2 becomes 3, which equals
	 * getCount, so it goes back to 0. It reposts itself only while an adapter exists, so if no
	 * images were loaded the chain stops until the next onResume posts it again.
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
	 * Created anew each time handler renders the voucher, and finished in onDestroy.
	 */
	TimeCount count = null;

	private Button btn_pay;
	private Button btn_addCar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_vouchers_detail);
		rl_top.setBackgroundResource(R.color.u_gou_topcolor);
		setTitleName("");
		context = this;
		showRightLinear(R.drawable.share, R.drawable.icon_fav_selector);
		tv_right_share.setOnClickListener(this);
		tv_right_fav.setOnClickListener(this);
		Log.i(TAG, "代金券详情...");

		tv_end_time = findTextViewById(R.id.tv_end_time);
		tv_grab_count = findTextViewById(R.id.tv_grab_count);
		tv_remain_count = findTextViewById(R.id.tv_remain_count);
		tv_price = findTextViewById(R.id.tv_price);

		tv_title = findTextViewById(R.id.tv_title);
		tv_comment = findTextViewById(R.id.tv_comment);
		tv_number_commit = findTextViewById(R.id.tv_number_commit);
		iv_commit = findImageViewById(R.id.iv_commit);

		tv_commit_name = findTextViewById(R.id.tv_commit_name);
		tv_commit_comment = findTextViewById(R.id.tv_commit_comment);
		tv_commit_date = findTextViewById(R.id.tv_commit_date);
		tv_shopping_car_count = findTextViewById(R.id.tv_shopping_car_count);
		ll_layout = findLinearLayoutById(R.id.ll_layout);
		btn_pay = (Button) findViewById(R.id.btn_pay);

		btn_addCar = (Button) findViewById(R.id.btn_addCar);
		btn_addCar.setOnClickListener(this);

		vp_ads = (ViewPager) findViewById(R.id.vp_ads);

		ll_vp_indicator = findLinearLayoutById(R.id.ll_vp_indicator);
		ll_grab_layout = findLinearLayoutById(R.id.ll_grab_layout);
		rl_appraise = findRelativeLayoutById(R.id.rl_appraise);
		fl_shopping_car = (FrameLayout) findViewById(R.id.fl_shopping_car);
		ll_appraise = findLinearLayoutById(R.id.ll_appraise);
		ll_call_phone = findLinearLayoutById(R.id.ll_call_phone);


		ll_appraise.setOnClickListener(this);
		fl_shopping_car.setOnClickListener(this);
		rl_appraise.setOnClickListener(this);
		btn_pay.setOnClickListener(this);
		ll_call_phone.setOnClickListener(this);
		
		// Marks only the dot whose index matches the new page. This relies on ll_vp_indicator
		// holding one child per page, which handler adds before it sets the adapter.
		vp_ads.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int pos) {
				for (int i = 0; i < vp_ads.getAdapter().getCount(); ++i) {
					ll_vp_indicator.getChildAt(i).setSelected(i == pos);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		initData();
		// The request is asynchronous, so the grab layout is hidden before any result arrives.
		ll_grab_layout.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the cart badge on every resume, for example after returning from the cart
		// screen.
		Util.getGoodSum(refushSumHandler);
		// Removed first and in onStop, so each resume has only one pending page step.
		handler.removeCallbacks(nextPage);
		// The first automatic page turn comes 6 seconds after resume.
		handler.postDelayed(nextPage, 6000);

	}

	/**
	 * Expects the launching intent to carry an "eticketId" extra and a logged-in current user;
	 * both ids go to the detail request.
	 */
	public void initData() {
		Bundle bundle = getIntent().getExtras();
		String eticketId = bundle.getString("eticketId");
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
						vh = obj.data;
						// The message is sent even when data is null; handleMessage checks vh
						// itself.
						Message msg = new Message();
						handler.sendMessage(msg);
						if (vh != null) {
							setTitleName(vh.eticketName);
						}
					}

				});
	}

	/**
	 * Renders the loaded voucher and also runs the nextPage runnables posted to it.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			if (vh != null) {
				tv_title.setText(vh.eticketName);// 标题
				setTitleName(vh.eticketName);
				tv_comment.setText(vh.comment);// 点评内容
				tv_number_commit
						.setText("评价详情（" + vh.commentCount + "）");// 评论的数量
				// The countdown length uses the server's current time, not the device clock: an
				// end at 10:00:00 and a server time of 09:58:30 give 90000 ms, ticking every 1000
				// ms into tv_end_time.
				long time = vh.endDate.getTime() - vh.sysDateTime.getTime();
				count = new TimeCount(time, 1000, tv_end_time);
				count.start();

				tv_price.setText(String.format(context
						.getString(R.string.format_price), vh.cost));
				tv_grab_count.setText(vh.bookedTotal);
				tv_remain_count.setText(vh.productInventory);

				// Any isCollected value ending in "1" counts as collected; other values clear the
				// flag but leave the icon's selected state unchanged.
				if (vh.isCollected.endsWith("1")) {
					isCollction = true;
					tv_right_fav.setSelected(true);
				} else {
					isCollction = false;
				}

				if (vh.latestComment != null) {
					tv_commit_name.setText(vh.latestComment.userName);
					tv_commit_comment
							.setText(vh.latestComment.commentContent);
					tv_commit_date.setText(vh.latestComment.createDate);
					ImageLoader.getInstance().displayImage(
							vh.latestComment.userImg, iv_commit,
							App.getInstance().getListViewDisplayImageOptions());
				}
			}

			// With no voucher or no images, this returns before any dots or adapter are created,
			// so the pager stays empty and nextPage stops rescheduling.
			if (vh == null || vh.allMultiUrl.size() == 0) {
				return;
			} else {
				String[] pictures = new String[vh.allMultiUrl.size()];
				for (int i = 0; i < vh.allMultiUrl.size(); ++i) {
					pictures[i] = vh.allMultiUrl.get(i);
					// One indicator dot per picture, each with a 4 dp margin on every side
					// converted to pixels.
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

				// Selects the first dot by hand, because the pager opens on item 0 and no
				// page-selected callback fires for that initial page.
				ll_vp_indicator.getChildAt(0).setSelected(true);
				
				vp_ads.setAdapter(new ImagePagerAdapter(context, pictures));
			}

		}
	};
	private boolean isCollction = false;
	/**
	 * Reply codes: 5 marks the voucher as favorited, 6 clears it, and 9 re-reads the cart count.
	 * Any other code is ignored.
	 */
	private Handler collectonHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 5:
				toast("收藏成功");
				isCollction = true;
				tv_right_fav.setSelected(true);
				break;
			case 6:
				toast("已取消收藏");
				isCollction = false;
				tv_right_fav.setSelected(false);
				break;
			case 9:
				Util.getGoodSum(refushSumHandler);
				break;

			default:
				break;
			}

		}
	};
	private Handler refushSumHandler = new Handler() {
		public void handleMessage(Message msg) {
			// String.valueOf turns a null obj into the text "null".
			String num = String.valueOf(msg.obj);
			tv_shopping_car_count.setText(num);
		}
	};

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the auto-advance while the page is hidden; onResume starts it again.
		handler.removeCallbacks(nextPage);
	};

	@Override
	public void clickLeft() {
		super.clickLeft();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_call_phone:
			if (vh == null) break;
			if (vh.mobileNumber != null) {
				TelephomeCall call = new TelephomeCall();
				call.call(context, vh.mobileNumber, vh.tenantId);
			}
			break;
		case R.id.ll_appraise:// 更多评论
			if (vh == null) break;
			Intent intent = new Intent(this, AllCommentsAc.class);
			// "002" is the product type used for vouchers here, in btn_pay and as the
			// collectionType in DelColletion.
			intent.putExtra("productType", "002");
			intent.putExtra("productId", vh.eticketId);
			startActivity(intent);
			break;

		case R.id.tv_right_share:
			ShareModel sharOk = new ShareModel();
			// The share text is fixed and does not depend on the loaded voucher.
			sharOk.setText("分享内容");
			ShareUtil.showShare(true, null, this, sharOk);
			break;
		case R.id.tv_right_fav:
			if (vh == null) break;
			// isCollction changes only when collectonHandler receives a reply, so the icon and the
			// flag follow the server result rather than the tap.
			if (isCollction) {
				DelColletion();
			} else {
				AddCollection();
			}
			break;
		case R.id.btn_pay:// 购买
			if (vh == null) break;
			// Wraps the voucher as a Goods for the order screen, using its cost as the present
			// price and a fixed original cost of "0".
			Goods goods = new Goods();
			goods.productId = vh.eticketId;
			goods.titleMultiUrl = vh.titleMultiUrl;
			goods.presentCost = vh.cost;
			goods.originalCost = "0";
			goods.productName = vh.eticketName;

			intent = new Intent(this, OrderCustomAttAc.class);
			intent.putExtra("product", goods);
			intent.putExtra("productType", "002");
			startActivity(intent);
			break;
		case R.id.rl_appraise:// 更多评论
			if (vh == null) break;
			intent = new Intent(this, AllCommentsAc.class);
			intent.putExtra("productType", "002");
			intent.putExtra("productId", vh.eticketId);
			startActivity(intent);
			break;
		case R.id.btn_addCar:// 添加到购物车
			if (vh == null) break;
			// The shake animation gives feedback right away; the cart badge updates only when code
			// 9 comes back to collectonHandler.
			Animation anims = AnimationUtils.loadAnimation(context,
					R.anim.shake_y);
			fl_shopping_car.startAnimation(anims);
			Util.addTacketToShoppingCar(vh.eticketId, collectonHandler);

			break;
		case R.id.fl_shopping_car:// 购物车
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.shake_y);
			fl_shopping_car.startAnimation(anim);
			Intent intent1 = new Intent(this, MyShoppingCartAc.class);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}

	private void AddCollection() {
		Util.AddCollectionTacket(vh.eticketId, collectonHandler);
	}

	private void DelColletion() {
		// The delete request takes a list, so a single entry is built for the current user with
		// this voucher's id and type "002".
		DelCollectionPost postData = new DelCollectionPost(App.getInstance()
				.getCurrentUser().userId);
		postData.referenceId = vh.eticketId;
		postData.collectionType = "002";
		ArrayList<DelCollectionPost> dataList = new ArrayList<DelCollectionPost>();
		dataList.add(postData);
		Util.DelColletion(dataList, collectonHandler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (count != null) {
			// Runs the countdown's finish step only if handler has created one.
			count.onFinish();
		}
		handler.removeCallbacks(nextPage);

	}
}

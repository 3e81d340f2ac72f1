/*
 * Shows one product's details. onCreate reads the product and its id from the intent, binds the
 * views and listeners, then calls initData, which fetches the details from UShoppingService. The
 * callback stores the result in vh and posts to handler, which fills the texts, favourite state,
 * latest comment and image pager. Clicks open comments, ordering or the cart, call the merchant,
 * share, or toggle the favourite. Favourite and add-to-cart results come back through
 * favOrCodhandler, and the cart count through refushSumHandler. While the screen is resumed, the
 * nextPage runnable advances the pager every 6 seconds on handler.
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

public class GoodsDetailAc extends BaseActivity implements View.OnClickListener {

	static final String TAG = BuyProvinceDetailAc.class.getSimpleName();// 标签名
	private ViewPager vp_ads;// viewpager控件
	private LinearLayout ll_vp_indicator, ll_grab_layout, ll_layout,ll_call_phone,ll_appraise;// 线性布局控件
	private TextView tv_commit_comment, tv_commit_date, tv_shopping_car_count, tv_title, tv_comment,
	tv_number_commit, tv_commit_name, tv_price, tv_price_old;
	private ImageView iv_commit;
	private RelativeLayout rl_appraise;
	TimeCount count;// 计时工具类
	private String productId;// 商品id
	private FrameLayout fl_shopping_car;// 帧布局控件
	private String phone;//电话
	private Button btn_pay,btn_addCar;
	/**
	 * Detail loaded from the server; it is null until the request succeeds, so the call, favourite
	 * and add-to-cart clicks check it before use.
	 */
	private Goods vh;
	private Context context;
	/** 是否收藏 */
	private int isCollected = 0;
	/** 显示商品详情数据的handler */
	private Handler handler = new Handler() {

		// The message content is ignored; everything is read from vh. The same handler also
		// carries the nextPage runnable, so removeCallbacks(nextPage) must target it.
		@Override
		public void handleMessage(Message msg) {
			if (vh != null) {
				tv_title.setText(vh.productName);
				tv_comment.setText(vh.comment);
				setTitleName(vh.productName);
				tv_price.setText(String.format(context.getString(R.string.format_price), vh.presentCost));
				tv_price_old.setText(String.format(context.getString(R.string.format_price), vh.originalCost));
				tv_number_commit.setText("评价详情（" + vh.commentCount + "）");
				// The server sends this flag as a string; parseInt throws NumberFormatException if
				// it is null or not numeric.
				isCollected = Integer.parseInt(vh.isCollected);
				if (isCollected == 0) {
					tv_right_fav.setSelected(false);
				} else {
					tv_right_fav.setSelected(true);
				}
				if (vh.latestComment != null) {
					tv_commit_name.setText(vh.latestComment.userName);
					tv_commit_comment.setText(vh.latestComment.commentContent);
					tv_commit_date.setText(vh.latestComment.createDate);
					ImageLoader.getInstance().displayImage(vh.latestComment.userImg, iv_commit,App.getInstance().getListViewDisplayImageOptions());
				}
			}
			// With no pictures, no adapter is set, and nextPage keeps rescheduling itself until
			// one exists.
			if (vh == null || vh.allMultiUrl == null || vh.allMultiUrl.length == 0) {
				return;
			}
			/** 图片数组 */
			String[] pictures = new String[vh.allMultiUrl.length];
			// One indicator dot is added per picture, so 3 URLs give dots 0 to 2, matching pages 0
			// to 2; onPageSelected relies on this index match.
			for (int i = 0; i < vh.allMultiUrl.length; i++) {
				pictures[i] = vh.allMultiUrl[i];
				/** 创建点线性布局对象 */
				LinearLayout dot = new LinearLayout(context);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				dot.setBackgroundResource(R.drawable.dot_item_with_view_pager);
				// 4dp is converted to pixels and used as the margin on all four sides of each dot.
				int m = UITools.dip2px(4);
				lp.setMargins(m, m, m, m);
				dot.setLayoutParams(lp);
				ll_vp_indicator.addView(dot, lp);
			}
			/** 设置第一个选中状态 */
			ll_vp_indicator.getChildAt(0).setSelected(true);
			vp_ads.setAdapter(new ImagePagerAdapter(context, pictures));

		}
	};
	/** 收藏或加入购物车结果的handler */
	private Handler favOrCodhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 5 and 6 are the add and remove favourite results. 9 follows adding to the cart and
			// triggers a new cart-count request, whose answer goes to refushSumHandler.
			switch (msg.what) {
			case 5:// 收藏
				tv_right_fav.setSelected(true);
				isCollected = 1;
				break;
			case 6:// 取消收藏
				tv_right_fav.setSelected(false);
				isCollected = 0;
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
		@Override
		public void handleMessage(Message msg) {
			// String.valueOf turns a null obj into the text "null" rather than throwing.
			String num = String.valueOf(msg.obj);
			tv_shopping_car_count.setText(num + "");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_goods_detail);
		this.rl_top.setBackgroundResource(R.color.u_gou_topcolor);
		this.setTitleName("LADUREE");
		context = this;
		this.showRightLinear(R.drawable.share, R.drawable.icon_fav_selector);
		this.tv_right_share.setOnClickListener(this);
		this.tv_right_fav.setOnClickListener(this);
		// goods from the intent is used by the comment and pay clicks, while vh from the server is
		// used by the call, favourite and cart clicks.
		goods = (Goods) getIntent().getSerializableExtra("product");
		Log.i(TAG, "订购省详情...");
		productId = getIntent().getStringExtra("productId");
		tv_price = findTextViewById(R.id.tv_price);
		tv_price_old = findTextViewById(R.id.tv_price_old);
		tv_title = findTextViewById(R.id.tv_title);
		tv_comment = findTextViewById(R.id.tv_comment);
		tv_number_commit = findTextViewById(R.id.tv_number_commit);
		iv_commit = findImageViewById(R.id.iv_commit);
		tv_commit_name = findTextViewById(R.id.tv_commit_name);
		tv_commit_comment = findTextViewById(R.id.tv_commit_comment);
		tv_commit_date = findTextViewById(R.id.tv_commit_date);
		tv_shopping_car_count = findTextViewById(R.id.tv_shopping_car_count);
		ll_layout = findLinearLayoutById(R.id.ll_layout);
		this.btn_pay = (Button) findViewById(R.id.btn_pay);
		this.btn_addCar = (Button) findViewById(R.id.btn_addCar);
		vp_ads = (ViewPager) findViewById(R.id.vp_ads);
		ll_vp_indicator = findLinearLayoutById(R.id.ll_vp_indicator);
		ll_grab_layout = findLinearLayoutById(R.id.ll_grab_layout);
		rl_appraise = findRelativeLayoutById(R.id.rl_appraise);
		fl_shopping_car = (FrameLayout) findViewById(R.id.fl_shopping_car);
		ll_appraise = findLinearLayoutById(R.id.ll_appraise);
		ll_call_phone=findLinearLayoutById(R.id.ll_call_phone);
		this.ll_appraise.setOnClickListener(this);
		fl_shopping_car.setOnClickListener(this);
		rl_appraise.setOnClickListener(this);
		btn_pay.setOnClickListener(this);
		ll_call_phone.setOnClickListener(this);
		this.btn_addCar.setOnClickListener(this);
		vp_ads.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int pos) {
				// Only the dot whose index equals the selected page is marked selected; this
				// assumes there are as many dots as adapter pages.
				for (int i = 0; i < vp_ads.getAdapter().getCount(); i++) {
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
	 * The request carries the product id from the intent and the current user's id. The progress
	 * dialog is hidden on both error and success.
	 */
	public void initData() {
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("productId", productId);
		map.put("userId", App.getInstance().getCurrentUser().userId);
		UShoppingService.getInstance().getGoodsDetial(map, new ServiceCallback<CommonResult<Goods>>() {
			@Override
			public void error(String msg) {
				hideProgressDialog();
				toast(msg + "jsh");
			}

			@Override
			public void done(int what, CommonResult<Goods> obj) {
				hideProgressDialog();
				// Sending through handler runs the view updates on the thread that created it, the
				// UI thread on which the activity was constructed.
				vh = obj.data;
				Message msg = new Message();
				handler.sendMessage(msg);
				vh = obj.data;
			}
		});
	}

	@Override
	public void clickLeft() {
		super.clickLeft();
		finish();
	}
	private Goods goods;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_call_phone:
			if (vh == null) break;
			// If the merchant has no phone number, the click does nothing.
			if(this.vh.merchantInfo.phoneNumber!=null){
				TelephomeCall call = new TelephomeCall();
				call.call(context, vh.merchantInfo.phoneNumber,vh.merchantInfo.merchantId);
			}
			break;
		case R.id.ll_appraise:// 点击评论
			Intent intent = new Intent(this, AllCommentsAc.class);
			intent.putExtra("productType", COLLECTION_TYPE);
			intent.putExtra("productId", goods.productId);
			Log.i(TAG, "111productId=="+goods.productId);
			startActivity(intent);
			break;
		case R.id.tv_right_share:// 分享
			ShareModel sharOk = new ShareModel();
			sharOk.setText("分享内容");
			ShareUtil.showShare(true, null, this, sharOk);
			break;
		case R.id.tv_right_fav:// 收藏
			if (vh == null) break;
			// The click only sends the request; the icon and isCollected change when
			// favOrCodhandler receives message 5 or 6.
			if (isCollected == 0) {
				favMethod();
			} else {
				unFavMethod();
			}
			break;
		case R.id.btn_pay:// 支付
			Intent intentbutn = new Intent(this,OrderCustomAttAc.class);
			intentbutn.putExtra("product", goods);
			intentbutn.putExtra("productType", COLLECTION_TYPE);
			startActivity(intentbutn);
			break;
		case R.id.rl_appraise:// 评论
			Intent intent2 = new Intent(this, AllCommentsAc.class);
			intent2.putExtra("productType", COLLECTION_TYPE);
			intent2.putExtra("productId", goods.productId);
			Log.i(TAG, "222productId=="+goods.productId);
			startActivity(intent2);
			break;
		case R.id.btn_addCar:// 加入购物车
			if (vh == null) break;
			// The cart icon shakes as feedback before the add request is sent.
			Animation anims = AnimationUtils.loadAnimation(context, R.anim.shake_y);
			fl_shopping_car.startAnimation(anims);
			Util.addToShoppingCar(vh.productId, favOrCodhandler);
			break;
		case R.id.fl_shopping_car:
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.shake_y);
			fl_shopping_car.startAnimation(anim);
			Intent intent3 = new Intent(this, MyShoppingCartAc.class);
			startActivity(intent3);
			break;
		}
	}
	/**
	 * Sent as productType when opening the comments or order screens, and as collectionType when
	 * removing a favourite.
	 */
	static final String COLLECTION_TYPE = "001";
	private void favMethod() {
		Util.AddCollection(vh.productId, favOrCodhandler);
	}

	/**
	 * Builds a one-item removal list holding the current user, this product's id and the
	 * collection type.
	 */
	private void unFavMethod() {
		ArrayList<DelCollectionPost> delList = new ArrayList<DelCollectionPost>();
		DelCollectionPost post = new DelCollectionPost(App.getInstance().getCurrentUser().userId);
		post.referenceId = vh.productId;
		post.collectionType = COLLECTION_TYPE;
		delList.add(post);
		Util.DelColletion(delList, favOrCodhandler);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Util.getGoodSum(refushSumHandler);
		// Removing first keeps only one nextPage pending, so resuming several times does not stack
		// timers.
		handler.removeCallbacks(nextPage);
		handler.postDelayed(nextPage, 6000);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Auto-scroll stops while the screen is hidden; onResume restarts it.
		handler.removeCallbacks(nextPage);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(nextPage);
	}

	private Runnable nextPage = new Runnable() {
		@Override
		public void run() {
			// 图片尚未加载时稍后再试
			if (vp_ads.getAdapter() == null || vp_ads.getAdapter().getCount() == 0) {
				handler.postDelayed(nextPage, 6000);
				return;
			}
			int curpos = vp_ads.getCurrentItem();
			curpos++;
			// Wraps to the first page, so with 3 pages, item 2 becomes 3, which equals the count,
			// and resets to 0.
			if (curpos == vp_ads.getAdapter().getCount()) {
				curpos = 0;
			}
			vp_ads.setCurrentItem(curpos, true);
			// The runnable reschedules itself, which keeps the 6-second cycle going until it is
			// removed.
			handler.postDelayed(nextPage, 6000);
		}
	};
}

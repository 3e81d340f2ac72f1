/*
 * Builds the community shopping home screen from two requests to UShoppingService: an activity
 * list shown as a swiping image banner with indicator dots, and a hot product list shown as up to
 * four products in a grid. Each callback sets its own loaded flag, success or error, and the
 * progress dialog from onCreate closes only once both flags are set, whichever arrives first.
 * Shaking the device vibrates it and sends a message to the handler, which picks a new set of four
 * hot products. A bottom menu opens and closes by scrolling a ScrollLinearLayout, and its buttons
 * close it before starting their screen 400 ms later. onResume registers the accelerometer
 * listener and restarts the six-second banner chain; onPause removes the listener and onStop stops
 * the chain.
 */
package com.bm.leju.activity.ushopping;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bm.leju.R;
import com.bm.leju.activity.BaseActivity;
import com.bm.leju.adapter.ImagePagerAdapter;
import com.bm.leju.adapter.ushopping.UMainAdapter;
import com.bm.leju.entity.Goods;
import com.bm.leju.entity.res.CommonListResult;
import com.bm.leju.helper.ObjectRunnable;
import com.bm.leju.helper.UITools;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.service.UShoppingService;
import com.bm.leju.widget.FuGridView;
import com.bm.leju.widget.ScrollLinearLayout;

import java.util.ArrayList;
import java.util.Random;

/***
 * 社区U购首页
 */
public class UShoppingMainAc extends BaseActivity implements View.OnClickListener {

	private final static String TAG = "UShoppingMainAc";
	/**
	 * Message code that the sensor listener sends and the handler matches to run showFourHot.
	 */
	private final static int SENSOR_SHAKE = 10;
	private Context context;
	private LinearLayout ll_vp_indicator, rl_bottomBtn, ll_search;
	private LinearLayout ll_changyouBtn, ll_dinggouBtn, ll_qiangbaoBtn, ll_tejiaBtn, ll_jianBtn;
	private ImageView iv_arrow_up;
	private UMainAdapter uAdapter; // 四销爆推荐适配器
	private FuGridView fgv_gridview;
	private ScrollLinearLayout scrlView;
	private ViewPager vp_ads;
	private SensorManager sensorManager;
	private Vibrator vibrator;
	/**
	 * Both lists are replaced by the service results; showFourHot and initGallery treat a null or
	 * empty list as nothing to show.
	 */
	private ArrayList<Goods> activityProducts = new ArrayList<Goods>();
	private ArrayList<Goods> hotProducts = new ArrayList<Goods>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_ushopping);
		context = this;
		rl_top.setBackgroundResource(R.color.u_gou_topcolor);
		this.setTitleName("社区U购");
		this.setRightImg(R.drawable.u_yaoyiyao);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		initView();
		showProgressDialog();
		// Both requests are started before either answers, so the callbacks may run in either
		// order; checkProgress makes the order irrelevant.
		UShoppingService.getInstance().getActivityList(new ServiceCallback<CommonListResult<Goods>>() {

			@Override
			public void error(String msg) {
				toast(msg);

				// An error still counts as loaded, otherwise the dialog would stay up forever when
				// one request fails.
				activityLoaded = true;
				checkProgress();
			}

			@Override
			public void done(int what, CommonListResult<Goods> obj) {
				activityProducts = obj.data;
				initGallery();
				activityLoaded = true;
				checkProgress();
			}
		});
		UShoppingService.getInstance().getHotProductList(new ServiceCallback<CommonListResult<Goods>>() {

			@Override
			public void error(String msg) {
				toast(msg);
				hotLoaded = true;
				checkProgress();
			}

			@Override
			public void done(int what, final CommonListResult<Goods> obj) {
				Log.i(TAG, "摇一摇数据: " + obj.data.size());
				hotProducts = obj.data;
				showFourHot();
				hotLoaded = true;
				checkProgress();
			}
		});
		dialogToast("摇一摇，有惊喜!");
	}

	/**
	 * Set only in the two pairs of service callbacks; neither is ever reset.
	 */
	boolean activityLoaded = false, hotLoaded = false;

	private void checkProgress() {
		if (activityLoaded && hotLoaded) {
			this.hideProgressDialog();
		}
	}

	private void showFourHot() {
		if (hotProducts == null || hotProducts.size() == 0) {
			return;
		}
		// Final and captured by the click listener, so a grid position maps to this displayed
		// subset, not to hotProducts.
		final ArrayList<Goods> goods = new ArrayList<Goods>();
		// With more than four products, four distinct indices are drawn, redrawing any repeat;
		// e.g. with size 6 and draws 3, 3, 5, 0, the second 3 is redrawn. The redraw loop ends
		// because at least five indices exist. With four or fewer, all are shown in list order.
		if (hotProducts.size() > 4) {
			// 随机挑选四个不重复的商品
			Random random = new Random(System.currentTimeMillis());
			ArrayList<Integer> generated = new ArrayList<Integer>();
			for (int i = 0; i < 4; i++) {
				int gid = random.nextInt(hotProducts.size());
				while (generated.contains(gid)) {
					gid = random.nextInt(hotProducts.size());
				}
				generated.add(gid);
				goods.add(hotProducts.get(gid));
			}
		} else {
			goods.addAll(hotProducts);
		}
		// A new adapter on every call, so each shake replaces the whole grid.
		uAdapter = new UMainAdapter(goods, context);
		fgv_gridview.setAdapter(uAdapter);
		// 设置点击四销爆
		fgv_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				goTogoodsDetail(goods.get(arg2));
			}
		});
	}

	private void initGallery() {
		final ArrayList<Goods> goods = activityProducts;
		if (goods == null || goods.size() == 0) {
			return;
		}
		Log.i(TAG, "首页活动列表数量：" + goods.size());
		// One picture URL and one dot per activity, in list order, so page i, dot i and activity i
		// correspond.
		String[] pictures = new String[goods.size()];
		for (int i = 0; i < goods.size(); i++) {
			pictures[i] = goods.get(i).titleMultiUrl;
			LinearLayout dot = new LinearLayout(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			dot.setBackgroundResource(R.drawable.dot_item_with_view_pager);
			int m = UITools.dip2px(4);
			lp.setMargins(m, m, m, m);
			dot.setLayoutParams(lp);
			ll_vp_indicator.addView(dot, lp);
		}
		// Marks the first dot to match page 0, which the pager shows first.
		ll_vp_indicator.getChildAt(0).setSelected(true);
		ImagePagerAdapter adapter = new ImagePagerAdapter(this, pictures);
		adapter.setOnItemClickListener(new ImagePagerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(ImageView view, int position) {
				// The position indexes activityProducts in the same order as the pictures array.
				goTogoodsDetail(activityProducts.get(position));
			}
		});
		vp_ads.setAdapter(adapter);
		vp_ads.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int pos) {
				// Selects only the dot for the new page and clears the rest; this needs as many
				// dots as pages.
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
	}

	@Override
	public void clickLeft() {
		super.clickLeft();
		finish();
	}

	@Override
	public void clickRight() {
		super.clickRight();
	}

	/**
	 * Business type "001" or "002" opens GoodsDetailAc and "003" opens
	 * BuyProvinceDetailAc. Any other code opens nothing.
	 */
	private void goTogoodsDetail(Goods goods) {
		if (goods.businessType.equals("001")) {
			// 抢爆
			Intent intent = new Intent(context, GoodsDetailAc.class);
			intent.putExtra("productId", goods.productId);
			intent.putExtra("product", goods);
			intent.putExtra("productType", goods.businessType);
			context.startActivity(intent);
		} else if (goods.businessType.equals("002")) {
			Intent intent = new Intent(context, GoodsDetailAc.class);
			intent.putExtra("productId", goods.productId);
			intent.putExtra("product", goods);
			intent.putExtra("productType", goods.businessType);
			context.startActivity(intent);
		} else if (goods.businessType.equals("003")) {

			// Uses the activity's own startActivity; context is this activity, so the effect
			// matches the other branches.
			Intent intent = new Intent();
			intent.setClass(context,
					BuyProvinceDetailAc.class);
			intent.putExtra("productId", goods.productId);
			intent.putExtra("product", goods);
			intent.putExtra("productType", goods.businessType);
			startActivity(intent);

		}
	}

	private void initView() {
		tv_right.setOnClickListener(this);
		vp_ads = (ViewPager) findViewById(R.id.vp_ads);
		ll_vp_indicator = findLinearLayoutById(R.id.ll_vp_indicator);
		fgv_gridview = (FuGridView) findViewById(R.id.fgv_gridview);
		rl_bottomBtn = (LinearLayout) findViewById(R.id.rl_bottomBtn);
		ll_changyouBtn = (LinearLayout) findViewById(R.id.ll_changyouBtn);
		ll_dinggouBtn = (LinearLayout) findViewById(R.id.ll_dinggouBtn);
		ll_qiangbaoBtn = (LinearLayout) findViewById(R.id.ll_qiangbaoBtn);
		ll_tejiaBtn = (LinearLayout) findViewById(R.id.ll_tejiaBtn);
		ll_jianBtn = (LinearLayout) findViewById(R.id.ll_jianBtn);
		ll_search = findLinearLayoutById(R.id.ll_search);
		scrlView = (ScrollLinearLayout) findViewById(R.id.scrlView);
		iv_arrow_up = findImageViewById(R.id.iv_arrow_up);
		ll_search.setOnClickListener(this);
		ll_changyouBtn.setOnClickListener(this);
		ll_qiangbaoBtn.setOnClickListener(this);
		ll_tejiaBtn.setOnClickListener(this);
		ll_dinggouBtn.setOnClickListener(this);
		ll_jianBtn.setOnClickListener(this);
		rl_bottomBtn.setOnClickListener(this);
		// Posted so it runs after layout, when measured heights are known; duration 0 jumps
		// straight to the closed position that closeMenu animates to. E.g. container 800 px and
		// bar 100 px give y = 100 - 800 = -700.
		scrlView.post(new Runnable() {
			@Override
			public void run() {
				scrlView.smoothScrollTo(0, -scrlView.getMeasuredHeight() + rl_bottomBtn.getMeasuredHeight(), 0);
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the banner chain while the screen is hidden; onResume starts it again.
		handler.removeCallbacks(nextPage);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(nextPage);
	}

	/**
	 * Each run reposts itself after 6000 ms, so the chain continues until removeCallbacks. It
	 * wraps from the last page to the first, e.g. with 3 pages 2 becomes 3, then 0. With no
	 * adapter set, it does not repost until the next onResume.
	 */
	private Runnable nextPage = new Runnable() {
		@Override
		public void run() {
			if (vp_ads.getAdapter() != null) {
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
		}
	};

	// 摇一摇
	private SensorEventListener sensorEventListener = new SensorEventListener() {

		@Override
		public void onSensorChanged(SensorEvent event) {
			float[] values = event.values;
			float x = values[0];
			float y = values[1];
			float z = values[2];
			// Accelerometer values are in m/s², so gravity alone (about 9.8) on one axis stays
			// below 16 and only a sharp movement triggers.
			int medumValue = 16;
			if (Math.abs(x) > medumValue || Math.abs(y) > medumValue || Math.abs(z) > medumValue) {
				vibrator.vibrate(500);
				Message msg = new Message();
				msg.what = SENSOR_SHAKE;
				// Sent through the handler so showFourHot runs on the handler's thread. Several
				// readings from one shake can each trigger a new pick.
				handler.sendMessage(msg);
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			dialogToast("摇一摇，有惊喜!");
			break;
		case R.id.ll_search: // 搜索
			Intent intent = new Intent(this, SeachProductsAc.class);
			startActivity(intent);
			break;
		case R.id.rl_bottomBtn:// 底部 开启菜单页事件

			// Scroll y 0 is the open position set by openMenu, so tapping the bar toggles between
			// open and closed.
			if (scrlView.getScrollY() == 0) {
				closeMenu();
			} else {
				openMenu();
			}
			break; // 底部：常用优惠按钮
		case R.id.ll_changyouBtn:
			closeMenu();
			Intent intent1 = new Intent(this, OftenDiscountAc.class);
			// The 400 ms delay lets the 600 ms close animation run before the next screen starts;
			// ObjectRunnable carries the intent in obj.
			new Handler().postDelayed(new ObjectRunnable(intent1) {
				@Override
				public void run() {
					startActivity((Intent) obj);
				}
			}, 400);
			break;
		// 底部：四大惊喜按钮
		case R.id.ll_qiangbaoBtn:
			closeMenu();
			Intent intent2 = new Intent(this, GrabExplosionAc.class);
			new Handler().postDelayed(new ObjectRunnable(intent2) {
				@Override
				public void run() {
					startActivity((Intent) obj);
				}
			}, 400);
			break; // 底部：专题惊喜按钮
		case R.id.ll_tejiaBtn:
			closeMenu();
			Intent intent3 = new Intent(this, SpecialTicketAc.class);
			new Handler().postDelayed(new ObjectRunnable(intent3) {
				@Override
				public void run() {
					startActivity((Intent) obj);
				}
			}, 400);
			break;// 底部：顶购省惊喜按钮
		case R.id.ll_dinggouBtn:
			closeMenu();
			Intent intent4 = new Intent(this, BuyProvinceAc.class);
			new Handler().postDelayed(new ObjectRunnable(intent4) {
				@Override
				public void run() {
					startActivity((Intent) obj);
				}
			}, 400);
			break; // 底部：拣便宜惊喜按钮
		case R.id.ll_jianBtn:
			closeMenu();
			Intent intent5 = new Intent(this, PickUpCheapAc.class);
			new Handler().postDelayed(new ObjectRunnable(intent5) {
				@Override
				public void run() {
					startActivity((Intent) obj);
				}
			}, 400);
			break;

		}
	}

	public void closeMenu() {
		// Same negative target as the initial scroll in initView, animated over 600 ms.
		scrlView.smoothScrollTo(0, -scrlView.getMeasuredHeight() + rl_bottomBtn.getMeasuredHeight(), 600);
		// Replaces any earlier listener; the up arrow reappears only when the close scroll ends,
		// while openMenu hides it before scrolling.
		scrlView.setOnScrollFinishedListener(new ScrollLinearLayout.OnScrollFinishedListener() {
			@Override
			public void onScrollFinished(ViewGroup scrollView) {
				iv_arrow_up.setVisibility(View.VISIBLE);
			}
		});
	}

	public void openMenu() {
		iv_arrow_up.setVisibility(View.GONE);
		scrlView.smoothScrollTo(0, 0, 600);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (sensorManager != null) {
			sensorManager.registerListener(sensorEventListener,
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
		}
		// Removing first keeps repeated resumes from running two chains at once, which would
		// advance pages twice as often.
		handler.removeCallbacks(nextPage);
		handler.postDelayed(nextPage, 6000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (sensorManager != null) {
			// The sensor stops on pause, but the banner chain keeps running until onStop.
			sensorManager.unregisterListener(sensorEventListener);
		}
	}

	/**
	 * Created with the activity on the main thread, so handleMessage and the posted nextPage run
	 * there and may touch views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 摇一摇回调
			case SENSOR_SHAKE:
				showFourHot();
				break;
			}
		}

	};

	@Override
	public void onBackPressed() {
		// Back first closes an open menu; only a back press with the menu closed leaves the
		// screen.
		if (scrlView.getScrollY() == 0) {
			closeMenu();
		} else {
			super.onBackPressed();
		}
	}
}

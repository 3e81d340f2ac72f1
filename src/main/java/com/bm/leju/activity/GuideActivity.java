/*
 * Shows the intro pages before login. onCreate builds one full-screen TextView per TEXTS entry,
 * coloured by the matching COLORS entry, and feeds these prebuilt views to a ViewPager through an
 * inline adapter. A page listener shows the enter button on the last page and hides it on the
 * others. Tapping the button opens LoginAc and closes this screen. COLORS needs at least as many
 * entries as TEXTS.
 */
package com.bm.leju.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bm.leju.R;

/**
 * 引导页: 几页介绍, 最后一页点"立即体验"进入登录界面
 */
public class GuideActivity extends Activity implements View.OnClickListener {
	/** 每页的文字和底色 */
	private static final String[] TEXTS = { "物业服务, 报修投诉随手办", "便民生活, 周边商家一找就到", "社区U购, 优惠好货送到家" };
	private static final int[] COLORS = { 0xFF5A8FD0, 0xFF4CAF7A, 0xFFF08519 };

	private ViewPager vp_guide;
	private Button btn_dian;
	/**
	 * Sized from TEXTS, so adding a text adds a page.
	 */
	private View[] pages = new View[TEXTS.length];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_guid);
		vp_guide = (ViewPager) findViewById(R.id.vp_guide);
		btn_dian = (Button) findViewById(R.id.btn_dian);
		btn_dian.setOnClickListener(this);

		for (int i = 0; i < pages.length; i++) {
			TextView tv = new TextView(this);
			tv.setText(TEXTS[i]);
			tv.setTextSize(22);
			tv.setTextColor(0xFFFFFFFF);
			tv.setGravity(Gravity.CENTER);
			tv.setBackgroundColor(COLORS[i]);
			pages[i] = tv;
		}
		vp_guide.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The same view objects are reused. destroyItem removes each one from the
				// container before it is added again, since a view can have only one parent.
				container.addView(pages[position]);
				return pages[position];
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(pages[position]);
			}
		});
		vp_guide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// 只有最后一页显示进入按钮
				btn_dian.setVisibility(position == pages.length - 1 ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_dian:
			startActivity(new Intent(this, LoginAc.class));
			// Finished so that Back from the login screen does not return to the guide.
			finish();
			break;
		}
	}
}

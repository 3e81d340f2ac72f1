/*
 * Full-screen image viewer. The "images" extra must be a String[] and feeds an ImagePagerAdapter;
 * "position" (default 0) picks the first page shown.
 */
package com.bm.leju.activity.wuye;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.bm.leju.R;
import com.bm.leju.adapter.ImagePagerAdapter;

/**
 * 查看大图: extras "images" 图片地址数组(String[]), "position" 先显示的一张
 */
public class ImageViewActivity extends Activity {
	private ViewPager vp_viewpager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_common_image_view);
		String[] images = (String[]) getIntent().getSerializableExtra("images");
		int position = getIntent().getIntExtra("position", 0);
		vp_viewpager = (ViewPager) findViewById(R.id.vp_viewpager);
		vp_viewpager.setAdapter(new ImagePagerAdapter(this, images));
		// Called after setAdapter, since the pager has no pages to move to before that.
		vp_viewpager.setCurrentItem(position);
	}
}

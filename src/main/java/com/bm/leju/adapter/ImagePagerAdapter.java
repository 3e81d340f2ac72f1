/*
 * Pages a fixed array of image URLs. Each instantiateItem call inflates a fresh scroll_tourse_adv
 * ImageView, starts loading its URL, adds it to the container and returns it as the page key.
 * isViewFromObject compares against that key and destroyItem removes it. An optional listener
 * receives the tapped view and its page index.
 */
package com.bm.leju.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bm.leju.R;
import com.bm.leju.app.App;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 轮播图片adapter: 每页一张网络图片, 页数等于图片数(不循环)
 */
public class ImagePagerAdapter extends PagerAdapter {
	private Context context;
	private String[] pictures;
	private OnItemClickListener listener;

	public interface OnItemClickListener {
		void onItemClick(ImageView view, int position);
	}

	public ImagePagerAdapter(Context context, String[] pictures) {
		this.context = context;
		this.pictures = pictures;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// The page count equals the array length, so an empty array shows no pages.
		return pictures.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final ImageView iv = (ImageView) LayoutInflater.from(context).inflate(R.layout.scroll_tourse_adv, null);
		ImageLoader.getInstance().displayImage(pictures[position], iv, App.getInstance().getListViewDisplayImageOptions());
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at tap time, so one set after the pages exist still
				// receives clicks; with none set, taps do nothing.
				if (listener != null) {
					listener.onItemClick(iv, position);
				}
			}
		});
		container.addView(iv);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

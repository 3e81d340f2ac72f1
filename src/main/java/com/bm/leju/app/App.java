/*
 * Application object that exposes itself as a static singleton and holds app-wide state. That
 * state is the logged-in user, restored from SharedPreferences at startup and written back on
 * every change, and one shared image display options object, which is also ImageLoader's default.
 * onCreate must set instance before anything calls getInstance, the static toast helpers or the
 * preferences helper, since all of them use it.
 */
package com.bm.leju.app;

import android.app.Application;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.bm.leju.R;
import com.bm.leju.entity.User;
import com.bm.leju.helper.SharedPreferencesHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.SimpleDateFormat;
import java.util.Date;

public class App extends Application {

	/** 当前用户在 SharedPreferences 中的键 (退出登录时删除) */
	private static final String KEY_USER = "user";

	private static App instance;

	/** 当前登录的用户, 未登录为 null */
	private User user;

	private DisplayImageOptions listViewDisplayImageOptions;

	public static App getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the next line, because SharedPreferencesHelper reaches the preferences
		// through getInstance.
		instance = this;
		// 上次登录的用户, 重新打开应用时仍然有效
		user = SharedPreferencesHelper.getJSON(KEY_USER, User.class);
		// ImageLoader has to be initialised before any adapter calls displayImage.
		initImageLoader();
	}

	private void initImageLoader() {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.defaultDisplayImageOptions(getListViewDisplayImageOptions())
				.build();
		ImageLoader.getInstance().init(config);
	}

	public User getCurrentUser() {
		return user;
	}

	/**
	 * 保存当前用户; null 表示退出登录
	 */
	public void setUser(User user) {
		this.user = user;
		// Passing null removes the stored key, so the next start restores no user.
		SharedPreferencesHelper.saveJSON(KEY_USER, user);
	}

	/**
	 * 列表等处显示网络图片的公共设置: 内存和磁盘缓存, 加载中/无地址/失败时显示 image_loading
	 */
	public DisplayImageOptions getListViewDisplayImageOptions() {
		// Built lazily once. initImageLoader also calls this, so the same object is both
		// ImageLoader's default and the list options.
		if (listViewDisplayImageOptions == null) {
			listViewDisplayImageOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.image_loading)
					.showImageForEmptyUri(R.drawable.image_loading)
					.showImageOnFail(R.drawable.image_loading)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}
		return listViewDisplayImageOptions;
	}

	/** 日期格式 2014.07.08 */
	public String formatDateyyyyMMdd(Date date) {
		return new SimpleDateFormat("yyyy.MM.dd").format(date);
	}

	public static void toast(String msg) {
		// Uses the application instance as its context, so it needs no Activity but works only
		// after onCreate has run.
		Toast.makeText(instance, msg, Toast.LENGTH_LONG).show();
	}

	public static void toastShort(String msg) {
		Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
	}
}

/*
 * Static access to the private leju preferences file, storing objects as JSON through Gson and
 * ints with a -1 default. Every call goes through App.getInstance, so it works only after
 * App.onCreate has set it.
 */
package com.bm.leju.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.bm.leju.app.App;
import com.google.gson.Gson;

/**
 * 应用的 SharedPreferences (文件 leju), 对象以 JSON 保存
 */
public class SharedPreferencesHelper {

	private static final String PREFS_NAME = "leju";

	private static SharedPreferences getPreferences() {
		return App.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 读出 JSON 保存的对象, 没有时返回 null
	 */
	public static <T> T getJSON(String key, Class<T> clazz) {
		String json = getPreferences().getString(key, null);
		if (json == null) {
			return null;
		}
		// Gson builds a new instance of clazz from the saved JSON, not the object that was saved.
		return new Gson().fromJson(json, clazz);
	}

	/**
	 * 以 JSON 保存对象; value 为 null 时删除
	 */
	public static void saveJSON(String key, Object value) {
		if (value == null) {
			// commit writes synchronously, so the change is stored when this returns.
			getPreferences().edit().remove(key).commit();
		} else {
			getPreferences().edit().putString(key, new Gson().toJson(value)).commit();
		}
	}

	/** 没有保存过时返回 -1 */
	public static int getInt(String key) {
		return getPreferences().getInt(key, -1);
	}

	public static void saveInt(String key, int value) {
		getPreferences().edit().putInt(key, value).commit();
	}
}

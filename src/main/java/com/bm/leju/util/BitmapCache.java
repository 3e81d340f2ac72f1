/*
 * Process-wide LRU cache of bitmaps keyed by string, sized in kilobytes so it uses at most an
 * eighth of the VM's maximum heap.
 */
package com.bm.leju.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 内存中的图片缓存 (最多占可用内存的 1/8)
 */
public class BitmapCache {

	/**
	 * The capacity and sizeOf must use the same unit, KB: a 256 MB heap gives 262144 / 8 = 32768
	 * KB of cache.
	 */
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getByteCount() / 1024;
		}
	};

	public static Bitmap getBitmapFromCache(String key) {
		return cache.get(key);
	}

	public static void addBitmapToCache(String key, Bitmap bitmap) {
		cache.put(key, bitmap);
	}
}

// SKELETON
package com.bm.leju.util;
public class BitmapCache {
    public static android.graphics.Bitmap getBitmapFromCache(String key) { return null; }
    public static void addBitmapToCache(String key, android.graphics.Bitmap bm) {}
}

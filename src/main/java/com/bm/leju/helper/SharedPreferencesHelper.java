// SKELETON
package com.bm.leju.helper;
public class SharedPreferencesHelper {
    public static <T> T getJSON(String key, Class<T> c) { return null; }
    public static void saveJSON(String key, Object o) {}
    public static int getInt(String key) { return -1; }
    public static void saveInt(String key, int v) {}
}

// SKELETON
package com.bm.leju.helper;
public class Tools {
    public static boolean isConnection(android.content.Context ctx) { return true; }
    public static String getVersionName(android.content.Context ctx) { return null; }
}

// SKELETON
package com.hxcr.umspay.util;
public class Utils {
    public static void setPackageName(String s) {}
    public static String getPayResult() { return null; }
    public static void initPayResult() {}
}

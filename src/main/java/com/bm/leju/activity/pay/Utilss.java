// SKELETON
package com.bm.leju.activity.pay;
public class Utilss {
    public static android.app.Activity activity;
    public static HttpTask getHttpTask(String url, String postData) { return null; }
    public static void showProgressDialog() {}
    public static void closeProgressDialog() {}
}

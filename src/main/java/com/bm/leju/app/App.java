// SKELETON
package com.bm.leju.app;
public class App extends android.app.Application {
    public static App getInstance() { return null; }
    public com.bm.leju.entity.User getUser_2() { return null; }
    public void setUser(com.bm.leju.entity.User u) {}
    public com.nostra13.universalimageloader.core.DisplayImageOptions getListViewDisplayImageOptions() { return null; }
    public String formatDateyyyyMMdd(java.util.Date d) { return null; }
    public static void toast(String s) {}
    public static void toastShort(String s) {}
}

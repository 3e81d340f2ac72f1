// SKELETON
package com.bm.leju.helper;
public class BDLocationHelper {
    public static class LocationInfo { public String city; public double lat; public double lng; }
    public interface MyLocationListener { void success(com.baidu.location.BDLocation location); }
    public static void locate(android.content.Context c, MyLocationListener l) {}
    public static LocationInfo getCacheLocation() { return null; }
}

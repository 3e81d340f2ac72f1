// SKELETON
package cn.sharesdk.framework;
public class ShareSDK {
    public static void initSDK(android.content.Context c) {}
    public static void stopSDK(android.content.Context c) {}
}

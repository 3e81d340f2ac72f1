// SKELETON
package com.bm.leju.share;
public class ShareUtil {
    public static void showShare(boolean silent, String platform, android.content.Context ctx, ShareModel model) {}
}

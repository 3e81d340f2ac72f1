// SKELETON
package com.bm.leju.util;
public class PostAttachUtils {
    public static void picture(android.app.Activity act, long pathIdx) {}
    public static void audio(android.app.Activity act) {}
    public static void video(android.app.Activity act) {}
}

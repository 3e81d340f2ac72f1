// SKELETON
package com.bm.leju.helper;
public class UITools {
    public static int dip2px(float dp) { return 0; }
}

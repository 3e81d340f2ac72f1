// SKELETON
package com.bm.leju.helper;
public class ImageTool {
    public static android.graphics.Bitmap BoxBlurFilter(android.graphics.Bitmap src) { return null; }
}

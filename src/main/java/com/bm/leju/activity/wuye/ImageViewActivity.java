// SKELETON
package com.bm.leju.activity.wuye;
// extras "images" (String[] via putSerializable), "position" (int)
public class ImageViewActivity extends android.app.Activity {}

// SKELETON
package com.bm.leju.activity;
public class GuideActivity extends android.app.Activity {}

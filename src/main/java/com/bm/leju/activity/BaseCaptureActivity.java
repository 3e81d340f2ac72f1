// SKELETON
package com.bm.leju.activity;
public abstract class BaseCaptureActivity extends BaseActivity {
    protected void takePhoto() {}
    protected void pickPhoto() {}
    protected abstract void onPhotoTaked(String photoPath);
}

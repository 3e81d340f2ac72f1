// SKELETON
package com.bm.leju.activity;
import android.widget.RelativeLayout;
public class BaseFragmentActivity extends android.support.v4.app.FragmentActivity {
    protected RelativeLayout rl_top;
    protected void contentView(int layoutResId) {}
    public void setTitleName(String title) {}
    public void clickLeft() {}
}

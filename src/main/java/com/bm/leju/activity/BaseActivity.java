// SKELETON
package com.bm.leju.activity;
import android.app.Activity;
import android.widget.*;
public class BaseActivity extends Activity {
    // title bar of R.layout.ac_base (bound in onCreate); internal-only: ib_right, tv_center (title), ll_right, tv_right_share_left, ll_content
    protected RelativeLayout rl_top;
    protected ImageButton ib_left;
    protected TextView tv_right, tv_right_share, tv_right_fav;
    protected String shareText;
    protected void contentView(int layoutResId) {}
    public void setTitleName(String title) {}
    public void setRightName(String text) {}
    public void setRightImg(int drawableRes) {}
    public void setIbRightImg(int drawableRes) {}
    public void showRightLinear(int shareRes) {}
    public void showRightLinear(int shareRes, int favRes) {}
    public void clickLeft() {}
    public void clickRight() {}
    public void ibClickRight() {}
    public TextView findTextViewById(int id) { return null; }
    public EditText findEditTextById(int id) { return null; }
    public Button findButtonById(int id) { return null; }
    public ImageView findImageViewById(int id) { return null; }
    public ListView findListViewById(int id) { return null; }
    public LinearLayout findLinearLayoutById(int id) { return null; }
    public RelativeLayout findRelativeLayoutById(int id) { return null; }
    public void showProgressDialog() {}
    public void showProgressDialog(String msg) {}
    public void postShowProgressDialog(String msg) {}
    public void hideProgressDialog() {}
    public void dialogToast(String msg) {}
    public void dialogToast(String msg, int durationMs) {}
    public void dialogToastHandler(String msg, int durationMs, Activity toFinish) {}
    public void toast(String msg) {}
    public void showCurrentCommunity() {}
}

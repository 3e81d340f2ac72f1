/*
 * Base screen for the app. onCreate puts the shared ac_base title bar on screen, binds its views
 * into protected fields, and wires the left, text-right and image-right buttons to overridable
 * hooks. Subclasses then inflate their own layout into ll_content through contentView. The class
 * owns one progress dialog and at most one timed toast dialog, and shows each only while the
 * activity is not finishing. A receiver registered in onCreate finishes the screen on
 * ACTION_LOGOUT; onDestroy removes it, dismisses the dialogs and drops pending delayed callbacks.
 */
package com.bm.leju.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.leju.R;
import com.bm.leju.app.App;
import com.bm.leju.entity.Community;
import com.bm.leju.widget.ProgressDialog;

/**
 * 所有界面的基类: 标题栏(ac_base), 进度框, 提示框. 子类用 contentView(layout) 把内容放到标题栏下面.
 */
public class BaseActivity extends Activity {

	/** SettingAc 注销时发出, 收到后关闭界面 */
	public static final String ACTION_LOGOUT = "logout";

	protected RelativeLayout rl_top;
	protected ImageButton ib_left, ib_right;
	protected TextView tv_center, tv_right, tv_right_share, tv_right_fav;
	protected LinearLayout ll_right, ll_content;
	protected String shareText;

	private ProgressDialog progressDialog;
	private Dialog toastDialog;
	/**
	 * Posts the delayed toast dismissals; created when the activity is, so its callbacks run on
	 * the main thread and onDestroy can cancel them all in one call.
	 */
	private Handler handler = new Handler();

	/**
	 * The same action is registered in each base screen, so one logout broadcast closes every open
	 * screen built on these bases.
	 */
	private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 标题栏先建好, 子类在 contentView 前后都能用 rl_top
		setContentView(R.layout.ac_base);
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		ib_left = (ImageButton) findViewById(R.id.ib_left);
		ib_right = (ImageButton) findViewById(R.id.ib_right);
		tv_center = (TextView) findViewById(R.id.tv_center);
		tv_right = (TextView) findViewById(R.id.tv_right);
		ll_right = (LinearLayout) findViewById(R.id.ll_right);
		tv_right_share = (TextView) findViewById(R.id.tv_right_share);
		tv_right_fav = (TextView) findViewById(R.id.tv_right_fav);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		ib_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickLeft();
			}
		});
		tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickRight();
			}
		});
		ib_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ibClickRight();
			}
		});
		progressDialog = new ProgressDialog(this);
		registerReceiver(logoutReceiver, new IntentFilter(ACTION_LOGOUT));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(logoutReceiver);
		progressDialog.dismiss();
		if (toastDialog != null) {
			toastDialog.dismiss();
		}
		// Cancels pending toast runnables, so none can dismiss its dialog or finish another
		// activity after this one is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/** 内容布局放到标题栏下面 */
	protected void contentView(int layoutResId) {
		// Clears ll_content first, so a second contentView call replaces the layout instead of
		// stacking both; must run after super.onCreate, because ll_content is bound there.
		ll_content.removeAllViews();
		LayoutInflater.from(this).inflate(layoutResId, ll_content, true);
	}

	public void setTitleName(String title) {
		tv_center.setText(title);
	}

	/** 右边文字按钮, 点击调 clickRight() */
	public void setRightName(String text) {
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText(text);
	}

	/** 右边图片按钮, 点击调 clickRight() */
	public void setRightImg(int drawableRes) {
		tv_right.setVisibility(View.VISIBLE);
		// The text is blanked so only the drawable shows, placed at the left compound position;
		// clicks still reach clickRight through the listener set in onCreate.
		tv_right.setText("");
		tv_right.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
	}

	/** 右边 ImageButton, 点击调 ibClickRight() */
	public void setIbRightImg(int drawableRes) {
		ib_right.setVisibility(View.VISIBLE);
		ib_right.setImageResource(drawableRes);
	}

	/** 右边只有分享 */
	public void showRightLinear(int shareRes) {
		ll_right.setVisibility(View.VISIBLE);
		tv_right_share.setBackgroundResource(shareRes);
		tv_right_fav.setVisibility(View.GONE);
	}

	/** 右边分享 + 收藏 (favRes 是 selector, selected 表示已收藏) */
	public void showRightLinear(int shareRes, int favRes) {
		// The one-argument form hides the favourite view, so it is made visible only after that
		// call; the reverse order would leave it hidden.
		showRightLinear(shareRes);
		tv_right_fav.setBackgroundResource(favRes);
		tv_right_fav.setVisibility(View.VISIBLE);
	}

	public void clickLeft() {
		// Default back action; subclasses override this, and also clickRight and ibClickRight,
		// which do nothing here.
		finish();
	}

	public void clickRight() {
	}

	public void ibClickRight() {
	}

	public TextView findTextViewById(int id) {
		return (TextView) findViewById(id);
	}

	public EditText findEditTextById(int id) {
		return (EditText) findViewById(id);
	}

	public Button findButtonById(int id) {
		return (Button) findViewById(id);
	}

	public ImageView findImageViewById(int id) {
		return (ImageView) findViewById(id);
	}

	public ListView findListViewById(int id) {
		return (ListView) findViewById(id);
	}

	public LinearLayout findLinearLayoutById(int id) {
		return (LinearLayout) findViewById(id);
	}

	public RelativeLayout findRelativeLayoutById(int id) {
		return (RelativeLayout) findViewById(id);
	}

	public void showProgressDialog() {
		showProgressDialog("正在加载...");
	}

	public void showProgressDialog(String msg) {
		if (!isFinishing()) {
			progressDialog.show(msg);
		}
	}

	/** 可在子线程调用 (上传进度) */
	public void postShowProgressDialog(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showProgressDialog(msg);
			}
		});
	}

	public void hideProgressDialog() {
		progressDialog.dismiss();
	}

	public void dialogToast(String msg) {
		// Default lifetime of 2000 ms; the dialog is closed by the delayed runnable, not by a
		// touch.
		dialogToast(msg, 2000);
	}

	/** 提示框, durationMs 后自动消失 */
	public void dialogToast(String msg, int durationMs) {
		dialogToastHandler(msg, durationMs, null);
	}

	/** 提示框, 消失后关闭 toFinish (可为 null) */
	public void dialogToastHandler(String msg, int durationMs, final Activity toFinish) {
		if (toastDialog != null) {
			toastDialog.dismiss();
		}
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_toast);
		((TextView) dialog.findViewById(R.id.tv)).setText(msg);
		// Kept only for onDestroy; the runnable below closes its own captured dialog, so an older
		// runnable firing late never closes a newer toast.
		toastDialog = dialog;
		if (!isFinishing()) {
			dialog.show();
		}
		// E.g. dialogToastHandler(msg, 1500, this) shows msg, then 1500 ms later dismisses it and
		// finishes this screen, unless onDestroy has cancelled the runnable first.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
				if (toFinish != null) {
					toFinish.finish();
				}
			}
		}, durationMs);
	}

	public void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/** 当前默认小区名显示到 tv_current_community (界面里有才显示) */
	public void showCurrentCommunity() {
		// Null on layouts without tv_current_community, and the check below then skips the update;
		// it is also skipped when the user has no default community.
		TextView tv = findTextViewById(R.id.tv_current_community);
		Community c = App.getInstance().getCurrentUser().defaultComm;
		if (tv != null && c != null) {
			tv.setText(c.communityName);
		}
	}
}

/*
 * Settings screen with three buttons, for a version check, logout and a phone call, routed by id
 * in onClick. The version check compares the installed version name with the server's. When they
 * differ, it keeps the server's download address in url and opens a dialog that is given handler;
 * handler later passes url to download, which queues the file with the system DownloadManager and
 * saves the returned download id in shared preferences. Logout sends a request to the server,
 * stops ShareSDK, clears the stored user and opens the login screen.
 */
package com.bm.leju.activity.user;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;

import cn.sharesdk.framework.ShareSDK;

import com.bm.leju.R;
import com.bm.leju.activity.BaseActivity;
import com.bm.leju.activity.LoginAc;
import com.bm.leju.app.App;
import com.bm.leju.dialog.UtilDialog;
import com.bm.leju.entity.VersionInfo;
import com.bm.leju.entity.post.LogoutPost;
import com.bm.leju.entity.res.BaseResult;
import com.bm.leju.entity.res.CommonResult;
import com.bm.leju.helper.Tools;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.service.UserService;

/**
 * 设置
 * 
 */
public class SettingAc extends BaseActivity implements View.OnClickListener {
	static final String TAG = SettingAc.class.getSimpleName();
	private Button btn_logout;
	private Button btn_version_update;
	private Button btn_phone;
	/**
	 * Holds this activity so the anonymous version callback can pass it to UtilDialog.
	 */
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_setting);
		context = this;
		rl_top.setBackgroundResource(R.color.title_bar_background_pink);
		setTitleName("设置");
		initView();
		Log.i(TAG, "进入 设置..");
	}

	@Override
	public void clickLeft() {
		super.clickLeft();
		finish();
	}

	private void initView() {

		btn_version_update = findButtonById(R.id.btn_version_update);
		btn_logout = findButtonById(R.id.btn_logout);
		btn_phone = (Button) findViewById(R.id.btn_phone);
		btn_phone.setOnClickListener(this);
		btn_logout.setOnClickListener(this);
		btn_version_update.setOnClickListener(this);
		initData();
	}

	private void initData() {

	}

	/**
	 * 注销(登出)
	 */
	private void doLogout() {
		// The request reads userId from the current user, so getCurrentUser must not return null
		// here.
		UserService.getInstance().logout(
				new LogoutPost(App.getInstance().getCurrentUser().userId),
				new ServiceCallback<BaseResult>() {

					@Override
					public void error(String msg) {
						App.toast(msg);
					}

					@Override
					public void done(int what, BaseResult obj) {
						App.toast(obj.msg);
					}
				});
		// stopSDK and startLogin run straight after the request is made, not inside its callback,
		// so the local logout and the switch to LoginAc happen whatever the server replies.
		ShareSDK.stopSDK(this);

		startLogin();
	}

	private void startLogin() {

		// 清除个人信息
		App.getInstance().setUser(null);
		// Notifies components listening for ACTION_LOGOUT, then opens LoginAc; this activity is
		// not finished here.
		sendBroadcast(new Intent(ACTION_LOGOUT));
		startActivity(new Intent(this, LoginAc.class));
	}

	/**
	 * 检查新版本
	 */
	private void doCheckVersion() {
		showProgressDialog();

		UserService.getInstance().getVersionInfo(
				new ServiceCallback<CommonResult<VersionInfo>>() {

					@Override
					public void error(String msg) {
						hideProgressDialog();
						dialogToast(msg);
					}

					@Override
					public void done(int what, CommonResult<VersionInfo> obj) {
						hideProgressDialog();
						String currentVersionName = Tools
								.getVersionName(SettingAc.this);
						// Any difference in the name opens the download dialog, not just a newer
						// one: installed "1.2" against server "1.3" opens it. Equal names, a null
						// result or null data show the up-to-date toast instead.
						if (obj != null && obj.data != null
								&& !currentVersionName.equals(obj.data.versionName)) {

							// url is set before the dialog is shown because handler downloads only
							// when url is non-null.
							url = obj.data.androidUrl;
							UtilDialog.downLoadDialog(context, handler);
						} else {

							dialogToast("您的程序是最新版本!");
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_version_update:
			doCheckVersion();// 检查更新
			break;

		case R.id.btn_logout:
			doLogout();
			break;
		case R.id.btn_phone:
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:4000000000"));
			startActivity(intent);
			break;
		}
	}

	/**
	 * Download address from the last version check; stays null until a check finds a different
	 * version name.
	 */
	String url = null;

	/**
	 * Treats every message the same way, whatever its what code: it starts a download of url if
	 * one is set.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (url != null) {
				download(url);
			}
		}
	};

	@SuppressLint("NewApi")
	private void download(String url) {
		DownloadManager download = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		Uri resource = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(resource);
		MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
		// getMimeTypeFromExtension returns null for an unknown or missing extension, so the
		// request can carry no MIME type.
		String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap
				.getFileExtensionFromUrl(url));
		request.setMimeType(mimeString);
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
				| DownloadManager.Request.NETWORK_MOBILE);
		request.setShowRunningNotification(true);
		request.setVisibleInDownloadsUi(true);
		int index = url.lastIndexOf("/");
		String fname = url.substring(index + 1);
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fname);
		long id = download.enqueue(request);
		// The id returned by enqueue identifies this download to DownloadManager. It is kept under
		// "downloadId" in the private "downloadInfo" preferences and overwrites any earlier id.
		SharedPreferences sPreferences = getSharedPreferences("downloadInfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sPreferences.edit();
		editor.putLong("downloadId", id);
		editor.commit();

	}

	@Override
	public void finish() {

		super.finish();
	}

}

/*
 * Tests of the account screens: ChangePwdAc (changing the password), FeedBackAc (feedback), and
 * SettingAc (log out, version update, hotline). Input checks show a dialog at once and are read
 * with dialogText. Server replies are awaited with waitDialog or idleUntil, and the stored rows
 * are checked afterwards. Each test logs in as USER first.
 */
package com.bm.leju.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.bm.leju.AppTest;
import com.bm.leju.R;
import com.bm.leju.activity.AccountTest;
import com.bm.leju.activity.LoginAc;
import com.bm.leju.activity.MyCenterAc;
import com.bm.leju.activity.user.ChangePwdAc;
import com.bm.leju.activity.user.FeedBackAc;
import com.bm.leju.activity.user.SettingAc;
import com.bm.leju.app.App;

import java.net.ResponseCache;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J55 change my password, J56 feedback, J58 log out, J59 update, J60 hotline */
public class AccountSettingsTest extends AppTest {

	/**
	 * Overloads the inherited type to fill the old, new and repeated passwords and tap submit in
	 * one call.
	 */
	private static void type(ChangePwdAc a, String old, String pwd, String re) {
		type(a, R.id.tv_old_password, old);
		type(a, R.id.tv_password, pwd);
		type(a, R.id.tv_re_password, re);
		click(a, R.id.tv_regBtn);
	}

	@Test
	public void changePassword() {
		login(USER);
		ChangePwdAc a = start(ChangePwdAc.class, new Intent());
		List<String> urls = AccountTest.requestUrls();
		type(a, "123456", "654321", "654321");
		waitDialog("密码修改成功!");
		// Clears the process-wide default ResponseCache, which would otherwise stay set for the
		// tests that follow.
		ResponseCache.setDefault(null);
		assertEquals("654321", server.store.user(USER).s("password"));
		// both passwords go in the request body, not in the URL
		assertTrue(urls.toString(), urls.toString().contains("member/changePassword.do"));
		// Neither the old nor the new password may appear in any requested URL.
		assertFalse(urls.toString(), urls.toString().contains("123456") || urls.toString().contains("654321"));
	}

	@Test
	public void changePasswordChecksAndWrongOldPassword() {
		login(USER);
		ChangePwdAc a = start(ChangePwdAc.class, new Intent());
		// Each empty field or mismatch is reported in a dialog before any request is sent.
		type(a, "", "654321", "654321");
		assertEquals("请输入原始密码!", dialogText());
		type(a, "123456", "", "654321");
		assertEquals("请输入密码!", dialogText());
		type(a, "123456", "654321", "");
		assertEquals("请输入确认新密码!", dialogText());
		type(a, "123456", "654321", "654322");
		assertEquals("两次密码不一致!", dialogText());
		type(a, "000000", "654321", "654321");
		// The server rejects a wrong old password, and the stored password stays "123456".
		waitDialog("原始密码错误!");
		assertEquals("123456", server.store.user(USER).s("password"));
	}

	@Test
	public void sendFeedback() {
		login(USER);
		FeedBackAc a = start(FeedBackAc.class, new Intent());
		type(a, R.id.txt_fb, "电梯经常坏, 希望尽快修好");
		click(a, R.id.btn_ok);
		idleUntil(() -> a.isFinishing());
		assertEquals("提交成功!", toast());
		assertEquals("电梯经常坏, 希望尽快修好", server.store.feedbacks.get(0).s("content"));
	}

	@Test
	public void feedbackChecks() {
		login(USER);
		FeedBackAc a = start(FeedBackAc.class, new Intent());
		click(a, R.id.btn_ok);
		assertEquals("请输入您的意见!", dialogText());
		// new char[101] holds 101 null chars; replacing them gives 101 copies of one character,
		// one over the 100 limit.
		type(a, R.id.txt_fb, new String(new char[101]).replace('\0', '意'));
		click(a, R.id.btn_ok);
		assertEquals("输入超过100个字符!", dialogText());
		// Neither failed check wrote any feedback row.
		assertTrue(server.store.feedbacks.isEmpty());
	}

	@Test
	public void logoutClosesOpenScreensAndOpensLogin() {
		login(USER);
		MyCenterAc center = start(MyCenterAc.class, new Intent());
		// Waiting for the header image ensures MyCenterAc has loaded before the logout.
		idleUntil(() -> ((ImageView) center.findViewById(R.id.iv_head_bg)).getDrawable() != null);
		SettingAc a = start(SettingAc.class, new Intent());
		click(a, R.id.btn_logout);
		opens(LoginAc.class, next(a));
		assertNull(App.getInstance().getCurrentUser());
		// Logging out also finishes the other open screens, here MyCenterAc.
		idleUntil(() -> center.isFinishing() && a.isFinishing());
		idleUntil(() -> "退出成功".equals(toast()));
	}

	@Test
	public void newVersionIsDownloaded() {
		login(USER);
		SettingAc a = start(SettingAc.class, new Intent());
		click(a, R.id.btn_version_update);
		idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure) != null);
		clickDialog(R.id.bt_sure);
		// The download id appears in the "downloadInfo" preferences once the request is enqueued.
		// Request 0 points at the APK served by the local server.
		idleUntil(() -> a.getSharedPreferences("downloadInfo", Context.MODE_PRIVATE).contains("downloadId"));
		DownloadManager dm = (DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals("http://127.0.0.1:" + server.port() + "/files/leju-1.1.apk",
				shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
	}

	@Test
	public void sameVersionIsLatest() {
		login(USER);
		// Making the server's latest version name "1.0" means no update is offered.
		server.store.versions.get(0).put("versionName", "1.0");
		SettingAc a = start(SettingAc.class, new Intent());
		click(a, R.id.btn_version_update);
		waitDialog("您的程序是最新版本!");
	}

	@Test
	public void callHotline() {
		login(USER);
		SettingAc a = start(SettingAc.class, new Intent());
		click(a, R.id.btn_phone);
		Intent call = next(a);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The hotline is dialled directly with ACTION_CALL.
		assertEquals("tel:4000000000", call.getDataString());
	}
}

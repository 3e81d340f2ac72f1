/*
 * Drives the login, registration and forgotten-password screens through their views against the
 * test server: fields are typed, buttons clicked, and outcomes read from the latest dialog, the
 * next started activity, the app's current user or the server's stored rows. Messages from local
 * checks are read right after the click. Server answers are awaited with waitDialog or idleUntil.
 */
package com.bm.leju.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bm.leju.AppTest;
import com.bm.leju.R;
import com.bm.leju.app.App;

import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;

/** J02 log in (and no reply from the server), J03 register with an SMS code, J04 reset a forgotten password */
public class AccountTest extends AppTest {

	/**
	 * A number not among the seeded users; after a failed registration the test checks that the
	 * store still has no row for it.
	 */
	private static final String NEW_PHONE = "13912345678";

	/** types the fields (phone, password, confirmation, code; null leaves one empty) and submits */
	private static String submit(Activity a, String phone, String pwd, String rePwd, String code) {
		// Every field is rewritten on each call, so values from an earlier submit on the same
		// screen never carry over.
		type(a, R.id.txt_phone, phone);
		type(a, R.id.txt_pwd, pwd);
		type(a, R.id.txt_re_pwd, rePwd);
		type(a, R.id.txt_code, code);
		click(a, R.id.tv_regBtn);
		// Read right after the click, this is the local check's message when a field fails; a
		// server answer arrives later and needs waitDialog.
		return dialogText();
	}

	/** gets a code on the screen, as the stand-in "sends" it */
	private static String getCode(Activity a, String phone) {
		type(a, R.id.txt_phone, phone);
		click(a, R.id.tv_get_auth_code);
		waitDialog("验证码已发送，请查收");
		// The server keeps the issued code per phone, so the test reads it from there instead of
		// receiving an SMS.
		return server.store.smsCodes.get(phone);
	}

	private static String login(LoginAc a, String phone, String pwd) {
		type(a, R.id.txt_phone, phone);
		type(a, R.id.txt_pwd, pwd);
		click(a, R.id.tv_loginBtn);
		return dialogText();
	}

	/**
	 * from now on the URL of each request (HttpURLConnection asks the default response cache first),
	 * until ResponseCache.setDefault(null)
	 */
	public static List<String> requestUrls() {
		// A Vector, because the cache hook is called on the request threads while the test reads
		// the list on its own thread.
		final List<String> urls = new Vector<String>();
		ResponseCache.setDefault(new ResponseCache() {
			@Override
			public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
				urls.add(uri.toString());
				// Returning null means no cached reply, so each connection still goes to the
				// server and the hook only records the URL.
				return null;
			}

			@Override
			public CacheRequest put(URI uri, URLConnection conn) {
				return null;
			}
		});
		return urls;
	}

	@Test
	public void logInOpensHomeAndRemembersPhone() {
		LoginAc a = start(LoginAc.class, new Intent());
		assertEquals("", ((EditText) a.findViewById(R.id.txt_phone)).getText().toString());
		// Recording starts after the screen is up, so only requests sent from here on are in the
		// list.
		List<String> urls = requestUrls();
		login(a, USER, "123456");
		idleUntil(a::isFinishing);
		// Unhooked before the assertions, so a failing assertion does not leave the recorder
		// installed for later tests.
		ResponseCache.setDefault(null);
		// the password goes in the request body, not in the URL that servers and proxies log
		assertTrue(urls.toString(), urls.toString().contains("member/login.do"));
		assertFalse(urls.toString(), urls.toString().contains("123456"));
		opens(MainAc.class, next(a));
		// USER is user 1 in the seed.
		assertEquals("1", App.getInstance().getCurrentUser().userId);

		// A new login screen is prefilled with the phone of the last successful login.
		a = start(LoginAc.class, new Intent());
		assertEquals(USER, ((EditText) a.findViewById(R.id.txt_phone)).getText().toString());
	}

	@Test
	public void logInChecksAndWrongPassword() {
		LoginAc a = start(LoginAc.class, new Intent());
		// The checks run in order (empty phone, phone format, empty password, length), all without
		// a server call; a single space counts as an empty phone.
		assertEquals("请输入手机号!", login(a, " ", "123456"));
		assertEquals("手机号有误!", login(a, "12345", "123456"));
		assertEquals("请输入密码!", login(a, USER, ""));
		assertEquals("密码为6-20个字符", login(a, USER, "123"));
		// A well-formed but wrong password passes every local check, so the rejection comes from
		// the server and must be waited for.
		login(a, USER, "654321");
		waitDialog("密码错误!");
		// After the rejection no screen was opened and no user was kept.
		assertNull(next(a));
		assertNull(App.getInstance().getCurrentUser());
	}

	/** the rule every server call rests on: without a readable reply the screen shows the app's own message */
	@Test
	public void registerWithSmsCode() {
		LoginAc login = start(LoginAc.class, new Intent());
		// Registration is reached through the login screen's link, using the intent that the login
		// screen started.
		click(login, R.id.tv_register);
		RegisterAc a = start(RegisterAc.class, next(login));
		String code = getCode(a, NEW_PHONE);
		submit(a, NEW_PHONE, "abcdef", "abcdef", code);
		idleUntil(a::isFinishing);
		// The success message is shown as the screen closes, and the server stored the new account
		// with the typed password.
		assertEquals("注册成功, 请登录!", dialogText());
		assertEquals("abcdef", server.store.user(NEW_PHONE).s("password"));
	}

	@Test
	public void registerChecksAndWrongCode() {
		RegisterAc a = start(RegisterAc.class, new Intent());
		// Asking for a code checks the phone locally first: an empty phone, then one that is too
		// short.
		click(a, R.id.tv_get_auth_code);
		assertEquals("请输入手机号!", dialogText());
		type(a, R.id.txt_phone, "1381");
		click(a, R.id.tv_get_auth_code);
		assertEquals("手机号有误!", dialogText());
		assertEquals("请输入手机号!", submit(a, "", "abcdef", "abcdef", "1"));
		assertEquals("请输入密码!", submit(a, NEW_PHONE, "", "abcdef", "1"));
		assertEquals("请输入确认密码!", submit(a, NEW_PHONE, "abcdef", "", "1"));
		assertEquals("两次密码不一致!", submit(a, NEW_PHONE, "abcdef", "abcdeg", "1"));
		assertEquals("请随便输入验证码!", submit(a, NEW_PHONE, "abcdef", "abcdef", ""));

		String code = getCode(a, NEW_PHONE);
		// Sends any code other than the issued one, choosing 1111 if the server happened to issue
		// 0000.
		submit(a, NEW_PHONE, "abcdef", "abcdef", code.equals("0000") ? "1111" : "0000");
		waitDialog("验证码错误或已过期!");
		// A refused registration leaves no user row for the new phone.
		assertNull(server.store.user(NEW_PHONE));
		// For a phone already in the seed, the server answers with the already-registered message
		// even though the code is a dummy.
		submit(a, USER, "abcdef", "abcdef", "1");
		waitDialog("该手机号已注册!");
	}

	@Test
	public void resetForgottenPassword() {
		LoginAc login = start(LoginAc.class, new Intent());
		click(login, R.id.tv_forgot_password);
		ForgotPasswordAc a = start(ForgotPasswordAc.class, next(login));
		String code = getCode(a, USER);
		submit(a, USER, "654321", "654321", code);
		idleUntil(a::isFinishing);
		// On success the screen closes and opens the confirmation screen, which is then started to
		// check that it builds.
		Intent done = next(a);
		opens(PasswordChangeSuccessAc.class, done);
		start(PasswordChangeSuccessAc.class, done);
		assertEquals("654321", server.store.user(USER).s("password"));
	}

	@Test
	public void resetChecksAndWrongCode() {
		ForgotPasswordAc a = start(ForgotPasswordAc.class, new Intent());
		assertEquals("请输入手机号!", submit(a, "", "654321", "654321", "1"));
		assertEquals("请输入新密码!", submit(a, USER, "", "654321", "1"));
		assertEquals("请输入确认新密码!", submit(a, USER, "654321", "", "1"));
		assertEquals("两次密码不一致!", submit(a, USER, "654321", "654320", "1"));
		assertEquals("请随便输入验证码!", submit(a, USER, "654321", "654321", ""));
		// Cleared here because the last submit left USER in the phone field.
		type(a, R.id.txt_phone, "");
		click(a, R.id.tv_get_auth_code);
		assertEquals("请输入手机号!", dialogText());
		type(a, R.id.txt_phone, "1381");
		click(a, R.id.tv_get_auth_code);
		assertEquals("手机号有误!", dialogText());

		String code = getCode(a, USER);
		submit(a, USER, "654321", "654321", code.equals("0000") ? "1111" : "0000");
		waitDialog("验证码错误或已过期!");
		// A wrong code keeps the screen open and leaves the seeded password unchanged.
		assertFalse(a.isFinishing());
		assertEquals("123456", server.store.user(USER).s("password"));
	}
}

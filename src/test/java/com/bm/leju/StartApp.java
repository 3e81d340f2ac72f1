package com.bm.leju;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command of the README, not part of the test run (the pom leaves it out): the
 * manifest's launcher activity in Robolectric, with the backend stand-in, through the splash and
 * the guide to the login screen, then logged in as the seeded user to the home screen. Prints
 * each screen it reaches: its class and the texts it shows.
 */
public class StartApp extends AppTest {

	@Test
	public void run() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.bm.leju");
		Activity a = print(open(launch));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Activity guide = open(next(a));
		ViewPager pages = (ViewPager) guide.findViewById(R.id.vp_guide);
		pages.setCurrentItem(pages.getAdapter().getCount() - 1);
		print(guide);
		click(guide, R.id.btn_dian);
		final Activity login = print(open(next(guide)));
		((EditText) login.findViewById(R.id.txt_phone)).setText(USER);
		((EditText) login.findViewById(R.id.txt_pwd)).setText("123456");
		click(login, R.id.tv_loginBtn);
		idleUntil(() -> login.isFinishing());
		Activity home = open(next(login));
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		print(home);
	}

	private static Activity open(Intent intent) throws ClassNotFoundException {
		@SuppressWarnings("unchecked")
		Class<Activity> c = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	private static Activity print(Activity a) {
		StringBuilder sb = new StringBuilder();
		texts(a.getWindow().getDecorView(), sb);
		System.out.println("== " + a.getClass().getName() + "\n" + sb);
		return a;
	}

	private static void texts(View v, StringBuilder sb) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append("   ").append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}

/*
 * Checks where the splash screen leads. After one second of looper time it finishes and starts the
 * guide when no user is logged in, or home when one is. From the guide, the button that leads on
 * to login appears only once page 2 is shown.
 */
package com.bm.leju.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bm.leju.AppTest;
import com.bm.leju.R;

import java.time.Duration;

import org.junit.Test;

/** J01: the splash goes on after its second, to the guide or, with a stored user, home */
public class StartTest extends AppTest {

	private Intent splash() {
		Activity a = start(StartActivity.class, new Intent());
		// The splash moves on only after a second, so the clock is advanced by that much before it
		// is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(a.isFinishing());
		return next(a);
	}

	@Test
	public void withoutUserGoesToGuideThenLogin() {
		Intent guide = splash();
		opens(GuideActivity.class, guide);
		GuideActivity g = start(GuideActivity.class, guide);
		View btn = g.findViewById(R.id.btn_dian);
		// The guide's button is hidden on the first page and becomes visible when the pager is
		// moved to page 2.
		assertEquals(View.GONE, btn.getVisibility());
		((ViewPager) g.findViewById(R.id.vp_guide)).setCurrentItem(2);
		assertEquals(View.VISIBLE, btn.getVisibility());
		btn.performClick();
		opens(LoginAc.class, next(g));
	}

	@Test
	public void withStoredUserGoesHome() {
		// Logging in first keeps a user in App, which sends the splash straight home.
		login(USER);
		opens(MainAc.class, splash());
	}
}

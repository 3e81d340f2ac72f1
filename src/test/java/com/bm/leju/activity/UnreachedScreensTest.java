package com.bm.leju.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.leju.AppTest;
import com.bm.leju.test.TestActivity;
import com.bm.leju.test.TestSActivity;
import com.bm.leju.test.TestSsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** the screens nothing starts open when started */
public class UnreachedScreensTest extends AppTest {

	private static String routed(Activity a) {
		assertTrue(a.isFinishing());
		return next(a).getComponent().getClassName();
	}

	@Test
	public void eachOpens() {
		assertEquals(LoginAc.class.getName(), routed(start(StartUpActivity.class, new Intent())));
		login(USER);
		assertEquals(MainAc.class.getName(), routed(start(StartUpActivity.class, new Intent())));
		start(HelloActivity.class, new Intent());
		for (Class<? extends Activity> c : new Class[] { TestActivity.class, TestSActivity.class, TestSsActivity.class }) {
			Activity a = start(c, new Intent());
			assertEquals("测试1", ((TextView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			a.finish();
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
	}
}

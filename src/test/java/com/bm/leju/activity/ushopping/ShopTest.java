package com.bm.leju.activity.ushopping;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.leju.AppTest;

import java.lang.reflect.Method;

/** Small helpers shared by the community-shopping tests. */
abstract class ShopTest extends AppTest {

	/** text of the TextView id under root */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** the row view the list shows at pos, built by its adapter */
	static View row(ListView lv, int pos) {
		return lv.getAdapter().getView(pos, null, lv);
	}

	/** calls a no-argument method of the screen, as its pull-to-refresh listener does */
	static void call(Object o, String method) {
		try {
			Method m = o.getClass().getDeclaredMethod(method);
			m.setAccessible(true);
			m.invoke(o);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** the intent opens cls */
	static Intent opens(Class<?> cls, Intent i) {
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}
}

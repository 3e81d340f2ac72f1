/*
 * Checks the shopping home screen against the seeded store. On entry a shake hint dialog shows,
 * the banner pager gets one indicator dot per page, and the four-item hot pick grid opens a detail
 * screen chosen by business type. A simulated shake vibrates and replaces the grid's adapter. The
 * fold-up menu opens under a tap, and its entries launch the five list screens and the search. The
 * accelerometer must be registered before the activity starts, so that the screen finds a sensor
 * to listen to.
 */
package com.bm.leju.activity.ushopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.bm.leju.AppTest;
import com.bm.leju.R;
import com.bm.leju.entity.Goods;
import com.bm.leju.widget.ScrollLinearLayout;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** J25: the shopping home: banner, four hot picks, shake for new picks, the slide-up menu */
public class ShoppingHomeTest extends AppTest {

	@Test
	public void homeShowsBannerAndPicksShakesAndOpensMenu() {
		login(USER);
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// Robolectric's sensor manager starts without sensors; adding the accelerometer before
		// start() lets the screen register the single listener checked below.
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		UShoppingMainAc a = start(UShoppingMainAc.class, new Intent());
		assertEquals("摇一摇，有惊喜!", dialogText());
		final ViewPager vp = (ViewPager) a.findViewById(R.id.vp_ads);
		final GridView grid = (GridView) a.findViewById(R.id.fgv_gridview);
		idleUntil(() -> vp.getAdapter() != null && grid.getAdapter() != null);
		// banner: the four products marked for it, one dot each
		assertEquals(4, vp.getAdapter().getCount());
		assertEquals(4, ((LinearLayout) a.findViewById(R.id.ll_vp_indicator)).getChildCount());
		ListAdapter picks = grid.getAdapter();
		assertEquals(4, picks.getCount());
		Goods g = (Goods) picks.getItem(0);
		View cell = picks.getView(0, null, grid);
		assertEquals(g.productName, text(cell, R.id.tv_infor));
		assertEquals(g.bookedTotal + "人已购", text(cell, R.id.tv_sell_count));

		// a hot pick opens its detail with the product id it loads
		grid.performItemClick(cell, 0, 0);
		Intent detail = next(a);
		opens("003".equals(g.businessType) ? BuyProvinceDetailAc.class : GoodsDetailAc.class, detail);
		assertEquals(g.productId, detail.getStringExtra("productId"));

		// a strong shake vibrates and draws four new picks
		assertEquals(1, shadowOf(sm).getListeners().size());
		// The event reads 25 on x and 9.8 on y, and the assertions below expect it to count as a
		// shake.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 25f, 9.8f, 0f }).build());
		idle();
		assertEquals(500, shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		// The shake must install a new adapter rather than refill the old one, so identity is
		// compared with the adapter captured before.
		assertNotSame(picks, grid.getAdapter());
		assertEquals(4, grid.getAdapter().getCount());

		// the menu starts folded down to its button strip, opens, and its entries open the five lists
		ScrollLinearLayout menu = (ScrollLinearLayout) a.findViewById(R.id.scrlView);
		// Folded, the menu sits at a negative scroll offset; after the tap, 700 ms of main-looper
		// time must bring it to scroll 0 and hide the up arrow.
		assertTrue(menu.getScrollY() < 0);
		click(a, R.id.rl_bottomBtn);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		assertEquals(0, menu.getScrollY());
		assertEquals(View.GONE, a.findViewById(R.id.iv_arrow_up).getVisibility());
		int[] ids = { R.id.ll_changyouBtn, R.id.ll_qiangbaoBtn, R.id.ll_tejiaBtn, R.id.ll_dinggouBtn, R.id.ll_jianBtn };
		Class<?>[] lists = { OftenDiscountAc.class, GrabExplosionAc.class, SpecialTicketAc.class, BuyProvinceAc.class,
				PickUpCheapAc.class };
		// ids and lists pair up by index, and 400 ms of main-looper time run after each tap before
		// the launched intent is read.
		for (int i = 0; i < ids.length; i++) {
			click(a, ids[i]);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
			opens(lists[i], next(a));
		}
		click(a, R.id.ll_search);
		opens(SeachProductsAc.class, next(a));
	}
}

/*
 * Tests of SurroundingBusinesAc, the nearby-merchant list: it locates the user, loads pages of 10,
 * filters by a second-level type, opens the city picker and opens a merchant's detail. open() sets
 * the fields a and lv and loads the first page, so every test calls it first. A pull up (negative
 * drag) loads the next page: 10 + 4 = 14 rows, and a further pull shows the no-more toast. A pull
 * down reloads the first 10.
 */
package com.bm.leju.activity.bianmin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.leju.AppTest;
import com.bm.leju.R;
import com.bm.leju.activity.CityListActivity;
import com.bm.leju.entity.Merchant;
import com.bm.leju.entity.ProductType;
import com.bm.leju.helper.BDLocationHelper;
import com.bm.leju.util.Constant;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** J20 nearby merchants: located, paged, filtered by a second-level type, city picker, detail */
public class NearbyMerchantsTest extends AppTest {

	private SurroundingBusinesAc a;
	private ListView lv;

	/**
	 * Clears BDLocationHelper's static cacheLocation through reflection so that no fix left by
	 * another test is used. It then sets a fresh last-known GPS location and waits for the first
	 * page of 10.
	 */
	private void open() throws Exception {
		login(USER);
		Field cache = BDLocationHelper.class.getDeclaredField("cacheLocation");
		cache.setAccessible(true);
		cache.set(null, null);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.231);
		here.setLongitude(121.521);
		here.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		a = start(SurroundingBusinesAc.class, new Intent());
		lv = (ListView) a.findViewById(R.id.lv_content);
		rows(10);
	}

	private void rows(final int n) {
		// Also requires the activity to be still open, so a screen that closed itself cannot pass
		// the wait.
		idleUntil(() -> lv.getAdapter().getCount() == n && !a.isFinishing());
	}

	private Merchant row(int i) {
		return (Merchant) lv.getAdapter().getItem(i);
	}

	@Test
	public void browseNearbyPageByPage() throws Exception {
		open();
		assertEquals("阳光花园", ((TextView) a.findViewById(R.id.tv_city)).getText().toString());
		// The helper's cache now holds the seeded latitude, which shows that the fix was taken
		// from the LocationManager.
		assertEquals("31.231", BDLocationHelper.getCacheLocation().lat + "");
		// nearest first
		assertEquals("好邻居便利店", row(0).merchantName);
		drag(a, R.id.lv_content, -300);
		rows(14);
		// Clears earlier toasts so that the next check sees only the no-more message.
		ShadowToast.reset();
		drag(a, R.id.lv_content, -300);
		assertEquals("没有更多了!", toast());
		drag(a, R.id.lv_content, 300);
		rows(10);
		lv.performItemClick(null, 2, 2);
		Intent detail = next(a);
		opens(SurroundingBusinesDetailAc.class, detail);
		// The detail intent carries the merchantId of the tapped row.
		assertEquals(row(2).merchantId, detail.getStringExtra("merchantId"));
	}

	@Test
	public void filterBySecondLevelType() throws Exception {
		open();
		View filter = a.findViewById(R.id.fm_filter);
		final ListView left = (ListView) a.findViewById(R.id.lv_left);
		final ListView right = (ListView) a.findViewById(R.id.lv_right);
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_right).getVisibility());
		click(a, R.id.tv_right);
		assertEquals(View.VISIBLE, filter.getVisibility());
		// The left list holds four first-level types; the right list first shows the second-level
		// types of the first one.
		idleUntil(() -> right.getAdapter() != null && left.getAdapter().getCount() == 4);
		assertEquals("火锅", ((ProductType) right.getAdapter().getItem(0)).typeName);
		// Choosing the second first-level type refills the right list, and the test waits for its
		// new first entry.
		left.performItemClick(null, 1, 1);
		idleUntil(() -> right.getAdapter().getCount() > 0 && "洗衣".equals(((ProductType) right.getAdapter().getItem(0)).typeName));
		right.performItemClick(null, 0, 0);
		// Choosing that second-level type narrows the list to one merchant.
		rows(1);
		assertEquals("象王洗衣", row(0).merchantName);
		// The same right button that opened the filter panel hides it again.
		click(a, R.id.tv_right);
		assertEquals(View.GONE, filter.getVisibility());
	}

	@Test
	public void pickCity() throws Exception {
		open();
		click(a, R.id.rl_selectCity);
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		opens(CityListActivity.class, r.intent);
		assertEquals(Constant.selectCode, r.intent.getIntExtra(Constant.selectCodeName, 0));
		// The city picker is started for a result with request code 4097 and the selectCode extra.
		assertEquals(4097, r.requestCode);
	}
}

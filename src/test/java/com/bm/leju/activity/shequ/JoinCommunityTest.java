/*
 * Tests of JoinOtherCommunityAc, opened from MainAc to join a community (location, search, paging,
 * and the result handled in MainAc), and of CityListActivity with its letter index. Before and
 * after each test, BDLocationHelper's static geocoder and cacheLocation are set through
 * reflection. So each test starts with no fix, and a later fix resolves to a Shanghai locality.
 * Robolectric does not deliver activity results, so the tests start the next activity from the
 * captured intent and hand its result back with receiveResult.
 */
package com.bm.leju.activity.shequ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.leju.AppTest;
import com.bm.leju.R;
import com.bm.leju.activity.CityListActivity;
import com.bm.leju.activity.MainAc;
import com.bm.leju.app.App;
import com.bm.leju.entity.City;
import com.bm.leju.entity.Community;
import com.bm.leju.helper.BDLocationHelper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

/** J08 join a community (location, search, paging, result in MainAc), J09 pick a city */
public class JoinCommunityTest extends AppTest {

	/** the host's location service: no fix yet, Shanghai once one comes */
	@Before
	public void noLocationYet() throws Exception {
		// The shadowed Geocoder answers any lookup with one address whose locality is "上海市"; the
		// screen then shows "上海" as the city.
		Geocoder g = new Geocoder(RuntimeEnvironment.getApplication());
		Address addr = new Address(Locale.CHINA);
		addr.setLocality("上海市");
		shadowOf(g).setFromLocation(Arrays.asList(addr));
		setStatic("geocoder", g);
		setStatic("cacheLocation", null);
	}

	/** no fix left behind for other tests */
	@After
	public void forgetLocation() throws Exception {
		setStatic("geocoder", null);
		setStatic("cacheLocation", null);
	}

	/**
	 * Sets a private static field of BDLocationHelper by name; the receiver is null because the
	 * field is static.
	 */
	private static void setStatic(String name, Object value) throws Exception {
		Field f = BDLocationHelper.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.lv_content);
	}

	/**
	 * Also checks the city of the last row, so that a stale reply for another city with the same
	 * row count does not end the wait.
	 */
	private static void waitRows(final Activity a, final int n, final String city) {
		idleUntil(() -> list(a).getAdapter().getCount() == n
				&& city.equals(((Community) list(a).getAdapter().getItem(n - 1)).cityName));
	}

	@Test
	public void joinCommunityFoundNearby() {
		login(NO_COMM_USER);
		MainAc main = start(MainAc.class, new Intent());
		click(main, R.id.tv_topjiaru);
		ShadowActivity.IntentForResult req = shadowOf(main).getNextStartedActivityForResult();
		// MainAc opens the join screen for a result with request code 4098.
		assertEquals(4098, req.requestCode);

		JoinOtherCommunityAc a = start(JoinOtherCommunityAc.class, req.intent);
		assertEquals("开始定位", toast());
		// before the fix: every community, page 1
		idleUntil(() -> list(a).getAdapter().getCount() == 10);
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setLatitude(31.23);
		loc.setLongitude(121.52);
		loc.setTime(System.currentTimeMillis());
		// The simulated fix reaches the location listener. The city label then changes, and page 1
		// is loaded again, sorted by distance.
		shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(loc);
		idleUntil(() -> "上海".equals(((TextView) a.findViewById(R.id.tv_city)).getText().toString()));
		// page 1 again, nearest first
		idleUntil(() -> "仁恒河滨城".equals(((Community) list(a).getAdapter().getItem(1)).communityName));
		waitRows(a, 10, "上海");

		type(a, R.id.txt_search, "花园");
		// The search text narrows the Shanghai list to three communities.
		waitRows(a, 3, "上海");
		View row = list(a).getAdapter().getView(2, null, list(a));
		assertEquals("万科城市花园", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		// Tapping a community finishes the screen with RESULT_OK, and its result intent is then
		// passed on to MainAc.
		list(a).performItemClick(row, 2, 2);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

		shadowOf(main).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(a).getResultIntent());
		// MainAc joins the chosen community (id "11"): it shows a toast, updates its label and
		// App's current user, and the server stores the new defaultCommId.
		idleUntil(() -> "成功加入小区!".equals(toast()));
		assertEquals("万科城市花园", ((TextView) main.findViewById(R.id.tv_current_community)).getText().toString());
		assertEquals("11", App.getInstance().getCurrentUser().defaultComm.communityId);
		assertEquals("11", server.store.user(NO_COMM_USER).s("defaultCommId"));

		// A cancelled result shows a different toast and joins nothing.
		shadowOf(main).receiveResult(req.intent, Activity.RESULT_CANCELED, null);
		assertEquals("没有加入小区", toast());
	}

	@Test
	public void pagingEndsWithNoMore() throws Exception {
		login(USER);
		// A cached location with the city already set lets the screen use Shanghai without waiting
		// for a fix.
		BDLocationHelper.LocationInfo sh = new BDLocationHelper.LocationInfo();
		sh.city = "上海市";
		setStatic("cacheLocation", sh);
		JoinOtherCommunityAc a = start(JoinOtherCommunityAc.class, new Intent());
		waitRows(a, 10, "上海");
		// Calling loadPageCommunityNearby directly stands for a pull up: 10 + 4 = 14 rows. A third
		// call only shows the no-more toast and leaves 14.
		a.loadPageCommunityNearby(); // pull up
		waitRows(a, 14, "上海");
		a.loadPageCommunityNearby();
		assertEquals("没有更多了!", toast());
		assertEquals(14, list(a).getAdapter().getCount());

		// two characters typed at once: both page-one replies replace the list
		type(a, R.id.txt_search, "花");
		type(a, R.id.txt_search, "花园");
		// settle waits for both replies. A count of 3 shows that each page-one reply replaced the
		// list rather than being appended to it.
		settle();
		assertEquals(3, list(a).getAdapter().getCount());
	}

	@Test
	public void pickCity() {
		login(USER);
		JoinOtherCommunityAc join = start(JoinOtherCommunityAc.class, new Intent());
		idleUntil(() -> list(join).getAdapter().getCount() == 10);
		click(join, R.id.tv_city);
		ShadowActivity.IntentForResult req = shadowOf(join).getNextStartedActivityForResult();
		// 0x1001 is 4097, the same request code that NearbyMerchantsTest expects.
		assertEquals(0x1001, req.requestCode);

		CityListActivity a = start(CityListActivity.class, req.intent);
		final ListView lv = (ListView) a.findViewById(R.id.lv_list);
		idleUntil(() -> lv.getAdapter() != null);
		SectionedBaseAdapter adapter = (SectionedBaseAdapter) lv.getAdapter();
		// There is one section for each letter A to Z.
		assertEquals(26, adapter.getSectionCount());
		idle();

		// the finger on "S" of the index bar brings the S header to the top
		View bar = a.findViewById(R.id.ll_abcd);
		// The bar is split into 26 equal slots, and 18.5 slot heights is the middle of slot 18
		// (zero-based), the letter S. For example, a 520 px bar gives 20 px slots and y = 370.
		float y = bar.getMeasuredHeight() / 26f * 18.5f;
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
		idle();
		int first = lv.getFirstVisiblePosition();
		assertTrue(adapter.isSectionHeader(first));
		assertEquals(18, adapter.getSectionForPosition(first));

		// A: 安庆 鞍山, B: 北京 ...
		View row = adapter.getView(4, null, lv);
		assertEquals("北京", ((TextView) row.findViewById(R.id.text)).getText().toString());
		lv.performItemClick(row, 4, 4);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Intent result = shadowOf(a).getResultIntent();
		assertEquals("北京", ((City) result.getSerializableExtra("city")).cityName);

		// The picked city brings a toast, a reload to two Beijing communities and a new city
		// label.
		shadowOf(join).receiveResult(req.intent, Activity.RESULT_OK, result);
		assertEquals("选择了城市:北京", toast());
		waitRows(join, 2, "北京");
		assertEquals("北京", ((TextView) join.findViewById(R.id.tv_city)).getText().toString());
		// A cancelled pick shows its own toast.
		shadowOf(join).receiveResult(req.intent, Activity.RESULT_CANCELED, null);
		assertEquals("没有选择城市", toast());
	}
}

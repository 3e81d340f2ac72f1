/*
 * Exercises the tickets screen, whose four tabs are fragments found in the fragment manager with
 * their class name as tag. list() is the shared entry point: it waits for a tab's fragment and its
 * view to exist, then for the list to hold an expected number of rows. The tests cover switching
 * tabs and paging the unused tab, recreating the activity while another tab shows, and opening a
 * delivery ticket's batches. In that last test a province extra makes the delivery tab the
 * selected one from the start.
 */
package com.bm.leju.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.bm.leju.AppTest;
import com.bm.leju.R;
import com.bm.leju.activity.user.MyTicketAc;
import com.bm.leju.activity.user.MyTicketDeliveryDetailAc;
import com.bm.leju.fragment.TicketDeliveryFragment;
import com.bm.leju.fragment.TicketFragmentUnused;
import com.bm.leju.fragment.TicketFragmentUsed;
import com.bm.leju.fragment.TicketLejuFragment;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** J53 my tickets in four tabs, J54 a delivery ticket's batches */
public class MyTicketsTest extends AppTest {

	private static Fragment tab(MyTicketAc a, Class<?> c) {
		// Returns null until the activity has added that tab, and list() waits this out.
		return a.getSupportFragmentManager().findFragmentByTag(c.getName());
	}

	/** the list of a tab once it holds n rows */
	private static ListView list(MyTicketAc a, Class<?> c, int n) {
		// Both conditions are needed: the fragment exists before its view is created, and
		// getView() stays null until then.
		idleUntil(() -> tab(a, c) != null && tab(a, c).getView() != null);
		ListView lv = (ListView) tab(a, c).getView().findViewById(R.id.lv_content);
		idleUntil(() -> lv.getAdapter().getCount() == n);
		return lv;
	}

	@Test
	public void seeMyTicketsInFourTabs() throws Exception {
		login(USER);
		MyTicketAc a = start(MyTicketAc.class, new Intent());
		// With no extras, the leju tab is the one selected when the screen starts.
		assertTrue(a.findViewById(R.id.btn_ticket_leju).isSelected());
		ListView leju = list(a, TicketLejuFragment.class, 2);
		assertEquals("乐居生活5元代金券", text(row(leju, 0), R.id.tv_title));

		click(a, R.id.btn_ticket_delivery);
		ListView delivery = list(a, TicketDeliveryFragment.class, 1);
		assertTrue(a.findViewById(R.id.btn_ticket_delivery).isSelected());
		assertEquals("农夫山泉桶装水19L", text(row(delivery, 0), R.id.tv_title));

		click(a, R.id.btn_ticket_used);
		ListView used = list(a, TicketFragmentUsed.class, 2);
		assertEquals(View.VISIBLE, row(used, 0).findViewById(R.id.ll_used).getVisibility());

		// 11 unused tickets: a page of 10, the next page, then no more
		click(a, R.id.btn_ticket_unused);
		ListView lv = list(a, TicketFragmentUnused.class, 10);
		Fragment unused = tab(a, TicketFragmentUnused.class);
		assertEquals("小肥羊火锅100元代金券", text(row(lv, 0), R.id.tv_title));
		assertEquals(View.GONE, row(lv, 0).findViewById(R.id.ll_used).getVisibility());
		// The method is called by reflection because it is not public. The first call loads the
		// second page (10 to 11 rows) and the second call gives the no-more toast.
		Method more = TicketFragmentUnused.class.getDeclaredMethod("loadNextPage"); // what a pull-up calls
		more.setAccessible(true);
		more.invoke(unused);
		idleUntil(() -> lv.getAdapter().getCount() == 11);
		more.invoke(unused);
		assertEquals("没有更多了!", toast());
		// Switching tabs hides the other fragments rather than removing them, so the leju fragment
		// can still be found.
		assertTrue(tab(a, TicketLejuFragment.class).isHidden());
	}

	/** recreated (e.g. turned) while another tab shows: one tab shown, the one its button marks */
	@Test
	public void recreateShowsOneTab() {
		login(USER);
		// The controller is kept so that recreate() can be called on this same activity.
		ActivityController<MyTicketAc> c = Robolectric.buildActivity(MyTicketAc.class, new Intent()).setup();
		click(c.get(), R.id.btn_ticket_unused);
		list(c.get(), TicketFragmentUnused.class, 10);
		MyTicketAc a = c.recreate().get();
		idle();
		// After recreation the leju button is selected and only its tab is visible, even though
		// the unused tab showed before.
		assertTrue(a.findViewById(R.id.btn_ticket_leju).isSelected());
		assertFalse(tab(a, TicketLejuFragment.class).isHidden());
		assertTrue(tab(a, TicketFragmentUnused.class).isHidden());
	}

	@Test
	public void openADeliveryTicketsBatches() {
		login(USER);
		// With the province extra the delivery tab is already selected, as the next assertion
		// checks.
		MyTicketAc a = start(MyTicketAc.class, new Intent().putExtra("province", "province"));
		assertTrue(a.findViewById(R.id.btn_ticket_delivery).isSelected());
		list(a, TicketDeliveryFragment.class, 1).performItemClick(null, 0, 0);
		Intent detail = next(a);
		opens(MyTicketDeliveryDetailAc.class, detail);
		assertEquals("10003", detail.getStringExtra("bookId"));

		MyTicketDeliveryDetailAc d = start(MyTicketDeliveryDetailAc.class, detail);
		ListView lv = (ListView) d.findViewById(R.id.lv_content);
		idleUntil(() -> lv.getAdapter() != null);
		assertEquals("农夫山泉桶装水19L", text(d, R.id.tv_title));
		assertEquals(4, lv.getAdapter().getCount());
		// Each batch row shows its index over the total and, on a second line, its state: batch 1
		// of 4 is used and batch 2 is not.
		assertEquals("1/4\n已使用", text(row(lv, 0), R.id.tv_state));
		assertEquals("2/4\n未使用", text(row(lv, 1), R.id.tv_state));
		assertEquals("提货码: 05032582", text(row(lv, 1), R.id.tv_code));
	}
}

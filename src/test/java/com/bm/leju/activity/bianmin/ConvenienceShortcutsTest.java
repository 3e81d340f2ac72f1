/*
 * Robolectric tests of the convenience screens, run against the fake backend that AppTest
 * provides. BianMinMainAc shows the shortcut grid, ServiceAddAc lists the services that can be
 * added, and ThirdDetailAc opens one service's web page. Most tests log in, start an activity and
 * wait with idleUntil for its asynchronous adapter to fill. They then click and check either the
 * next started intent or the userFuncs rows in server.store. A grid is the fixed first entry, then
 * the user's shortcuts, then a trailing plus cell whose item has a null functionName.
 */
package com.bm.leju.activity.bianmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.leju.AppTest;
import com.bm.leju.R;
import com.bm.leju.entity.Convenience;

import org.junit.Test;

/** J17 my convenience shortcuts, J18 adding a service, J19 a service's page */
public class ConvenienceShortcutsTest extends AppTest {

	/**
	 * Waits until the adapter exists and holds exactly the given number of cells, counting the
	 * plus cell. For USER that is 5: the fixed entry, three shortcuts and the plus cell. A user
	 * with no shortcuts gets 2.
	 */
	private GridView grid(BianMinMainAc a, final int cells) {
		final GridView gv = (GridView) a.findViewById(R.id.gv_gridView);
		idleUntil(() -> gv.getAdapter() != null && gv.getCount() == cells);
		return gv;
	}

	/**
	 * Returns null for the plus cell, because its Convenience item has no functionName.
	 */
	private String name(GridView gv, int i) {
		return ((Convenience) gv.getAdapter().getItem(i)).functionName;
	}

	/**
	 * Counts the store rows for userId "1", the id that USER's rows carry in these tests; it reads
	 * 3 before any add or delete.
	 */
	private int userFuncs() {
		return server.store.all(server.store.userFuncs, "userId", "1").size();
	}

	@Test
	public void openShortcuts() {
		login(USER);
		BianMinMainAc a = start(BianMinMainAc.class, new Intent());
		GridView gv = grid(a, 5);
		assertEquals("周边商家", name(gv, 0));
		assertEquals("家政服务", name(gv, 1));
		assertNull(name(gv, 4)); // the plus cell
		// The clicks pass a null view, so the grid's click listener must work from the position
		// alone.
		gv.performItemClick(null, 0, 0);
		opens(SurroundingBusinesAc.class, next(a));
		gv.performItemClick(null, 1, 1);
		Intent third = next(a);
		opens(ThirdDetailAc.class, third);
		assertEquals("家政服务", third.getStringExtra("name"));
		// Only the suffix is checked, because the host part of the URL depends on the local
		// server.
		assertTrue(third.getStringExtra("url").endsWith("/files/fn1.html"));
		gv.performItemClick(null, 4, 4);
		opens(ServiceAddAc.class, next(a));
	}

	@Test
	public void editAndDeleteShortcuts() {
		login(USER);
		BianMinMainAc a = start(BianMinMainAc.class, new Intent());
		GridView gv = grid(a, 5);
		TextView right = (TextView) a.findViewById(R.id.tv_right);
		// The first tap enters edit mode and relabels the button; the second tap further down
		// commits the ticks and relabels it back.
		right.performClick();
		assertEquals("删除", right.getText().toString());
		// the hidden plus cell's view, recycled for a service, shows it
		View plus = gv.getAdapter().getView(4, null, gv);
		assertEquals(View.GONE, plus.getVisibility());
		assertEquals(View.VISIBLE, gv.getAdapter().getView(1, plus, gv).getVisibility());
		gv.performItemClick(null, 0, 0); // the fixed first entry and the plus cell can't be ticked
		// Positions 1 and 3 tick two of the three shortcuts; the tap on position 4, the plus cell,
		// is ignored.
		gv.performItemClick(null, 1, 1);
		gv.performItemClick(null, 3, 3);
		gv.performItemClick(null, 4, 4);
		right.performClick();
		assertEquals("编辑", right.getText().toString());
		// One shortcut is left after the two deletions, so the grid shows the fixed entry, the
		// survivor and the plus cell.
		assertEquals(3, gv.getCount());
		assertEquals("周边商家", name(gv, 0));
		assertEquals("快递查询", name(gv, 1));
		assertNull(name(gv, 2));
		// The deletions reach the server asynchronously, so this waits until one row is left, the
		// one with functionId "2".
		idleUntil(() -> userFuncs() == 1);
		assertEquals("2", server.store.find(server.store.userFuncs, "userId", "1").s("functionId"));
	}

	@Test
	public void noShortcutsOnlyPlusAndNothingToEdit() {
		login(NO_COMM_USER);
		BianMinMainAc a = start(BianMinMainAc.class, new Intent());
		GridView gv = grid(a, 2);
		// With no shortcuts, the right button does not switch into edit mode and keeps its label.
		click(a, R.id.tv_right);
		assertEquals("编辑", ((TextView) a.findViewById(R.id.tv_right)).getText().toString());
		gv.performItemClick(null, 1, 1);
		opens(ServiceAddAc.class, next(a));
	}

	private ListView services(ServiceAddAc a) {
		final ListView lv = (ListView) a.findViewById(R.id.lv_content);
		// Waits for at least five laid-out rows, because addService reads the child at index 3.
		idleUntil(() -> lv.getAdapter() != null && lv.getChildCount() > 4);
		return lv;
	}

	@Test
	public void addService() {
		login(USER);
		ServiceAddAc a = start(ServiceAddAc.class, new Intent());
		assertEquals("上海市浦东新区张杨路100弄", ((TextView) a.findViewById(R.id.tv_topadd)).getText().toString());
		ListView lv = services(a);
		TextView added = (TextView) lv.getChildAt(0).findViewById(R.id.tv_add);
		assertEquals("已添加", added.getText().toString());
		// The store count of 4 after the later add (3 + 1) shows that this tap sent no request.
		added.performClick(); // already added: no request
		TextView add = (TextView) lv.getChildAt(3).findViewById(R.id.tv_add);
		assertEquals("添加", add.getText().toString());
		add.performClick();
		// A successful add finishes ServiceAddAc, which also marks the server write as done.
		idleUntil(() -> a.isFinishing());
		assertEquals(4, userFuncs());
		assertTrue(server.store.find(server.store.userFuncs, "userId", "1", "functionId", "4") != null);
	}

	@Test
	public void addRefusedByServer() {
		login(USER);
		ServiceAddAc a = start(ServiceAddAc.class, new Intent());
		ListView lv = services(a);
		// Removing function 4 from the store after the list has loaded makes the server refuse the
		// add. The activity then stays open and only shows the failure toast.
		server.store.functions.remove(server.store.find(server.store.functions, "functionId", "4"));
		lv.getChildAt(3).findViewById(R.id.tv_add).performClick();
		idleUntil(() -> "添加失败".equals(toast()));
		assertFalse(a.isFinishing());
	}

	/**
	 * Sends both the down and the up event, because ThirdDetailAc handles back through
	 * dispatchKeyEvent.
	 */
	private void back(ThirdDetailAc a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void openServicePageAndGoBack() {
		Intent i = new Intent().putExtra("name", "快递查询").putExtra("url", "http://127.0.0.1/files/fn2.html");
		ThirdDetailAc a = start(ThirdDetailAc.class, i);
		assertEquals("快递查询", ((TextView) a.findViewById(R.id.tv_center)).getText().toString());
		WebView wv = (WebView) a.findViewById(R.id.webview);
		assertEquals("http://127.0.0.1/files/fn2.html", shadowOf(wv).getLastLoadedUrl());
		assertTrue(wv.getSettings().getJavaScriptEnabled());
		// While the WebView can go back, back steps through its history once instead of closing
		// the activity.
		shadowOf(wv).setCanGoBack(true);
		back(a);
		assertEquals(1, shadowOf(wv).getGoBackInvocations());
		assertFalse(a.isFinishing());
		shadowOf(wv).setCanGoBack(false);
		back(a);
		assertTrue(a.isFinishing());
		// opened without extras: nothing loaded, back closes it
		ThirdDetailAc empty = start(ThirdDetailAc.class, new Intent());
		back(empty);
		assertTrue(empty.isFinishing());
	}
}

/*
 * Checks the cart screen for USER: the bottom bar's totals, a quantity change, edit-mode removal
 * and the amount passed to checkout. The bottom bar is reached as tv_buy's parent, because each
 * row has its own tv_totalprice. The totals are checked twice: on the bar, and through a second
 * MyShoppingCardAdapter over the same list whose getInitSum posts them to a Handler. Other tests
 * cover rows not yet laid out, an empty cart and a screen with no user logged in.
 */
package com.bm.leju.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.bm.leju.AppTest;
import com.bm.leju.R;
import com.bm.leju.adapter.MyShoppingCardAdapter;

import org.junit.Test;

import backend.Store.Row;

/** J52: my cart, quantities, removing goods */
public class ShoppingCartTest extends AppTest {

	/**
	 * True when any cart row belongs to userId and has that reference id.
	 */
	private boolean inCart(String userId, String referenceId) {
		for (Row c : server.store.cart)
			if (userId.equals(c.s("userId")) && referenceId.equals(c.s("referenceId")))
				return true;
		return false;
	}

	@Test
	public void j52_changesQuantitiesAndRemovesGoods() {
		login(USER);
		MyShoppingCartAc a = start(MyShoppingCartAc.class, new Intent());
		ListView lv = (ListView) a.findViewById(R.id.lv_shoppingListView);
		// User 1 has three seeded rows, four items in all.
		idleUntil(() -> lv.getChildCount() == 3);
		View v = (View) a.findViewById(R.id.tv_buy).getParent(); // the bottom bar; rows have a tv_totalprice too
		assertEquals("257.7", text(v, R.id.tv_totalprice));
		assertEquals("数量: 4件", text(v, R.id.tv_total_count));
		// the adapter's own totals of the list shown, as getInitSum sends them
		final Bundle[] sums = new Bundle[1];
		// The new adapter shares the list being shown; its Handler only records the data of the
		// message that getInitSum posts.
		new MyShoppingCardAdapter(((MyShoppingCardAdapter) lv.getAdapter()).getList(), a, new Handler() {
			@Override
			public void handleMessage(Message m) {
				sums[0] = m.getData();
			}
		}).getInitSum();
		idleUntil(() -> sums[0] != null);
		// The bundle carries two decimals (257.70), while the bar shows 257.7.
		assertEquals("257.70", sums[0].getString("sumPrice"));
		assertEquals("4", sums[0].getString("sumCount"));
		assertEquals("光明纯牛奶250ml×24盒", text(lv.getChildAt(0), R.id.tv_name));
		assertEquals("2", text(lv.getChildAt(0), R.id.sizeEdit));

		lv.getChildAt(1).findViewById(R.id.btnJia).performClick(); // 佳沛奇异果 1 -> 2
		// 307.6 − 257.7 = 49.9, which is one more of the row-1 item.
		idleUntil(() -> text(v, R.id.tv_totalprice).equals("307.6"));
		assertEquals("数量: 5件", text(v, R.id.tv_total_count));

		click(a, R.id.tv_right); // 编辑
		assertEquals("删除", text(a.getWindow().getDecorView(), R.id.tv_right));
		idleUntil(() -> lv.getChildAt(2).findViewById(R.id.checkBox).getVisibility() == View.VISIBLE);
		// Row 2 is reference 501; the store checks below show 501 gone and 101 kept.
		lv.getChildAt(2).findViewById(R.id.checkBox).performClick();
		click(a, R.id.tv_right); // 删除
		assertEquals(2, lv.getAdapter().getCount());
		click(a, R.id.tv_buy); // before the server's reply: the total without the removed goods
		// 307.6 minus the removed row's 88.0 gives 219.6; with a delta of 0, the float must match
		// exactly.
		assertEquals(219.6f, next(a).getFloatExtra("totalPrice", 0), 0);
		waitDialog("删除成功！");
		assertFalse(inCart("1", "501"));
		assertTrue(inCart("1", "101"));
		assertEquals("219.6", text(v, R.id.tv_totalprice));
	}

	@Test
	public void quantityChangeCountsRowsNotYetShown() {
		// Seven extra single-item rows make the list longer than the screen, so some rows are not
		// laid out when the quantity changes.
		for (String ref : new String[] { "102", "103", "105", "106", "107", "108", "109" })
			server.store.cart.add(new Row().with("userId", "1", "referenceId", ref, "productType", "001", "total", "1"));
		login(USER);
		MyShoppingCartAc a = start(MyShoppingCartAc.class, new Intent());
		ListView lv = (ListView) a.findViewById(R.id.lv_shoppingListView);
		idleUntil(() -> lv.getChildCount() > 0);
		assertTrue(lv.getChildCount() < 10);
		View v = (View) a.findViewById(R.id.tv_buy).getParent();
		float before = Float.parseFloat(text(v, R.id.tv_totalprice));
		lv.getChildAt(0).findViewById(R.id.btnJia).performClick(); // 光明纯牛奶 59.9, 2 -> 3
		// The count of 12 is the 11 items before the tap plus the one added.
		idleUntil(() -> text(v, R.id.tv_total_count).equals("数量: 12件"));
		// The total grows by exactly one milk price, 59.9, allowing a cent for float rounding.
		assertEquals(before + 59.9f, Float.parseFloat(text(v, R.id.tv_totalprice)), 0.01f);
	}

	@Test
	public void emptyCartHasNothingToRemove() {
		login(NO_COMM_USER);
		MyShoppingCartAc a = start(MyShoppingCartAc.class, new Intent());
		ListView lv = (ListView) a.findViewById(R.id.lv_shoppingListView);
		idleUntil(() -> lv.getAdapter() != null);
		click(a, R.id.tv_right);
		click(a, R.id.tv_right);
		// NO_COMM_USER has no cart rows, so the second tv_right tap asks to delete and is refused.
		assertEquals("购物车为空", dialogText());
	}

	@Test
	public void editAndBuyWithoutAUserDoNothing() {
		MyShoppingCartAc a = start(MyShoppingCartAc.class, new Intent());
		click(a, R.id.tv_right);
		click(a, R.id.tv_buy);
		// With no user logged in, the edit tap leaves the label unchanged and buy starts nothing.
		assertEquals("编辑", text(a, R.id.tv_right));
		assertEquals(null, next(a));
	}
}

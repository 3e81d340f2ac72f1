/*
 * Drives three user screens and checks both the rows they show and the server's store afterwards.
 * Each test logs in as USER, starts a screen and waits until its lists hold the seeded row counts.
 * It then taps rows or the title-bar button and checks the started intent or the store. Removing
 * follows one order: a tv_right tap enters edit mode, a row tap marks the row, and a second
 * tv_right tap deletes it.
 */
package com.bm.leju.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.leju.AppTest;
import com.bm.leju.R;
import com.bm.leju.activity.bianmin.SurroundingBusinesDetailAc;
import com.bm.leju.activity.user.MyAttentionAc;
import com.bm.leju.activity.user.MyFavoriteAc;
import com.bm.leju.activity.user.MyFootprintsAc;
import com.bm.leju.activity.ushopping.BuyProvinceDetailAc;
import com.bm.leju.activity.ushopping.VouchersDetailAc;

import org.junit.Test;

/** J48 favourites, J49 followed merchants, J57 my footprints */
public class FavouritesAndFollowsTest extends AppTest {

	/**
	 * Finds user 1's collection row for a reference id and collection type; the tests take a null
	 * result to mean the favourite has been removed.
	 */
	private static Object fav(String ref, String type) {
		return server.store.find(server.store.collections, "userId", "1", "referenceId", ref, "collectionType", type);
	}

	@Test
	public void removeFavouriteProductsAndTickets() {
		login(USER);
		MyFavoriteAc a = start(MyFavoriteAc.class, new Intent());
		ListView left = (ListView) a.findViewById(R.id.lv_left);
		ListView right = (ListView) a.findViewById(R.id.lv_right);
		// The left list holds the favourite products and the right one the favourite tickets; the
		// checks start only once both are loaded, with 3 and 10 rows.
		idleUntil(() -> left.getAdapter().getCount() == 3 && right.getAdapter().getCount() == 10);
		assertEquals("光明纯牛奶250ml×24盒", text(row(left, 0), R.id.tv_title));
		assertEquals("59.90", text(row(left, 0), R.id.tv_price));

		// a product of type 003 opens its detail
		left.performItemClick(null, 2, 2);
		Intent detail = next(a);
		opens(BuyProvinceDetailAc.class, detail);
		assertEquals("301", detail.getStringExtra("productId"));

		click(a, R.id.tv_right); // 编辑
		left.performItemClick(null, 0, 0);
		click(a, R.id.tv_right); // 删除
		waitDialog("已删除收藏");
		// Row 0 of the left list is product 101, stored with type 001, so its store row must be
		// gone and the list drops from 3 rows to 2.
		assertNull(fav("101", "001"));
		assertEquals(2, left.getAdapter().getCount());

		// Switching tabs only swaps visibility; both lists stay attached, which is why the right
		// list could be waited on before it was shown.
		click(a, R.id.btn_tab_right);
		assertEquals(View.VISIBLE, right.getVisibility());
		assertEquals(View.GONE, left.getVisibility());
		assertEquals("小肥羊火锅100元代金券", text(row(right, 0), R.id.tv_title));
		right.performItemClick(null, 0, 0);
		detail = next(a);
		opens(VouchersDetailAc.class, detail);
		assertEquals("501", detail.getStringExtra("eticketId"));

		click(a, R.id.tv_right);
		right.performItemClick(null, 1, 1);
		click(a, R.id.tv_right);
		// Row 1 of the tickets is 502: the list shrinks from 10 to 9 at once, the store change is
		// waited for, and row 0 (501) must remain.
		assertEquals(9, right.getAdapter().getCount());
		// the server forgets it too, so it does not come back
		idleUntil(() -> fav("502", "002") == null);
		assertNotNull(fav("501", "002"));
	}

	@Test
	public void unfollowAMerchant() {
		login(USER);
		MyAttentionAc a = start(MyAttentionAc.class, new Intent());
		ListView lv = (ListView) a.findViewById(R.id.lv_content);
		idleUntil(() -> lv.getAdapter().getCount() == 3);
		View r = row(lv, 0);
		assertEquals("小肥羊火锅", text(r, R.id.tv_title));
		assertEquals("人均: ￥89", text(r, R.id.tv_price));
		assertEquals("陆家嘴/火锅", text(r, R.id.tv_type));

		lv.performItemClick(null, 1, 1);
		Intent detail = next(a);
		opens(SurroundingBusinesDetailAc.class, detail);
		assertEquals("2", detail.getStringExtra("merchantId"));

		click(a, R.id.tv_right); // 编辑
		lv.performItemClick(null, 0, 0);
		// as on a phone, the rows are redrawn (and their star bars sized) before the reply comes
		synchronized (server.store) {
			click(a, R.id.tv_right); // 删除
			idle();
		}
		waitDialog("已取消关注");
		// Merchant 1 was row 0, so after the removal the former second row becomes row 0.
		assertNull(server.store.find(server.store.follows, "userId", "1", "merchantId", "1"));
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("金钱豹自助餐厅", text(row(lv, 0), R.id.tv_title));
	}

	@Test
	public void seeMyFootprints() {
		login(USER);
		MyFootprintsAc a = start(MyFootprintsAc.class, new Intent());
		ListView lv = (ListView) a.findViewById(R.id.lv_content);
		// Footprints are listed newest first: row 0 is the latest event and row 5 the oldest of
		// the six.
		idleUntil(() -> lv.getAdapter().getCount() == 6);
		TextView newest = (TextView) row(lv, 0).findViewById(R.id.tv_title);
		assertEquals("退出了古北新城", newest.getText().toString());
		// Index 0 of getCompoundDrawables is the left drawable, so the newest row carries an icon
		// on its left.
		assertNotNull(newest.getCompoundDrawables()[0]);
		assertEquals("注册成为乐居会员", text(row(lv, 5), R.id.tv_title));
	}
}

/*
 * Drives the product search flow against the test server: the search screen trims the typed term,
 * starts the result screen and shows the term in its history list at once. The result screen loads
 * the matches, and each row opens a detail screen picked by the row's business type. A fresh
 * search screen then lists the stored term, and tapping it searches again.
 */
package com.bm.leju.activity.ushopping;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.bm.leju.AppTest;
import com.bm.leju.R;
import com.bm.leju.entity.Goods;

import org.junit.Test;

/** J37: search products, keep a search history, open a result */
public class SearchProductsTest extends AppTest {

	@Test
	public void searchListsResultsAndKeepsHistory() {
		login(USER);
		SeachProductsAc a = start(SeachProductsAc.class, new Intent());
		ListView history = (ListView) a.findViewById(R.id.lv_seach_content);
		assertEquals(0, history.getCount());
		// The spaces around the term are typed on purpose, because the next assertion expects the
		// extra without them.
		type(a, R.id.et_seach_content, " 牛奶 ");
		click(a, R.id.tv_seach_button);
		Intent search = opens(SeachResultAc.class, next(a));
		assertEquals("牛奶", search.getStringExtra("seach_content"));
		// the history list shows the search at once
		assertEquals(1, history.getCount());

		SeachResultAc r = start(SeachResultAc.class, search);
		assertEquals("牛奶", toast());
		final ListView lv = (ListView) r.findViewById(R.id.lv_content_sr);
		// Results load asynchronously, so the test waits for the adapter to hold the two seeded
		// matches before reading any row.
		idleUntil(() -> lv.getAdapter().getCount() == 2);
		for (int i = 0; i < 2; i++) {
			Goods g = (Goods) lv.getAdapter().getItem(i);
			assertEquals(g.productName, text(row(lv, i), R.id.tv_title));
			lv.performItemClick(row(lv, i), i, i);
			// A row whose business type is "003" must open BuyProvinceDetailAc; any other type
			// opens GoodsDetailAc.
			Intent d = opens("003".equals(g.businessType) ? BuyProvinceDetailAc.class : GoodsDetailAc.class, next(r));
			assertEquals(g.productId, d.getStringExtra("productId"));
		}

		// a new search screen keeps the history; a tap searches it again
		SeachProductsAc b = start(SeachProductsAc.class, new Intent());
		ListView h = (ListView) b.findViewById(R.id.lv_seach_content);
		assertEquals("牛奶", text(row(h, 0), R.id.tv_seach_item));
		h.performItemClick(row(h, 0), 0, 0);
		assertEquals("牛奶", opens(SeachResultAc.class, next(b)).getStringExtra("seach_content"));
	}
}

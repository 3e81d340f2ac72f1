/*
 * Covers the five shopping list screens: everyday discounts, hot deals, special tickets,
 * subscription goods and nearby bargains. Each test waits for a list to reach an exact row count,
 * checks a row's bindings against its item, then checks the intents and store changes its buttons
 * cause. The filter tests open the two-column type picker, switch the left type and pick a
 * right-hand type to narrow the main list. Cart checks read the cart table for user "1", and the
 * badge starts at the seeded "4".
 */
package com.bm.leju.activity.ushopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.leju.AppTest;
import com.bm.leju.R;
import com.bm.leju.activity.user.MyShoppingCartAc;
import com.bm.leju.entity.Goods;
import com.bm.leju.entity.ushopping.CheapList;
import com.bm.leju.entity.ushopping.Coupons;
import com.bm.leju.entity.ushopping.Voucher;
import com.bm.leju.util.Util;

import org.junit.Test;

/** J26-J30: the five shopping lists, their filters, cart buttons and paging */
public class ShoppingListsTest extends AppTest {

	/**
	 * Waiting for an exact count rather than just an adapter keeps the test from reading rows left
	 * from an earlier page or filter.
	 */
	private static ListView list(android.app.Activity a, int id, final int count) {
		final ListView lv = (ListView) a.findViewById(id);
		idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count);
		return lv;
	}

	/**
	 * Returns the cart quantity of user "1" for a reference id and product type ("001" goods,
	 * "002" vouchers); the row must exist.
	 */
	private static int cartTotal(String ref, String type) {
		return server.store.find(server.store.cart, "userId", "1", "referenceId", ref, "productType", type).i("total");
	}

	/** another left type: the right list drops its old rows at once (none left to tap), then shows the new ones */
	private static ListView otherType(android.app.Activity a) {
		ListView left = (ListView) a.findViewById(R.id.lv_left);
		left.performItemClick(row(left, 0), 0, 0);
		// The old right-hand rows must be gone right after the tap, before the new types load; 4
		// is the count awaited for the new left type.
		assertEquals(0, ((ListView) a.findViewById(R.id.lv_right)).getCount());
		return list(a, R.id.lv_right, 4);
	}

	@Test
	public void everydayDiscountsAddToCartAndFilter() {
		login(USER);
		OftenDiscountAc a = start(OftenDiscountAc.class, new Intent());
		final TextView badge = (TextView) a.findViewById(R.id.tv_shopping_car_count);
		ListView lv = list(a, R.id.lv_content, 10);
		idleUntil(() -> "4".equals(badge.getText().toString()));
		Goods g = (Goods) lv.getAdapter().getItem(0);
		View r = row(lv, 0);
		assertEquals(g.productName, text(r, R.id.tv_title));
		assertEquals(g.presentCost + "元", text(r, R.id.tv_price));
		// The total is read before the tap so the check is relative: one tap on iv_buy adds one
		// unit and moves the badge from 4 to 5.
		int before = cartTotal(g.productId, "001");
		r.findViewById(R.id.iv_buy).performClick();
		idleUntil(() -> "5".equals(badge.getText().toString()));
		assertEquals(before + 1, cartTotal(g.productId, "001"));
		r.findViewById(R.id.ll_detail).performClick();
		Intent d = opens(GoodsDetailAc.class, next(a));
		assertEquals(g.productId, d.getStringExtra("productId"));
		assertEquals("001", d.getStringExtra("productType"));
		// The everyday discount list sends classType "often" with product type "001".
		assertEquals("often", d.getStringExtra("classType"));
		click(a, R.id.fl_shopping_car);
		opens(MyShoppingCartAc.class, next(a));
		// filter: 美食 / 快餐小吃 leaves its one everyday discount
		click(a, R.id.tv_right);
		list(a, R.id.lv_right, 4);
		ListView right = otherType(a);
		right.performItemClick(row(right, 2), 2, 2);
		list(a, R.id.lv_content, 1);
		assertEquals("鲜肉汤包双人餐", ((Goods) lv.getAdapter().getItem(0)).productName);
		// Once a filter is picked, the community drop-down is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.ddll_community).getVisibility());
	}

	@Test
	public void pagingStopsAfterTheLastPage() {
		login(USER);
		OftenDiscountAc a = start(OftenDiscountAc.class, new Intent());
		list(a, R.id.lv_content, 10);
		// A pull up of 300 pixels loads the next page, taking the list from 10 to 12; a second
		// pull finds nothing and shows the toast.
		drag(a, R.id.lv_content, -300);
		list(a, R.id.lv_content, 12);
		drag(a, R.id.lv_content, -300);
		assertEquals("没有更多了!", toast());
	}

	@Test
	public void hotDealsShowSalePeriodLimitsAndOrder() {
		login(USER);
		GrabExplosionAc a = start(GrabExplosionAc.class, new Intent());
		ListView lv = list(a, R.id.lv_content, 10);
		Goods g = (Goods) lv.getAdapter().getItem(0);
		// The header joins the first item's start and end dates with "至", each formatted by
		// Util.getParseDate.
		assertEquals(Util.getParseDate(g.sellStartDate) + "至" + Util.getParseDate(g.sellEndDate), text(a, R.id.tv_time));
		View r = row(lv, 0);
		assertEquals("限量" + g.restriction + "份", text(r, R.id.tv_xiannum));
		assertEquals("还剩余" + g.restrictionLeft + "份", text(r, R.id.tv_leftnum));
		assertEquals(View.VISIBLE, r.findViewById(R.id.tv_leftnum).getVisibility());
		// no limit ("0"): the labels stay hidden
		assertEquals("0", ((Goods) lv.getAdapter().getItem(4)).restriction);
		assertEquals(View.GONE, row(lv, 4).findViewById(R.id.tv_xiannum).getVisibility());
		r.findViewById(R.id.ll_root).performClick();
		Intent d = opens(GoodsDetailAc.class, next(a));
		assertEquals(g.productId, d.getStringExtra("productId"));
		// The row tap sends product type "002" to the detail, while btn_grab below sends "001" to
		// the order.
		assertEquals("002", d.getStringExtra("productType"));
		r.findViewById(R.id.btn_grab).performClick();
		Intent o = opens(OrderCustomAttAc.class, next(a));
		assertEquals(g.productId, ((Goods) o.getSerializableExtra("product")).productId);
		assertEquals("001", o.getStringExtra("productType"));
		// the hot deals are gone: a pull-down empties the list
		server.store.products.removeAll(server.store.all(server.store.products, "businessType", "002"));
		drag(a, R.id.lv_content, 300);
		idleUntil(() -> lv.getAdapter().getCount() == 0);
		assertEquals(0, lv.getCount());
		// the other hot-deal page opens as it is
		assertEquals("抢爆款", text(start(RobExplosionModelsAc.class, new Intent()), R.id.tv_center));
	}

	@Test
	public void specialTicketsVoucherToCartAndCouponDetail() {
		login(USER);
		SpecialTicketAc a = start(SpecialTicketAc.class, new Intent());
		final TextView badge = (TextView) a.findViewById(R.id.tv_shopping_car_count);
		// Both ticket lists load at start, though the coupon list stays hidden until its tab is
		// chosen.
		ListView vou = list(a, R.id.lv_leftticket, 10);
		ListView cou = list(a, R.id.lv_rightticket, 10);
		idleUntil(() -> "4".equals(badge.getText().toString()));
		Voucher v = (Voucher) vou.getAdapter().getItem(0);
		View r = row(vou, 0);
		assertEquals(v.eticketName, text(r, R.id.tv_title_vou));
		assertEquals(v.amount + "元", text(r, R.id.tv_price_vou));
		int before = cartTotal(v.eticketId, "002");
		r.findViewById(R.id.iv_buy).performClick();
		idleUntil(() -> "5".equals(badge.getText().toString()));
		assertEquals(before + 1, cartTotal(v.eticketId, "002"));
		r.findViewById(R.id.ll_content).performClick();
		// The looper is idled after the row tap, before the detail intent is read.
		idle();
		assertEquals(v.eticketId, opens(VouchersDetailAc.class, next(a)).getStringExtra("eticketId"));
		click(a, R.id.fl_shopping_car);
		opens(MyShoppingCartAc.class, next(a));
		// coupon tab: its list shows, the cart button hides
		assertEquals(View.GONE, cou.getVisibility());
		click(a, R.id.btn_tabticket_right);
		assertEquals(View.VISIBLE, cou.getVisibility());
		assertEquals(View.GONE, vou.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.fl_shopping_car).getVisibility());
		Coupons c = (Coupons) cou.getAdapter().getItem(0);
		View cr = row(cou, 0);
		assertEquals(c.eticketName, text(cr, R.id.tv_title_cou));
		// downloadCount is compared directly with the shown text, so it is a string.
		assertEquals(c.downloadCount, text(cr, R.id.tv_number_cou));
		cou.performItemClick(cr, 0, 0);
		assertEquals(c.eticketId, opens(BargainPriceTicketDetailAc.class, next(a)).getStringExtra("eticketId"));
	}

	@Test
	public void subscriptionGoodsFilterAndAll() {
		login(USER);
		BuyProvinceAc a = start(BuyProvinceAc.class, new Intent());
		ListView lv = list(a, R.id.lv_content_order, 10);
		Goods g = (Goods) lv.getAdapter().getItem(0);
		View r = row(lv, 0);
		assertEquals(g.productName, text(r, R.id.tv_title_order));
		// The unit is shown after a slash, as "/" plus productUnit.
		assertEquals("/" + g.productUnit, text(r, R.id.tv_number_order));
		lv.performItemClick(r, 0, 0);
		Intent d = opens(BuyProvinceDetailAc.class, next(a));
		assertEquals(g.productId, d.getStringExtra("productId"));
		assertNotNull(d.getSerializableExtra("product"));
		// filter: 美食 / 甜点饮品 has two, then "全部" lists all again
		click(a, R.id.tv_right);
		list(a, R.id.lv_right, 4);
		ListView right = otherType(a);
		right.performItemClick(row(right, 3), 3, 3);
		list(a, R.id.lv_content_order, 2);
		ListView left = (ListView) a.findViewById(R.id.lv_left);
		// "全部" (all) is the last left row, at index count minus 1; choosing it restores the full
		// first page of 10.
		int all = left.getAdapter().getCount() - 1;
		assertEquals("全部", text(row(left, all), R.id.tv_name));
		left.performItemClick(row(left, all), all, all);
		list(a, R.id.lv_content_order, 10);
	}

	@Test
	public void nearbyBargainsOpenDetailAndCall() {
		login(USER);
		PickUpCheapAc a = start(PickUpCheapAc.class, new Intent());
		ListView lv = list(a, R.id.lv_cheap, 10);
		CheapList c = (CheapList) lv.getAdapter().getItem(0);
		View r = row(lv, 0);
		assertEquals(c.reducedName, text(r, R.id.tv_title));
		// The distance shows in km with one decimal, such as "1.2km".
		assertTrue(text(r, R.id.tv_distance).matches("[0-9]+\\.[0-9]km"));
		r.findViewById(R.id.tv_title).performClick();
		assertEquals(c.reducedId, opens(BargainDetailAc.class, next(a)).getStringExtra("reducedId"));
		// The calls table size is taken first, because the logged call reaches the store
		// asynchronously and must add one row.
		final int calls = server.store.calls.size();
		r.findViewById(R.id.iv_phone).performClick();
		Intent call = next(a);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + c.phoneNumber, call.getDataString());
		idleUntil(() -> server.store.calls.size() == calls + 1);
		click(a, R.id.tv_right);
		list(a, R.id.lv_right, 4);
		// Here only the type switch of the filter is checked.
		otherType(a);
	}
}

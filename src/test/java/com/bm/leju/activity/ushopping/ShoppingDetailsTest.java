/*
 * Exercises the five detail screens of the shopping section against the server's seeded store.
 * Each test logs in, starts a screen with the id extra it loads, and waits until a field is
 * filled. It then checks the shown text, and that each button either changes a store table
 * (follows, collections, cart, calls, userTickets) or launches an intent with the expected extras.
 * Store lookups pass server.store.find alternating column/value pairs, always for userId "1". The
 * later tests cover refusals: an expired voucher, bad numbers in the send-code dialog, and id
 * "999", whose detail never loads, leaving the buttons inert.
 */
package com.bm.leju.activity.ushopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.bm.leju.AppTest;
import com.bm.leju.R;
import com.bm.leju.activity.MapAc;
import com.bm.leju.activity.bianmin.MessageListAc;
import com.bm.leju.activity.user.MyShoppingCartAc;
import com.bm.leju.entity.Goods;
import com.bm.leju.entity.ushopping.AllComments;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Store.Row;

/** J31-J36: the detail screens of a bargain, a product, a voucher, a coupon, and all comments */
public class ShoppingDetailsTest extends AppTest {

	/**
	 * Details load asynchronously; non-empty text in the given view shows the response has been
	 * bound, so screen assertions must follow this wait.
	 */
	private static void shown(final Activity a, final int id) {
		idleUntil(() -> text(a, id).length() > 0);
	}

	/**
	 * Returns user "1"'s collection row for a reference id and type, or null when it is not
	 * collected; these tests use "001" for products and "002" for vouchers and coupons.
	 */
	private static Row collected(String ref, String type) {
		return server.store.find(server.store.collections, "userId", "1", "referenceId", ref, "collectionType", type);
	}

	/**
	 * The product detail screens read the id twice: as the "productId" string and inside the Goods
	 * under "product", which carries only that id.
	 */
	private static Intent product(String id) {
		Goods g = new Goods();
		g.productId = id;
		return new Intent().putExtra("productId", id).putExtra("product", g);
	}

	@Test
	public void bargainFollowDialMapCheckInMessagesShare() {
		login(USER);
		BargainDetailAc a = start(BargainDetailAc.class, new Intent().putExtra("reducedId", "1"));
		shown(a, R.id.tv_discount);
		Row m = server.store.find(server.store.merchants, "merchantId", "1");
		assertEquals("火锅双人套餐5折", text(a, R.id.tv_discount));
		assertEquals(m.s("merchantName"), text(a, R.id.tv_title));
		assertEquals(m.s("workAddress"), text(a, R.id.tv_comment));
		assertEquals("留言（12）", text(a, R.id.tv_commit_number));
		// Only the shape is checked: a four-digit year, two-digit month and day with slashes, then
		// a time with colons.
		assertTrue(text(a, R.id.tv_commit_date).matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d")); // the latest check-in's date
		// followed in the seed: unfollow, then follow again
		assertEquals("已关注", text(a, R.id.btn_attention));
		// The label changes only after the server answers, so the wait must come before the
		// follows row is checked.
		click(a, R.id.btn_attention);
		idleUntil(() -> "关注本店".equals(text(a, R.id.btn_attention)));
		assertNull(server.store.find(server.store.follows, "userId", "1", "merchantId", "1"));
		click(a, R.id.btn_attention);
		idleUntil(() -> "已关注".equals(text(a, R.id.btn_attention)));
		assertNotNull(server.store.find(server.store.follows, "userId", "1", "merchantId", "1"));
		// This screen only opens the dialer with ACTION_DIAL and the merchant's number; the
		// product screens below use ACTION_CALL and log the call.
		click(a, R.id.ll_call_phone);
		Intent dial = next(a);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + m.s("phoneNumber"), dial.getDataString());
		click(a, R.id.btn_map);
		Intent map = opens(MapAc.class, next(a));
		// The map screen takes the longitude under "Log" and the latitude under "Lat", both as the
		// strings stored for the merchant.
		assertEquals(m.s("longitude"), map.getStringExtra("Log"));
		assertEquals(m.s("latitude"), map.getStringExtra("Lat"));
		click(a, R.id.tv_registration);
		assertEquals("1", opens(RegMessageAc.class, next(a)).getStringExtra("merchantId"));
		click(a, R.id.ll_appraise);
		assertEquals("1", opens(MessageListAc.class, next(a)).getStringExtra("merchantId"));
		click(a, R.id.tv_right_share);
		// Sharing goes through a system chooser, so only the action is checked.
		assertEquals(Intent.ACTION_CHOOSER, next(a).getAction());
	}

	@Test
	public void subscriptionProductFavouriteCallCommentsBuy() {
		login(USER);
		BuyProvinceDetailAc a = start(BuyProvinceDetailAc.class, product("301"));
		shown(a, R.id.tv_title);
		assertEquals("光明鲜牛奶每日配送", text(a, R.id.tv_title));
		assertEquals("￥99.00", text(a, R.id.tv_price));
		assertEquals("评价详情（12）", text(a, R.id.tv_number_commit));
		assertTrue(text(a, R.id.tv_commit_name).length() > 0);
		// collected in the seed: remove, then collect again
		assertTrue(a.findViewById(R.id.tv_right_fav).isSelected());
		click(a, R.id.tv_right_fav);
		idleUntil(() -> !a.findViewById(R.id.tv_right_fav).isSelected());
		assertNull(collected("301", "001"));
		click(a, R.id.tv_right_fav);
		idleUntil(() -> a.findViewById(R.id.tv_right_fav).isSelected());
		assertNotNull(collected("301", "001"));
		// The calls table size is taken before the tap, because the logged call reaches the store
		// asynchronously and must add exactly one row.
		final int calls = server.store.calls.size();
		click(a, R.id.ll_call_phone);
		assertEquals(Intent.ACTION_CALL, next(a).getAction());
		idleUntil(() -> server.store.calls.size() == calls + 1);
		click(a, R.id.rl_appraise);
		Intent c = opens(AllCommentsAc.class, next(a));
		assertEquals("301", c.getStringExtra("productId"));
		assertEquals("001", c.getStringExtra("productType"));
		click(a, R.id.btn_pay);
		Intent o = opens(OrderCustomAttAc.class, next(a));
		assertEquals("301", ((Goods) o.getSerializableExtra("product")).productId);
		assertEquals("001", o.getStringExtra("productType"));
		// The "province" extra set to "province" marks an order started from this screen; the
		// plain product order below leaves it null.
		assertEquals("province", o.getStringExtra("province"));
	}

	@Test
	public void productAddToCartAndBuy() {
		login(USER);
		GoodsDetailAc a = start(GoodsDetailAc.class, product("101"));
		shown(a, R.id.tv_title);
		// The cart badge comes from a separate request; waiting for the seeded "4" first makes
		// sure the later "5" comes from the add button.
		idleUntil(() -> "4".equals(text(a, R.id.tv_shopping_car_count)));
		assertEquals("光明纯牛奶250ml×24盒", text(a, R.id.tv_title));
		assertEquals("￥59.90", text(a, R.id.tv_price));
		click(a, R.id.btn_addCar);
		idleUntil(() -> "5".equals(text(a, R.id.tv_shopping_car_count)));
		// One tap adds one unit: the badge goes from 4 to 5, and the cart row of product 101 ends
		// with total 3.
		assertEquals(3, server.store.find(server.store.cart, "userId", "1", "referenceId", "101").i("total"));
		click(a, R.id.fl_shopping_car);
		opens(MyShoppingCartAc.class, next(a));
		click(a, R.id.btn_pay);
		Intent o = opens(OrderCustomAttAc.class, next(a));
		assertEquals("101", ((Goods) o.getSerializableExtra("product")).productId);
		assertEquals("001", o.getStringExtra("productType"));
		assertNull(o.getStringExtra("province"));
	}

	@Test
	public void voucherCountdownFavouriteCartBuy() {
		login(USER);
		VouchersDetailAc a = start(VouchersDetailAc.class, new Intent().putExtra("eticketId", "501"));
		shown(a, R.id.tv_title);
		assertEquals("小肥羊火锅100元代金券", text(a, R.id.tv_center));
		assertEquals("￥88", text(a, R.id.tv_price));
		assertEquals("5", text(a, R.id.tv_grab_count));
		// The countdown text is updated over time, so the test waits until it starts with "剩余29天".
		idleUntil(() -> text(a, R.id.tv_end_time).startsWith("剩余29天"));
		assertTrue(a.findViewById(R.id.tv_right_fav).isSelected());
		click(a, R.id.tv_right_fav);
		// Here removal is confirmed by the toast, not by the selected state as on the product
		// screen.
		idleUntil(() -> "已取消收藏".equals(toast()));
		assertNull(collected("501", "002"));
		idleUntil(() -> "4".equals(text(a, R.id.tv_shopping_car_count)));
		click(a, R.id.btn_addCar);
		idleUntil(() -> "5".equals(text(a, R.id.tv_shopping_car_count)));
		// Voucher cart rows are keyed by product type "002"; the one tap leaves voucher 501 at
		// total 2.
		assertEquals(2, server.store.find(server.store.cart, "userId", "1", "referenceId", "501", "productType", "002").i("total"));
		click(a, R.id.btn_pay);
		Intent o = opens(OrderCustomAttAc.class, next(a));
		Goods g = (Goods) o.getSerializableExtra("product");
		assertEquals("501", g.productId);
		// The order screen gets the voucher as a Goods with presentCost "88" and originalCost "0".
		assertEquals("88", g.presentCost);
		assertEquals("0", g.originalCost);
		assertEquals("002", o.getStringExtra("productType"));
		click(a, R.id.rl_appraise);
		assertEquals("002", opens(AllCommentsAc.class, next(a)).getStringExtra("productType"));
	}

	@Test
	public void expiredVoucherIsRefusedForTheCart() {
		login(USER);
		VouchersDetailAc a = start(VouchersDetailAc.class, new Intent().putExtra("eticketId", "512"));
		shown(a, R.id.tv_title);
		click(a, R.id.btn_addCar);
		// The detail of voucher 512 still loads, but adding it to the cart is refused, and the
		// refusal is shown as a toast.
		idleUntil(() -> "商品不存在或已下架!".equals(toast()));
	}

	@Test
	public void couponFavouriteAndTradeCodeBySms() {
		login(USER);
		BargainPriceTicketDetailAc a = start(BargainPriceTicketDetailAc.class, new Intent().putExtra("eticketId", "601"));
		shown(a, R.id.tv_tacketinfo);
		assertEquals("小肥羊满200减30", text(a, R.id.tv_tacketinfo));
		assertEquals("收藏此券", text(a, R.id.btn_fav));
		click(a, R.id.btn_fav);
		idleUntil(() -> "已收藏".equals(text(a, R.id.btn_fav)));
		assertNotNull(collected("601", "002"));
		// A valid 11-digit number closes the dialog at once; the result then arrives
		// asynchronously, as the button label and as a userTickets row linking user, ticket and
		// number.
		Dialog d = codeDialog(a, "13912345678");
		assertFalse(d.isShowing());
		idleUntil(() -> "已发送，请注意查收！".equals(text(a, R.id.btn_checkCode)));
		assertNotNull(server.store.find(server.store.userTickets, "userId", "1", "eticketId", "601", "mobileNumber", "13912345678"));
	}

	@Test
	public void tradeCodeDialogChecksTheNumber() {
		login(USER);
		BargainPriceTicketDetailAc a = start(BargainPriceTicketDetailAc.class, new Intent().putExtra("eticketId", "601"));
		shown(a, R.id.tv_tacketinfo);
		// An empty number is refused with a toast.
		Dialog d = codeDialog(a, "");
		assertEquals("号码不能为空", toast());
		((EditText) d.findViewById(R.id.et_inpunt)).setText("1380013");
		// A seven-digit number fails the phone check: the dialog stays open and the code button
		// keeps its first label, so nothing was sent.
		d.findViewById(R.id.bt_sure).performClick();
		assertEquals("手机号有误!", toast());
		assertTrue(d.isShowing());
		assertEquals("发送验证码", text(a, R.id.btn_checkCode));
	}

	/** opens the send-code dialog and confirms the number typed */
	private static Dialog codeDialog(Activity a, String phone) {
		click(a, R.id.btn_checkCode);
		// Robolectric tracks the most recently shown dialog, here the one the code button just
		// opened.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.et_inpunt)).setText(phone);
		d.findViewById(R.id.bt_sure).performClick();
		return d;
	}

	/** the detail did not load: the buttons that need it do nothing */
	private void noDetail(Activity a, int... ids) {
		// The clicks come after settle() so they act on the screen as the failed load left it.
		settle();
		for (int id : ids) {
			click(a, id);
		}
		// A null next intent means none of the clicks launched anything.
		assertNull(next(a));
	}

	@Test
	public void buttonsOfADetailThatFailedAndAProductWithoutImages() {
		login(USER);
		// No seeded row has id "999", so each screen's detail request fails and the listed buttons
		// must do nothing.
		noDetail(start(BuyProvinceDetailAc.class, product("999")), R.id.ll_call_phone, R.id.tv_right_fav);
		noDetail(start(GoodsDetailAc.class, product("999")), R.id.ll_call_phone, R.id.tv_right_fav, R.id.btn_addCar);
		noDetail(start(VouchersDetailAc.class, new Intent().putExtra("eticketId", "999")), R.id.ll_call_phone,
				R.id.ll_appraise, R.id.tv_right_fav, R.id.btn_pay, R.id.rl_appraise, R.id.btn_addCar);
		noDetail(start(BargainDetailAc.class, new Intent().putExtra("reducedId", "999")), R.id.btn_map,
				R.id.tv_registration, R.id.ll_appraise);
		noDetail(start(BargainPriceTicketDetailAc.class, new Intent().putExtra("eticketId", "999")), R.id.ll_appraise,
				R.id.iv_phone, R.id.btn_fav, R.id.btn_checkCode);
		// The latest dialog is not the send-code dialog, so tapping btn_checkCode without a detail
		// opened none.
		assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.et_inpunt));
		// a product with no image list still shows
		server.store.find(server.store.products, "productId", "101").remove("allMultiUrl");
		GoodsDetailAc a = start(GoodsDetailAc.class, product("101"));
		shown(a, R.id.tv_title);
	}

	@Test
	public void allCommentsOfAProduct() {
		login(USER);
		AllCommentsAc a = start(AllCommentsAc.class, new Intent().putExtra("productType", "001").putExtra("productId", "301"));
		final ListView lv = (ListView) a.findViewById(R.id.lv_show_allcomments);
		idleUntil(() -> lv.getAdapter() != null);
		// The list holds 10 comments, while the product screen's label reads 12.
		assertEquals(10, lv.getAdapter().getCount());
		AllComments c = (AllComments) lv.getAdapter().getItem(0);
		assertEquals(c.userName, text(row(lv, 0), R.id.tv_show_name));
		assertEquals(c.commentContent, text(row(lv, 0), R.id.tv_show_signature));
		assertTrue(c.commentContent.length() > 0);
	}
}

/*
 * Walks order placement for a single product and for the cart, then the ticket picker and the
 * payment agreement, and checks the orders and order items the server stored. buy() builds the
 * intent the product detail sends, copying the product's fields from the store, so
 * OrderCustomAttAc can be started directly. The screens the form opens for a result are not run;
 * pickAddress() and the ticket steps hand a prepared result back through receiveResult. Submitting
 * needs, in this order, the agreement box, an address, a payment way and, for 订购省, a delivery
 * plan. A picked ticket must also fit the total.
 */
package com.bm.leju.activity.ushopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bm.leju.AppTest;
import com.bm.leju.R;
import com.bm.leju.activity.user.MyDeliveryAc;
import com.bm.leju.activity.user.MyOrdersAc;
import com.bm.leju.activity.user.MyShoppingCartAc;
import com.bm.leju.entity.DeliveryAddress;
import com.bm.leju.entity.Goods;
import com.bm.leju.entity.TicketLeju;

import java.util.ArrayList;

import org.junit.Test;

import backend.Store.Row;

/** J38-J41: confirm an order for one item or the cart, pick a 乐居券, read the payment agreement */
public class PlaceOrderTest extends AppTest {

	/** the intent BuyProvinceDetailAc sends on 立即付款, with the product as the server described it */
	private static Intent buy(String productId, boolean province) {
		// When no product matches, the Goods keeps null fields; with a match, the five fields come
		// from that store row.
		Goods g = new Goods();
		for (Row p : server.store.products)
			if (productId.equals(p.s("productId"))) {
				g.productId = productId;
				g.businessType = p.s("businessType");
				g.productName = p.s("productName");
				g.presentCost = p.s("presentCost");
				g.originalCost = p.s("originalCost");
			}
		Intent i = new Intent().putExtra("product", g).putExtra("productType", "001");
		// With province set to true, the form treats the product as 订购省, which j38 and
		// orderFormChecksInOrder rely on.
		return province ? i.putExtra("province", "province") : i;
	}

	/** taps a row of a list once the list shows it */
	private static void tapRow(ListView lv, int pos) {
		// performItemClick is given the row's view, so the wait is for at least pos + 1 children
		// to be laid out.
		idleUntil(() -> lv.getChildCount() > pos);
		lv.performItemClick(lv.getChildAt(pos), pos, pos);
	}

	/** the address MyDeliveryAc hands back ("addr") */
	private static void pickAddress(Activity a, String addressId) {
		click(a, R.id.ll_address);
		Intent it = next(a);
		opens(MyDeliveryAc.class, it);
		// The address screen must open in select mode; the chosen DeliveryAddress comes back under
		// the addr extra.
		assertTrue(it.getBooleanExtra("select", false));
		DeliveryAddress addr = new DeliveryAddress();
		addr.addressId = addressId;
		addr.userName = "张小乐";
		addr.addressDetail = "上海市徐汇区漕溪北路88弄5号1201室";
		addr.zipCode = "200030";
		shadowOf(a).receiveResult(it, Activity.RESULT_OK, new Intent().putExtra("addr", addr));
	}

	private static void payOnline(Activity a) {
		// Tapping the pay row shows the choices; rb_zai picks online payment, which the label then
		// reads.
		click(a, R.id.rl_pay);
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_payselect).getVisibility());
		click(a, R.id.rb_zai);
		assertEquals("在线支付", text(a, R.id.tv_pay_way));
	}

	private static TicketLeju ticket(String id, String amount, String rule) {
		TicketLeju t = new TicketLeju();
		t.eticketId = id;
		t.eticketName = "乐居券" + id;
		t.amount = amount;
		t.useRuleAmount = rule;
		return t;
	}

	/** the intent as Android hands it to the screen it starts: parcelled */
	private static Intent parcelled(Intent i) {
		// Writing to a Parcel and reading back copies every extra as a delivery between screens
		// would, so the test sees only what survives, such as the product's merchantInfo.
		Parcel p = Parcel.obtain();
		i.writeToParcel(p, 0);
		// Reading must start where writing began; without resetting the position, createFromParcel
		// would read past the data.
		p.setDataPosition(0);
		return Intent.CREATOR.createFromParcel(p);
	}

	private Row newestOrder() {
		// Orders are appended, so the last one is the order just submitted.
		return server.store.orders.get(server.store.orders.size() - 1);
	}

	private ArrayList<Row> itemsOf(String bookId) {
		ArrayList<Row> l = new ArrayList<Row>();
		for (Row r : server.store.orderItems)
			if (bookId.equals(r.s("bookId")))
				l.add(r);
		return l;
	}

	@Test
	public void j38_ordersASubscriptionWithPlanAddressAndTicket() {
		login(USER);
		OrderCustomAttAc a = start(OrderCustomAttAc.class, buy("301", true));
		assertEquals("收货地址: 上海市浦东新区张杨路100弄3号502室", text(a, R.id.tv_address_name));
		idleUntil(() -> text(a, R.id.tv_batch_count).length() > 0);
		// The default plan gives 4 batches; the second plan in selectListView gives 12.
		assertEquals("分4次配送", text(a, R.id.tv_batch_count));
		click(a, R.id.rl_peisong);
		ListView plans = (ListView) a.findViewById(R.id.selectListView);
		idleUntil(() -> plans.getChildCount() == 2);
		plans.getChildAt(1).findViewById(R.id.layButton).performClick();
		idleUntil(() -> text(a, R.id.tv_batch_count).equals("分12次配送"));

		click(a, R.id.btnJia); // 订购省 (003): one only
		assertEquals("1", text(a, R.id.sizeEdit));
		assertEquals("合计: 99.0元", text(a, R.id.tv_total_price));
		pickAddress(a, "2");
		assertEquals("收货地址: 上海市徐汇区漕溪北路88弄5号1201室", text(a, R.id.tv_address_name));

		// 乐居券: TicketsAc lists the user's 701 and 702; 701 (满50减5) is picked
		click(a, R.id.rl_tickets);
		Intent pick = next(a);
		TicketsAc t = start(TicketsAc.class, pick);
		ListView lv = (ListView) t.findViewById(R.id.lv_content);
		idleUntil(() -> lv.getCount() == 2);
		// The picker's order is not relied on: of its two rows, 701 is at position 0 or else at 1.
		int pos = "701".equals(((TicketLeju) lv.getItemAtPosition(0)).eticketId) ? 0 : 1;
		tapRow(lv, pos);
		assertTrue(t.isFinishing());
		// TicketsAc's result intent is handed back to the form by hand, and 99.0 − 5 gives the
		// 94.0 below.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(t).getResultIntent());
		assertEquals("乐居生活5元代金券", text(a, R.id.tv_selected_tickets));
		assertEquals("合计: 94.0元", text(a, R.id.tv_total_price));

		payOnline(a);
		((CheckBox) a.findViewById(R.id.checkBox)).setChecked(true);
		click(a, R.id.tv_submit);
		idleUntil(a::isFinishing);
		opens(MyOrdersAc.class, next(a));
		Row o = newestOrder();
		assertEquals("1", o.s("userId"));
		assertEquals("2", o.s("addressId"));
		// The server stores the amount with two decimals, so 94.0 becomes 94.00.
		assertEquals("94.00", o.s("amount"));
		assertEquals("001", o.s("bookStatus"));
		Row it = itemsOf(o.s("bookId")).get(0);
		assertEquals("301", it.s("referenceId"));
		assertEquals("1", it.s("bookTotal"));
		// The 12 batches come from the second plan chosen above.
		assertEquals("12", it.s("batchCount"));
		// The ticket used on the order is flagged as used among user 1's tickets.
		for (Row ut : server.store.userTickets)
			if ("1".equals(ut.s("userId")) && "701".equals(ut.s("eticketId")))
				assertEquals(true, ut.get("used"));
	}

	@Test
	public void j38_aListedProductWithItsMerchantReachesTheForm() {
		login(USER);
		BuyProvinceAc l = start(BuyProvinceAc.class, new Intent());
		tapRow((ListView) l.findViewById(R.id.lv_content_order), 0);
		// Both intents are parcelled, so the product reaches each screen as Android would deliver
		// it.
		BuyProvinceDetailAc d = start(BuyProvinceDetailAc.class, parcelled(next(l)));
		click(d, R.id.btn_pay);
		Intent i = parcelled(next(d));
		Goods g = (Goods) i.getSerializableExtra("product");
		assertTrue(g.merchantInfo.merchantName.length() > 0);
		assertEquals(g.productName, text(start(OrderCustomAttAc.class, i), R.id.tv_goods_name));
	}

	@Test
	public void quantityKeepsTheTotalInCentsAndTicketsToTheirRule() {
		login(USER);
		OrderCustomAttAc a = start(OrderCustomAttAc.class, buy("101", false));
		click(a, R.id.btnJia);
		click(a, R.id.btnJia);
		assertEquals("合计: 179.7元", text(a, R.id.tv_total_price)); // 59.9 × 3
		click(a, R.id.rl_tickets);
		shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, new Intent().putExtra("ticket", ticket("702", "10", "100")));
		// 179.7 reaches the rule of 100, so the 10 comes off: 169.7.
		assertEquals("合计: 169.7元", text(a, R.id.tv_total_price));
		click(a, R.id.btnJian); // 119.8 still reaches 100
		assertEquals("合计: 109.8元", text(a, R.id.tv_total_price));
		click(a, R.id.btnJian); // 59.9 does not: the ticket goes
		assertEquals("合计: 59.9元", text(a, R.id.tv_total_price));
		// Dropping the ticket resets its label to the unselected text.
		assertEquals("-未选择", text(a, R.id.tv_selected_tickets));
	}

	@Test
	public void j39_checksOutTheCart() {
		login(USER);
		MyShoppingCartAc cart = start(MyShoppingCartAc.class, new Intent());
		idleUntil(() -> text(cart, R.id.tv_totalprice).length() > 0);
		click(cart, R.id.tv_buy);
		// The cart's buy intent starts the multi-item form, with one goods row per cart row.
		OrderCustomAttArrayAc a = start(OrderCustomAttArrayAc.class, next(cart));
		LinearLayout goods = (LinearLayout) a.findViewById(R.id.ll_goods_list);
		assertEquals(3, goods.getChildCount());
		assertEquals("光明纯牛奶250ml×24盒", text(goods.getChildAt(0), R.id.tv_goods_name));
		assertEquals("合计: 257.7元", text(a, R.id.tv_total_price));
		payOnline(a);
		((CheckBox) a.findViewById(R.id.checkBox)).setChecked(true);
		click(a, R.id.tv_submit);
		idleUntil(a::isFinishing);
		opens(MyOrdersAc.class, next(a));
		Row o = newestOrder();
		assertEquals("257.70", o.s("amount"));
		// Three order items are stored, and afterwards user 1 has no cart rows left.
		assertEquals(3, itemsOf(o.s("bookId")).size());
		for (Row c : server.store.cart)
			assertFalse("1".equals(c.s("userId")));
	}

	@Test
	public void j40_listsOnlyTicketsNotYetChosenAndReturnsTheTappedOne() {
		login(USER);
		ArrayList<TicketLeju> chosen = new ArrayList<TicketLeju>();
		chosen.add(ticket("701", "5", "50"));
		// 701 is passed as already selected, so the picker lists only 702 and hands that back.
		TicketsAc t = start(TicketsAc.class, new Intent().putExtra("selected", chosen));
		ListView lv = (ListView) t.findViewById(R.id.lv_content);
		idleUntil(() -> lv.getCount() > 0);
		assertEquals(1, lv.getCount());
		tapRow(lv, 0);
		assertTrue(t.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(t).getResultCode());
		TicketLeju back = (TicketLeju) shadowOf(t).getResultIntent().getSerializableExtra("ticket");
		assertEquals("702", back.eticketId);
		// The returned ticket keeps its rule amount of 100 for the form's total check.
		assertEquals("100", back.useRuleAmount);
	}

	@Test
	public void j41_showsThePaymentAgreementPage() throws Exception {
		login(USER);
		OrderCustomAttAc a = start(OrderCustomAttAc.class, buy("101", false));
		click(a, R.id.tv_xieyi);
		PaymentAgreementAc p = start(PaymentAgreementAc.class, next(a));
		assertEquals("file:///android_asset/yincom.htm",
				shadowOf((android.webkit.WebView) p.findViewById(R.id.webview)).getLastLoadedUrl());
		// read() returns -1 at the end of the stream, so a positive first byte shows the asset
		// exists and has content.
		assertTrue(p.getAssets().open("yincom.htm").read() > 0);
	}

	@Test
	public void orderFormChecksInOrder() {
		// a user without an address, a product of 订购省 without delivery plans
		login(NO_COMM_USER);
		OrderCustomAttAc a = start(OrderCustomAttAc.class, buy("101", true));
		// Waiting for the plan list's adapter makes sure the form has loaded before the checks
		// start.
		idleUntil(() -> ((ListView) a.findViewById(R.id.selectListView)).getAdapter() != null);
		click(a, R.id.tv_submit);
		assertEquals("请勾选同意协议!", dialogText());
		((CheckBox) a.findViewById(R.id.checkBox)).setChecked(true);
		click(a, R.id.tv_submit);
		assertEquals("请选择收货地址!", dialogText());
		pickAddress(a, "2");
		click(a, R.id.tv_submit);
		assertEquals("请选择支付方式!", dialogText());
		payOnline(a);
		click(a, R.id.tv_submit);
		assertEquals("请选择配送方式!", dialogText());
		// a 乐居券 needs the order total (59.9) to reach its rule (100)
		click(a, R.id.rl_tickets);
		shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, new Intent().putExtra("ticket", ticket("702", "10", "100")));
		// The ticket is refused as soon as it is picked, not on submit: 59.9 is below 100, the
		// label goes back to unselected and the form stays open.
		assertEquals("订单总额不符合乐居券!", dialogText());
		assertEquals("-未选择", text(a, R.id.tv_selected_tickets));
		assertFalse(a.isFinishing());

		// the cart's form checks the same three
		ArrayList<Goods> none = new ArrayList<Goods>();
		// An empty product list is enough, because these checks come before anything about the
		// goods.
		OrderCustomAttArrayAc c = start(OrderCustomAttArrayAc.class, new Intent().putExtra("products", none));
		click(c, R.id.tv_submit);
		assertEquals("请勾选同意协议!", dialogText());
		((CheckBox) c.findViewById(R.id.checkBox)).setChecked(true);
		click(c, R.id.tv_submit);
		assertEquals("请选择收货地址!", dialogText());
		pickAddress(c, "2");
		click(c, R.id.tv_submit);
		assertEquals("请选择支付方式!", dialogText());
	}

	@Test
	public void serverRefusalIsShownAndTheFormStays() {
		login(USER);
		// Product 101's inventory is set to 1, so ordering two is refused by the server.
		for (Row p : server.store.products)
			if ("101".equals(p.s("productId")))
				p.put("productInventory", "1");
		OrderCustomAttAc a = start(OrderCustomAttAc.class, buy("101", false));
		click(a, R.id.btnJia);
		assertEquals("合计: 119.8元", text(a, R.id.tv_total_price));
		payOnline(a);
		((CheckBox) a.findViewById(R.id.checkBox)).setChecked(true);
		int before = server.store.orders.size();
		click(a, R.id.tv_submit);
		waitDialog("光明纯牛奶250ml×24盒库存不足!");
		assertFalse(a.isFinishing());
		// The refusal stores no order, so the count is unchanged.
		assertEquals(before, server.store.orders.size());
	}
}

/*
 * Covers the order list, one order's detail, rating, payment through the plug-in's Initialize
 * screen, and the two success screens. myOrders() starts the list and waits for its first page of
 * ten, and row() builds a row from the adapter. pay() taps a pay label, finds the Initialize
 * intent through started(), runs that activity and hands its result back to the paying screen.
 * Whether an order counts as paid depends on a static result string in the plug-in's Utils. That
 * string is reset before every test and set by reflection only when a test passes a book id.
 */
package com.bm.leju.activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.bm.leju.AppTest;
import com.bm.leju.R;
import com.bm.leju.activity.ushopping.OrderOfSuccessFristAc;
import com.bm.leju.activity.ushopping.OrderOfSuccessTwoAc;
import com.hxcr.umspay.activity.Initialize;
import com.hxcr.umspay.util.Utils;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Store.Row;

/** J50, J51, J42: my orders and one order; pay through the plug-in's stand-in; rate; the success screens */
public class PayAndRateOrdersTest extends AppTest {

	@Before
	public void noPayResult() {
		// Utils.payResult is static and pay() may set it by reflection, so it is reset before each
		// test to keep one test's paid result out of the next.
		Utils.initPayResult();
	}

	/** my orders, loaded; seed order rows newest first: 10001 (unpaid), 10002 (unpaid, 订购省), 10003... */
	private static ActivityController<MyOrdersAc> myOrders() {
		ActivityController<MyOrdersAc> c = Robolectric.buildActivity(MyOrdersAc.class).setup();
		ListView lv = (ListView) c.get().findViewById(R.id.lv_listview);
		// The first page holds ten orders; j50_pagesToTheLastPage expects 12 after one more page.
		idleUntil(() -> lv.getCount() == 10);
		return c;
	}

	/** the row MyOrdersAdapter builds for an order */
	private static View row(Activity a, int pos) {
		ListView lv = (ListView) a.findViewById(R.id.lv_listview);
		// getView with a null convertView builds a fresh row for any position, including rows the
		// list has not laid out.
		return lv.getAdapter().getView(pos, null, lv);
	}

	/** waits for the screen to start c, skipping other starts */
	private static Intent started(Activity a, Class<?> c) {
		// A one-element array lets the lambda record the match, since captured locals must be
		// effectively final.
		final Intent[] found = new Intent[1];
		idleUntil(() -> {
			// Each next() call consumes one started intent. The loop stops at the first match or
			// when none are left, and idleUntil repeats it until a match turns up.
			for (Intent i = next(a); i != null && found[0] == null; i = next(a))
				if (c.getName().equals(i.getComponent().getClassName()))
					found[0] = i;
			return found[0] != null;
		});
		return found[0];
	}

	/**
	 * Taps pay, runs the plug-in stand-in from the intent the screen started (it answers "not paid"),
	 * or, as only a test may, marks bookId paid in the stand-in; then back to the screen.
	 */
	private static void pay(ActivityController<? extends Activity> c, View payButton, String paidBookId) throws Exception {
		payButton.performClick();
		Intent it = started(c.get(), Initialize.class);
		// The screen must start the plug-in with istest set to "0".
		assertEquals("0", it.getStringExtra("istest"));
		Initialize ini = Robolectric.buildActivity(Initialize.class, it).setup().get();
		if (paidBookId != null) {
			// The XML names the paid order as merchantOrderId with response code 0000. When
			// paidBookId is null, the field keeps the value set in noPayResult.
			Field f = Utils.class.getDeclaredField("payResult");
			f.setAccessible(true);
			f.set(null, "<umspay><merchantOrderId>" + paidBookId
					+ "</merchantOrderId><respCode>0000</respCode><respDesc>ok</respDesc></umspay>");
		}
		// Initialize's result code and intent go back to the paying screen as the input to its
		// onActivityResult.
		shadowOf(c.get()).receiveResult(it, shadowOf(ini).getResultCode(), shadowOf(ini).getResultIntent());
		// Pausing and then resuming gives the screen the lifecycle it would see on returning from
		// the plug-in.
		c.pause().resume();
	}

	private Row order(String bookId) {
		// A linear scan that returns null when no order has that book id.
		for (Row o : server.store.orders)
			if (bookId.equals(o.s("bookId")))
				return o;
		return null;
	}

	@Test
	public void j50_listsOrdersAndRatesOne() {
		login(USER);
		MyOrdersAc a = myOrders().get();
		View first = row(a, 0);
		assertEquals("立即支付", text(first, R.id.tv_jiaoyi));
		// 119.80 equals two of the 59.90 milk shown as the first goods row below.
		assertEquals("总价：119.80", text(first, R.id.tv_totalprice));
		View goods = ((ListView) first.findViewById(R.id.lv_listview)).getAdapter().getView(0, null, null);
		assertEquals("光明纯牛奶250ml×24盒", text(goods, R.id.tv_name));
		assertEquals("x2", text(goods, R.id.tv_sum));
		View third = row(a, 2); // 10003: paid, may be rated
		assertEquals("交易中", text(third, R.id.tv_jiaoyi));
		assertEquals("等待评价", text(third, R.id.tv_pingjia));
		assertEquals("已评价", text(row(a, 3), R.id.tv_pingjia));

		third.findViewById(R.id.tv_pingjia).performClick();
		idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rb_bar) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		// The dialog checks the text first and the rating second: empty text gives the first
		// toast, text without stars gives the second, and only with both set (4 stars) is the
		// comment sent.
		d.findViewById(R.id.bt_sure).performClick();
		assertEquals("评论内容不为空", toast());
		((EditText) d.findViewById(R.id.et_inpunt)).setText("送货很快");
		d.findViewById(R.id.bt_sure).performClick();
		assertEquals("星级不为空", toast());
		((RatingBar) d.findViewById(R.id.rb_bar)).setRating(4);
		d.findViewById(R.id.bt_sure).performClick();
		idleUntil(() -> "评论成功！".equals(toast()));
		assertEquals("1", order("10003").s("isCommented"));
		// The newest comment is the last entry in the store's list.
		Row c = server.store.comments.get(server.store.comments.size() - 1);
		assertEquals("4", c.s("commentStart"));
		assertEquals("送货很快", c.s("commentContent"));
		assertEquals("已评价", text(row(a, 2), R.id.tv_pingjia));
	}

	@Test
	public void j50_pagesToTheLastPage() {
		login(USER);
		MyOrdersAc a = myOrders().get();
		ListView lv = (ListView) a.findViewById(R.id.lv_listview);
		// The first pull loads the second page, taking the list from 10 to 12 rows; the second
		// pull finds nothing more.
		drag(a, R.id.lv_listview, -300);
		idleUntil(() -> lv.getCount() == 12);
		drag(a, R.id.lv_listview, -300);
		assertEquals("没有更多了!", toast());
	}

	@Test
	public void j50_payingShowsThePlugInsUnpaidAnswer() throws Exception {
		login(USER);
		ActivityController<MyOrdersAc> c = myOrders();
		pay(c, row(c.get(), 0).findViewById(R.id.tv_jiaoyi), null);
		assertEquals("支付未完成", dialogText());
		// With no paid result the order keeps status 001.
		assertEquals("001", order("10001").s("bookStatus"));
	}

	@Test
	public void j42_paidSubscriptionOpensSecondSuccessScreenAndDeliveryTickets() throws Exception {
		login(USER);
		ActivityController<MyOrdersAc> c = myOrders();
		// Row 1 is order 10002 (订购省); once paid, it leads to the second success screen and its
		// status becomes 002.
		pay(c, row(c.get(), 1).findViewById(R.id.tv_jiaoyi), "10002");
		OrderOfSuccessTwoAc two = start(OrderOfSuccessTwoAc.class, started(c.get(), OrderOfSuccessTwoAc.class));
		assertEquals("002", order("10002").s("bookStatus"));
		click(two, R.id.tv_delivery_roll);
		Intent tickets = next(two);
		opens(MyTicketAc.class, tickets);
		// The delivery-tickets button passes the province extra on, and that extra makes
		// MyTicketAc open on its delivery tab.
		assertEquals("province", tickets.getStringExtra("province"));
	}

	@Test
	public void j51_oneOrderShowsItsDetailAndPays() throws Exception {
		login(USER);
		MyOrdersAc list = myOrders().get();
		ListView goods = (ListView) row(list, 0).findViewById(R.id.lv_listview);
		goods.performItemClick(null, 0, 0);
		// Tapping a goods row opens that order's detail, carrying its book id.
		Intent it = started(list, MyOrdersDetailAc.class);
		assertEquals("10001", it.getStringExtra("bookId"));
		ActivityController<MyOrdersDetailAc> c = Robolectric.buildActivity(MyOrdersDetailAc.class, it).setup();
		MyOrdersDetailAc a = c.get();
		View v = a.getWindow().getDecorView();
		// The detail fills in after its request returns, so the state label is waited for before
		// any check.
		idleUntil(() -> text(v, R.id.tv_state).length() > 0);
		assertEquals("立即支付", text(v, R.id.tv_state));
		assertEquals("本单验证码: 43464097", text(v, R.id.tv_order_code));
		// An unpaid order hides the rating label.
		assertEquals(View.GONE, a.findViewById(R.id.tv_pingjia).getVisibility());
		assertEquals(1, ((ListView) a.findViewById(R.id.lv_listview)).getCount());

		pay(c, a.findViewById(R.id.tv_state), "10001");
		// Paying from the detail leads to the first success screen, whereas order 10002 led to the
		// second.
		Intent done = started(a, OrderOfSuccessFristAc.class);
		assertEquals("002", order("10001").s("bookStatus"));
		assertEquals("订单成功", text(start(OrderOfSuccessFristAc.class, done).getWindow().getDecorView(), R.id.tv_center));
	}

	@Test
	public void unknownOrderIsReportedAndItsLabelsDoNothing() {
		login(USER);
		MyOrdersDetailAc a = start(MyOrdersDetailAc.class, new Intent().putExtra("bookId", "99999"));
		// Book id 99999 is not in the store; once it is reported, neither label starts anything.
		waitDialog("未查询到订单信息");
		click(a, R.id.tv_state);
		click(a, R.id.tv_pingjia);
		assertEquals(null, next(a));
	}
}

/*
 * Tests of SurroundingBusinesDetailAc for merchants "1", "2" and "3" in the fake store: the
 * displayed details and the screens they open, following and unfollowing, a phone call together
 * with its server record, and sharing. open logs in as USER and starts the activity with a
 * merchantId extra. It then waits for ll_surface to become visible, which marks the detail reply
 * as applied. Each test then taps views and checks the next started intent or rows in
 * server.store.
 */
package com.bm.leju.activity.bianmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.bm.leju.AppTest;
import com.bm.leju.R;
import com.bm.leju.activity.MapAc;
import com.bm.leju.activity.ushopping.RegMessageAc;

import backend.Store;

import org.junit.Test;

/** J21 a merchant (follow, map, check-in, messages), J61 calling it (recorded), J62 sharing it */
public class MerchantDetailTest extends AppTest {

	private SurroundingBusinesDetailAc open(String merchantId) {
		login(USER);
		final SurroundingBusinesDetailAc a = start(SurroundingBusinesDetailAc.class,
				new Intent().putExtra("merchantId", merchantId));
		// ll_surface becoming visible is the sign that the merchant reply arrived; reading the
		// views before that would see empty fields.
		idleUntil(() -> a.findViewById(R.id.ll_surface).getVisibility() == View.VISIBLE);
		return a;
	}

	@Test
	public void viewMerchantAndOpenItsScreens() {
		SurroundingBusinesDetailAc a = open("1");
		assertEquals("小肥羊火锅", text(a, R.id.tv_center));
		assertEquals("小肥羊火锅", text(a, R.id.tv_merchantName));
		assertEquals("浦东新区张杨路120号", text(a, R.id.tv_workAddress));
		assertEquals("留言（12）", text(a, R.id.tv_regtsum));
		assertEquals("已关注", text(a, R.id.btn_attention));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_viewComent).getVisibility());
		// Merchant 1 has three ad pages, so there are three indicator dots, and the first one is
		// selected.
		assertEquals(3, ((ViewPager) a.findViewById(R.id.vp_ads)).getAdapter().getCount());
		LinearLayout dots = (LinearLayout) a.findViewById(R.id.ll_vp_indicator);
		assertEquals(3, dots.getChildCount());
		assertEquals(true, dots.getChildAt(0).isSelected());

		click(a, R.id.rl_map);
		Intent map = next(a);
		// The longitude travels as a string with four decimals under the "Log" key. MapAc shows it
		// without the trailing zero (121.496).
		assertEquals("121.4960", map.getStringExtra("Log"));
		// Robolectric does not launch the next activity by itself, so MapAc is started by hand
		// with the captured intent.
		MapAc m = start(MapAc.class, map);
		assertEquals("经度: 121.496  纬度: 31.206", m.findViewById(R.id.bmapView).getContentDescription());
		click(a, R.id.rl_signin);
		Intent sign = next(a);
		opens(RegMessageAc.class, sign);
		assertEquals("1", sign.getStringExtra("merchantId"));
		click(a, R.id.rl_message_list);
		Intent msgs = next(a);
		opens(MessageListAc.class, msgs);
		assertEquals("1", msgs.getStringExtra("merchantId"));
	}

	@Test
	public void followAndUnfollow() {
		// Merchant "3" is not followed yet and has no check-in, so the empty block stands in for
		// the latest check-in.
		final SurroundingBusinesDetailAc a = open("3");
		assertEquals("关注本店", text(a, R.id.btn_attention));
		// no check-in yet: the empty block instead of the latest one
		assertEquals(View.GONE, a.findViewById(R.id.ll_viewComent).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_layout_hide).getVisibility());
		click(a, R.id.btn_attention);
		// Each tap toggles the follow state on the server; the label changes only after the reply,
		// and the follows row is added and later removed.
		idleUntil(() -> text(a, R.id.btn_attention).equals("已关注"));
		assertNotNull(server.store.find(server.store.follows, "userId", "1", "merchantId", "3"));
		click(a, R.id.btn_attention);
		idleUntil(() -> text(a, R.id.btn_attention).equals("关注本店"));
		assertNull(server.store.find(server.store.follows, "userId", "1", "merchantId", "3"));
	}

	@Test
	public void callMerchantIsRecorded() {
		SurroundingBusinesDetailAc a = open("2");
		click(a, R.id.ll_phone);
		Intent call = next(a);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:021-58881002"), call.getData());
		// The call is recorded on the server asynchronously, so the test waits for a row and reads
		// the newest one.
		idleUntil(() -> server.store.calls.size() > 0);
		Store.Row row = server.store.calls.get(server.store.calls.size() - 1);
		assertEquals("2", row.s("merchantId"));
		assertEquals("021-58881002", row.s("phoneNumber"));
		assertEquals("1", row.s("userId"));
	}

	@Test
	public void shareGoesToChooser() {
		SurroundingBusinesDetailAc a = open("2");
		click(a, R.id.tv_right);
		Intent chooser = next(a);
		// Sharing wraps an ACTION_SEND intent, which carries the share text, in a chooser.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("分享内容", send.getStringExtra(Intent.EXTRA_TEXT));
	}
}

/*
 * Exercises merchant check-ins. The merchant's message list and the all-check-ins list are
 * compared with seeded rows. A new check-in is submitted with a star rating, a comment and one
 * photo, then read back from the server's signins rows. The input checks are then triggered one by
 * one, with photos added through RepairAndComplaintTest.addPhoto.
 */
package com.bm.leju.activity.bianmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.leju.AppTest;
import com.bm.leju.R;
import com.bm.leju.activity.ushopping.AllRegistrationAc;
import com.bm.leju.activity.ushopping.RegMessageAc;
import com.bm.leju.activity.wuye.RepairAndComplaintTest;

import backend.Store;

import java.time.Duration;
import java.util.List;

import org.junit.Test;

/** J22 a merchant's check-ins, J23 checking in with stars, comment and photos, J24 all check-ins */
public class CheckInTest extends AppTest {

	private ListView rows(Activity a, final int n) {
		final ListView lv = (ListView) a.findViewById(R.id.lv_show_allcomments);
		// Waits until the adapter has n rows and the list has laid out children, since text reads
		// rows through getChildAt rather than the adapter.
		idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == n && lv.getChildCount() > 0);
		return lv;
	}

	private String text(ListView lv, int row, int id) {
		// row counts visible children, so it matches the adapter position only while the list is
		// scrolled to the top.
		return ((TextView) lv.getChildAt(row).findViewById(id)).getText().toString();
	}

	@Test
	public void readMessages() {
		login(USER);
		ListView lv = rows(start(MessageListAc.class, new Intent().putExtra("merchantId", "1")), 12);
		assertEquals("张小乐", text(lv, 0, R.id.tv_show_name));
		assertEquals("店员态度好，速度快。", text(lv, 0, R.id.tv_show_signature));
	}

	@Test
	public void seeAllCheckIns() {
		login(USER);
		ListView lv = rows(start(AllRegistrationAc.class, new Intent().putExtra("merchantId", "2")), 2);
		assertEquals("甜点种类多。", text(lv, 0, R.id.tv_show_signature));
	}

	private RegMessageAc checkIn(String merchantId, String comment) {
		RegMessageAc a = start(RegMessageAc.class, new Intent().putExtra("merchantId", merchantId));
		type(a, R.id.et_miaoshu, comment);
		return a;
	}

	@Test
	public void checkInWithStarsCommentAndPhoto() {
		login(USER);
		final RegMessageAc a = checkIn("2", "上菜很快");
		LinearLayout gray = (LinearLayout) a.findViewById(R.id.ll_stars_gray);
		LinearLayout yellow = (LinearLayout) a.findViewById(R.id.ll_stars_yellow);
		// Clicking the third gray star gives a rating of 3.
		gray.getChildAt(2).performClick();
		assertTrue(gray.getMeasuredWidth() > 0);
		// The yellow overlay's width is the rating's share of the gray row: for a width of 500, 3
		// stars give 3 * 500 / 5 = 300.
		assertEquals(3 * gray.getMeasuredWidth() / 5, ((FrameLayout.LayoutParams) yellow.getLayoutParams()).width);
		RepairAndComplaintTest.addPhoto(a, true);
		assertEquals(2, ((GridView) a.findViewById(R.id.fgv_gridView)).getCount());
		click(a, R.id.btn_submit);
		waitDialog("签到成功!");
		// Only merchant 2's rows by user 1 are counted, so check-ins by other users are left out.
		List<Store.Row> mine = server.store.all(server.store.signins, "merchantId", "2", "userId", "1");
		assertEquals(1, mine.size());
		// The star rating is stored as the string 3 under commentStart.
		assertEquals("3", mine.get(0).s("commentStart"));
		assertEquals("上菜很快", mine.get(0).s("comment"));
		assertEquals(1, ((List<?>) mine.get(0).get("allMultiUrl")).size());
		// The screen stays open while the success message shows and closes after two seconds.
		assertFalse(a.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(a.isFinishing());
	}

	@Test
	public void checkInInputChecks() {
		login(USER);
		// A null merchantId is refused locally with a toast.
		click(checkIn(null, "不错"), R.id.btn_submit);
		assertEquals("商家id为空！", toast());
		click(checkIn("2", "  "), R.id.btn_submit);
		assertEquals("请输入描述信息！", toast());
		StringBuilder sb = new StringBuilder();
		// 101 characters, one more than the limit.
		for (int i = 0; i < 101; i++) {
			sb.append('好');
		}
		RegMessageAc a = checkIn("2", sb.toString());
		click(a, R.id.btn_submit);
		assertEquals("字数不能超过100！", toast());
		for (int i = 0; i < 5; i++) {
			RepairAndComplaintTest.addPhoto(a, true);
		}
		((GridView) a.findViewById(R.id.fgv_gridView)).performItemClick(null, 5, 0);
		assertEquals("最多只能上传5张图片！", dialogText());
		// None of the refused attempts reached the server: merchant 2 still has only its two
		// seeded check-ins.
		assertEquals(2, server.store.all(server.store.signins, "merchantId", "2").size());
	}
}

/*
 * Tests of the community notice and message lists (AnnouncementsAc, CommunityMessageAc) and of one
 * notice's detail (AnnouncementAc). Both lists load 10 rows, grow to 12 on a pull up, show the
 * no-more toast on a further pull and go back to 10 on a pull down. The static helpers list and
 * tap are package-visible, so other tests in this package can reuse them.
 */
package com.bm.leju.activity.shequ;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bm.leju.AppTest;
import com.bm.leju.R;
import com.bm.leju.entity.Announcement;

import org.junit.Test;

/** J10-J12: community notices and messages, page by page, and one of them read */
public class CommunityNoticesTest extends AppTest {

	static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.lv_content);
	}

	/** taps a row and returns the notice handed to AnnouncementAc */
	static Announcement tap(Activity a, int pos, String title) {
		// Clicks by position through the shadow. The next intent must open AnnouncementAc with the
		// expected title extra, and the serialized notice inside it is returned.
		shadowOf(list(a)).performItemClick(pos);
		Intent i = next(a);
		opens(AnnouncementAc.class, i);
		assertEquals(title, i.getStringExtra("title"));
		return (Announcement) i.getSerializableExtra("announcement");
	}

	@Test
	public void readsNoticesPageByPage() {
		login(USER);
		final AnnouncementsAc a = start(AnnouncementsAc.class, new Intent());
		idleUntil(() -> list(a).getCount() == 10);
		// Builds the first row straight from the adapter, without needing the list to lay it out.
		View row = list(a).getAdapter().getView(0, null, list(a));
		assertEquals("乐居App新版上线", text(row, R.id.tv_title));
		assertEquals("乐居公告", text(row, R.id.tv_name));
		drag(a, R.id.lv_content, -300);
		idleUntil(() -> list(a).getCount() == 12);
		drag(a, R.id.lv_content, -300);
		assertEquals("没有更多了!", toast());
		drag(a, R.id.lv_content, 300);
		idleUntil(() -> list(a).getCount() == 10);
		// After the reload, row 1 is alert 14, which shows that the refresh restored the first
		// page.
		assertEquals("14", tap(a, 1, "社区公告").alertId);
	}

	@Test
	public void readsCommunityMessages() {
		login(USER);
		final CommunityMessageAc a = start(CommunityMessageAc.class, new Intent());
		idleUntil(() -> list(a).getCount() == 10);
		assertEquals("社区消息", text(a, R.id.tv_center));
		Announcement m = tap(a, 0, "社区消息");
		assertEquals("社区义诊活动本周六举行", m.title);
		drag(a, R.id.lv_content, -300);
		idleUntil(() -> list(a).getCount() == 12);
	}

	@Test
	public void readsOneNoticeAndMarksItRead() {
		login(USER);
		Announcement n = new Announcement();
		n.alertId = "13";
		n.title = "乐居App新版上线";
		n.subTitle = "发布：乐居";
		n.lastUpdateDate = "2015/03/08 14:05:00";
		AnnouncementAc a = start(AnnouncementAc.class,
				new Intent().putExtra("title", "社区公告").putExtra("announcement", n));
		assertEquals("社区公告", text(a, R.id.tv_center));
		assertEquals("乐居App新版上线", text(a, R.id.tv_title));
		// Opening the detail makes the app record a read of alert 13 by user 1 on the server.
		idleUntil(() -> server.store.find(server.store.alertReads, "userId", "1", "alertId", "13") != null);
		// the detail replaces what the list handed on (there no comment, the sub-title stood in)
		settle();
		assertEquals("乐居App新版上线。详情请咨询乐居，电话021-58880000。", text(a, R.id.tv_content));
		// The date shown is taken from the server's alert row, not from the lastUpdateDate passed
		// in the intent.
		assertEquals(server.store.find(server.store.alerts, "alertId", "13").s("lastUpdateDate"), text(a, R.id.tv_date));
	}
}

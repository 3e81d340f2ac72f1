/*
 * Opens the notice list WuYeTongZhiAc as USER, taps the first notice and follows its intent into
 * WuYeTongZhiDetailAc, which is started with the alertId extra and fills title, content and date.
 * Its share button starts an intent whose wrapped EXTRA_INTENT carries the share text.
 */
package com.bm.leju.activity.wuye;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.leju.AppTest;
import com.bm.leju.R;

import org.junit.Test;

/** J15: the property office's notices, one of them opened and shared */
public class PropertyNoticesTest extends AppTest {

	@Test
	public void readsNoticeAndSharesIt() {
		login(USER);
		WuYeTongZhiAc a = start(WuYeTongZhiAc.class, new Intent());
		final ListView lv = (ListView) a.findViewById(R.id.lv_content);
		idleUntil(() -> lv.getAdapter() != null);
		// first page only: 10 of the community's 11
		assertEquals(10, lv.getCount());
		shadowOf(lv).performItemClick(0);
		Intent i = next(a);
		opens(WuYeTongZhiDetailAc.class, i);
		// The first row of the page is notice 25.
		assertEquals("25", i.getStringExtra("alertId"));

		WuYeTongZhiDetailAc d = start(WuYeTongZhiDetailAc.class, i);
		final TextView title = (TextView) d.findViewById(R.id.tv_title);
		idleUntil(() -> title.getText().length() > 0);
		assertEquals("停水通知", title.getText().toString());
		assertEquals("停水通知。详情请咨询物业服务中心，电话021-58880000。", ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
		// Only the date's form is checked (four-digit year, two-digit month and day), not its
		// value.
		assertEquals(true, ((TextView) d.findViewById(R.id.tv_date)).getText().toString().matches("\\d{4}年\\d\\d月\\d\\d日"));
		click(d, R.id.tv_right);
		Intent share = next(d).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("分享内容", share.getStringExtra(Intent.EXTRA_TEXT));
	}
}

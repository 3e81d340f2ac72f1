/*
 * Drives the chat board screen HudongAc through its list lv_feedback and checks each result
 * against server.store, whose rows the tests also change before or during a run. open logs USER
 * in, starts the screen and waits for the first page of ten messages. list and msg read rows back
 * through the list's adapter, and chats gives the stored chat rows, so the counts 13, 14 and 15
 * follow from each send adding one row. The tests cover reading and paging the history, sending
 * text and a photo, a row whose attachment has no known type, switching community and refused
 * sends.
 */
package com.bm.leju.activity.wuye;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.leju.AppTest;
import com.bm.leju.R;
import com.bm.leju.adapter.HudongListAdapter;
import com.bm.leju.app.App;
import com.bm.leju.entity.CommunityMessage;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Store.Row;

/** J16: the community chat board: history, own and others' rows, sending, the community switch */
public class ChatBoardTest extends AppTest {

	static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.lv_feedback);
	}

	/**
	 * The message at adapter position pos; the cast holds only while the adapter's items are
	 * CommunityMessage objects.
	 */
	static CommunityMessage msg(Activity a, int pos) {
		return (CommunityMessage) list(a).getAdapter().getItem(pos);
	}

	static HudongAc open() {
		login(USER);
		final HudongAc a = start(HudongAc.class, new Intent());
		// Waits on the count, not a fixed delay, because the history loads in the background; 10
		// is one page, so every test starts from the same first page.
		idleUntil(() -> list(a).getCount() == 10);
		return a;
	}

	/**
	 * The store's own list, not a copy, so sizes and indexes read from it reflect sends made
	 * during the test.
	 */
	static List<Row> chats() {
		return server.store.chats;
	}

	@Test
	public void readsHistoryAndSendsTextAndPhoto() {
		final HudongAc a = open();
		assertEquals("阳光花园", text(a, R.id.tv_current_community));
		// page 1 = the 10 newest, oldest first: 4 is the user's own, 5 another's
		ListView lv = list(a);
		// Own and others' rows are told apart by layout: an own row starts with a group holding
		// the text, and another's row starts with the avatar iv_head.
		View own = lv.getAdapter().getView(0, null, lv), other = lv.getAdapter().getView(1, null, lv);
		assertEquals("请问快递柜在哪里？", ((TextView) own.findViewById(R.id.tv_feedback_content)).getText().toString());
		assertEquals(R.id.tv_feedback_content, ((ViewGroup) ((ViewGroup) own).getChildAt(0)).getChildAt(0).getId());
		assertEquals(R.id.iv_head, ((ViewGroup) other).getChildAt(0).getId());
		// the picture message shows its image, a tap opens the viewer
		View pic = lv.getAdapter().getView(7, null, lv);
		// Position 7 carries a picture, so its image block is shown and its text hidden.
		assertEquals(View.VISIBLE, pic.findViewById(R.id.rl_image).getVisibility());
		assertEquals(View.GONE, pic.findViewById(R.id.tv_feedback_content).getVisibility());
		pic.findViewById(R.id.iv_image).performClick();
		Intent viewer = next(a);
		// The viewer gets exactly one URL, the message's titleMultiUrl, so the pager started from
		// that intent has one page.
		assertArrayEquals(new String[] { msg(a, 7).titleMultiUrl }, (String[]) viewer.getSerializableExtra("images"));
		ViewPager vp = (ViewPager) start(ImageViewActivity.class, viewer).findViewById(R.id.vp_viewpager);
		assertEquals(1, vp.getAdapter().getCount());

		// pulled down at the top: the older page goes above
		drag(a, R.id.lv_feedback, 300);
		// 13 = the 10 listed plus the 3 older stored rows, put above so the oldest is at position
		// 0.
		idleUntil(() -> list(a).getCount() == 13);
		assertEquals("大家好，我是8号楼的新住户。", msg(a, 0).detail);

		((TextView) a.findViewById(R.id.txt_message)).setText("周六我也去");
		click(a, R.id.btn_send);
		// After the send the list is back to the newest page of 10, with the new message last at
		// position 9.
		idleUntil(() -> list(a).getCount() == 10 && "周六我也去".equals(msg(a, 9).detail));
		assertEquals("", text(a, R.id.txt_message));
		// The new row is appended at index 13, after the 13 stored before, with sender id "1".
		assertEquals("1", chats().get(13).s("fromUser"));

		// a photo from the camera, sent without text
		click(a, R.id.tv_imgage);
		// Item 0 of the source dialog is chosen, and photo answers the intent it starts.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		photo(a, next(a));
		// All three are awaited: the photo is the 15th stored row, and the reloaded page must show
		// it last with a URL.
		idleUntil(() -> chats().size() == 15 && list(a).getCount() == 10 && msg(a, 9).titleMultiUrl != null);
		assertEquals(true, chats().get(14).s("titleMultiUrl").endsWith(".jpg"));
	}

	@Test
	public void fileOfNoKnownTypeShowsTheText() {
		// Changed in the store before the screen opens, so the first page already holds the pdf
		// message at position 8.
		server.store.find(chats(), "messageId", "12").put("titleMultiUrl", "files/notice.pdf");
		HudongAc a = open();
		ListView lv = list(a);
		// the picture row's view recycled for the message with a pdf
		View v = lv.getAdapter().getView(8, lv.getAdapter().getView(7, null, lv), lv);
		assertEquals(View.GONE, v.findViewById(R.id.rl_image).getVisibility());
		assertEquals("谁家的钥匙掉在电梯里了？", ((TextView) v.findViewById(R.id.tv_feedback_content)).getText().toString());
		assertEquals(View.VISIBLE, v.findViewById(R.id.tv_feedback_content).getVisibility());
		// no player for it: not handled, nothing opened
		assertFalse(((HudongListAdapter) lv.getAdapter()).openMedia(new WebView(a), msg(a, 8).titleMultiUrl));
		assertNull(next(a));
	}

	@Test
	public void switchesCommunity() {
		final HudongAc a = open();
		final ViewGroup menu = (ViewGroup) a.findViewById(R.id.ddll_community);
		// The menu fills in the background; the test needs both entries, the second being the
		// community switched to.
		idleUntil(() -> menu.getChildCount() == 2);
		click(a, R.id.rl_current_community);
		idle();
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertEquals("锦绣江南", ((TextView) menu.getChildAt(1)).getText().toString());
		// Choosing the entry updates the title, the stored user's defaultCommId and the app's
		// in-memory current user, so both sides agree on "2".
		menu.getChildAt(1).performClick();
		idleUntil(() -> "锦绣江南".equals(text(a, R.id.tv_current_community)));
		assertEquals("设置成功", toast());
		assertEquals("2", server.store.user(USER).s("defaultCommId"));
		assertEquals("2", App.getInstance().getCurrentUser().defaultComm.communityId);
		// the new community's board has no messages yet
		idleUntil(() -> list(a).getCount() == 0);
	}

	@Test
	public void sendRefusals() {
		HudongAc a = open();
		click(a, R.id.btn_send);
		// A send with no text and no attachment is refused with a dialog.
		assertEquals("请输入要发送的内容或附件!", dialogText());
		// no longer a member: the stand-in refuses, the text stays
		server.store.members.remove(server.store.find(server.store.members, "userId", "1", "communityId", "1"));
		((TextView) a.findViewById(R.id.txt_message)).setText("还有人吗");
		// With user 1's membership of community 1 removed, the server's refusal is shown in a
		// dialog.
		click(a, R.id.btn_send);
		waitDialog("您还没有加入该小区!");
		assertEquals("还有人吗", text(a, R.id.txt_message));
		// Still the 13 rows stored at the start: the refused message added none.
		assertEquals(13, chats().size());
	}
}

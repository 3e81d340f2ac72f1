/*
 * Checks the home screen for logged-in users: its three-page pager with tab highlighting and a
 * header color per page, the entry buttons on each page and the screens they open, the community
 * dropdown in the header, the unread badges, and the guard that blocks every entry for a user
 * without a community. Server state is set in the store before the screens start. Replies are
 * awaited by running the main looper.
 */
package com.bm.leju.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.leju.AppTest;
import com.bm.leju.R;
import com.bm.leju.activity.bianmin.BianMinMainAc;
import com.bm.leju.activity.shequ.AnnouncementsAc;
import com.bm.leju.activity.shequ.CommunityMessageAc;
import com.bm.leju.activity.ushopping.UShoppingMainAc;
import com.bm.leju.activity.wuye.HudongAc;
import com.bm.leju.activity.wuye.TouSuAc;
import com.bm.leju.activity.wuye.WeiHuBaoXiuAc;
import com.bm.leju.activity.wuye.WuYeTongZhiAc;
import com.bm.leju.activity.wuye.WuyeSevrviceView;
import com.bm.leju.app.App;
import com.bm.leju.entity.User;
import com.bm.leju.helper.SharedPreferencesHelper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J05 the home, J06 switch community, J07 unread badges, J63 the "not in a community" guard */
public class HomeTest extends AppTest {

	/** home with its pages laid out */
	private static MainAc home() {
		MainAc a = start(MainAc.class, new Intent());
		// Runs posted work so that the pages are laid out before the tests look up their buttons.
		idle();
		return a;
	}

	private static String opened(MainAc a, int id) {
		a.findViewById(id).performClick();
		Intent i = next(a);
		// Null when the click started no activity, as for entries the guard blocks.
		return i == null ? null : i.getComponent().getClassName();
	}

	private static int headerColor(MainAc a) {
		// The header background is a plain color that changes with the page shown.
		return ((ColorDrawable) a.findViewById(R.id.fl_top_main).getBackground()).getColor();
	}

	@Test
	public void homeShowsPagesAndGreeting() {
		login(USER);
		server.store.user(USER).put("continuousCount", 3);
		MainAc a = home();
		ViewPager vp = (ViewPager) a.findViewById(R.id.vp_pages);
		// Pages 0, 1 and 2 belong to the tv_fuwu, tv_wuye_services and tv_shequ tabs, as the
		// clicks below show.
		assertEquals(3, vp.getAdapter().getCount());
		// For a user with a default community the join prompt is hidden, and the community's name
		// is shown instead.
		assertEquals(View.GONE, a.findViewById(R.id.tv_topjiaru).getVisibility());
		assertEquals("阳光花园", ((TextView) a.findViewById(R.id.tv_current_community)).getText().toString());

		// the greeting a second after the server's user has come (login gave 3 already: wait for the reply)
		settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("恭喜您，连续登陆3天\n            (*^__^*) ", dialogText());
		// The count that was shown is stored, which is what keeps the second home screen below
		// from greeting again.
		assertEquals(3, SharedPreferencesHelper.getInt("continuousCount"));

		assertTrue(a.findViewById(R.id.tv_fuwu).isSelected());
		click(a, R.id.tv_wuye_services);
		idle();
		assertEquals(1, vp.getCurrentItem());
		assertTrue(a.findViewById(R.id.tv_wuye_services).isSelected());
		assertEquals(0xff59c2da, headerColor(a));
		assertTrue(a.findViewById(R.id.fl_shequ).getParent() instanceof WuyeSevrviceView);
		// Each opened call clicks one entry and reads the activity it started, so a wrong mapping
		// shows up as a class-name mismatch.
		assertEquals(WeiHuBaoXiuAc.class.getName(), opened(a, R.id.ll_weihuBtn));
		assertEquals(TouSuAc.class.getName(), opened(a, R.id.ll_tousuBtn));
		assertEquals(HudongAc.class.getName(), opened(a, R.id.ll_hudongBtn));
		assertEquals(WuYeTongZhiAc.class.getName(), opened(a, R.id.ll_tongzhiBtn));
		// Moving the pager directly, not through a tab, must also move the tab selection and the
		// header color.
		vp.setCurrentItem(2);
		idle();
		assertTrue(a.findViewById(R.id.tv_shequ).isSelected());
		assertEquals(0xff23cdb7, headerColor(a));
		assertEquals(CommunityMessageAc.class.getName(), opened(a, R.id.ll_msgBtn));
		assertEquals(AnnouncementsAc.class.getName(), opened(a, R.id.ll_gogaoBtn));
		click(a, R.id.tv_fuwu);
		idle();
		assertEquals(0xffe75280, headerColor(a));
		assertEquals(UShoppingMainAc.class.getName(), opened(a, R.id.ll_shequBtn));
		assertEquals(BianMinMainAc.class.getName(), opened(a, R.id.ll_bianminBtn));
		assertEquals(MyCenterAc.class.getName(), opened(a, R.id.tv_geren));

		// the same count next time: no greeting again
		a.finish();
		// A new home screen with the unchanged count: after settling and two seconds, the store
		// still holds 3 and only the first greeting was ever shown.
		a = home();
		settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(3, SharedPreferencesHelper.getInt("continuousCount"));
		assertEquals(1, countGreetings());
	}

	private static int countGreetings() {
		// Counts across every dialog shown during the test, so a repeated greeting would make it
		// 2.
		int n = 0;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView tv = (TextView) d.findViewById(R.id.tv);
			if (tv != null && tv.getText().toString().startsWith("恭喜您")) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void switchCommunityFromHeader() {
		login(USER);
		MainAc a = home();
		final ViewGroup menu = (ViewGroup) a.findViewById(R.id.ddll_community);
		// The dropdown is filled from the server with one row per community of the user; the seed
		// gives two.
		idleUntil(() -> menu.getChildCount() == 2);
		click(a, R.id.fl_current_community);
		idle();
		assertEquals(View.VISIBLE, menu.getVisibility());
		// Row 1 is the community that is not current, and picking it sends the change to the
		// server.
		TextView other = (TextView) menu.getChildAt(1);
		assertEquals("锦绣江南", other.getText().toString());
		other.performClick();
		// Waits first for the server's row and then for the app's user to be refreshed, since the
		// header reads from the app's user.
		idleUntil(() -> "2".equals(server.store.user(USER).s("defaultCommId")));
		idleUntil(() -> "2".equals(App.getInstance().getCurrentUser().defaultComm.communityId));
		assertEquals("锦绣江南", ((TextView) a.findViewById(R.id.tv_current_community)).getText().toString());
		// After a second of looper time the dropdown is hidden again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, menu.getVisibility());
	}

	/** the default community cleared while another screen was in front: back home, the header offers joining */
	@Test
	public void headerFollowsDefaultClearedElsewhere() {
		login(USER);
		// Built through a controller instead of start, so the screen can be paused, stopped and
		// restarted.
		ActivityController<MainAc> c = Robolectric.buildActivity(MainAc.class, new Intent()).setup();
		settle();
		assertEquals(View.VISIBLE, c.get().findViewById(R.id.fl_current_community).getVisibility());
		// The user changes in App while the screen is stopped, so the header has to be updated on
		// restart or resume, not only at creation.
		c.pause().stop();
		User u = App.getInstance().getCurrentUser();
		u.defaultComm = null;
		App.getInstance().setUser(u);
		c.restart().resume();
		assertEquals(View.VISIBLE, c.get().findViewById(R.id.tv_topjiaru).getVisibility());
		assertEquals(View.GONE, c.get().findViewById(R.id.fl_current_community).getVisibility());
	}

	@Test
	public void unreadBadges() {
		login(USER);
		MainAc a = home();
		// all three pages in the pager
		((ViewPager) a.findViewById(R.id.vp_pages)).setCurrentItem(1);
		idle();
		// Both badges share an id, so each is looked up under its own button.
		final TextView msgs = (TextView) a.findViewById(R.id.ll_msgBtn).findViewById(R.id.tv_dot_msg);
		final TextView chat = (TextView) a.findViewById(R.id.ll_hudongBtn).findViewById(R.id.tv_dot_msg);
		// The badges turn visible only once the unread counts arrive; the seed gives 4 messages
		// and 3 chats.
		idleUntil(() -> msgs.getVisibility() == View.VISIBLE && chat.getVisibility() == View.VISIBLE);
		assertEquals("4", msgs.getText().toString());
		assertEquals("3", chat.getText().toString());
	}

	@Test
	public void everyEntryNeedsCommunity() {
		login(NO_COMM_USER);
		MainAc a = home();
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_topjiaru).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.fl_current_community).getVisibility());
		ViewPager vp = (ViewPager) a.findViewById(R.id.vp_pages);
		// Each row holds a page index followed by the entry buttons on that page.
		int[][] entries = { { 0, R.id.ll_shequBtn, R.id.ll_bianminBtn },
				{ 1, R.id.ll_weihuBtn, R.id.ll_tousuBtn, R.id.ll_hudongBtn, R.id.ll_tongzhiBtn },
				{ 2, R.id.ll_msgBtn, R.id.ll_gogaoBtn, R.id.ll_qitaBtn } };
		for (int[] page : entries) {
			vp.setCurrentItem(page[0]);
			idle();
			for (int i = 1; i < page.length; i++) {
				// Each blocked click opens nothing and adds exactly one dialog, the notice about
				// not being in a community.
				int shown = ShadowDialog.getShownDialogs().size();
				assertNull(opened(a, page[i]));
				assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
				assertEquals("您还没有加入任何小区哦!", dialogText());
			}
		}
	}
}

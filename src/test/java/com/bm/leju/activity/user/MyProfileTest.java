/*
 * Checks the personal-centre screen and the profile editor for a logged-in USER. The avatar test
 * opens the picture dialog twice, once for the camera and once for the album, and each time hands
 * a photo back through uploaded(). uploaded() then waits for the new URL to reach App's current
 * user, the server's record and the bitmap cache. The same test then walks each listed entry of
 * the centre to the screen it starts. The nickname tests check that a saved change reaches both
 * the server and App, and that two refusals leave the stored name as it was.
 */
package com.bm.leju.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import com.bm.leju.AppTest;
import com.bm.leju.R;
import com.bm.leju.activity.MyCenterAc;
import com.bm.leju.activity.user.ChangePwdAc;
import com.bm.leju.activity.user.EditUserInfoAc;
import com.bm.leju.activity.user.FeedBackAc;
import com.bm.leju.activity.user.MyAttentionAc;
import com.bm.leju.activity.user.MyFavoriteAc;
import com.bm.leju.activity.user.MyFootprintsAc;
import com.bm.leju.activity.user.MyOrdersAc;
import com.bm.leju.activity.user.MyShoppingCartAc;
import com.bm.leju.activity.user.MyTicketAc;
import com.bm.leju.activity.user.SettingAc;
import com.bm.leju.activity.user.MyCommunityAc;
import com.bm.leju.activity.user.MyDeliveryAc;
import com.bm.leju.app.App;
import com.bm.leju.util.BitmapCache;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** J43 my profile and a new avatar, J44 my nickname */
public class MyProfileTest extends AppTest {

	/** answer makes the host hand back a photo; the new avatar then reaches the server, App's user and, blurred, the header */
	private static void uploaded(MyCenterAc a, Runnable answer) {
		// The old URL and the header's current drawable are captured first, so the waits below can
		// tell when each has been replaced.
		String oldUrl = App.getInstance().getCurrentUser().titleMultiUrl;
		ImageView bg = (ImageView) a.findViewById(R.id.iv_head_bg);
		Drawable oldBg = bg.getDrawable();
		answer.run();
		idleUntil(() -> !oldUrl.equals(App.getInstance().getCurrentUser().titleMultiUrl));
		String url = App.getInstance().getCurrentUser().titleMultiUrl;
		// The check uses endsWith, so the app's URL may carry a prefix in front of the value the
		// server stores.
		assertTrue(url.endsWith(server.store.user(USER).s("titleMultiUrl")));
		assertEquals("头像上传成功!", toast());
		// This compares object identity: any new Drawable counts as the header having been
		// redrawn.
		idleUntil(() -> bg.getDrawable() != oldBg);
		assertNotNull(BitmapCache.getBitmapFromCache(url));
	}

	@Test
	public void newAvatarFromCameraOrAlbum() {
		login(USER);
		MyCenterAc a = start(MyCenterAc.class, new Intent());
		assertEquals("张小乐", text(a, R.id.tv_nick_name));
		assertEquals("阳光花园", text(a, R.id.tv_community));
		assertEquals("3", text(a, R.id.tv_continuous_day)); // logged in again the day after
		// the header shows a blurred copy of the avatar
		idleUntil(() -> ((ImageView) a.findViewById(R.id.iv_head_bg)).getDrawable() != null);

		click(a, R.id.iv_capture);
		clickDialog(R.id.btn_1); // 拍照
		// The camera intent is read before uploaded() runs, and photo() answers that same intent.
		Intent cam = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
		uploaded(a, () -> photo(a, cam));
		boolean progress = false;
		// Upload progress shows up only as log lines tagged MyCenterAc; a single line starting
		// with the progress prefix is enough to pass.
		for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("MyCenterAc")) {
			progress |= l.msg.startsWith("上传进度:");
		}
		assertTrue(progress);

		click(a, R.id.iv_user);
		clickDialog(R.id.btn_2); // 相册
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		uploaded(a, () -> photo(a, pick));

		// ids and screens are parallel arrays, and the i-th view must start the i-th activity, so
		// an entry added to one needs its partner at the same index in the other.
		int[] ids = { R.id.ll_user_info, R.id.tv_my_attention, R.id.tv_my_favorite, R.id.tv_my_footprints,
				R.id.rl_orders, R.id.rl_shoppingcart, R.id.rl_my_ticket, R.id.rl_change_pwd, R.id.rl_feed_back, R.id.ib_right };
		Class<?>[] screens = { EditUserInfoAc.class, MyAttentionAc.class, MyFavoriteAc.class, MyFootprintsAc.class,
				MyOrdersAc.class, MyShoppingCartAc.class, MyTicketAc.class, ChangePwdAc.class, FeedBackAc.class, SettingAc.class };
		for (int i = 0; i < ids.length; i++) {
			click(a, ids[i]);
			opens(screens[i], next(a));
		}
	}

	@Test
	public void changeNickname() {
		login(USER);
		EditUserInfoAc a = start(EditUserInfoAc.class, new Intent());
		assertEquals("阳光花园", text(a, R.id.tv_current_community));
		// The delivery text puts receiver and phone, address, and zip code on three lines; the
		// space after the address is part of the expected text.
		assertEquals("收货人: 张小乐 13800138000\n收货地址: 上海市浦东新区张杨路100弄3号502室 \n邮编: 200120",
				text(a, R.id.tv_delivery_address));
		click(a, R.id.tv_current_community);
		opens(MyCommunityAc.class, next(a));
		click(a, R.id.tv_delivery_address);
		opens(MyDeliveryAc.class, next(a));

		type(a, R.id.txt_user_name, "乐居小张");
		click(a, R.id.ib_update_user_name);
		// Saving finishes the editor, so isFinishing is what tells the test that the request has
		// returned.
		idleUntil(() -> a.isFinishing());
		assertEquals("修改成功!", toast());
		assertEquals("乐居小张", server.store.user(USER).s("userName"));
		assertEquals("乐居小张", App.getInstance().getCurrentUser().userName);
	}

	@Test
	public void nicknameChecks() {
		login(USER);
		EditUserInfoAc a = start(EditUserInfoAc.class, new Intent());
		EditText name = (EditText) a.findViewById(R.id.txt_user_name);
		name.setText("");
		click(a, R.id.ib_update_user_name);
		assertEquals("请输入昵称!", dialogText());
		// Seventeen characters, ten plus seven, which is one over the 16 the dialog names as the
		// limit.
		name.setText("一二三四五六七八九十一二三四五六七");
		click(a, R.id.ib_update_user_name);
		assertEquals("昵称最长16个字!", dialogText());
		// Neither refusal reaches the server, so the stored name is still the seeded one.
		assertEquals("张小乐", server.store.user(USER).s("userName"));
	}
}

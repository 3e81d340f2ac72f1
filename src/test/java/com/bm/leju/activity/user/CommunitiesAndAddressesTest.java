/*
 * Tests of MyCommunityAc (my communities), MyDeliveryAc (managing delivery addresses, or picking
 * one for an order) and AddDeliveryAc (adding or editing one, with its input checks). They use the
 * fake store's USER: a default community plus a membership in community "2", and addresses "1"
 * (the default) and "2". Some tests add rows to the store first. Lists are compared through rows,
 * which joins the adapter items' toString values. After each change, the tests check the server
 * row, App's current user and the header together.
 */
package com.bm.leju.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bm.leju.AppTest;
import com.bm.leju.R;
import com.bm.leju.activity.user.AddDeliveryAc;
import com.bm.leju.activity.user.MyCommunityAc;
import com.bm.leju.activity.user.MyDeliveryAc;
import com.bm.leju.app.App;
import com.bm.leju.entity.DeliveryAddress;

import backend.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J45 my communities, J46 my delivery addresses (or pick one), J47 add or edit an address */
public class CommunitiesAndAddressesTest extends AppTest {

	/**
	 * Joins each item's toString with a trailing ';' after every entry, for example "锦绣江南;翠湖天地;".
	 * An empty list gives "".
	 */
	private static String rows(ListView lv) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			s.append(lv.getAdapter().getItem(i)).append(';');
		}
		return s.toString();
	}

	@Test
	public void deleteOneCommunityAndMakeAnotherTheDefault() {
		login(USER);
		// Adds a membership in community "3", so that two communities besides the default are
		// listed.
		server.store.members.add(new Store.Row().with("userId", "1", "communityId", "3"));
		MyCommunityAc a = start(MyCommunityAc.class, new Intent());
		ListView lv = (ListView) a.findViewById(R.id.lv_content);
		idleUntil(() -> lv.getAdapter().getCount() == 2);
		assertEquals("阳光花园", text(a, R.id.tv_current_community));
		// The default community appears only in the header, not in the list.
		assertEquals("锦绣江南;翠湖天地;", rows(lv));

		lv.performItemClick(null, 0, 0);
		// Tapping a row opens a dialog that offers deleting the community or making it the
		// default.
		clickDialog(R.id.btn_delete);
		waitDialog("删除成功!");
		assertNull(server.store.find(server.store.members, "userId", "1", "communityId", "2"));
		assertEquals("翠湖天地;", rows(lv));

		lv.performItemClick(null, 0, 0);
		clickDialog(R.id.btn_default);
		waitDialog("设置成功!");
		// Making "3" the default updates the server user, App's current user and the header
		// together.
		assertEquals("3", server.store.user(USER).s("defaultCommId"));
		assertEquals("翠湖天地", App.getInstance().getCurrentUser().defaultComm.communityName);
		assertEquals("翠湖天地", text(a, R.id.tv_current_community));
		// the former default is listed again, the deleted one is not
		assertEquals("阳光花园;", rows(lv));
	}

	private MyDeliveryAc addresses(Intent intent, int count) {
		MyDeliveryAc a = start(MyDeliveryAc.class, intent);
		ListView lv = (ListView) a.findViewById(R.id.lv_content);
		// onCreate and onResume each load the list: both replies in
		settle();
		// The count is checked only after both loads have finished.
		assertEquals(count, lv.getAdapter().getCount());
		return a;
	}

	@Test
	public void headerFollowsTheDefaultEditedElsewhere() {
		login(USER);
		// The default address is edited in the store before the screen opens. Both the header and
		// App's defaultAddr follow the server's version.
		server.store.find(server.store.addresses, "addressId", "1").put("addressDetail", "上海市浦东新区张杨路100弄3号602室");
		MyDeliveryAc a = addresses(new Intent(), 2);
		assertEquals("收货地址: 上海市浦东新区张杨路100弄3号602室", text(a, R.id.tv_address_name));
		assertEquals("上海市浦东新区张杨路100弄3号602室", App.getInstance().getCurrentUser().defaultAddr.addressDetail);
	}

	@Test
	public void manageAddresses() {
		login(USER);
		// Adds a third address, "9", so that it can be made the default.
		server.store.addresses.add(new Store.Row().with("addressId", "9", "userId", "1", "userName", "张小乐",
				"phoneNumber", "13800138000", "zipCode", "200120", "addressDetail", "上海市浦东新区世纪大道1号"));
		MyDeliveryAc a = addresses(new Intent(), 3);
		ListView lv = (ListView) a.findViewById(R.id.lv_content);
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_moren).getVisibility());
		assertEquals("收货地址: 上海市浦东新区张杨路100弄3号502室", text(a, R.id.tv_address_name));
		// Only the default row shows its tv_default marker.
		assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.tv_default).getVisibility());
		assertEquals(View.GONE, row(lv, 1).findViewById(R.id.tv_default).getVisibility());
		assertEquals("收货地址: 上海市徐汇区漕溪北路88弄5号1201室", text(row(lv, 1), R.id.tv_address_name));

		lv.performItemClick(null, 2, 2);
		clickDialog(R.id.btn_default); // 设为默认地址
		// The new default is applied asynchronously; the header then shows the new default's
		// detail.
		idleUntil(() -> "9".equals(App.getInstance().getCurrentUser().defaultAddr.addressId));
		assertEquals("9", server.store.user(USER).s("defaultAddrId"));
		assertEquals("收货地址: 上海市浦东新区世纪大道1号", text(a, R.id.tv_address_name));

		// Row 1 is address "2"; deleting it drops the list from three rows to two.
		lv.performItemClick(null, 1, 1);
		clickDialog(R.id.btn_delete);
		idleUntil(() -> lv.getAdapter().getCount() == 2);
		assertNull(server.store.find(server.store.addresses, "addressId", "2"));

		// the default address (the new one) offers only 编辑
		lv.performItemClick(null, 1, 1);
		// The delete button is hidden in the dialog for the default address.
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).getVisibility());
		clickDialog(R.id.btn_edit);
		Intent edit = next(a);
		opens(AddDeliveryAc.class, edit);
		assertEquals("9", ((DeliveryAddress) edit.getSerializableExtra("address")).addressId);
		click(a, R.id.btn_add);
		// The add button opens the editor without an address extra, which puts it in add mode.
		assertNull(next(a).getSerializableExtra("address"));
	}

	@Test
	public void pickAnAddressForAnOrder() {
		login(USER);
		// In select mode, tapping a row finishes the screen with RESULT_OK and the address under
		// "addr"; row 1 is address "2".
		MyDeliveryAc a = addresses(new Intent().putExtra("select", true), 2);
		((ListView) a.findViewById(R.id.lv_content)).performItemClick(null, 1, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		DeliveryAddress picked = (DeliveryAddress) shadowOf(a).getResultIntent().getSerializableExtra("addr");
		assertEquals("2", picked.addressId);
	}

	/**
	 * Fills all four fields and taps OK in one call.
	 */
	private static void fill(AddDeliveryAc a, String name, String phone, String zip, String addr) {
		type(a, R.id.txt_name, name);
		type(a, R.id.txt_phone, phone);
		type(a, R.id.txt_zip, zip);
		type(a, R.id.txt_address, addr);
		click(a, R.id.btn_ok);
	}

	@Test
	public void addAndEditAnAddress() {
		login(USER);
		AddDeliveryAc a = start(AddDeliveryAc.class, new Intent());
		assertEquals("确定", text(a, R.id.btn_ok));
		fill(a, "张大乐", "13900001111", "200000", "上海市黄浦区马当路388弄1号");
		idleUntil(() -> a.isFinishing());
		// The new address is found by its name, since its id comes from the server.
		Store.Row added = server.store.find(server.store.addresses, "userName", "张大乐");
		assertEquals("13900001111", added.s("phoneNumber"));
		assertEquals("200000", added.s("zipCode"));

		DeliveryAddress old = new DeliveryAddress();
		old.addressId = "2";
		old.userName = "张小乐";
		old.phoneNumber = "13800138000";
		old.zipCode = "200030";
		old.addressDetail = "上海市徐汇区漕溪北路88弄5号1201室";
		// An "address" extra puts the editor in edit mode: a different title and button label, and
		// the fields filled from the extra.
		AddDeliveryAc e = start(AddDeliveryAc.class, new Intent().putExtra("address", old));
		assertEquals("修改收货地址", text(e, R.id.tv_center));
		assertEquals("完成修改", text(e, R.id.btn_ok));
		assertEquals("200030", text(e, R.id.txt_zip));
		type(e, R.id.txt_address, "上海市徐汇区漕溪北路88弄6号101室");
		click(e, R.id.btn_ok);
		idleUntil(() -> e.isFinishing());
		assertEquals("上海市徐汇区漕溪北路88弄6号101室",
				server.store.find(server.store.addresses, "addressId", "2").s("addressDetail"));
	}

	@Test
	public void addressChecks() {
		login(USER);
		AddDeliveryAc a = start(AddDeliveryAc.class, new Intent());
		// A 10-digit phone number, a 5-digit zip code, an empty name and an empty address each
		// fail with their own dialog.
		fill(a, "张大乐", "1390000111", "200000", "马当路");
		assertEquals("手机号有误!", dialogText());
		fill(a, "张大乐", "13900001111", "20000", "马当路");
		assertEquals("邮政编码有误!", dialogText());
		fill(a, "", "13900001111", "200000", "马当路");
		assertEquals("收货人不为空!", dialogText());
		fill(a, "张大乐", "13900001111", "200000", "");
		assertEquals("收货地址不为空!", dialogText());
		// No failed check reached the server, so only the two seeded addresses remain.
		assertEquals(2, server.store.addresses.size());
	}
}

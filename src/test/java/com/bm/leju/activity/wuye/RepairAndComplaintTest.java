/*
 * Fills and submits the repair form WeiHuBaoXiuAc and the complaint form TouSuAc as USER, then
 * reads the one row each submit leaves in server.store.repairs or complaints. addPhoto adds
 * pictures through the grid's last cell, and submitted presses submit, waits for the form to
 * finish and checks that it opens its success screen. Other tests walk each form's checks one
 * field at a time and show that without a login neither form stores anything.
 */
package com.bm.leju.activity.wuye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bm.leju.AppTest;
import com.bm.leju.R;
import com.bm.leju.widget.ProgressDialog;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Store.Row;

/** J13 repair request and J14 complaint, each with photos, and the checks of both forms */
public class RepairAndComplaintTest extends AppTest {

	/** taps the add cell and answers the camera (拍照) or the album (相册) with a new picture */
	public static void addPhoto(Activity a, boolean camera) {
		GridView g = (GridView) a.findViewById(R.id.fgv_gridView);
		// The last grid cell is the add cell, so count - 1 taps it however many photos are shown:
		// with an empty grid that is cell 0.
		g.performItemClick(null, g.getCount() - 1, 0);
		clickDialog(camera ? R.id.btn_1 : R.id.btn_2);
		photo(a, next(a));
	}

	/** the submission stored by the stand-in, after the form opened its success screen */
	static Row submitted(Activity a, int btn, Class<?> success, List<Row> table) {
		click(a, btn);
		// The form finishes after a successful submit; only then are the success intent and the
		// stored row checked.
		idleUntil(() -> a.isFinishing());
		opens(success, next(a));
		// Exactly one stored row is expected, so a duplicate submit fails here.
		assertEquals(1, table.size());
		return table.get(0);
	}

	@Test
	public void requestsRepairWithPhotos() {
		login(USER);
		final WeiHuBaoXiuAc a = start(WeiHuBaoXiuAc.class, new Intent());
		assertEquals("上海市浦东新区张杨路100弄", text(a, R.id.tv_topaddr));
		final Spinner types = (Spinner) a.findViewById(R.id.sp_baozhang), times = (Spinner) a.findViewById(R.id.sp_date);
		// The spinners fill in the background: 5 repair types and 4 time buckets.
		idleUntil(() -> types.getCount() == 5 && times.getCount() == 4);
		assertEquals("水管漏水", types.getSelectedItem());
		types.setSelection(1);
		times.setSelection(2);
		click(a, R.id.tv_date);
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so month 0 is January, shown as 01 and stored as
		// 2030-01-07.
		d.updateDate(2030, 0, 7);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("2030年01月07日", text(a, R.id.tv_date));
		addPhoto(a, true);
		addPhoto(a, false);
		// Two photos plus the add cell make 3 cells.
		assertEquals(3, ((GridView) a.findViewById(R.id.fgv_gridView)).getCount());
		type(a, R.id.et_miaoshu, "厨房水管漏水");
		type(a, R.id.et_address, "8号楼1单元502");
		type(a, R.id.et_phone, "13800138000");
		Row r = submitted(a, R.id.rl_subbaoxiu, WeiHuBaoXiuSuccessAc.class, server.store.repairs);
		// Type position 1 and bucket position 2 are stored as ids 1702 and 1803; ids, not
		// positions, are sent.
		assertEquals("1702", r.s("typeId"));
		assertEquals("1803", r.s("serviceTimeBucket"));
		assertEquals("2030-01-07", r.s("serviceDate"));
		assertEquals("8号楼1单元502", r.s("address"));
		assertEquals("1", r.s("communityId"));
		assertEquals(2, ((List<?>) r.get("allMultiUrl")).size());
		// The progress dialog's text shows the upload reached 100.
		assertTrue(progress().startsWith("上传进度:100"));
		// Started with an empty intent, so the success screen must open without extras.
		start(WeiHuBaoXiuSuccessAc.class, new Intent());
	}

	/** the text the upload progress left in the screen's progress dialog */
	static String progress() {
		// Returns the text of the first shown dialog of the app's own ProgressDialog class, or
		// null when none was shown.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof ProgressDialog)
				return ((TextView) d.findViewById(R.id.message)).getText().toString();
		return null;
	}

	@Test
	public void repairFormChecksItsFields() {
		login(USER);
		WeiHuBaoXiuAc a = start(WeiHuBaoXiuAc.class, new Intent());
		// Each step sets all three fields and expects one toast, so the checks run in this order:
		// description, its length, address, phone. 101 characters is one over the limit of 100.
		String[][] steps = { { "", "", "", "请输入描述信息！" },
				{ new String(new char[101]).replace('\0', '漏'), "", "", "描述信息不能超过100个字符" },
				{ "漏水", "", "", "请输入地址！" }, { "漏水", "8号楼", "", "请输入电话号码！" } };
		for (String[] s : steps) {
			type(a, R.id.et_miaoshu, s[0]);
			type(a, R.id.et_address, s[1]);
			type(a, R.id.et_phone, s[2]);
			click(a, R.id.rl_subbaoxiu);
			assertEquals(s[3], toast());
		}
		// The address stays from the last step; a 5-digit phone passes the empty check but fails
		// the number check, shown in a dialog.
		type(a, R.id.et_phone, "12345");
		click(a, R.id.rl_subbaoxiu);
		assertEquals("电话号有误!", dialogText());
		// Five photos reach the limit: the grid then has 6 cells, index 5 being the add cell,
		// whose tap is refused and starts nothing.
		for (int i = 0; i < 5; i++)
			addPhoto(a, false);
		GridView g = (GridView) a.findViewById(R.id.fgv_gridView);
		g.performItemClick(null, 5, 0);
		assertEquals("最多只能上传5张图片！", dialogText());
		assertNull(next(a));
	}

	@Test
	public void complainsWithPhoto() {
		login(USER);
		TouSuAc a = start(TouSuAc.class, new Intent());
		assertEquals("上海市浦东新区张杨路100弄", text(a, R.id.tv_topaddr));
		// rb_huo is the second type, stored as typeId "2".
		click(a, R.id.rb_huo);
		addPhoto(a, true);
		type(a, R.id.et_miaoshu, "建议在南门加装路灯");
		Row r = submitted(a, R.id.rl_subbtn, TouSuSuccessAc.class, server.store.complaints);
		assertEquals("2", r.s("typeId"));
		// The stored address is the header text, though the test typed none.
		assertEquals("上海市浦东新区张杨路100弄", r.s("address"));
		assertEquals("建议在南门加装路灯", r.s("comment"));
		assertEquals(1, ((List<?>) r.get("allMultiUrl")).size());
		start(TouSuSuccessAc.class, new Intent());
	}

	@Test
	public void complaintFormChecksItsText() {
		login(USER);
		TouSuAc a = start(TouSuAc.class, new Intent());
		// Spaces alone count as empty.
		type(a, R.id.et_miaoshu, "  ");
		click(a, R.id.rl_subbtn);
		assertEquals("请输入描述信息！", toast());
		// 101 characters, one over the limit.
		type(a, R.id.et_miaoshu, new String(new char[101]).replace('\0', '吵'));
		click(a, R.id.rl_subbtn);
		assertEquals("字数不能超过100！", toast());
		// type untouched: 投诉 as checked, "1"
		type(a, R.id.et_miaoshu, "楼下太吵");
		assertEquals("1", submitted(a, R.id.rl_subbtn, TouSuSuccessAc.class, server.store.complaints).s("typeId"));
	}

	@Test
	public void formsWithoutUserAskToLogIn() {
		// No login() here, so there is no user: both forms refuse at submit with the same toast.
		TouSuAc t = start(TouSuAc.class, new Intent());
		type(t, R.id.et_miaoshu, "楼下太吵");
		click(t, R.id.rl_subbtn);
		assertEquals("请先登录！", toast());
		final WeiHuBaoXiuAc w = start(WeiHuBaoXiuAc.class, new Intent());
		// Waits for both spinners as in a logged-in run, so only the login is missing.
		idleUntil(() -> ((Spinner) w.findViewById(R.id.sp_date)).getCount() == 4 && ((Spinner) w.findViewById(R.id.sp_baozhang)).getCount() == 5);
		type(w, R.id.et_miaoshu, "厨房水管漏水");
		type(w, R.id.et_address, "8号楼1单元502");
		type(w, R.id.et_phone, "13800138000");
		click(w, R.id.rl_subbaoxiu);
		assertEquals("请先登录！", toast());
		assertTrue(server.store.complaints.isEmpty() && server.store.repairs.isEmpty());
	}
}

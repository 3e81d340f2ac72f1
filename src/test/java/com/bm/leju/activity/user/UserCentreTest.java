package com.bm.leju.activity.user;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.leju.AppTest;
import com.bm.leju.R;

import org.robolectric.shadows.ShadowDialog;

/** Small helpers of the user-centre tests (J43-J49, J53-J60) */
abstract class UserCentreTest extends AppTest {

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** runs the looper until the screen's dialogToast shows msg (a progress dialog may be on top first) */
	static void waitDialog(final String msg) {
		idleUntil(() -> msg.equals(dialogText()));
	}

	/** the latest dialog's button (EditCommunityDialog, ThreeButtonDialog, download dialog) */
	static void clickDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	/** row pos of a list as its adapter draws it */
	static View row(ListView lv, int pos) {
		return lv.getAdapter().getView(pos, null, lv);
	}

	static void tapRow(ListView lv, int pos) {
		lv.performItemClick(null, pos, pos);
	}
}

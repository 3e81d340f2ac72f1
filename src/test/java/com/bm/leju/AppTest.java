package com.bm.leju;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.leju.app.App;
import com.bm.leju.entity.User;
import com.bm.leju.entity.post.LoginPost;
import com.bm.leju.entity.res.CommonResult;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.service.UserService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.ApiServer;

/**
 * Shared base of the job tests: the backend stand-in started once (api.host points the app at
 * it), its store back to the seed before each test, and a seeded user logged in on request.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/** seeded users (password 123456): with a community, and without one */
	public static final String USER = "13800138000";
	public static final String NO_COMM_USER = "13800138001";

	protected static ApiServer server;

	@Before
	public void startServer() {
		if (server == null) {
			server = ApiServer.start(0);
		}
		System.setProperty("api.host", "http://127.0.0.1:" + server.port() + "/");
		server.store.load();
	}

	/**
	 * after each test, every request it sent has come back (HttpHelper runs each on a thread of its
	 * own), so that no late reply runs in the next test
	 */
	@After
	public void settle() {
		idleUntil(() -> {
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (t.getClass().getName().startsWith("com.bm.leju.http.HttpHelper")) {
					return false;
				}
			}
			return true;
		});
		idle();
	}

	/** logs in through UserService as LoginAc does, and keeps the user in App */
	protected static User login(String mobile) {
		final User[] user = new User[1];
		UserService.getInstance().login(new LoginPost(mobile, "123456"),
				new ServiceCallback<CommonResult<User>>() {
					@Override
					public void error(String msg) {
						throw new AssertionError(msg);
					}

					@Override
					public void done(int what, CommonResult<User> obj) {
						user[0] = obj.data;
					}
				});
		idleUntil(() -> user[0] != null);
		App.getInstance().setUser(user[0]);
		return user[0];
	}

	/** runs the main looper until done holds (server replies come back through it) */
	public static void idleUntil(BooleanSupplier done) {
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("no reply in time");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static <T extends Activity> T start(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** the activity the screen started last, or null */
	protected static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** the intent opens c */
	protected static Intent opens(Class<?> c, Intent i) {
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	protected static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** the text of the TextView id under v */
	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** a finger drag on the screen's RefreshViewPD: dy > 0 pulls down at the list's top, dy < 0 pulls up at its bottom */
	protected static void drag(Activity a, int listId, float dy) {
		ListView lv = (ListView) a.findViewById(listId);
		lv.setSelection(dy < 0 ? lv.getCount() - 1 : 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		View v = a.findViewById(R.id.refresh_view);
		long t = SystemClock.uptimeMillis();
		float y = 300;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y + dy / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, y + dy, 0));
	}

	/**
	 * the host's answer to the camera or album the screen started: a picture, where the camera was
	 * told to put it or as the album's pick
	 */
	protected static void photo(Activity a, Intent i) {
		Uri out = i.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try {
			File f = out != null ? new File(out.getPath()) : File.createTempFile("album", ".png");
			f.getParentFile().mkdirs();
			FileOutputStream os = new FileOutputStream(f);
			os.write(server.store.files.get("c1.png"));
			os.close();
			shadowOf(a).receiveResult(i, Activity.RESULT_OK, out != null ? null : new Intent().setData(Uri.fromFile(f)));
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** row pos of a list as its adapter draws it */
	protected static View row(ListView lv, int pos) {
		return lv.getAdapter().getView(pos, null, lv);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** runs the looper until the latest dialogToast shows msg (a progress dialog may be on top first) */
	protected static void waitDialog(final String msg) {
		idleUntil(() -> msg.equals(dialogText()));
	}

	/** clicks the button id of the latest dialog */
	protected static void clickDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	/** text of the latest BaseActivity.dialogToast (a progress dialog may have come after it) */
	protected static String dialogText() {
		List<Dialog> l = ShadowDialog.getShownDialogs();
		for (int i = l.size() - 1; i >= 0; i--) {
			TextView tv = (TextView) l.get(i).findViewById(R.id.tv);
			if (tv != null) {
				return tv.getText().toString();
			}
		}
		return null;
	}
}

/*
 * Runs the app's real service calls against a local com.sun HttpServer. The server records each
 * request's path, decoded query and body and answers with the JSON in reply. Its address goes into
 * the api.host system property before each test and is cleared after. Each test sets reply and
 * starts a call whose callback writes outcome, then waitForOutcome runs the main looper until that
 * happens. The tests show that status 1 reaches done with parsed data, another status reaches
 * error with the server's msg, and a non-JSON reply reaches error with connect_server_failed.
 */
package com.bm.leju.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bm.leju.R;
import com.bm.leju.app.App;
import com.bm.leju.entity.Community;
import com.bm.leju.entity.post.CommunityPost;
import com.bm.leju.entity.post.ComplaintsPost;
import com.bm.leju.entity.res.BaseResult;
import com.bm.leju.entity.res.CommonListResult;
import com.bm.leju.http.ProgressMultiPartEntity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules every server call rests on, through BaseService and HttpHelper against a local
 * server (api.host points the code's own host at it).
 */
@RunWith(RobolectricTestRunner.class)
public class BaseServiceTest {

	private HttpServer server;
	/** what the server answers, and what it got */
	private volatile String reply;
	/**
	 * Volatile because the handler writes path, query and body on the server's thread while the
	 * test thread reads them.
	 */
	private volatile String path;
	private volatile String query;
	private volatile String body;

	/** outcome of a callback: "done", or the error message */
	private volatile String outcome;
	/**
	 * What done extracted, here the first community's name, for the test thread to check.
	 */
	private volatile Object doneObj;

	@Before
	public void startServer() throws Exception {
		// Port 0 takes any free port, read back through getAddress for api.host; backlog 0 takes
		// the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws java.io.IOException {
				path = ex.getRequestURI().getPath();
				// Decoded once so assertions can match values such as cityName=北京 as written; no
				// query becomes "", so contains never meets null.
				query = ex.getRequestURI().getRawQuery() == null ? ""
						: URLDecoder.decode(ex.getRequestURI().getRawQuery(), "UTF-8");
				InputStream in = ex.getRequestBody();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				// The whole body is read before answering, so multipart uploads can be checked
				// against its text.
				while ((n = in.read(buf)) != -1) {
					bytes.write(buf, 0, n);
				}
				body = bytes.toString("UTF-8");
				// reply must be set before a call is made, since getBytes is called on it.
				byte[] out = reply.getBytes("UTF-8");
				ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				// The length is the reply's UTF-8 byte count, not its character count, so Chinese
				// text is not cut off.
				ex.sendResponseHeaders(200, out.length);
				OutputStream os = ex.getResponseBody();
				os.write(out);
				os.close();
			}
		});
		server.start();
		// Set after start, so the port is the one actually bound.
		System.setProperty("api.host", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	@After
	public void stopServer() {
		// Cleared so the property does not outlive this test.
		System.clearProperty("api.host");
		server.stop(0);
	}

	private void waitForOutcome() throws InterruptedException {
		// Ten-second limit; each turn runs the main looper's queued tasks so callbacks posted
		// there can run, then sleeps 5 ms.
		long deadline = System.currentTimeMillis() + 10000;
		while (outcome == null) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("no reply in time");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
	}

	@Test
	public void statusOneReachesDoneWithTheTypedData() throws Exception {
		// Status 1 with a one-element data list; done should see "阳光小区" as the first name.
		reply = "{\"status\":1,\"msg\":\"ok\",\"data\":[{\"communityId\":\"7\",\"communityName\":\"阳光小区\"}]}";
		CommunityPost post = new CommunityPost();
		post.cityName = "北京";
		post.pageNumber = "1";
		CommunityService.getInstance().getCommNearby(post,
				new ServiceCallback<CommonListResult<Community>>() {
					@Override
					public void error(String msg) {
						outcome = msg;
					}

					@Override
					public void done(int what, CommonListResult<Community> obj) {
						doneObj = obj.data.get(0).communityName;
						outcome = "done";
					}
				});
		waitForOutcome();

		assertEquals("done", outcome);
		assertEquals("阳光小区", doneObj);
		assertEquals("/peacelive/app/community/nearbyCommList.do", path);
		// query is passed as the assertion message, so a failure prints what was sent.
		assertTrue(query, query.contains("cityName=北京") && query.contains("pageNumber=1"));
		// fields left null are not sent
		assertFalse(query, query.contains("cityId") || query.contains("latitude"));
	}

	@Test
	public void otherStatusOfAnUploadReachesErrorWithTheServersMsg() throws Exception {
		// Status 0: error should get the server's msg unchanged.
		reply = "{\"status\":0,\"msg\":\"小区不存在\"}";
		File photo = File.createTempFile("photo", ".jpg");
		FileOutputStream fos = new FileOutputStream(photo);
		fos.write(new byte[] { 1, 2, 3, 4 });
		fos.close();
		List<File> files = new ArrayList<File>();
		files.add(photo);
		ComplaintsPost post = new ComplaintsPost();
		post.userId = "u1";
		post.comment = "水管漏水";
		// progress[0] holds the reported total and progress[1] the last transferred count; they
		// are equal once the whole body is sent.
		final long[] progress = new long[2];
		MyService.getInstance().suggest(post, files, new ServiceCallback<BaseResult>() {
			@Override
			public void error(String msg) {
				outcome = msg;
			}

			@Override
			public void done(int what, BaseResult obj) {
				outcome = "done";
			}
		}, new ProgressMultiPartEntity.ProgressListener() {
			@Override
			public void transferred(long num) {
				progress[1] = num;
			}

			@Override
			public void total(long num) {
				progress[0] = num;
			}
		});
		waitForOutcome();

		assertEquals("小区不存在", outcome);
		assertEquals("/peacelive/app/estate/complain.do", path);
		assertTrue(body, body.contains("name=\"comment\"") && body.contains("水管漏水"));
		// The file goes out as a part named allMultiFile with the temp file's own name.
		assertTrue(body, body.contains("name=\"allMultiFile\"; filename=\"" + photo.getName() + "\""));
		// mobileNumber is left null, so no part is sent for it.
		assertFalse(body, body.contains("name=\"mobileNumber\""));
		assertTrue(progress[0] > 0);
		assertEquals(progress[0], progress[1]);
	}

	@Test
	public void unreadableReplyReachesErrorWithConnectServerFailed() throws Exception {
		// A 200 answer that is not JSON: the failed parse reaches error with
		// connect_server_failed.
		reply = "<html><body>502 Bad Gateway</body></html>";
		CommunityPost post = new CommunityPost();
		post.pageNumber = "1";
		CommunityService.getInstance().getCommNearby(post,
				new ServiceCallback<CommonListResult<Community>>() {
					@Override
					public void error(String msg) {
						outcome = msg;
					}

					@Override
					public void done(int what, CommonListResult<Community> obj) {
						outcome = "done";
					}
				});
		waitForOutcome();

		assertEquals(App.getInstance().getString(R.string.connect_server_failed), outcome);
	}
}

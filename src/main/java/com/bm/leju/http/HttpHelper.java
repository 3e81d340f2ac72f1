/*
 * Runs HTTP GET and multipart POST requests, each on a new background thread, and hands an
 * HttpStringResult to the caller's HttpStringHandler on the main looper. Each public entry
 * rewrites the URL with hostUrl first. POST bodies are built as a ProgressMultiPartEntity from
 * text params and files. Both paths share open for timeouts, readResponse for status and body, and
 * deliver for the hop back to the main thread. A non-200 status or an IOException leaves an error
 * message instead of a body, and the handler is posted after either outcome.
 */
package com.bm.leju.http;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 异步 HTTP 请求: 在工作线程中请求, 结果交回主线程的 HttpStringHandler.
 * 出错时 result.result 为 null, msg 为错误信息.
 * <p>
 * 代码中的服务器地址 http://203.0.113.10/ 由系统属性 api.host (如 http://127.0.0.1:8080/)
 * 替换; 没有设置时不替换.
 */
public class HttpHelper {

	/**
	 * Called on the main thread with the finished request's result, whether it succeeded or
	 * failed.
	 */
	public interface HttpStringHandler {
		void handleResponse(HttpStringResult result);
	}

	/** 代码中写的服务器地址 */
	private static final String CODE_HOST = "http://203.0.113.10/";
	/**
	 * Connect timeout in milliseconds (15 s); the read timeout below allows up to 30 s while
	 * waiting for data.
	 */
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;
	/**
	 * Charset for the multipart text parts and part headers; the query string and response body
	 * use UTF-8 by name.
	 */
	private static final Charset UTF_8 = Charset.forName("UTF-8");
	private static final ContentType TEXT_UTF_8 = ContentType.create("text/plain", UTF_8);

	/** 换上 api.host 设置的服务器地址 */
	private static String hostUrl(String url) {
		// URLs are rewritten only when api.host is non-empty and the URL starts with the built-in
		// host; all other URLs pass through unchanged.
		String host = System.getProperty("api.host");
		if (host == null || host.length() == 0 || !url.startsWith(CODE_HOST)) {
			return url;
		}
		// The built-in host's trailing slash is cut off along with it, so one is added back: host
		// value H and URL CODE_HOST + "user/login" give "H/user/login".
		if (!host.endsWith("/")) {
			host = host + "/";
		}
		return host + url.substring(CODE_HOST.length());
	}

	/** GET, 参数放在网址后 */
	public static void asyncGet(String url, final HashMap<String, String> params,
			final HttpStringHandler handler) {
		// The URL is resolved on the calling thread, but the query is built on the worker thread.
		final String realUrl = hostUrl(url);
		// Created here so the result is posted to the main looper no matter which thread calls
		// this.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		// Each call starts its own thread, with no pool and no way to cancel it.
		new Thread() {
			@Override
			public void run() {
				HttpStringResult result = new HttpStringResult();
				try {
					// Null-valued params are skipped, and a null or empty map gives an empty
					// query, so the URL is used as is.
					String query = encodeParams(params);
					String getUrl = realUrl;
					if (query.length() > 0) {
						// Uses & when the URL already has a query: "x?a=1" with query "b=2"
						// becomes "x?a=1&b=2".
						getUrl = realUrl + (realUrl.contains("?") ? "&" : "?") + query;
					}
					HttpURLConnection conn = open(getUrl);
					conn.setRequestMethod("GET");
					readResponse(conn, result);
				} catch (IOException e) {
					e.printStackTrace();
					// Connection, timeout and read failures become an error result instead of
					// propagating out of the thread.
					result.setErrorMsg(e.toString());
				}
				// Runs after both success and an IOException, so the handler hears about either.
				deliver(mainHandler, handler, result);
			}
		}.start();
	}

	/** multipart 表单 POST, files 中每个文件以自己的键上传 */
	public static void asyncFormPost(String url, HashMap<String, String> params,
			HashMap<String, File> files, HttpStringHandler handler) {
		// With a null progress listener, writeTo writes the body without counting bytes.
		asyncFormPost(url, params, files, handler, null);
	}

	/** multipart 表单 POST, files 都以同一个键 key 上传 */
	public static void asyncFormPost(String url, HashMap<String, String> params, String key,
			List<File> files, HttpStringHandler handler) {
		asyncFormPost(url, params, key, files, handler, null);
	}

	/**
	 * Each map entry becomes a file part named by its key; a null files map sends only the text
	 * params.
	 */
	public static void asyncFormPost(String url, HashMap<String, String> params,
			HashMap<String, File> files, HttpStringHandler handler,
			ProgressMultiPartEntity.ProgressListener progressListener) {
		ProgressMultiPartEntity entity = newEntity(params, progressListener);
		if (files != null) {
			for (Map.Entry<String, File> file : files.entrySet()) {
				entity.addPart(file.getKey(), new FileBody(file.getValue()));
			}
		}
		post(hostUrl(url), entity, handler);
	}

	/**
	 * Every file goes under the same part name, in list order, so the server receives the field
	 * repeated.
	 */
	public static void asyncFormPost(String url, HashMap<String, String> params, String key,
			List<File> files, HttpStringHandler handler,
			ProgressMultiPartEntity.ProgressListener progressListener) {
		ProgressMultiPartEntity entity = newEntity(params, progressListener);
		if (files != null) {
			for (File file : files) {
				entity.addPart(key, new FileBody(file));
			}
		}
		post(hostUrl(url), entity, handler);
	}

	/**
	 * Builds the body with browser-compatible headers, a generated boundary (null is passed) and
	 * UTF-8 part headers, then adds the text params.
	 */
	@SuppressWarnings("deprecation")
	private static ProgressMultiPartEntity newEntity(HashMap<String, String> params,
			ProgressMultiPartEntity.ProgressListener progressListener) {
		ProgressMultiPartEntity entity = new ProgressMultiPartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE, null, UTF_8, progressListener);
		if (params != null) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				// Null values are dropped rather than sent as empty parts, just as encodeParams
				// does for GET.
				if (param.getValue() != null) {
					entity.addPart(param.getKey(), new StringBody(param.getValue(), TEXT_UTF_8));
				}
			}
		}
		return entity;
	}

	/**
	 * Shared worker for every form POST; the entity is fully built before the thread starts and is
	 * written once.
	 */
	private static void post(final String realUrl, final ProgressMultiPartEntity entity,
			final HttpStringHandler handler) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				HttpStringResult result = new HttpStringResult();
				try {
					HttpURLConnection conn = open(realUrl);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					// The content type comes from the entity so that it names the same boundary
					// the body is written with.
					conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
					long length = entity.getContentLength();
					// A known length (-1 means unknown) lets the body stream out with a
					// Content-Length header; otherwise chunked mode with the default chunk size
					// keeps HttpURLConnection from buffering the whole body in memory.
					if (length >= 0) {
						conn.setFixedLengthStreamingMode(length);
					} else {
						conn.setChunkedStreamingMode(0);
					}
					OutputStream out = conn.getOutputStream();
					// When a listener is set, progress callbacks fire here on the worker thread,
					// not on the main thread.
					entity.writeTo(out);
					out.close();
					// The body must be fully written and the stream closed before the response is
					// read.
					readResponse(conn, result);
				} catch (IOException e) {
					e.printStackTrace();
					result.setErrorMsg(e.toString());
				}
				deliver(mainHandler, handler, result);
			}
		}.start();
	}

	/**
	 * Only sets the timeouts; the connection is actually made by the first call that needs it,
	 * such as getOutputStream or getResponseCode.
	 */
	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		return conn;
	}

	/**
	 * 读取回复; HTTP 状态不是 200 时不取内容, 当作出错
	 */
	private static void readResponse(HttpURLConnection conn, HttpStringResult result)
			throws IOException {
		try {
			// resCode is stored before the status check so it is available on both the success and
			// the error path.
			result.resCode = conn.getResponseCode();
			// A 404, for example, gives the error message "HTTP 404" and no body.
			if (result.resCode != HttpURLConnection.HTTP_OK) {
				result.setErrorMsg("HTTP " + result.resCode);
				return;
			}
			InputStream in = conn.getInputStream();
			// The whole body is collected in 8 KB reads before decoding, so UTF-8 characters split
			// across two reads stay intact.
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				body.write(buffer, 0, len);
			}
			in.close();
			result.setResult(new String(body.toByteArray(), "UTF-8"));
		} finally {
			// Runs on success, on a non-200 status and on a read failure alike; an IOException
			// still reaches the caller's catch.
			conn.disconnect();
		}
	}

	/**
	 * Joins key=value pairs with &, each side URL-encoded as UTF-8, in HashMap iteration order;
	 * {q: "a b"} gives "q=a+b".
	 */
	private static String encodeParams(HashMap<String, String> params)
			throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				if (param.getValue() == null) {
					continue;
				}
				// The separator goes only between pairs, so skipped nulls never leave a leading or
				// doubled &.
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
		}
		return sb.toString();
	}

	private static void deliver(Handler mainHandler, final HttpStringHandler handler,
			final HttpStringResult result) {
		// Posting to the main looper lets the handler touch views safely from its callback.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				handler.handleResponse(result);
			}
		});
	}
}

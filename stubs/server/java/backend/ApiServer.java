// Stand-in for the app's backend (the peacelive API at /peacelive/app/): a small HTTP server on the JDK's
// com.sun.net.httpserver, answering every call of the app with real logic on an in-memory Store.
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Start: {@code ApiServer.start(0)} (any free port) or {@code java backend.ApiServer 8080}.
 * The app reaches it through the system property api.host = http://127.0.0.1:PORT/.
 */
public class ApiServer implements HttpHandler {
	public static final String PREFIX = "/peacelive/app/";
	/** The data; tests read what a call changed here. */
	public final Store store;
	final Api api;
	final Gson gson = new Gson(); // HTML-safe escaping kept: the app runs every body through Html.fromHtml
	HttpServer http;
	boolean log;

	/** One uploaded file. */
	public static class Part {
		public String name, fileName;
		public byte[] data;
	}

	/** A request: its parameters (query, form or multipart fields) and uploaded files. */
	public static class Req {
		public Map<String, String> params = new HashMap<String, String>();
		public List<Part> files = new ArrayList<Part>();

		/** The parameter, null when absent, empty or "null". */
		public String p(String name) {
			String v = params.get(name);
			return v == null || v.trim().length() == 0 || v.equals("null") ? null : v.trim();
		}

		public List<Part> files(String name) {
			List<Part> l = new ArrayList<Part>();
			for (Part f : files)
				if (name.equals(f.name))
					l.add(f);
			return l;
		}
	}

	ApiServer() {
		store = new Store();
		api = new Api(store);
	}

	/** Starts the stand-in on 127.0.0.1:port (0 = any free port). */
	public static ApiServer start(int port) {
		ApiServer s = new ApiServer();
		try {
			s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		s.http.createContext("/", s);
		s.http.start();
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public static void main(String[] args) {
		ApiServer s = start(Integer.parseInt(args[0]));
		s.log = true;
		System.out.println("Backend stand-in listening on http://127.0.0.1:" + s.port() + PREFIX
				+ "  (run the app with -Dapi.host=http://127.0.0.1:" + s.port() + "/)");
	}

	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
			if (path.startsWith("/files/")) {
				byte[] b = store.files.get(path.substring(7));
				String ext = path.substring(path.lastIndexOf('.') + 1);
				send(ex, b == null ? 404 : 200, b == null ? "text/plain" : type(ext), b == null ? new byte[0] : b);
				return;
			}
			Req r = new Req();
			parseQuery(ex.getRequestURI().getRawQuery(), r.params);
			byte[] body = ex.getRequestBody().readAllBytes();
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.startsWith("multipart/form-data"))
				Multipart.parse(body, ct, r);
			else if (body.length > 0)
				parseQuery(new String(body, StandardCharsets.UTF_8), r.params);
			Object reply;
			int code = 200;
			synchronized (store) {
				if (log)
					System.out.println(ex.getRequestMethod() + " " + path + " " + r.params + (r.files.isEmpty() ? "" : " +" + r.files.size() + " file(s)"));
				if (!path.startsWith(PREFIX)) {
					reply = Api.fail("接口不存在");
					code = 404;
				} else {
					try {
						reply = api.call(path.substring(PREFIX.length()), r);
					} catch (RuntimeException e) {
						e.printStackTrace();
						reply = Api.fail("服务器错误: " + e);
					}
					if (reply == null) {
						reply = Api.fail("接口不存在");
						code = 404;
					}
				}
				reply = abs(reply, base);
			}
			send(ex, code, "application/json;charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			ex.close();
			throw e;
		}
	}

	static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		OutputStream out = ex.getResponseBody();
		out.write(b);
		out.close();
	}

	static String type(String ext) {
		if (ext.equals("png"))
			return "image/png";
		if (ext.equals("jpg") || ext.equals("jpeg"))
			return "image/jpeg";
		if (ext.equals("mp3"))
			return "audio/mpeg";
		if (ext.equals("mp4"))
			return "video/mp4";
		if (ext.equals("html"))
			return "text/html;charset=utf-8";
		if (ext.equals("apk"))
			return "application/vnd.android.package-archive";
		return "application/octet-stream";
	}

	static void parseQuery(String q, Map<String, String> params) throws UnsupportedEncodingException {
		if (q == null)
			return;
		for (String kv : q.split("&")) {
			int i = kv.indexOf('=');
			if (kv.length() > 0)
				params.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
						i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
	}

	/** A copy of the reply with the store's own file paths ("files/...") made URLs of this server. */
	@SuppressWarnings("unchecked")
	static Object abs(Object o, String base) {
		if (o instanceof String && ((String) o).startsWith("files/"))
			return base + o;
		if (o instanceof Map) {
			Store.Row r = new Store.Row();
			for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet())
				r.put(e.getKey(), abs(e.getValue(), base));
			return r;
		}
		if (o instanceof List) {
			List<Object> l = new ArrayList<Object>();
			for (Object x : (List<Object>) o)
				l.add(abs(x, base));
			return l;
		}
		return o;
	}
}

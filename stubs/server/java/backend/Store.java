// Stand-in for the app's backend (the peacelive API): its in-memory store, seeded from stubs/server/seed.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Every table is a public list of rows; a row is a plain map (values text, numbers, booleans or lists).
 * Relative dates in the seed ("-2", "+30": days from the time the seed is loaded) become "yyyy/MM/dd HH:mm:ss".
 */
public class Store {
	public static final String SEED = "stubs/server/seed.json";
	static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
	static final int[] COLORS = { 0xE53935, 0xFB8C00, 0xFDD835, 0x43A047, 0x00897B, 0x1E88E5, 0x8E24AA, 0x757575 };

	/** One record of a table. */
	public static class Row extends LinkedHashMap<String, Object> {
		public Row() {
		}

		public Row(Map<String, ?> m) {
			super(m);
		}

		/** The value as text, null when absent. */
		public String s(String k) {
			Object o = get(k);
			return o == null ? null : o.toString();
		}

		public int i(String k) {
			String s = s(k);
			return s == null || s.length() == 0 ? 0 : (int) Double.parseDouble(s);
		}

		public double d(String k) {
			String s = s(k);
			return s == null || s.length() == 0 ? 0 : Double.parseDouble(s);
		}

		public Row with(Object... kv) {
			for (int n = 0; n + 1 < kv.length; n += 2)
				put((String) kv[n], kv[n + 1]);
			return this;
		}

		boolean has(Object... kv) {
			for (int n = 0; n + 1 < kv.length; n += 2)
				if (kv[n + 1] == null || !kv[n + 1].toString().equals(s((String) kv[n])))
					return false;
			return true;
		}
	}

	public List<Row> users, cities, communities, members, addresses, functions, userFuncs, codes, merchants,
			follows, calls, signins, types, products, batches, etickets, userTickets, collections, cart, orders,
			orderItems, delivers, comments, reduced, alerts, alertReads, chats, chatReads, complaints, repairs,
			feedbacks, footprints, versions;
	/** Last SMS code sent to each mobile number (the SMS gateway stand-in prints it too). */
	public Map<String, String> smsCodes = new HashMap<String, String>();
	Map<String, Long> smsTimes = new HashMap<String, Long>();
	/** Files served under /files/: placeholder images, pages, uploads. */
	public Map<String, byte[]> files = new HashMap<String, byte[]>();
	int nextId = 100000;
	Random random = new Random();

	public Store() {
		load();
	}

	/** (Re)reads the seed: every table back to its first state. */
	public synchronized void load() {
		JsonObject seed;
		try {
			InputStreamReader in = new InputStreamReader(new FileInputStream(new File(SEED)), StandardCharsets.UTF_8);
			seed = JsonParser.parseReader(in).getAsJsonObject();
			in.close();
		} catch (IOException e) {
			throw new RuntimeException("seed " + new File(SEED).getAbsolutePath(), e);
		}
		List<List<Row>> tables = new ArrayList<List<Row>>();
		try {
			for (Field f : Store.class.getFields())
				if (f.getType() == List.class) {
					List<Row> l = seed.has(f.getName()) ? GSON.<List<Row>>fromJson(seed.get(f.getName()), new TypeToken<List<Row>>() {
					}.getType()) : new ArrayList<Row>();
					f.set(this, l);
					tables.add(l);
				}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		smsCodes.clear();
		smsTimes.clear();
		files.clear();
		nextId = 100000;
		def(products, "productInventory", "100", "restriction", "0", "bookedTotal", "0", "productUnit", "份",
				"sellStartDate", "-30", "sellEndDate", "+365", "productTitle", "");
		def(etickets, "startDate", "-10", "endDate", "+30", "downloadCount", "0", "bookedTotal", "0",
				"productInventory", "200", "cost", "0", "useRuleAmount", "0");
		int n = 0;
		for (List<Row> t : Arrays.asList(users, products, etickets, merchants, reduced, functions, alerts)) {
			for (Row r : t) {
				String img = "files/c" + (n++ % COLORS.length) + ".png";
				if (r.get("titleMultiUrl") == null)
					r.put("titleMultiUrl", img);
				if (t != users && t != functions && t != alerts && r.get("allMultiUrl") == null)
					r.put("allMultiUrl", new ArrayList<String>(Arrays.asList(img, "files/c" + (n % COLORS.length) + ".png",
							"files/c" + ((n + 1) % COLORS.length) + ".png")));
			}
		}
		String[] from = { "乐居", "居委会", "街道办事处", "社区", "物业服务中心" };
		for (Row r : alerts) {
			if (r.get("comment") == null)
				r.put("comment", r.s("title") + "。详情请咨询" + from[r.i("alertType") - 1] + "，电话021-58880000。");
			if (r.get("subTitle") == null)
				r.put("subTitle", "发布：" + from[r.i("alertType") - 1]);
		}
		for (List<Row> t : tables)
			for (Row r : t)
				for (Map.Entry<String, Object> e : r.entrySet())
					if (e.getKey().endsWith("Date") && e.getValue() instanceof String
							&& ((String) e.getValue()).matches("[+-][0-9.]+"))
						e.setValue(date(System.currentTimeMillis() + (long) (Double.parseDouble((String) e.getValue()) * 86400000L)));
		for (int c = 0; c < COLORS.length; c++)
			files.put("c" + c + ".png", png(COLORS[c]));
		for (Row f : functions)
			files.put("fn" + f.s("functionId") + ".html", ("<html><head><meta charset=\"utf-8\"></head><body><h2>"
					+ f.s("functionName") + "</h2><p>" + f.s("notes") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
		for (Row v : versions)
			files.put(v.s("androidUrl").substring(6), ("stand-in apk " + v.s("versionName")).getBytes(StandardCharsets.UTF_8));
	}

	static void def(List<Row> t, String... kv) {
		for (Row r : t)
			for (int n = 0; n + 1 < kv.length; n += 2)
				if (r.get(kv[n]) == null)
					r.put(kv[n], kv[n + 1]);
	}

	static byte[] png(int rgb) {
		BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = img.getGraphics();
		g.setColor(new Color(rgb));
		g.fillRect(0, 0, 48, 48);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return out.toByteArray();
	}

	/** First row whose fields equal the given key/value pairs, or null. */
	public Row find(List<Row> t, Object... kv) {
		for (Row r : t)
			if (r.has(kv))
				return r;
		return null;
	}

	/** Every row whose fields equal the given key/value pairs. */
	public List<Row> all(List<Row> t, Object... kv) {
		List<Row> l = new ArrayList<Row>();
		for (Row r : t)
			if (r.has(kv))
				l.add(r);
		return l;
	}

	public Row user(String mobileNumber) {
		return find(users, "mobileNumber", mobileNumber);
	}

	String id() {
		return String.valueOf(nextId++);
	}

	String digits(int n) {
		StringBuilder b = new StringBuilder();
		for (int k = 0; k < n; k++)
			b.append(random.nextInt(10));
		return b.toString();
	}

	static String date(long t) {
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(t));
	}

	static String now() {
		return date(System.currentTimeMillis());
	}

	/** Records what the user did (001 register ... 006 leave a community). */
	void footprint(String userId, String type, String content) {
		footprints.add(new Row().with("userId", userId, "actionType", type, "actionContent", content, "lastUpdateDate", now()));
	}

	/** The SMS gateway stand-in: makes a code for the number and prints it on the console. */
	String sendCode(String mobile) {
		String code = digits(6);
		smsCodes.put(mobile, code);
		smsTimes.put(mobile, System.currentTimeMillis());
		System.out.println("[SMS stand-in] " + mobile + " 验证码 " + code);
		return code;
	}

	/** True once for the last code sent to the number within 10 minutes. */
	boolean checkCode(String mobile, String code) {
		Long t = smsTimes.get(mobile);
		if (code == null || !code.equals(smsCodes.get(mobile)) || System.currentTimeMillis() - t > 600000)
			return false;
		smsCodes.remove(mobile);
		return true;
	}
}

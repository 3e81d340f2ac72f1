/*
 * Static helpers used across screens: input format checks, money and date text conversions, app
 * directory and file helpers, and wrappers for cart, favourite, follow and verification-code
 * service calls. The service wrappers build a request map, mostly starting from the current user's
 * id, send it through a service singleton with a typed ServiceCallback, show a toast on error, and
 * on success send the caller's Handler a fixed message code. The date helpers convert between the
 * picker's year:month:day text, a display pattern and the yyyy-MM-dd submit pattern. Text that
 * does not parse is returned unchanged.
 */
package com.bm.leju.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.bm.leju.app.App;
import com.bm.leju.entity.post.DelAttentionPost;
import com.bm.leju.entity.post.DelCollectionPost;
import com.bm.leju.entity.res.BaseResult;
import com.bm.leju.entity.res.CommonListResult;
import com.bm.leju.entity.res.StringResult;
import com.bm.leju.service.BaseService;
import com.bm.leju.service.MyService;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.service.UShoppingService;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

public class Util {

	/** 应用在存储卡上的目录, 以 / 结尾 */
	public static String ROOTPATH = Environment.getExternalStorageDirectory().getPath() + "/leju/";

	/** 显示用的日期格式 */
	private static final String DATE_SHOW = "yyyy年MM月dd日";
	/** 提交给服务器的日期格式 */
	private static final String DATE_NUMBER = "yyyy-MM-dd";
	/** 日期选择的格式, 如 2015:3:8 */
	private static final String DATE_COLON = "yyyy:M:d";

	/** 收藏类型: 商品 / 券 */
	private static final String TYPE_PRODUCT = "001";
	/**
	 * Sent as productType or collectionType; products use the constant above.
	 */
	private static final String TYPE_TICKET = "002";

	// ---------------- 校验 ----------------

	/** 手机号: 11 位数字, 1 开头, 第二位 3-9 */
	public static boolean isMobileNO(String mobile) {
		// 13812345678 matches; 12812345678 fails on its second digit, and 12 digits fail the
		// anchored length.
		return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
	}

	/** 密码: 6-20 个字符 */
	public static boolean isPwd(String pwd) {
		// Counts UTF-16 chars, so spaces count toward the length and no character kinds are
		// required.
		return pwd != null && pwd.length() >= 6 && pwd.length() <= 20;
	}

	/** null 或空白 */
	public static boolean isNull(String str) {
		// Whitespace-only text such as "  " counts as null too.
		return str == null || str.trim().length() == 0;
	}

	/** 邮编: 6 位数字 */
	public static boolean checkPost(String post) {
		// Java's \d matches only ASCII 0-9 by default, so full-width digits fail.
		return post != null && Pattern.matches("^\\d{6}$", post);
	}

	// ---------------- 数字与日期 ----------------

	/** 保留两位小数 */
	public static String getFloatDotStr(String number) {
		// Rounds half up on the exact decimal text: "2.345" gives "2.35" and "3" gives "3.00";
		// non-numeric text throws NumberFormatException.
		return new BigDecimal(number).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	public static String getParseDate(Date date) {
		return new SimpleDateFormat(DATE_SHOW).format(date);
	}

	/** 服务器返回的日期文字 (yyyy/MM/dd HH:mm:ss) 转为显示用的格式 */
	public static String getParseDateString(String date) {
		try {
			// Parses with the service's date pattern and formats for display; text that does not
			// parse is returned as is.
			return new SimpleDateFormat(DATE_SHOW).format(new SimpleDateFormat(
					BaseService.DefaultDateFormat).parse(date));
		} catch (ParseException e) {
			return date;
		}
	}

	/** 今天, 格式同日期选择: 年:月:日 */
	public static String getCurrentDateStr() {
		Calendar c = Calendar.getInstance();
		// Calendar months start at 0, hence the +1, and fields are not zero-padded, matching the
		// yyyy:M:d pattern that convertDate parses.
		return c.get(Calendar.YEAR) + ":" + (c.get(Calendar.MONTH) + 1) + ":"
				+ c.get(Calendar.DAY_OF_MONTH);
	}

	/** 今天, 显示用 */
	public static String getCurrentDateString() {
		return new SimpleDateFormat(DATE_SHOW).format(new Date());
	}

	/** 年:月:日 转为显示用的格式 */
	public static String getDateToString(String date) {
		return convertDate(date, DATE_SHOW);
	}

	/** 年:月:日 转为提交用的格式 yyyy-MM-dd */
	public static String getDateToStringShu(String date) {
		return convertDate(date, DATE_NUMBER);
	}

	private static String convertDate(String date, String pattern) {
		try {
			// Single-letter M and d accept both padded and unpadded numbers; on a parse failure
			// the raw input comes back, so callers may receive it unchanged.
			return new SimpleDateFormat(pattern).format(new SimpleDateFormat(DATE_COLON).parse(date));
		} catch (ParseException e) {
			return date;
		}
	}

	// ---------------- 文件 ----------------

	/** 创建应用目录 ROOTPATH */
	public static boolean isCreateRootPath(Context context) {
		File dir = new File(ROOTPATH);
		// True if the directory is there afterwards, either because it already existed or because
		// it was created with its parents.
		return dir.exists() || dir.mkdirs();
	}

	/** 图片 uri (content:// 或 file://) 对应的文件路径 */
	public static String getImagePathFromUriPath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
		// Null when there is no cursor or no row; the cursor is closed whether or not a row was
		// found.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	/**
	 * Returns null instead of throwing when the Uri cannot be opened, so callers must check the
	 * result.
	 */
	public static InputStream openStream(Context context, Uri uri) {
		try {
			return context.getContentResolver().openInputStream(uri);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 把流写到文件 path, 写完关闭流 */
	public static boolean copyfile(InputStream in, String path) {
		FileOutputStream out = null;
		try {
			// Creates the file or overwrites an existing one at path.
			out = new FileOutputStream(path);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// The finally block still runs after this return and closes both streams.
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				// Both streams are closed here whether the copy succeeded or failed.
				in.close();
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean fileIsImage(String url) {
		return hasExtension(url, ".jpg", ".jpeg", ".png", ".gif", ".bmp");
	}

	public static boolean fileIsAudio(String url) {
		return hasExtension(url, ".mp3", ".amr", ".wav", ".aac", ".m4a", ".ogg");
	}

	public static boolean fileIsVideo(String url) {
		return hasExtension(url, ".mp4", ".3gp", ".avi", ".mov", ".mkv");
	}

	/**
	 * A case-insensitive suffix test on the whole string: "A.JPG" matches, but a URL with a query
	 * after the extension does not.
	 */
	private static boolean hasExtension(String url, String... extensions) {
		String name = url.toLowerCase();
		for (String ext : extensions) {
			if (name.endsWith(ext)) {
				return true;
			}
		}
		return false;
	}

	// ---------------- 购物车、收藏、关注 ----------------
	// 结果以 Handler 消息告诉调用的界面: 5 已收藏, 6 已取消收藏, 7 已发送验证码,
	// 9 已加入购物车, 10 已关注, 11 已取消关注; 购物车数量的消息 obj 为数量.

	private static HashMap<String, String> userMap() {
		// Builds a fresh map holding the logged-in user's id on every call; callers add their own
		// fields to it.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", App.getInstance().getCurrentUser().userId);
		return map;
	}

	/** 购物车中的商品数量 */
	public static void getGoodSum(final Handler handler) {
		MyService.getInstance().shippingCarSum(userMap(), new ServiceCallback<StringResult>() {
			@Override
			public void error(String msg) {
				// Failures only show a toast, and the handler gets no message.
				App.toast(msg);
			}

			@Override
			public void done(int what, StringResult obj) {
				// The count arrives as the result's data text and is passed in msg.obj, with what
				// left at 0.
				Message msg = handler.obtainMessage();
				msg.obj = obj.data;
				handler.sendMessage(msg);
			}
		});
	}

	/** 商品加入购物车 */
	public static void addToShoppingCar(String productId, Handler handler) {
		addShoppingCar(productId, TYPE_PRODUCT, handler);
	}

	/** 券加入购物车 */
	public static void addTacketToShoppingCar(String eticketId, Handler handler) {
		addShoppingCar(eticketId, TYPE_TICKET, handler);
	}

	/**
	 * Products and tickets use one request shape: referenceId is the item's id and productType
	 * says which kind it is.
	 */
	private static void addShoppingCar(String referenceId, String productType, final Handler handler) {
		HashMap<String, String> map = userMap();
		map.put("referenceId", referenceId);
		map.put("productType", productType);
		MyService.getInstance().shippingCarAdd(map, new ServiceCallback<StringResult>() {
			@Override
			public void error(String msg) {
				App.toast(msg);
			}

			@Override
			public void done(int what, StringResult obj) {
				// Code 9 is sent on any success; the response content is not read.
				handler.sendEmptyMessage(9);
			}
		});
	}

	/** 收藏商品 */
	public static void AddCollection(String productId, Handler handler) {
		addCollection(productId, TYPE_PRODUCT, handler);
	}

	/** 收藏券 */
	public static void AddCollectionTacket(String eticketId, Handler handler) {
		addCollection(eticketId, TYPE_TICKET, handler);
	}

	/**
	 * Products and tickets are favourited through the same call and told apart by collectionType.
	 */
	private static void addCollection(String referenceId, String collectionType, final Handler handler) {
		HashMap<String, String> map = userMap();
		map.put("referenceId", referenceId);
		map.put("collectionType", collectionType);
		UShoppingService.getInstance().AddCollection(map,
				new ServiceCallback<CommonListResult<BaseResult>>() {
					@Override
					public void error(String msg) {
						App.toast(msg);
					}

					@Override
					public void done(int what, CommonListResult<BaseResult> obj) {
						handler.sendEmptyMessage(5);
					}
				});
	}

	/** 取消收藏 */
	public static void DelColletion(ArrayList<DelCollectionPost> list, final Handler handler) {
		HashMap<String, String> map = new HashMap<String, String>();
		// The list is sent as a JSON array in the single data field, so one call can remove
		// several favourites; no userId is added to the map.
		map.put("data", new Gson().toJson(list));
		UShoppingService.getInstance().DelCollection(map,
				new ServiceCallback<CommonListResult<BaseResult>>() {
					@Override
					public void error(String msg) {
						App.toast(msg);
					}

					@Override
					public void done(int what, CommonListResult<BaseResult> obj) {
						handler.sendEmptyMessage(6);
					}
				});
	}

	/** 关注商家 */
	public static void attentionStore(String merchantId, final Handler handler) {
		HashMap<String, String> map = userMap();
		map.put("merchantId", merchantId);
		UShoppingService.getInstance().attentionStroe(map, new ServiceCallback<BaseResult>() {
			@Override
			public void error(String msg) {
				App.toast(msg);
			}

			@Override
			public void done(int what, BaseResult obj) {
				handler.sendEmptyMessage(10);
			}
		});
	}

	/** 取消关注商家 */
	public static void delAttentionStore(String merchantId, final Handler handler) {
		ArrayList<DelAttentionPost> list = new ArrayList<DelAttentionPost>();
		// Unfollowing uses the same batch format as removing favourites, with a one-element list
		// holding the user id and the merchant id.
		list.add(new DelAttentionPost(App.getInstance().getCurrentUser().userId, merchantId));
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("data", new Gson().toJson(list));
		UShoppingService.getInstance().delAttention(map, new ServiceCallback<BaseResult>() {
			@Override
			public void error(String msg) {
				App.toast(msg);
			}

			@Override
			public void done(int what, BaseResult obj) {
				handler.sendEmptyMessage(11);
			}
		});
	}

	/** 把券的验证码发到手机 mobile */
	public static void sendCheckCodeMethod(String mobile, String eticketId, final Handler handler) {
		HashMap<String, String> map = userMap();
		map.put("eticketId", eticketId);
		map.put("mobileNumber", mobile);
		UShoppingService.getInstance().sendCheckCode(map, new ServiceCallback<BaseResult>() {
			@Override
			public void error(String msg) {
				App.toast(msg);
			}

			@Override
			public void done(int what, BaseResult obj) {
				handler.sendEmptyMessage(7);
			}
		});
	}
}

/*
 * Holds the server endpoint URLs and the shared request helpers that service classes call with
 * them. Each get or post first checks connectivity through isNetworkConnected, which reports a
 * failure to the callback itself and stops the call. Otherwise the request goes to HttpHelper
 * asynchronously with a handler that parses the response body with a Gson from getGson. The parsed
 * BaseResult is then routed to exactly one of callback.error or callback.done(0, r), depending on
 * its status and msg fields. The shorter overloads fill in null for the arguments they lack and
 * delegate to the fuller ones.
 */
package com.bm.leju.service;

import android.util.SparseArray;

import com.bm.leju.R;
import com.bm.leju.app.App;
import com.bm.leju.entity.post.BasePostEntity;
import com.bm.leju.entity.res.BaseResult;
import com.bm.leju.helper.Tools;
import com.bm.leju.http.HttpHelper;
import com.bm.leju.http.HttpStringResult;
import com.bm.leju.http.ProgressMultiPartEntity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class BaseService {
	/**
	 * Pattern getGson() gives Gson for Date fields in every response handler here; a response date
	 * in another layout throws during parsing, and the handlers treat that as a null result and
	 * report the generic server failure.
	 */
	public static final String DefaultDateFormat = "yyyy/MM/dd HH:mm:ss";

	/**
	 * API
	 */
	/** 网址 */
	public final static String API_HOST = "http://203.0.113.10/";
	/** 域名前缀 */
	public final static String API_URL_PRE = API_HOST + "peacelive/app/";

	/** 一键导航附近商家 */
	public final static String API_NEARBYMERCHANT = API_URL_PRE + "convenience/nearbyMerchant.do";
	/** 商家详情 */
	public final static String API_MERCHANTDETAIL = API_URL_PRE + "convenience/merchantDetail.do";
	/** 添加常用便民功能 */
	public final static String API_ADDUSERFUNC = API_URL_PRE + "convenience/addUserFunc.do";

	/** 常用便民功能列表 */
	public final static String API_USERFUNCLIST = API_URL_PRE + "convenience/userFuncList.do";

	/** 删除常用便民功能 */
	public final static String API_DELUSERFUNC = API_URL_PRE + "convenience/delUserFunc.do";

	/** 所有便民功能列表 */
	public final static String API_ALLFUNCLIST = API_URL_PRE + "convenience/allFuncList.do";

	/** 应用版本更新接口 */
	public final static String API_VERSION_INFO = API_URL_PRE + "common/versionInfo.do";
	/** 获取城市列表 */
	public final static String API_GET_HOME_CITY = API_URL_PRE + "common/cityList.do";
	/** 获取验证码接口 */
	public final static String API_GET_AUTH_CODE = API_URL_PRE + "common/getAuthCode.do";
	/** 用户注册接口 */
	public final static String API_USER_REGISTER = API_URL_PRE + "member/regist.do";
	/** 用户登陆接口 */
	public final static String API_USER_LOGIN = API_URL_PRE + "member/login.do";
	/** 找回密码接口 */
	public final static String API_FIND_PASSWORD = API_URL_PRE + "member/findPassword.do";
	/** 修改密码接口 */
	public final static String API_CHANGE_PASSWORD = API_URL_PRE + "member/changePassword.do";
	/** 获取用户信息 */
	public final static String API_GET_USER_INFO = API_URL_PRE + "member/getUserInfo.do";
	/** 修改用户头像 */
	public final static String API_UPDATE_USER_IMG = API_URL_PRE + "member/updateUserImg.do";
	/** 修改用户名 */
	public final static String API_UPDATE_USER_NAME = API_URL_PRE + "member/updateUserName.do";
	/** 添加收货地址接口 */
	public final static String API_ADD_DELIVERY_ADD = API_URL_PRE + "consigneeAddr/addAddress.do";
	/** 删除收货地址接口 */
	public final static String API_DELETE_DELIVERY_ADD = API_URL_PRE + "consigneeAddr/delAddress.do";
	/** 设置默认收货地址接口 */
	public final static String API_SET_DEFAULT_ADDRESS = API_URL_PRE + "consigneeAddr/setDefaultAdd.do";
	/** 修改收货地址接口 */
	public final static String API_UPDATE_DELIVERY_ADD = API_URL_PRE + "consigneeAddr/editAddress.do";
	/** 获取地址列表 */
	public final static String API_GET_DELIVERY_ADD = API_URL_PRE + "consigneeAddr/addressList.do";
	/** 将小区加入首页接口 */
	public final static String API_SET_ADD_COMM = API_URL_PRE + "community/addToComm.do";
	/** 删除用户小区接口 */
	public final static String API_DEL_USER_COMM = API_URL_PRE + "community/delUserComm.do";
	/** 设置默认小区接口 */
	public final static String API_SET_DEFAULT_COMM = API_URL_PRE + "community/setDefaultComm.do";
	/** 查询已添加小区列表接口 */
	public final static String API_ADDED_COMM = API_URL_PRE + "community/userCommList.do";
	/** 查询附近小区列表接口 */
	public final static String API_COMM_NEARBY = API_URL_PRE + "community/nearbyCommList.do";
	/** 搜索是小区列表接口 */
	public final static String API_COMM_SEARCH = API_URL_PRE + "community/searchCommList.do";
	/** 用户退出接口 */
	public final static String API_USER_LOGOUT = API_URL_PRE + "member/logout.do";
	/** 产品分类列表 */
	public final static String API_PRODUCT_TYPES = API_URL_PRE + "product/productTypeList.do";
	/** 产品分类列表 */
	public final static String API_PRODUCTTYPELIST = API_URL_PRE + "product/productTypeList.do";
	/** 热销产品列表 */
	public final static String API_HOT_PRODUCT_LIST = API_URL_PRE + "product/hotProductList.do";
	/** 产品详情页 */
	public final static String API_GOODS_DETIAL = API_URL_PRE + "product/productDetail.do";
	/** 商品评论接口 */
	public final static String API_COMMENT = API_URL_PRE + "product/comment.do";
	/** 全部评论列表 */
	public final static String API_ALL_COMMENT_LIST = API_URL_PRE + "product/commentList.do";
	/** 获取指定条评论列表 */
	public final static String API_LAST_COMMENT_LIST = API_URL_PRE + "product//getLastComment.do";
	/** 按省市搜索商品列表 */
	public final static String API_BUYPROVINCE_LIST = API_URL_PRE + "product/searchProduct.do";
	/** 商品收藏列表接口 */
	public final static String API_PRODUCT_COLLECT_LIST = API_URL_PRE + "collection/productCollectList.do";
	/** 券收藏列表接口 */
	public final static String API_TICKET_COLLECT_LIST = API_URL_PRE + "collection/ticketCollectList.do";
	/** 添加收藏接口 */
	public final static String API_ADD_COLLECTION = API_URL_PRE + "collection/addCollection.do";
	/** 删除收藏接口 */
	public final static String API_DEL_COLLECTION = API_URL_PRE + "collection/delCollection.do";
	/** 地区经济秒杀列表 */
	public final static String API_ECONOMY_BATCH_LIST = API_URL_PRE + "product/economyBatchList.do";
	/** 添加关注接口 */
	public final static String API_ATTENTION = API_URL_PRE + "attention/attention.do";
	/** 关注列表 */
	public final static String API_ATTENTIONS = API_URL_PRE + "attention/userAttenList.do";
	/** 删除关注 */
	public final static String API_DEL_ATTENTION = API_URL_PRE + "attention/delAttention.do";
	/** 活动列表 */
	public final static String API_ACTIVITY_LIST = API_URL_PRE + "product/activityList.do";
	/** 秒杀列表 */
	public final static String API_ACTION_HISTORY = API_URL_PRE + "ationHistory/list.do";
	/** 抵用券使用，提交二维码请求 */
	public final static String API_REQUESTTRADECODE = API_URL_PRE + "eticket/requestTradeCode.do";
	/** 抵用券详情 */
	public final static String API_ETICKETDETAIL = API_URL_PRE + "eticket/eticketDetail.do";
	/** 乐居抵用券列表 */
	public final static String API_LEJU_TICKET_LIST = API_URL_PRE + "eticket/userTicketList.do";
	/** 交易券列表接口 */
	public final static String API_TRADE_TICKET_LIST = API_URL_PRE + "eticket/tradeTicketList.do";
	/** 交易券详情接口 */
	public final static String API_TRADE_TICKET_DETAIL = API_URL_PRE + "eticket/tradeTicketDetail.do";
	/** 优惠券列表 */
	public final static String API_COUPONS_LIST = API_URL_PRE + "eticket/discountCouponList.do";
	/** 代金券列表 */
	public final static String API_VOUCHER_LIST = API_URL_PRE + "eticket/cashCouponList.do";
	/** 未消费券列表 */
	public final static String API_UNUSE_TICKET_LIST = API_URL_PRE + "eticket/unUseTicketList.do";
	/** 已使用券列表 */
	public final static String API_USED_TICKET_LIST = API_URL_PRE + "eticket/usedTicketList.do";
	/** 首页拣便宜列表接口 */
	public final static String API_PICKUP_CHEAP_LIST = API_URL_PRE + "reduced/reducedList.do";
	/** 抠门购详情页 */
	public final static String API_BARGAIN_DETIAL = API_URL_PRE + "reduced/reducedDetail.do";
	/** 购物车商品列表 */
	public final static String API_SHOPPINGCART = API_URL_PRE + "shoppingCart/cartList.do";
	/** 提交订单接口 */
	public final static String API_BOOK = API_URL_PRE + "book/book.do";
	/** 订单列表接口 */
	public final static String API_BOOKLIST = API_URL_PRE + "book/bookList.do";
	/** 订单详情接口 */
	public final static String API_BOOK_DETAIL = API_URL_PRE + "book/bookDetail.do";
	/** 购买接口 */
	public final static String API_BUY = API_URL_PRE + "book/pay.do";
	/** 是否购买成功 */
	public final static String API_BUY_SUCCESS = API_URL_PRE + "book/noticeServer.do";
	/** 记录电话到接口 */
	public final static String API_CALL = "http://203.0.113.10/peacelive/app/common/recordCall.do";
	/** 意见反馈 */
	public final static String API_FEED_BACK = API_URL_PRE + "feedBack/feedBack.do";
	/** 购物车添加商品接口 */
	public final static String API_ADDPRODUCT = API_URL_PRE + "shoppingCart/addProduct.do";
	/** 购物车删除商品接口 */
	public final static String API_DELPRODUCT = API_URL_PRE + "shoppingCart/delProduct.do";
	/** 获取购物车商品数量接口 */
	public final static String API_TOTALCOUNT = API_URL_PRE + "shoppingCart/getTotalCount.do";
	/** 乐居投诉接口 */
	public final static String API_SUGGESST = API_URL_PRE + "estate/complain.do";
	/** 故障类型 */
	public final static String API_FIX_TYPE = API_URL_PRE + "common/codeList.do";
	/** 请求维修 */
	public final static String API_FIX_SERVICE_LIST = API_URL_PRE + "estate/requestRepairs.do";
	/** 代码类型 */
	public final static String TYPE_SHANGMEN = "018";
	public final static String TYPE_FIXTYPE = "017";// 故障

	/** 签到列表 */
	public final static String API_ALL_SIGNINLIST = API_URL_PRE + "signin/signinList.do";
	/** 用户签到 */
	public final static String API_SIGNIN = API_URL_PRE + "signin/signin.do";
	/** 查找邻居 */
	public final static String API_SIGNIN_LIST = API_URL_PRE + "signin/signinList.do";

	/** 社区消息列表 */
	public final static String API_COMM_LIST = API_URL_PRE + "estate/commMsgList.do";
	/** 社区通知列表 */
	public final static String API_COMM_ALERT_LIST = API_URL_PRE + "estate/commAlertList.do";
	/** 获取社区通知的数量 */
	public final static String API_COMM_MSG_LIST = API_URL_PRE + "estate/commMsgCount.do";
	/** 物业通知列表 */
	public final static String API_ALERT_LIST = API_URL_PRE + "estate/alertList.do";
	/** 物业通知详情 */
	public final static String API_COMM_ALERT_DETAIL = API_URL_PRE + "estate/alertDetail.do";
	/** 物业通知详情 */
	public final static String API_ALERT_DETAIL = API_URL_PRE + "estate/alertDetail.do";
	/** 向社区中的业主发送消息 */
	public final static String API_SEND_MESSAGE = API_URL_PRE + "chart/sendMessage.do";
	/** 获取发给该小区的所有消息接口 */
	public final static String API_GET_ALL_MESSAGE = API_URL_PRE + "chart/getAllMessage.do";
	/** 获取发给该用户的消息总数 */
	public final static String API_GET_NEW_MSG_COUNT = API_URL_PRE + "chart/getNewMsgCount.do";

	/**
	 * Returns true when Tools reports a connection for the application context. When it reports
	 * none, the callback's error is called with the localized please_check_network text before
	 * false is returned. Callers therefore only return early and must not report the failure a
	 * second time.
	 */
	public static boolean isNetworkConnected(ServiceCallback<?> callback) {
		boolean flag = true;
		if (!Tools.isConnection(App.getInstance())) {
			callback.error(App.getInstance().getString(R.string.please_check_network));
			flag = false;
		}
		return flag;
	}

	/**
	 * Builds a new Gson on every call, configured only with the given date pattern, so each
	 * response handler gets its own instance and nothing is cached.
	 */
	public static Gson getGson(String dateFormat) {
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.setDateFormat(dateFormat);
		return gsonBuilder.create();
	}

	/**
	 * Shorthand every handler in this class uses, so all responses are read with
	 * DefaultDateFormat.
	 */
	public static Gson getGson() {
		return getGson(DefaultDateFormat);
	}

	/**
	 * Sends an asynchronous GET with params and delivers the outcome to callback. The body is
	 * deserialized into callback.type and assigned to a BaseResult. If the declared type is not a
	 * BaseResult, the cast fails inside the try, r stays null, and the caller sees the generic
	 * failure text instead of a crash.
	 */
	public static void get(String api, HashMap<String, String> params, final ServiceCallback callback,
			SparseArray<String> errorStatusMsgs) {
		// With no connection the callback has already received its error, so no request is made
		// and handleResponse never runs.
		if (!isNetworkConnected(callback)) {
			return;
		}
		HttpHelper.asyncGet(api, params, new HttpHelper.HttpStringHandler() {

			@Override
			public void handleResponse(HttpStringResult result) {
				BaseResult r = null;
				// Any parse problem, whether a body that is not JSON, a date in the wrong layout
				// or a type that is not a BaseResult, is printed and leaves r null. That sends it
				// into the generic failure branch below; a null body string also yields null from
				// Gson and lands in the same branch.
				try {
					r = getGson().fromJson(result.result, callback.type);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// There are three outcomes. No parsed object, or a failed status with no msg,
				// gives the localized connect_server_failed text. A failed status with a msg
				// passes the server's own text through, and only status 1 counts as success. For
				// example, a body {'status':0,'msg':'busy'} ends in error('busy'), {'status':0}
				// ends in the generic text, and {'status':1} reaches done even when msg is null.
				if (r == null || (r.status != 1 && r.msg == null)) {
					callback.error(App.getInstance().getString(R.string.connect_server_failed));
				} else {
					if (r.status != 1) {
						callback.error(r.msg);
					} else {
						// The first argument to done is always 0 in this class; r is the object
						// parsed as callback.type, so the callback can cast it to its declared
						// result class.
						callback.done(0, r);
					}
				}
			}
		});
	}

	/**
	 * Calls toMap on postBase directly, so unlike the post overloads this one needs a non-null
	 * entity. It passes null for the SparseArray argument.
	 */
	public static void get(String api, BasePostEntity postBase, final ServiceCallback callback) {
		get(api, postBase.toMap(), callback, null);
	}

	/**
	 * Takes a ready parameter map instead of a post entity and passes null for the SparseArray
	 * argument.
	 */
	public static void get(String api, HashMap<String, String> params, final ServiceCallback callback) {
		get(api, params, callback, null);
	}

	/**
	 * Multipart form POST that sends the entity's fields and a map of files keyed by form part
	 * name. A null postBase is sent as a null field map instead of calling toMap, and files may be
	 * null, as post(api, postBase, callback) passes it. Responses are parsed into callback.type
	 * and routed exactly as in get.
	 */
	public static void post(String api, BasePostEntity postBase, HashMap<String, File> files,
			final ServiceCallback callback) {
		if (!isNetworkConnected(callback)) {
			return;
		}
		HttpHelper.asyncFormPost(api, postBase == null ? null : postBase.toMap(), files, new HttpHelper.HttpStringHandler() {

			@Override
			public void handleResponse(HttpStringResult result) {
				BaseResult r = null;
				try {
					r = getGson().fromJson(result.result, callback.type);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Same three-way routing as get: a generic message for no result or a failure
				// without msg, the server msg for other failures, and done(0, r) only for status
				// 1.
				if (r == null || (r.status != 1 && r.msg == null)) {
					callback.error(App.getInstance().getString(R.string.connect_server_failed));
				} else {
					if (r.status != 1) {
						callback.error(r.msg);
					} else {
						callback.done(0, r);
					}
				}
			}
		});
	}

	/**
	 * Sends a list of files under the single form key instead of a map. Its handler parses into
	 * BaseResult.class rather than callback.type. done therefore receives a plain BaseResult, and
	 * any fields the body carries beyond status and msg are not kept.
	 */
	public static void post(String api, BasePostEntity postBase, String key, List<File> files,
			final ServiceCallback callback) {
		if (!isNetworkConnected(callback)) {
			return;
		}
		HttpHelper.asyncFormPost(api, postBase == null ? null : postBase.toMap(), key, files,
				new HttpHelper.HttpStringHandler() {

					@Override
					public void handleResponse(HttpStringResult result) {
						BaseResult r = null;
						try {
							r = getGson().fromJson(result.result, BaseResult.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The routing matches get, but r here is always a plain BaseResult,
						// whatever type the callback declares.
						if (r == null || (r.status != 1 && r.msg == null)) {
							callback.error(App.getInstance().getString(R.string.connect_server_failed));
						} else {
							if (r.status != 1) {
								callback.error(r.msg);
							} else {
								callback.done(0, r);
							}
						}
					}
				});
	}

	/**
	 * Same request as the HashMap post, but it also forwards progressListener to HttpHelper as the
	 * last argument. Like the list variant, it parses into BaseResult.class rather than
	 * callback.type.
	 */
	public static void post(String api, BasePostEntity postBase, HashMap<String, File> files,
			final ServiceCallback callback, ProgressMultiPartEntity.ProgressListener progressListener) {
		if (!isNetworkConnected(callback)) {
			return;
		}
		HttpHelper.asyncFormPost(api, postBase == null ? null : postBase.toMap(), files, new HttpHelper.HttpStringHandler() {

			@Override
			public void handleResponse(HttpStringResult result) {
				BaseResult r = null;
				try {
					r = getGson().fromJson(result.result, BaseResult.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Same three-way routing as get, applied to the plain BaseResult parsed above.
				if (r == null || (r.status != 1 && r.msg == null)) {
					callback.error(App.getInstance().getString(R.string.connect_server_failed));
				} else {
					if (r.status != 1) {
						callback.error(r.msg);
					} else {
						callback.done(0, r);
					}
				}
			}
		}, progressListener);
	}

	/**
	 * The list-and-key upload with progressListener forwarded to HttpHelper. Like the other list
	 * variant, it parses into BaseResult.class, so only status and msg reach the callback.
	 */
	public static void post(String api, BasePostEntity postBase, String key, List<File> files,
			final ServiceCallback callback, ProgressMultiPartEntity.ProgressListener progressListener) {
		if (!isNetworkConnected(callback)) {
			return;
		}
		HttpHelper.asyncFormPost(api, postBase == null ? null : postBase.toMap(), key, files,
				new HttpHelper.HttpStringHandler() {

					@Override
					public void handleResponse(HttpStringResult result) {
						BaseResult r = null;
						try {
							r = getGson().fromJson(result.result, BaseResult.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Same three-way routing as get: a generic message, the server msg, or
						// done(0, r) for status 1.
						if (r == null || (r.status != 1 && r.msg == null)) {
							callback.error(App.getInstance().getString(R.string.connect_server_failed));
						} else {
							if (r.status != 1) {
								callback.error(r.msg);
							} else {
								callback.done(0, r);
							}
						}
					}
				}, progressListener);
	}

	/**
	 * Field-only POST. The null fills the files map, because the only four-argument post takes a
	 * HashMap. So this still goes through the multipart form path with no files, and it parses
	 * into callback.type.
	 */
	public static void post(String api, BasePostEntity postBase, ServiceCallback callback) {
		post(api, postBase, null, callback);
	}
}

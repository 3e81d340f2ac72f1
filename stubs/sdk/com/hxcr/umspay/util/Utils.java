/*
 * Stand-in for the UMS pay plug-in's Utils (com.hxcr.umspay.util), which holds the plug-in's
 * result for the app to read. Written from the app's callers. This stand-in never takes a
 * payment: its screen (Initialize) only ever records a "not paid" result. The result is kept in
 * a private field; nothing public sets it to paid.
 */
package com.hxcr.umspay.util;

public class Utils {

	/** 支付结果 xml, 没有结果时为 null */
	private static String payResult;

	/** 插件用应用的包名找资源; 这里没有要找的资源 */
	public static void setPackageName(String name) {
	}

	public static String getPayResult() {
		return payResult;
	}

	/** 清除支付结果 */
	public static void initPayResult() {
		payResult = null;
	}

	/**
	 * 记下订单 merchantOrderId 未支付的结果, 并返回结果 xml
	 */
	public static String notPaid(String merchantOrderId) {
		payResult = "<?xml version=\"1.0\" encoding=\"utf-8\"?><umspay><merchantOrderId>"
				+ merchantOrderId + "</merchantOrderId><respCode>9999</respCode>"
				+ "<respDesc>支付未完成</respDesc></umspay>";
		return payResult;
	}
}

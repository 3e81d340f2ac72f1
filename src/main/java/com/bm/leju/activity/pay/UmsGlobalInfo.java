/*
 * Static state shared by the pay classes; AsyncAddCard polls netResult, and taskExecutor and
 * currentHttpTask hold the latest request so the next one can replace it.
 */
package com.bm.leju.activity.pay;

public class UmsGlobalInfo {
	public static boolean isCancelThread = false;
	public static String netResult;
	public static String netResultForImg;
	public static String netTimestamp = "";
	public static String netTimestampForImg = "";
	public static String sessionID = "";
	public static int netStatus = 1;
	public static byte netWorkClass = 0;
	public static int netTimeOut = 20000;
	public static TaskExecutor taskExecutor;
	public static HttpTask currentHttpTask;

}

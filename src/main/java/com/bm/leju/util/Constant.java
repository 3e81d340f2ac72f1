/*
 * Shared static values used across the app: sample image URLs, sort keys with their display
 * labels, default coordinates, a selection request code with its extra name, and message-type and
 * handler identifiers. Most fields are public and non-final, so any caller can reassign them for
 * everyone.
 */
package com.bm.leju.util;

public class Constant {

	public static String[] imgurlArray = {
			"http://d.hiphotos.baidu.com/image/w%3D310/sign=dd37e3babb014a90813e40bc99773971/622762d0f703918f63cc61c2533d269759eec49d.jpg",
			"http://c.hiphotos.baidu.com/image/w%3D310/sign=a3210a12c45c1038247ec8c38210931c/e4dde71190ef76c6ed9ef1239f16fdfaaf51676d.jpg",
			"http://g.hiphotos.baidu.com/image/w%3D310/sign=f7d7f96a9a22720e7bcee4fb4bcb0a3a/b17eca8065380cd76f03fee5a344ad345982819d.jpg" };

	/**
	 * MHOSTSORT and MHOSTSORTCH each hold six entries, so a sort key and its label share the same
	 * index.
	 */
	public static String[] MHOSTSORT = { "", "recent", "classrooms",
			"tutoring", "resources", "communities" };
	public static String[] MHOSTSORTCH = { "水龙头", "水龙头", "水龙头", "水龙头", "水龙头",
			"水龙头" };
	public static final String Lat = "39.915599";
	public static final String Lng = "116.400819";
	
	public static String selectCodeName = "cityName";
	/**
	 * Paired with selectCodeName, whose value is used as a name string alongside this code.
	 */
	public static int selectCode = 1002;
	// 表情、语音、视频、图片传输的常量定义
	public static String Action_Emoji = "emoji";
	public static String Action_Image = "image";
	public static String Action_Video = "video";
	public static String Action_Audio = "audio";

	/**
	 * 上传消息的handler标识
	 */
	public static final int HANDLER_UPLOAD = 0xc9;

}

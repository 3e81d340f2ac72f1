/*
 * Serializable holder for one request outcome: a status code that stays -1 until set, the body
 * text, the request URL and a message.
 */
package com.bm.leju.http;

import java.io.Serializable;

/**
 * @Description:请求结果
 */

public class HttpResult implements Serializable {

	private static final long serialVersionUID = 3289545910542470664L;
	public int resCode = -1;
	public String result;
	public String url;
	public String msg;

	public HttpResult(int code) {
		this.resCode = code;
	}
}

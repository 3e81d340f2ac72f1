/*
 * Serializable response holder whose setResult runs the body through Html.fromHtml, storing plain
 * text with markup removed and entities decoded; resCode defaults to -1.
 */
package com.bm.leju.http;

import android.text.Html;

import java.io.Serializable;

public class HttpStringResult implements Serializable {

	private static final long serialVersionUID = -3499016800119861019L;
	public int resCode = -1;
	public String result;
	public String msg;

	public void setErrorMsg(String errorMsg) {
		this.msg = errorMsg;
	}

	public void setResult(String result) {
		this.result = Html.fromHtml(result).toString();

	}
}

/*
 * Response with a string payload, null when the response sets none.
 */
package com.bm.leju.entity.res;

public class StringResult extends BaseResult {
	private static final long serialVersionUID = -2412070400707683438L;

	public String data;
}

/*
 * Response carrying a single T payload in data alongside the status header.
 */
package com.bm.leju.entity.res;

public class CommonResult<T> extends BaseResult {
	private static final long serialVersionUID = -283042288791896637L;

	public T data;
}

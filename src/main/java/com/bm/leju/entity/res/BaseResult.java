/*
 * Response header shared by all results; an unset status of 0 reads as failure.
 */
package com.bm.leju.entity.res;

import java.io.Serializable;

public class BaseResult implements Serializable {
	private static final long serialVersionUID = -2592849950094769081L;

	public static final int STATUS_SUCCESS = 1;//接口返回的status为1时，表示成功，否则为失败

	public int status;
	public String msg;
}

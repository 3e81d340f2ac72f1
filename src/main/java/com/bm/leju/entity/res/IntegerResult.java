/*
 * Response with an int payload, which is 0 when absent.
 */
package com.bm.leju.entity.res;

public class IntegerResult extends BaseResult {
	private static final long serialVersionUID = -4149344419479398533L;

	public int data;
}

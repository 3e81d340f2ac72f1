/*
 * Response whose data is a list of T; null if no list was set.
 */
package com.bm.leju.entity.res;

import java.util.ArrayList;

public class CommonListResult<T> extends BaseResult {
	private static final long serialVersionUID = -283042288791896637L;

	public ArrayList<T> data;
}

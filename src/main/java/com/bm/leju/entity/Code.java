/*
 * Serializable id and name pair with a selected flag that starts false.
 */
package com.bm.leju.entity;

import java.io.Serializable;

public class Code implements Serializable {

	private static final long serialVersionUID = -7819498102619483872L;

	public String codeId;
	public String codeName;
	public boolean selected;

}

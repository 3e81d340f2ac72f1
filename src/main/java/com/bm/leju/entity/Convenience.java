/*
 * Serializable entry for a convenience function with its icon and url; isAdded is a string, while
 * isShow is a boolean that starts false.
 */
package com.bm.leju.entity;

import java.io.Serializable;

public class Convenience implements Serializable {
	
	private static final long serialVersionUID = 6897290725237972716L;
	
	public String functionId;
	public String functionName;
	public String titleMultiUrl;
	public String url;
	public String iconType;
	public String notes;
	public String isAdded;
	public boolean isShow;
}

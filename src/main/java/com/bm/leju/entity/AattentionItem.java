/*
 * Plain serializable record of a followed merchant, with public fields read and written directly.
 */
package com.bm.leju.entity;

import java.io.Serializable;

public class AattentionItem implements Serializable {
	
	private static final long serialVersionUID = 2392326771741369575L;
	
	public String merchantId;
	public String merchantName;
	public String mobileNumber;
	public String workAddress;
	public int distance;
	public String titleMultiUrl;
	/**
	 * price and type are never null on a new object, because they start with fixed text until
	 * overwritten.
	 */
	public String price = "159";
	public String type = "江湾镇/自助餐";
	public int commentStart;
	public int avgStar;
    
}

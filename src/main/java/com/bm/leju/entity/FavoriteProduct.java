/*
 * Serializable record of a favorited product: prices, inventory and counts are strings, while the
 * sale window and sysDateTime are Dates.
 */
package com.bm.leju.entity;

import java.io.Serializable;
import java.util.Date;

public class FavoriteProduct implements Serializable {
	
	private static final long serialVersionUID = -1143739284153551003L;
	
	public String productId;
	public String productName;
	public String productInventory;
	public String typeId;
	public String productTitle;
	public String businessType;
	public String originalCost;
	public String presentCost;
	public String productUnit;
	public String serialNumber;
	public String servicePhone;
	public String comment;
	public Date sellStartDate;
	public Date sellEndDate;
	public String titleMultiUrl;
	public Date sysDateTime;
	public String commentCount;
	public String avgStar;
	/**
	 * latestComment is a plain string here, whereas Goods keeps its latest comment as a Comment
	 * object.
	 */
	public String latestComment;
	public String[] allMultiUrl;
}

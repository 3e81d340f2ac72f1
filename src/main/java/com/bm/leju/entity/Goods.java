/*
 * Serializable product record that nests its Merchant and latest Comment as objects, so both
 * classes must stay Serializable for a Goods to serialize.
 */
package com.bm.leju.entity;

import java.io.Serializable;
import java.util.Date;

public class Goods implements Serializable {

	private static final long serialVersionUID = 7871709992142777145L;
	public String productId;
    public String referenceId;
    public String businessType;
    public String productType;
    public String productName;
    public String productTitle;
    public String typeId;
    public String serialNumber;
    public String originalCost;
    public String presentCost;
    /** 成本价 */
    public String total;
    /**
     * cachePrice is the only numeric price field; originalCost, presentCost and total are strings
     * that need parsing before arithmetic.
     */
    public float cachePrice;
	public String productUnit;
	public String productInventory;
	public String servicePhone;
	public Date sellStartDate;
	public Date sellEndDate;
	public Merchant merchantInfo;
	public String titleMultiUrl;
	public Date sysDateTime;
	public String commentCount;
	public String avgStar;
	/**
	 * totalBuyCount is an int starting at zero, while bookedTotal and the purchase-limit fields
	 * below are strings.
	 */
	public int totalBuyCount;
	/** 单人限购数 */
	public String restriction;
	/** 单人剩余限购数 */
	public String restrictionLeft;
	/** 已购买数 */
	public String bookedTotal;
	/** 商品是否收藏 */
	public String isCollected;
	public String comment;
	public Comment latestComment;
	public String[] allMultiUrl;
	/** 是否已默认社区 */
	public boolean isAddr;
	/** 是否默认选中 */
	public boolean isCheck;
}

/*
 * One product line inside a BookDetail's productList; amounts and totals are strings, and it is
 * not Serializable.
 */
package com.bm.leju.entity;

public class BookDetailItem {
	
	public String referenceId;
	public String productType;
	public String productName;
	public String productTitle;
	public String titleMultiUrl;
	public String amount;
	public String businessType;
	public String bookTotal;
	public String deliverStatus;
	public String comment;

}

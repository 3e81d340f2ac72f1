/*
 * Serializable order whose product lines sit in productList; unlike BookDetail, payDate is a
 * string and the items are Ordedr objects.
 */
package com.bm.leju.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderArray implements Serializable {

	private static final long serialVersionUID = 6897290725237972716L;
	
	public String userId;
	public String bookId;
	public String tradeCode;
	public String amount;
	public String bookStatus;
	public String isCommented;
	public String commentAble;
	public String payDate;
	public ArrayList<Ordedr> productList;
}

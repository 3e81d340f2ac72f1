/*
 * Booking record whose productList holds its items; unlike most entities here, it is not
 * Serializable.
 */
package com.bm.leju.entity;

import java.util.ArrayList;
import java.util.Date;

public class BookDetail {
	
	public String userId;
	public String bookId;
	public String tradeCode;
	public String amount;
	public String bookType;
	public String bookStatus;
	public String isCommented;
	public String commentAble;
	public Date payDate;
	public ArrayList<BookDetailItem> productList;

}

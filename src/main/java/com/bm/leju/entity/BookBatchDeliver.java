/*
 * Serializable record of one delivery batch of a booking, linked by bookId; batchSort is a long
 * and both timestamps are Dates.
 */
package com.bm.leju.entity;

import java.io.Serializable;
import java.util.Date;

public class BookBatchDeliver implements Serializable {

	private static final long serialVersionUID = 5101353028766853320L;
	
	public String bookId;
	public String tradeCode;
	public long batchSort;
	public Date deliverDate;
	public Date receiveDate;
	public String amount;
	public String deliverStatus;
}

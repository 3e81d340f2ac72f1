/*
 * Serializable delivery state of one booked item, whose batchList holds one BookBatchDeliver per
 * delivery batch; BookBatchDeliver is Serializable too, so the whole list serializes.
 */
package com.bm.leju.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class TicketDelivery implements Serializable {

	private static final long serialVersionUID = -1243037603597613168L;
	
	public String referenceId;
	public String productType;
	public String bookId;
	public String productName;
	public String productTitle;
	public String businessType;
	public String bookTotal;
	public String batchCount;
	public Date lastUpdateDate;
	public String deliverStatus;
	public String amount;
	public String titleMultiUrl;
	public ArrayList<BookBatchDeliver> batchList;
}

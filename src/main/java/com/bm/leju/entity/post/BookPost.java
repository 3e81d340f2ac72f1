/*
 * Order request with address, amount, cost, payment type and user, carrying product and e-ticket
 * lines in two lists of nested holder types.
 */
package com.bm.leju.entity.post;

import java.util.ArrayList;

public class BookPost extends BasePostEntity {
	private static final long serialVersionUID = -4627389268156430654L;

	public static class ProductItem {
		public String batchCount;
		public String bookTotal;
		public String productType;
		public String referenceId;
	}

	public static class TicketItem {
		public String eticketId;
	}

	public String addressId;
	public String amount;
	public String cost;
	public String payType;
	public String userId;
	/**
	 * Starts empty rather than null, so items can be added right after construction.
	 */
	public ArrayList<ProductItem> productList = new ArrayList<BookPost.ProductItem>();
	public ArrayList<TicketItem> ticketList = new ArrayList<BookPost.TicketItem>();
}

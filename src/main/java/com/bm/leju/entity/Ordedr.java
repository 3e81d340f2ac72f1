/*
 * Serializable product line inside an OrderArray's productList; amount and bookTotal are strings,
 * and deliverStatus is kept per line.
 */
package com.bm.leju.entity;

import java.io.Serializable;

public class Ordedr implements Serializable {

	private static final long serialVersionUID = 6897290725237972716L;

	public String productName;
	public String productTitle;
	public String businessType;
	public String amount;
	public String bookTotal;
	public String referenceId;
	public String productType;
	public String deliverStatus;
	public String titleMultiUrl;
}

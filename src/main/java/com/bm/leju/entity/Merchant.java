/*
 * Serializable merchant record whose contact, rating, distance and coordinate fields are all
 * strings.
 */
package com.bm.leju.entity;

import java.io.Serializable;

/**
 * Serializable, as Goods.merchantInfo; latestEticket and latestSignIn are nested objects, not ids.
 */
public class Merchant implements Serializable {

	/**
	 * The id is fixed at 1, so a change to the field layout yields no new id unless this value is
	 * raised.
	 */
	private static final long serialVersionUID = 1L;

	public String merchantId;
	public String merchantName;
	public String phoneNumber;
	public String workAddress;
	public String commentStart;
	public String companyComment;
	public String distance;
	public Ticket latestEticket;
	public RegistrationMsg latestSignIn;
	public String signInCount;
	public String isAttened;
	public String titleMultiUrl;
	public String[] allMultiUrl;
	public String longitude;
	public String latitude;
}

package com.bm.leju.entity;

/**
 * Not Serializable; latestEticket and latestSignIn are nested objects, not ids.
 */
public class Merchant {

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
	/**
	 * Coordinates are strings and must be parsed before computing any distance.
	 */
	public String longitude;
	public String latitude;
}

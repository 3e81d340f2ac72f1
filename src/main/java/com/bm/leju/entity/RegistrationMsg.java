/*
 * Sign-in record linking a user to a merchant, with its field names matching Message's and the
 * star value, comment and update date kept as strings.
 */
package com.bm.leju.entity;

import java.io.Serializable;

/**
 * Serializable, as Merchant.latestSignIn holds one of these.
 */
public class RegistrationMsg implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String signInId;
	public String merchantId;
	public String userId;
	public String userName;
	public String userImg;
	public String commentStart;
	public String comment;
	public String lastUpdateDate;
	public String titleMultiUrl;
	public String[] allMultiUrl;
}

package com.bm.leju.entity;

/**
 * Not Serializable; Merchant.latestSignIn holds one of these.
 */
public class RegistrationMsg {
	
	public String signInId;
	public String merchantId;
	public String userId;
	public String userName;
	public String userImg;
	public String commentStart;
	public String comment;
	public String titleMultiUrl;
	public String[] allMultiUrl;
}

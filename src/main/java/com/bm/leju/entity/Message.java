/*
 * Serializable sign-in message tied to a merchant and a user, with star value and update date kept
 * as strings.
 */
package com.bm.leju.entity;

import java.io.Serializable;

public class Message implements Serializable {
	
	private static final long serialVersionUID = 8871173289848031103L;
	
	/**
	 * Has the same fields as RegistrationMsg plus lastUpdateDate.
	 */
	public String signInId;
	public String merchantId;
	public String userId;
	public String userName;
	public String userImg;
	public String commentStart;
	public String comment;
	public String lastUpdateDate;
	public String[] allMultiUrl;
	public String titleMultiUrl;

}

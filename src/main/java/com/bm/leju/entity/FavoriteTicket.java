/*
 * Serializable record of a favorited ticket; amount and useRuleAmount are strings, and allMultiUrl
 * is an array kept beside the single titleMultiUrl.
 */
package com.bm.leju.entity;

import java.io.Serializable;

public class FavoriteTicket implements Serializable {
	
	private static final long serialVersionUID = 1697343933300055314L;
	
	public String tenantId;
	public String eticketId;
	public String typeId;
	public String mobileNumber;
	public String eticketName;
	public String eticketType;
	public String amount;
	public String useRuleAmount;
	public String comment;
	public String downloadCount;
	public String titleMultiUrl;
	public String[] allMultiUrl;
}

/*
 * Serializable record of one announcement tied to a community by communityId; unset fields stay
 * null.
 */
package com.bm.leju.entity;

import java.io.Serializable;

public class Announcement implements Serializable {

	private static final long serialVersionUID = 6897290725237972716L;
	
	public String alertId;
	public String communityId;
	public String title;
	public String subTitle;
	public String comment;
	public String titleMultiUrl;
	public String alertType;
	public String lastUpdateDate;
	public String[] allMultiUrl;
}

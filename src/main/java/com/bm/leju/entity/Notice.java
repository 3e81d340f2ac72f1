/*
 * Serializable community notice with the fields of Announcement except alertType, so copying
 * between the two must drop or supply that field.
 */
package com.bm.leju.entity;

import java.io.Serializable;

public class Notice implements Serializable {

	private static final long serialVersionUID = -7819498102619483872L;

	public String alertId;
	public String communityId;
	public String title;
	public String subTitle;
	public String comment;
	public String titleMultiUrl;
	public String lastUpdateDate;
	public String[] allMultiUrl;
}

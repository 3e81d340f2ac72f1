/*
 * Paged community lookup by city, name and coordinates; every field stays null until assigned.
 */
package com.bm.leju.entity.post;

public class CommunityPost extends BasePostEntity {
	private static final long serialVersionUID = -8881912147275575993L;

	public String cityId;
	public String pageNumber;
	public String cityName;
	public String communityName;
	public String longitude;
	public String latitude;
}

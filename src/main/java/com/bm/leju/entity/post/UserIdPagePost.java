/*
 * Paged user request that can also carry coordinates; the constructor sets only user and page,
 * leaving both coordinates null.
 */
package com.bm.leju.entity.post;

public class UserIdPagePost extends UserIdPost {
	private static final long serialVersionUID = -6515900270500346096L;

	public String pageNumber;
	public String longitude;
	public String latitude;

	public UserIdPagePost(String userId, String pageNumber) {
		super(userId);
		this.pageNumber = pageNumber;
	}
}

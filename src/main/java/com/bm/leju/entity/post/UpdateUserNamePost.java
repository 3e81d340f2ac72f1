/*
 * Request renaming a user, with the new name alongside the inherited user id.
 */
package com.bm.leju.entity.post;

public class UpdateUserNamePost extends UserIdPost {
	private static final long serialVersionUID = -6515900270500346096L;

	public String userName;

	public UpdateUserNamePost(String userId, String userName) {
		super(userId);
		this.userName = userName;
	}
}

/*
 * Request carrying a user id; several requests here extend it to add fields.
 */
package com.bm.leju.entity.post;

public class UserIdPost extends BasePostEntity {
	private static final long serialVersionUID = -3799513884136266361L;

	public String userId;

	public UserIdPost(String userId) {
		this.userId = userId;
	}
}

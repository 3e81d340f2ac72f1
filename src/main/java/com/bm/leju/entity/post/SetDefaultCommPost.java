/*
 * Request setting a user's default community, adding communityId to the user-id request.
 */
package com.bm.leju.entity.post;

public class SetDefaultCommPost extends UserIdPost {
	private static final long serialVersionUID = 4062537560623081113L;

	public String communityId;

	/**
	 * Leaves communityId null until assigned.
	 */
	public SetDefaultCommPost(String userId) {
		super(userId);
	}

	public SetDefaultCommPost(String userId, String communityId) {
		super(userId);
		this.communityId = communityId;
	}
}

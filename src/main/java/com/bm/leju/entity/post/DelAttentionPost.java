/*
 * Request removing a user's follow of a merchant, built on the shared user-id request.
 */
package com.bm.leju.entity.post;

public class DelAttentionPost extends UserIdPost {
	private static final long serialVersionUID = -6515900270500346096L;

	public String merchantId;

	/**
	 * Leaves merchantId null.
	 */
	public DelAttentionPost(String userId) {
		super(userId);
	}

	public DelAttentionPost(String userId, String merchantId) {
		super(userId);
		this.merchantId = merchantId;
	}
}

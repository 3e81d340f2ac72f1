/*
 * Request setting which address is a user's default, adding addressId to the user-id request.
 */
package com.bm.leju.entity.post;

public class SetDefaultAddressPost extends UserIdPost {
	private static final long serialVersionUID = 1749790131176875214L;

	public String addressId;

	/**
	 * Leaves addressId null until assigned.
	 */
	public SetDefaultAddressPost(String userId) {
		super(userId);
	}

	public SetDefaultAddressPost(String userId, String addressId) {
		super(userId);
		this.addressId = addressId;
	}
}

/*
 * Logout request carrying just the id of the user signing out.
 */
package com.bm.leju.entity.post;

public class LogoutPost extends BasePostEntity {
	private static final long serialVersionUID = 2299309437925015866L;

	public String userId;

	public LogoutPost(String userId) {
		this.userId = userId;
	}
}

/*
 * Request to change a user's password, carrying both the new and the old password.
 */
package com.bm.leju.entity.post;

public class ChangePasswordPost extends BasePostEntity {
	private static final long serialVersionUID = 509712594310160758L;

	public String password;
	public String oldPassword;
	public String userId;

	/**
	 * Takes the new password before the old one.
	 */
	public ChangePasswordPost(String userId, String password, String oldPassword) {
		this.userId = userId;
		this.password = password;
		this.oldPassword = oldPassword;
	}
}

/*
 * Registration request with a mobile number, chosen password and auth code.
 */
package com.bm.leju.entity.post;

public class RegisterPost extends BasePostEntity {
	private static final long serialVersionUID = -7269327801696294546L;

	public String mobileNumber;
	public String password;
	public String authCode;

	/**
	 * Same argument order as the password reset request: mobile, password, auth code.
	 */
	public RegisterPost(String mobileNumber, String password, String authCode) {
		this.mobileNumber = mobileNumber;
		this.password = password;
		this.authCode = authCode;
	}
}

/*
 * Password reset request pairing a mobile number and auth code with a new password.
 */
package com.bm.leju.entity.post;

public class ForgotPasswordPost extends BasePostEntity {
	private static final long serialVersionUID = -4650049669647678030L;

	public String mobileNumber;
	public String password;
	public String authCode;

	/**
	 * Arguments follow field order: mobile, password, then auth code.
	 */
	public ForgotPasswordPost(String mobileNumber, String password, String authCode) {
		this.mobileNumber = mobileNumber;
		this.password = password;
		this.authCode = authCode;
	}
}

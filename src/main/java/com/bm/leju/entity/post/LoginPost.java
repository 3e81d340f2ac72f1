/*
 * Login request carrying a mobile number and password, both set by the sole constructor.
 */
package com.bm.leju.entity.post;

public class LoginPost extends BasePostEntity {
	private static final long serialVersionUID = -411879329613373382L;

	public String mobileNumber;
	public String password;
	public LoginPost(String mobileNumber, String password) {
		this.mobileNumber = mobileNumber;
		this.password = password;
	}
}

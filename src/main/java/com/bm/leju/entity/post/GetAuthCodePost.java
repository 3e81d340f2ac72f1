/*
 * Request body carrying only the mobile number an auth code is requested for.
 */
package com.bm.leju.entity.post;

public class GetAuthCodePost extends BasePostEntity {
	private static final long serialVersionUID = -411879329613373382L;

	public String mobileNumber;
	
	public GetAuthCodePost(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}
}

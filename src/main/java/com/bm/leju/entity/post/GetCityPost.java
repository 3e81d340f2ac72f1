/*
 * City list request, optionally scoped to a province; the no-argument constructor leaves
 * provinceId null.
 */
package com.bm.leju.entity.post;

public class GetCityPost extends BasePostEntity {
	private static final long serialVersionUID = -3689326896710310105L;

	public String provinceId;
	
	public GetCityPost(String provinceId) {
		this.provinceId = provinceId;
	}
	
	public GetCityPost() {
		
	}
}

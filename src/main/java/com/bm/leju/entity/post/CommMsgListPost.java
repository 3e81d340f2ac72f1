/*
 * Request for one page of a community's message list, with the page number sent as a string.
 */
package com.bm.leju.entity.post;

public class CommMsgListPost extends BasePostEntity {
	private static final long serialVersionUID = 8139634277325637918L;

	public String communityId;
	public String pageNumber;
	
	public CommMsgListPost(String communityId, String pageNumber) {
		this.communityId = communityId;
		this.pageNumber = pageNumber;
	}
}

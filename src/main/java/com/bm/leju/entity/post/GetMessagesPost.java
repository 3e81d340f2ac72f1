/*
 * Paged message request for a user, optionally narrowed to a community.
 */
package com.bm.leju.entity.post;

public class GetMessagesPost extends UserIdPost {
	private static final long serialVersionUID = -8708279006107955962L;

	public String pageNumber;
	public String communityId;

	public GetMessagesPost(String userId) {
		super(userId);
	}

	/**
	 * The page number comes before the community id in the argument list.
	 */
	public GetMessagesPost(String userId, String pageNumber, String communityId) {
		super(userId);
		this.pageNumber = pageNumber;
		this.communityId = communityId;
	}
}

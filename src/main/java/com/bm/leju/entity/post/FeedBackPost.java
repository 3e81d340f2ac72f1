/*
 * Feedback submission carrying the user id inherited from the user-id request plus free text
 * content.
 */
package com.bm.leju.entity.post;

public class FeedBackPost extends UserIdPost {
	private static final long serialVersionUID = -3376516803810150353L;

	public String content;

	public FeedBackPost(String userId) {
		super(userId);
	}

	public FeedBackPost(String userId, String content) {
		super(userId);
		this.content = content;
	}
}

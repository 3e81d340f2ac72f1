/*
 * Message body with sender, recipient, detail and titleMultiFile, all strings, with no
 * constructor.
 */
package com.bm.leju.entity.post;

public class MessagePost extends BasePostEntity {
	private static final long serialVersionUID = -7272478909034969542L;

	public String toUser;
	public String detail;
	public String fromUser;
	public String titleMultiFile;
}

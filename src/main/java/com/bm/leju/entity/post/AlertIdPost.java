/*
 * Request body pairing an alert id with a user id, both set by its single constructor.
 */
package com.bm.leju.entity.post;

public class AlertIdPost extends BasePostEntity {
	private static final long serialVersionUID = 918959283941524749L;

	public String alertId;
	public String userId;

	public AlertIdPost(String alertId, String userId) {
		this.alertId = alertId;
		this.userId = userId;
	}
}

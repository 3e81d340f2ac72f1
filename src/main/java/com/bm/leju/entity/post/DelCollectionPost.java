/*
 * Request removing one collected item for a user, identified by reference id and collection type.
 */
package com.bm.leju.entity.post;

public class DelCollectionPost extends UserIdPost {
	private static final long serialVersionUID = -6515900270500346096L;

	public String collectionType;//集合类型
	public String referenceId;

	public DelCollectionPost(String userId) {
		super(userId);
	}

	/**
	 * Parameter order puts the reference id before the collection type, the reverse of the field
	 * order.
	 */
	public DelCollectionPost(String userId, String referenceId, String collectionType) {
		super(userId);
		this.referenceId = referenceId;
		this.collectionType = collectionType;
	}
}

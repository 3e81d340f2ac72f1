/*
 * Complaint or service request with type, user, community, contact number, address, preferred time
 * and a comment.
 */
package com.bm.leju.entity.post;

import java.io.File;
import java.util.List;

public class ComplaintsPost extends BasePostEntity {
	private static final long serialVersionUID = -3799513884136266362L;

	public String typeId;
	public String userId;
	public String communityId;
	public String mobileNumber;
	public String address;
	public String serviceTimeBucket;
	public String serviceDate;
	public String comment;
	/**
	 * Files to attach; null unless assigned.
	 */
	public List<File> allMultiFile;
}

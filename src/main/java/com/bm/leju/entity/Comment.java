/*
 * Serializable record of one user comment on a referenced product, with its author, star value,
 * dates and disable flag all kept as strings.
 */
package com.bm.leju.entity;

import java.io.Serializable;

public class Comment implements Serializable {
	
	private static final long serialVersionUID = -1438882067920780128L;
	
	public String commentId;
	public String referenceId;
	public String productType;
	public String createUser;
	public String commentStart;
	public String userId;
	public String userName;
	public String userImg;
	public String commentContent;
	public String createDate;
	public String disableFlg;
	public String lastUpdateDate;
	public String bookId;

}

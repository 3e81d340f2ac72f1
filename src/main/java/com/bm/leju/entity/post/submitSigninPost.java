/*
 * Merchant sign-in submission with a comment, rating, attached files and user; it has no
 * constructor, so every field starts null.
 */
package com.bm.leju.entity.post;

import java.io.File;
import java.util.List;

public class submitSigninPost extends BasePostEntity {
	private static final long serialVersionUID = 1449558103366011815L;

	/**
	 * 商户ID
	 */
	public String merchantId;
	/**
	 * 评论
	 */
	public String comment;
	/**
	 * 评分
	 */
	public String commentStart;
	/**
	 * 图片
	 */
	public List<File> allMultiFile;
	/**
	 * 用户ID
	 */
	public String userId;
}

package com.bm.leju.entity;

import java.io.Serializable;

public class CommunityMessage implements Serializable {

	private static final long serialVersionUID = 7557821898607217739L;
	/* "fromUser": "发送人",
	"fromUserImg": "发送人头像",
	"toUser": "接收人",
	"detail": "内容",
	"titleMultiUrl": "https://***.1.png",
	"titleMultiFile": "titleMultiFile1.png+titleMultiFile2.png" */
	public String fromUser;
	public String fromUserImg;
	public String toUser;
	public String detail;
	public String titleMultiUrl;
	/**
	 * Split titleMultiFile on '+' to get the separate file names, as the sample above shows.
	 */
	public String titleMultiFile;
}

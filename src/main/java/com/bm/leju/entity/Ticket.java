package com.bm.leju.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 代金券信息
 */
public class Ticket implements Serializable {

	/**
	 * Unlike the other entities this serialVersionUID is public, and its value matches
	 * PickUpCheap's, which is allowed.
	 */
	public static final long serialVersionUID = 5322438065697999292L;
	/** 代金券id */
	public String eticketId;
	/** 代金券类型id */
	public String typeId;
	/** 代金券缩略图 */
	public String titleMultiUrl;
	/** 领取数量 */
	public String eticketCount;
	/** 领取起始时间 */
	public Date startDate;
	/** 领取结束时间 */
	public Date endDate;
	/** 下载次数 */
	public String downloadCount;
	/** 是否使用 */
	public boolean used = false;
	/** 代金券名称 */
	public String eticketName;
	/** 代金券类型 */
	public String eticketType;
	/** 面值 */
	public String amount;
	/** 使用条件*/
	public String useRuleAmount;
	/** 描述 */
	public String comment;
	/** 是否过期 */
	public String isPastDue; //0未过期 1已过期
	/** 客户电话号 */
	public String mobileNumber;
	public String tenantId;
	/**
	 * allMultiUrl can list several images alongside the single titleMultiUrl thumbnail.
	 */
	public String[] allMultiUrl;

}

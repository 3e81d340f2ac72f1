/*
 * Serializable ticket whose title, cond and date start with fixed text, while startDate and
 * endDate are separate strings left null until set.
 */
package com.bm.leju.entity;

import java.io.Serializable;

public class TicketLeju implements Serializable {
	
	private static final long serialVersionUID = -1243037603597613168L;
	
	public String title = "乐居生活五元代金券";
	public String cond = "购物满100元使用";
	public String date = "2014.07.08-2014.12.24";
	public String eticketId;
	public String eticketName;
	public String amount;
	public String useRuleAmount;
	public String startDate;
	public String endDate;

}

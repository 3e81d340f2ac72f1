/*
 * Serializable record of one user action; actionType starts as the fixed code "001" until set.
 */
package com.bm.leju.entity;

import java.io.Serializable;
import java.util.Date;

public class FootprintItem implements Serializable {
	
	private static final long serialVersionUID = -8767276894288312228L;
	
	public String userId;
	public String actionType = "001";
	public String actionContent;
	public Date lastUpdateDate;

}

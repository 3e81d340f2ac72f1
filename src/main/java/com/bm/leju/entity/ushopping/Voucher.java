/*
 * Detailed e-ticket record adding dates, original price, booked count, stock, comment count,
 * latest comment and a collected flag to the coupon fields.
 */
package com.bm.leju.entity.ushopping;

import com.bm.leju.entity.Comment;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Voucher implements Serializable {
    private static final long serialVersionUID = 8136910108893434543L;

    public String eticketId;

    public String amount;

    public String useRuleAmount;

    public String eticketName;

    public String tenantId;

    public String typeId;

    public String comment;

    /**
     * Unlike the string fields, this and sysDateTime are Date objects.
     */
    public Date endDate;

    public List<String> allMultiUrl;

    public String titleMultiUrl;

    public String mobileNumber;

    public String downloadCount;
    /**
     * 原价
     */
    public String cost;

    public String phoneNumber;
    /**
     * 预定数量
     */
    public String bookedTotal;

    public String productInventory;

    /**
     * Kept beside endDate so both times share one type.
     */
    public Date sysDateTime;

    public String commentCount;

    public Comment latestComment;

    /**
     * Collected flag kept as a string, not a boolean.
     */
    public String isCollected;
}

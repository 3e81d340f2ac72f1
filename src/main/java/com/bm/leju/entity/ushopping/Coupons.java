/*
 * E-ticket record with amount, usage rule, tenant, type, images, contact number and download
 * count.
 */
package com.bm.leju.entity.ushopping;

import java.io.Serializable;
import java.util.List;

public class Coupons implements Serializable {

    private static final long serialVersionUID = 8136910108893434543L;

    public String eticketId;

    public String amount;

    public String useRuleAmount;

    public String eticketName;

    public String tenantId;

    public String typeId;

    public String comment;

    /**
     * A list of image strings, beside the single titleMultiUrl.
     */
    public List<String> allMultiUrl;

    public String titleMultiUrl;

    public String mobileNumber;
    /**
     * 下载次数
     */
    public String downloadCount;

}

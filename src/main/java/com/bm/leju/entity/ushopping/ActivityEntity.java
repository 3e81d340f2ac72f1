/*
 * Serializable product record for an activity listing: ids, images, original and present prices,
 * stock, sale window and service phone, all stored as strings.
 */
package com.bm.leju.entity.ushopping;

import java.io.Serializable;

public class ActivityEntity implements Serializable {

    private static final long serialVersionUID = -7819498102619483872L;

    public String productId;

    public String allMultiUrl;

    public String typeId;

    /**
     * Prices are strings, so parse them before any arithmetic or comparison.
     */
    public String originalCost;

    public String presentCost;

    public String titleMultiUrl;

    public String productName;

    public String serialNumber;

    public String productUnit;

    public String servicePhone;

    public String productInventory;

    public String sellStartDate;

    public String sellEndDate;

    public String comment;
}

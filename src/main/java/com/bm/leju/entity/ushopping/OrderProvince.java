/*
 * Order line record whose name, count, total, unit price, volume and title image start with fixed
 * literals; the other fields start null.
 */
package com.bm.leju.entity.ushopping;

import java.io.Serializable;

/**
 * 订购订单对象
 */
public class OrderProvince implements Serializable {

    private static final long serialVersionUID = 8136910108893434543L;

    /**
     * Each literal default persists until overwritten, so callers must set all six of these
     * fields.
     */
    public String productName = "百岁山矿泉水";

    /**
     * Counts and prices are strings; parse them before any arithmetic.
     */
    public String number = "60";

    public String presentCost = "99.99";

    public String singlerCost = "2.20";

    public String typeId;

    public String ml = "250";

    public String sellStartDate;

    public String titleMultiUrl = "http://img.hb.aicdn.com/f186d713e46e4adc67ea55c18c07d1d310d4e807157d3-C17HvF_fw658";

    /**公有成员**/
    public String comment;//详情

    public String serialNumber;//商品序列号

    public String servicePhone;//电话

    public String productUnit;//单位

    public String productInventory;//库存

    public String productId;//商品Id

    public String allMultiUrl;

    public String sellEndDate;

}

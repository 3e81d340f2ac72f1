/*
 * Discount item record whose name, two prices and title image start with fixed literal values; the
 * other fields start null.
 */
package com.bm.leju.entity.ushopping;

import java.io.Serializable;

/**
 * 常用优惠对象
 */
public class OftenDiscount implements Serializable {

    private static final long serialVersionUID = 8136910108893434543L;

    /**
     * Any instance not given its own values shows these literals, so code filling the object must
     * overwrite all four.
     */
    public String productName = "LADUREE马卡龙";

    public String originalCost = "180";

    public String presentCost = "99.99";

    public String typeId;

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

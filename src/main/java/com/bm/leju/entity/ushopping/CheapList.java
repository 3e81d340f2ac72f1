/*
 * Discount listing for a merchant with location, images, latest sign-in, follow flag, sign-in
 * count, rating and distance.
 */
package com.bm.leju.entity.ushopping;

import com.bm.leju.entity.RegistrationMsg;

import java.io.Serializable;

/**
 * 优惠List对象
 */
public class CheapList implements Serializable {

    private static final long serialVersionUID = 7871709992142777145L;
    /**
     * 商家ID
     */
    public String merchantId;

    public String workAddress;

    public String reducedId;

    /**
     * Coordinates are strings; parse them before any distance math.
     */
    public String latitude;

    public String merchantName;

    public String reducedName;

    /**
     * Unlike titleMultiUrl this is an array, so image lists arrive as several strings.
     */
    public String[] allMultiUrl;

    public String titleMultiUrl;

    public RegistrationMsg latestSignIn;

    public String isAttened;

    public String phoneNumber;

    public String signInCount;

    public String longitude;

    public String commentStart;

    public String distance;
}

/*
 * Sign-in record at a merchant with the user's name, image, comment, rating and disable flag.
 */
package com.bm.leju.entity.ushopping;

import java.io.Serializable;

public class SignIn implements Serializable{

    public static final long serialVersionUID = 3064259142666800771L;

    public String userImg;

    public String merchantId;

    public String lastUpdateDate;

    public String signInId;

    public String userName;

    public String comment;

    public String userId;

    /**
     * Numeric rating here, unlike the string ratings in the other records.
     */
    public long commentStart;

    public String disableFlg;


}

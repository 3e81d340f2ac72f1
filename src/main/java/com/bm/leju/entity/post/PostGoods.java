/*
 * Pairs a user with a referenced product and its type; extends no base type.
 */
package com.bm.leju.entity.post;

public class PostGoods {

    public String userId;

    public String referenceId;

    public String productType;
}

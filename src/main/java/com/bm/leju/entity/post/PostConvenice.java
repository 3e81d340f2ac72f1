/*
 * Holder for a user id and function id that extends no base type.
 */
package com.bm.leju.entity.post;

public class PostConvenice {
    public String userId;

    public String functionId;

}

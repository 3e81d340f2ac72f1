/*
 * One comment record with rating, text, count, author and last update time, all kept as strings.
 */
package com.bm.leju.entity.ushopping;

import java.io.Serializable;

public class AllComments implements Serializable {

    private static final long serialVersionUID = 8871173289848031103L;

    public String bookId;

    /**
     * Rating as text; parse it before comparing.
     */
    public String commentStart;
    /**
     * 评论信息
     */
    public String commentContent;

    public String commentId;

    public String commentCount;

    public String userName;

    public String userImg;

    public String userId;

    public String lastUpdateDate;
}

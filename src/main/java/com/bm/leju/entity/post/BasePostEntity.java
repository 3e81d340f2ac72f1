// SKELETON
package com.bm.leju.entity.post;
public class BasePostEntity implements java.io.Serializable {
    public java.util.HashMap<String,String> toMap() { return new java.util.HashMap<String,String>(); }
}

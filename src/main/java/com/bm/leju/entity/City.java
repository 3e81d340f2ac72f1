// SKELETON
package com.bm.leju.entity;
public class City implements java.io.Serializable {
    public String cityName;
}

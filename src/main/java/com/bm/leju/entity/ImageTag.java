// SKELETON
package com.bm.leju.entity;
public class ImageTag {
    public void setImageStr(String s) {}
    public String getImageStr() { return null; }
    public void setImgTag(boolean b) {}
    public boolean isImgTag() { return false; }
}

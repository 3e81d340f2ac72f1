// SKELETON
package com.bm.leju.share;
public class ShareModel {
    public void setText(String text) {}
}

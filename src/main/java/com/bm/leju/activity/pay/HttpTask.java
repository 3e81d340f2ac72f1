// SKELETON
package com.bm.leju.activity.pay;
public class HttpTask extends Task<String> {
    public void run() {}
}

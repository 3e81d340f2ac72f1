// SKELETON
package com.bm.leju.helper;
public abstract class ObjectRunnable implements Runnable {
    protected Object obj;
    public ObjectRunnable(Object obj) { this.obj = obj; }
}

package com.bm.leju.helper;

/**
 * 带一个对象的 Runnable, 子类在 run() 中使用 obj
 */
public abstract class ObjectRunnable implements Runnable {

	protected Object obj;

	public ObjectRunnable(Object obj) {
		this.obj = obj;
	}
}

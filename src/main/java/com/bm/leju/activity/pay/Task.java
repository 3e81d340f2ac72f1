// SKELETON
package com.bm.leju.activity.pay;
public abstract class Task<T> implements Runnable, Comparable<Task<?>> {
    public int compareTo(Task<?> other) { return 0; }
}

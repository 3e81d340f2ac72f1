package com.bm.leju.activity.pay;

/**
 * TaskExecutor 执行的任务. 在优先队列中按 priority 排序, 数值大的先执行.
 */
public abstract class Task<T> implements Runnable, Comparable<Task<?>> {

	protected int priority = 0;

	@Override
	public int compareTo(Task<?> another) {
		return another.priority - priority;
	}
}

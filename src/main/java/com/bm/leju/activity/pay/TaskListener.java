/*
 * Callbacks a Task reports to: its start, completion with a result, or failure with its flags and
 * cause.
 */
package com.bm.leju.activity.pay;

public interface TaskListener {

	/**
	 * 任务开始执行 
	 */
	public void taskStarted(Task<?> task);
	
	/**
	 * 任务执行完成
	 */
	public void taskCompleted(Task<?> task, Object result);
	
	/**
	 * 任务执行失败
	 */
	public void taskFailed(Task<?> task, boolean below_v2_2, boolean timeOut, Throwable ex);
	
}

/*
 * Runs Task objects on a thread pool; shutdown interrupts running tasks and drops queued ones, and
 * AsyncAddCard replaces the instance for each request.
 */
package com.bm.leju.activity.pay;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

	private static final int MAX_POOL_SIZE = 5;
	private static final int KEEP_ALIVE = 3;
	private static final int CORE_POOL_SIZE = 3;
	private ThreadPoolExecutor executor;
	/**
	 * PriorityBlockingQueue is unbounded, so 5 is only an initial capacity: the pool stays at its
	 * 3 core threads, and queued tasks run in their natural order.
	 */
	private BlockingQueue<Runnable> queue = new PriorityBlockingQueue<Runnable>(
			5);
	protected ConnectivityManager manager;
	protected Context ctx;

	public TaskExecutor(Context _ctx) {
		ctx = _ctx;
		executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
				KEEP_ALIVE, TimeUnit.SECONDS, queue,
				new ThreadPoolExecutor.DiscardOldestPolicy());
	}

	/**
	 * 添加任务
	 * 
	 * @param task
	 */
	public void execute(Task<?> task) {
		executor.execute(task);
	}

	/**
	 * 中断线程
	 */
	public void shutdown() {
		executor.shutdownNow();
	}


}

package com.oblevex.presenter.rpc;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The executor all requests of one adapter run on.
 */
public class ThreadPool {

	private static final long KEEP_ALIVE_SECONDS = 30;

	private ThreadPoolExecutor threadPoolExecutor;

	/**
	 * Up to aMaxPoolSize threads run at once; further tasks wait in the queue, and idle threads
	 * end after a while.
	 */
	public ThreadPool(int aMaxPoolSize) {
		// Core equals max because the unbounded queue never fills, so threads beyond core would
		// never start.
		threadPoolExecutor = new ThreadPoolExecutor(aMaxPoolSize, aMaxPoolSize, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>());
		// Lets an idle pool shrink down to zero threads.
		threadPoolExecutor.allowCoreThreadTimeOut(true);
	}

	public ThreadPoolExecutor getThreadPoolExecutor() {
		return threadPoolExecutor;
	}
}

/*
 * Hands each task to a cached thread pool, which reuses idle threads and adds more without limit.
 */
package com.yc.cp.net2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs submitted tasks on background threads.
 */
public class RequestPool {
	private final ExecutorService executor = Executors.newCachedThreadPool();

	public void submit(HttpTask task) {
		executor.execute(task);
	}
}

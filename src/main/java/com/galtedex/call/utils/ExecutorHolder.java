/*
 * Holds one cached thread pool for the whole process; after shutdownExecutor the pool takes no new
 * tasks, and the final field cannot be replaced.
 */
package com.galtedex.call.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 
 * @ClassName: ExecutorHolder
 * 
 */
public final class ExecutorHolder {

	private static final ExecutorService executor = Executors.newCachedThreadPool();

	/**
	 * 当前线程池进行关闭
	 */
	public static void shutdownExecutor() {
		executor.shutdown();
	}
	
}

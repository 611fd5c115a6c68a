/*
 * Keeps one process-wide fixed thread pool, created when the class loads, and hands Runnables to
 * it.
 */
package com.alterel.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager { 

	/** 
	* 线程池 
	*/ 
	private ExecutorService service; 

	private static final ThreadPoolManager manager = new ThreadPoolManager(); 

	//保证只有一个线程池存在
	private ThreadPoolManager() { 
		// Sized at twenty threads per core, for example 80 on four cores; further tasks wait in
		// the queue.
		service = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors()*20); 
	} 

	public static ThreadPoolManager getInstance(){ 
		return manager; 
	} 

	public void executeTask(Runnable runnable){ 
		service.execute(runnable);
	}

}

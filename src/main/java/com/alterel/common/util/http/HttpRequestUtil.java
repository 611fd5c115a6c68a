/*
 * Runs RequestThread tasks off the calling thread. The convenience overloads build one task from
 * an activity, URL and parameters, and the core overloads hand one or more tasks to a fixed thread
 * pool. Results come back only through the handler that each RequestThread posts to.
 */
package com.alterel.common.util.http;

import com.alterel.framework.activity.BaseActivity;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;

public class HttpRequestUtil {
	/**
	 * The size of each pool; a single-task call still creates this many slots but uses one.
	 */
	private static int threadCount = 5;

	public static void execute(Class cls, BaseActivity ac, String url,
			NameValuePair... params) {
		RequestThread rt = new RequestThread(cls, ac, url, params);
		execute(rt);
	}

	public static void execute(BaseActivity ac, String url,
			NameValuePair... params) {
		RequestThread rt = new RequestThread(null, ac, url, params);
		execute(rt);
	}

	public static void execute(Class cls, BaseActivity ac, String url,
			List params) {
		RequestThread rt = new RequestThread(cls, ac, url, params);
		execute(rt);
	}

	public static void execute(BaseActivity ac, String url, List params) {
		RequestThread rt = new RequestThread(null, ac, url, params);
		execute(rt);
	}

	public static void execute(RequestThread rt) {
		// Each call gets its own pool and shuts it down right after submitting. Shutdown lets
		// queued tasks finish but takes no new ones, so the caller never blocks and pools are not
		// shared between calls.
		ExecutorService es = Executors.newFixedThreadPool(threadCount);

		es.execute(rt);

		es.shutdown();
	}

	public static void execute(RequestThread[] rts) {
		ExecutorService es = Executors.newFixedThreadPool(threadCount);

		for (int i = 0; i < rts.length; i++) {
			// With five threads, a batch of eight tasks runs five at once while the other three
			// wait in the pool's queue.
			es.submit(rts[i]);
		}
		es.shutdown();
	}

	public static void execute(List<RequestThread> rts) {
		ExecutorService es = Executors.newFixedThreadPool(threadCount);

		for (int i = 0; i < rts.size(); i++) {
			es.submit(rts.get(i));
		}
		es.shutdown();
	}
}

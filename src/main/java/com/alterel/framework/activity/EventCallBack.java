/*
 * Callback interface; implementers put the logic to run in doExecute.
 */
package com.alterel.framework.activity;

public interface EventCallBack {
	/**
	 * 执行回调逻辑
	 */
	void doExecute();
}

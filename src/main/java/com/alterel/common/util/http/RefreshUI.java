/*
 * Receives request results: RequestThread checks connectivity with the context and posts results
 * to the handler.
 */
package com.alterel.common.util.http;

import android.content.Context;
import android.os.Handler;

import com.alterel.framework.entity.BaseMessage;

public interface RefreshUI {
	public void doRefresh(BaseMessage bmForResult);
	public Context getRefreshContext();
	public Handler getHandler();
}

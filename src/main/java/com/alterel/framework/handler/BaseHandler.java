/*
 * Hands each message's obj, cast to BaseMessage, to the RefreshUI given at construction, so
 * replies reach the UI on the handler's thread.
 */
package com.alterel.framework.handler;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alterel.common.util.http.RefreshUI;
import com.alterel.framework.entity.BaseMessage;

/**
 * 基础handler，处理消息并刷新UI
 */
public class BaseHandler extends Handler {

	private RefreshUI refreshUi;

	public BaseHandler(RefreshUI refreshUi) {
		this.refreshUi = refreshUi;
	}

	@Override
	public void handleMessage(Message msg) {
		Log.i("doRefresh", "-start--");
		refreshUi.doRefresh((BaseMessage) msg.obj);
		Log.i("doRefresh", "-end--");
	}

}

/*
 * Broadcast receiver that forwards the "response" string extra to the ResultCallback given at
 * construction.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收商米收款的结果广播（sunmi.payment.action.result），把附加数据 "response" 中的结果 JSON 交给回调。
 */
public class ResultReceiver extends BroadcastReceiver {

	private final ResultCallback callback;

	public ResultReceiver(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String response = intent.getStringExtra("response");
		// With no callback or no "response" extra, the broadcast is dropped without notice.
		if (callback != null && response != null) {
			callback.callback(response);
		}
	}
}

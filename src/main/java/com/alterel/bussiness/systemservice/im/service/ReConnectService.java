/*
 * Turns connection events of the shared XMPP connection into one broadcast action whose boolean
 * extra "isConnected" says whether the link is up. The listener is added in onCreate and removed
 * in onDestroy on whichever connection is current then.
 */
package com.alterel.bussiness.systemservice.im.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alterel.bussiness.systemservice.im.manager.XmppConnectionManager;

import org.jivesoftware.smack.ConnectionListener;

/**
 * 连接状态服务：连接断开或重连时广播 action_reconnect_state(extra "isConnected")。
 */
public class ReConnectService extends Service {

	public static final String ACTION_RECONNECT_STATE = "action_reconnect_state";

	private final ConnectionListener listener = new ConnectionListener() {
		public void connectionClosed() {
			state(false);
		}

		public void connectionClosedOnError(Exception e) {
			state(false);
		}

		// Countdown notices are not broadcast.
		public void reconnectingIn(int seconds) {
		}

		public void reconnectionSuccessful() {
			state(true);
		}

		public void reconnectionFailed(Exception e) {
			state(false);
		}
	};

	/**
	 * Every state change goes through this one method, so all events carry the same action and
	 * extra key.
	 */
	private void state(boolean connected) {
		sendBroadcast(new Intent(ACTION_RECONNECT_STATE).putExtra("isConnected", connected));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		XmppConnectionManager.getInstance().getConnection().addConnectionListener(listener);
	}

	@Override
	public void onDestroy() {
		XmppConnectionManager.getInstance().getConnection().removeConnectionListener(listener);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

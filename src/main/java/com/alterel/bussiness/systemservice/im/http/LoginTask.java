/*
 * Stores the login settings for the whole app, then connects and logs in to the XMPP server on a
 * background thread. After that it starts four services on the UI thread only when login
 * succeeded. A failure is logged and leaves everything unstarted.
 */
package com.alterel.bussiness.systemservice.im.http;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.alterel.bussiness.systemservice.im.manager.XmppConnectionManager;
import com.alterel.bussiness.systemservice.im.service.IMChatService;
import com.alterel.bussiness.systemservice.im.service.IMContactService;
import com.alterel.bussiness.systemservice.im.service.IMSystemMsgService;
import com.alterel.bussiness.systemservice.im.service.ReConnectService;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.entity.LoginConfig;

import org.jivesoftware.smack.XMPPConnection;

/**
 * 即时通讯登录：记下登录配置，在后台连上 XMPP 服务并登录；成功后启动聊天、联系人、通知、重连服务。
 */
public class LoginTask extends AsyncTask<String, Integer, Boolean> {

	private Activity activity;
	private LoginConfig loginConfig;

	public LoginTask(Activity activity, LoginConfig loginConfig) {
		this.activity = activity;
		this.loginConfig = loginConfig;
		// The settings are stored app-wide in the constructor, before execute runs, so they are
		// set even when the login later fails.
		ClientApplication.setLoginConfig(loginConfig);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			// The params passed to execute are not used. The connection is built from the config
			// handed to the constructor.
			XMPPConnection connection = XmppConnectionManager.getInstance().init(loginConfig);
			connection.connect();
			// The resource "android" is passed as the third login argument.
			connection.login(loginConfig.getUsername(), loginConfig.getPassword(), "android");
			return true;
		} catch (Exception e) {
			Log.w("LoginTask", "IM login failed: " + e.getMessage());
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean ok) {
		// ok is never null, because both paths of doInBackground return a literal. Unboxing it
		// therefore cannot throw.
		if (ok) {
			activity.startService(new Intent(activity, IMChatService.class));
			activity.startService(new Intent(activity, IMContactService.class));
			activity.startService(new Intent(activity, IMSystemMsgService.class));
			activity.startService(new Intent(activity, ReConnectService.class));
		}
	}
}

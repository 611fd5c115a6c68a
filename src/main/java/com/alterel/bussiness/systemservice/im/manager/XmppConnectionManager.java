/*
 * Holds the one XMPP connection that the IM services listen on. init drops the old connection and
 * builds a fresh, unconnected one from the login config. getConnection returns the current
 * connection or a local placeholder, and disconnect closes it and clears the slot. Services attach
 * their listeners to whatever object getConnection returns when they start, so init must run
 * before they are created.
 */
package com.alterel.bussiness.systemservice.im.manager;

import com.alterel.framework.entity.LoginConfig;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;

/**
 * 即时通讯连接：全应用共用一个 XMPP 连接，按登录配置的服务名(主机)建立，端口 5222。
 */
public class XmppConnectionManager {

	public static final int PORT = 5222;
	private static XmppConnectionManager instance = new XmppConnectionManager();
	private XMPPConnection connection;

	private XmppConnectionManager() {
	}

	public static XmppConnectionManager getInstance() {
		return instance;
	}

	/** 按配置新建连接(尚未连上)，替换旧连接。 */
	public synchronized XMPPConnection init(LoginConfig loginConfig) {
		// Closes and forgets the previous connection before it is replaced.
		disconnect();
		ConnectionConfiguration config = new ConnectionConfiguration(
				loginConfig.getXmppServiceName(), PORT, loginConfig.getXmppServiceName());
		// Automatic reconnection is turned off for this connection.
		config.setReconnectionAllowed(false);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
		connection = new XMPPConnection(config);
		return connection;
	}

	/** 当前连接；未登录时为一个未连上的连接，其联系人为空。 */
	public synchronized XMPPConnection getConnection() {
		if (connection == null) {
			// This placeholder is never connected, so callers get no null and see an empty state
			// before login.
			connection = new XMPPConnection(new ConnectionConfiguration("127.0.0.1", PORT));
		}
		return connection;
	}

	public synchronized void disconnect() {
		if (connection != null && connection.isConnected()) {
			connection.disconnect();
		}
		// The slot is cleared even if the connection was not connected, so the next getConnection
		// makes a new placeholder.
		connection = null;
	}
}

/*
 * Background service that watches every presence packet on the shared XMPP connection and
 * broadcasts only friend requests, passing the requester's JID under "from". The listener is
 * attached in onCreate and removed in onDestroy, each time on the connection current at that
 * moment.
 */
package com.alterel.bussiness.systemservice.im.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alterel.bussiness.systemservice.im.manager.XmppConnectionManager;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

/**
 * 联系人服务：有人请求加为好友(subscribe)时广播 roster.subscribe(附请求人 JID)。
 */
public class IMContactService extends Service {

	public static final String ACTION_SUBSCRIBE = "roster.subscribe";

	private final PacketListener listener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {
			Presence p = (Presence) packet;
			// Other presence types, such as available or unsubscribe, are ignored, and no answer
			// goes back to the requester here.
			if (p.getType() == Presence.Type.subscribe) {
				sendBroadcast(new Intent(ACTION_SUBSCRIBE).putExtra("from", p.getFrom()));
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		XmppConnectionManager.getInstance().getConnection().addPacketListener(listener, new PacketTypeFilter(Presence.class));
	}

	@Override
	public void onDestroy() {
		XmppConnectionManager.getInstance().getConnection().removePacketListener(listener);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

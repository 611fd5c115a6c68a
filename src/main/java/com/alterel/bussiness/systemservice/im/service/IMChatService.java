/*
 * Background service that listens on the shared XMPP connection for chat-type messages. Each
 * message with a body becomes a row in im_msg of the im.db database and triggers a broadcast
 * naming the sender. The listener is attached in onCreate and detached in onDestroy, both against
 * the connection current at that moment, so that connection must not be replaced while the service
 * runs.
 */
package com.alterel.bussiness.systemservice.im.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;

import com.alterel.bussiness.systemservice.im.db.DBManager;
import com.alterel.bussiness.systemservice.im.manager.XmppConnectionManager;
import com.alterel.common.util.DateFunc;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * 聊天消息服务：收到的聊天消息存入本地库(im_msg)，并广播 roster.newmessage。
 */
public class IMChatService extends Service {

	public static final String DB_NAME = "im.db";
	public static final String ACTION_NEW_MESSAGE = "roster.newmessage";

	private final PacketListener listener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {
			Message m = (Message) packet;
			// Messages with no body text are dropped before anything is stored or broadcast.
			if (m.getBody() == null) return;
			ContentValues v = new ContentValues();
			v.put("msg_from", m.getFrom());
			v.put("msg_to", m.getTo());
			v.put("content", m.getBody());
			// msg_time holds DateFunc.getNowString(), which is in the yyyy-MM-dd form.
			v.put("msg_time", DateFunc.getNowString());
			v.put("msg_type", m.getType().name());
			DBManager db = DBManager.getInstance(IMChatService.this, DB_NAME);
			// The database is opened and closed around each single insert.
			SQLiteDatabase sdb = db.openDatabase();
			sdb.insert("im_msg", null, v);
			db.closeDatabase(sdb, null);
			// Receivers get the sender JID under the extra "from".
			sendBroadcast(new Intent(ACTION_NEW_MESSAGE).putExtra("from", m.getFrom()));
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		XmppConnectionManager.getInstance().getConnection()
				.addPacketListener(listener, new MessageTypeFilter(Message.Type.chat));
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

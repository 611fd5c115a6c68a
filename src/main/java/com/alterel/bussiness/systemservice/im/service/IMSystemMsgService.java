/*
 * Background service that stores each headline message from the shared XMPP connection as a row in
 * im_notice, then broadcasts a bare action. The listener lives from onCreate to onDestroy on the
 * connection current at those times.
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
 * 系统通知服务：服务器发来的通知(headline 消息)存入本地库(im_notice)，并广播 action_sys_msg。
 */
public class IMSystemMsgService extends Service {

	public static final String ACTION_SYS_MSG = "action_sys_msg";

	private final PacketListener listener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {
			Message m = (Message) packet;
			// There is no body check here, unlike the chat listener, so a headline without a
			// subject or body is still stored, with NULL in those columns.
			ContentValues v = new ContentValues();
			v.put("title", m.getSubject());
			v.put("content", m.getBody());
			v.put("notice_from", m.getFrom());
			v.put("notice_time", DateFunc.getNowString());
			// Reuses IMChatService.DB_NAME, so im_notice and im_msg live in the same database
			// file.
			DBManager db = DBManager.getInstance(IMSystemMsgService.this, IMChatService.DB_NAME);
			SQLiteDatabase sdb = db.openDatabase();
			sdb.insert("im_notice", null, v);
			db.closeDatabase(sdb, null);
			// The broadcast carries no extras, so receivers read the new notice from the table.
			sendBroadcast(new Intent(ACTION_SYS_MSG));
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		XmppConnectionManager.getInstance().getConnection()
				.addPacketListener(listener, new MessageTypeFilter(Message.Type.headline));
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

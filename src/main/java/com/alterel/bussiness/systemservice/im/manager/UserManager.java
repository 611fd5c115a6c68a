/*
 * Fetches a user's vCard and avatar over the shared XMPP connection from XmppConnectionManager.
 * getUserImage builds on getUserVCard, and each failure path gives back an empty card or a null
 * stream instead of an exception.
 */
package com.alterel.bussiness.systemservice.im.manager;

import android.content.Context;
import android.util.Log;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.packet.VCard;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * 用户名片：从 XMPP 服务取用户的 vCard 与头像。取不到(未连上、无此名片)时名片为空、头像为 null。
 */
public class UserManager {

	private static UserManager instance;
	private Context context;

	private UserManager(Context context) {
		this.context = context;
	}

	public static synchronized UserManager getInstance(Context context) {
		if (instance == null) {
			// Only the application context is kept, so the process-wide instance holds no
			// activity.
			instance = new UserManager(context.getApplicationContext());
		}
		return instance;
	}

	public VCard getUserVCard(String jid) {
		VCard vCard = new VCard();
		XMPPConnection connection = XmppConnectionManager.getInstance().getConnection();
		// getConnection never returns null, so an unauthenticated state, including the unconnected
		// placeholder, ends here with a blank card.
		if (jid == null || !connection.isAuthenticated()) {
			return vCard;
		}
		try {
			vCard.load(connection, jid);
		} catch (Exception e) {
			// A failed load is only logged, and the caller still gets the card, blank or partly
			// filled.
			Log.w("UserManager", "vCard " + jid + ": " + e.getMessage());
		}
		return vCard;
	}

	public InputStream getUserImage(String jid) {
		byte[] avatar = getUserVCard(jid).getAvatar();
		// A missing avatar and a zero-length one both map to null, so callers need only test for
		// null.
		return avatar == null || avatar.length == 0 ? null : new ByteArrayInputStream(avatar);
	}
}

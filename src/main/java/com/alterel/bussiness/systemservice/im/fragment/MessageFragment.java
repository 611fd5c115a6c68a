/*
 * Builds a plain list of text rows from the locally stored chat messages when the view is created
 * and shows them with the platform's one-line item layout. The rows are read once, so the list
 * does not change until the view is created again.
 */
package com.alterel.bussiness.systemservice.im.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alterel.bussiness.systemservice.im.db.DBManager;
import com.alterel.bussiness.systemservice.im.service.IMChatService;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息页：列出本地保存的聊天消息(新的在前)，每行“发送人: 内容”。
 */
public class MessageFragment extends Fragment {

	private ListView messageLV;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		messageLV = new ListView(getActivity());
		// loadMessages runs here, on the thread that creates the view, before the list is
		// returned.
		messageLV.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, loadMessages()));
		return messageLV;
	}

	private List<String> loadMessages() {
		List<String> rows = new ArrayList<String>();
		DBManager db = DBManager.getInstance(getActivity(), IMChatService.DB_NAME);
		SQLiteDatabase sdb = db.openDatabase();
		// AUTOINCREMENT ids only grow, so ordering by _id descending puts the newest message
		// first.
		Cursor c = sdb.rawQuery("SELECT msg_from, content FROM im_msg ORDER BY _id DESC", null);
		while (c.moveToNext()) {
			// Cursor.getString returns null for a null column, and string joining turns that into
			// the text "null", so a row can read "null: hello".
			rows.add(c.getString(0) + ": " + c.getString(1));
		}
		db.closeDatabase(sdb, c);
		return rows;
	}
}

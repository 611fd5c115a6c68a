/*
 * Drives one contact list, opened with its parent record as an Intent extra, through adding two
 * contacts, editing the second and deleting the first, checking the given store after each step.
 * Callers log in first and pass a parent whose wldwId is 501, which the saved contacts must carry.
 */
package com.alterel.bussiness.kc.kcbasekhlxr;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;

import cn.icyt.android.R;

import com.alterel.testutil.ServerRule;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** The contacts job the customer, supplier and logistics lists share: add two, edit one, delete one. */
public class Contacts {
	static final int LV = R.id.kcBaseLxr_lv_info;

	public static void addEditDelete(ServerRule server, Class<? extends Activity> listCls, Class<? extends Activity> editCls,
			String parentKey, Serializable parent, String store) {
		Activity list = open(listCls, new Intent().putExtra(parentKey, parent));
		waitRows(list, LV, 0);
		for (String name : new String[] { "王五", "赵六" }) {
			click(list, "新增");
			Activity edit = child(list, editCls);
			set(edit, R.id.wldwLxr, name);
			set(edit, R.id.wldwMobile, "1390000000" + name.length());
			click(edit, "保存");
			back(list, edit);
			// Waits for the row count to match the store, 1 then 2, before the next 新增.
			waitRows(list, LV, server.records(store).size());
		}
		waitRows(list, LV, 2);
		List<Map<String, Object>> lxr = server.records(store);
		assertEquals("赵六", lxr.get(1).get("wldwLxr"));
		assertEquals("501", String.valueOf(lxr.get(1).get("wldwId")));

		row(list, LV, 1).findViewById(R.id.btn_edit).performClick();
		Activity edit = child(list, editCls);
		assertEquals("赵六", ((android.widget.TextView) edit.findViewById(R.id.wldwLxr)).getText().toString());
		set(edit, R.id.wldwLxr, "孙七");
		click(edit, "保存");
		back(list, edit);
		// Waits for the renamed row rather than a count, which the edit leaves at 2.
		waitFor(() -> rowOf(list, LV, R.id.wldwLxr, "孙七") >= 0, "edited contact");
		assertEquals("孙七", server.records(store).get(1).get("wldwLxr"));

		row(list, LV, 0).findViewById(R.id.btn_delete).performClick();
		confirm();
		waitRows(list, LV, 1);
		assertEquals(1, server.records(store).size());
	}
}

/*
 * Runs one category tree screen through a shared job: log in, add two roots from the top level,
 * rename the second and delete the first, checking the rows and the given server store after each
 * step. Callers pass only their activity classes, view ids and store name.
 */
package com.alterel.bussiness.kc.kcbasekhfl;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;

import com.alterel.testutil.ServerRule;

import android.app.Activity;

import java.util.List;
import java.util.Map;

/** The job that the supplier, logistics and goods category trees share: add two roots from the menu's tree, edit one, delete the other. */
public class FlTrees {
	public static void addEditDelete(ServerRule server, Class<? extends Activity> treeCls, Class<? extends Activity> addCls,
			Class<? extends Activity> editCls, int lv, int codeId, int nameId, int rowNameId, String store) {
		login(server);
		Activity tree = open(treeCls);
		waitRows(tree, lv, 0);
		for (String name : new String[] { "甲类", "乙类" }) {
			click(tree, "新增");
			Activity add = child(tree, addCls);
			set(add, codeId, name.substring(0, 1));
			set(add, nameId, name);
			click(add, "保存");
			back(tree, add);
		}
		waitRows(tree, lv, 2);
		// The check after the edit reads this same list again without fetching, so it relies on
		// the records reflecting the later rename.
		List<Map<String, Object>> fl = server.records(store);
		assertEquals(2, fl.size());
		// The second added category is stored at level 1, as a root.
		assertEquals("1", String.valueOf(fl.get(1).get("levelid")));

		row(tree, lv, 1).findViewById(cn.icyt.android.R.id.btn_edit).performClick();
		Activity edit = child(tree, editCls);
		set(edit, nameId, "丙类");
		click(edit, "保存");
		back(tree, edit);
		assertEquals("丙类", text(row(tree, lv, 1), rowNameId));
		assertEquals("丙类", fl.get(1).get("flName"));

		row(tree, lv, 0).findViewById(cn.icyt.android.R.id.btn_delete).performClick();
		confirm();
		waitRows(tree, lv, 1);
		assertEquals("丙类", server.records(store).get(0).get("flName"));
	}
}

/*
 * Changes a production line's goods through the goods picker opened from the line list, then
 * checks the server records. The line takes the picked goods and keeps its previous goods name as
 * hpOldName. Its child line (parentId 1) takes the same goods after its own button press and a
 * confirmation, with no goods picked.
 */
package com.alterel.bussiness.pl;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.pl.activity.PlBaseLineActivity;
import com.alterel.bussiness.pl.activity.PlBaseLineHpSelectActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** A production line given a goods picked from the goods list; a packing line takes its parent's goods. */
@RunWith(AppTestRunner.class)
public class PlBaseLineTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void lineGoodsChanged() {
		login(server);
		server.addRecord("plbaseline", map("lineId", 1, "lineName", "一号线", "parentId", 0, "ifOnlySelect", 0, "hpId", "9", "hpName", "旧货"));
		server.addRecord("plbaseline", map("lineId", 2, "lineName", "上箱线", "parentId", 1, "ifOnlySelect", 0));
		server.addRecord("kcbasehp", map("hpId", 21, "hpCode", "P21", "hpName", "纯净水"));
		server.addRecord("kcbasehp", map("hpId", 22, "hpCode", "P22", "hpName", "果汁"));
		Activity a = open(PlBaseLineActivity.class);
		waitRows(a, R.id.list_item_btn, 2);
		row(a, R.id.list_item_btn, 0).findViewById(R.id.btn).performClick();
		Activity p = child(a, PlBaseLineHpSelectActivity.class);
		waitFor(() -> count(p, R.id.lv_kcbasehp) == 2, "goods");
		ListView lv = (ListView) p.findViewById(R.id.lv_kcbasehp);
		// Position 1 is 果汁, the second goods seeded.
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		back(a, p);
		// The change must be confirmed before it is saved.
		confirm();
		waitFor(() -> "果汁".equals(server.records("plbaseline").get(0).get("hpName")), "line goods");
		Map<String, Object> line = server.records("plbaseline").get(0);
		assertEquals("旧货", line.get("hpOldName"));

		// No picker is answered for the child line: after a confirm alone it gets its parent's 果汁.
		row(a, R.id.list_item_btn, 1).findViewById(R.id.btn).performClick();
		confirm();
		waitFor(() -> "果汁".equals(server.records("plbaseline").get(1).get("hpName")), "packing line goods");
	}
}

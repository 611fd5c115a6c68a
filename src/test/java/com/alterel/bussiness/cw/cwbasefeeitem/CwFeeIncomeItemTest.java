/*
 * Runs one create, edit and delete scenario over the fee item and income item screens. These
 * screens share field ids and server field names, so the scenario takes only the list, add and
 * edit activity classes, the list view id and the server store name. crud checks the empty-name
 * error, adds three items, renames the first through its edit button, then deletes one from its
 * row and another through the edit form, comparing the rows with the store each time. The picker
 * test seeds items, filters with a search, and checks that an item created from the income picker
 * comes back as the picker's result with its stored id.
 */
package com.alterel.bussiness.cw.cwbasefeeitem;

import static com.alterel.bussiness.cw.CwScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwbasefeeitem.activity.*;
import com.alterel.bussiness.cw.cwbasefeeitem.entity.CwBaseFeeItem;
import com.alterel.bussiness.cw.cwbaseincomeitem.activity.*;
import com.alterel.bussiness.cw.cwbaseincomeitem.entity.CwBaseIncomeItem;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Fee items and income items: list, add, edit, delete (row and form), and their pickers with a search. */
@RunWith(AppTestRunner.class)
public class CwFeeIncomeItemTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * The list must start empty. Rows and stored records keep the order they were added in, so row
	 * 0 and store index 0 are both the first item.
	 */
	private void crud(Class<? extends Activity> list, int lv, Class<? extends Activity> add, Class<? extends Activity> edit, String store) {
		login(server);
		Activity a = open(list);
		waitRows(a, lv, 0);
		for (int i = 1; i <= 3; i++) {
			click(a, "新增");
			Activity c = child(a, add);
			// Saving with no name keeps the form open. The error set on the name field proves the
			// refusal, and only then is the name filled in.
			click(c, "保存"); // an empty name is refused on the form
			assertEquals("名称不能为空", ((android.widget.EditText) c.findViewById(R.id.item_name)).getError().toString());
			set(c, R.id.item_name, "项目" + i);
			click(c, "保存");
			back(a, c);
			waitRows(a, lv, i);
		}
		assertEquals(3, server.records(store).size());

		row(a, lv, 0).findViewById(R.id.btn_edit).performClick();
		Activity e = child(a, edit);
		assertEquals("项目1", text(e, R.id.item_name));
		set(e, R.id.item_name, "运费");
		click(e, "保存");
		back(a, e);
		waitFor(() -> "运费".equals(text(row(a, lv, 0), R.id.item_name)), "renamed row");
		// Both stores keep the name under fitemName, which is why one helper serves both modules.
		assertEquals("运费", server.records(store).get(0).get("fitemName"));

		// Deleting row 1 (the second item) leaves the renamed item and the third. Tapping row 1
		// then opens the third, and its form delete leaves only the renamed item.
		row(a, lv, 1).findViewById(R.id.btn_delete).performClick();
		confirm();
		waitRows(a, lv, 2);
		tapRow(a, lv, 1);
		Activity e2 = child(a, edit);
		click(e2, "删除");
		confirm();
		back(a, e2);
		waitRows(a, lv, 1);
		assertEquals(1, server.records(store).size());
		assertEquals("运费", server.records(store).get(0).get("fitemName"));
	}

	@Test
	public void feeItems() {
		crud(CwBaseFeeItemActivity.class, R.id.cwBaseFeetem_lv_info, CwBaseFeeItemAddActivity.class, CwBaseFeeItemEditActivity.class,
				"cwbasefeeitem");
	}

	@Test
	public void incomeItems() {
		crud(CwBaseIncomeItemActivity.class, R.id.cwBaseIncometem_lv_info, CwBaseIncomeItemAddActivity.class,
				CwBaseIncomeItemEditActivity.class, "cwbaseincomeitem");
	}

	@Test
	public void pickersSearchByName() {
		login(server);
		Object org = server.user("cwadmin").get("orgid");
		// Each id joins the name's length with its hashCode, so the three ids differ. The income
		// store gets a single item, so its picker starts with one row.
		for (String n : new String[] { "房租", "水电费", "电话费" }) server.addRecord("cwbasefeeitem", map("fitemId", "" + n.length() + n.hashCode(), "fitemName", n, "orgid", org));
		server.addRecord("cwbaseincomeitem", map("fitemId", "5", "fitemName", "利息收入", "orgid", org));
		CwBaseFeeItemSelectActivity p = open(CwBaseFeeItemSelectActivity.class);
		waitRows(p, R.id.vo_lv_info, 3);
		set(p, R.id.et_searchusecode, "费");
		click(p, "查询");
		waitRows(p, R.id.vo_lv_info, 2);
		tapRow(p, R.id.vo_lv_info, 1);
		assertEquals(100, shadowOf(p).getResultCode());
		assertEquals("电话费", ((CwBaseFeeItem) shadowOf(p).getResultIntent().getSerializableExtra("cwBaseFeeItem")).getFitemName());

		// a new item made from the picker is picked at once
		CwBaseIncomeItemSelectActivity q = open(CwBaseIncomeItemSelectActivity.class);
		waitRows(q, R.id.vo_lv_info, 1);
		// The add form opens as a child of the picker. After it saves, the picker itself finishes
		// with code 100 and the new item, without any row being tapped.
		click(q, "新增");
		CwBaseIncomeItemAddActivity c = child(q, CwBaseIncomeItemAddActivity.class);
		set(c, R.id.item_name, "租金收入");
		click(c, "保存");
		back(q, c);
		assertEquals(100, shadowOf(q).getResultCode());
		CwBaseIncomeItem got = (CwBaseIncomeItem) shadowOf(q).getResultIntent().getSerializableExtra("cwBaseIncomeItem");
		assertEquals("租金收入", got.getFitemName());
		// The id returned must match the id the server stored, so the picker hands back the saved
		// record.
		assertEquals(String.valueOf(got.getFitemId()), "" + rec(server, "cwbaseincomeitem", "fitemName", "租金收入").get("fitemId"));
	}
}

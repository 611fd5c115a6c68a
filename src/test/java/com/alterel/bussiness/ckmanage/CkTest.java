/*
 * Runs the warehouse list through adding two warehouses, renaming one and deleting the other. It
 * then opens the list in pick mode and returns one as a result. Row positions follow the server's
 * order, with the org's own warehouse at row 0, so the added ones sit at rows 1 and 2.
 */
package com.alterel.bussiness.ckmanage;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import cn.icyt.android.R;

import com.alterel.bussiness.ckmanage.activity.CkAddActivity;
import com.alterel.bussiness.ckmanage.activity.CkEditActivity;
import com.alterel.bussiness.ckmanage.activity.CkListActivity;
import com.alterel.bussiness.ckmanage.entity.CkInfo;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Warehouses: add two, edit one, delete the other from its row, and pick one as other modules do. */
@RunWith(AppTestRunner.class)
public class CkTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void addEditDeletePick() {
		login(server);
		Activity a = open(CkListActivity.class);
		waitRows(a, R.id.ck_lv_info, 1); // the org's own 总仓, made at its registration
		// Adds CK1 and CK2; after each save the list should grow from 1 to 2 rows, then to 3.
		for (int i = 1; i <= 2; i++) {
			click(a, "新增");
			Activity c = child(a, CkAddActivity.class);
			assertNull(com.alterel.testutil.Screens.find(c.getWindow().getDecorView(), "删除")); // a new warehouse: nothing to delete
			set(c, R.id.ck_code, "CK" + i);
			set(c, R.id.ck_name, "仓库" + i);
			click(c, "保存");
			back(a, c);
			waitRows(a, R.id.ck_lv_info, i + 1);
		}
		assertEquals(3, server.records("ck").size());

		// Row 1 is CK1, the first one added, while row 0 stays the org's own warehouse.
		row(a, R.id.ck_lv_info, 1).findViewById(R.id.btn_edit).performClick();
		Activity e = child(a, CkEditActivity.class);
		assertEquals("CK1", text(e.getWindow().getDecorView(), R.id.ck_code));
		set(e, R.id.ck_name, "一号仓");
		click(e, "保存");
		back(a, e);
		// Polled because the list reloads only after the edit's result reaches it.
		waitFor(() -> "一号仓".equals(text(row(a, R.id.ck_lv_info, 1), R.id.ck_name)), "renamed row");

		row(a, R.id.ck_lv_info, 2).findViewById(R.id.btn_delete).performClick();
		confirm();
		waitFor(() -> server.records("ck").size() == 2, "delete");
		// With CK2 gone, the renamed CK1 is the second record, after the org's own.
		assertEquals("一号仓", server.records("ck").get(1).get("ckName"));

		// ISSELECT set to "YES" opens the list as a picker, so a tapped row comes back in the
		// result under VOINFO.
		Activity p = Robolectric.buildActivity(CkListActivity.class,
				new Intent().putExtra(CkListActivity.ISSELECT, "YES")).setup().get();
		waitRows(p, R.id.ck_lv_info, 2);
		// Row 1 here is CK1 again, since only two warehouses remain.
		row(p, R.id.ck_lv_info, 1).findViewById(R.id.expandable_toggle_button).performClick();
		assertEquals("CK1", ((CkInfo) org.robolectric.Shadows.shadowOf(p).getResultIntent().getSerializableExtra(CkListActivity.VOINFO)).getCkCode());
	}
}

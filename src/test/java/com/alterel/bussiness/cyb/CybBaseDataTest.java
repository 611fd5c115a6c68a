/*
 * Runs one add, rename and delete cycle over each kind of simple restaurant base data. Each test
 * passes the screens, list view id, server store and field names to one shared method. It names
 * the list, add and edit screens for its record kind (the add and edit screen are one class for
 * some kinds), plus any extra text fields with their value prefixes. The field fill lets a test
 * insert a step, such as a picker choice, before each save. One extra test checks that the dining
 * area screen refuses an empty table count.
 */
package com.alterel.bussiness.cyb;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cyb3backreason.activity.*;
import com.alterel.bussiness.cyb.cyb3billmemo.activity.*;
import com.alterel.bussiness.cyb.cyb3deptdeliver.activity.*;
import com.alterel.bussiness.cyb.cyb3deptpro.activity.*;
import com.alterel.bussiness.cyb.cyb3giftreason.activity.*;
import com.alterel.bussiness.cyb.cyb3request.activity.*;
import com.alterel.bussiness.cyb.cyb3requestkind.activity.*;
import com.alterel.bussiness.cyb.cybarea.activity.*;
import com.alterel.bussiness.cyb.cybfeasttype.activity.*;
import com.alterel.bussiness.cyb.cybitemkind.activity.*;
import com.alterel.bussiness.cyb.cybmakemethod.activity.*;
import com.alterel.bussiness.cyb.cybmealshift.activity.*;
import com.alterel.bussiness.cyb.cybnutrition.activity.*;
import com.alterel.bussiness.cyb.cybtabletype.activity.*;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The restaurant's simple base data, each through its own screens from the list the main menu opens:
 * two records added, the first renamed, the second deleted; the list and the server's data agree at each step.
 */
@RunWith(AppTestRunner.class)
public class CybBaseDataTest {

	@Rule
	public ServerRule server = new ServerRule();

	/** What a new record needs beyond its texts (a choice from a picker). */
	private Consumer<Activity> fill = c -> {
	};

	/** Which screens, views and server fields one kind of record uses. */
	private void crud(Class<? extends Activity> list, int lv, Class<? extends Activity> add, Class<? extends Activity> edit,
			String store, int nameId, int rowNameId, String nameField, Object... otherFields) {
		// The list must start empty, so each row count waited for below equals the number of
		// records added so far.
		login(server);
		Activity a = open(list);
		waitRows(a, lv, 0);
		for (int i = 1; i <= 2; i++) {
			click(a, "新增");
			Activity c = child(a, add);
			set(c, nameId, "名称" + i);
			// otherFields holds pairs of view id and value prefix, and each prefix gets the loop
			// index appended: prefix "T" gives T1 and T2, and an empty prefix gives 1 and 2, which
			// keeps count, fee and amount fields numeric.
			for (int k = 0; k < otherFields.length; k += 2) set(c, (Integer) otherFields[k], otherFields[k + 1] + "" + i);
			// Runs the test's extra step, which does nothing unless the test replaced fill.
			fill.accept(c);
			click(c, "保存");
			back(a, c);
			waitRows(a, lv, i);
		}
		// Both saves must have reached the server store, and the first row must show the first
		// record added.
		assertEquals(2, server.records(store).size());
		assertEquals("名称1", text(row(a, lv, 0), rowNameId));

		View r = row(a, lv, 0);
		// The row is expanded through its toggle before its edit button is pressed, and is looked
		// up again by index rather than reusing r.
		r.findViewById(R.id.expandable_toggle_button).performClick();
		row(a, lv, 0).findViewById(R.id.btn_edit).performClick();
		Activity e = child(a, edit);
		// The edit screen must open filled with the first record's name.
		assertEquals("名称1", text(e.getWindow().getDecorView(), nameId));
		set(e, nameId, "改名");
		click(e, "保存");
		back(a, e);
		waitFor(() -> "改名".equals(text(row(a, lv, 0), rowNameId)), "renamed row");
		List<Map<String, Object>> recs = server.records(store);
		assertEquals(2, recs.size());
		// The record count stays at two and the first stored record holds the new name, so saving
		// the edit changes that record rather than adding one.
		assertEquals("改名", recs.get(0).get(nameField));

		// The second row, 名称2, is deleted; the only record left in the store must be the renamed
		// one.
		row(a, lv, 1).findViewById(R.id.btn_delete).performClick();
		confirm();
		waitRows(a, lv, 1);
		recs = server.records(store);
		assertEquals(1, recs.size());
		assertEquals("改名", recs.get(0).get(nameField));
		assertTrue(a.getClass() == list);
	}

	@Test
	public void backReasons() {
		// The back reason name view is both the form field and the row field, and the code field
		// receives T1 and T2.
		crud(Cyb3BackReasonListActivity.class, R.id.cyb3BackReason_lv_info, Cyb3BackReasonAddActivity.class,
				Cyb3BackReasonEditActivity.class, "cyb3backreason", R.id.brName, R.id.brName, "brName", R.id.brCode, "T");
	}

	@Test
	public void giftReasons() {
		crud(Cyb3GiftReasonListActivity.class, R.id.cyb3GiftReason_lv_info, Cyb3GiftReasonAddActivity.class,
				Cyb3GiftReasonEditActivity.class, "cyb3giftreason", R.id.giftName, R.id.giftName, "giftName");
	}

	@Test
	public void billMemos() {
		crud(Cyb3BillMemoListActivity.class, R.id.cyb3billmemo_lv_info, Cyb3BillMemoAddActivity.class,
				Cyb3BillMemoEditActivity.class, "cyb3billmemo", R.id.remark, R.id.remark, "remark", R.id.bmCode, "B");
	}

	@Test
	public void deliveryDepartments() {
		crud(Cyb3DeptDeliverListActivity.class, R.id.cyb3deptdeliver_lv_info, Cyb3DeptDeliverAddActivity.class,
				Cyb3DeptDeliverEditActivity.class, "cyb3deptdeliver", R.id.deliverName, R.id.deliverName, "deliverName",
				R.id.deliverCode, "D");
	}

	@Test
	public void productionDepartments() {
		crud(Cyb3DeptProListActivity.class, R.id.cyb3deptpro_lv_info, Cyb3DeptProAddActivity.class,
				Cyb3DeptProEditActivity.class, "cyb3deptpro", R.id.proName, R.id.proName, "proName", R.id.proCode, "P");
	}

	@Test
	public void requestsWithTheirKind() {
		// The kind must exist on the server before the add screen opens, so its kind picker has
		// exactly one entry to choose.
		server.addRecord("cyb3requestkind", map("rkId", "7", "rkCode", "K7", "rkName", "口味"));
		// Replaces the default no-op so that each new request picks the seeded kind before it is
		// saved.
		fill = c -> {
			View kindRow = (View) c.findViewById(R.id.rkName).getParent();
			waitFor(() -> {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				if (d != null && d.isShowing()) return true;
				kindRow.performClick(); // the kinds load with the screen; a tap before they came loads them again
				return false;
			}, "kind picker");
			// Item 0 is the single seeded kind, 口味.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			assertEquals("口味", text(c.getWindow().getDecorView(), R.id.rkName));
		};
		crud(Cyb3RequestListActivity.class, R.id.cyb3request_lv_info, Cyb3RequestAddActivity.class,
				Cyb3RequestEditActivity.class, "cyb3request", R.id.rqName, R.id.rqName, "rqName", R.id.rqCode, "R");
		// The stored request carries the picked kind's id, 7, not its name.
		assertEquals("7", server.records("cyb3request").get(0).get("rkId"));
	}

	@Test
	public void requestKinds() {
		crud(Cyb3RequestKindListActivity.class, R.id.cyb3requestKind_lv_info, Cyb3RequestKindAddActivity.class,
				Cyb3RequestKindEditActivity.class, "cyb3requestkind", R.id.rkName, R.id.rkName, "rkName", R.id.rkCode, "K");
	}

	@Test
	public void diningAreas() {
		// Areas use one screen for add and edit, and the table count gets an empty prefix, so it
		// is saved as 1 and 2.
		crud(CybAreaListActivity.class, R.id.cybarea_lv_info, CybAreaEditActivity.class, CybAreaEditActivity.class,
				"cybarea", R.id.ed_name, R.id.cybarea_name, "areaname", R.id.ed_code, "A", R.id.ed_count, "");
	}

	/** A cleared table count is refused with a message, before anything is sent. */
	@Test
	public void diningAreaWithoutTableCount() {
		login(server);
		Activity a = open(CybAreaListActivity.class);
		waitRows(a, R.id.cybarea_lv_info, 0);
		click(a, "新增");
		Activity c = child(a, CybAreaEditActivity.class);
		set(c, R.id.ed_code, "A1");
		set(c, R.id.ed_name, "大厅");
		set(c, R.id.ed_count, "");
		click(c, "保存");
		assertEquals("桌台数必须为整数", ShadowToast.getTextOfLatestToast());
		// The store stays empty, so the table count check runs before any save request.
		assertTrue(server.records("cybarea").isEmpty());
	}

	@Test
	public void tableTypes() {
		crud(CybTableTypeListActivity.class, R.id.cybtabletype_lv_info, CybTableTypeEditActivity.class,
				CybTableTypeEditActivity.class, "cybtabletype", R.id.ed_name, R.id.cybtabletype_name, "tabletypeName");
	}

	@Test
	public void dishKinds() {
		crud(CybItemKindListActivity.class, R.id.cybItemKind_lv_info, CybItemKindAddActivity.class,
				CybItemKindEditActivity.class, "cybitemkind", R.id.itemKind_name, R.id.itemKind_name, "ikName");
	}

	@Test
	public void cookingMethods() {
		// The fee field gets an empty prefix and so stays numeric, 1 and 2.
		crud(CybMakeMethodListActivity.class, R.id.CybMakeMethod_lv_info, CybMakeMethodEditActivity.class,
				CybMakeMethodEditActivity.class, "cybmakemethod", R.id.mmName, R.id.mmName, "mmName", R.id.mmCode, "M",
				R.id.mmFee, "");
	}

	@Test
	public void nutritionItems() {
		crud(CybNutritionListActivity.class, R.id.CybNutrition_lv_info, CybNutritionEditActivity.class,
				CybNutritionEditActivity.class, "cybnutrition", R.id.nuname, R.id.nuname, "nuname", R.id.nucode, "N",
				R.id.nuEatNum, "");
	}

	@Test
	public void mealShifts() {
		// The prefixes give the shift times 10:01 and 14:01 for the first record and 10:02 and
		// 14:02 for the second.
		crud(CybMealShiftListActivity.class, R.id.cybMealShift_lv_info, CybMealShiftAddActivity.class,
				CybMealShiftEditActivity.class, "cybmealshift", R.id.msname, R.id.msname, "msname", R.id.msstartdate,
				"10:0", R.id.msenddate, "14:0");
	}

	@Test
	public void feastTypes() {
		crud(CybFeastTypeListActivity.class, R.id.CybFeastType_lv_info, CybFeastTypeEditActivity.class,
				CybFeastTypeEditActivity.class, "cybfeasttype", R.id.feastTypeName, R.id.feastTypeName, "feastTypeName",
				R.id.consumeAccount, "");
	}
}

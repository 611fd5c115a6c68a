/*
 * Drives the deposit screens under Robolectric against the fake server that ServerRule keeps.
 * data() logs in and seeds a deposit bank account and one top-level customer category, and returns
 * the logged-in user's org id so each test can seed more records for that org. The first test goes
 * from the customer list into the editor, receives a deposit and then refunds one. It checks the
 * saved records and the reloaded deposit lists. The second builds the receive form directly after
 * dropping the check right, then confirms that saving leaves the record submitted and that the
 * destroyed form has no broadcast receiver left. The third opens the form from the finance menu,
 * makes a customer in the picker's editor, and sees that customer come back to the form.
 */
package com.alterel.bussiness.kc.kcbasekh;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwyj.activity.CwYjMainActivity;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhEditActivity;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhEditMainActivity2;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhListActivity;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhSelectActivity;
import com.alterel.bussiness.kc.kcbasekh.activity.YjInEditActivity;
import com.alterel.bussiness.kc.kcbasekh.activity.YjListActivity;
import com.alterel.bussiness.kc.kcbasekh.activity.YjOutEditActivity;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness.kc.kcbasekhfl.activity.KcBaseKhflSelectActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A customer's deposits made from the customer editor; a customer made in the old one-screen editor that the customer picker opens. */
@RunWith(AppTestRunner.class)
public class KcBaseKhDepositTest {
	/**
	 * JUnit applies the rule around each test; every seeded record, user and saved row the tests
	 * read is taken from it.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Logs in before reading the org id, because the id comes from the cybadmin user record. The
	 * bank account named 押金账户 is the one the deposit forms are later awaited to show in tv_zf.
	 * Category 71 is the single row the third test picks.
	 */
	Object data() {
		login(server);
		Object org = server.user("cybadmin").get("orgid");
		server.addRecord("cwbasebank", map("bankId", 32, "bankName", "押金账户", "orgid", org));
		server.addRecord("kcbasekhfl", map("flId", 71, "flName", "饭店", "flParentId", 0, "levelid", 1, "orgid", org));
		return org;
	}

	/**
	 * True only for VISIBLE, so INVISIBLE and GONE both count as hidden; an id missing from the
	 * layout throws NullPointerException.
	 */
	static boolean shown(android.app.Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void depositReceivedAndRefundedFromTheCustomerEditor() {
		// wldwId 81 is the id the saved deposit and refund rows are later checked against.
		Object org = data();
		server.addRecord("kcbasekh", map("wldwId", 81, "wldwName", "老王饭店", "flId", 71, "flName", "饭店", "stopIf", 0, "orgid", org));
		KcBaseKhListActivity list = open(KcBaseKhListActivity.class);
		waitRows(list, R.id.kcbasekh_lv_info, 1);
		row(list, R.id.kcbasekh_lv_info, 0).findViewById(R.id.btn_edit).performClick();
		KcBaseKhEditMainActivity2 main = child(list, KcBaseKhEditMainActivity2.class);
		// The editor's fragment and its view are created after the activity, so the deposit
		// buttons are looked up only once both exist.
		waitFor(() -> main.getCurrentFragment() != null && main.getCurrentFragment().getView() != null, "restaurant tab");

		main.getCurrentFragment().getView().findViewById(R.id.yjBtn).performClick();
		YjListActivity ins = child(main, YjListActivity.class);
		// No deposits exist yet, so the list opens empty before 新增.
		waitRows(ins, R.id.lv_kh, 0);
		click(ins, "新增");
		YjInEditActivity in = child(ins, YjInEditActivity.class);
		assertEquals("老王饭店", text(in.getWindow().getDecorView(), R.id.tv_kh)); // the customer comes with it
		// The account is filled in after the form opens, so saving waits until the seeded
		// account's name shows.
		waitFor(() -> "押金账户".equals(text(in.getWindow().getDecorView(), R.id.tv_zf)), "the deposit account");
		set(in, R.id.tv_je, "300");
		click(in, "保存");
		// The uncheck button turning visible is the sign that the saved deposit came back
		// approved; the stored status is then expected to be the string 9.
		waitFor(() -> shown(in, R.id.btn_uncheck), "received and approved");
		Map<String, Object> r = server.records("yjin").get(0);
		// String.valueOf lets the id match whether the server keeps it as a number or as a string.
		assertEquals("81", String.valueOf(r.get("wldwId")));
		assertEquals("9", r.get("status"));
		in.finish();
		// Back on the list, 查询 reloads it, so a single row shows that the new deposit is listed.
		back(ins, in);
		click(ins, "查询");
		waitRows(ins, R.id.lv_kh, 1);

		// The refund button opens a second YjListActivity from the same editor tab.
		main.getCurrentFragment().getView().findViewById(R.id.tyjBtn).performClick();
		YjListActivity outs = child(main, YjListActivity.class);
		waitRows(outs, R.id.lv_kh, 0);
		click(outs, "新增");
		YjOutEditActivity out = child(outs, YjOutEditActivity.class);
		assertEquals("老王饭店", text(out.getWindow().getDecorView(), R.id.tv_kh));
		waitFor(() -> "押金账户".equals(text(out.getWindow().getDecorView(), R.id.tv_zf)), "the deposit account");
		set(out, R.id.tv_je, "100");
		click(out, "保存");
		waitFor(() -> shown(out, R.id.btn_uncheck), "refunded and approved");
		assertEquals("81", String.valueOf(server.records("yjout").get(0).get("wldwId")));
		out.finish();
		back(outs, out);
		click(outs, "查询");
		waitRows(outs, R.id.lv_kh, 1);
		// The one row carries the 100 just refunded, not the 300 received earlier.
		assertEquals("100", text(row(outs, R.id.lv_kh, 0), R.id.tv_je));
	}

	/** With the submit right alone, 确定 on a new deposit saves and submits it; the closed form no longer hears payment results. */
	@Test
	public void confirmSubmitsANewDepositAndTheClosedFormStopsListening() {
		data();
		// With the check action's path cut out of the rights string, the user can submit but not
		// approve, so the saved status is awaited as 1 rather than the 9 of the first test.
		ClientApplication.setCurUserRights(ClientApplication.getCurUserRights().replace("/cw/yjIn!check.action", ""));
		KcBaseKh kh = new KcBaseKh();
		kh.setWldwId(81);
		kh.setWldwName("老王饭店");
		// A KcBaseKh extra stands in for a customer picked on screen; setup() takes the activity
		// through create, start and resume to a visible state.
		ActivityController<YjInEditActivity> c = Robolectric.buildActivity(YjInEditActivity.class, new Intent(RuntimeEnvironment.getApplication(), YjInEditActivity.class).putExtra("kcBaseKh", kh)).setup();
		waitFor(() -> "押金账户".equals(text(c.get().getWindow().getDecorView(), R.id.tv_zf)), "the deposit account");
		set(c.get(), R.id.tv_je, "300");
		click(c.get(), "确定");
		// The wait ends only when exactly one record exists and its status is the string 1.
		waitFor(() -> server.records("yjin").size() == 1 && "1".equals(server.records("yjin").get(0).get("status")), "submitted");
		// Destroying the form first is what the receiver check relies on: any receiver still
		// registered for the payment result action after destroy would make the list non-empty.
		c.pause().stop().destroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("sunmi.payment.L3.RESULT")).isEmpty());
	}

	/** The deposit form's customer picker: 新增 opens the old editor; the customer saved there is picked at once. */
	@Test
	public void customerMadeInTheOldEditorIsPicked() {
		data();
		CwYjMainActivity m = open(CwYjMainActivity.class); // 押金 in the finance menu
		click(m, "新增");
		YjInEditActivity in = child(m, YjInEditActivity.class);
		((View) in.findViewById(R.id.tv_kh).getParent()).performClick();
		KcBaseKhSelectActivity pick = child(in, KcBaseKhSelectActivity.class);
		// No customer exists in this test, so the picker opens with no rows.
		waitRows(pick, R.id.kcBaseKh_lv_info, 0);
		click(pick, "新增");
		KcBaseKhEditActivity edit = child(pick, KcBaseKhEditActivity.class);
		// Before the customer is saved, the deposit button only shows a warning toast and opens
		// nothing.
		click(edit, "收押金");
		assertEquals("请先保存！", ShadowToast.getTextOfLatestToast());
		set(edit, R.id.ed_name, "小李餐馆");
		click(edit, "保存");
		// A name alone is refused, because the category is required.
		assertEquals("餐厅分类不能为空", ShadowToast.getTextOfLatestToast());
		((View) edit.findViewById(R.id.ed_flName).getParent()).performClick();
		KcBaseKhflSelectActivity fl = child(edit, KcBaseKhflSelectActivity.class);
		waitRows(fl, R.id.kcBasekhfl_lv_info, 1);
		// The row's toggle button picks the category, and back() then returns the pick to the
		// editor.
		row(fl, R.id.kcBasekhfl_lv_info, 0).findViewById(R.id.expandable_toggle_button).performClick();
		back(edit, fl);
		assertEquals("饭店", ((TextView) edit.findViewById(R.id.ed_flName)).getText().toString());
		click(edit, "保存");
		waitFor(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()), "saved");
		Map<String, Object> kh = server.records("kcbasekh").get(0);
		assertEquals("小李餐馆", kh.get("wldwName"));
		// The stored category id is the seeded 71, compared as a string so either type of stored
		// value matches.
		assertEquals("71", String.valueOf(kh.get("flId")));

		click(edit, "收押金"); // now saved: the deposit form opens with the customer
		YjInEditActivity fromEditor = child(edit, YjInEditActivity.class);
		assertEquals("小李餐馆", text(fromEditor.getWindow().getDecorView(), R.id.tv_kh));
		edit.finish();
		back(pick, edit);
		// Once the editor is finished, going back closes the picker by itself.
		assertTrue(pick.isFinishing()); // the new customer is the picked one
		back(in, pick);
		assertEquals("小李餐馆", text(in.getWindow().getDecorView(), R.id.tv_kh));
	}
}

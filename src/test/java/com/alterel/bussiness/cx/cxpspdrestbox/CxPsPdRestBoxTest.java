/*
 * Robolectric tests of counting a customer's leftover boxes against a ServerRule backend. seed
 * logs in and adds two customers with 12 and 4 booked boxes. count inserts a count record
 * directly, and pd builds that count as an entity to open the edit screen with. After each action
 * the tests check the record's status and the customer's slPackage. Approval sets slPackage to the
 * counted boxes, and taking the approval back restores the booked 12.
 */
package com.alterel.bussiness.cx.cxpspdrestbox;

import static com.alterel.bussiness.cx.cxpsdelivery.CxPsDeliveryTripTest.awaitChild;
import static com.alterel.bussiness.cx.cxpsship.CxPsShipTest.stroke;
import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpspdrestbox.activity.CxPsPdRestBoxEditActivity;
import com.alterel.bussiness.cx.cxpspdrestbox.activity.CxPsPdRestBoxListActivity;
import com.alterel.bussiness.cx.cxpspdrestbox.activity.CxPsPdRestBoxSearchActivity;
import com.alterel.bussiness.cx.cxpspdrestbox.activity.CxPsPdRestBoxSignForActivity;
import com.alterel.bussiness.cx.cxpspdrestbox.entity.CxCtcxsPd;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhPdSelectActivity;
import com.alterel.customerview.dialog.SelectDeviceDialog;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Counting a customer's leftover boxes: count, approve with the customer's signature and print; submit and check; list, print again, delete. */
@RunWith(AppTestRunner.class)
public class CxPsPdRestBoxTest {
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Logs in before reading the org, so callers need no separate login.
	 */
	Object seed() {
		login(server);
		Object org = server.user("cybadmin").get("orgid");
		server.addRecord("kcbasekh", map("wldwId", 301, "wldwName", "一号店", "slPackage", 12, "slBulk", 0, "stopIf", 0, "orgid", org));
		server.addRecord("kcbasekh", map("wldwId", 302, "wldwName", "二号店", "slPackage", 4, "slBulk", 0, "stopIf", 0, "orgid", org));
		return org;
	}

	/**
	 * slQua is slPd − slZm: 10 − 12 = −2. Any shop name other than 一号店 maps to 302.
	 */
	Map<String, Object> count(Object org, String id, String shop, int status) {
		return server.addRecord("pdrestbox", map("pdId", id, "pdCode", "PD" + id, "pdDate", "2026-12-14", "wldwId", shop.equals("一号店") ? "301" : "302",
				"wldwName", shop, "jbrUserId", server.user("cybadmin").get("userId"), "jbrUserName", "管理员", "slZm", 12, "slPd", 10, "slQua", -2,
				"status", status, "orgid", org));
	}

	@Test
	public void countApproveSignAndPrint() {
		seed();
		CxPsPdRestBoxListActivity list = open(CxPsPdRestBoxListActivity.class);
		waitRows(list, R.id.lv_pd_rest_box, 0);
		click(list, "新增");
		CxPsPdRestBoxEditActivity e = child(list, CxPsPdRestBoxEditActivity.class);
		click(e, "打印");
		// Printing before a customer and a count are filled in is refused with a toast.
		assertEquals("请填写完整盘点信息后再操作！", ShadowToast.getTextOfLatestToast());
		// Picks row 0 of the customer picker, 一号店, whose 12 booked boxes fill slzm.
		pick(e, e.findViewById(R.id.tv_rst_name), KcBaseKhPdSelectActivity.class, R.id.kcBaseKh_lv_info, 0);
		assertEquals("一号店", text(e.getWindow().getDecorView(), R.id.tv_rst_name));
		assertEquals("12.0", text(e.getWindow().getDecorView(), R.id.tv_slzm));
		set(e, R.id.et_slpd, "10");
		// 10 counted − 12 booked = −2.0.
		assertEquals("-2.0", text(e.getWindow().getDecorView(), R.id.tv_slqua));
		click(e, "打印"); // saved and approved at once (the user may approve), then the customer signs
		// Printing first saves and approves the count, then opens the signature screen for a
		// result.
		CxPsPdRestBoxSignForActivity sign = awaitChild(e, CxPsPdRestBoxSignForActivity.class);
		Map<String, Object> pd = server.records("pdrestbox").get(0);
		assertEquals("9", pd.get("status"));
		// slPackage was 12; approval sets it to the counted 10.
		assertEquals(10.0, server.records("kcbasekh").get(0).get("slPackage")); // the customer's boxes as counted
		assertTrue(text(e.getWindow().getDecorView(), R.id.tv_pdcode).startsWith("PD"));
		assertFalse(e.findViewById(R.id.btn_save).isShown());

		// Draws on the pad so there is a signature to sign with.
		stroke(sign.findViewById(R.id.signature_pad));
		click(sign, "签收");
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof SelectDeviceDialog, "the printer choice"); // no printer yet
		// The signature screen sets RESULT_OK after signing.
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(sign).getResultCode());

		e.finish(); // back to the list
		back(list, e);
		waitRows(list, R.id.lv_pd_rest_box, 1);
		assertEquals("一号店", text(row(list, R.id.lv_pd_rest_box, 0), R.id.tv_rst_name));

		row(list, R.id.lv_pd_rest_box, 0).findViewById(R.id.btn_edit).performClick(); // printed again, with the signature on file
		CxPsPdRestBoxEditActivity again = child(list, CxPsPdRestBoxEditActivity.class);
		// Kept so that the wait below needs a new dialog, not the one from the first print.
		android.app.Dialog before = ShadowDialog.getLatestDialog();
		click(again, "打印");
		waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof SelectDeviceDialog, "the signature fetched, then the printer choice");
	}

	@Test
	public void submitThenCheck() {
		Object org = seed();
		Map<String, Object> u = server.user("cybadmin");
		// Removing the check right makes the edit screen submit instead of approve.
		u.put("rights", u.get("rights").toString().replace("/cx/cxCtcxsPd!check.action", ""));
		login(server); // again: rights are read at login
		count(org, "801", "一号店", 0);
		CxPsPdRestBoxListActivity list = open(CxPsPdRestBoxListActivity.class);
		waitRows(list, R.id.lv_pd_rest_box, 1);
		row(list, R.id.lv_pd_rest_box, 0).findViewById(R.id.btn_edit).performClick();
		CxPsPdRestBoxEditActivity e = child(list, CxPsPdRestBoxEditActivity.class);
		set(e, R.id.et_slpd, "11");
		click(e, "保存"); // without the check right, saving submits
		confirm();
		waitFor(() -> "1".equals(server.records("pdrestbox").get(0).get("status")), "submitted");
		assertEquals("11.0", server.records("pdrestbox").get(0).get("slPd"));
		// Still the seeded int 12, untouched by the submit.
		assertEquals(12, server.records("kcbasekh").get(0).get("slPackage")); // not approved yet
		waitFor(() -> "审核".equals(text(e.getWindow().getDecorView(), R.id.btn_status)), "the submitted count");
		click(e, "保存"); // submitted: without the check right it cannot be checked
		assertEquals("对不起！您没有审核的权限！", ShadowToast.getTextOfLatestToast());
		assertEquals("1", server.records("pdrestbox").get(0).get("status"));

		// The right is restored with its * suffix, then the user logs in again so it takes effect.
		u.put("rights", u.get("rights") + ",/cx/cxCtcxsPd!check.action*");
		login(server);
		// Opens the submitted count directly through its CxCtcxsPd extra.
		CxPsPdRestBoxEditActivity c = open(CxPsPdRestBoxEditActivity.class, new Intent().putExtra("CxCtcxsPd", pd("801", 1)));
		click(c, "审核");
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		ListView choices = d.getListView();
		// Item 1 is the failing choice; confirming it with no reason entered is refused with a
		// toast.
		shadowOf(choices).performItemClick(1); // fails
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the queued main-looper work so the toast is shown before it is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("请填写不通过原因后再提交！", ShadowToast.getTextOfLatestToast());
		click(c, "审核");
		d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // passes
		waitFor(() -> "9".equals(server.records("pdrestbox").get(0).get("status")), "approved");
		// Approval sets slPackage to the counted 11.
		assertEquals(11.0, server.records("kcbasekh").get(0).get("slPackage"));
		waitFor(() -> c.findViewById(R.id.btn_print).isShown(), "the approved count");
		click(c, "修改"); // 反审核: the customer's boxes as booked again
		waitFor(() -> "-1".equals(server.records("pdrestbox").get(0).get("status")), "taken back");
		assertEquals(12.0, server.records("kcbasekh").get(0).get("slPackage"));
	}

	/**
	 * The count seeded as 801, as an entity; slPd 11 matches what submitThenCheck saved, and the
	 * status comes from the caller.
	 */
	CxCtcxsPd pd(String id, int status) {
		CxCtcxsPd p = new CxCtcxsPd();
		p.setPdId(Integer.valueOf(id));
		p.setPdCode("PD" + id);
		p.setPdDate("2026-12-14");
		p.setWldwId("301");
		p.setWldwName("一号店");
		p.setJbrUserId(Integer.parseInt(server.user("cybadmin").get("userId").toString()));
		p.setJbrUserName("管理员");
		p.setSlZm(12);
		p.setSlPd(11);
		p.setStatus(status);
		return p;
	}

	@Test
	public void listSearchPrintAgainAndDelete() {
		Object org = seed();
		count(org, "801", "一号店", 9);
		count(org, "802", "二号店", 0);
		CxPsPdRestBoxListActivity list = open(CxPsPdRestBoxListActivity.class);
		waitRows(list, R.id.lv_pd_rest_box, 2);

		// Row 1 is 802, at status 0, so it can be deleted.
		row(list, R.id.lv_pd_rest_box, 1).findViewById(R.id.btn_delete).performClick();
		confirm();
		waitRows(list, R.id.lv_pd_rest_box, 1);
		assertEquals("801", String.valueOf(server.records("pdrestbox").get(0).get("pdId")));
		// 801 is approved, so deleting it is refused and the record stays.
		row(list, R.id.lv_pd_rest_box, 0).findViewById(R.id.btn_delete).performClick();
		assertEquals("【已提交】、【已审核】状态不允许删除!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.records("pdrestbox").size());

		row(list, R.id.lv_pd_rest_box, 0).findViewById(R.id.btn_edit).performClick();
		CxPsPdRestBoxEditActivity e = child(list, CxPsPdRestBoxEditActivity.class);
		// An approved count offers 修改.
		assertEquals("修改", text(e.getWindow().getDecorView(), R.id.btn_status));
		click(e, "打印");
		// With no signature to fetch, the printer choice opens at once, without a wait.
		assertTrue(ShadowDialog.getLatestDialog() instanceof SelectDeviceDialog); // printed without a signature: the printer choice

		click(list, "查询");
		CxPsPdRestBoxSearchActivity search = child(list, CxPsPdRestBoxSearchActivity.class);
		set(search, R.id.tv_search_startdatebase, "2026-12-15"); // after the count
		// A start date after the counts' date leaves no count in range.
		click(search, "查询");
		back(list, search);
		waitRows(list, R.id.lv_pd_rest_box, 0);
	}
}

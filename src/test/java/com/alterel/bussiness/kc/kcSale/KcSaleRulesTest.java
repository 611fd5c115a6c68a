/*
 * Checks the rules of the order screens on three seeded orders. 1501 is approved for 东方饭店, 1502 is
 * saved for 东方饭店 on 12-03, and 1503 is submitted for 西湖酒家 on 11-20. The tests search, delete, save
 * without a customer, reject, send back and delete a line, reading results from the server's
 * records through order(...). The list rows appear in the order 1501, 1502, 1503, which the row
 * positions below depend on.
 */
package com.alterel.bussiness.kc.kcSale;

import static com.alterel.bussiness.kc.kcSale.KcSaleScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.alterel.testutil.Screens.waitFor;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.view.View;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.activity.KcSaleOrderEditActivity;
import com.alterel.bussiness.kc.kcSale.activity.KcSaleOrderListActivity;
import com.alterel.bussiness.kc.kcSale.activity.KcSaleSearchActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The rules the sales bills rest on (approval on): search by customer, status and dates; which bills may be deleted;
 * what a save needs; rejection needs a reason; 反审核 sends a bill back; a deleted line leaves the bill's total.
 */
@RunWith(AppTestRunner.class)
public class KcSaleRulesTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Runs before each test, so every test starts logged in with the same three orders, and only
	 * 1501 has lines.
	 */
	@Before
	public void data() {
		login(server);
		approvedOrder(server); // 1501: 东方饭店, approved, 2026-12-01
		add(server, "kcsaleorder", "soid", "1502", "socode", "DH20261203001", "wldwId", "501", "wldwName", "东方饭店", "sodate", "2026-12-03",
				"deliveryDate", "2026-12-03", "status", "0", "jeAccount", "0", "deliveryKindName", "送货上门", "freightKindName", "到付");
		add(server, "kcsaleorder", "soid", "1503", "socode", "DH20261120001", "wldwId", "502", "wldwName", "西湖酒家", "sodate", "2026-11-20",
				"deliveryDate", "2026-11-20", "status", "1", "jeAccount", "0", "deliveryKindName", "送货上门", "freightKindName", "到付");
	}

	/**
	 * Compares ids through String.valueOf, so the match holds whether soid is stored as a string
	 * or a number. It returns null when no order has that id, which the delete test relies on.
	 */
	static Map<String, Object> order(ServerRule server, String soid) {
		for (Map<String, Object> r : server.records("kcsaleorder")) if (soid.equals(String.valueOf(r.get("soid")))) return r;
		return null;
	}

	/** The order of the list's row pos, opened with its 编辑 button. */
	static KcSaleOrderEditActivity edit(KcSaleOrderListActivity list, int pos) {
		row(list, R.id.kcsaleorder_lv_info, pos).findViewById(R.id.btn_edit).performClick();
		return child(list, KcSaleOrderEditActivity.class);
	}

	@Test
	public void searchByCustomerStatusAndDates() {
		KcSaleOrderListActivity list = open(KcSaleOrderListActivity.class);
		waitRows(list, R.id.kcsaleorder_lv_info, 3);
		click(list, "查询");
		KcSaleSearchActivity s = child(list, KcSaleSearchActivity.class);
		set(s, R.id.search_name, "东方");
		// With any status, the name 东方 and dates from 12-02 to 12-31, only 1502 (12-03) is left:
		// 1501 is dated 12-01 and 1503 is another customer's.
		back(list, withSearch(s, "", "2026-12-02", "2026-12-31"));
		waitRows(list, R.id.kcsaleorder_lv_info, 1);
		assertEquals("2026-12-03", text(row(list, R.id.kcsaleorder_lv_info, 0), R.id.kcsale_date));

		click(list, "查询");
		s = child(list, KcSaleSearchActivity.class);
		// The search form is reopened with the conditions of the last search already filled in.
		assertEquals("东方", text(s, R.id.search_name)); // the last conditions come back
		set(s, R.id.search_name, "");
		// Status 1 alone, with the name and dates emptied, leaves only 1503 of 西湖酒家.
		back(list, withSearch(s, "1", "", "")); // 已提交
		waitFor(() -> count(list, R.id.kcsaleorder_lv_info) == 1 && "西湖酒家".equals(text(row(list, R.id.kcsaleorder_lv_info, 0), R.id.kcsale_name)),
				"the submitted order");
	}

	/** The status chosen in the form's status list (its tag is the code), the dates typed, then 查询. */
	static KcSaleSearchActivity withSearch(KcSaleSearchActivity s, String status, String from, String to) {
		s.findViewById(R.id.search_status).setTag(status);
		set(s, R.id.search_dateBegin, from);
		set(s, R.id.search_dateEnd, to);
		click(s, "查询");
		return s;
	}

	@Test
	public void onlySavedOrReturnedBillsMayBeDeleted() {
		KcSaleOrderListActivity list = open(KcSaleOrderListActivity.class);
		waitRows(list, R.id.kcsaleorder_lv_info, 3);
		// Approved 1501 is refused with a toast, while saved 1502 below asks for confirmation and
		// is deleted.
		row(list, R.id.kcsaleorder_lv_info, 0).findViewById(R.id.btn_delete).performClick(); // 1501, approved
		assertEquals("【已提交】、【已审核】状态不允许删除!", toast());
		row(list, R.id.kcsaleorder_lv_info, 1).findViewById(R.id.btn_delete).performClick(); // 1502, saved
		confirm();
		waitRows(list, R.id.kcsaleorder_lv_info, 2);
		assertNull(order(server, "1502"));
		assertEquals(2, server.records("kcsaleorder").size());
		// Deleting 1502 removes no lines, and the two lines left belong to 1501.
		assertEquals(2, server.records("kcsaleorder-d").size()); // 1501's lines stay
	}

	@Test
	public void aSaveNeedsACustomer() throws Exception {
		KcSaleOrderListActivity list = open(KcSaleOrderListActivity.class);
		click(list, "新增");
		KcSaleOrderEditActivity edit = child(list, KcSaleOrderEditActivity.class);
		waitText(edit, R.id.freightKindName, "到付");
		// Adding a line first saves the bill, and a save with no customer is refused, so the store
		// still holds only the three seeded orders.
		clickRow(edit, R.id.btn_newmx); // a line needs the bill saved first, and the save a customer
		assertEquals("客户不能为空", toast());
		assertEquals(3, server.records("kcsaleorder").size());
	}

	@Test
	public void rejectionNeedsAReasonAndUncheckSendsBack() {
		KcSaleOrderListActivity list = open(KcSaleOrderListActivity.class);
		waitRows(list, R.id.kcsaleorder_lv_info, 3);
		KcSaleOrderEditActivity e = edit(list, 2); // 1503, submitted
		click(e, "审核");
		// An empty reason is refused with a toast, and 1503 stays submitted (status 1).
		approve(false, "");
		waitFor(() -> "请输入不通过原因".equals(toast()), "the reason asked for");
		assertEquals("1", String.valueOf(order(server, "1503").get("status")));
		click(e, "审核");
		approve(false, "价格不对");
		// With a reason given, the order goes to -1 and keeps the reason. The waitFor also checks
		// returnReason, since status and reason are checked together.
		waitFor(() -> "-1".equals(String.valueOf(order(server, "1503").get("status"))) && order(server, "1503").get("returnReason") != null, "rejected");
		assertEquals("价格不对", order(server, "1503").get("returnReason"));
		waitFor(() -> e.findViewById(R.id.btn_save).getVisibility() == View.VISIBLE, "editable again"); // back to its maker

		leave(list, e);
		KcSaleOrderEditActivity a = edit(list, 0); // 1501, approved
		waitRows(a, R.id.kcsaleorder_d_lv_info, 2);
		// 反审核 on the approved 1501 takes it back to -1, after which the form offers saving again.
		click(a, "反审核");
		confirm();
		waitFor(() -> "-1".equals(String.valueOf(order(server, "1501").get("status"))), "sent back");
		waitFor(() -> a.findViewById(R.id.btn_save).getVisibility() == View.VISIBLE, "editable again");
	}

	@Test
	public void aDeletedLineLeavesTheBillsTotal() {
		// 1501 is made a saved bill so its lines can be deleted, and it is given delivery and
		// freight kinds other than the form's defaults.
		order(server, "1501").put("status", "0");
		order(server, "1501").putAll(Map.of("deliveryKind", "2", "deliveryKindName", "自提", "freightKind", "1", "freightKindName", "月结")); // saved kinds
		KcSaleOrderListActivity list = open(KcSaleOrderListActivity.class);
		waitRows(list, R.id.kcsaleorder_lv_info, 3);
		KcSaleOrderEditActivity e = edit(list, 0);
		waitRows(e, R.id.kcsaleorder_d_lv_info, 2);
		row(e, R.id.kcsaleorder_d_lv_info, 1).findViewById(R.id.btn_delete).performClick(); // 面粉, 60
		confirm();
		waitRows(e, R.id.kcsaleorder_d_lv_info, 1);
		// Deleting the 面粉 line of 60 leaves 240 − 60 = 180 both on the form and in the stored
		// bill.
		assertEquals("180", text(e, R.id.txt_jeAccountStr));
		assertEquals(180.0, Double.parseDouble(String.valueOf(order(server, "1501").get("jeAccount"))), 0.001);
		assertEquals(1, server.records("kcsaleorder-d").size());
		// The kind names are checked only after both kind lists have loaded, since the form fills
		// them in later.
		waitFor(() -> getField(e, "dkList") != null && getField(e, "fkList") != null, "the kinds' lists");
		// The saved kinds are shown instead of the first entries of the kind lists.
		assertEquals("自提/月结", text(e, R.id.deliveryKindName) + "/" + text(e, R.id.freightKindName)); // not the kinds' first values
	}
}

/*
 * Tests the restaurant front desk against a ServerRule server that data seeds and logs into before
 * each test. The seed holds areas, three tables (only 001 with fees), a meal shift, dishes,
 * tastes, ways of making, return and gift reasons, a member, an org with its admin and a waiter.
 * Board helpers drive the table grid and its 操作 popup. Bill helpers read the ordered lines on
 * screen and in the server records, and drive the order screen's menu and the password dialog.
 * Each test opens bills on the board and checks the board, the bill records or the 营业日报's 其它金额.
 */
package com.alterel.bussiness.qtyy;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import cn.icyt.android.R;

import com.alterel.bussiness.qtyy.cash.activity.*;
import com.alterel.bussiness.qtyy.cash.entity.CashTableState;
import com.alterel.bussiness.qtyy.cash.entity.CyfoodBillItem;
import com.alterel.bussiness.reception.cwreport.activity.ItemFeeListActivity;
import com.alterel.Login;
import com.alterel.customerview.dialog.PermissonDialog;
import com.alterel.menu.MainMenuActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.Screens;
import com.alterel.testutil.ServerRule;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The front desk: the table board, opening bills, change table, guests, ordering and what is done to the ordered dishes. */
@RunWith(AppTestRunner.class)
public class CashTest {

	/**
	 * Each test gets a fresh server, which data then fills before the test runs.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Runs before each test. Its login as cybadmin/123456 leaves every test logged in, and the
	 * same pair is what authorise supplies later.
	 */
	@Before
	public void data() {
		server.addRecord("cybarea", map("areaid", "11", "areacode", "A1", "areaname", "大厅"));
		server.addRecord("cybarea", map("areaid", "12", "areacode", "A2", "areaname", "包间"));
		server.addRecord("cybtable", map("tableid", "31", "tablecode", "001", "tablename", "1号桌", "areaid", "11", "capacity", "4", "stopFlg", "0",
				"serviceFeeRate", 10, "roomFee", 20, "minFee", 100));
		server.addRecord("cybtable", map("tableid", "32", "tablecode", "002", "tablename", "2号桌", "areaid", "11", "capacity", "4", "stopFlg", "0"));
		server.addRecord("cybtable", map("tableid", "33", "tablecode", "101", "tablename", "牡丹厅", "areaid", "12", "capacity", "10", "stopFlg", "0"));
		server.addRecord("cybmealshift", map("msid", "41", "msname", "午市", "msstartdate", "10:00", "msenddate", "14:00"));
		server.addRecord("cybitemkind", map("itemKindId", "51", "ikCode", "01", "ikName", "热菜"));
		server.addRecord("cybitem", dishRecord("61", "itemname", "宫保鸡丁", "stdPrice", "28", "itemKindId", "51", "serviceFeeFlg", "1", "minFeeFlg", "1"));
		// qtyCheckFlg "1" makes 鱼香肉丝 need a count confirmation before it can be served, as
		// orderDishesAndActOnThem shows.
		server.addRecord("cybitem", dishRecord("62", "itemname", "鱼香肉丝", "stdPrice", "22", "itemKindId", "51", "qtyCheckFlg", "1"));
		server.addRecord("cyb3requestkind", map("rkId", "91", "rkCode", "01", "rkName", "口味"));
		server.addRecord("cyb3request", map("rqId", "92", "rqCode", "01", "rqName", "微辣", "rkId", "91"));
		// The way of making 免葱 belongs only to dish 61 and costs 2, which later shows as a method
		// price of 2.0.
		server.addRecord("cybitemmakemethod", map("mmId", "93", "itemid", "61", "mmCode", "01", "mmName", "免葱", "mmFee", 2));
		server.addRecord("cyb3backreason", map("brId", "71", "brCode", "01", "brName", "上错菜"));
		server.addRecord("cyb3giftreason", map("giftId", "81", "giftCode", "01", "giftName", "老客户"));
		server.addRecord("hymember", map("mid", "701", "mcode", "M001", "mname", "赵六"));
		// The waiter record carries the org's id, and the servicer picker later lists that waiter
		// at position 1 after the default user.
		Object org = server.addOrg("测试餐厅", "cybadmin", "123456").get("orgid");
		server.addRecord("tsysuserinfo", map("userId", "9001", "orgid", org, "userName", "fwy1", "userFullName", "服务员甲"));
		Screens.guideSeen();
		// The Login screen is kept because boardFromMenu starts from the screen it opens.
		login = Screens.login(server, "cybadmin", "123456");
		waitFor(() -> login.isFinishing(), "login");
	}

	private Login login;

	/** The table board as the main menu opens it: the 餐饮 tab, its item 快餐台位. */
	private Activity boardFromMenu() {
		// The main menu is the screen that the finished login started.
		MainMenuActivity menu = Screens.next(login, MainMenuActivity.class);
		click(menu, "餐饮");
		GridView grid = Screens.first(menu.getWindow().getDecorView(), GridView.class);
		// Finds the 快餐台位 cell by building each cell's view and reading its tv_title, then clicks
		// the match by position with a null view.
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			if ("快餐台位".equals(text(grid.getAdapter().getView(i, null, grid), R.id.tv_title))) grid.performItemClick(null, i, i);
		return Screens.next(menu, CashTableSelectActivity.class);
	}

	/**
	 * Returns the adapter's count, or -1 while no adapter is set, so waits on a count keep polling
	 * instead of failing on a null adapter.
	 */
	static int cells(Activity a, int id) {
		AbsListView v = (AbsListView) a.findViewById(id);
		return v.getAdapter() == null ? -1 : v.getAdapter().getCount();
	}

	static void tap(Activity a, int id, int pos) {
		AbsListView v = (AbsListView) a.findViewById(id);
		// The assertion requires that an item-click listener handled the click; performItemClick
		// returns false when there is none.
		assertTrue(v.performItemClick(v.getAdapter().getView(pos, null, v), pos, pos));
	}

	static CashTableState table(Activity a, int pos) {
		// The grid's adapter items are CashTableState objects, which give each table's code,
		// state, people count and bill-table id.
		return (CashTableState) ((AbsListView) a.findViewById(R.id.gridview)).getAdapter().getItem(pos);
	}

	/** Selects the table at pos on the board and clicks an item of the board's operation menu. */
	static void operate(Activity board, int pos, String what) {
		tap(board, R.id.gridview, pos);
		click(board, "操作");
		// The popup read is the latest one the application showed, which is the menu that 操作 just
		// opened.
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		Screens.click(p.getContentView(), what);
	}

	/** 点菜 on a table of the board: the order screen, its one dish kind chosen, its dishes shown. */
	static CashOrderActivity order(Activity board, int pos, int dishes) {
		operate(board, pos, "点菜");
		CashOrderActivity o = child(board, CashOrderActivity.class);
		// Exactly one dish kind (热菜) is expected, so this helper assumes the single seeded kind.
		waitFor(() -> cells(o, R.id.itemkind_listview) == 1, "dish kinds");
		tap(o, R.id.itemkind_listview, 0);
		// dishes is the count expected for that kind: 2 normally, 3 once the set meal is seeded.
		waitFor(() -> cells(o, R.id.item_listview) == dishes, "dishes");
		return o;
	}

	/** The password dialog: an authorised user's name and password, OK. */
	static void authorise(String user, String pwd) {
		// The latest dialog must be the PermissonDialog that the action just opened, and it must
		// be showing.
		PermissonDialog d = (PermissonDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		((EditText) d.findViewById(R.id.et_name)).setText(user);
		((EditText) d.findViewById(R.id.et_password)).setText(pwd);
		// The OK button must have a click listener for this assertion to pass.
		assertTrue(d.findViewById(R.id.btn_ok).performClick());
	}

	/** Opens a bill on the table at pos of the board, for n guests. */
	static void openBill(Activity board, int pos, String n) {
		operate(board, pos, "开单");
		Activity c = child(board, CashCreateBillActivity.class);
		assertEquals("午市", text(c.getWindow().getDecorView(), R.id.tv_msname));
		set(c, R.id.et_count, n);
		click(c, "确定");
		back(board, c);
	}

	private Map<String, Object> billTable(Object tableid) {
		// Returns the open bill-table record for a table, matched on tableid with states "1". It
		// returns null when the table has no open bill, which the whole-bill return waits for.
		for (Map<String, Object> r : server.records("cyfoodbilltable")) if (tableid.equals(r.get("tableid")) && "1".equals(r.get("states"))) return r;
		return null;
	}

	@Test
	public void tableBoardOpenBillChangeTableAndGuests() {
		Activity b = boardFromMenu();
		// Three tables in all; the area bar's 包间 then narrows the grid to its one table.
		waitFor(() -> cells(b, R.id.gridview) == 3, "3 tables");
		Screens.click(b, "包间"); // the area bar
		assertEquals(1, cells(b, R.id.gridview));
		Screens.click(b, "全部");

		// a bill with its servicer and member picked
		operate(b, 0, "开单");
		Activity c = child(b, CashCreateBillActivity.class);
		assertEquals("测试餐厅", text(c.getWindow().getDecorView(), R.id.tv_servicer)); // the user by default
		assertTrue(c.findViewById(R.id.tr_seivicer).performClick());
		Activity sv = child(c, CashSelectServicerActivity.class);
		waitFor(() -> cells(sv, R.id.listview) >= 2, "servicers");
		tap(sv, R.id.listview, 1);
		back(c, sv);
		assertEquals("服务员甲", text(c.getWindow().getDecorView(), R.id.tv_servicer));
		assertTrue(c.findViewById(R.id.tr_member).performClick());
		Activity mb = child(c, CashSelectMemberActivity.class);
		waitFor(() -> ((AbsListView) mb.findViewById(R.id.listview)).getItemAtPosition(0) != null, "members"); // until the answer, row 0 is the pager bar (no member)
		tap(mb, R.id.listview, 0);
		back(c, mb);
		assertEquals("赵六", text(c.getWindow().getDecorView(), R.id.tv_member));
		set(c, R.id.et_count, "3");
		click(c, "确定");
		back(b, c);
		waitFor(() -> table(b, 0).getFbtId() != null, "table 001 open, reloaded with its bill"); // the state is also set locally before the reload
		Map<String, Object> bill = server.records("cyfoodbill").get(0);
		assertEquals("服务员甲", bill.get("saleUserName"));
		assertEquals("701", bill.get("mid"));
		Map<String, Object> bt = billTable("31");
		assertNotNull(bt);
		// assertEquals boxes 3 as an Integer, so this passes only if the record stores peopleNum
		// as an Integer.
		assertEquals(3, bt.get("peopleNum"));
		// The bill records the 午市 shift (msid 41).
		assertEquals("41", server.records("cyfoodbill").get(0).get("msid"));
		// The state filter shows one open table (001) and then the two idle ones.
		click(b, "开台"); // the state filter
		assertEquals(1, cells(b, R.id.gridview));
		click(b, "闲台");
		assertEquals(2, cells(b, R.id.gridview));
		click(b, "全部台位");

		// an open table cannot be opened again
		operate(b, 0, "开单");
		// The refusal is only a toast; no bill form is opened.
		assertEquals("当前客位不可开单", ShadowToast.getTextOfLatestToast());

		operate(b, 0, "改人数");
		Activity p = child(b, CashUpdatePeopleNumActivity.class);
		set(p, R.id.et_count, "5");
		click(p, "确定");
		back(b, p);
		waitFor(() -> table(b, 0).getPeopleNum() == 5, "5 guests");

		operate(b, 0, "换台");
		Activity ch = child(b, CashChangeTableActivity.class);
		click(ch, "选择客位");
		Activity pick = child(ch, CashSelectTableActivity.class);
		// Only idle tables are offered, 002 and 牡丹厅, and position 0 is 002.
		waitFor(() -> cells(pick, R.id.gridview) == 2, "idle tables");
		tap(pick, R.id.gridview, 0);
		click(pick, "确定");
		back(ch, pick);
		assertEquals("002", text(ch.findViewById(R.id.changetable_layout), R.id.tv_code));
		click(ch, "确定");
		back(b, ch);
		// After the move, board cell 0 (001) is idle and cell 1 (002) is open, and the open
		// bill-table record now belongs to table 32.
		waitFor(() -> table(b, 0).getCurrState() == 0 && table(b, 1).getCurrState() == 1, "bill moved to 002");
		assertNotNull(billTable("32"));
		Activity day = open(ItemFeeListActivity.class); // 营业日报's 其它金额: 002 sets no room fee, 001's stayed behind
		waitFor(() -> count(day, R.id.vo_lv_info2) == 4, "其它金额");
		assertEquals("0.00", text(row(day, R.id.vo_lv_info2, rowOf(day, R.id.vo_lv_info2, R.id.IK_NAME, "包间费")), R.id.JE_SALE_DAY));
	}

	@Test
	public void boardShowsTheBillsAmount() {
		Activity b = boardFromMenu();
		waitFor(() -> cells(b, R.id.gridview) == 3, "3 tables");
		// at looks up table 001's position on the board as it currently shows, so the test does
		// not depend on the grid's order.
		openBill(b, at(b, "001"), "2");
		waitFor(() -> table(b, at(b, "001")).getFbtId() != null, "the table's bill");
		click(b, "操作"); // 001 still chosen: 点菜 goes to its new bill
		Screens.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "点菜");
		Activity o1 = child(b, CashOrderActivity.class);
		// The order screen was given the table's CashTableState carrying the new bill-table id.
		assertEquals(table(b, at(b, "001")).getFbtId(), ((CashTableState) o1.getIntent().getSerializableExtra("CashTableState")).getFbtId());
		// This order screen is closed without ordering; the real order goes through the order
		// helper below.
		o1.finish();
		back(b, o1);
		CashOrderActivity o = order(b, at(b, "001"), 2);
		tap(o, R.id.item_listview, 0);
		Activity e = child(o, CashOrderEditActivity.class);
		set(e, R.id.et_count, "2");
		click(e, "确定");
		back(o, e);
		click(o, "下单");
		waitFor(() -> server.records("cyfoodbillitem").size() == 1, "order placed");
		o.finish();
		back(b, o);
		AbsListView grid = (AbsListView) b.findViewById(R.id.gridview);
		waitFor(() -> "56.0".equals(text(grid.getAdapter().getView(at(b, "001"), null, grid), R.id.tv_price)), "the bill's amount");

		// 营业日报's 其它金额: what table 001 sets for its bill (10% service on 56, room 20, top-up to the minimum 100)
		Activity day = open(ItemFeeListActivity.class);
		waitFor(() -> count(day, R.id.vo_lv_info2) == 4, "其它金额");
		// Worked through: the service fee is 10% of 56 = 5.60, the room fee is 20.00, and the
		// top-up is 100 − 56 = 44.00.
		String[][] fees = { { "服务费", "5.60" }, { "包间费", "20.00" }, { "低消补齐", "44.00" } };
		for (String[] f : fees) assertEquals(f[1], text(row(day, R.id.vo_lv_info2, rowOf(day, R.id.vo_lv_info2, R.id.IK_NAME, f[0])), R.id.JE_SALE_DAY));
	}

	/** A bill opened now gets the meal shift whose hours hold the time now; its table shows no team remark. */
	@Test
	public void newBillTakesTheShiftOfNow() {
		// Both shift times are written as HH:mm around the current time. 午市 is moved to run from 2
		// to 3 hours ahead, and 晚市 is added to run from an hour ago to an hour ahead, so 晚市 holds
		// the current time.
		SimpleDateFormat hm = new SimpleDateFormat("HH:mm");
		long now = System.currentTimeMillis(), hour = 3600000;
		// Record 0 is the seeded 午市 shift.
		Map<String, Object> lunch = server.records("cybmealshift").get(0); // 午市: later today
		lunch.put("msstartdate", hm.format(new Date(now + 2 * hour)));
		lunch.put("msenddate", hm.format(new Date(now + 3 * hour)));
		server.addRecord("cybmealshift", map("msid", "42", "msname", "晚市", "msstartdate", hm.format(new Date(now - hour)), "msenddate",
				hm.format(new Date(now + hour))));
		Activity b = open(CashTableSelectActivity.class);
		waitFor(() -> cells(b, R.id.gridview) == 3, "3 tables");
		operate(b, 0, "开单");
		Activity c = child(b, CashCreateBillActivity.class);
		assertEquals("晚市", text(c.getWindow().getDecorView(), R.id.tv_msname));
		set(c, R.id.et_count, "2");
		click(c, "确定");
		back(b, c);
		waitFor(() -> table(b, 0).getCurrState() == 1, "table open");
		assertEquals("42", server.records("cyfoodbill").get(0).get("msid"));
		AbsListView grid = (AbsListView) b.findViewById(R.id.gridview);
		// The empty text shows that a plain bill's table carries no team remark.
		assertEquals("", text(grid.getAdapter().getView(0, null, grid), R.id.tv_team_remark));
	}

	@Test
	public void orderDishesAndActOnThem() {
		Activity b = open(CashTableSelectActivity.class);
		waitFor(() -> cells(b, R.id.gridview) == 3, "3 tables");
		openBill(b, 0, "2");
		waitFor(() -> table(b, 0).getFbtId() != null, "table open");

		CashOrderActivity o = order(b, 0, 2);
		// Each of the two dishes is ordered at count 2: 2 × 28 = 56.0 and 2 × 22 = 44.0, as
		// tv_allprice shows.
		for (int i = 0; i < 2; i++) {
			tap(o, R.id.item_listview, i);
			Activity e = child(o, CashOrderEditActivity.class);
			set(e, R.id.et_count, "2");
			assertEquals(i == 0 ? "56.0" : "44.0", text(e.getWindow().getDecorView(), R.id.tv_allprice));
			if (i == 0) { // a taste and a way of making it
				click(e, "选择口味");
				Activity t = child(e, CashOrderTasteActivity.class);
				// One taste kind (口味) and one taste (微辣) are seeded, so position 0 picks each of
				// them.
				waitFor(() -> cells(t, R.id.gv_taste_type) == 1, "taste kinds");
				tap(t, R.id.gv_taste_type, 0);
				waitFor(() -> cells(t, R.id.gv_taste) == 1, "tastes");
				tap(t, R.id.gv_taste, 0);
				click(t, "确定");
				back(e, t);
				click(e, "选择做法");
				Activity m = child(e, CashOrderMakeMethodActivity.class);
				waitFor(() -> cells(m, R.id.gridView) == 1, "ways of making");
				tap(m, R.id.gridView, 0);
				click(m, "确定");
				back(e, m);
				// 免葱's fee of 2 shows as the method price.
				assertEquals("2.0", text(e.getWindow().getDecorView(), R.id.tv_method_price));
			}
			click(e, "确定");
			back(o, e);
		}
		click(o, "下单");
		waitFor(() -> server.records("cyfoodbillitem").size() == 2, "order placed");
		waitFor(() -> cells(o, R.id.billitem_listview) == 2 && item(o, 0).getFbiId() != null, "ordered lines");
		Object fbt = billTable("31").get("fbtId");
		// Every ordered line belongs to the open bill-table of table 31.
		for (Map<String, Object> l : server.records("cyfoodbillitem")) assertEquals(fbt, l.get("fbtId"));
		assertEquals("微辣", rec("宫保鸡丁").get("request"));
		assertEquals("免葱", rec("宫保鸡丁").get("mmName"));

		// a dish that needs its count confirmed can be served only after the confirmation
		tap(o, R.id.billitem_listview, line(o, "鱼香肉丝"));
		menu(o, "上菜");
		assertEquals("请先对鱼香肉丝进行数量确认", ShadowToast.getTextOfLatestToast());
		menu(o, "数量确认");
		Activity cc = child(o, CashOrderConfirmCountActivity.class);
		set(cc, R.id.et_qty, "3");
		click(cc, "确定");
		back(o, cc);
		waitFor(() -> item(o, line(o, "鱼香肉丝")).getQuantityCheck() == 1, "count confirmed");
		// The value is cast to Double, so the record must store quantity as a double.
		assertEquals(3.0, (Double) rec("鱼香肉丝").get("quantity"), 0);
		assertEquals(66.0, item(o, line(o, "鱼香肉丝")).getAccount(), 0); // the line's amount follows: 3 x 22

		tap(o, R.id.billitem_listview, line(o, "宫保鸡丁"));
		menu(o, "上菜");
		// Both the server record and the line on screen must show the dish as served.
		waitFor(() -> "1".equals(String.valueOf(rec("宫保鸡丁").get("ifFinish"))) && item(o, line(o, "宫保鸡丁")).getIfFinish() == 1, "served");
		menu(o, "催菜");
		// Hurrying a dish that has been served is answered with a toast naming it.
		assertEquals("宫保鸡丁已上菜", ShadowToast.getTextOfLatestToast());

		// gift with a reason picked from the list and an authorised password, then cancel it
		tap(o, R.id.billitem_listview, line(o, "宫保鸡丁"));
		menu(o, "赠送");
		Activity g = child(o, CashOrderGiftActivity.class);
		click(g, "选择原因");
		Activity gr = child(g, CashOrderSelectGiftReasonActivity.class);
		waitFor(() -> cells(gr, R.id.gridView) == 1, "gift reasons");
		tap(gr, R.id.gridView, 0);
		click(gr, "确定");
		back(g, gr);
		assertEquals("老客户", text(g.getWindow().getDecorView(), R.id.et_reason));
		click(g, "确定");
		// The gift goes through only after the password dialog is answered with cybadmin's
		// credentials from data.
		authorise("cybadmin", "123456");
		back(o, g);
		waitFor(() -> "1".equals(String.valueOf(rec("宫保鸡丁").get("ifGift"))), "gift");
		assertEquals("老客户", rec("宫保鸡丁").get("giftReason"));
		tap(o, R.id.billitem_listview, line(o, "宫保鸡丁"));
		menu(o, "取消赠送");
		authorise("cybadmin", "123456");
		// Cancelling the gift also asks for the password, and it resets ifGift both on the server
		// and on screen.
		waitFor(() -> "0".equals(String.valueOf(rec("宫保鸡丁").get("ifGift"))) && item(o, line(o, "宫保鸡丁")).getIfGift() == 0, "gift cancelled");

		// return one of the two: a wrong password is refused, the right one returns it
		tap(o, R.id.billitem_listview, line(o, "宫保鸡丁"));
		menu(o, "退菜");
		Activity r = child(o, CashOrderBillItemBackActivity.class);
		click(r, "选择原因");
		Activity rr = child(r, CashOrderSelectBackReasonActivity.class);
		waitFor(() -> cells(rr, R.id.gridView) == 1, "return reasons");
		tap(rr, R.id.gridView, 0);
		click(rr, "确定");
		back(r, rr);
		set(r, R.id.et_real_count, "1");
		click(r, "确定");
		authorise("cybadmin", "bad");
		// The wrong password leaves quantityBack at 0.
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), "refused");
		assertEquals("0", String.valueOf(rec("宫保鸡丁").get("quantityBack")));
		// The return form is still open, so 确定 is pressed again and answered with the right
		// password.
		click(r, "确定");
		authorise("cybadmin", "123456");
		back(o, r);
		// Checking startsWith("1") accepts 1 and 1.0 alike.
		waitFor(() -> String.valueOf(rec("宫保鸡丁").get("quantityBack")).startsWith("1"), "returned one");
		assertEquals("上错菜", rec("宫保鸡丁").get("backReason"));

		// the whole bill
		menu(o, "整单退菜");
		Activity all = child(o, CashOrderBillItemBackActivity.class);
		set(all, R.id.et_reason2, "客人离开");
		click(all, "确定");
		authorise("cybadmin", "123456");
		back(o, all);
		// Returning the whole bill frees the table: billTable finds no open record for table 31.
		waitFor(() -> billTable("31") == null, "table free");
		// Every line of the bill carries the whole-bill reason.
		for (Map<String, Object> l : server.records("cyfoodbillitem")) assertEquals("客人离开", l.get("backReason"));
	}

	/** Index of the table with this code on the board or picker as it shows now. */
	static int at(Activity a, String code) {
		// Scans the grid's current cells for the table code and returns -1 when none matches.
		for (int i = 0; i < cells(a, R.id.gridview); i++) if (code.equals(table(a, i).getTablecode())) return i;
		return -1;
	}

	@Test
	public void teamBillJoinedByAnotherTableAndTeamOrder() {
		Activity b = open(CashTableSelectActivity.class);
		waitFor(() -> cells(b, R.id.gridview) == 3, "3 tables");
		operate(b, at(b, "001"), "开单");
		Activity c = child(b, CashCreateBillActivity.class);
		((RadioButton) c.findViewById(R.id.rb_team)).setChecked(true);
		assertTrue(c.findViewById(R.id.ll_addtable_layout).isShown());
		assertTrue(c.findViewById(R.id.tr_selecttable).performClick());
		Activity pick = child(c, CashSelectTableActivity.class);
		// All three tables are idle at this point, so the picker offers three.
		waitFor(() -> cells(pick, R.id.gridview) == 3, "idle tables");
		tap(pick, R.id.gridview, at(pick, "002"));
		click(pick, "确定");
		back(c, pick);
		set(c, R.id.et_count, "6");
		click(c, "确定");
		back(b, c);
		waitFor(() -> table(b, at(b, "002")).getCurrState() == 1 && table(b, at(b, "001")).getCurrState() == 1, "team open");
		Object team = billTable("31").get("foodId");
		// Both tables share the team's foodId, and there is one cyfoodbill record for the team.
		assertEquals(team, billTable("32").get("foodId"));
		assertEquals(1, server.records("cyfoodbill").size());

		// 牡丹厅 joins the team: the open table picked gives the team's bill
		operate(b, at(b, "101"), "开单");
		Activity j = child(b, CashCreateBillActivity.class);
		((RadioButton) j.findViewById(R.id.rb_add)).setChecked(true);
		waitFor(() -> j.findViewById(R.id.tr_selecttable) != null && j.findViewById(R.id.rg_team) == null, "join form");
		assertTrue(j.findViewById(R.id.tr_selecttable).performClick());
		Activity pick2 = child(j, CashSelectTableActivity.class);
		// Only the two open team tables are offered.
		waitFor(() -> cells(pick2, R.id.gridview) == 2, "open tables");
		AbsListView open = (AbsListView) pick2.findViewById(R.id.gridview);
		assertEquals("0.0", text(open.getAdapter().getView(0, null, open), R.id.tv_price)); // the team bill's amount, not the table's code
		tap(pick2, R.id.gridview, 0);
		click(pick2, "确定");
		back(j, pick2);
		set(j, R.id.et_count, "4");
		click(j, "确定");
		back(b, j);
		waitFor(() -> billTable("33") != null, "joined");
		assertEquals(team, billTable("33").get("foodId"));
		// 牡丹厅's own bill-table record holds its 4 guests.
		assertEquals(4, billTable("33").get("peopleNum"));

		// a team order from 001
		waitFor(() -> table(b, at(b, "101")).getCurrState() == 1, "board refreshed");
		CashOrderActivity o = order(b, at(b, "001"), 2);
		tap(o, R.id.item_listview, 0);
		Activity e = child(o, CashOrderEditActivity.class);
		click(e, "确定");
		back(o, e);
		// 团队下单 places the line on the bill-table of 001, the table it was ordered from.
		click(o, "团队下单");
		waitFor(() -> cells(o, R.id.billitem_listview) == 1 && item(o, 0).getFbiId() != null, "team order placed");
		assertEquals(billTable("31").get("fbtId"), server.records("cyfoodbillitem").get(0).get("fbtId"));
	}

	@Test
	public void setMealOrderedWithItsDishes() {
		// packagesFlg "1" makes 双人套餐 a set meal, and the cybitempackages records below list its
		// two dishes.
		server.addRecord("cybitem", dishRecord("63", "itemname", "双人套餐", "stdPrice", "88", "itemKindId", "51", "packagesFlg", "1"));
		server.addRecord("cybitempackages", map("ipid", "94", "itemid", "63", "itemIpid", "61", "itemIpName", "宫保鸡丁", "quantity", 1, "price", 28, "unitAdd", "份"));
		server.addRecord("cybitempackages", map("ipid", "95", "itemid", "63", "itemIpid", "62", "itemIpName", "鱼香肉丝", "quantity", 1, "price", 22, "unitAdd", "份"));
		Activity b = open(CashTableSelectActivity.class);
		waitFor(() -> cells(b, R.id.gridview) == 3, "3 tables");
		openBill(b, 0, "2");
		waitFor(() -> table(b, 0).getFbtId() != null, "table open");
		// The kind now holds three dishes, with the set meal at position 2.
		CashOrderActivity o = order(b, 0, 3);
		tap(o, R.id.item_listview, 2);
		Activity e = child(o, CashOrderEditActivity.class);
		click(e, "确定");
		back(o, e);
		// Adding the set meal also adds its two dishes as lines, three lines in all.
		waitFor(() -> cells(o, R.id.billitem_listview) == 3, "the set meal and its two dishes");
		click(o, "下单");
		waitFor(() -> server.records("cyfoodbillitem").size() == 3, "ordered");
		Object row = rec("双人套餐").get("rowId");
		// Each component line's tcRowId points to the set meal line's rowId.
		assertEquals(row, rec("宫保鸡丁").get("tcRowId"));
		assertEquals(row, rec("鱼香肉丝").get("tcRowId"));
		// The component line carries an account of "0.0", stored as a string.
		assertEquals("0.0", rec("鱼香肉丝").get("account"));
		waitFor(() -> cells(o, R.id.billitem_listview) == 3 && item(o, 0).getFbiId() != null, "the bill reloaded");
		for (int id : new int[] { R.id.tv_gift, R.id.tv_taste, R.id.tv_mothed }) // none given: no "增送理由:null"
			assertEquals(android.view.View.GONE, row(o, R.id.billitem_listview, line(o, "宫保鸡丁")).findViewById(id).getVisibility());
	}

	private Map<String, Object> rec(String name) {
		// Reads the server records on each call and returns the first line with that item name, or
		// null.
		for (Map<String, Object> l : server.records("cyfoodbillitem")) if (name.equals(l.get("itemname"))) return l;
		return null;
	}

	static CyfoodBillItem item(Activity o, int pos) {
		// The order screen's ordered lines are CyfoodBillItem objects.
		return (CyfoodBillItem) ((AbsListView) o.findViewById(R.id.billitem_listview)).getAdapter().getItem(pos);
	}

	static int line(Activity o, String name) {
		// Returns -1 when no line has that name.
		for (int i = 0; i < cells(o, R.id.billitem_listview); i++) if (name.equals(item(o, i).getItemname())) return i;
		return -1;
	}

	static void menu(Activity o, String what) {
		click(o, "操作");
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		Screens.click(p.getContentView(), what);
		// The popup is dismissed after the click, so the next menu call opens and reads a fresh
		// one.
		p.dismiss();
	}
}

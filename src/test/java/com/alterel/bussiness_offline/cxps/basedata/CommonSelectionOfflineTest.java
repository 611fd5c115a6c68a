/*
 * Tests the offline pick lists through the screens that open them. Each test seeds an org and logs
 * in so the download fills the local database. pick taps a field on a screen and waits for the
 * picker that screen starts for a result. It then finds the row showing the wanted text with
 * shows, clicks it and returns to the caller, whose fields the tests then read.
 */
package com.alterel.bussiness_offline.cxps.basedata;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static com.alterel.bussiness_offline.OfflineScreens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness_offline.cxps.basedata.activity.CommonSelectionActivity;
import com.alterel.bussiness_offline.cxps.delivery.CxPsDeliveryOfflineTripTest;
import com.alterel.bussiness_offline.cxps.delivery.activity.CxPsDeliveryAddOfflineActivity;
import com.alterel.bussiness_offline.cxps.delivery.activity.CxPsDeliveryEditOfflineActivity;
import com.alterel.bussiness_offline.cxps.delivery.activity.CxPsDeliveryMyTaskCTListOfflineActivity;
import com.alterel.bussiness_offline.cxps.delivery.activity.CxPsDeliveryListOfflineActivity;
import com.alterel.bussiness_offline.cxps.ship.activity.CxPsShipOfflineListActivity;
import com.alterel.bussiness_offline_ps.cxpsship.activity.CxPsShipOnOfflineActivity;
import com.alterel.menu.MainMenuActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The offline pickers (the local database's users, customers, goods, warehouses, lines, cars, banks), from the screens that open them. */
@RunWith(AppTestRunner.class)
public class CommonSelectionOfflineTest {
	@Rule
	public ServerRule server = new ServerRule();

	/** Taps the caller's row, picks the picker's row that shows this text and hands the result back. */
	static void pick(Activity caller, View from, String shown) {
		from.performClick();
		// The picker is started for a result, so it is taken from the caller's started activities
		// instead of being opened directly.
		CommonSelectionActivity p = awaitChild(caller, CommonSelectionActivity.class);
		ListView lv = p.findViewById(android.R.id.list);
		waitFor(() -> lv.getAdapter() != null, "the picker's rows");
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Each row is built from the adapter instead of read from the list, so rows that were
			// never laid out are still checked.
			View v = lv.getAdapter().getView(i, null, lv);
			if (shows(v, shown)) {
				lv.performItemClick(v, i, i);
				// Returns to the caller right after the click, so each pick reaches the caller
				// before the next one starts.
				back(caller, p);
				return;
			}
		}
		throw new AssertionError("no row " + shown + " in " + p.getTitle());
	}

	/**
	 * Depth-first search of a view tree for a TextView whose text equals s exactly; a row that
	 * shows s only inside a longer text does not match.
	 */
	static boolean shows(View v, String s) {
		if (v instanceof android.widget.TextView && s.equals(((android.widget.TextView) v).getText().toString())) return true;
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++)
			if (shows(((android.view.ViewGroup) v).getChildAt(i), s)) return true;
		return false;
	}

	/** The org's data the pickers list: a sale good, a warehouse, the line's driver and car. */
	static Map<String, Object> seedPickable(ServerRule server) {
		Map<String, Object> u = seed(server);
		Object org = u.get("orgid");
		server.records("kcbasehp").get(0).put("ifSale", 1);
		// Warehouse 21 is the ckId that the seeded load already names.
		server.addRecord("ck", map("ckId", "21", "ckName", "总仓", "ckKind", 1, "orgid", org));
		server.records("kcline").get(0).putAll(map("userId", "7001", "carId", "61")); // the line's driver and car
		return u;
	}

	/** A note made offline on the trip (bound to it: its customer, people, warehouses and line stay the trip's); its bank and goods are picked. */
	@Test
	public void pickersOfTheOfflineNote() {
		seedPickable(server);
		// The bank takes its orgid from the org record, so it is downloaded with that org's data.
		server.addRecord("cwbasebank", map("bankId", "72", "bankName", "农业银行", "orgid", server.records("org").get(0).get("orgid")));
		MainMenuActivity menu = loginAndDownload(server, "driver", "pw123");
		CxPsDeliveryMyTaskCTListOfflineActivity cts = CxPsDeliveryOfflineTripTest.startTrip(menu);
		ListView noPs = (ListView) cts.findViewById(R.id.lv_ct);
		waitFor(() -> noPs.getAdapter() != null && noPs.getAdapter().getCount() == 2, "2 customers to deliver");
		// Opening the first customer's note creates it on the phone, which leaves the note list
		// with exactly one row to edit.
		noPs.getAdapter().getView(0, null, noPs).findViewById(R.id.expandable_toggle_button).performClick();
		awaitChild(cts, CxPsDeliveryEditOfflineActivity.class); // the note, kept locally

		CxPsDeliveryListOfflineActivity list = menu(menu, "配送", "离线配送单", CxPsDeliveryListOfflineActivity.class);
		waitRows(list, R.id.kcbaseorder_lv_info, 1);
		row(list, R.id.kcbaseorder_lv_info, 0).findViewById(R.id.btn_edit).performClick();
		CxPsDeliveryAddOfflineActivity add = awaitChild(list, CxPsDeliveryAddOfflineActivity.class);
		pick(add, parent(add, R.id.bankName), "农业银行");
		assertEquals("农业银行", text(add.getWindow().getDecorView(), R.id.bankName));
		// Counts the lines before the duplicate pick, to show that the refusal adds no line.
		int before = count(add, R.id.cxPsDeliveryd_lv_info);
		pick(add, parent(add, R.id.text), "可乐"); // already on the note: refused
		assertEquals("【可乐】已经存在！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals(before, count(add, R.id.cxPsDeliveryd_lv_info));
	}

	@Test
	public void pickersOfTheOfflineLoad() {
		seedPickable(server);
		MainMenuActivity menu = loginAndDownload(server, "driver", "pw123");
		CxPsShipOfflineListActivity list = menu(menu, "配送", "离线装车单", CxPsShipOfflineListActivity.class);
		// 新增 on the load list starts the new load's screen for a result.
		click(list, "新增");
		CxPsShipOnOfflineActivity load = awaitChild(list, CxPsShipOnOfflineActivity.class);
		View root = load.getWindow().getDecorView();
		// Each pick fills one field of the new load; the driver 司机乙 is user 7001, whom
		// seedPickable set as the line's user.
		pick(load, parent(load, R.id.lineName), "一号线");
		pick(load, parent(load, R.id.driverName), "司机乙");
		pick(load, parent(load, R.id.carNumber), "京A12345");
		pick(load, parent(load, R.id.ckName), "总仓");
		pick(load, parent(load, R.id.text), "可乐");
		// Picking the good adds one line to the load's list.
		waitRows(load, R.id.cxpsshid_lv_info, 1);
		assertEquals("一号线|司机乙|京A12345|总仓", String.join("|", text(root, R.id.lineName), text(root, R.id.driverName),
				text(root, R.id.carNumber), text(root, R.id.ckName)));
	}
}

/*
 * Checks that a barcode scanned in a stock bill finds its goods. It covers the stock picker opened
 * from a new stocktaking bill and the line editor of a new transfer bill. login seeds goods 大米
 * with barcode 690001, held in 总仓 and 分仓. The tests walk list, editor, then picker or line editor,
 * and reply to child screens through Robolectric shadows. scan answers the scanner screen without
 * opening it, so only the code it returns matters.
 */
package com.alterel.bussiness.kc.kcckkcfb;

import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import cn.icyt.android.R;

import com.alterel.bussiness.ckmanage.activity.CkListActivity;
import com.alterel.bussiness.kc.kcckkcfb.activity.KcCkKcfbSelect2Activity;
import com.alterel.bussiness.kc.kcmove.activity.KcKcMoveDEditActivity;
import com.alterel.bussiness.kc.kcmove.activity.KcKcMoveListActivity;
import com.alterel.bussiness.kc.kcmove.activity.KcKcMoveUpdateActivity;
import com.alterel.bussiness.kc.kcpd.activity.KcPdListActivity;
import com.alterel.bussiness.kc.kcpd.activity.KcPdUpdateActivity;
import com.alterel.framework.zxing.activity.CaptureActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.Screens;
import com.alterel.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** 扫描 on the stock bills: the scanner's code (fed back as the scanner screen answers) finds the goods. */
@RunWith(AppTestRunner.class)
public class KcBillScanTest {

	/**
	 * The fake server behind the app; login, add and records read and write its stores.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/** Clicks 扫描, checks the scanner was opened, and answers it with this code. */
	static void scan(Activity a, String code) {
		click(a, "扫描");
		// The Intent that 扫描 started for CaptureActivity; answering that same Intent lets the
		// request code the screen chose match in onActivityResult.
		Intent asked = Screens.started(a, CaptureActivity.class);
		// Delivers the code under the "result" extra with RESULT_OK, as the scanner would return
		// it.
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("result", code));
	}

	@Test
	public void scannedCodeFindsTheGoodsInThePickersWarehouseForTheStocktaking() {
		login(server);
		KcPdListActivity list = open(KcPdListActivity.class);
		// Zero rows, since login seeds no stocktaking bills; waiting first makes sure the list's
		// load has finished before 新增 is clicked.
		waitRows(list, R.id.lv_pd, 0);
		click(list, "新增");
		// Built from a bare Intent with no extras, so the editor opens as a new bill.
		KcPdUpdateActivity edit = Robolectric.buildActivity(KcPdUpdateActivity.class, new Intent(list, KcPdUpdateActivity.class)).setup().get();
		click(edit, "+ 选择盘点货品");
		KcCkKcfbSelect2Activity pick = child(edit, KcCkKcfbSelect2Activity.class);
		waitRows(pick, R.id.lv_kcckkcfb, 2); // the user's 总仓: 大米 and 面粉
		Spinner ck = (Spinner) pick.findViewById(R.id.ckName);
		// The spinner is filled by a request, so the search for 分仓 below can only succeed once
		// more than one entry is loaded.
		waitFor(() -> ck.getAdapter() != null && ck.getAdapter().getCount() > 1, "warehouses");
		// Selects the entry labelled 分仓; if none matched, the selection would stay unchanged and
		// the scan would search the default warehouse.
		for (int i = 0; i < ck.getAdapter().getCount(); i++) if ("分仓".equals(ck.getAdapter().getItem(i))) ck.setSelection(i);
		waitFor(() -> true, "selection");
		// 690001 is 大米's barcode from login's base data.
		scan(pick, "690001");
		waitRows(pick, R.id.lv_kcckkcfb, 1); // 大米 in 分仓
		// One row in 分仓 shows the scan kept the chosen warehouse as a filter instead of listing 大米
		// in both warehouses.
		assertEquals("分仓", text(row(pick, R.id.lv_kcckkcfb, 0), R.id.tv_ck));
		// The scanned code is also left in the keyword box.
		assertEquals("690001", text(pick, R.id.et_keyword));
	}

	@Test
	public void scannedCodeFillsTheTransferLine() {
		login(server);
		KcKcMoveListActivity list = open(KcKcMoveListActivity.class);
		waitRows(list, R.id.lv_kcmove, 0);
		click(list, "新增");
		KcKcMoveUpdateActivity edit = child(list, KcKcMoveUpdateActivity.class);
		// Opens the warehouse picker for the bill's inbound warehouse; answer replies with 分仓
		// (902) without opening it.
		click(edit, R.id.ckNameIn);
		answer(edit, CkListActivity.class, 1929, warehouse(902, "分仓"));
		click(edit, R.id.ll_newmx);
		KcKcMoveDEditActivity d = child(edit, KcKcMoveDEditActivity.class);
		scan(d, "690001");
		// The goods name comes from a lookup of the code, so the test waits until 大米 appears.
		waitFor(() -> "大米".equals(text(d, R.id.hpName)), "the goods of the code");
		set(d, R.id.slPo, "4");
		click(d, "保存");
		// Waits for the line editor to finish after 保存, then hands its result to the bill editor,
		// which then lists the new line.
		back(edit, d);
		waitRows(edit, R.id.lv_kcmoved, 1);
		// 601 is 大米's id, so the stored line got its goods from the barcode lookup.
		assertEquals("601", String.valueOf(server.records("kcmove-d").get(0).get("hpId")));
	}
}

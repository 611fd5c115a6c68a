package com.alterel.bussiness_offline_ps.cxpsdelivery;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static com.alterel.bussiness_offline.OfflineScreens.loginAndDownload;
import static com.alterel.bussiness_offline.OfflineScreens.rows;
import static com.alterel.bussiness_offline.OfflineScreens.seed;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.CxPsDeliveryTripTest;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryDListOnOfflineActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryEditOnOfflineActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryMyTaskCTListOnOfflineActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryMyTaskListOnOfflineActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.fragment.YiPsCtOnOfflineFragment;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryAddOnOfflineActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryListOnOfflineActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsSignForDeliveryWriteNameOnOfflineActivity;
import com.alterel.bussiness.cx.cxpsreport.activity.CxPsDeliveryListOnOfflineActivityNew;
import com.alterel.bussiness.cx.cxpsship.CxPsShipTest;
import com.alterel.framework.application.ClientApplication;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** A delivery note of a trip started offline: written to the phone's database (and sent up while there is network), reopened from there,
 * edited and saved again; notes kept without network go up when the trip ends. */
@RunWith(AppTestRunner.class)
public class OffPsOfflineNoteTest {
	@Rule
	public ServerRule server = new ServerRule();

	@After
	public void plainDevice() {
		ClientApplication.setIbox(false);
	}

	CxPsDeliveryMyTaskListOnOfflineActivity tasks;

	/** The driver (offline user) logged in, the trip started offline from the task list (the customers' fields as given): its customers. */
	CxPsDeliveryMyTaskCTListOnOfflineActivity trip(Object... customer) {
		ClientApplication.setIbox(true); // offline, notes are written on the iBox terminal (the phone's setting is not in the download)
		Object orgid = seed(server).get("orgid");
		server.records("kcbasekh").forEach(k -> k.putAll(map(customer)));
		server.addRecord("kcbasekhfl", map("flId", "61", "flName", "火锅", "orgid", orgid)); // a customer category
		loginAndDownload(server, "driver", "pw123");
		tasks = open(CxPsDeliveryMyTaskListOnOfflineActivity.class);
		waitRows(tasks, R.id.lv_kcusehp, 1);
		row(tasks, R.id.lv_kcusehp, 0).findViewById(R.id.btn_edit).performClick();
		CxPsDeliveryMyTaskCTListOnOfflineActivity cts = CxPsDeliveryTripTest.awaitChild(tasks, CxPsDeliveryMyTaskCTListOnOfflineActivity.class);
		ListView noPs = (ListView) cts.findViewById(R.id.lv_ct);
		waitFor(() -> CxPsDeliveryTripTest.count(cts, noPs) == 2, "2 customers to deliver");
		server.records("cxpsdelivery").clear();
		return cts;
	}

	@Test
	public void addANoteOfflineAndReopenIt() {
		CxPsDeliveryMyTaskCTListOnOfflineActivity cts = trip();
		CxPsDeliveryEditOnOfflineActivity edit = note(cts, "7");
		click(edit, "保存");
		waitFor(() -> rows("SELECT SL_PACKAGE_PS FROM CX_PS_DELIVERY_D").equals(Arrays.asList("7")), "the note kept on the phone");
		String psId = rows("SELECT PS_ID FROM CX_PS_DELIVERY WHERE LWDW_CK_ID = '302' AND IF_SAVE = 1").get(0);
		assertEquals(Arrays.asList(server.user("driver").get("bankId")), rows("SELECT BANK_ID FROM CX_PS_DELIVERY WHERE IF_SAVE = 1")); // the org's account
		waitFor(() -> !server.records("cxpsdelivery").isEmpty(), "the saved note sent up while the network is there");
		assertEquals(psId, server.records("cxpsdelivery").get(0).get("psId"));
		CxPsDeliveryListOnOfflineActivity list = open(CxPsDeliveryListOnOfflineActivity.class); // 配送单(离线版): the server's copy, named
		waitRows(list, R.id.kcbaseorder_lv_info, 1);
		assertEquals("二号店's", text(row(list, R.id.kcbaseorder_lv_info, 0), R.id.wldwName));
		CxPsDeliveryDListOnOfflineActivity d = open(CxPsDeliveryDListOnOfflineActivity.class);
		waitRows(d, R.id.lv_kcusehp, 1); // 配送明细: its line once, with its note's customer and date
		assertEquals("二号店's " + java.time.LocalDate.now(), text(row(d, R.id.lv_kcusehp, 0), R.id.wldwname) + " " + text(row(d, R.id.lv_kcusehp, 0), R.id.psDate).substring(0, 10));
		assertEquals("PS" + psId, text(row(d, R.id.lv_kcusehp, 0), R.id.psCode)); // its note's code
		Object org = server.user("driver").get("orgid"); // a note the office keeps (5 packages): the totals count the sent-up note (7) once
		server.addRecord("cxpsdelivery", map("psId", "901", "psDate", java.time.LocalDate.now().toString(), "wldwId", "301", "status", "9", "ifOfflineIng", 0, "orgid", org));
		server.addRecord("cxpsdelivery-d", map("psdId", "911", "psId", "901", "hpId", "501", "slPackagePs", 5, "orgid", org));
		CxPsDeliveryListOnOfflineActivity counted = open(CxPsDeliveryListOnOfflineActivity.class);
		waitFor(() -> text(counted.getWindow().getDecorView(), R.id.tv_sum_ps).equals("配送：12"), "the totals"); // before: 19
		CxPsDeliveryListOnOfflineActivityNew tab = open(CxPsDeliveryListOnOfflineActivityNew.class); // the same on the 配送 query tab
		waitFor(() -> text(tab.getWindow().getDecorView(), R.id.tv_sum_ps).equals("配赠换：12"), "the tab's totals");

		CxPsDeliveryEditOnOfflineActivity again = reopen(cts, psId);
		TextView ps = (TextView) row(again, R.id.cxPsDeliveryd_lv_info, 0).findViewById(R.id.slPackagePs);
		assertEquals("7", ps.getText().toString());
	}

	/** A saved (checked: status 9) note reopened: 更新 takes it back to the driver (status -1), who changes the quantity and saves it again. */
	@Test
	public void editASavedNoteOfflineAndSaveItAgain() {
		CxPsDeliveryMyTaskCTListOnOfflineActivity cts = trip();
		click(note(cts, "7"), "保存");
		waitFor(() -> rows("SELECT STATUS FROM CX_PS_DELIVERY").equals(Arrays.asList("9")), "the note saved and checked");
		assertEquals(Arrays.asList("7|5040"), rows("SELECT SL_PACKAGE_PS, JE_MONEY FROM CX_PS_DELIVERY_D")); // 7 boxes of 24 at 30
		CxPsDeliveryEditOnOfflineActivity again = reopen(cts, rows("SELECT PS_ID FROM CX_PS_DELIVERY").get(0));
		assertEquals(View.GONE, again.findViewById(R.id.btn_save).getVisibility()); // a checked note is locked
		click(again, "更新");
		assertEquals(Arrays.asList("-1|0"), rows("SELECT STATUS, AFFIRM_IF FROM CX_PS_DELIVERY"));
		CxPsDeliveryTripTest.boxes(again, "9");
		assertEquals("6480", text(again.getWindow().getDecorView(), R.id.jeAccount));
		click(again, "保存");
		waitFor(again::isFinishing, "the note saved again");
		assertEquals(Arrays.asList("9"), rows("SELECT STATUS FROM CX_PS_DELIVERY"));
		assertEquals(Arrays.asList("9|216|6480"), rows("SELECT SL_PACKAGE_PS, SL_QUA_PS, JE_MONEY FROM CX_PS_DELIVERY_D"));
	}

	/** Notes saved without network stay on the phone; back online, ending the trip (结束配送) uploads them, then ends the load; 返回继续配送 puts it back on the way. */
	@Test
	public void endingTheTripUploadsTheNotesKeptOffline() {
		CxPsDeliveryMyTaskCTListOnOfflineActivity cts = trip();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo on = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		click(note(cts, "7"), "保存");
		waitFor(() -> rows("SELECT IF_SYNC FROM CX_PS_DELIVERY WHERE IF_SAVE = 1").equals(Arrays.asList("0")), "the note kept on the phone, not sent");
		String psId = rows("SELECT PS_ID FROM CX_PS_DELIVERY").get(0);
		assertEquals(0, server.records("cxpsdelivery").size());

		shadowOf(cm).setActiveNetworkInfo(on);
		tasks.flushPage(null);
		waitFor(() -> "1".equals(text(row(tasks, R.id.lv_kcusehp, 0), R.id.ratsendcount)), "1 note on the trip");
		row(tasks, R.id.lv_kcusehp, 0).findViewById(R.id.btn_delete).performClick(); // 结束配送
		confirm();
		waitFor(tasks::isFinishing, "the notes uploaded and the trip ended");
		assertEquals(psId, server.records("cxpsdelivery").get(0).get("psId"));
		assertEquals("7.0", server.records("cxpsdelivery-d").get(0).get("slPackagePs"));
		assertEquals(4, server.records("cxpsship").get(0).get("curstate"));
		assertEquals(Arrays.asList(), rows("SELECT PS_ID FROM CX_PS_DELIVERY")); // the trip's local data goes once it is in
		CxPsDeliveryMyTaskListOnOfflineActivity again = open(CxPsDeliveryMyTaskListOnOfflineActivity.class);
		waitRows(again, R.id.lv_kcusehp, 1);
		row(again, R.id.lv_kcusehp, 0).findViewById(R.id.btn_return).performClick(); // 返回继续配送
		waitFor(() -> "配送中".equals(text(row(again, R.id.lv_kcusehp, 0), R.id.curStateName)), "the trip on its way again");
	}

	/** A note signed on the phone (take type 4: by hand, then printed) keeps its signature there; ending the trip sends it up. */
	@Test
	public void endingTheTripSendsTheSignaturesMadeOnThePhone() {
		CxPsDeliveryMyTaskCTListOnOfflineActivity cts = trip("takeType", "4", "payType", "1");
		CxPsDeliveryEditOnOfflineActivity edit = note(cts, "7");
		com.alterel.testutil.Printer.printer();
		click(edit, "签收"); // saved, then signed
		CxPsSignForDeliveryWriteNameOnOfflineActivity sign = CxPsDeliveryTripTest.awaitChild(edit, CxPsSignForDeliveryWriteNameOnOfflineActivity.class);
		CxPsShipTest.stroke(sign.findViewById(R.id.signature_pad));
		click(sign, "签收");
		waitFor(() -> rows("SELECT SIGNNAME_IF FROM CX_PS_DELIVERY").equals(Arrays.asList("1")), "signed on the phone");
		String psId = rows("SELECT PS_ID FROM CX_PS_DELIVERY").get(0);

		tasks.flushPage(null);
		waitFor(() -> "1".equals(text(row(tasks, R.id.lv_kcusehp, 0), R.id.ratsendcount)), "1 note on the trip");
		row(tasks, R.id.lv_kcusehp, 0).findViewById(R.id.btn_delete).performClick(); // 结束配送
		confirm();
		waitFor(tasks::isFinishing, "the signature sent and the trip ended");
		assertEquals("signNameImg/" + psId + ".png", server.records("cxpsdelivery").get(0).get("signImagePath"));
	}

	/** The delivered customers (the org shows customer categories, as a new org does): by category, with the packages of the note kept on the phone. */
	@Test
	public void deliveredCustomersByCategory() {
		View tab = delivered(trip("flId", "61"));
		ListView fl = tab.findViewById(R.id.lv_ctfl);
		assertEquals("7", text(tab, R.id.tv_ps_sum)); // the note's packages, from its lines
		assertEquals(2, fl.getAdapter().getCount()); // 所有, and the customer's category
		assertEquals("61", ((CxPsDelivery) fl.getAdapter().getItem(1)).getFlId());
		assertEquals("所有", text(fl.getAdapter().getView(0, null, fl), R.id.wldwName));
		assertEquals("火锅", text(fl.getAdapter().getView(1, null, fl), R.id.wldwName));
	}

	/** A delivered customer without a category (the org shows categories): listed, the categories only 所有. */
	@Test
	public void deliveredCustomerWithoutCategory() {
		assertEquals(1, ((ListView) delivered(trip()).findViewById(R.id.lv_ctfl)).getAdapter().getCount());
	}

	/** A note of 7 boxes saved on the phone: the delivered customers' tab, once it lists the customer. */
	private View delivered(CxPsDeliveryMyTaskCTListOnOfflineActivity cts) {
		CxPsDeliveryEditOnOfflineActivity edit = note(cts, "7");
		click(edit, "保存");
		back(cts, edit);
		View tab = cts.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof YiPsCtOnOfflineFragment).findFirst().get().getView();
		ListView yiPs = tab.findViewById(R.id.hp_lv_info);
		waitFor(() -> yiPs.getAdapter() != null && yiPs.getAdapter().getCount() == 1, "the delivered customer");
		return tab;
	}

	/** 配送单(离线版): the server's note of the load run offline (its ifOfflineIng 1) is not touched; the note kept on the phone opens in the note form. */
	@Test
	public void notesListRowButtons() {
		keptOnThePhone(trip());
		server.addRecord("cxpsdelivery", map("psId", "801", "shipId", "901", "wldwId", "301", "wldwName", "一号店", "status", 0,
				"psDate", rows("SELECT PS_DATE FROM CX_PS_DELIVERY").get(0), "orgid", server.user("driver").get("orgid"))); // saved online by the other delivery man

		CxPsDeliveryListOnOfflineActivity list = open(CxPsDeliveryListOnOfflineActivity.class);
		waitRows(list, R.id.kcbaseorder_lv_info, 2);
		row(list, R.id.kcbaseorder_lv_info, rowOf(list, R.id.kcbaseorder_lv_info, R.id.wldwName, "一号店")).findViewById(R.id.btn_print).performClick();
		assertEquals("该配送任务正在进行离线配送，您无权进行此操作", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		row(list, R.id.kcbaseorder_lv_info, rowOf(list, R.id.kcbaseorder_lv_info, R.id.wldwName, "二号店's")).findViewById(R.id.btn_edit).performClick();
		CxPsDeliveryAddOnOfflineActivity form = CxPsDeliveryTripTest.awaitChild(list, CxPsDeliveryAddOnOfflineActivity.class);
		assertEquals("二号店's", text(form.getWindow().getDecorView(), R.id.wldwName));
	}

	/** 配送单(离线版) › 编辑 of the note kept on the phone, 更新, its line changed to 9 boxes (of 24 at 30), saved: the note's totals follow its lines. */
	@Test
	public void notesListEditKeepsTheTotals() {
		keptOnThePhone(trip());
		CxPsDeliveryListOnOfflineActivity list = open(CxPsDeliveryListOnOfflineActivity.class);
		waitRows(list, R.id.kcbaseorder_lv_info, 1);
		row(list, R.id.kcbaseorder_lv_info, 0).findViewById(R.id.btn_edit).performClick();
		CxPsDeliveryAddOnOfflineActivity form = CxPsDeliveryTripTest.awaitChild(list, CxPsDeliveryAddOnOfflineActivity.class);
		waitRows(form, R.id.cxPsDeliveryd_lv_info, 1);
		click(form, "更新");
		CxPsDeliveryTripTest.boxes(form, "9");
		click(form, "保存");
		waitFor(() -> rows("SELECT SL_PACKAGE_PS FROM CX_PS_DELIVERY_D").equals(Arrays.asList("9")), "the note saved again");
		assertEquals(Arrays.asList("9|0|6480"), rows("SELECT SL_PACKAGE_PS_THIS, SL_PACKAGE_RETURN_THIS, JE_ACCOUNT FROM CX_PS_DELIVERY"));
	}

	/** A saved note taken back (更新) and saved again unchanged keeps its total, which the form of its pay type shows as 0 on opening. */
	@Test
	public void aNoteSavedAgainUnchangedKeepsItsTotal() {
		CxPsDeliveryMyTaskCTListOnOfflineActivity cts = trip();
		click(note(cts, "7"), "保存");
		waitFor(() -> rows("SELECT STATUS FROM CX_PS_DELIVERY").equals(Arrays.asList("9")), "the note saved and checked");
		CxPsDeliveryEditOnOfflineActivity again = reopen(cts, rows("SELECT PS_ID FROM CX_PS_DELIVERY").get(0));
		click(again, "更新");
		click(again, "保存");
		waitFor(again::isFinishing, "the note saved again");
		assertEquals(Arrays.asList("7|5040"), rows("SELECT SL_PACKAGE_PS_THIS, JE_ACCOUNT FROM CX_PS_DELIVERY"));
	}

	/** 配送单(离线版) and 配送明细 with network while the server does not answer: the note kept on the phone is listed. */
	@Test
	public void notesListsShowThePhonesNoteWhenTheServerFails() {
		keptOnThePhone(trip());
		com.alterel.common.util.ServerUrlUtil.getInstance().setTrueUrl("http://127.0.0.1:1/"); // nothing answers there
		CxPsDeliveryListOnOfflineActivity list = open(CxPsDeliveryListOnOfflineActivity.class);
		waitRows(list, R.id.kcbaseorder_lv_info, 1);
		assertEquals("二号店's", text(row(list, R.id.kcbaseorder_lv_info, 0), R.id.wldwName));
		CxPsDeliveryDListOnOfflineActivity d = open(CxPsDeliveryDListOnOfflineActivity.class);
		waitRows(d, R.id.lv_kcusehp, 1);
	}

	/** 二号店's note (7 boxes) saved while there is no network: kept on the phone, not sent. */
	static void keptOnThePhone(CxPsDeliveryMyTaskCTListOnOfflineActivity cts) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo on = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		click(note(cts, "7"), "保存");
		waitFor(() -> rows("SELECT IF_SYNC FROM CX_PS_DELIVERY WHERE IF_SAVE = 1").equals(Arrays.asList("0")), "the note kept on the phone, not sent");
		shadowOf(cm).setActiveNetworkInfo(on);
	}

	static CxPsDeliveryEditOnOfflineActivity reopen(CxPsDeliveryMyTaskCTListOnOfflineActivity cts, String psId) {
		// reopened from the delivered customers (as their row does): read back from the phone
		CxPsDelivery saved = new CxPsDelivery();
		saved.setPsId(psId);
		saved.setIfOnline(false); // read from the phone
		cts.selectYiPsCt(saved);
		CxPsDeliveryEditOnOfflineActivity again = CxPsDeliveryTripTest.awaitChild(cts, CxPsDeliveryEditOnOfflineActivity.class);
		waitRows(again, R.id.cxPsDeliveryd_lv_info, 1);
		return again;
	}

	static CxPsDeliveryEditOnOfflineActivity note(CxPsDeliveryMyTaskCTListOnOfflineActivity cts, String sl) {
		ListView noPs = (ListView) cts.findViewById(R.id.lv_ct);
		noPs.getAdapter().getView(1, null, noPs).findViewById(R.id.wldwName).performClick();
		CxPsDeliveryEditOnOfflineActivity edit = CxPsDeliveryTripTest.awaitChild(cts, CxPsDeliveryEditOnOfflineActivity.class);
		waitRows(edit, R.id.cxPsDeliveryd_lv_info, 1);
		CxPsDeliveryTripTest.boxes(edit, sl);
		return edit;
	}
}

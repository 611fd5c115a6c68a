/*
 * Robolectric tests of the driver's offline delivery screens, run after seed and loginAndDownload
 * fill the phone. One test builds the task list from the download with no network. Another shows
 * that a note held on the server appears once in the offline note list. The third starts a trip,
 * which updates both the server's load and the phone's copy.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static com.alterel.bussiness_offline.OfflineScreens.loginAndDownload;
import static com.alterel.bussiness_offline.OfflineScreens.rows;
import static com.alterel.bussiness_offline.OfflineScreens.seed;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.CxPsDeliveryTripTest;
import com.alterel.bussiness_offline.OfflineScreens;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryListOnOfflineActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryMyTaskCTListOnOfflineActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryMyTaskListOnOfflineActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import java.util.Arrays;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The driver's task list when the user works offline (IfOffLinePs 1): without network, the loads of the offline download;
 * a trip started offline downloads its load. */
@RunWith(AppTestRunner.class)
public class OffPsOfflineModeTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void taskListFromTheDownloadWithoutNetwork() {
		seed(server);
		loginAndDownload(server, "driver", "pw123");
		// Clearing the active network info makes the app see no connection.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		server.records("cxpsship").clear(); // the server is not asked
		// With no network and no server loads, the single row must come from the phone's download.
		CxPsDeliveryMyTaskListOnOfflineActivity tasks = open(CxPsDeliveryMyTaskListOnOfflineActivity.class);
		waitRows(tasks, R.id.lv_kcusehp, 1);
		View task = row(tasks, R.id.lv_kcusehp, 0);
		assertEquals("待配送", text(task, R.id.curStateName));
		assertEquals("京A12345", text(task, R.id.carnumber));
		assertEquals("线路 一号线", text(task, R.id.linename));
		// A load still waiting for delivery offers 开始配送 on its button.
		assertEquals("开始配送", text(task, R.id.btn_edit));
	}

	/** A note the server holds comes down with the offline data; 配送单(离线版), which lists the phone's notes with the server's, shows it once. */
	@Test
	public void aNoteOfTheServerListedOnce() {
		Map<String, Object> u = seed(server);
		// A note for today on load 901, for the logged-in driver's user id and status 9.
		server.addRecord("cxpsdelivery", map("psId", "801", "shipId", "901", "wldwId", "301", "wldwName", "一号店", "psDate", java.time.LocalDate.now().toString(),
				"status", "9", "driverUserId", u.get("userId"), "orgid", u.get("orgid")));
		server.addRecord("cxpsdelivery-d", map("psdId", "811", "psId", "801", "hpId", "501", "slPackagePs", 5, "orgid", u.get("orgid")));
		com.alterel.menu.MainMenuActivity menu = loginAndDownload(server, "driver", "pw123");
		assertEquals(Arrays.asList("801"), rows("SELECT PS_ID FROM CX_PS_DELIVERY WHERE IF_SAVE = 1")); // its copy on the phone
		CxPsDeliveryListOnOfflineActivity list = OfflineScreens.menu(menu, "配送", "配送单(离线版)", CxPsDeliveryListOnOfflineActivity.class);
		// One row, even though the note is both on the phone and on the server.
		waitRows(list, R.id.kcbaseorder_lv_info, 1);
		assertEquals("一号店", text(row(list, R.id.kcbaseorder_lv_info, 0), R.id.wldwName));
	}

	@Test
	public void startTheTripOffline() {
		seed(server);
		loginAndDownload(server, "driver", "pw123");
		CxPsDeliveryMyTaskListOnOfflineActivity tasks = open(CxPsDeliveryMyTaskListOnOfflineActivity.class);
		waitRows(tasks, R.id.lv_kcusehp, 1);
		// Presses the row's 开始配送 button, which opens the trip's customer list.
		row(tasks, R.id.lv_kcusehp, 0).findViewById(R.id.btn_edit).performClick();
		CxPsDeliveryTripTest.awaitChild(tasks, CxPsDeliveryMyTaskCTListOnOfflineActivity.class);
		Map<String, Object> s = server.records("cxpsship").get(0);
		// Starting the trip sets curstate 3 on the server's load; the last assertion checks the
		// same value on the phone's row for 901.
		assertEquals(3, s.get("curstate"));
		assertEquals(1, s.get("ifOfflineIng")); // the server knows the load runs offline
		assertEquals(Arrays.asList("3"), rows("SELECT CURSTATE FROM CX_PS_SHIP WHERE SHIP_ID = 901"));
	}
}

/*
 * Tests paying in from the handover screen, and provides the fragmentView and rows helpers used by
 * the other receiving tests. Three receipts are seeded for the logged-in user: two at status 1
 * (280 and 100) and one at status 0 (50). The collected tab lists two rows. Paying in the first
 * sets its status to 9 and its jkDate to today. The handover list, refreshed through an activity
 * result, then shows 100.0 for the collector.
 */
package com.alterel.bussiness.cw.cwrecrec;

import static com.alterel.bussiness.cw.CwScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecDoRecListActivity;
import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecHandAccountListActivity;
import com.alterel.bussiness.cw.cwrecrec.fragment.FinishDoRecCtFragment;
import com.alterel.bussiness.cw.cwrecrec.fragment.YiDoRecFragment;
import com.alterel.common.util.DateFunc;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

/** Paying in: the handover list shows each collector's collected money; the cashier takes the chosen receipts in. */
@RunWith(AppTestRunner.class)
public class CwRecPayInTest {

	@Rule
	public ServerRule server = new ServerRule();

	public static View fragmentView(Activity a, Class<?> cls) {
		// Searches the support fragment manager for the first fragment of the given class and
		// returns its root view.
		for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f.getView();
		// Thrown when no fragment of that class is attached.
		throw new IllegalStateException("no " + cls.getSimpleName()); // not an AssertionError: waitFor waits on it
	}

	static int rows(View v) {
		ListView lv = (ListView) v.findViewById(R.id.hp_lv_info);
		// -1 before an adapter exists, so count checks in waitFor keep waiting.
		return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
	}

	@Test
	public void payIn() {
		login(server);
		Map<String, Object> u = server.user("cwadmin");
		Object org = u.get("orgid"), me = u.get("userId");
		String today = DateFunc.getNowString();
		server.addRecord("cwrecrec", map("mid", "11", "mdate", today, "wldwId", "61", "wldwName", "甲店", "jeAccount", "280", "jeJob", "280", "djId", "31", "jbrUserId", me, "status", "1", "orgid", org));
		server.addRecord("cwrecrec", map("mid", "12", "mdate", today, "wldwId", "62", "wldwName", "乙店", "jeAccount", "100", "jeJob", "100", "djId", "31", "jbrUserId", me, "status", "1", "orgid", org));
		// Status 0 leaves this receipt out of the collected list.
		server.addRecord("cwrecrec", map("mid", "13", "mdate", today, "wldwId", "62", "wldwName", "乙店", "jeAccount", "50", "jeJob", "50", "jbrUserId", me, "status", "0", "orgid", org));

		Activity hand = open(CwRecRecHandAccountListActivity.class);
		waitRows(hand, R.id.lv_kcusehp, 1);
		tapRow(hand, R.id.lv_kcusehp, 0);
		Activity doRec = child(hand, CwRecRecDoRecListActivity.class);
		View yi = fragmentView(doRec, YiDoRecFragment.class);
		waitFor(() -> rows(yi) == 2, "collected receipts");
		ListView lv = (ListView) yi.findViewById(R.id.hp_lv_info);
		// Row 0 is the 280 receipt.
		assertTrue(lv.getAdapter().getView(0, null, lv).findViewById(R.id.checkbox).performClick());
		assertTrue(yi.findViewById(R.id.btn_submit).performClick());
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 不打印
		waitFor(() -> "9".equals(server.records("cwrecrec").get(0).get("status")), "paid in");
		// The pay-in date is today.
		assertEquals(today, server.records("cwrecrec").get(0).get("jkDate"));
		// The unticked 100 receipt stays at status 1.
		assertEquals("1", server.records("cwrecrec").get(1).get("status"));
		waitFor(() -> rows(yi) == 1, "one left");
		waitFor(() -> rows(fragmentView(doRec, FinishDoRecCtFragment.class)) == 1, "paid in listed"); // the pager turns to 已缴款 on the unpaid list's answer
		// Hands the handover screen a result with code 100, after which it reloads.
		shadowOf(hand).receiveResult(doRec.getIntent(), 100, null);
		// 280 is paid in and the status-0 50 is not listed, so the collector's row shows 100.0.
		waitFor(() -> count(hand, R.id.lv_kcusehp) == 1 && "100.0".equals(String.valueOf(
				((com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec) ((ListView) hand.findViewById(R.id.lv_kcusehp)).getAdapter().getItem(0)).getJeAccount())), "handover left");
	}
}

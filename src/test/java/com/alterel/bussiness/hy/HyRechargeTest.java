/*
 * Checks member top-ups. The form is a two-page pager: page 0 holds the member and balance, and
 * page 1 holds the card rate, the account and the amount. The gift follows the member type's card
 * rate of 10, so 200 brings a gift of 20. The test makes two top-ups, the first through 继续新增,
 * which starts the form over, and the second through 新增. It then checks the record and the
 * balance, edits the first top-up from 200 to 300, searches by name, deletes the second one, and
 * runs a date search that finds nothing.
 */
package com.alterel.bussiness.hy;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwbasebank.activity.CwBaseBankSelectActivity;
import com.alterel.bussiness.hy.hymember.activity.HyMemberListActivity;
import com.alterel.bussiness.hy.hyrecharge.activity.HyRechargeListActivity;
import com.alterel.bussiness.hy.hyrecharge.activity.HyRechargeUpdateActivity;
import com.alterel.bussiness.hy.hyrecharge.adapter.HyRechargePageAdapter;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** A member's top-up: member and account picked, amount typed (the gift follows the card rate), saved. */
@RunWith(AppTestRunner.class)
public class HyRechargeTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void topUpAddsToBalance() {
		login(server);
		// Both members hold this 金卡 type, so each form shows a card rate of "10.0".
		server.addRecord("hymembertype", map("mtId", 31, "mtName", "金卡", "cardrate", 10));
		server.addRecord("hymember", map("mid", 61, "mcode", "M061", "mname", "赵六", "mtName", "金卡", "balance", 100));
		server.addRecord("hymember", map("mid", 62, "mcode", "M062", "mname", "韩冬", "mtName", "金卡", "balance", 0));
		Activity a = open(HyRechargeListActivity.class);
		waitRows(a, R.id.lv_hyrecharge, 0);
		click(a, "新增");
		Activity e = child(a, HyRechargeUpdateActivity.class);
		// The page views are fetched again after 继续新增, because the form starts over.
		View member = page(e, 0), charge = page(e, 1);
		click(e, "新增");
		// Without a member, 新增 sends nothing to the server.
		assertEquals(0, server.records("hyrecharge").size()); // a member is required
		pick(e, member.findViewById(R.id.tv_mcode), HyMemberListActivity.class, R.id.lv_hymember, 0);
		// Picking the member fills in the card rate from the member's type.
		waitFor(() -> "10.0".equals(((TextView) charge.findViewById(R.id.tv_cardrate)).getText().toString()), "card rate");
		pick(e, charge.findViewById(R.id.tv_bankname), CwBaseBankSelectActivity.class, R.id.vo_lv_info, 0);
		((TextView) charge.findViewById(R.id.et_jecz)).setText("200");
		// 继续新增 saves and keeps the form open for the next top-up.
		click(e, "继续新增");
		// The saved toast ends with the member's name.
		waitFor(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).endsWith("赵六 充值成功！"), "top-up saved");
		View member2 = page(e, 0), charge2 = page(e, 1); // the form starts again: the second member's top-up
		pick(e, member2.findViewById(R.id.tv_mcode), HyMemberListActivity.class, R.id.lv_hymember, 1);
		waitFor(() -> "10.0".equals(((TextView) charge2.findViewById(R.id.tv_cardrate)).getText().toString()), "card rate");
		pick(e, charge2.findViewById(R.id.tv_bankname), CwBaseBankSelectActivity.class, R.id.vo_lv_info, 0);
		((TextView) charge2.findViewById(R.id.et_jecz)).setText("120.5");
		click(e, "新增");
		waitFor(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).endsWith("韩冬 充值成功！"), "second top-up saved");
		Map<String, Object> r = server.records("hyrecharge").get(0);
		// The amount is stored as "200.0".
		assertEquals("200.0", r.get("jeCz"));
		// 现金 is the bank picker's first row.
		assertEquals("现金", r.get("bankName"));
		// Balance 100, plus 200, plus a gift of 20 (200 at a card rate of 10, taken as a percent).
		assertEquals(100 + 200 + 20.0, Double.parseDouble(String.valueOf(server.records("hymember").get(0).get("balance"))), 0.001);
		e.finish();
		back(a, e);
		// Two top-ups make two rows; row 0 is 赵六's.
		waitRows(a, R.id.lv_hyrecharge, 2);
		assertEquals("赵六", text(row(a, R.id.lv_hyrecharge, 0), R.id.tv_mname));
		Activity ed = edit(a); // 编辑: 200 → 300, its gift kept (20)
		((TextView) page(ed, 1).findViewById(R.id.et_jecz)).setText("300");
		click(ed, "新增");
		waitFor(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).endsWith("赵六 充值成功！"), "top-up edited");
		ed.finish();
		back(a, ed);
		assertEquals("420.0", text(page(edit(a), 0), R.id.tv_balance)); // 100 + 300 + 20
		// The name search leaves only 韩冬's top-up.
		searched(a, com.alterel.bussiness.hy.hyrecharge.activity.HyRechargeSearchActivity.class, s -> set(s, R.id.et_mname, "韩冬"));
		waitRows(a, R.id.lv_hyrecharge, 1);
		assertEquals("M062", text(row(a, R.id.lv_hyrecharge, 0), R.id.tv_mcode));
		row(a, R.id.lv_hyrecharge, 0).findViewById(R.id.btn_delete).performClick(); // deleted: its amount off the balance again
		confirm();
		waitRows(a, R.id.lv_hyrecharge, 0);
		// 韩冬 began at 0, so a balance of 0 shows both the 120.5 and its gift were taken off.
		assertEquals(0, Double.parseDouble(String.valueOf(server.records("hymember").get(1).get("balance"))), 0.001);

		searched(a, com.alterel.bussiness.hy.hyrecharge.activity.HyRechargeSearchActivity.class, s -> { // a date range before the top-up's day lists none
			set(s, R.id.tv_startdate, "2020-01-01");
			set(s, R.id.tv_enddate, "2020-01-31");
		});
		// The list already shows 0 rows after the delete, so waiting for 0 rows would pass at
		// once; the search's answer is awaited instead.
		com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.answered("the search");
		assertEquals(0, count(a, R.id.lv_hyrecharge));
	}

	/** 编辑 on the first row: the form, its member (balance) shown. */
	private static Activity edit(Activity a) {
		row(a, R.id.lv_hyrecharge, 0).findViewById(R.id.btn_edit).performClick();
		Activity e = child(a, HyRechargeUpdateActivity.class);
		// The balance fills in only once the member has loaded.
		waitFor(() -> !text(page(e, 0), R.id.tv_balance).isEmpty(), "the member");
		return e;
	}

	private static View page(Activity e, int i) {
		ViewPager vp = (ViewPager) e.findViewById(R.id.hyrecharge_pager);
		// Each page is the view of the adapter's item at that index.
		return ((HyRechargePageAdapter) vp.getAdapter()).getItem(i).getView();
	}
}

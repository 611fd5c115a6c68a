/*
 * Takes a disassembly bill through its whole life, checking the kcsplit and kcsplit-d records
 * after each step. The main goods 礼盒 and two components are picked through the goods picker, whose
 * answer goods builds, and slFix gives each component its quantity. The bill is then saved,
 * submitted, rejected with a reason, resubmitted and approved, and the list shows it. The resubmit
 * must keep the same two lines.
 */
package com.alterel.bussiness.kc.split;

import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasehp.activity.KcBaseHpSelectActivity;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.split.activity.SplitListActivity;
import com.alterel.bussiness.kc.split.activity.SplitUpdateActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** 拆卸单: 1 礼盒 split into 大米 and 面粉 is saved, submitted, rejected, resubmitted, approved and listed. */
@RunWith(AppTestRunner.class)
public class SplitTest {

	@Rule
	public ServerRule server = new ServerRule();

	/** The goods picker's answer (result 1, KcBaseHpList). */
	static Intent goods(Object... idName) {
		// Arguments come in id, name pairs: goods(601, "大米", 602, "面粉") gives two KcBaseHp. Each
		// id must be an Integer for the cast to succeed.
		ArrayList<KcBaseHp> l = new ArrayList<>();
		for (int i = 0; i < idName.length; i += 2) {
			KcBaseHp hp = new KcBaseHp();
			hp.setHpId((Integer) idName[i]);
			hp.setHpName((String) idName[i + 1]);
			// Every picked goods gets the unit 袋.
			hp.setUnit("袋");
			l.add(hp);
		}
		return new Intent().putExtra("KcBaseHpList", l);
	}

	/** Sets a component's quantity per piece through its row's number field. */
	static void slFix(SplitUpdateActivity edit, int pos, String sl) {
		// The quantity field is looked up inside the view of row pos in lv_kcused.
		TextView tv = (TextView) row(edit, R.id.lv_kcused, pos).findViewById(R.id.tv_slqua);
		// The field is clicked first and then given its text, in the same order as a user's tap
		// followed by typing.
		tv.performClick();
		tv.setText(sl);
	}

	@Test
	public void splitIsMadeCheckedAndListed() {
		login(server);
		// Only the main goods 603 is seeded on the server; the components 601 and 602 exist only
		// in the picker's answer.
		add(server, "kcbasehp", "hpId", "603", "hpName", "礼盒", "unit", "盒", "packageNum", "1");
		SplitListActivity list = open(SplitListActivity.class);
		click(list, "新增");
		SplitUpdateActivity edit = child(list, SplitUpdateActivity.class);
		assertEquals("总仓", text(edit, R.id.ckName));
		click(edit, R.id.tv_main_hpcode);
		answer(edit, KcBaseHpSelectActivity.class, 1, goods(603, "礼盒"));
		// Picking the main goods fills in a main quantity of 1.
		assertEquals("1", text(edit, R.id.tv_slqua));
		((View) edit.findViewById(R.id.btn_newmx).getParent()).performClick();
		answer(edit, KcBaseHpSelectActivity.class, 1, goods(601, "大米", 602, "面粉"));
		waitRows(edit, R.id.lv_kcused, 2);
		click(edit, R.id.btn_save);
		assertEquals("分录数量不能为0", toast()); // each component needs its quantity
		slFix(edit, 0, "2");
		slFix(edit, 1, "1");
		click(edit, R.id.btn_save);
		// A save writes one head record plus one record per component line, which is 2 here.
		waitFor(() -> server.records("kcsplit").size() == 1 && server.records("kcsplit-d").size() == 2, "saved");
		answered("saved");

		click(edit, R.id.btn_submit);
		confirm();
		waitFor(() -> edit.findViewById(R.id.btn_check).getVisibility() == View.VISIBLE, "submitted");
		click(edit, R.id.btn_check);
		// The bill is rejected with the reason 数量不对, which its record then holds as returnReason.
		approveWin(false, "数量不对");
		waitFor(() -> edit.findViewById(R.id.btn_submit).getVisibility() == View.VISIBLE, "returned");
		Map<String, Object> bill = server.records("kcsplit").get(0);
		// The rejection leaves status "-1"; approval later sets "9".
		assertEquals("-1", String.valueOf(bill.get("status")));
		assertEquals("数量不对", bill.get("returnReason"));
		waitRows(edit, R.id.lv_kcused, 2); // the lines, read back with their ids: a new save keeps them
		click(edit, R.id.btn_submit);
		confirm();
		waitFor(() -> edit.findViewById(R.id.btn_check).getVisibility() == View.VISIBLE, "submitted again");
		// There are still exactly two lines after the resubmit, so the lines were not written
		// again as duplicates.
		assertEquals(2, server.records("kcsplit-d").size());
		click(edit, R.id.btn_check);
		approveWin(true, null);
		waitFor(() -> edit.findViewById(R.id.btn_uncheck).getVisibility() == View.VISIBLE, "approved");
		assertEquals("9", String.valueOf(server.records("kcsplit").get(0).get("status")));

		// Leaving the editor returns to the list, which shows the one bill under the list id
		// lv_kcuse.
		leave(list, edit);
		waitRows(list, R.id.lv_kcuse, 1);
	}
}

/*
 * Walks one 组装单 from creation to approval. The main goods and its two components are fed back from
 * the goods picker as result Intents. Each component gets a quantity per piece, and the bill is
 * saved, submitted, rejected with a reason, resubmitted and approved. After approval the test
 * checks the stock of the main goods and of 大米, and the parts list, where each part is shown with
 * its main goods.
 */
package com.alterel.bussiness.kc.assemble;

import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.assemble.activity.AssembleDListActivity;
import com.alterel.bussiness.kc.assemble.activity.AssembleListActivity;
import com.alterel.bussiness.kc.assemble.activity.AssembleUpdateActivity;
import com.alterel.bussiness.kc.kcbasehp.activity.KcBaseHpSelectActivity;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** 组装单: 1 礼盒 assembled from 大米 and 面粉 is saved, submitted, rejected, resubmitted, approved and listed. */
@RunWith(AppTestRunner.class)
public class AssembleTest {

	@Rule
	public ServerRule server = new ServerRule();

	/** The goods picker's answer (result 1, KcBaseHpList). */
	static Intent goods(Object... idName) {
		ArrayList<KcBaseHp> l = new ArrayList<>();
		for (int i = 0; i < idName.length; i += 2) {
			KcBaseHp hp = new KcBaseHp();
			hp.setHpId((Integer) idName[i]);
			hp.setHpName((String) idName[i + 1]);
			hp.setUnit("袋");
			l.add(hp);
		}
		return new Intent().putExtra("KcBaseHpList", l);
	}

	/** Sets a component's quantity per piece through its row's number field. */
	static void slFix(AssembleUpdateActivity edit, int pos, String sl) {
		// The field of the row at pos in the component list is clicked before its text is set, as
		// a user would tap it.
		TextView tv = (TextView) row(edit, R.id.lv_kcused, pos).findViewById(R.id.tv_slqua);
		tv.performClick();
		tv.setText(sl);
	}

	@Test
	public void assemblyIsMadeCheckedAndListed() {
		login(server);
		// Only the main goods 礼盒 is seeded here, with packageNum 1; the components are named only
		// through the picker's answer.
		add(server, "kcbasehp", "hpId", "603", "hpName", "礼盒", "unit", "盒", "packageNum", "1");
		AssembleListActivity list = open(AssembleListActivity.class);
		click(list, "新增");
		AssembleUpdateActivity edit = child(list, AssembleUpdateActivity.class);
		assertEquals("总仓", text(edit, R.id.ckName));
		((View) edit.findViewById(R.id.tv_main_hpcode).getParent()).performClick();
		answer(edit, KcBaseHpSelectActivity.class, 1, goods(603, "礼盒"));
		// Picking the main goods sets the quantity to assemble to 1.
		assertEquals("1", text(edit, R.id.tv_slqua));
		((View) edit.findViewById(R.id.text).getParent()).performClick();
		answer(edit, KcBaseHpSelectActivity.class, 1, goods(601, "大米", 602, "面粉"));
		waitRows(edit, R.id.lv_kcused, 2);
		click(edit, R.id.btn_save);
		// Both components still have no quantity, so the first save is refused with this toast and
		// nothing reaches the server.
		assertEquals("分录数量不能为0", toast()); // each component needs its quantity
		slFix(edit, 0, "2");
		slFix(edit, 1, "1");
		click(edit, R.id.btn_save);
		// A successful save writes one bill and one detail record per component, two in all.
		waitFor(() -> server.records("kcassemble").size() == 1 && server.records("kcassemble-d").size() == 2, "saved");
		answered("saved");

		click(edit, R.id.btn_submit);
		confirm();
		waitFor(() -> edit.findViewById(R.id.btn_check).getVisibility() == View.VISIBLE, "submitted");
		click(edit, R.id.btn_check);
		approveWin(false, "配件不全");
		waitFor(() -> edit.findViewById(R.id.btn_submit).getVisibility() == View.VISIBLE, "returned");
		Map<String, Object> bill = server.records("kcassemble").get(0);
		// A rejected bill comes back with status -1 and carries the reason typed in the approval
		// window.
		assertEquals("-1", String.valueOf(bill.get("status")));
		assertEquals("配件不全", bill.get("returnReason"));
		waitRows(edit, R.id.lv_kcused, 2); // the lines, read back with their ids: a new save keeps them
		click(edit, R.id.btn_submit);
		confirm();
		waitFor(() -> edit.findViewById(R.id.btn_check).getVisibility() == View.VISIBLE, "submitted again");
		// Resubmitting keeps the two detail records instead of adding copies, because the lines
		// were read back with their ids.
		assertEquals(2, server.records("kcassemble-d").size());
		click(edit, R.id.btn_check);
		approveWin(true, null);
		waitFor(() -> edit.findViewById(R.id.btn_uncheck).getVisibility() == View.VISIBLE, "approved");
		// Status 9 is the approved state, the one at which the 反审核 button shows.
		assertEquals("9", String.valueOf(server.records("kcassemble").get(0).get("status")));

		leave(list, edit);
		waitRows(list, R.id.lv_kcuse, 1);
		// With 2 大米 per piece and 1 piece assembled, the approval takes 2 大米 out of stock and puts
		// 1 礼盒 in.
		assertEquals("1", stock("总仓", "礼盒")); // approved: assembled from 2 大米 and 1 面粉
		assertEquals("98", stock("总仓", "大米"));
		AssembleDListActivity parts = open(AssembleDListActivity.class);
		waitRows(parts, R.id.lv_kcusehp, 2);
		assertEquals("大米", text(row(parts, R.id.lv_kcusehp, 0), R.id.hpname)); // a part, with its main goods
		assertEquals("礼盒", text(row(parts, R.id.lv_kcusehp, 0), R.id.wldwname));
	}
}

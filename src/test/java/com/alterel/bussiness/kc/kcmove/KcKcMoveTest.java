package com.alterel.bussiness.kc.kcmove;

import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import cn.icyt.android.R;

import com.alterel.bussiness.ckmanage.activity.CkListActivity;
import com.alterel.bussiness.kc.kcbasehp.activity.KcBaseHpSelectActivity;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kcmove.activity.KcKcMoveDEditActivity;
import com.alterel.bussiness.kc.kcmove.activity.KcKcMoveListActivity;
import com.alterel.bussiness.kc.kcmove.activity.KcKcMoveUpdateActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** 调拨: a transfer from 总仓 to 分仓 with two lines is made, a line removed, submitted, approved and listed. */
@RunWith(AppTestRunner.class)
public class KcKcMoveTest {

	@Rule
	public ServerRule server = new ServerRule();

	static Intent goods(int hpId, String name) {
		KcBaseHp hp = new KcBaseHp();
		hp.setHpId(hpId);
		hp.setHpName(name);
		hp.setUnit("袋");
		hp.setPackageNum(1);
		return new Intent().putExtra("KcBaseHp", hp);
	}

	/** Adds a line in the line editor the bill opened: goods from the goods picker, a quantity, 保存. */
	static void addLine(KcKcMoveUpdateActivity edit, int hpId, String name, String sl) {
		KcKcMoveDEditActivity d = child(edit, KcKcMoveDEditActivity.class);
		assertEquals("分仓", text(d, R.id.ckIn)); // the bill's warehouses
		click(d, R.id.hpName);
		answer(d, KcBaseHpSelectActivity.class, 100, goods(hpId, name));
		set(d, R.id.slPo, sl);
		click(d, "保存");
		back(edit, d);
	}

	@Test
	public void transferIsMadeSubmittedApprovedAndListed() {
		login(server);
		KcKcMoveListActivity list = open(KcKcMoveListActivity.class);
		waitRows(list, R.id.lv_kcmove, 0);
		click(list, "新增");
		KcKcMoveUpdateActivity edit = child(list, KcKcMoveUpdateActivity.class);
		assertEquals("总仓", text(edit, R.id.ckName)); // the user's own warehouse
		click(edit, R.id.ll_newmx);
		assertEquals("调入仓库不能为空！", String.valueOf(((android.widget.TextView) edit.findViewById(R.id.ckNameIn)).getError()));
		click(edit, R.id.ckNameIn);
		answer(edit, CkListActivity.class, 1929, warehouse(902, "分仓"));

		click(edit, R.id.ll_newmx); // saves the bill, then opens the line editor
		addLine(edit, 601, "大米", "4");
		waitRows(edit, R.id.lv_kcmoved, 1);
		click(edit, R.id.ll_newmx);
		addLine(edit, 602, "面粉", "2");
		waitRows(edit, R.id.lv_kcmoved, 2);
		assertEquals(2, server.records("kcmove-d").size());
		assertEquals("902", server.records("kcmove-d").get(0).get("ckIdIn"));

		row(edit, R.id.lv_kcmoved, 1).findViewById(R.id.btn_delete).performClick(); // 面粉 goes at the next save
		confirm();
		waitRows(edit, R.id.lv_kcmoved, 1);
		click(edit, "保存");
		waitFor(() -> server.records("kcmove-d").size() == 1, "line deleted");
		answered("the save's answer"); // it sets the bill's state: come after 提交's, it would undo it
		waitFor(() -> edit.findViewById(R.id.btn_status).getVisibility() == View.VISIBLE, "submit button");
		click(edit, "提交");
		confirm();
		waitFor(() -> "审核".equals(text(edit, R.id.btn_status)), "submitted");
		click(edit, "审核");
		approve(false, "数量不对");
		waitFor(() -> "提交".equals(text(edit, R.id.btn_status)), "returned");
		Map<String, Object> bill = server.records("kcmove").get(0);
		assertEquals("-1", String.valueOf(bill.get("status")));
		assertEquals("数量不对", bill.get("returnReason"));
		set(edit, R.id.tv_movedate, "2026-12-01"); // changed on the returned bill and submitted unsaved
		click(edit, "提交");
		confirm();
		waitFor(() -> "审核".equals(text(edit, R.id.btn_status)), "submitted again");
		assertEquals("2026-12-01", server.records("kcmove").get(0).get("moveDate"));
		click(edit, "审核");
		approve(true, null);
		waitFor(() -> "反审核".equals(text(edit, R.id.btn_status)), "approved");
		assertEquals("9", String.valueOf(server.records("kcmove").get(0).get("status")));
		assertEquals("902", String.valueOf(server.records("kcmove").get(0).get("ckInId")));
		assertEquals("96", stock("总仓", "大米")); // the approved transfer moved 4 from 总仓 to 分仓
		assertEquals("9", stock("分仓", "大米"));

		leave(list, edit);
		waitRows(list, R.id.lv_kcmove, 1);
		assertTrue(text(row(list, R.id.lv_kcmove, 0), R.id.tv_movecode).length() > 0);
	}
}

package com.alterel.bussiness.kc.kcuseback;

import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import cn.icyt.android.R;

import com.alterel.bussiness.ckmanage.activity.CkListActivity;
import com.alterel.bussiness.kc.kcbasehp.activity.KcBaseHpSelDUpdateActivity;
import com.alterel.bussiness.kc.kcuseback.activity.KcKcUseBackListActivity;
import com.alterel.bussiness.kc.kcuseback.activity.KcKcUseBackUpdateActivity;
import com.alterel.bussiness.kc.kcuseback.entity.KcKcUsebackD;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.Screens;
import com.alterel.testutil.ServerRule;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** 耗材退货: a bill with two goods lines (the second entered with 连续录入) is made, saved, submitted, approved and listed. */
@RunWith(AppTestRunner.class)
public class KcKcUseBackTest {

	@Rule
	public ServerRule server = new ServerRule();

	/** The line editor's (KcBaseHpSelDUpdateActivity) answer: the line it was given, filled with goods and quantity. */
	static Intent line(Intent asked, String hpId, String hpName, double sl) {
		KcKcUsebackD d = (KcKcUsebackD) asked.getSerializableExtra("KcObjectHp");
		d.setHpId(hpId);
		d.setHpName(hpName);
		d.setUnit("袋");
		d.setSlQua(sl);
		return new Intent().putExtra("KcObjectHp", d);
	}

	@Test
	public void billWithLinesIsSubmittedApprovedAndListed() {
		login(server);
		KcKcUseBackListActivity list = open(KcKcUseBackListActivity.class);
		waitRows(list, R.id.lv_kcuseback, 0);

		click(list, "新增");
		KcKcUseBackUpdateActivity edit = child(list, KcKcUseBackUpdateActivity.class);
		((View) edit.findViewById(R.id.ckName).getParent()).performClick();
		answer(edit, CkListActivity.class, 1929, warehouse(901, "总仓"));
		assertEquals("总仓", text(edit, R.id.ckName));

		click(edit, R.id.ll_newmx); // saves the new bill first, then opens the line editor
		Intent asked = Screens.started(edit, KcBaseHpSelDUpdateActivity.class);
		assertEquals("901", ((KcKcUsebackD) asked.getSerializableExtra("KcObjectHp")).getCkId());
		shadowOf(edit).receiveResult(asked, 301, line(asked, "601", "大米", 3)); // 301: saved, and another line
		Intent asked2 = Screens.started(edit, KcBaseHpSelDUpdateActivity.class);
		shadowOf(edit).receiveResult(asked2, 100, line(asked2, "602", "面粉", 2));
		waitRows(edit, R.id.lv_kcusebackd, 2);
		assertEquals(1, server.records("kckcuseback").size());
		assertEquals(2, server.records("kckcuseback-d").size());

		click(edit, "保存");
		waitFor(() -> toast() != null && toast().startsWith("保存"), "saved");
		waitFor(() -> edit.findViewById(R.id.btn_status).getVisibility() == View.VISIBLE, "submit button");
		click(edit, "提交");
		confirm();
		waitFor(() -> "审核".equals(text(edit, R.id.btn_status)), "submitted");
		click(edit, "审核");
		approve(true, null);
		waitFor(() -> "反审核".equals(text(edit, R.id.btn_status)), "approved");

		List<Map<String, Object>> bills = server.records("kckcuseback");
		assertEquals("9", String.valueOf(bills.get(0).get("status")));
		assertEquals("901", String.valueOf(bills.get(0).get("ckId")));
		leave(list, edit);
		waitRows(list, R.id.lv_kcuseback, 1);
		assertEquals(String.valueOf(bills.get(0).get("usebackCode")), text(row(list, R.id.lv_kcuseback, 0), R.id.tv_usebackcode));
	}
}

package com.alterel.bussiness.kc.kcloss;

import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.billWithLines;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcloss.activity.KcKcLossListActivity;
import com.alterel.bussiness.kc.kcloss.activity.KcKcLossUpdateActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** 报损: a bill with two goods lines (the second entered with 连续录入) is made, saved, submitted, approved and listed. */
@RunWith(AppTestRunner.class)
public class KcKcLossTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void billWithLinesIsSubmittedApprovedAndListed() {
		billWithLines(server, KcKcLossListActivity.class, R.id.lv_kcloss, KcKcLossUpdateActivity.class, R.id.lv_kclossd, "kcloss", "lossCode", R.id.tv_losscode);
	}
}

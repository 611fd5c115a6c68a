package com.alterel.bussiness.kc.kcuse;

import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.billWithLines;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcuse.activity.KcKcUseListActivity;
import com.alterel.bussiness.kc.kcuse.activity.KcKcUseUpdateActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** 其它出库/领用: a bill with two goods lines (the second entered with 连续录入) is made, saved, submitted, approved and listed. */
@RunWith(AppTestRunner.class)
public class KcKcUseTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void billWithLinesIsSubmittedApprovedAndListed() {
		billWithLines(server, KcKcUseListActivity.class, R.id.lv_kcuse, KcKcUseUpdateActivity.class, R.id.lv_kcused, "kcuse", "useCode", R.id.tv_usecode);
	}
}

package com.alterel.bussiness.kc.kcuseback;

import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.billWithLines;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcuseback.activity.KcKcUseBackListActivity;
import com.alterel.bussiness.kc.kcuseback.activity.KcKcUseBackUpdateActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** 耗材退货: a bill with two goods lines (the second entered with 连续录入) is made, saved, submitted, approved and listed. */
@RunWith(AppTestRunner.class)
public class KcKcUseBackTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void billWithLinesIsSubmittedApprovedAndListed() {
		billWithLines(server, KcKcUseBackListActivity.class, R.id.lv_kcuseback, KcKcUseBackUpdateActivity.class, R.id.lv_kcusebackd, "kckcuseback", "usebackCode", R.id.tv_usebackcode);
	}
}

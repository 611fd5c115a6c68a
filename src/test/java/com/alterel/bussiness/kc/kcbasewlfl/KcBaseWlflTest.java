/*
 * Runs the shared category tree job on the logistics category screens, with their list, code and
 * name view ids and the kcbasewlfl store; FlTrees.addEditDelete logs in itself, so no login
 * precedes it.
 */
package com.alterel.bussiness.kc.kcbasewlfl;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasewlfl.activity.KcBaseWlflActivity;
import com.alterel.bussiness.kc.kcbasewlfl.activity.KcBaseWlflAddActivity;
import com.alterel.bussiness.kc.kcbasewlfl.activity.KcBaseWlflEditActivity;
import com.alterel.bussiness.kc.kcbasekhfl.FlTrees;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class KcBaseWlflTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void addEditDeleteCategories() {
		FlTrees.addEditDelete(server, KcBaseWlflActivity.class, KcBaseWlflAddActivity.class, KcBaseWlflEditActivity.class,
				R.id.kcBaseWlfl_lv_info, R.id.kcBaseWlfl_code, R.id.kcBaseWlfl_name, R.id.fl_name, "kcbasewlfl");
	}
}

/*
 * Runs the shared add, edit and delete flow of FlTrees on the goods category screens, handing it
 * their three activity classes, the list, code and name view ids, the category name field and the
 * server table name, then checks the full name stored on the first record.
 */
package com.alterel.bussiness.kc.kcbasehpfl;

import static org.junit.Assert.assertEquals;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasehpfl.activity.KcBaseHpflActivity;
import com.alterel.bussiness.kc.kcbasehpfl.activity.KcBaseHpflAddActivity;
import com.alterel.bussiness.kc.kcbasehpfl.activity.KcBaseHpflEditActivity;
import com.alterel.bussiness.kc.kcbasekhfl.FlTrees;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class KcBaseHpflTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void addEditDeleteCategories() {
		FlTrees.addEditDelete(server, KcBaseHpflActivity.class, KcBaseHpflAddActivity.class, KcBaseHpflEditActivity.class,
				R.id.kcBaseHpfl_lv_info, R.id.kcBaseHpfl_code, R.id.kcBaseHpfl_name, R.id.fl_name, "kcbasehpfl");
		assertEquals("丙类", server.records("kcbasehpfl").get(0).get("hpflAllName")); // the full name carries the new name
	}
}

/*
 * Runs the shared FlTrees add, edit and delete flow on the supplier-category screens, then checks
 * the full name that the server stores.
 */
package com.alterel.bussiness.kc.kcbasegysfl;

import static org.junit.Assert.assertEquals;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasegysfl.activity.KcBaseGysflActivity;
import com.alterel.bussiness.kc.kcbasegysfl.activity.KcBaseGysflAddActivity;
import com.alterel.bussiness.kc.kcbasegysfl.activity.KcBaseGysflEditActivity;
import com.alterel.bussiness.kc.kcbasekhfl.FlTrees;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class KcBaseGysflTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void addEditDeleteCategories() {
		// Hands FlTrees the supplier-category list, add and edit screens, their list and field
		// ids, and the server store kcbasegysfl.
		FlTrees.addEditDelete(server, KcBaseGysflActivity.class, KcBaseGysflAddActivity.class, KcBaseGysflEditActivity.class,
				R.id.kcBaseGysfl_lv_info, R.id.kcBaseGysfl_code, R.id.kcBaseGysfl_name, R.id.fl_name, "kcbasegysfl");
		assertEquals("丙类", server.records("kcbasegysfl").get(0).get("gysflAllName")); // the full name carries the new name
	}
}

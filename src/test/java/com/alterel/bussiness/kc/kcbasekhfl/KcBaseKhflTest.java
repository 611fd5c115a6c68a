/*
 * Builds a two-level customer category tree through the tree screen, then checks the child's
 * stored parent link, level, full name and sortcode path. It also checks that a parent cannot be
 * deleted, an edit and a delete, and finally picking from the select screen. The add helper serves
 * both levels: after drilling into a root, the same steps add a child of it.
 */
package com.alterel.bussiness.kc.kcbasekhfl;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasekhfl.activity.KcBaseKhflActivity;
import com.alterel.bussiness.kc.kcbasekhfl.activity.KcBaseKhflAddActivity;
import com.alterel.bussiness.kc.kcbasekhfl.activity.KcBaseKhflEditActivity;
import com.alterel.bussiness.kc.kcbasekhfl.activity.KcBaseKhflSelectActivity;
import com.alterel.bussiness.kc.kcbasekhfl.entity.KcBaseKhfl;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import android.app.Activity;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** The customer category tree: add a root and a child, drill down and back, edit, delete (refused while it has children), pick. */
@RunWith(AppTestRunner.class)
public class KcBaseKhflTest {
	@Rule
	public ServerRule server = new ServerRule();

	static final int LV = R.id.kcBasekhfl_lv_info;

	static void add(Activity tree, String code, String name) {
		click(tree, "新增");
		KcBaseKhflAddActivity add = child(tree, KcBaseKhflAddActivity.class);
		set(add, R.id.khflCode, code);
		set(add, R.id.khflName, name);
		click(add, "保存");
		back(tree, add);
	}

	@Test
	public void buildBrowseEditAndDeleteTheTree() {
		login(server);
		KcBaseKhflActivity tree = open(KcBaseKhflActivity.class);
		waitRows(tree, LV, 0);
		add(tree, "A", "饭店");
		add(tree, "B", "食堂");
		waitRows(tree, LV, 2);
		// 饭店 has no children yet, so a toast is shown, yet the tree now stands at its level: the
		// next add creates 火锅 under it.
		row(tree, LV, 0).findViewById(R.id.btn_ejfl).performClick();
		assertEquals("该分类没有子分类!", ShadowToast.getTextOfLatestToast());
		add(tree, "A1", "火锅");
		waitRows(tree, LV, 1);
		assertEquals("火锅", text(row(tree, LV, 0), R.id.fl_name));

		List<Map<String, Object>> fl = server.records("kcbasekhfl");
		// Records keep insertion order: 0 is 饭店, 1 is 食堂, 2 is 火锅.
		Object rootId = fl.get(0).get("flId"), childId = fl.get(2).get("flId");
		assertEquals(rootId, fl.get(2).get("flParentId"));
		assertEquals("2", String.valueOf(fl.get(2).get("levelid")));
		assertEquals("饭店/火锅", fl.get(2).get("khflAllName"));
		// Polled rather than asserted once; the expected path is orgid, root id and child id, each
		// followed by a slash.
		waitFor(() -> (server.user("cybadmin").get("orgid") + "/" + rootId + "/" + childId + "/").equals(fl.get(2).get("sortcode")), "sortcode");

		click(tree, "返回上级");
		waitRows(tree, LV, 2);
		// 饭店 still has 火锅 under it, so the delete is refused with a toast.
		row(tree, LV, 0).findViewById(R.id.btn_delete).performClick();
		assertEquals("改分类存在子节点不能删除", ShadowToast.getTextOfLatestToast());

		row(tree, LV, 1).findViewById(R.id.btn_edit).performClick();
		KcBaseKhflEditActivity edit = child(tree, KcBaseKhflEditActivity.class);
		set(edit, R.id.khflName, "学校食堂");
		click(edit, "保存");
		back(tree, edit);
		assertEquals("学校食堂", text(row(tree, LV, 1), R.id.fl_name));
		assertEquals("学校食堂", fl.get(1).get("flName"));

		// 食堂 has no children, so it goes, leaving 饭店 and 火锅 in the store.
		row(tree, LV, 1).findViewById(R.id.btn_delete).performClick();
		confirm();
		waitRows(tree, LV, 1);
		assertEquals(2, server.records("kcbasekhfl").size());

		KcBaseKhflSelectActivity pick = open(KcBaseKhflSelectActivity.class);
		waitRows(pick, R.id.kcBasekhfl_lv_info, 1);
		row(pick, R.id.kcBasekhfl_lv_info, 0).findViewById(R.id.expandable_toggle_button).performClick(); // a node opens
		assertEquals("火锅", text(row(pick, R.id.kcBasekhfl_lv_info, 0), R.id.fl_name));
		row(pick, R.id.kcBasekhfl_lv_info, 0).findViewById(R.id.expandable_toggle_button).performClick(); // a leaf is chosen
		// 火锅 has no children, so its toggle returns it in the result intent under kcBaseKhfl.
		assertEquals("火锅", ((KcBaseKhfl) shadowOf(pick).getResultIntent().getSerializableExtra("kcBaseKhfl")).getFlName());
	}
}

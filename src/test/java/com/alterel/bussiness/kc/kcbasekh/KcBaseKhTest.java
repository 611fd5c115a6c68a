package com.alterel.bussiness.kc.kcbasekh;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhEditMainActivity2;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhListActivity;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhSearchActivity;
import com.alterel.bussiness.kc.kcbasekh.fragment.KcBaseKhEditFragment;
import com.alterel.bussiness.kc.kcbasekhfl.activity.KcBaseKhflSelectActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import android.view.View;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Customers from the menu: add in the three-tab editor, list, search, edit, delete. */
@RunWith(AppTestRunner.class)
public class KcBaseKhTest {
	@Rule
	public ServerRule server = new ServerRule();

	static final int LV = R.id.kcbasekh_lv_info;

	static void put(View form, int id, String s) {
		((TextView) form.findViewById(id)).setText(s);
	}

	/** Fills the restaurant tab of the open editor and saves it. */
	static void fillAndSave(ServerRule server, KcBaseKhEditMainActivity2 main, String name, boolean pickCategory) {
		waitFor(() -> main.getCurrentFragment() != null && main.getCurrentFragment().getView() != null, "restaurant tab");
		View form = main.getCurrentFragment().getView();
		put(form, R.id.ed_name, name);
		put(form, R.id.slMonthGift, "2");
		put(form, R.id.ed_wldwMobile, "13800000001");
		if (pickCategory) {
			form.findViewById(R.id.l_hj_02).performClick();
			assertEquals("餐厅分类不能为空", ShadowToast.getTextOfLatestToast());
			((View) form.findViewById(R.id.ed_flName).getParent()).performClick();
			KcBaseKhflSelectActivity fl = child(main, KcBaseKhflSelectActivity.class);
			waitRows(fl, R.id.kcBasekhfl_lv_info, 1);
			row(fl, R.id.kcBasekhfl_lv_info, 0).findViewById(R.id.expandable_toggle_button).performClick();
			back(main, fl);
		}
		int before = server.records("kcbasekh").size();
		form.findViewById(R.id.l_hj_02).performClick();
		waitFor(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()), "saved " + name);
		assertTrue(server.records("kcbasekh").size() >= before);
		click(main, "返回");
	}

	@Test
	public void addSearchEditDeleteCustomers() {
		login(server);
		server.addRecord("kcbasekhfl", map("flId", 71, "flName", "饭店", "flParentId", 0, "levelid", 1, "orgid", server.user("cybadmin").get("orgid")));
		KcBaseKhListActivity list = open(KcBaseKhListActivity.class);
		waitRows(list, LV, 0);
		for (String name : new String[] { "老王饭店", "小李餐馆" }) {
			click(list, "新增");
			KcBaseKhEditMainActivity2 main = child(list, KcBaseKhEditMainActivity2.class);
			fillAndSave(server, main, name, true);
			back(list, main);
		}
		waitRows(list, LV, 2);
		List<Map<String, Object>> kh = server.records("kcbasekh");
		assertEquals("71", String.valueOf(kh.get(1).get("flId")));
		assertEquals("0", String.valueOf(kh.get(1).get("stopIf")));

		click(list, "查询");
		KcBaseKhSearchActivity search = child(list, KcBaseKhSearchActivity.class);
		set(search, R.id.et_search_khName, "小李");
		click(search, "查询");
		back(list, search);
		waitRows(list, LV, 1);

		row(list, LV, 0).findViewById(R.id.btn_edit).performClick();
		KcBaseKhEditMainActivity2 main = child(list, KcBaseKhEditMainActivity2.class);
		fillAndSave(server, main, "小李餐馆二店", false);
		back(list, main);
		waitFor(() -> "小李餐馆二店".equals(text(row(list, LV, 0), R.id.kcbasekh_name)), "edited customer");
		assertEquals("小李餐馆二店", kh.get(1).get("wldwName"));

		row(list, LV, 0).findViewById(R.id.btn_delete).performClick();
		confirm();
		waitRows(list, LV, 0);
		assertEquals(1, server.records("kcbasekh").size());
		assertEquals("老王饭店", server.records("kcbasekh").get(0).get("wldwName"));
	}
}

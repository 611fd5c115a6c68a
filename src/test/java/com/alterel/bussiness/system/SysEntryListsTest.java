/*
 * One test per entry screen: each seeds two records in a store, opens the screen and waits for the
 * expected row count. The lists helper does this work from key/value pairs, and for record i (1 or
 * 2) it appends i to every string value so the two records differ. The markers "@me" and "@today"
 * are exceptions, replaced by the admin's userId and the current date string. Counts above 2
 * include records the org already has: the admin among users, the registration's warehouse, and
 * its two parameter types. searchHasNoAdd and orgOrderByCode also exercise the search screens.
 */
package com.alterel.bussiness.system;

import static com.alterel.bussiness.cyb.CybScreens.*;

import android.app.Activity;
import android.content.Intent;

import cn.icyt.android.R;

import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Each module's entry screen, opened as the main menu opens it after login, lists the server's records
 * (two seeded per store, the org's own; besides them, the administrator, the warehouse and the parameter types its registration made).
 */
@RunWith(AppTestRunner.class)
public class SysEntryListsTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * The intent goes to open so that screens needing extras get them; rows is the total expected
	 * on screen, seeded and pre-existing.
	 */
	private Activity lists(Intent intent, Class<? extends Activity> entry, int listId, String store, int rows, Object... fields) {
		login(server);
		for (int i = 1; i <= 2; i++) {
			// The record is rebuilt from fields on each pass, before its values are rewritten for
			// that pass.
			java.util.Map<String, Object> r = map(fields);
			// Example: "mname","会员" gives 会员1 and 会员2, and the id "7" gives 71 and 72; non-string
			// values such as status 0 stay as they are.
			for (java.util.Map.Entry<String, Object> e : r.entrySet()) if ("@me".equals(e.getValue())) e.setValue(server.user("cybadmin").get("userId"));
				else if ("@today".equals(e.getValue())) e.setValue(com.alterel.common.util.DateFunc.getNowString());
				else if (e.getValue() instanceof String) e.setValue(e.getValue() + "" + i);
			// The org id is added after the rewrite, so it never gets a suffix.
			r.put("orgid", server.user("cybadmin").get("orgid"));
			server.addRecord(store, r);
		}
		Activity a = open(entry, intent);
		waitRows(a, listId, rows);
		return a;
	}

	/** The list's 查询 opens its search screen without a 新增 (the list names nothing to add). */
	private void searchHasNoAdd(Activity list, Class<? extends Activity> search) {
		click(list, "查询");
		// The search screen is the child started by 查询; its add button must be GONE.
		org.junit.Assert.assertEquals(android.view.View.GONE, child(list, search).findViewById(R.id.btn_add).getVisibility());
	}

	@Test public void members() { lists(new Intent(), com.alterel.bussiness.hy.hymember.activity.HyMemberListActivity.class, R.id.lv_hymember, "hymember", 2, "mid", "7", "mname", "会员"); }
	@Test public void memberTypes() { lists(new Intent(), com.alterel.bussiness.hy.hymembertype.activity.HyMemberTypeListActivity.class, R.id.lv_hymembertype, "hymembertype", 2, "mtId", "7", "mtName", "金卡"); }
	@Test public void topUps() { lists(new Intent(), com.alterel.bussiness.hy.hyrecharge.activity.HyRechargeListActivity.class, R.id.lv_hyrecharge, "hyrecharge", 2, "rid", "7", "mname", "会员"); }
	@Test public void bookings() { lists(new Intent(), com.alterel.bussiness.cybook.cybookbill.activity.CybookBillListActivity.class, R.id.item_lv_info, "cybookbill", 2, "bookid", "7", "customer", "张", "status", 0, "bookdate", "@today"); }
	@Test public void devices() { lists(new Intent(), com.alterel.bussiness.device.activity.SysDeviceInfoListAcitvity.class, R.id.lv_device, "device", 2, "deviceId", "7", "mac", "00:11:22:33:44:5"); }
	/**
	 * Three rows: the two seeded users and the admin.
	 */
	@Test public void users() { lists(new Intent(), com.alterel.bussiness.system.user.activity.TSysUserInfoListActivity.class, R.id.tsysuserinfo_lv_info, "tsysuserinfo", 3, "userId", "7", "userName", "u", "userState", 1); }
	@Test public void roles() { lists(new Intent(), com.alterel.bussiness.system.role.activity.TSysRoleInfoListActivity.class, R.id.tsysroleinfo_lv_info, "tsysroleinfo", 2, "roleId", "7", "roleName", "角色", "roleCode", "R"); }
	/**
	 * Four rows: the two seeded types and the two made at registration.
	 */
	@Test public void paramTypes() { lists(new Intent(), com.alterel.bussiness.system.param.activity.TSysParamTypeListActivity.class, R.id.paramtype_lv_info, "paramtype", 4, "paramTypeId", "7", "paramTypeName", "类型"); }
	/**
	 * The intent asks for model 7 of class CkInfo. Both seeded logs match it, because modelId is
	 * the number 7 and is not suffixed, and className gets no suffix either: it is appended only
	 * to seeded values, not to the intent. The txt values become 改1 and 改2.
	 */
	@Test public void changeLog() { lists(new Intent().putExtra("modelId", "7").putExtra("className", "CkInfo"), com.alterel.bussiness.system.log.activity.UpLogListActivity.class, R.id.sys_update_log_lv_info, "updatelog", 2, "modelId", 7, "className", "CkInfo", "txt", "改"); }
	@Test public void feedback() { lists(new Intent(), com.alterel.bussiness.systemservice.suggest.activity.SuggestActivity.class, R.id.suggest_lv_info, "suggest", 2, "suggestId", "7", "moduleName", "模块", "createDate", "2026-12-0"); }
	@Test public void sentMessages() { lists(new Intent(), com.alterel.bussiness.systemservice.shortMes.activity.TServiceMesListActivity.class, R.id.tservicemes_lv_info, "tservicemes", 2, "mesId", "7", "mesTitle", "标题", "isDraft", 0, "sendType", 0, "receiveUser", "张", "sendDate", "2026-12-0"); }
	@Test public void inbox() { lists(new Intent(), com.alterel.bussiness.systemservice.shortMes.activity.TServiceMesUserListActivity.class, R.id.tservicemesuser_lv_info, "tservicemesuser", 2, "id", "7", "mesUserId", "@me", "mesTitle", "标题"); }
	@Test public void releaseNotes() { lists(new Intent(), com.alterel.bussiness.basemanage.activity.SysUpdataListActivity.class, R.id.sys_updata_lv_info, "sysupdata", 2, "sysVersion", "1.", "content", "更新"); }
	@Test public void labels() { lists(new Intent(), com.alterel.bussiness.basemanage.label.activity.LabelListAcitvity.class, R.id.lv_label, "label", 2, "labelId", "7", "labelCode", "E"); }
	/**
	 * Three rows: the two seeded warehouses and the registration's.
	 */
	@Test public void warehouses() { lists(new Intent(), com.alterel.bussiness.ckmanage.activity.CkListActivity.class, R.id.ck_lv_info, "ck", 3, "ckId", "7", "ckName", "仓"); }
	@Test public void visits() { lists(new Intent(), com.alterel.bussiness.khgx.khbf.activity.CustomerVisitActivity.class, R.id.lv_complaint, "khbf", 2, "visitid", "7", "vname", "客户", "gjzt", 0, "gjzts", "新访", "yyqk", 1); }
	@Test public void complaints() { lists(new Intent(), com.alterel.bussiness.khgx.khts.activity.CustomerComplaintsActivity.class, R.id.lv_complaint, "crmcomplain", 2, "complainId", "7", "wldwName", "客户"); }
	@Test public void lines() { lists(new Intent(), com.alterel.bussiness.pl.activity.PlBaseLineActivity.class, R.id.list_item_btn, "plbaseline", 2, "lineId", "7", "lineName", "线"); }
	@Test public void shopOrders() { searchHasNoAdd(lists(new Intent(), com.alterel.bussiness.shop.action.MiniShopOrderAction.class, R.id.lv_order, "minishoporder", 2, "orderId", "7", "orderCode", "D"), com.alterel.bussiness.shop.action.MiniShopOrderSearchActivity.class); }
	@Test public void orgOrders() { searchHasNoAdd(lists(new Intent(), com.alterel.bussiness.system.org.activity.TSysOrgPayListActivity.class, R.id.lv_order, "shop", 2, "orderId", "7", "orgName", "机构"), com.alterel.bussiness.system.org.activity.TSysOrgPaySearchActivity.class); }
	/** 查询 by an order number lists that order only. */
	@Test public void orgOrderByCode() {
		// The two orders get codes DD1 and DD2 and org names 机构1 and 机构2.
		Activity a = lists(new Intent(), com.alterel.bussiness.system.org.activity.TSysOrgPayListActivity.class, R.id.lv_order, "shop", 2, "orderId", "7", "orgName", "机构", "orderCode", "DD");
		searched(a, com.alterel.bussiness.system.org.activity.TSysOrgPaySearchActivity.class, s -> set(s, R.id.et_search_code, "DD2"));
		// Searching DD2 must leave only the second order, recognised by its org name 机构2.
		waitFor(() -> count(a, R.id.lv_order) == 1 && "机构2".equals(text(row(a, R.id.lv_order, 0), R.id.tv_khName)), "order DD2 only");
	}
}

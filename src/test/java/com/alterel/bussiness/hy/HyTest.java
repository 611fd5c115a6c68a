/*
 * Drives the member-type and member screens against the test's own server, judging each user
 * action by the records that server holds. Both tests log in and open a list screen. They add an
 * entry through the child update form, edit the first row through its 编辑 button and delete it
 * after a confirmation. Where the server is updated only after the form returns, they wait on its
 * records rather than assert at once. The member test also picks a sales user through a select
 * screen and reopens the member list as a picker to check the member it hands back.
 */
package com.alterel.bussiness.hy;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import cn.icyt.android.R;

import com.alterel.bussiness.hy.hymember.activity.HyMemberListActivity;
import com.alterel.bussiness.hy.hymember.activity.HyMemberUpdateActivity;
import com.alterel.bussiness.hy.hymember.entity.HyMember;
import com.alterel.bussiness.hy.hymembertype.activity.HyMemberTypeListActivity;
import com.alterel.bussiness.hy.hymembertype.activity.HyMemberTypeUpdateActivity;
import com.alterel.bussiness.system.user.activity.TSysUserSelectActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Members and member types through their screens. */
@RunWith(AppTestRunner.class)
public class HyTest {

	/**
	 * Every server-side assertion below reads this rule's store through records(...), and
	 * addRecord seeds it before a screen opens.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void memberTypeAddEditDelete() {
		login(server);
		Activity a = open(HyMemberTypeListActivity.class);
		waitRows(a, R.id.lv_hymembertype, 0);
		click(a, "新增");
		Activity e = child(a, HyMemberTypeUpdateActivity.class);
		set(e, R.id.et_mtcode, "GOLD");
		set(e, R.id.et_mtname, "金卡");
		click(e, "新增");
		// The discount, card and share rates are still blank here, so this 新增 must leave the store
		// without any member type.
		assertEquals(0, server.records("hymembertype").size()); // rates are required
		set(e, R.id.et_disrate, "90");
		set(e, R.id.et_cardrate, "1");
		set(e, R.id.et_shareAccount, "0");
		click(e, "新增");
		// With all three rates filled the save goes through, and the list screen is resumed so it
		// can show the new row.
		back(a, e);
		waitRows(a, R.id.lv_hymembertype, 1);
		assertEquals("金卡", server.records("hymembertype").get(0).get("mtName"));

		row(a, R.id.lv_hymembertype, 0).findViewById(R.id.btn_edit).performClick();
		Activity e2 = child(a, HyMemberTypeUpdateActivity.class);
		set(e2, R.id.et_mtname, "白金卡");
		// The edit form's save button is still labelled 新增, and the size check below shows that it
		// updates the one record instead of adding a second.
		click(e2, "新增");
		back(a, e2);
		// The rename reaches the server only after the form has gone back, so the test waits on
		// the record instead of asserting at once.
		waitFor(() -> "白金卡".equals(server.records("hymembertype").get(0).get("mtName")), "renamed");
		assertEquals(1, server.records("hymembertype").size());

		row(a, R.id.lv_hymembertype, 0).findViewById(R.id.btn_delete).performClick();
		confirm();
		waitFor(() -> server.records("hymembertype").isEmpty(), "deleted");
	}

	@Test
	public void memberAddEditDeletePick() {
		login(server);
		// The seeded type's mtId is the number 31, but the saved member below carries it as the
		// string "31", the value the form's spinner sends.
		server.addRecord("hymembertype", map("mtId", 31, "mtCode", "GOLD", "mtName", "金卡"));
		Activity a = open(HyMemberListActivity.class);
		waitRows(a, R.id.lv_hymember, 0);
		click(a, "新增");
		Activity e = child(a, HyMemberUpdateActivity.class);
		// The type spinner is filled from the server, so the fields are typed only once its single
		// type has arrived.
		waitFor(() -> ((Spinner) e.findViewById(R.id.sp_mtid)).getCount() == 1, "member types");
		set(e, R.id.et_mcode, "M001");
		set(e, R.id.et_mname, "王五");
		set(e, R.id.et_mobile, "13900000000");
		set(e, R.id.et_cardcode, "C9001"); // the card page's field
		pick(e, e.findViewById(R.id.tv_saleusername), TSysUserSelectActivity.class, R.id.lv_tsysuser, 0); // the sign page's 客户经理, shown by full name
		set(e, R.id.et_balance, "");
		click(e, "新增");
		assertEquals("请填写正确的数字！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast()); // an emptied number is refused
		set(e, R.id.et_balance, "0");
		click(e, "新增");
		// Success is judged by the toast's ending, since the text before 保存成功 is not fixed by this
		// test.
		waitFor(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).endsWith("保存成功"), "saved");
		Map<String, Object> m = server.records("hymember").get(0);
		assertEquals("王五", m.get("mname"));
		assertEquals("C9001", m.get("cardCode"));
		assertEquals("31", m.get("mtId"));
		assertEquals("金卡", m.get("mtName")); // its type's name, which 会员充值 looks the type up by
		// The test finishes the form itself before handing control back to the list.
		e.finish();
		back(a, e);
		waitRows(a, R.id.lv_hymember, 1);

		row(a, R.id.lv_hymember, 0).findViewById(R.id.btn_edit).performClick();
		Activity e2 = child(a, HyMemberUpdateActivity.class);
		waitFor(() -> ((Spinner) e2.findViewById(R.id.sp_mtid)).getCount() == 1, "member types");
		assertEquals("M001", text(e2.getWindow().getDecorView(), R.id.et_mcode));
		// The user picked from the first row of the user picker is shown by that name when the
		// member is reopened.
		assertEquals("测试餐厅", text(e2.getWindow().getDecorView(), R.id.tv_saleusername)); // as picked
		set(e2, R.id.et_mname, "王小五");
		click(e2, "新增");
		waitFor(() -> "王小五".equals(server.records("hymember").get(0).get("mname")), "renamed");
		assertEquals(1, server.records("hymember").size());

		// Opened with ISSELECT set to YES, the same list acts as a picker: tapping a row's toggle
		// button sets the picked member as the activity's result under VOINFO.
		Activity p = Robolectric.buildActivity(HyMemberListActivity.class,
				new Intent().putExtra(HyMemberListActivity.ISSELECT, HyMemberListActivity.YES)).setup().get();
		waitRows(p, R.id.lv_hymember, 1);
		row(p, R.id.lv_hymember, 0).findViewById(R.id.expandable_toggle_button).performClick();
		assertEquals("王小五", ((HyMember) shadowOf(p).getResultIntent().getSerializableExtra(HyMemberListActivity.VOINFO)).getMname());

		// The delete goes through the first list screen, which is still open, and the record is
		// gone once the confirmation is accepted.
		row(a, R.id.lv_hymember, 0).findViewById(R.id.btn_delete).performClick();
		confirm();
		waitFor(() -> server.records("hymember").isEmpty(), "deleted");
	}
}

/*
 * Two scenarios run on the service screens as the admin. The feedback one first saves with no
 * module name, which must store nothing. It then saves with the fields filled and checks the
 * stored content and the creator's userId. The message one sends a message to the admin, picked in
 * the user selector, then saves a second one as a draft. It checks that the inbox, sent list and
 * draft list each show one row, and that the reopened draft keeps its receiver and saves an edited
 * title.
 */
package com.alterel.bussiness.systemservice;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.icyt.android.R;

import com.alterel.bussiness.systemservice.shortMes.activity.TServiceMesListActivity;
import com.alterel.bussiness.systemservice.shortMes.activity.TServiceMesUnSendEditActivity;
import com.alterel.bussiness.systemservice.shortMes.activity.TServiceMesUnSendListActivity;
import com.alterel.bussiness.systemservice.shortMes.activity.TServiceMesUserListActivity;
import com.alterel.bussiness.systemservice.shortMes.activity.TServiceMesUserSendActivity;
import com.alterel.bussiness.systemservice.shortMes.activity.TSysUserInfoSelectActivity;
import com.alterel.bussiness.systemservice.suggest.activity.SuggestActivity;
import com.alterel.bussiness.systemservice.suggest.activity.SuggestEditActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Feedback and internal messages through their screens. */
@RunWith(AppTestRunner.class)
public class ServicesTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void feedbackAdded() {
		login(server);
		Activity a = open(SuggestActivity.class);
		waitRows(a, R.id.suggest_lv_info, 0);
		click(a, "新增");
		Activity e = child(a, SuggestEditActivity.class);
		click(e, "保存");
		assertEquals(0, server.records("suggest").size()); // module name is required
		set(e, R.id.module_name, "会员");
		set(e, R.id.suggest_content, "请加导出");
		click(e, "保存");
		back(a, e);
		List<Map<String, Object>> s = server.records("suggest");
		assertEquals(1, s.size());
		assertEquals("请加导出", s.get(0).get("suggestContent"));
		// The creator comes from the login, not from anything on the form.
		assertEquals(server.user("cybadmin").get("userId"), s.get(0).get("createUserId"));
		waitRows(a, R.id.suggest_lv_info, 1);
	}

	@Test
	public void messageSentToPickedUserAndDraftKept() {
		login(server);
		Activity s = open(TServiceMesUserSendActivity.class);
		set(s, R.id.mesTitle, "盘点");
		set(s, R.id.mesContent, "周五盘点");
		// The click goes to the receiver field's parent, which starts the user selector.
		parent(s, R.id.receiveUser).performClick();
		Activity p = child(s, TSysUserInfoSelectActivity.class);
		waitFor(() -> count(p, R.id.tsysuserinfo_lv_info) == 1, "users");
		row(p, R.id.tsysuserinfo_lv_info, 0).findViewById(R.id.checkbox).performClick();
		click(p, "确定");
		back(s, p);
		// Picked ids are each followed by a comma, so one picked user gives its id plus ",".
		assertEquals(server.user("cybadmin").get("userId") + ",", text(s.getWindow().getDecorView(), R.id.receiveUserId));
		click(s, "发送");
		// One receiver gives one delivery record.
		waitFor(() -> server.records("tservicemesuser").size() == 1, "delivery");
		set(s, R.id.mesTitle, "草稿");
		click(s, "保存");
		// Two message records are expected: the sent message and the draft.
		waitFor(() -> server.records("tservicemes").size() == 2, "draft");

		Activity inbox = open(TServiceMesUserListActivity.class);
		waitRows(inbox, R.id.tservicemesuser_lv_info, 1);
		Activity sent = open(TServiceMesListActivity.class);
		// The sent list shows one row although two message records exist, so the draft stays out
		// of it.
		waitRows(sent, R.id.tservicemes_lv_info, 1);
		Activity drafts = open(TServiceMesUnSendListActivity.class);
		// The draft list shows only the draft.
		waitRows(drafts, R.id.tservicemesunsend_lv_info, 1);
		row(drafts, R.id.tservicemesunsend_lv_info, 0).findViewById(R.id.btn_edit).performClick(); // the draft opens with its receiver
		Activity e = child(drafts, TServiceMesUnSendEditActivity.class);
		assertEquals(server.user("cybadmin").get("userId") + ",", text(e.getWindow().getDecorView(), R.id.mesUserIds));
		set(e, R.id.mesTitle, "草稿二");
		// Reset so that the toast awaited next comes from this save.
		ShadowToast.reset();
		click(e, "保存");
		waitFor(() -> "操作成功！".equals(ShadowToast.getTextOfLatestToast()), "the draft saved");
		e.finish();
		back(drafts, e);
		// The edited title reaches the draft list's first row.
		assertEquals("草稿二", text(row(drafts, R.id.tservicemesunsend_lv_info, 0), R.id.mesTitle)); // the list shows the saved title
	}
}

/*
 * Checks the label and area screens against the fake server in each test's ServerRule, judging
 * results both on screen and in the server's stores. One test adds, edits and deletes a label.
 * Another connects the Bluetooth reader by address, lets Reader play the reader's side of the
 * socket, and reads two scanned codes into the form. The last walks the area picker from a top
 * area down to a leaf, which comes back as the result. Saves are answered asynchronously, so each
 * check after a tap polls with waitFor or waitRows rather than asserting at once.
 */
package com.alterel.bussiness.basemanage;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import cn.icyt.android.R;

import com.alterel.bussiness.basemanage.area.activity.BAreaSelectActivity;
import com.alterel.bussiness.basemanage.area.entity.BArea;
import com.alterel.bussiness.basemanage.label.activity.LabelEditActivity;
import com.alterel.bussiness.basemanage.label.activity.LabelListAcitvity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.Reader;
import com.alterel.testutil.Screens;
import com.alterel.testutil.ServerRule;


import org.junit.Rule;
import org.robolectric.util.ReflectionHelpers;
import org.junit.Test;
import org.junit.runner.RunWith;

/** RFID labels (add, edit, delete, codes read by the RFID reader) and the area picker. */
@RunWith(AppTestRunner.class)
public class BaseManageTest {

	/**
	 * JUnit makes a new test instance for each method, so every test starts with a fresh server
	 * and its own stores.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void labelAddEditDelete() {
		login(server);
		Activity a = open(LabelListAcitvity.class);
		waitRows(a, R.id.lv_label, 0);
		click(a, "新增");
		Activity e = child(a, LabelEditActivity.class);
		click(e, "保存");
		assertEquals(0, server.records("label").size()); // a label code is required
		set(e, R.id.et_labelCodes, "E2000001");
		set(e, R.id.et_remark, "货架A");
		click(e, "保存");
		back(a, e);
		waitRows(a, R.id.lv_label, 1);
		// A new label is stored with status "1"; the stop radio button chosen below is what turns
		// it to "0".
		assertEquals("1", server.records("label").get(0).get("status"));
		assertEquals("已绑定：否", text(row(a, R.id.lv_label, 0), R.id.tv_isBind)); // no goods picked

		row(a, R.id.lv_label, 0).findViewById(R.id.btn_edit).performClick();
		Activity e2 = child(a, LabelEditActivity.class);
		// Opened from the row's edit button, the form holds the code saved above.
		assertEquals("E2000001", text(e2.getWindow().getDecorView(), R.id.et_labelCodes));
		((android.widget.RadioGroup) e2.findViewById(R.id.rg_labelstate)).check(R.id.rb_state_off);
		click(e2, "保存");
		back(a, e2);
		// Polled, since the server record changes only once the save has been answered.
		waitFor(() -> "0".equals(server.records("label").get(0).get("status")), "label stopped");
		// Editing updates the one record in place; a second record would mean the form saved it as
		// new.
		assertEquals(1, server.records("label").size());

		row(a, R.id.lv_label, 0).findViewById(R.id.btn_delete).performClick();
		// Deleting goes through the confirm dialog; only after its OK do the row and the record
		// go.
		confirm();
		waitRows(a, R.id.lv_label, 0);
		assertEquals(0, server.records("label").size());
	}

	/**
	 * On an iBox with the user's label right, the label screen's scan reads the codes from the Bluetooth
	 * reader (played here on the socket's far end: reader mode, then two tags per inventory) and fills them in.
	 */
	@Test
	public void labelCodesScanned() throws Exception {
		server.addOrg("测试餐厅", "cybadmin", "123456");
		// Gives the administrator the label RFID right that the scan needs, together with the iBox
		// and Bluetooth-scan settings below.
		server.user("cybadmin").put("ifLabelRFID", 1);
		ClientApplication.setIbox(true);
		ClientApplication.writeValuetoFile("isBlueToothScan", "1");
		waitFor(Screens.login(server, "cybadmin", "123456")::isFinishing, "login");
		Activity a = open(LabelListAcitvity.class);
		click(a, "新增");
		LabelEditActivity e = child(a, LabelEditActivity.class);
		// Connects straight to a made-up address, skipping any device picker; the connection
		// completes on its own, hence the wait below.
		e.doConnectScanerDevice("00:11:22:33:44:55", null);
		waitFor(() -> ClientApplication.currentScaner != null, "reader connected");
		// The reader object keeps its socket in a private field named socket, read here by
		// reflection so that its shadow can be handed to Reader.
		Reader.play(shadowOf((BluetoothSocket) ReflectionHelpers.getField(ClientApplication.currentScaner, "socket")));
		click(e, "扫描");
		// Sleeps on the test thread instead of waiting through the looper, for at most 1000 times
		// 10 ms (about 10 s), until the dialog has counted two tags.
		for (int i = 0; i < 1000 && e.getSelectLabelDialog().getEpcNum() < 2; i++) Thread.sleep(10); // main looper held
		assertEquals(0, e.getSelectLabelDialog().getItems().size()); // the rows change on the main thread only
		// The test expects the posted row updates to run during these waits, giving two selected
		// rows.
		Reader.waitFor(() -> e.getSelectLabelDialog().getEpcNum() == 2, "two tags");
		Reader.waitFor(() -> e.getSelectLabelDialog().getSelectedItems().size() == 2, "rows");
		e.getSelectLabelDialog().btn_ok.performClick();
		// The two codes come back joined by a comma, in the order they were read.
		assertEquals("E20001,E20002", text(e.getWindow().getDecorView(), R.id.et_labelCodes));
	}

	@Test
	public void areaPicked() {
		login(server);
		// Two top areas with parent 0 and one level-2 area under 11, so the picker's first page
		// should list only the two top ones.
		server.addRecord("area", map("areaId", 11, "areaName", "华东", "areaParentId", 0, "levelId", 1));
		server.addRecord("area", map("areaId", 12, "areaName", "华南", "areaParentId", 0, "levelId", 1));
		server.addRecord("area", map("areaId", 111, "areaName", "上海", "areaParentId", 11, "levelId", 2));
		Activity p = open(BAreaSelectActivity.class);
		waitFor(() -> count(p, R.id.area_lv_info) == 2, "top areas");
		// Tapping a top area drills into it, and its one child replaces the list.
		row(p, R.id.area_lv_info, 0).findViewById(R.id.expandable_toggle_button).performClick();
		assertEquals(1, count(p, R.id.area_lv_info));
		// Tapping the leaf picks it and sets the result instead of drilling further.
		row(p, R.id.area_lv_info, 0).findViewById(R.id.expandable_toggle_button).performClick();
		Intent r = shadowOf(p).getResultIntent();
		assertEquals("上海", ((BArea) r.getSerializableExtra(BAreaSelectActivity.VOINFO)).getAreaName());
	}
}

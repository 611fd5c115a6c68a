package com.alterel.bussiness.cx.cxpsdelivery;

import static com.alterel.bussiness.cx.cxpsdelivery.CxPsDeliveryTripTest.awaitChild;
import static com.alterel.bussiness.cx.cxpsdelivery.CxPsDeliveryTripTest.seed;
import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryEditActivity;
import com.alterel.bussiness.cx.cxpsdelivery.dbsqllite.PrinterSetupActivity;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.print.BluetoothDeviceListActivity;
import com.alterel.bussiness.cx.print.PrintViewActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Printer setup (80 mm paper), then a note's print preview with the month's deliveries, and choosing the printer. */
@RunWith(AppTestRunner.class)
public class CxPsDeliveryPrintTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void previewAndPrintANote() {
		login(server);
		Object org = seed(server);
		PrinterSetupActivity setup = open(PrinterSetupActivity.class);
		((TextView) setup.findViewById(R.id.statusSpinner)).setText("80mm");
		click(setup, "保存");
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());

		String today = java.time.LocalDate.now().toString();
		server.addRecord("cxpsdelivery", map("psId", "801", "psCode", "PS801", "wldwId", "301", "wldwName", "一号店", "psDate", today, "status", "9", "orgid", org));
		server.addRecord("cxpsdelivery-d", map("psdId", "811", "psId", "801", "hpId", "501", "hpName", "可乐", "packageUnit", "箱", "unit", "瓶",
				"djPrice", 30, "slPackagePs", "5", "orgid", org));
		CxPsDelivery n = new CxPsDelivery();
		n.setPsId("801");
		n.setPsCode("PS801");
		n.setWldwId("301");
		n.setWldwName("一号店");
		n.setPsDate(today);
		n.setPsDateStr(today);
		n.setTakeType("4");
		n.setPayType("1");
		n.setStatus(9);
		n.setAffirmIf(1);
		CxPsDeliveryEditActivity edit = open(CxPsDeliveryEditActivity.class, new Intent().putExtra("cxPsDelivery", n));
		waitRows(edit, R.id.cxPsDeliveryd_lv_info, 1);
		click(edit, "打印");
		PrintViewActivity view = awaitChild(edit, PrintViewActivity.class);
		TextView info = (TextView) view.findViewById(R.id.tv_info);
		waitFor(() -> info.getText().toString().contains("可乐") && info.getText().toString().contains("5"), "the preview");
		assertTrue(info.getText().toString().contains("一号店"));

		Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		click(view, "打印"); // no printer chosen yet: the printer list opens
		awaitChild(view, BluetoothDeviceListActivity.class);
	}
}

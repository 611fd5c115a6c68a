/*
 * Drives the vehicle screens against a ServerRule server and checks each step both on screen and
 * in the server's records. On the list a vehicle is added with a driver (returned from the user
 * picker as the TSysUserInfo extra that driver builds), then searched, edited and deleted. The
 * cost count screen sums one vehicle's wear, fees and deliveries inside a searched date range. The
 * editor refuses to save while a required field is missing.
 */
package com.alterel.bussiness.kc.kcvehiclemanage;

import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcvehiclemanage.activity.CxBaseCarFeeCountActivity;
import com.alterel.bussiness.kc.kcvehiclemanage.activity.CxBaseCarFeeCountSearchActivity;
import com.alterel.bussiness.kc.kcvehiclemanage.activity.KcVehicleEditActivity;
import com.alterel.bussiness.kc.kcvehiclemanage.activity.KcVehicleListAcitvity;
import com.alterel.bussiness.system.user.activity.TSysUserSelectActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** 车辆: a vehicle is added with its driver, searched, edited and deleted; 车辆费用统计 counts a vehicle's costs. */
@RunWith(AppTestRunner.class)
public class KcVehicleTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Builds the user picker's result Intent. The driver travels as the "TSysUserInfo" extra, so
	 * the id set here is what ends up in the record's userId (3001 below).
	 */
	static Intent driver(int id, String name) {
		TSysUserInfo u = new TSysUserInfo();
		u.setUserId(id);
		u.setUserFullName(name);
		return new Intent().putExtra("TSysUserInfo", u);
	}

	@Test
	public void vehicleIsAddedSearchedEditedAndDeleted() {
		login(server);
		// One vehicle is seeded, so the list first waits for one row and the vehicle added next
		// becomes record index 1.
		add(server, "kcvehicle", "carId", "2001", "carnumber", "京A11111", "cartype", "厢式", "carstate", "0", "userFullName", "老王");
		KcVehicleListAcitvity list = open(KcVehicleListAcitvity.class);
		waitRows(list, R.id.lv_vehicle, 1);

		click(list, "新增");
		KcVehicleEditActivity edit = child(list, KcVehicleEditActivity.class);
		set(edit, R.id.et_cartype, "冷藏车");
		set(edit, R.id.et_carnumber, "京B22222");
		set(edit, R.id.et_price, "36500");
		click(edit, R.id.tv_userfullname);
		// The answer is delivered as the result for request code 7, the code the editor opened the
		// user picker with.
		answer(edit, TSysUserSelectActivity.class, 7, driver(3001, "小李"));
		click(edit, "保存");
		back(list, edit);
		waitRows(list, R.id.lv_vehicle, 2);
		// Index 1 is the vehicle just added; index 0 is the seeded 京A11111.
		Map<String, Object> car = server.records("kcvehicle").get(1);
		assertEquals("京B22222", car.get("carnumber"));
		// The value is compared through String.valueOf, so the check holds whether the record
		// stores userId as a number or as text.
		assertEquals("3001", String.valueOf(car.get("userId")));

		set(list, R.id.et_carcode, "B222");
		click(list, "查询");
		waitRows(list, R.id.lv_vehicle, 1);
		row(list, R.id.lv_vehicle, 0).findViewById(R.id.btn_edit).performClick();
		KcVehicleEditActivity edit2 = child(list, KcVehicleEditActivity.class);
		assertEquals("冷藏车", text(edit2, R.id.et_cartype));
		set(edit2, R.id.et_memo, "新车");
		click(edit2, "保存");
		back(list, edit2);
		// The save completes later, so the test polls the server until the memo arrives instead of
		// asserting at once.
		waitFor(() -> "新车".equals(server.records("kcvehicle").get(1).get("memo")), "edited");
		assertEquals(2, server.records("kcvehicle").size());

		// Row 0 is still the searched vehicle, so the delete removes 京B22222 and the seeded
		// vehicle remains.
		row(list, R.id.lv_vehicle, 0).findViewById(R.id.btn_delete).performClick();
		confirm();
		waitFor(() -> server.records("kcvehicle").size() == 1, "deleted");
		waitRows(list, R.id.lv_vehicle, 0);
	}

	@Test
	public void costCountSumsWearCostsAndDeliveries() {
		login(server);
		// A price of 36500 and depYear 10 are the inputs to the wear cost asserted below.
		add(server, "kcvehicle", "carId", "2001", "carnumber", "京A11111", "price", "36500", "depYear", "10");
		add(server, "cxbasecarfee", "carId", "2001", "feeDate", "2026-11-05", "je", "200");
		// This fee is dated outside the searched range of 2026-11-01 to 2026-11-10, so its 999
		// must not appear in 日常支出.
		add(server, "cxbasecarfee", "carId", "2001", "feeDate", "2026-10-05", "je", "999");
		// A shipment inside the range whose one line of 40 is the source of 配送数量:40.
		add(server, "cxpsship", "shipId", "2101", "carId", "2001", "shipDate", "2026-11-06", "status", "9");
		add(server, "cxpsship-d", "shipId", "2101", "hpId", "601", "slDelivery", "40");
		CxBaseCarFeeCountActivity count = open(CxBaseCarFeeCountActivity.class);
		// The screen's first, unfiltered count is handled before searching, so it cannot land
		// after the searched one and replace it.
		answered("the first count"); // its late answer would replace the searched one
		click(count, "查询");
		CxBaseCarFeeCountSearchActivity search = child(count, CxBaseCarFeeCountSearchActivity.class);
		set(search, R.id.tv_search_startdatebase, "2026-11-01");
		set(search, R.id.tv_search_enddatebase, "2026-11-10");
		click(search, "查询");
		back(count, search);
		// The wait is on the 200.00 suffix and not only the row count, which makes sure the
		// filtered answer is the one on screen.
		waitFor(() -> count(count, R.id.lv_car) == 1 && text(row(count, R.id.lv_car, 0), R.id.tv_rczc).endsWith("200.00"), "counted");
		assertEquals("京A11111", text(row(count, R.id.lv_car, 0), R.id.tv_carNumber));
		// Worked through: 36500 / 10 years = 3650 a year, / 365 = 10 a day, and 11-01 to 11-10 is
		// 10 days, giving 100.00.
		assertEquals("折损费用:100.00", text(row(count, R.id.lv_car, 0), R.id.tv_zsfy)); // 36500 / 10 years / 365 days * 10 days
		assertEquals("日常支出:200.00", text(row(count, R.id.lv_car, 0), R.id.tv_rczc));
		assertEquals(true, text(row(count, R.id.lv_car, 0), R.id.tv_pssl).startsWith("配送数量:40"));
	}

	@Test
	public void vehicleWithoutDriverIsNotSaved() {
		login(server);
		// Opened directly rather than from a list, so only the toast and the server records are
		// checked.
		KcVehicleEditActivity edit = open(KcVehicleEditActivity.class);
		set(edit, R.id.et_cartype, "冷藏车");
		set(edit, R.id.et_carnumber, "京B22222");
		click(edit, "保存");
		// First refusal: no driver has been picked yet.
		assertEquals("请填写完整车辆信息后再进行操作！", toast());
		click(edit, R.id.tv_userfullname);
		answer(edit, TSysUserSelectActivity.class, 7, driver(3001, "小李"));
		set(edit, R.id.et_deadweight, ""); // with a driver now, but the dead weight cleared
		click(edit, "保存");
		// Second refusal with a driver present, which shows that the dead weight is required on
		// its own.
		assertEquals("请填写完整车辆信息后再进行操作！", toast());
		// Neither refused save reached the server.
		assertEquals(0, server.records("kcvehicle").size());
	}
}

package com.alterel.bussiness.kc.kccg;

import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.*;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.ckmanage.activity.CkListActivity;
import com.alterel.bussiness.kc.kcbasegys.activity.KcBaseGysSelectActivity;
import com.alterel.bussiness.kc.kcbasegys.entity.KcBaseGys;
import com.alterel.bussiness.kc.kcbasehp.activity.KcBaseHpSelectActivity;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.framework.zxing.activity.CaptureActivity;
import com.alterel.testutil.ServerRule;

import java.util.ArrayList;

/** The purchase bills' screens in tests: base data, the pickers' answers, typing into the number fields. */
public class KcCgScreens {

	/** Logged in (KcStockScreens.login), with the supplier 粮油公司 (501), its price of 大米 (30) and the goods 食用油 (603, barcode 690003, buying price 50). */
	public static void login(ServerRule server) {
		com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.login(server);
		add(server, "kcbasegys", "wldwId", "501", "wldwName", "粮油公司");
		add(server, "kcbasegyshp", "wldwHpId", "511", "wldwId", "501", "hpId", "601", "djDefault", "30");
		add(server, "kcbasehp", "hpId", "603", "hpName", "食用油", "hpCode", "YY01", "unit", "桶", "barcode", "690003", "djBuy", "50", "packageNum", "1");
	}

	/** Picks the supplier 粮油公司 through its row (the picker answers). */
	public static void supplier(Activity bill, int wldwNameId) {
		((View) bill.findViewById(wldwNameId).getParent()).performClick();
		KcBaseGys g = new KcBaseGys();
		g.setWldwId(501);
		g.setWldwName("粮油公司");
		answer(bill, KcBaseGysSelectActivity.class, 100, new Intent().putExtra("kcBaseGys", g));
	}

	/** Picks the warehouse 总仓 (the org's own) through its row (the picker answers); the bill is paid from the user's account. */
	public static void pickWarehouse(Activity bill) {
		((View) bill.findViewById(R.id.ckName).getParent()).performClick();
		answer(bill, CkListActivity.class, 1929, warehouse(Integer.parseInt(zc), "总仓"));
	}

	/** The stock of a goods in a warehouse, as the server keeps it. */
	public static double stock(ServerRule server, String ckId, String hpId) {
		for (java.util.Map<String, Object> r : server.records("kcckkcfb"))
			if (ckId.equals(String.valueOf(r.get("ckId"))) && hpId.equals(String.valueOf(r.get("hpId")))) return Double.parseDouble(String.valueOf(r.get("slZm")));
		return 0;
	}

	/** Picks 大米 (601) in a line editor through its goods row. */
	public static void rice(Activity line, int hpNameId) {
		((View) line.findViewById(hpNameId).getParent()).performClick();
		KcBaseHp h = new KcBaseHp();
		h.setHpId(601);
		h.setHpName("大米");
		h.setUnit("袋");
		ArrayList<KcBaseHp> l = new ArrayList<>();
		l.add(h);
		answer(line, KcBaseHpSelectActivity.class, 1, new Intent().putExtra("KcBaseHpList", l));
	}

	/** Scans a barcode in a line editor (扫描; the scanner answers). */
	public static void scan(Activity line, String code) {
		click(line, "扫描");
		answer(line, CaptureActivity.class, Activity.RESULT_OK, new Intent().putExtra("result", code));
	}

	/** Types into a number field as a person does: a touch (the field's number pad) and the text. */
	public static void type(Activity a, int id, String s) {
		TextView v = (TextView) a.findViewById(id);
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0);
		v.dispatchTouchEvent(e);
		v.setText(s);
	}
}

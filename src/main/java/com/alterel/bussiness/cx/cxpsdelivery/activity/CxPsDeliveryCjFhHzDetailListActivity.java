/*
 * Lists rows from fetchDifferenceOfDeliveryReturnDetail grouped by return code, with a bar of nine
 * totals. getList takes a parameter map, such as the one getSearchParamMap builds, copies it into
 * the filter fields and sends two requests: one page of rows and one sum. The replies arrive in
 * doSuccessRefresh tagged "delivery_cjfhhzd" and "delivery_cjfhhzd_sum". Rows are stored with
 * setPageList and grouped by rebuildList for the adapter, and the first sum object fills the
 * labels through calculateTotal. search opens a filter screen with request code 4, and its result
 * replaces the filters before getPageList(true) runs.
 */
package com.alterel.bussiness.cx.cxpsdelivery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.adapter.CxPsDeliveryCjFhHzDAdapter;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryReturnCyD;
import com.alterel.bussiness.cx.cxpsdelivery.service.CXServiceImpl;
import com.alterel.common.util.DateFunc;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CxPsDeliveryCjFhHzDetailListActivity extends PageActivity<Object> {
	private CXServiceImpl cxServiceImpl;
	private ListView cjfhdLv;
	private TextView sumSlRemainTv;
	private TextView sumSlReturnTv;
	private TextView sumSlInPackage1Tv;
	private TextView sumSlInPackage2Tv;
	private TextView sumCeRemainTv;
	private TextView sumCeReturnTv;
	private TextView sumZc;
	private TextView sumPs;
	private TextView sumJc;
	private String carId;
	private String lineId;
	private String driverUserId;
	/**
	 * The default date range comes from DateFunc and lasts until a search result replaces it.
	 */
	private String startDate = DateFunc.getThisMothFirstDay();
	private String endDate = DateFunc.getThisMothLastDay();
	private String isCy = "0";
	/**
	 * No method in this class assigns moveIf, so every request sends "0".
	 */
	private String moveIf = "0";
	/**
	 * Stays null until a search result sets it. It goes to both fetches directly because
	 * getSearchParamMap does not include it.
	 */
	private String hpfl;
	/**
	 * Return codes in first-seen order. This same list is handed to the adapter as its row order
	 * and is refilled by each rebuildList call.
	 */
	private List codes = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_cxpsdelivery_cjfhz_detail_list);
		cxServiceImpl = new CXServiceImpl(Acitivity_This);

		cjfhdLv = (ListView) findViewById(R.id.cxpsdelivery_cjfhhzd_lv_info);
		setListView(cjfhdLv);

		sumSlRemainTv = (TextView) findViewById(R.id.tv_sum_sl_remain);
		sumSlReturnTv = (TextView) findViewById(R.id.tv_sum_sl_return);
		sumSlInPackage1Tv = (TextView) findViewById(R.id.tv_sum_sl_in_package1);
		sumSlInPackage2Tv = (TextView) findViewById(R.id.tv_sum_sl_in_package2);
		sumCeRemainTv = (TextView) findViewById(R.id.tv_sum_ce_remain);
		sumCeReturnTv = (TextView) findViewById(R.id.tv_sum_ce_return);
		sumZc = (TextView) findViewById(R.id.tv_sum_zc);
		sumPs = (TextView) findViewById(R.id.tv_sum_ps);
		sumJc = (TextView) findViewById(R.id.tv_sum_jc);
		// Shows zero for every total before any sum reply arrives.
		calculateTotal(0, 0, 0, 0, 0, 0, 0, 0, 0);
	}

	// groups the loaded rows by return code, keeping first-seen order in codes
	@SuppressWarnings("unchecked")
	private Map<String, List<CxPsDeliveryReturnCyD>> rebuildList() {
		codes.clear();
		Map<String, List<CxPsDeliveryReturnCyD>> m = new HashMap<String, List<CxPsDeliveryReturnCyD>>();

		// Every item must be a CxPsDeliveryReturnCyD or the cast throws. For codes A, B, A in that
		// order, codes becomes [A, B], and the map holds two rows under A and one under B.
		List<Object> itms = getItems();
		if (itms != null && itms.size() != 0) {
			for (int i = 0; i < itms.size(); i++) {
				CxPsDeliveryReturnCyD rtn = (CxPsDeliveryReturnCyD) itms.get(i);
				String code = rtn.getRETURN_CODE();
				if (!codes.contains(code)) {
					codes.add(code);
					m.put(code, new ArrayList<CxPsDeliveryReturnCyD>());
				}
				List<CxPsDeliveryReturnCyD> l = m.get(code);
				l.add(rtn);
			}
		}
		return m;
	}

	@Override
	public void refreshListView() {
		// Java evaluates arguments left to right, but codes is a reference. rebuildList clears and
		// refills that same list before the constructor runs, so the adapter sees the new order.
		CxPsDeliveryCjFhHzDAdapter adapter = new CxPsDeliveryCjFhHzDAdapter(
				Acitivity_This, codes, rebuildList());
		getListView().setAdapter(adapter);

		refreshPageInfo();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public Map getSearchParamMap() {
		Map param = new HashMap();
		param.put("carId", carId);
		param.put("lineId", lineId);
		param.put("driverUserId", driverUserId);
		param.put("startDate", startDate);
		param.put("endDate", endDate);
		param.put("isCy", isCy);
		return param;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void getList(Map param) {
		// Two requests follow, and both the failure and the success paths dismiss this dialog. The
		// first reply to arrive, of either kind, closes it.
		showProgressBarDialog("正在查询，请稍候···");
		// The filters are kept in fields so that getSearchParamMap and search reuse them later.
		carId = (String) param.get("carId");
		lineId = (String) param.get("lineId");
		driverUserId = (String) param.get("driverUserId");
		startDate = (String) param.get("startDate");
		endDate = (String) param.get("endDate");
		isCy = (String) param.get("isCy");
		cxServiceImpl.fetchDifferenceOfDeliveryReturnDetail(carId, lineId,
				driverUserId, startDate, endDate, isCy, moveIf, hpfl,
				getCurrentPage());
		cxServiceImpl.fetchDifferenceOfDeliveryReturnDetailSum(carId, lineId,
				driverUserId, startDate, endDate, isCy, moveIf, hpfl);
	}

	@Override
	public void doFailRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		showToast("查询失败，请稍候重试！" + msg);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void doSuccessRefresh(BaseMessage msg) {
		String requstCode = msg.getRequestCode();
		if (requstCode.equals("delivery_cjfhhzd")) {
			List schemas = (List) msg.getData();
			// A null page is treated as empty, so the list is cleared rather than left with old
			// rows.
			if (schemas == null)
				schemas = new ArrayList();
			setPageList(schemas);
			refreshListView();
			refreshPageInfo(msg.getTotalPage(), msg.getRecords());
		} else if (requstCode.equals("delivery_cjfhhzd_sum")) {
			// Totals come from the first object of the sum array. An empty array or a missing key
			// throws JSONException, and the labels are then reset to zero.
			JSONArray a = (JSONArray) msg.getData();
			// A null array skips the update, so the previous totals stay on screen.
			if (a != null) {
				try {
					JSONObject o = a.getJSONObject(0);
					calculateTotal(o.getDouble("SL_JC"), o.getDouble("SL_QUA"),
							o.getDouble("SL_PACKAGE_PS"),
							o.getDouble("SL_REMAIN"),
							o.getDouble("SL_RETURN"),
							o.getDouble("SL_IN_PACKAGE1"),
							o.getDouble("SL_IN_PACKAGE2"),
							o.getDouble("CE_REMAIN"), o.getDouble("CE_RETURN"));
				} catch (JSONException e) {
					Log.e("doRefresh", e.getMessage());
					calculateTotal(0, 0, 0, 0, 0, 0, 0, 0, 0);
				}
			}
		}
		// Runs for both reply tags and for any other tag.
		dismissProgressBarDialog();
	}

	public void search(View v) {
		// Sends the current dates, isCy and moveIf as extras, with the int array under the
		// SELECTION_TAGS key of CxPsDeliRetrunSearchActivity.
		Intent i = new Intent(Acitivity_This, CxPsDeliRetrunCyDSearchActivity.class);
		i.putExtra("endDate", endDate);
		i.putExtra("startDate", startDate);
		i.putExtra("isCy", isCy);
		i.putExtra("moveIf", moveIf);
		i.putExtra(CxPsDeliRetrunSearchActivity.SELECTION_TAGS, new int[] {
				2, 3, 1, 4 });
		startActivityForResult(i, 4);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The driver arrives under "driver" and is stored as driverUserId. moveIf is not read
		// back, so it stays "0".
		if (requestCode == 4 && resultCode == RESULT_OK) {
			carId = data.getStringExtra("carId");
			lineId = data.getStringExtra("lineId");
			driverUserId = data.getStringExtra("driver");
			startDate = data.getStringExtra("startDate");
			endDate = data.getStringExtra("endDate");
			isCy = data.getStringExtra("isCy");
			hpfl = data.getStringExtra("hpfl");
			getPageList(true);
		}
	}

	/**
	 * Every label gets a fixed prefix before the number. The zero path and the sum reply both go
	 * through here.
	 */
	private void calculateTotal(double jc, double qua, double ps,
			double remain, double returnq, double in1, double in2, double ceRe,
			double ceRt) {
		sumJc.setText("结存 " + df(jc));
		sumZc.setText("装车 " + df(qua));
		sumPs.setText("配送 " + df(ps));
		sumSlRemainTv.setText("剩余 " + df(remain));
		sumSlReturnTv.setText("回收 " + df(returnq));
		sumSlInPackage1Tv.setText("实剩 " + df(in1));
		sumSlInPackage2Tv.setText("实收 " + df(in2));
		sumCeRemainTv.setText("剩差" + df(ceRe));
		sumCeReturnTv.setText("收差 " + df(ceRt));
	}

	/**
	 * "##.##" keeps at most two fraction digits and drops trailing zeros. So 3.0 gives "3", 1.236
	 * gives "1.24" and 0.5 gives ".5".
	 */
	public String df(double d) {
		NumberFormat nf = new DecimalFormat("##.##");
		return nf.format(d);
	}
}

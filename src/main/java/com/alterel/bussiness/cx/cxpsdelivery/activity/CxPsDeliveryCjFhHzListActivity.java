/*
 * Lists one page of rows from fetchDifferenceOfDeliveryReturn grouped by car, with nine totals
 * summed from that same page. getList copies its parameter map into the filter fields and sends a
 * single request. The reply, tagged "delivery_cjfhhz", is stored with setPageList, grouped by
 * rebuildList for the adapter, and summed into the labels through calculateTotal. search opens
 * CxPsDeliRetrunSearchActivity with request code 4, and its result replaces every filter, moveIf
 * included, before getPageList(true) runs. searchMx opens the detail list, and a failed request
 * resets the totals to zero.
 */
package com.alterel.bussiness.cx.cxpsdelivery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.adapter.CxPsDeliveryCjFhHzAdapter;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryReturnCy;
import com.alterel.bussiness.cx.cxpsdelivery.service.CXServiceImpl;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.Rights;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CxPsDeliveryCjFhHzListActivity extends PageActivity<Object> {
	private CXServiceImpl cxServiceImpl;
	private ListView cjfhLv;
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
	private String startDate = DateFunc.getThisMothFirstDay();
	private String endDate = DateFunc.getThisMothLastDay();
	private String isCy = "0";
	private String moveIf = "0";
	/**
	 * Car ids in first-seen order. The adapter receives this same list as its row order, and each
	 * rebuildList call refills it.
	 */
	private List carIds = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_cxpsdelivery_cjfhhz_list);
		cxServiceImpl = new CXServiceImpl(Acitivity_This);

		cjfhLv = (ListView) findViewById(R.id.cxpsdelivery_cjfhhz_lv_info);
		sumSlRemainTv = (TextView) findViewById(R.id.tv_sum_sl_remain);
		sumSlReturnTv = (TextView) findViewById(R.id.tv_sum_sl_return);
		sumSlInPackage1Tv = (TextView) findViewById(R.id.tv_sum_sl_in_package1);
		sumSlInPackage2Tv = (TextView) findViewById(R.id.tv_sum_sl_in_package2);
		sumCeRemainTv = (TextView) findViewById(R.id.tv_sum_ce_remain);
		sumCeReturnTv = (TextView) findViewById(R.id.tv_sum_ce_return);
		sumZc = (TextView) findViewById(R.id.tv_sum_zc);
		sumPs = (TextView) findViewById(R.id.tv_sum_ps);
		sumJc = (TextView) findViewById(R.id.tv_sum_jc);
		setListView(cjfhLv);
		// The btn_mx view is hidden whenever Rights.isGranted rejects this action path.
		if (!Rights.isGranted("/cx/cxPsReturn!getFhCed.action")) {
			findViewById(R.id.btn_mx).setVisibility(View.GONE);
		}
		// sumJc is made visible only when getIfReturnIn is 0; otherwise its visibility is left as
		// the layout sets it.
		if (getUserInfo().getIfReturnIn().intValue() == 0) {
			sumJc.setVisibility(View.VISIBLE);
		}
	}

	// groups the loaded rows by car, keeping first-seen order in carIds
	@SuppressWarnings("unchecked")
	private Map<String, List<CxPsDeliveryReturnCy>> rebuildList() {
		carIds.clear();
		Map<String, List<CxPsDeliveryReturnCy>> m = new HashMap<String, List<CxPsDeliveryReturnCy>>();

		List<Object> itms = getItems();
		if (itms != null && itms.size() != 0) {
			for (int i = 0; i < itms.size(); i++) {
				// Every item must be a CxPsDeliveryReturnCy or the cast throws. Rows of cars X, Y,
				// X give carIds [X, Y], with two rows under X.
				CxPsDeliveryReturnCy rtn = (CxPsDeliveryReturnCy) itms.get(i);
				String carId = rtn.getCAR_ID();
				if (!carIds.contains(carId)) {
					carIds.add(carId);
					m.put(carId, new ArrayList<CxPsDeliveryReturnCy>());
				}
				List<CxPsDeliveryReturnCy> l = m.get(carId);
				l.add(rtn);
			}
		}
		return m;
	}

	@Override
	public void refreshListView() {
		// rebuildList runs before the constructor and refills the same carIds list passed first,
		// so the adapter gets the new order.
		CxPsDeliveryCjFhHzAdapter adapter = new CxPsDeliveryCjFhHzAdapter(
				Acitivity_This, carIds, rebuildList());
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
		param.put("moveIf", moveIf);
		return param;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void getList(Map param) {
		showProgressBarDialog("正在查询，请稍候···");
		carId = (String) param.get("carId");
		lineId = (String) param.get("lineId");
		driverUserId = (String) param.get("driverUserId");
		startDate = (String) param.get("startDate");
		endDate = (String) param.get("endDate");
		isCy = (String) param.get("isCy");
		moveIf = (String) param.get("moveIf");
		cxServiceImpl.fetchDifferenceOfDeliveryReturn(carId, lineId,
				driverUserId, startDate, endDate, isCy, getCurrentPage(),
				moveIf);
	}

	@Override
	public void doFailRefresh(BaseMessage msg) {
		// Zeroes the totals so a failed query leaves no sums from an earlier page.
		calculateTotal(0, 0, 0, 0, 0, 0, 0, 0, 0);
		dismissProgressBarDialog();
		showToast("查询失败，请稍候重试！" + msg);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void doSuccessRefresh(BaseMessage msg) {
		String requstCode = msg.getRequestCode();
		if (requstCode.equals("delivery_cjfhhz")) {
			List schemas = (List) msg.getData();
			if (schemas == null)
				schemas = new ArrayList();
			setPageList(schemas);
			refreshListView();
			refreshPageInfo(msg.getTotalPage(), msg.getRecords());

			// The totals cover only the rows of this reply, one page, not all records of the
			// query.
			double jc = 0, slQua = 0, ps = 0, slRemain = 0, slReturn = 0, slIn1 = 0, slIn2 = 0, ceRe = 0, ceRt = 0;
			for (CxPsDeliveryReturnCy cy : (List<CxPsDeliveryReturnCy>) schemas) {
				// Each getter gives a String. A value Double.valueOf cannot parse throws
				// NumberFormatException out of this method.
				jc += Double.valueOf(cy.getSL_JC());
				slQua += Double.valueOf(cy.getSL_QUA());
				// delivered = stock + loaded - remaining
				ps += Double.parseDouble(cy.getSL_JC())
						+ Double.parseDouble(cy.getSL_QUA())
						- Double.parseDouble(cy.getSL_REMAIN());
				// A row with SL_JC 10, SL_QUA 5 and SL_REMAIN 3 adds 12 to ps.
				slRemain += Double.valueOf(cy.getSL_REMAIN());
				slReturn += Double.valueOf(cy.getSL_RETURN());
				slIn1 += Double.valueOf(cy.getSL_IN_PACKAGE1());
				slIn2 += Double.valueOf(cy.getSL_IN_PACKAGE2());
				ceRe += Double.valueOf(cy.getCE_REMAIN());
				ceRt += Double.valueOf(cy.getCE_RETURN());
			}
			calculateTotal(jc, slQua, ps, slRemain, slReturn, slIn1, slIn2, ceRe, ceRt);
		}
		dismissProgressBarDialog();
	}

	private void calculateTotal(double jc, double qua, double ps,
			double remain, double returnq, double in1, double in2, double ceRe, double ceRt) {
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

	public void search(View v) {
		Intent i = new Intent(Acitivity_This,
				CxPsDeliRetrunSearchActivity.class);
		// Only the selection tags are passed; the search screen gets none of the current filters.
		i.putExtra(CxPsDeliRetrunSearchActivity.SELECTION_TAGS, new int[] {
				2, 3, 1, 4 });
		startActivityForResult(i, 4);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 4 && resultCode == RESULT_OK) {
			carId = data.getStringExtra("carId");
			lineId = data.getStringExtra("lineId");
			driverUserId = data.getStringExtra("driver");
			startDate = data.getStringExtra("startDate");
			endDate = data.getStringExtra("endDate");
			isCy = data.getStringExtra("isCy");
			// Unlike the detail list, this screen takes moveIf back from the search result.
			moveIf = data.getStringExtra("moveIf");
			getPageList(true);
		}
	}
	
	public void searchMx(View v) {
		// Request code 20 has no case in onActivityResult, so the detail screen's result changes
		// nothing here.
		startActivityForResult(new Intent(Acitivity_This, CxPsDeliveryCjFhHzDetailListActivity.class), 20);
	}

	/**
	 * Same two-digit format as the detail list: 2.5 gives "2.5" and 4.0 gives "4".
	 */
	public String df(double d) {
		NumberFormat nf = new DecimalFormat("##.##");
		return nf.format(d);
	}

}

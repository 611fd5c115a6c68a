/*
 * Shows paged delivery statistics for one report type, plus totals of delivered, damaged and
 * returned quantities split into package and loose units. onCreate sets the report type through
 * initReportType, binds the views, then fills in this month's date range, the title and the header
 * row. getList sends the list request, and for the first ReportType constant it also sends a
 * separate summary request. Replies come back through doRefresh, which tells them apart by request
 * code. The search screen returns filters that replace the fields and reload the list. Three
 * nested subclasses override initReportType, setItemCodeTv and getTitleName to make the
 * restaurant, goods and driver variants.
 */
package com.alterel.bussiness.cx.cxpsreport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsreport.adapter.CxPsDeliReportListAdapter;
import com.alterel.bussiness.cx.cxpsreport.entity.CxPsDeliReport;
import com.alterel.bussiness.cx.cxpsreport.service.CxPsDeliReportService;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.Rights;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CxPsDeliReportListActivity extends PageActivity {

	/**
	 * Held per screen. The value set by this screen's initReportType is the one it uses in its
	 * requests and adapters.
	 */
	private CxPsDeliReport.ReportType mReportType;
	/**
	 * Requests go out through this service, and their replies arrive in doRefresh tagged with the
	 * request codes checked there.
	 */
	private CxPsDeliReportService mService;

	private TextView mTitleTv;
	private TextView itemCodeTv;
	private ListView mReportLv;
	private TextView p_ps_sum;// 配送套数
	private TextView p_hs_sum;// 货损套数
	private TextView p_th_sum;// 退货套数
	private TextView ps_sum;// 配送散数
	private TextView hs_sum;// 货损散数
	private TextView th_sum;// 退货散数
	private LinearLayout l_title;
	private String wldwName;
	private String hpName;
	private String lineId;
	private String lineId2;
	private String driver;
	private String startDate;
	private String endDate;
	/**
	 * hpSx, flId and hpflId are set only from the search result, so they are null in requests
	 * until a search has returned.
	 */
	private String hpSx;
	/**
	 * Starts as "0". A search result replaces it with the returned extra, which is null if that
	 * extra is absent.
	 */
	private String moveIf = "0";

	/**
	 * Both flags are held per screen and are only ever set to true, by the subclasses'
	 * setItemCodeTv.
	 */
	private boolean ifDriverDetail = false;
	private boolean isShowTitle = false;

	private String flId;
	private String hpflId;
	/**
	 * Starts as "1" and is replaced on each search result, in the same way as moveIf.
	 */
	private String ifCost = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cx_cxpsdelireport_cxpsdelireport_list);
		l_title = (LinearLayout) findViewById(R.id.l_title);
		// The service is built before the views, and initReportType runs before initViewVals, so
		// the type and the service exist before any list work starts.
		mService = new CxPsDeliReportService(Acitivity_This);
		initReportType();
		findViews();
		initViewVals();
	}

	private void findViews() {
		mTitleTv = (TextView) findViewById(R.id.tv_title);
		itemCodeTv = (TextView) findViewById(R.id.tv_item_code);
		mReportLv = (ListView) findViewById(R.id.lv_report);
		p_ps_sum = (TextView) findViewById(R.id.tv_ps_pkg_sum);
		ps_sum = (TextView) findViewById(R.id.tv_ps_sum);
		p_hs_sum = (TextView) findViewById(R.id.tv_hs_pkg_sum);
		hs_sum = (TextView) findViewById(R.id.tv_hs_sum);
		p_th_sum = (TextView) findViewById(R.id.tv_back_pkg_sum);
		th_sum = (TextView) findViewById(R.id.tv_back_sum);
	}

	private void initViewVals() {
		startDate = DateFunc.getThisMothFirstDay();
		endDate = DateFunc.getThisMothLastDay();
		mTitleTv.setText(getTitleName());
		// This call must stay before the visibility checks below, because the subclasses set
		// isShowTitle and ifDriverDetail inside it.
		setItemCodeTv(itemCodeTv);
		setListView(mReportLv);
		// A true isShowTitle hides the header row (goods variant). The driver check that follows
		// forces the header back to visible.
		if (isShowTitle) {
			l_title.setVisibility(View.GONE);
		} else {
			l_title.setVisibility(View.VISIBLE);
		}

		if (ifDriverDetail) {// 司机统计需要显示
			l_title.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void refreshListView() {
		CxPsDeliReportListAdapter adapter = new CxPsDeliReportListAdapter(
				Acitivity_This, getItems(), mReportType);
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	@Override
	public Map getSearchParamMap() {
		// getList reads back only some of these keys. lineId2, moveIf and the other fields not
		// taken from the map keep their current values between requests.
		Map searchParamMap = new HashMap();
		searchParamMap.put("wldwName", wldwName);
		searchParamMap.put("hpName", hpName);
		searchParamMap.put("lineId", lineId);
		searchParamMap.put("lineId2", lineId2);
		searchParamMap.put("driver", driver);
		searchParamMap.put("startDate", startDate);
		searchParamMap.put("endDate", endDate);
		searchParamMap.put("moveIf", moveIf);
		return searchParamMap;
	}

	@Override
	public void getList(Map searchParamMap) {
		showProgressBarDialog();
		wldwName = (String) searchParamMap.get("wldwName");
		hpName = (String) searchParamMap.get("hpName");
		lineId = (String) searchParamMap.get("lineId");
		driver = (String) searchParamMap.get("driver");
		startDate = (String) searchParamMap.get("startDate");
		endDate = (String) searchParamMap.get("endDate");
		// Without the all-data right, the driver screen replaces any searched driver with the
		// current user's id, so that user sees only their own rows.
		if (!Rights.isGranted("/cx/cxPsDelivery!SjPsTj.allData.action*")) {// 没有权限显示所有数据
			if (ifDriverDetail) {
				driver = getUserInfo().getUserId();
			}
		}
		mService.requestDeliReportList(mReportType, wldwName, hpName, lineId,
				lineId2, driver, startDate, endDate, hpSx, moveIf,
				getCurrentPage(), flId, hpflId, ifCost);
		// For the first ReportType constant, totals come from a separate server summary. For the
		// other types, doRefresh sums the rows of the page it receives.
		if (mReportType.ordinal() == 0) {// 餐厅统计
			// 汇总
			mService.CtPsHpTjSum(wldwName, hpName, lineId, lineId2, driver,
					startDate, endDate, hpSx, flId, hpflId, ifCost);
		}
	}

	/**
	 * 刷新列表
	 */
	@Override
	public void doRefresh(BaseMessage baseMessage) {
		dismissProgressBarDialog();
		// Uses the default-locale number format, which groups thousands and trims the decimals
		// shown.
		NumberFormat nf = NumberFormat.getInstance();
		if (baseMessage.isSuccess()) {
			String requestCode = baseMessage.getRequestCode();
			if (requestCode.equals("deliReport_list")) {
				setPageList((List<CxPsDeliReport>) baseMessage.getData());
				refreshListView();
				refreshPageInfo(baseMessage.getTotalPage(),
						baseMessage.getRecords());
				// These totals cover only the rows in this reply, which is one page, not the whole
				// result set.
				if (mReportType.ordinal() != 0) {
					List<CxPsDeliReport> list = (List<CxPsDeliReport>) baseMessage
							.getData();
					double p_ps_tempsum = 0;
					double ps_tempsum = 0;
					double p_hs_tempsum = 0;
					double hs_tempsum = 0;
					double p_th_tempsum = 0;
					double th_tempsum = 0;
					// With show type 1, each row's package counts go to the loose totals if its
					// unit type is 1, and to the package totals otherwise. Example: row A with
					// unit type 1 and PS 3, and row B with unit type 2 and PS 5, give 套:5 and 散:3.
					if (getUserInfo().getKcCkSumShowType().intValue() == 1) {
						for (CxPsDeliReport cps : list) {
							if (cps.getKC_CK_UNIT_TYPE().intValue() == 1) {
								ps_tempsum += cps.getSL_PACKAGE_PS();
								hs_tempsum += cps.getSL_PACKAGE_RETURN();
								th_tempsum += cps.getSL_PACKAGE_BACK();
							} else {
								p_ps_tempsum += cps.getSL_PACKAGE_PS();
								p_hs_tempsum += cps.getSL_PACKAGE_RETURN();
								p_th_tempsum += cps.getSL_PACKAGE_BACK();
							}
						}
						p_ps_sum.setText("套:" + nf.format(p_ps_tempsum));
						ps_sum.setText("散:" + nf.format(ps_tempsum));
						p_hs_sum.setText("套:" + nf.format(p_hs_tempsum));
						hs_sum.setText("散:" + nf.format(hs_tempsum));
						p_th_sum.setText("套:" + nf.format(p_th_tempsum));
						th_sum.setText("散:" + nf.format(th_tempsum));
					} else {
						// Otherwise the package and quantity columns are summed separately and
						// shown as raw double text, for example "8.0", with no prefix or
						// formatting.
						for (CxPsDeliReport cps : list) {
							p_ps_tempsum += cps.getSL_PACKAGE_PS();
							ps_tempsum += cps.getSL_QUA_PS();
							p_hs_tempsum += cps.getSL_PACKAGE_RETURN();
							hs_tempsum += cps.getSL_QUA_RETURN();
							p_th_tempsum += cps.getSL_PACKAGE_BACK();
							th_tempsum += cps.getSL_QUA_BACK();
						}
			
						p_ps_sum.setText("" + p_ps_tempsum);
						ps_sum.setText("" + ps_tempsum);
						p_hs_sum.setText("" + p_hs_tempsum);
						hs_sum.setText("" + hs_tempsum);
						p_th_sum.setText("" + p_th_tempsum);
						th_sum.setText("" + th_tempsum);
					}
				}
			} else if (requestCode.equals("deliReport_list_sum")) {// 餐厅按日期统计汇总
				List<CxPsDeliReport> list = (List<CxPsDeliReport>) baseMessage
						.getData();
				if (list != null) {
					// Only the first row of the summary reply is read, and its values are shown
					// unformatted.
					CxPsDeliReport cps = list.get(0);
					p_ps_sum.setText("" + cps.getSL_PACKAGE_PS());
					ps_sum.setText("" + cps.getSL_QUA_PS());
					p_hs_sum.setText("" + cps.getSL_PACKAGE_RETURN());
					hs_sum.setText("" + cps.getSL_QUA_RETURN());
					p_th_sum.setText("" + cps.getSL_PACKAGE_BACK_THIS());
					th_sum.setText("" + cps.getSL_BACK_THIS());
				}
			} else if (requestCode.equals("ctpshptj_sum")) {// 餐厅按照货品统计汇总

				List<CxPsDeliReport> list = (List<CxPsDeliReport>) baseMessage
						.getData();
				if (list != null) {

					// Uses the same show-type switch as the page totals. With type 1, the loose
					// figures come from the _2 fields of the summary row, not from the quantity
					// fields.
					if (getUserInfo().getKcCkSumShowType().intValue() == 1) {
						CxPsDeliReport cps = list.get(0);
						p_ps_sum.setText("套:"
								+ nf.format(cps.getSL_PACKAGE_PS()));
						ps_sum.setText("散:"
								+ nf.format(cps.getSL_PACKAGE_PS_2()));
						p_hs_sum.setText("套:"
								+ nf.format(cps.getSL_PACKAGE_RETURN()));
						hs_sum.setText("散:"
								+ nf.format(cps.getSL_PACKAGE_RETURN_2()));
						p_th_sum.setText("套:"
								+ nf.format(cps.getSL_PACKAGE_BACK_THIS()));
						th_sum.setText("散:"
								+ nf.format(cps.getSL_PACKAGE_BACK_THIS_2()));
					} else {
						CxPsDeliReport cps = list.get(0);
						p_ps_sum.setText(""
								+ nf.format(cps.getSL_PACKAGE_PS()));
						ps_sum.setText("" + nf.format(cps.getSL_QUA_PS()));
						p_hs_sum.setText(""
								+ nf.format(cps.getSL_PACKAGE_RETURN()));
						hs_sum.setText("" + nf.format(cps.getSL_QUA_RETURN()));
						p_th_sum.setText(""
								+ nf.format(cps.getSL_PACKAGE_BACK_THIS()));
						th_sum.setText("" + nf.format(cps.getSL_BACK_THIS()));
					}
				}
			}
		} else {
			// On failure the list and totals keep their previous contents, and only a toast is
			// shown.
			showToast("加载异常！" + baseMessage.getMsg());
		}
	}

	public void tosearch(View view) {
		Intent intent = new Intent(Acitivity_This,
				CxPsDeliReportSearchActivity.class);
		// Sends the report type's ordinal under the enum's simple name. The request code 4 is
		// matched in onActivityResult.
		intent.putExtra(CxPsDeliReport.ReportType.class.getSimpleName(),
				mReportType.ordinal()); // 报表类型
		startActivityForResult(intent, 4);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 4:
			if (resultCode == Activity.RESULT_OK) {
				wldwName = data.getStringExtra("wldwName");
				hpName = data.getStringExtra("hpName");
				lineId = data.getStringExtra("lineId");
				lineId2 = data.getStringExtra("lineId2");
				driver = data.getStringExtra("driver");
				startDate = data.getStringExtra("startDate");
				endDate = data.getStringExtra("endDate");
				hpSx = data.getStringExtra("hpSx");
				moveIf = data.getStringExtra("moveIf");
				flId = data.getStringExtra("flId");
				hpflId = data.getStringExtra("hpflId");
				ifCost = data.getStringExtra("ifCost");
				getPageList(true);
			}
			break;
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				getPageList(false);
			}
			break;
		}
	}

	/**
	 * 列表项的标题
	 * 
	 * @return
	 */
	protected String getTitleName() {
		return "配送统计";
	}

	/**
	 * 初始化报表类型
	 */
	protected void initReportType() {
		// The base screen defaults to the restaurant type. Each subclass overrides this, so the
		// type must be set here before anything reads mReportType.
		mReportType = CxPsDeliReport.ReportType.RESTAURANT;
	}

	/**
	 * 设置左上角的编码字段样式
	 */
	protected void setItemCodeTv(TextView tv) {
	}

	/**
	 * 餐厅配送货品统计
	 */
	public static class CxPsRestReportListActivity extends
			CxPsDeliReportListActivity {

		@Override
		protected void initReportType() {
			// Same type as the base class. This variant differs only in its title and in showing
			// the item code label.
			super.mReportType = CxPsDeliReport.ReportType.RESTAURANT;
		}

		@Override
		protected void setItemCodeTv(TextView tv) {
			// Shows the left-hand code label as "餐厅". isShowTitle stays false, so the header row
			// stays visible.
			tv.setVisibility(View.VISIBLE);
			tv.setText("餐厅");
		}

		protected String getTitleName() {
			return "餐厅配送货品统计";
		}
	}

	/**
	 * 配送货品统计
	 */
	public static class CxPsGoodsReportListActivity extends
			CxPsDeliReportListActivity {

		@Override
		protected void initReportType() {
			// Goods variant. Its rows use the page-summed totals in doRefresh, because this is not
			// the first ReportType constant.
			super.mReportType = CxPsDeliReport.ReportType.GOODS;
		}

		@Override
		protected void setItemCodeTv(TextView tv) {
			// Sets this screen's flag that hides the header row, and leaves tv untouched.
			super.isShowTitle = true;
		}

		protected String getTitleName() {
			return "货品配送统计";
		}
	}

	/**
	 * 司机配送统计
	 */
	public static class CxPsDriverReportListActivity extends
			CxPsDeliReportListActivity {

		@Override
		protected void initReportType() {
			super.mReportType = CxPsDeliReport.ReportType.DRIVER;
		}

		@Override
		protected void setItemCodeTv(TextView tv) {
			// Setting this flag keeps the header visible and makes getList restrict the driver to
			// the current user when the all-data right is missing.
			super.ifDriverDetail = true;
			tv.setVisibility(View.VISIBLE);
			tv.setText("司机");
		}

		protected String getTitleName() {
			return "司机配送货品统计";
		}
	}
}

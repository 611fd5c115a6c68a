/*
 * Shows a paged list of goods delivery report rows with a footer of totals for delivered,
 * recovered and returned quantities. onCreateView binds the footer views and sets the default
 * range to the current month. The PageFragment base then uses getSearchParamMap and getList to
 * issue the service request. The service answers through doRefresh with request code
 * "deliReport_list", which stores the page, rebuilds the adapter and sums the rows into the
 * footer. tosearch opens the search screen, and onActivityResult copies the returned filters into
 * the fields before reloading with getPageList(true).
 */
package com.alterel.bussiness.cx.cxpsreport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsreport.adapter.CxPsHpPsTjListFragmentAdapter;
import com.alterel.bussiness.cx.cxpsreport.entity.CxPsDeliReport;
import com.alterel.bussiness.cx.cxpsreport.service.CxPsDeliReportService;
import com.alterel.common.util.DateFunc;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.fragment.PageFragment;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CxPsHpPsTjListFragment extends PageFragment{

	private LinearLayout l_title;
	private TextView mTitleTv;
	private ListView mReportLv;
	/**
	 * Static, so every instance shares it. It selects the report in getList and is passed to the
	 * search screen as an ordinal.
	 */
	private static CxPsDeliReport.ReportType mReportType=CxPsDeliReport.ReportType.GOODS;
	private CxPsDeliReportService mService;
	private TextView p_ps_sum;
	private TextView ps_sum;
	private TextView p_hs_sum;
	private TextView hs_sum;
	private TextView p_th_sum;
	private TextView th_sum;
	private String endDate;
	private String startDate;
	private String wldwName;
	private String hpName;
	private String lineId;
	private String driver;
	private String hpSx;
	/**
	 * Both defaults are sent with every request until a search result replaces them.
	 */
	private String moveIf="0";
	private String hpflId;
	private String ifCost="1";
	private String lineId2;
	@Override	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.cx_cxpsdelireport_cxpsdelireport_list);
		mService=new CxPsDeliReportService(CxPsHpPsTjListFragment.this);
	}
	@Override	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	
			Bundle savedInstanceState) {	
		View view=super.onCreateView(inflater, container, savedInstanceState);
		l_title=(LinearLayout)view.findViewById(R.id.l_title);
		mTitleTv=(TextView)view.findViewById(R.id.tv_title);
		mReportLv=(ListView)view.findViewById(R.id.lv_report);
		//list的Footer 小计
		p_ps_sum=(TextView)view.findViewById(R.id.tv_ps_pkg_sum);
		ps_sum=(TextView)view.findViewById(R.id.tv_ps_sum);
		p_hs_sum=(TextView)view.findViewById(R.id.tv_hs_pkg_sum);
		hs_sum=(TextView)view.findViewById(R.id.tv_hs_sum);
		p_th_sum=(TextView)view.findViewById(R.id.tv_back_pkg_sum);
		th_sum=(TextView)view.findViewById(R.id.tv_back_sum);
		
		// Until a search replaces them, these values go to getSearchParamMap, getList and the
		// search screen's prefill.
		startDate=DateFunc.getThisMothFirstDay();
		endDate=DateFunc.getThisMothLastDay();

		mTitleTv.setText("货品配送统计");
		
		setListView(mReportLv);
		l_title.setVisibility(View.GONE);
		return view;	
	}
	

	@Override
	public void refreshListView() {
		// A new adapter over getItems() is built on each refresh instead of notifying the old one.
		CxPsHpPsTjListFragmentAdapter adapter=new CxPsHpPsTjListFragmentAdapter(this, getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}
	
	@SuppressWarnings("rawtypes")
	@Override	
	public Map getSearchParamMap() {	
		Map<String, Object> paramMap = new HashMap<String, Object>();	
		paramMap.put("wldwName", wldwName);	
		paramMap.put("moveIf", moveIf);
		paramMap.put("hpName", hpName);	
		paramMap.put("lineId", lineId);
		paramMap.put("driver", driver);
		paramMap.put("startDate", startDate);
		paramMap.put("endDate", endDate);
		return paramMap;	
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void getList(Map paramMap) {
		showProgressBarDialog();
		// Copies the map back into the fields so that this request and a later tosearch use the
		// same filters. A key missing from the map sets its field to null.
		wldwName = (String) paramMap.get("wldwName");
		hpName = (String) paramMap.get("hpName");
		lineId = (String) paramMap.get("lineId");
		driver = (String) paramMap.get("driver");
		startDate = (String) paramMap.get("startDate");
		endDate = (String) paramMap.get("endDate");
		// The reply arrives asynchronously in doRefresh; getCurrentPage selects which page of rows
		// is returned.
		mService.requestDeliReportList(mReportType,wldwName,hpName,lineId,lineId2,driver,startDate,endDate,hpSx,moveIf,getCurrentPage(),null,hpflId,ifCost);
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override	
	public void doRefresh(BaseMessage msg) {	
		dismissProgressBarDialog();
		
		if (!msg.isSuccess()) {
			showToast("加载异常！" + msg.getMsg());
		} else {	
			// Replies with any other request code only dismiss the dialog.
			if (msg.getRequestCode().equals("deliReport_list")) {
				setPageList((List) msg.getData());
				refreshListView();
				refreshPageInfo(msg.getTotalPage(), msg.getRecords());
				// The footer totals cover only the rows of the page just received, not all pages.
				List<CxPsDeliReport> list = (List<CxPsDeliReport>) msg.getData();
				// NumberFormat.getInstance follows the default locale, so grouping separators
				// appear, e.g. 1234.5 shows as "1,234.5" in an English locale.
				NumberFormat nf=NumberFormat.getInstance();
				// With show type 1, rows split on KC_CK_UNIT_TYPE and only the SL_PACKAGE_*
				// columns are summed. Unit type 1 goes to the 散 totals and any other type to the 套
				// totals, e.g. rows (type 1, PS 3) and (type 2, PS 5) give 套:5 and 散:3.
				if(getUserInfo().getKcCkSumShowType()==1){
					double p_ps_sum2=0,ps_sum2=0,p_hs_sum2=0,hs_sum2=0,p_th_sum2=0,th_sum2=0;
					for(CxPsDeliReport report:list){
						if(report.getKC_CK_UNIT_TYPE()==1){
							ps_sum2+=report.getSL_PACKAGE_PS();
							hs_sum2+=report.getSL_PACKAGE_RETURN();
							th_sum2+=report.getSL_PACKAGE_BACK();
						}else{
							p_ps_sum2+=report.getSL_PACKAGE_PS();
							p_hs_sum2+=report.getSL_PACKAGE_RETURN();
							p_th_sum2+=report.getSL_PACKAGE_BACK();
						}
					}
					p_ps_sum.setText("套:"+nf.format(p_ps_sum2));
					ps_sum.setText("散:"+nf.format(ps_sum2));
					p_hs_sum.setText("套:"+nf.format(p_hs_sum2));
					hs_sum.setText("散:"+nf.format(hs_sum2));
					p_th_sum.setText("套:"+nf.format(p_th_sum2));
					th_sum.setText("散:"+nf.format(th_sum2));
				}else{
					// Otherwise every row adds its SL_PACKAGE_* values to the first total of each
					// pair and its SL_QUA_* values to the second, with no label prefix.
					double p_ps_sum2=0,ps_sum2=0,p_hs_sum2=0,hs_sum2=0,p_th_sum2=0,th_sum2=0;
					for(CxPsDeliReport report:list){
						p_ps_sum2+=report.getSL_PACKAGE_PS();
						ps_sum2+=report.getSL_QUA_PS();
						p_hs_sum2+=report.getSL_PACKAGE_RETURN();
						hs_sum2+=report.getSL_QUA_RETURN();
						p_th_sum2+=report.getSL_PACKAGE_BACK();
						th_sum2+=report.getSL_QUA_BACK();
					}
					p_ps_sum.setText(""+nf.format(p_ps_sum2));
					ps_sum.setText(""+nf.format(ps_sum2));
					p_hs_sum.setText(""+nf.format(p_hs_sum2));
					hs_sum.setText(""+nf.format(hs_sum2));
					p_th_sum.setText(""+nf.format(p_th_sum2));
					th_sum.setText(""+nf.format(th_sum2));
				}

			}
		}

	}	


	
	public void tosearch(View v) {
		Intent intent = new Intent(getActivity(), CxPsDeliReportSearchActivity.class);	
		// The report type is sent as its ordinal, so the search screen must read it back with the
		// same enum order.
		intent.putExtra(CxPsDeliReport.ReportType.class.getSimpleName(), mReportType.ordinal());
		intent.putExtra("moveIf", moveIf);
		intent.putExtra("startDate", startDate);
		intent.putExtra("endDate", endDate);
		startActivityForResult(intent, 4);	
	}
	
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {	
		
		// Request code 4 matches the launch in tosearch. Every filter is overwritten, so an extra
		// missing from the result becomes null before the reload.
		if (requestCode==4 && resultCode==Activity.RESULT_OK) {	
			
			wldwName = data.getStringExtra("wldwName");
			hpName = data.getStringExtra("hpName");
			lineId = data.getStringExtra("lineId");
			driver = data.getStringExtra("driver");
			startDate = data.getStringExtra("startDate");
			endDate = data.getStringExtra("endDate");
			hpSx=data.getStringExtra("hpSx");
			moveIf=data.getStringExtra("moveIf");
			hpflId=data.getStringExtra("hpflId");
			ifCost=data.getStringExtra("ifCost");
			
			getPageList(true);	
		}
		
		// A result for request code 1 reloads with getPageList(false) and leaves the filters
		// unchanged.
		if (requestCode==1 && resultCode==Activity.RESULT_OK) {
			getPageList(false);	
		}

		

	}
	
	

	
}

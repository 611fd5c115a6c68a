/*
 * Shows delivery, recovery and return totals per driver for a date range, with footer sums split
 * into package and bulk figures or shown as plain totals. onCreateView relabels the shared report
 * layout, reveals its extra section and detail button, limits the driver for users without the
 * all-data right, and starts the first query. doRefresh parses the "psytj" JSONArray of *_THIS
 * columns into report rows and footer sums. tosearch and onActivityResult round-trip filters with
 * CxPsTjSearchActivity, and PsyHpTj opens the per-goods breakdown activity.
 */
package com.alterel.bussiness.cx.cxpsreport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsreport.adapter.CxPsPsyPsTjListFragmentAdapter;
import com.alterel.bussiness.cx.cxpsreport.entity.CxPsDeliReport;
import com.alterel.bussiness.cx.cxpsreport.service.CxPsDeliReportService;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.Rights;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.fragment.BaseFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CxPsPsyPsTjListFragment extends BaseFragment{
	private String driver;
	private String lineId;	
	private String wldwName;	
	private String driverName;
	private String lineName;
	/**
	 * Initialized at construction, so the default range is the current month when the fragment is
	 * created.
	 */
	private String startDate=DateFunc.getThisMothFirstDay();
	private String endDate=DateFunc.getThisMothLastDay();
	private CxPsDeliReportService mService;
	private ListView mylistView;
	private TextView tv_ps_sum;
	private TextView tv_hs_sum;
	/**
	 * Sent with every query until a search result replaces it.
	 */
	private String moveIf="0";
	@Override	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.cx_cxpsdelireport_cxpssjpstj_list);
		mService=new CxPsDeliReportService(CxPsPsyPsTjListFragment.this);
	}
	@Override	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	
			Bundle savedInstanceState) {
		View view=super.onCreateView(inflater, container, savedInstanceState);
		TextView titleTv=(TextView)view.findViewById(R.id.tv_title);
		TextView tv_name=(TextView)view.findViewById(R.id.tv_name);
		TextView tv_ps=(TextView)view.findViewById(R.id.tv_ps);
		TextView tv_hs=(TextView)view.findViewById(R.id.tv_hs);
		tv_ps_sum=(TextView)view.findViewById(R.id.tv_ps_sum);
		tv_hs_sum=(TextView)view.findViewById(R.id.tv_hs_sum);
		((LinearLayout) view.findViewById(R.id.ly_t)).setVisibility(View.VISIBLE);
		// The layout is shared with other reports, so its headings are set here.
		titleTv.setText("配送员配送统计");
		tv_name.setText("配送员");
		tv_ps.setText("配送");
		tv_hs.setText("回收");
		view.findViewById(R.id.btn_mx).setVisibility(View.VISIBLE);
		mylistView=(ListView) view.findViewById(R.id.lv_report);
		
		 //权限
		 if(!Rights.isGranted("/cx/cxPsDelivery!SjPsTj.allData.action*")){
			//没有所有数据权限的用当前用户ID
			 driver=getUserInfo().getUserId();
			 driverName=getUserInfo().getFullName();
		 }
		 
		// The query starts from onCreateView, so every recreation of the view issues a new
		// request.
		getList();
		return view;	
	}
	public void refreshListView(List list) {
		CxPsPsyPsTjListFragmentAdapter adapter=new CxPsPsyPsTjListFragmentAdapter(this, list);
		mylistView.setAdapter(adapter);
	}
	public void getList() {
		showProgressBarDialog();
		// Only driver, date range and moveIf reach the service; wldwName and lineId serve only to
		// prefill the search screen.
		mService.CxPsPsytj(driver,startDate,endDate,moveIf);	
	}
	@SuppressWarnings("unchecked")
	@Override
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		if (!msg.isSuccess()) {
			showToast("加载异常！" + msg.getMsg());
		} else {	
			if (msg.getRequestCode().equals("psytj")) {
				// "#.0" keeps one decimal and drops a leading zero: 12 gives "12.0", 0.5 gives
				// ".5", and 0 gives ".0".
				DecimalFormat df = new DecimalFormat("#.0");
				List list=new ArrayList();
				JSONArray array=(JSONArray)msg.getData(); 
				double ps=0,hs=0;
				double backSum=0;
				double backPkgSum=0;
				double psBulk=0;//散
				double hsBulk=0;//散
				double backBulkSum=0;//散
				try {
					for(int i=0;i<array.length();i++){
						JSONObject object=array.getJSONObject(i);
						CxPsDeliReport report=new CxPsDeliReport();
						// The driver-ID field receives the full name, which is what each row
						// carries.
						report.setDRIVER_USER_ID(object.getString("USER_FULL_NAME"));
						report.setSL_PACKAGE_PS(object.getDouble("SL_PACKAGE_PS_THIS"));
						report.setSL_PACKAGE_RETURN(object.getDouble("SL_PACKAGE_RETURN_THIS"));
						report.setSL_PACKAGE_BACK_THIS(object.getDouble("SL_PACKAGE_BACK_THIS"));
						report.setSL_BACK_THIS(object.getDouble("SL_BACK_THIS"));
						report.setSL_BULK_PS_THIS(object.getDouble("SL_BULK_PS_THIS"));
						report.setSL_BULK_RETURN_THIS(object.getDouble("SL_BULK_RETURN_THIS"));
						report.setSL_BULK_BACK_THIS(object.getDouble("SL_BULK_BACK_THIS"));
						
						// All seven sums run over every row whatever the show type; the branch
						// below only chooses which sums are displayed.
						ps+=report.getSL_PACKAGE_PS();
						hs+=report.getSL_PACKAGE_RETURN();
						backPkgSum+=report.getSL_PACKAGE_BACK_THIS();
						backSum+=report.getSL_BACK_THIS();
						psBulk+=report.getSL_BULK_PS_THIS();
						hsBulk+=report.getSL_BULK_RETURN_THIS();
						backBulkSum+=report.getSL_BULK_BACK_THIS();
						list.add(report);
					}
					// With show type 1, the extra bulk views are made visible, and the (int) casts
					// truncate toward zero, so 3.9 packages show as "套3".
					if(getUserInfo().getKcCkSumShowType()==1){
						TextView hs_sum_2=(TextView)getView().findViewById(R.id.tv_hs_sum_2);
						TextView ps_sum_2=(TextView)getView().findViewById(R.id.tv_ps_sum_2);
						TextView tv_back_pkg_sum=(TextView)getView().findViewById(R.id.tv_back_pkg_sum);
						TextView tv_back_sum=(TextView)getView().findViewById(R.id.tv_back_sum);
						ps_sum_2.setVisibility(View.VISIBLE);
						hs_sum_2.setVisibility(View.VISIBLE);
						tv_ps_sum.setText("套"+(int)ps);
						ps_sum_2.setText("散"+(int)psBulk);
						tv_hs_sum.setText("套"+(int)hs);
						hs_sum_2.setText("散"+(int)hsBulk);
						tv_back_pkg_sum.setText("套"+(int)backPkgSum);
						tv_back_sum.setText("散"+(int)backBulkSum);
					}else{
						//如显示最小单位合计 （不显示套、散）
						tv_ps_sum.setText(""+df.format(ps));
						// tv_ps_sum and tv_hs_sum carry package-only sums in this branch as well;
						// no bulk figures are shown.
						tv_hs_sum.setText(""+df.format(hs));
						TextView tv_back_pkg_sum=(TextView)getView().findViewById(R.id.tv_back_pkg_sum);
						TextView tv_back_sum=(TextView)getView().findViewById(R.id.tv_back_sum);
						// The return totals use String.valueOf instead of df, so 4 shows as "4.0".
						// Also, backSum here comes from SL_BACK_THIS, not from the bulk column.
						tv_back_pkg_sum.setText(String.valueOf(backPkgSum));
						tv_back_sum.setText(String.valueOf(backSum));
					}
				
				} catch (JSONException e) {
					// The footer is not updated on a parse failure, and the list below keeps the
					// rows of the previous query.
					Log.e("doRefresh", e.getMessage());
					showToast("加载异常！" + e.getMessage());
					return;
				}
				// Reached only after a full parse, so the list and footer always come from the
				// same reply.
				refreshListView(list);
			}
		}

	}
	

	
	public void tosearch(View v) {	
		Intent intent = new Intent(getActivity(), CxPsTjSearchActivity.class);	
		intent.putExtra("typeName", "psy");
		intent.putExtra("moveIf", moveIf);
		intent.putExtra("wldwName", wldwName);
		intent.putExtra("lineId", lineId);
		intent.putExtra("driver", driver);
		intent.putExtra("lineName", lineName);
		intent.putExtra("driverName", driverName);
		intent.putExtra("startDate", startDate);
		intent.putExtra("endDate", endDate);
		startActivityForResult(intent, 4);	
	}	
	public void PsyHpTj(View v) {	
		Intent intent = new Intent(getActivity(), CxPsPsyHpTjListActivity.class);	
		// onActivityResult here handles only code 4, so returning from that screen does not reload
		// this list.
		startActivityForResult(intent, 1);	
	}	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {	
		
		// Every filter is overwritten; a missing extra becomes null, including the driver set by
		// the permission check.
		if (requestCode==4 && resultCode==Activity.RESULT_OK) {
			//搜索条件
			moveIf=data.getStringExtra("moveIf");
			wldwName = data.getStringExtra("wldwName");
			lineId = data.getStringExtra("lineId");
			driver=data.getStringExtra("driver");
			lineName=data.getStringExtra("lineName");
			 driverName=data.getStringExtra("driverName");
			startDate = data.getStringExtra("startDate");
			endDate = data.getStringExtra("endDate");
				getList();
		}

	}


	
	
}

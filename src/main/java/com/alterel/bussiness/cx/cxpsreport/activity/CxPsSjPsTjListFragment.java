/*
 * Fragment version of the driver statistics screen, with an optional split of each total into
 * package and bulk counts. onCreate sets the layout and creates the service. onCreateView finds
 * the widgets in the base class's view and starts the first query through getList. doRefresh
 * parses the "sjpstj" JSON into CxPsDeliReport rows, which include bulk fields. It chooses the
 * total format from the user's KcCkSumShowType and gives the rows to
 * CxPsSjPsTjListFragmentAdapter. The search round trip through CxPsTjSearchActivity and
 * onActivityResult matches the activity variant and calls getList again.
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

import com.alterel.bussiness.cx.cxpsreport.adapter.CxPsSjPsTjListFragmentAdapter;
import com.alterel.bussiness.cx.cxpsreport.entity.CxPsDeliReport;
import com.alterel.bussiness.cx.cxpsreport.service.CxPsDeliReportService;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.Rights;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CxPsSjPsTjListFragment extends BaseFragment {

	private ListView mylistView;
	private static CxPsDeliReport.ReportType mReportType = CxPsDeliReport.ReportType.DRIVER;

	/**
	 * The default range comes from DateFunc's month-first-day and month-last-day helpers, not the
	 * single "now" value that the activity variant uses.
	 */
	private String startDate = DateFunc.getThisMothFirstDay();
	private String endDate = DateFunc.getThisMothLastDay();
	private String wldwName;
	private String moveIf ="0";
	private String lineName;
	private String driverName;
	private String lineId;
	private String driver;
	private CxPsDeliReportService mService;
	private String hpflId;
	private TextView tv_ps_sum;
	private TextView tv_hs_sum;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.cx_cxpsdelireport_cxpssjpstj_list);
		// Created here because getList, which onCreateView calls, uses it at once.
		mService = new CxPsDeliReportService(this);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// getList runs inside this method, so a new query starts each time the fragment's view is
		// created, for example after returning from the back stack.
		View view =  super.onCreateView(inflater, container, savedInstanceState);
		mylistView = (ListView)view.findViewById(R.id.lv_report);
		// A divider height of zero removes the gaps between rows.
		mylistView.setDividerHeight(0);
		TextView tv_title = (TextView)view.findViewById(R.id.tv_title);
		TextView tv_name = (TextView)view.findViewById(R.id.tv_name);
		TextView tv_ps = (TextView)view.findViewById(R.id.tv_ps);
		TextView tv_hs = (TextView)view.findViewById(R.id.tv_hs);
		tv_ps_sum = (TextView)view.findViewById(R.id.tv_ps_sum);
		tv_hs_sum = (TextView)view.findViewById(R.id.tv_hs_sum);
		LinearLayout lyT = (LinearLayout)view.findViewById(R.id.ly_t);
		lyT.setVisibility(View.VISIBLE);
		tv_title.setText("司机统计");
		tv_name.setText("司机");
		tv_ps.setText("配送");
		tv_hs.setText("回收");

		if(Rights.isGranted("/cx/cxPsDelivery!executeGetListData.action?funcType=sjpstj")){
			view.findViewById(R.id.btn_mx).setVisibility(View.VISIBLE);

		}
		getList();


		return view;
	}

	public void refreshListView(List<CxPsDeliReport> data) {



		CxPsSjPsTjListFragmentAdapter adapter = new CxPsSjPsTjListFragmentAdapter(this, data);
		mylistView.setAdapter(adapter);

	}


	public void getList() {
		// 查询
		showProgressBarDialog();
		// Users without the all-data right are always queried as themselves, because this code
		// overwrites any driver that the search screen returned.
		if(!Rights.isGranted("/cx/cxPsDelivery!SjPsTj.allData.action*")){
			driver = getUserInfo().getUserId();
			driverName = getUserInfo().getFullName();

		}
		mService.SjPsTj(driver,startDate,endDate,moveIf,hpflId);


	}

	/**
	 * 刷新页面
	 */
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		if (!msg.isSuccess()) {
			showToast("加载异常！" + msg.getMsg());
		} else {

			if (msg.getRequestCode().equals("sjpstj")) {

				List<CxPsDeliReport> data = new ArrayList<CxPsDeliReport>();
				JSONArray jsonArray = (JSONArray) msg.getData();
				try {

					// Seven sums: the bulk sums are shown only in split mode and back_this only in
					// the other mode, but all of them are summed on every row.
					double ps =0,hs=0,bk=0,back_this=0,psBulk=0,hsBulk=0,bkBulk=0;
					for (int i = 0, length = jsonArray.length(); i < length; i++) {
						JSONObject obj = jsonArray.getJSONObject(i);
						CxPsDeliReport psLine = new CxPsDeliReport();
						psLine.setDRIVER_USER_ID(obj.getString("USER_FULL_NAME"));
						psLine.setSL_PACKAGE_PS(obj.getDouble("SL_PACKAGE_PS_THIS"));
						psLine.setSL_PACKAGE_RETURN(obj.getDouble("SL_PACKAGE_RETURN_THIS"));
						psLine.setSL_PACKAGE_BACK_THIS(obj.getDouble("SL_PACKAGE_BACK_THIS"));
						psLine.setSL_BACK_THIS(obj.getDouble("SL_BACK_THIS"));
						psLine.setSL_BULK_PS_THIS(obj.getDouble("SL_BULK_PS_THIS"));
						psLine.setSL_BULK_RETURN_THIS(obj.getDouble("SL_BULK_RETURN_THIS"));
						psLine.setSL_BULK_BACK_THIS(obj.getDouble("SL_BULK_BACK_THIS"));
						ps+=psLine.getSL_PACKAGE_PS();
						psBulk+=psLine.getSL_BULK_PS_THIS();
						hs+=psLine.getSL_PACKAGE_RETURN();
						hsBulk+=psLine.getSL_BULK_RETURN_THIS();
						bk+=psLine.getSL_PACKAGE_BACK_THIS();
						bkBulk+=psLine.getSL_BULK_BACK_THIS();
						back_this+=psLine.getSL_BACK_THIS();
						data.add(psLine);
					}
					// In split mode a package sum of 12.0 and a bulk sum of 3.5 show as "套12" and
					// "散3", because the cast truncates.
					if(getUserInfo().getKcCkSumShowType() == 1){//按仓库汇总显示类型 套 散 显示
						TextView tv_hs_sum_2 = (TextView)getView().findViewById(R.id.tv_hs_sum_2);//回收
						TextView tv_ps_sum_2 = (TextView)getView().findViewById(R.id.tv_ps_sum_2);
						TextView tv_back_pkg_sum = (TextView)getView().findViewById(R.id.tv_back_pkg_sum);
						TextView tv_back_sum = (TextView)getView().findViewById(R.id.tv_back_sum);
						// The second total views become visible only here; in the other mode they
						// keep whatever visibility the layout gives them.
						tv_ps_sum_2.setVisibility(View.VISIBLE);
						tv_hs_sum_2.setVisibility(View.VISIBLE);
						tv_ps_sum.setText("套"+(int)ps);;
						tv_ps_sum_2.setText("散"+(int)psBulk);
						tv_hs_sum.setText("套"+(int)hs);;
						tv_hs_sum_2.setText("散"+(int)hsBulk);
						// In this mode the two back fields hold the package and bulk back counts,
						// so the SL_BACK_THIS sum is not shown.
						tv_back_pkg_sum.setText("套"+(int)bk);
						tv_back_sum.setText("散"+(int)bkBulk);
					}else{
						tv_ps_sum.setText((int)ps+"");;
						tv_hs_sum.setText((int)hs+"");;
						// These getView() lookups need the fragment's view to still exist when the
						// message arrives.
						TextView tv_back_pkg_sum = (TextView)getView().findViewById(R.id.tv_back_pkg_sum);
						TextView tv_back_sum = (TextView)getView().findViewById(R.id.tv_back_sum);
						tv_back_pkg_sum.setText(String.valueOf((int)bk));
						tv_back_sum.setText(String.valueOf((int)back_this));
					}


				} catch (JSONException e) {
					Log.e("doRefresh", e.getMessage());
					showToast("加载异常！" + e.getMessage());
				}

				// This call runs after the catch, so rows parsed before a JSONException are still
				// listed while the totals keep their earlier text.
				refreshListView(data);
			}

		}
	}

	public void tosearch(View v){
		Intent intent = new Intent(getActivity(), CxPsTjSearchActivity.class);
		if(!Rights.isGranted("/cx/cxPsDelivery!SjPsTj.allData.action*")){
			intent.putExtra("NoSelectDriver", "Y");
		}
		intent.putExtra("typeName","2");

		intent.putExtra("moveIf",moveIf);
		intent.putExtra("wldwName",wldwName);
		intent.putExtra("lineId",lineId);
		intent.putExtra("driver",driver);
		intent.putExtra("lineName",lineName);
		intent.putExtra("driverName",driverName);


		intent.putExtra("startDate",startDate);
		intent.putExtra("endDate",endDate);
		intent.putExtra("hpflId",hpflId);
		// Because the fragment starts the activity itself, the result comes back to this
		// fragment's onActivityResult under code 4.
		startActivityForResult(intent, 4);
	}


	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 4) {
			if (resultCode == Activity.RESULT_OK) {
				// Every filter is replaced, and an extra that the search screen omitted becomes
				// null before getList runs.
				moveIf = data.getStringExtra("moveIf");
				wldwName = data.getStringExtra("wldwName");
				lineId = data.getStringExtra("lineId");
				driver = data.getStringExtra("driver");
				lineName = data.getStringExtra("lineName");
				driverName = data.getStringExtra("driverName");
				startDate = data.getStringExtra("startDate");
				endDate = data.getStringExtra("endDate");
				hpflId = data.getStringExtra("hpflId");
				getList();
			}
		}

	}
	public void PsyHpTj(View v){
		Intent intent = new Intent(getActivity(), CxPsDeliReportListActivity.CxPsDriverReportListActivity.class);
		// No branch in onActivityResult handles code 13, so returning from this screen does not
		// trigger a new query.
		startActivityForResult(intent, 13);
	}
}

/*
 * Shows an in-and-out report over a date range: a list of rows plus three totals. onCreate wires
 * the period spinner to the start and end date views, fills both with the current month's first
 * and last day, and loads. getList reads both dates and sends a list request and a totals request.
 * Replies return through doRefresh, where "inandout_list" fills the ListView and "inandout_sum"
 * fills the three labels. Search and onActivityResult both just call getList again, so any reload
 * follows whatever the two date views show.
 */
package com.alterel.bussiness.cw.cwreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwreport.adapter.CwInAndOutAdapter;
import com.alterel.bussiness.cw.cwreport.service.CwReportServiceImpl;
import com.alterel.bussiness.kc.kcSale.util.DateSpinSelectUtil;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.JsonUtil;
import com.alterel.customerview.spinnertext.SpinnerTextView;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CwInAndOutActivity extends BaseActivity {
	private ListView listView;
	private List<Map<String, Object>> list;
	private TextView  je_in_count,je_out_count,je_end_count;//充值、支出、余额
	private CwReportServiceImpl service = new CwReportServiceImpl(this);
	private TextView startDate, endDate;//开始日期与截至日期
	private SpinnerTextView searchDateSPTV;//周期选择框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cw_cwinandout_list);
		this.je_in_count=(TextView)this.findViewById(R.id.je_in_count);//充值
		this.je_out_count=(TextView)this.findViewById(R.id.je_out_count);//支出
		this.je_end_count=(TextView)this.findViewById(R.id.je_end_count);//余额

		searchDateSPTV = (SpinnerTextView) this.findViewById(R.id.sptv_search_date);
		startDate = (TextView) this.findViewById(R.id.tv_search_startdatebase_R);
		endDate = (TextView) this.findViewById(R.id.tv_search_enddatebase_R);
		this.setDateView(startDate);
		this.setDateView(endDate);
		//时间控制方式1---方便调用
		new DateSpinSelectUtil(Acitivity_This,searchDateSPTV, startDate, endDate);
		//时间显示方式1
		searchDateSPTV.setTag(4);
		// The spinner is tagged 4 and labelled with the name that dateValToName pairs with "4";
		// the date views themselves are set directly below.
		searchDateSPTV.setText(dateValToName("4"));
		//显示本月方式3--设置日期
		startDate.setText(DateFunc.getThisMothFirstDay());//起始时间的第一天
		// A null last-day result is shown as an empty end date.
		endDate.setText(DateFunc.getThisMothLastDay() == null ? "" : DateFunc.getThisMothLastDay());
		listView = (ListView) findViewById(R.id.cashpool_lv_info);
		getList();
	}

	/**
	 * Scans the parallel arrays ARR_STATUS_VALUE and ARR_STATUS: if code equals
	 * ARR_STATUS_VALUE[i], ARR_STATUS[i] is returned, and the first match wins. With no match the
	 * result is "".
	 */
	private String dateValToName(String code){
		String strName="";
		for(int i=0;i<DateSpinSelectUtil.ARR_STATUS_VALUE.length;i++)
		{
			if(DateSpinSelectUtil.ARR_STATUS_VALUE[i].equals(code))
			{
				strName=DateSpinSelectUtil.ARR_STATUS[i];
				break;
			}
		}
		return strName;
	}

	public void doRefresh(BaseMessage msg) {
		this.hideProgressDialog();
		// A failed reply shows its message and closes the progress bar; a successful reply with an
		// unknown request code is ignored.
		if (msg.isSuccess() == false) {
			showToast("加载异常!" + msg.getMsg());
			dismissProgressBarDialog();
		} else {
			if ("inandout_list".equals(msg.getRequestCode())) {
				dismissProgressBarDialog();
				try {
					// A payload that is not a JSONArray, or a failed conversion, is caught below
					// and shown as a toast, and the old list stays on screen.
					list = JsonUtil.toStringMaps((JSONArray) msg.getData());
					refreshListView();// 刷新listView
				} catch (Exception e) {
					e.printStackTrace();
					showToast("加载异常!" + e.getMessage());
				}
			}else if ("inandout_sum".equals(msg.getRequestCode())) {
				JSONArray js = (JSONArray) msg.getData();
				JSONObject jo;
				try {
					// Only the first object of the array is read; an empty array throws
					// JSONException, which is printed and leaves all three labels unchanged.
					jo = js.getJSONObject(0);
					String jeIn = jo.getString("JE_IN");// 充值
					// A JSON null read as a string gives "null", which is shown as "0".
					jeIn = (jeIn == null || jeIn.equals("null")) ? "0" : jeIn;
					je_in_count.setText(jeIn);
					String jeOut = jo.getString("JE_OUT");// 支出
					jeOut = (jeOut == null || jeOut.equals("null")) ? "0" : jeOut;
					je_out_count.setText(jeOut);
					String jeMargin = jo.getString("JE_MARGIN");// 余额，返回的是保证金
					jeMargin = (jeMargin == null || jeMargin.equals("null")) ? "0" : jeMargin;
					// The third label shows JE_MARGIN, whereas the cash-pool screen fills the same
					// label id from JE_END.
					je_end_count.setText(jeMargin);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}

	public void refreshListView() {
		CwInAndOutAdapter cwInAndOutadapter = new CwInAndOutAdapter(this, list);
		listView.setAdapter(cwInAndOutadapter);
	}

	public void search(View view) {
		getList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 4 with result code 100 only reloads; the dates come from the two views as
		// they stand, not from the returned Intent.
		if (requestCode == 4) {
			if (resultCode == 100) {
				try {
					getList();
				} catch (Exception e) {
					Log.e("e", "", e);
				}
			}
		}
	}

	public void getList() {
		this.showProgressBarDialog();
		String start_dodate=startDate.getText().toString();//获得查询日期起始时间
		String end_dodate=endDate.getText().toString();//获得查询日期截至时间
		service.getInAndOutList(start_dodate,end_dodate);
		// Both requests get the same start and end text, so rows and totals cover one range; an
		// empty date view is sent as an empty string.
		service.getInAndOutSum(start_dodate,end_dodate);//获得汇总数据
	}
}

/*
 * Shows a paged gross profit summary list with two total labels. onActivityResult takes the
 * criteria returned by the filter screen, stores them in fields, and reloads the pages.
 * getSearchParamMap exposes those fields, and getList turns that map into request parameters for
 * two service calls. doRefresh handles both replies by request code: "sumMaoLi_list" fills the
 * list and paging info, and "sumMaoLi" fills the money and profit totals.
 */
package com.alterel.bussiness.kc.kcsalereport.kcsummaoli.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcsalereport.kcsummaoli.adapter.KcSumMaoLiAdapter;
import com.alterel.bussiness.kc.kcsalereport.kcsummaoli.service.KcSumMaoLiService;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单据毛利汇总表
 * */
public class KcSumMaoLiActivity extends PageActivity {

	/**
	 * These filter criteria stay null until the filter screen returns them through
	 * onActivityResult.
	 */
	private String startDate;
	private String endDate;
	private String hpName;
	private String wldwName;
	private String arbType;
	private ListView listView;
	private TextView sumJE;
	private TextView sumLR;
	/**
	 * The service is created during field initialisation with this activity, before onCreate runs.
	 */
	private KcSumMaoLiService service = new KcSumMaoLiService(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcsalereport_summaoli_list);
		listView = (ListView) findViewById(R.id.sumMaoLi_lv_info);
		sumJE = (TextView) findViewById(R.id.sumJE);
		sumLR = (TextView) findViewById(R.id.sumLR);
		// Registers the list with the base class; refreshListView reads it back through
		// getListView.
		this.setListView(listView);
	}

	@Override
	public Map getSearchParamMap() {
		// These keys must match the ones getList reads, or that parameter is sent as null.
		Map params = new HashMap();
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		params.put("wldwName", wldwName);
		params.put("hpName", hpName);
		params.put("arbType" ,arbType);
		return params;
	}

	@Override
	public void getList(Map params) {
		// The progress dialog opened here is dismissed in doRefresh when a reply arrives.
		showProgressBarDialog();
		List<NameValuePair> pm = new ArrayList<NameValuePair>();
		// The date keys are renamed to startDateBase and endDateBase for the server, while the
		// other three keep their names.
		pm.add(new BasicNameValuePair("startDateBase", (String) params
				.get("startDate")));
		pm.add(new BasicNameValuePair("endDateBase", (String) params
				.get("endDate")));
		pm.add(new BasicNameValuePair("wldwName", (String) params
				.get("wldwName")));
		pm.add(new BasicNameValuePair("hpName", (String) params
				.get("hpName")));
		pm.add(new BasicNameValuePair("arbType", (String) params
				.get("arbType")));
		// The page number comes from the base class, and the page size is fixed at 10 rows.
		pm.add(new BasicNameValuePair("current_page", "" + getCurrentPage()));
		pm.add(new BasicNameValuePair("items_per_page", "" + 10));
		// Both requests share the same parameter list, so the totals are computed with the same
		// filter as the page being shown.
		service.getSumMaoLiList(pm);
		service.getSumMaoLi(pm);
	}

	@Override
	public void refreshListView() {
		// A new adapter is built over the current items on every refresh.
		KcSumMaoLiAdapter adapter = new KcSumMaoLiAdapter(this, getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Request code 4 matches filter(), and 0x64 (100) is the result set by the filter screen's
		// filter method. A back press returns RESULT_CANCELED (0), which leaves the criteria
		// unchanged.
		if (requestCode == 4 && resultCode == 0x64) {
			try {
				// If data is null, the first read throws, the catch logs it, and no field changes
				// or reload happens.
				startDate = (String) data.getSerializableExtra("startDate");
				endDate = (String) data.getSerializableExtra("endDate");
				hpName = (String) data.getSerializableExtra("hpName");
				wldwName = (String) data.getSerializableExtra("wldwName");
				arbType = (String) data.getSerializableExtra("arbType");
				getPageList(true);
			} catch (Exception e) {
				Log.e("e", "", e);
			}
		}
	}

	public void filter(View view) {
		Intent intent = new Intent(this,KcSumMaoLiFilterActivity.class);
		startActivityForResult(intent, 4);
	}

	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		if (!msg.isSuccess()) {
			// On failure, the server message is appended to the load-error toast and the list is
			// left as it was.
			showToast("加载异常!" + msg.getMsg());
		} else {
			if (msg.getRequestCode().equals("sumMaoLi_list")) {
				setPageList((List) msg.getData());
				refreshListView();
				refreshPageInfo(msg.getTotalPage(), msg.getRecords());
			} else if(msg.getRequestCode().equals("sumMaoLi")){
				// Only the first object of the totals array is read. An empty array or a missing
				// JE_MONEY or MAOLI key throws JSONException, and both labels then fall back to "￥
				// 0.00".
				JSONArray js = (JSONArray) msg.getData();
				try {
					JSONObject jsonObject = js.getJSONObject(0);
					sumJE.setText("￥"
							+ NumUtil.numToStr(jsonObject.getDouble("JE_MONEY")));
					sumLR.setText("￥"
							+ NumUtil.numToStr(jsonObject.getDouble("MAOLI")));
				} catch (JSONException e) {
					Log.e("doRefresh",e.getMessage());
					sumJE.setText("￥ 0.00");
					sumLR.setText("￥ 0.00");
				}
			}
		}
	}
}

/*
 * Shows a paged detail list of one goods item's sales for the item and date range passed in the
 * starting Intent, and opens a sale order when a row is tapped. getList reads the item id, djType
 * and dates from the Intent and asks HpSortServiceImpl for one page under request code
 * hpSortD_list. Tapping a row sends that row's SOID under request code hpSale_list. doRefresh
 * handles both replies and tells them apart by request code: it either rebuilds the list through
 * HpSortListAdapter or starts KcSaleOrderEditActivity with the returned order.
 */
package com.alterel.bussiness.kc.kcsalereport.kcsalehpsort.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.activity.KcSaleOrderEditActivity;
import com.alterel.bussiness.kc.kcSale.entity.KcSaleOrderInfo;
import com.alterel.bussiness.kc.kcsalereport.kcsalehpsort.adapter.HpSortListAdapter;
import com.alterel.bussiness.kc.kcsalereport.kcsalehpsort.entity.HpSort;
import com.alterel.bussiness.kc.kcsalereport.kcsalehpsort.service.HpSortServiceImpl;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HpSortOnClikAdapterActivity extends PageActivity {
	private String hpNameStr;
	private String endDate;//结束日期
	private String startDate; //开始日期
	private TextView hpName;
	private TextView date;
	private ListView listView;
	/**
	 * The service is built with this activity as its context, and each of its requests carries a
	 * code that doRefresh matches below.
	 */
	private HpSortServiceImpl service = new HpSortServiceImpl(this);// 服务类
	private KcSaleOrderInfo kcsale;
	private Integer soid;
	private String djTypeStr;
	private TextView djType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcsalereport_hpsortonclik_list);
		date = (TextView) findViewById(R.id.date);
		hpName = (TextView) findViewById(R.id.hpName);
		djType = (TextView) findViewById(R.id.djType);
		listView = (ListView) findViewById(R.id.kcSaleD_lv_info);
		setListView(listView);
		setInitValue();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The row object is the adapter's item at this position, an HpSort from the
				// hpSortD_list reply; its SOID becomes the soid parameter, and the order that
				// comes back is opened in doRefresh.
				HpSort sortInfo = (HpSort) parent.getItemAtPosition(position);
				soid = sortInfo.getSOID();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("soid", "" + soid));
				service.getSaleList(params);
			}
		});
	}

	/** 设置初值画面传递的值 */
	private void setInitValue() {
		hpNameStr = (String) getIntent().getSerializableExtra("hpName");
		endDate = (String) getIntent().getSerializableExtra("endDate");
		startDate = (String) getIntent().getSerializableExtra("startDate");
		djTypeStr = (String) getIntent().getSerializableExtra("djType");
		// Only the exact value sale selects the outbound label; null, empty or any other value
		// falls through to the sales-order label.
		if (!Validation.isEmpty(djTypeStr)
				&& djTypeStr.equals("sale")) {
			djType.setText("按销售出库统计");
		} else {
			djType.setText("按销售订单统计");
		}
		
		if (!Validation.isEmpty(hpNameStr)) {
			hpName.setText(hpNameStr);
		}
		// The three checks run in order and the last one that matches wins: with only end date E
		// the text is --E, with only start date S it is S--, and with both the final check
		// overwrites it to S--E. With neither date, the layout's own text stays.
		if (!Validation.isEmpty(endDate)) {
			// 结束日期
			date.setText("--" + endDate);
		}
		if (!Validation.isEmpty(startDate)) {
			// 开始日期
			date.setText(startDate + "--");
		}
		if (!Validation.isEmpty(startDate) && !Validation.isEmpty(endDate)) {
			date.setText(startDate + "--" + endDate);
		}
	}

	@Override
	public Map getSearchParamMap() {
		// Returns an empty map because getList ignores its argument and takes every filter from
		// the Intent.
		return new HashMap();
	}

	@Override
	public void getList(Map searchParams) {
		showProgressDialog("正在加载中", "请稍候...");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String hpId = (String) getIntent().getSerializableExtra("hpId");

		// The same Intent extras shown by setInitValue are sent under the server's parameter
		// names, with the dates going out as startDateBase and endDateBase.
		params.add(new BasicNameValuePair("hpId", hpId));
		params.add(new BasicNameValuePair("djType", getIntent().getStringExtra("djType")));
		params.add(new BasicNameValuePair("startDateBase", getIntent().getStringExtra("startDate")));
		params.add(new BasicNameValuePair("endDateBase", getIntent().getStringExtra("endDate")));
		// The page number comes from PageActivity, and the page size is fixed at 10 rows.
		params.add(new BasicNameValuePair("current_page",
				getCurrentPage() + ""));
		params.add(new BasicNameValuePair("items_per_page",
				"10"));
		service.getSaleDList(params);
	}

	@Override
	public void refreshListView() {
		// A new adapter is built over getItems() on every refresh. An empty result still sets that
		// adapter and then shows the no-records toast.
		HpSortListAdapter adapter = new HpSortListAdapter(this, getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();
		if (getItems().size() == 0) {
			showToast("没有查询到符合条件的记录列表");
		}

	}

	@Override
	public void doRefresh(BaseMessage resultMessage) {
		// The progress dialog is hidden before any branch runs, so it also closes when the request
		// fails.
		hideProgressDialog();
		if (!resultMessage.isSuccess()) {
			showToast("加载异常!" + resultMessage.getMsg());
		} else {
			if (resultMessage.getRequestCode().equals("hpSortD_list")) {
				// setPageList has to run before refreshListView because the adapter is built from
				// getItems(). The reply's page totals are then applied after refreshListView's own
				// refreshPageInfo() call.
				setPageList((List) resultMessage.getData());
				refreshListView();
				refreshPageInfo(resultMessage.getTotalPage(),
						resultMessage.getRecords());
			} else if (resultMessage.getRequestCode().equals("hpSale_list")) {
				// For hpSale_list the data is a single KcSaleOrderInfo, matching the class that
				// getSaleList passes to RequestThread, and it is passed on as the voInfo extra.
				// Any other request code is ignored.
				kcsale = (KcSaleOrderInfo) resultMessage.getData();
				Intent intent = new Intent(this,KcSaleOrderEditActivity.class);
				intent.putExtra("voInfo", kcsale);
				startActivity(intent);
			}

		}

	}

}

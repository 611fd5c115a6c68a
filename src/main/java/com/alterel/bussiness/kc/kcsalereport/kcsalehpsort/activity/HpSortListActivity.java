/*
 * Shows a paged, server-loaded list of HpSort entries with totals. The sale and so buttons set
 * djType and reload the list. A filter screen started with request code 4 returns dates, hpName
 * and arbType, which also trigger a reload. getSearchParamMap and getList share the same five
 * keys; getList adds paging and hands the pairs to HpSortServiceImpl. doRefresh receives the
 * reply, stores the page and calls refreshListView, which sums the rows and rebinds the adapter.
 * Tapping a row opens a detail screen with that row's HP_ID and the current criteria.
 */
package com.alterel.bussiness.kc.kcsalereport.kcsalehpsort.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcsalereport.kcsalehpsort.adapter.HpSortListAdapter;
import com.alterel.bussiness.kc.kcsalereport.kcsalehpsort.entity.HpSort;
import com.alterel.bussiness.kc.kcsalereport.kcsalehpsort.service.HpSortServiceImpl;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HpSortListActivity extends PageActivity {
	private HpSortServiceImpl service = new HpSortServiceImpl(this);
	private ListView listView;
	private RelativeLayout lrLL;
	private TextView textLr;
	private TextView sumJE;
	private TextView sumSL;
	private TextView sumLR;
	private Button saleBtn;
	private Button soBtn;
	/**
	 * These criteria are shared by the buttons, the filter result, getSearchParamMap and the
	 * row-click extras. All start as null until a button or a filter result sets them.
	 */
	private String djType;
	private String startDate;
	private String endDate;
	private String hpName;
	private String arbType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcsalereport_hpsort_list);

		listView = (ListView) findViewById(R.id.hpsort_lv_info);
		sumJE = (TextView) findViewById(R.id.sumJE);
		sumSL = (TextView) findViewById(R.id.sumSL);
		lrLL = (RelativeLayout) findViewById(R.id.rl_lr);
		sumLR = (TextView) findViewById(R.id.sumLR);
		textLr = (TextView) findViewById(R.id.textLr);
		saleBtn = (Button) findViewById(R.id.saleBtn);
		soBtn = (Button) findViewById(R.id.soBtn);
		setListView(listView);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it = new Intent(
						HpSortListActivity.this, HpSortOnClikAdapterActivity.class);
				it.putExtra("hpId", ((HpSort) parent
						.getItemAtPosition(position)).getHP_ID());
				it.putExtra("hpName", hpName);
				it.putExtra("djType", djType);
				it.putExtra("endDate", endDate);
				it.putExtra("startDate", startDate);
				startActivity(it);
			}
		});
		saleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The profit row is shown only in "sale" mode, the only mode in which
				// refreshListView sums JE_LR.
				lrLL.setVisibility(View.VISIBLE);
				djType = "sale";
				getPageList(true);
			}
		});
		soBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				lrLL.setVisibility(View.GONE);
				djType = "so";
				getPageList(true);
			}
		});
	}

	@Override
	public Map getSearchParamMap() {
		Map params = new HashMap();
		params.put("startDateBase", startDate);
		params.put("endDateBase", endDate);
		params.put("djType", djType);
		params.put("hpName", hpName);
		params.put("arbType", arbType);
		return params;
	}

	@Override
	public void getList(Map params) {
		// doRefresh closes the dialog opened here, on success or failure.
		showProgressDialog("正在加载中", "请稍候...");
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("startDateBase", (String) params
				.get("startDateBase")));
		nvps.add(new BasicNameValuePair("endDateBase", (String) params
				.get("endDateBase")));
		nvps.add(new BasicNameValuePair("djType", (String) params.get("djType")));
		nvps.add(new BasicNameValuePair("hpName", (String) params.get("hpName")));
		nvps.add(new BasicNameValuePair("arbType", (String) params.get("arbType")));
		nvps.add(new BasicNameValuePair("current_page",
				this.getCurrentPage() + ""));
		// The page size is fixed at 10, and current_page comes from the base class's page counter.
		nvps.add(new BasicNameValuePair("items_per_page", "10"));
		service.getHpSortList(nvps);

	}

	@Override
	public void refreshListView() {
		// The totals cover only the items currently held by getItems.
		double sumSLAll = 0.0;
		double sumJEAll = 0.0;
		double sumLRAll = 0.0;

		List<HpSort> list = this.getItems();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				HpSort hpSort = list.get(i);
				sumJEAll = sumJEAll + hpSort.getJE_SO();
				sumSLAll = sumSLAll + hpSort.getSL_SO();
				// With djType "so" or unset, sumLRAll stays 0.0.
				if (!Validation.isEmpty(djType) && djType.equals("sale")) {
					sumLRAll = sumLRAll + hpSort.getJE_LR();
				}
			}
			sumSL.setText("" + NumUtil.numToStr(sumSLAll));
			sumJE.setText("￥" + NumUtil.numToStr(sumJEAll));
			sumLR.setText("￥" + NumUtil.numToStr(sumLRAll));
		}
		HpSortListAdapter adapter = new HpSortListAdapter(HpSortListActivity.this,
				getItems());
		this.getListView().setAdapter(adapter);
		this.refreshPageInfo();
		// For a null or empty list, the raw doubles are shown, e.g. "0.0" and "￥0.0", instead of
		// NumUtil output, and a toast reports that no records were found.
		if (list == null || list.size() == 0) {
			sumSL.setText("" + sumSLAll);
			sumJE.setText("￥" + sumJEAll);
			sumLR.setText("￥" + sumLRAll);
			showToast("没有查询到符合条件的记录列表");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Request code 4 is the filter screen started by filter(View). The returned criteria
			// are applied, and the list reloaded, only with result code 100.
			if (requestCode == 4) {
				if (resultCode != 100)
					return;
				this.startDate = (String) data.getSerializableExtra("startDate");
				this.endDate = (String) data.getSerializableExtra("endDate");
				this.hpName = (String) data.getSerializableExtra("hpName");
				this.arbType = (String) data.getSerializableExtra("arbType");
				getPageList(true);
			} else if (requestCode == 1) {
				if (resultCode != 100)
					return;
				HpSort hpSort = (HpSort) data.getSerializableExtra("cwBaseBank");
				showToast("保存成功");
				ListUtil.updateItem(this.getItems(), hpSort);
				refreshListView();
			}
		} catch (Exception e) {
			// Any exception here, such as from a null Intent, is only logged, so the screen keeps
			// its previous state.
			Log.e("e", "", e);
		}
	}
	
	public void filter(View view) {
		Intent it = new Intent(this, HpSortFilterActivity.class);
		it.putExtra("arbType", this.arbType);
		it.putExtra("hpName", this.hpName);
		it.putExtra("startDate", this.startDate);
		it.putExtra("endDate", this.endDate);
		startActivityForResult(it, 4);
	}

	@Override
	public void doRefresh(BaseMessage baseMessage) {
		hideProgressDialog();
		if (!baseMessage.isSuccess()) {
			showToast("加载异常!" + baseMessage.getMsg());
		} else {
			// Only replies tagged "hpSort_list" update the list; other successful replies are
			// ignored here.
			if (baseMessage.getRequestCode().equals("hpSort_list")) {
				setPageList((List<HpSort>) baseMessage.getData());
				refreshListView();
				refreshPageInfo(baseMessage.getTotalPage(),
						baseMessage.getRecords());
			}
		}
	}
}

/*
 * Lists purchase-return detail lines page by page and lets a line be pushed down into a new return
 * order. getList sends the five filter fields to CGServiceImpl, and the reply comes back through
 * doRefresh, keyed by request code. A kcCgPbDetail_list reply fills the list, and a kcCgPb_input
 * reply opens KcCgPbAddActivity. The search screen (request 4) and the add screen (request 1)
 * report back through onActivityResult, where result code 100 leads to getPageList(true).
 */
package com.alterel.bussiness.kc.kccg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kccg.adapter.KcCgPbDListAdapter;
import com.alterel.bussiness.kc.kccg.entity.KcCgPb;
import com.alterel.bussiness.kc.kccg.entity.KcCgPbD;
import com.alterel.bussiness.kc.kccg.service.CGServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KcCgPbDListActivity extends PageActivity {

	private CGServiceImpl service = new CGServiceImpl(this);
	private TextView title;
	private KcCgPbD selectKcCgPbD;
	private KcCgPb kcCgPb = new KcCgPb();
	
	/**
	 * Filter values shared by getSearchParamMap and getList; they start empty and change only when
	 * a search result arrives.
	 */
	String status = "";
	String startDate = "";
	String endDate = "";
	String wldwName = "";
	String hpName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kccg_kccgorderd_list);
		title = (TextView) findViewById(R.id.title);

		title.setText("采购退货明细");

		setListView((ListView) findViewById(R.id.lv_kcusehp));

	}

	@Override
	public void doRefresh(BaseMessage baseMessage) {
		hideProgressDialog();
		if (!baseMessage.isSuccess()) {
			showToast("加载异常!" + baseMessage.getMsg());
			dismissProgressBarDialog();
		} else {
			
			if ("kcCgPbDetail_list".equals(baseMessage.getRequestCode())) {
				dismissProgressBarDialog();
				setPageList((List) baseMessage.getData());
				refreshListView();
				refreshPageInfo(baseMessage.getTotalPage(),baseMessage.getRecords());
			}
			//下推生成采购退货单
			if ("kcCgPb_input".equals(baseMessage.getRequestCode())) {
				dismissProgressBarDialog();
				kcCgPb = (KcCgPb) baseMessage.getData();
				Intent intent = new Intent(this,KcCgPbAddActivity.class);
				intent.putExtra("kcCgPb", kcCgPb);
				// Request code 1 routes the add screen's result to onActivityResult, which calls
				// getPageList(true) on result 100.
				startActivityForResult(intent, 1);
				
			}
		}
	}

	@Override
	public void refreshListView() {
		KcCgPbDListAdapter adapter = new KcCgPbDListAdapter(this,
				getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	/**
	 * Sends the kcCgPb field's parameters under the kcCgPb prefix plus the chosen line's pbid; the
	 * reply arrives as kcCgPb_input in doRefresh.
	 */
	public void input(KcCgPbD kcCgPbD) {
		showProgressBarDialog();
		List<NameValuePair> params = ParamUtil.getParamList(kcCgPb, "kcCgPb");
		params.add(new BasicNameValuePair("pbid", kcCgPbD.getPbid()));
		service.doMyExcute("kcCgPb_input", params,
				KcCgPb.class);
	}
	
	/**
	 * 查询
	 * 
	 * @param view
	 */
	public void search(View view) {
		Intent intent = new Intent(this,
				KcCgDSearchActivity.class);
		startActivityForResult(intent, 4);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == 100) {
				getPageList(true);
			}
			break;
		case 4:
			if (resultCode == 100) {
				// A key missing from the result makes the field null rather than empty, and
				// getList then sends that null.
				status = (String) data.getSerializableExtra("status");
				startDate = (String) data.getSerializableExtra("startDate");
				endDate = (String) data.getSerializableExtra("endDate");
				hpName = (String) data.getSerializableExtra("hpName");
				wldwName = (String) data.getSerializableExtra("wldwName");
				getPageList(true); // 搜索后的分页
			}
		}
	}
	
	@Override
	public Map getSearchParamMap() {
		Map map = new HashMap();
		map.put("status", status);
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		map.put("wldwName", wldwName);
		map.put("hpName", hpName);
		return map;
	}

	@Override
	public void getList(Map params) {
		showProgressBarDialog();
		service.getDList("kcCgPbDetail_list", status, 
				startDate, endDate, wldwName, hpName, KcCgPbD.class);	
	}

}

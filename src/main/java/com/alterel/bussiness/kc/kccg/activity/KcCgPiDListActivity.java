/*
 * Shows a paged list of purchase inbound detail lines, filtered by five search fields, and can
 * open the inbound document that owns a line for editing. The filters live in the string fields.
 * They are replaced when the search screen returns result 100 and read by getList, which sends
 * them to CGServiceImpl under "kcCgPiDetail_list". Replies come back through doRefresh, keyed by
 * the request code given to the service. input asks for the header with "kcCgPi_input". Its reply
 * opens KcCgPiAddActivity with request code 1, and a result of 100 from that screen reloads the
 * list.
 */
package com.alterel.bussiness.kc.kccg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kccg.adapter.KcCgPiDListAdapter;
import com.alterel.bussiness.kc.kccg.entity.KcCgPi;
import com.alterel.bussiness.kc.kccg.entity.KcCgPiD;
import com.alterel.bussiness.kc.kccg.service.CGServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 采购入库明细
 * <p>
 * －－－－－－－－－－－－－－－－－－－－ 说明 －－－－－－－－－－－－－－－－－－－－－－－－ 该文件是采购入库明细列表页面文件。 主要功能有： 1:采购入库明细列表的加载与搜索
 */
public class KcCgPiDListActivity extends PageActivity {

	private KcCgPiD selectKcCgPiD;

	/**
	 * Starts as an empty KcCgPi and is replaced by the loaded header after each "kcCgPi_input"
	 * reply, so a later input call sends that header's fields together with the new piid.
	 */
	private KcCgPi kcCgPi;
	private TextView title;
	private CGServiceImpl service = new CGServiceImpl(this);

	/**
	 * The search filters start as empty strings and change only when the search screen returns
	 * result 100; getList and getSearchParamMap both read them.
	 */
	String status = "";
	String startDate = "";
	String endDate = "";
	String wldwName = "";
	String hpName = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		kcCgPi = new KcCgPi();
		setContentView(R.layout.kc_kccg_kccgorderd_list);
		title = (TextView) findViewById(R.id.title);
		title.setText("采购入库明细");
		setListView((ListView) findViewById(R.id.lv_kcusehp));
	}

	@Override
	public void doRefresh(BaseMessage message) {
		hideProgressDialog();
		// 加载列表
		if (!message.isSuccess()) {// 提示错误
			showToast("加载异常!" + message.getMsg());
			dismissProgressBarDialog();
		} else {
			// These are separate if-blocks rather than else-if, but a message carries a single
			// request code, so at most one of them runs.
			if ("kcCgPiDetail_list".equals(message.getRequestCode())) {
				dismissProgressBarDialog();
				setPageList((List) message.getData());
				refreshListView();
				refreshPageInfo(message.getTotalPage(), message.getRecords());
			}
			// 打开采购入库单编辑
			if ("kcCgPi_input".equals(message.getRequestCode())) {
				dismissProgressBarDialog();
				kcCgPi = (KcCgPi) message.getData();

				Intent intent = new Intent(this, KcCgPiAddActivity.class);
				intent.putExtra("kcCgPi", this.kcCgPi);
				startActivityForResult(intent, 1);
			}
		}
	}

	/**
	 * 刷新页面列表
	 * 
	 */
	public void refreshListView() {
		KcCgPiDListAdapter adapter = new KcCgPiDListAdapter(this, getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	public void input(KcCgPiD kcCgPiD) {
		showProgressBarDialog();

		List<NameValuePair> list = ParamUtil.getParamList(this.kcCgPi, "kcCgPi");
		list.add(new BasicNameValuePair("piid", kcCgPiD.getPiid()));
		service.doMyExcute("kcCgPi_input", list, KcCgPi.class);
	}

	public void search(View view) {
		Intent intent = new Intent(this, KcCgDSearchActivity.class);
		startActivityForResult(intent, 4);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

		case 1:// 修改
			if (resultCode == 100) {
				// Reloads only after the header editor returns result 100; any other result leaves
				// the list as it is.
				getPageList(true);
			}
			break;

		case 4:// 搜索

			if (resultCode == 100) {
				// Each extra is cast to String, so a missing extra leaves its field null instead
				// of empty.
				status = (String) data.getSerializableExtra("status");
				startDate = (String) data.getSerializableExtra("startDate");
				endDate = (String) data.getSerializableExtra("endDate");
				hpName =(String) data.getSerializableExtra("hpName");
				wldwName = (String) data.getSerializableExtra("wldwName");
				getPageList(true);
			}
			break;
		default:
			break;
		}
	}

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
	public void getList(Map map) {
		showProgressBarDialog();
		// The map argument is not used; the five filters are passed straight from the fields, and
		// getSearchParamMap builds the same five as a map.
		service.getDList("kcCgPiDetail_list", status, startDate,endDate,wldwName,hpName, KcCgPiD.class);
	}
}

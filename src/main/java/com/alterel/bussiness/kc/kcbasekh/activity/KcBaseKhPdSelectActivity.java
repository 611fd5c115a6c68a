/*
 * Lets the user pick a customer from a paged, filterable list and returns it to the caller under
 * "kcBaseKh" with result code 100. onCreate reads "payType", hands the ListView to the paging base
 * class and requests the line list. doRefresh handles both the line list reply and customer page
 * replies, told apart by request code. The chosen line sets lineid, which is sent with the name
 * filter and payType on each page request. A customer created on the edit screen (request 0,
 * result 100) is returned through select() the same way.
 */
package com.alterel.bussiness.kc.kcbasekh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasekh.adapter.KcBaseKhPdSelectAdapter;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness.kc.kcbasekh.service.KcBaseKhServiceImpl;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KcBaseKhPdSelectActivity extends PageActivity {
	private KcBaseKhServiceImpl kcService = new KcBaseKhServiceImpl(this);
	private ListView listView;
	private String payType;
	private EditText wldwName;
	private Spinner lineNameSpinner;
	private ArrayAdapter<String> adapter1;
	private List<CxBaseLine> lineInfos;
	/**
	 * An empty string stands for the "全部" entry, which is spinner position 0.
	 */
	private String lineid="";

	private KcBaseKh kcBaseKh;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null when the caller sends no "payType". That null is then passed to every list request.
		payType=(String)getIntent().getSerializableExtra("payType");
		setContentView(R.layout.kc_kcbasekh_selectkhpd_list);
		wldwName = (EditText) findViewById(R.id.et_searchusecode);
		lineNameSpinner = (Spinner) findViewById(R.id.lineName);
		listView = (ListView) findViewById(R.id.kcBaseKh_lv_info);
		// Concatenation turns the flag into text so it can be compared with "1". A null flag
		// becomes "null" and keeps the date column hidden.
		String ifShowDpkhDate = ""+getUserInfo().getIfShowDpkhDate();
		if("1".equals(ifShowDpkhDate)){
			findViewById(R.id.tv_date).setVisibility(View.VISIBLE);
		}
		setListView(listView);
		getLineList();
	}

	/**
	 * Requests lines only while none are loaded. The reply arrives in doRefresh under
	 * "kcLine_list".
	 */
	private void getLineList() {
		if (lineInfos == null) {
			kcService.requestKcLineList();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			if (resultCode == 100) {
				try {
					KcBaseKh baseKh = (KcBaseKh) data.getSerializableExtra("voInfo");
					select(baseKh);
				} catch (Exception e) {
					Log.e("e", "", e);
				}
			}
		}
	}

	public void search(View v) {
		getPageList(true);
	}

	/**
	 * 新增客户
	 * @param v
	 */
	public void add(View v) {
		Intent intent = new Intent(this, KcBaseKhEditActivity.class);
		startActivityForResult(intent, 0);
	}

	/**
	 * Keeps the customer, returns it with result code 100 and closes the screen.
	 */
	public void select(KcBaseKh baseKh) {
		this.kcBaseKh = baseKh;
		Intent data = new Intent();
		data.putExtra("kcBaseKh", this.kcBaseKh);
		setResult(100, data);
		finish();
	}

	@Override
	public void doRefresh(BaseMessage message) {
		// A failure on either request hides the progress dialog and shows the server message.
		// After a failed line request the spinner stays unfilled.
		if (!message.isSuccess()) {
			dismissProgressBarDialog();
			showToast("加载异常!" + message.getMsg());
			return;
		}
		String requestCode = message.getRequestCode();
		if (requestCode.equals("kcbasekh_list")) {
			dismissProgressBarDialog();
			setPageList((List<KcBaseKh>) message.getData());
			refreshListView();
			refreshPageInfo(message.getTotalPage(), message.getRecords());
		}
		else if("kcLine_list".equals(requestCode)){
			try {
				// Worked example: lines [A, B] give spinner items ["全部", A, B]. Picking position 2
				// reads lineInfos.get(1), which is B.
				lineInfos = (List) message.getData();
				List list = new ArrayList();
				list.add("全部");
				for (int i = 0; i < lineInfos.size(); i++) {
					list.add(lineInfos.get(i).getLinename());
				}

				adapter1 = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, list);
				adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				lineNameSpinner.setAdapter(adapter1);
				lineNameSpinner.setTag(list);
				lineNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
											   int position, long id) {
						if(position==0)
							lineid="";
						else
							lineid = ""+lineInfos.get(position-1).getLineid(); //获取id
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void refreshListView() {
		// A new adapter is built from the current items on every refresh.
		KcBaseKhPdSelectAdapter adapter = new KcBaseKhPdSelectAdapter(this, getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	@Override
	public Map getSearchParamMap() {
		Map map = new HashMap();
		map.put("wldwName", wldwName.getText().toString());
		map.put("lineid", lineid);
		map.put("payType", payType);
		return map;
	}

	@Override
	public void getList(Map map) {
		showProgressBarDialog();
		String name = wldwName.getText().toString();
		kcService.getKhPdList("kcbasekh_list", name,lineid, payType);
	}
}

/*
 * Shows a paged list of CwYjOut rows and their total, using the same flow as the CwYjIn screen.
 * Search fields go through getSearchParamMap into getList, which fires a list request and a sum
 * request. doRefresh routes each reply by its cw_yj_out request code. The search screen answers
 * under request code 7, and the editor screen must return result 11 for the list to reload.
 */
package com.alterel.bussiness.cw.cwyj.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwyj.activity.CwYjListSearch;
import com.alterel.bussiness.cw.cwyj.adapter.CwYjOutListAdapter;
import com.alterel.bussiness.cw.cwyj.service.CwYjServiceImpl;
import com.alterel.bussiness.kc.kcbasekh.activity.YjOutEditActivity;
import com.alterel.bussiness.kc.kcbasekh.entity.CwYjOut;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.fragment.PageFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CwYjOutListFragment extends PageFragment{

	/**
	 * Assigned in onCreateView; null before the view is created.
	 */
	private ListView listView;
	private TextView sumJe;
	
	private CwYjServiceImpl cwYjServiceImpl;

	//查询条件
	public String status;//是否审核
	/**
	 * Public criteria fields, null until a search result fills them; jbrUserName travels only to
	 * and from the search screen.
	 */
	public String startDateBase;
	public String endDateBase;
	public String wldwName;//往来单位
	public String jbrUserId;
	public String jbrUserName;
	public String ifStop;//进出调整不包括

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// onCreateView expects this layout to hold yj_lv_info and sumJe.
		setLayout(R.layout.cw_yj_list);
		
		// The fragment itself is the RefreshUI the service reports back to.
		cwYjServiceImpl = new CwYjServiceImpl(this);
	}

	@Override
	public Map getSearchParamMap() {
		// The same keys are read back in getList; jbrUserName is left out because the service
		// takes no such parameter.
		Map paramMap = new HashMap();
		paramMap.put("wldwName", wldwName);
		paramMap.put("ifStop", ifStop);
		paramMap.put("jbrUserId", jbrUserId);
		paramMap.put("status", status);
		paramMap.put("startDateBase", startDateBase);
		paramMap.put("endDateBase", endDateBase);
		return paramMap;
	}

	@Override
	public void refreshListView() {
		// Rebuilds the adapter from the base class's current rows each time.
		CwYjOutListAdapter adapter = new CwYjOutListAdapter(this, getItems());
		getListView().setAdapter(adapter);
		
		refreshPageInfo();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		listView = (ListView) v.findViewById(R.id.yj_lv_info);
		sumJe = (TextView) v.findViewById(R.id.sumJe);

		listView.setDividerHeight(0);
		setListView(listView);
		
		return v;
	}

	@Override
	public void getList(Map paramMap) {
		// Shown once for two requests; the first reply to reach doRefresh hides it.
		parentActivity.showLoadingDialog();//显示等待框

		String wldwName = (String) paramMap.get("wldwName");
		String ifStop = (String) paramMap.get("ifStop");
		String jbrUserId = (String) paramMap.get("jbrUserId");
		String status = (String) paramMap.get("status");
		String startDateBase = (String) paramMap.get("startDateBase");
		String endDateBase = (String) paramMap.get("endDateBase");
		
		// Both calls share one set of criteria; their replies are routed by request code, not
		// arrival order.
		cwYjServiceImpl.getYjOutList(wldwName, ifStop, jbrUserId, status, startDateBase, endDateBase);
		cwYjServiceImpl.getYjOutListSum(wldwName, ifStop, jbrUserId, status, startDateBase, endDateBase);
	}

	@Override
	public void doRefresh(BaseMessage message) {
		parentActivity.hideLoadingDialog();//隐藏等待框
		// On failure of either reply, a toast is shown and the list and total keep their old
		// values.
		if (!message.isSuccess()) {
			getParentActivity().showToast("加载异常！" + message.getMsg());
			return;
		}
		String requestCode = message.getRequestCode();
		if (requestCode.equals("cw_yj_out_list")) {
			// The service requested CwYjOut parsing for this code, which this unchecked cast
			// relies on.
			List<CwYjOut> list = (List) message.getData();
			setPageList(list);
			refreshListView();
			refreshPageInfo(message.getTotalPage(), message.getRecords());
		} else if(requestCode.equals("cw_yj_out_list_sum")){
			// Cleared to "0" so an empty result or a parse error does not leave a stale total.
			sumJe.setText("0");

			try {
				JSONArray dataSum = (JSONArray) message.getData();
				//jeAccount;//总金额
				if(null != dataSum && dataSum.length() > 0){
					JSONObject jsonData = dataSum.getJSONObject(0);
					// Reads the first object's jeAccount as a double; a missing key throws and is
					// caught, leaving "0".
					sumJe.setText(jsonData.getDouble("jeAccount")+"");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}

	public void add(View v) {
		// Request code 0 is shared with edit; only editor result 11 triggers a reload.
		Intent intent1 = new Intent(getActivity(),YjOutEditActivity.class);
		startActivityForResult(intent1,0);
	}
	
	public void edit(CwYjOut cwYjOut ){
		Intent intent1 = new Intent(getActivity(),YjOutEditActivity.class);
		intent1.putExtra("cwYjOut", cwYjOut);
		startActivityForResult(intent1,0);
	}
	
	/**
	 * 搜索
	 * 
	 * @param v
	 */
	public void search(View v) {
		// Prefills the search screen with the current criteria and waits on request code 7,
		// distinct from the CwYjIn screen's 4.
		Intent intent1 = new Intent(getActivity(),CwYjListSearch.class);
		
		intent1.putExtra("status", status);
		intent1.putExtra("ifStop", ifStop);
		intent1.putExtra("wldwName", wldwName);
		intent1.putExtra("startDateBase", startDateBase);
		intent1.putExtra("endDateBase", endDateBase);
		intent1.putExtra("jbrUserId", jbrUserId);
		intent1.putExtra("jbrUserName", jbrUserName);
		startActivityForResult(intent1,7);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (requestCode == 7) {
				// Any result other than 100 leaves the criteria untouched.
				if (resultCode != 100) {
					return;
				}

				// An extra the search screen did not set comes back null and clears that field.
				status = (String) data.getSerializableExtra("status");
				startDateBase = (String) data.getSerializableExtra("startDateBase");
				endDateBase = (String) data.getSerializableExtra("endDateBase");
				wldwName = (String) data.getSerializableExtra("wldwName");
				jbrUserId = (String) data.getSerializableExtra("jbrUserId");
				jbrUserName = (String) data.getSerializableExtra("jbrUserName");
				ifStop = (String) data.getSerializableExtra("ifStop");
				//查询
				getPageList(true);
			} else if (requestCode == 0) {//修改
				if(resultCode == 11){
					//刷新列表
					getPageList(true);
				}
			}
		} catch (Exception e) {
			// Exceptions, e.g. from a null data intent, are only logged.
			Log.e("e", "", e);
		}
	}
}

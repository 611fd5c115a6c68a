/*
 * Shows a paged list of CwYjIn rows and a total amount, both filtered by the search fields below.
 * getSearchParamMap packs those fields under the same keys that getList reads back. getList then
 * issues two service requests, one for a page of rows and one for the sum. doRefresh tells the
 * replies apart by request code: the list reply refills the adapter and page info, and the sum
 * reply fills sumJe. search, add and edit open other activities, and onActivityResult stores new
 * criteria or reloads the list when the agreed result codes come back.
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
import com.alterel.bussiness.cw.cwyj.adapter.CwYjInListAdapter;
import com.alterel.bussiness.cw.cwyj.service.CwYjServiceImpl;
import com.alterel.bussiness.kc.kcbasekh.activity.YjInEditActivity;
import com.alterel.bussiness.kc.kcbasekh.entity.CwYjIn;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.fragment.PageFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应收款列表
 * 
 */
public final class CwYjInListFragment extends PageFragment{

	/**
	 * Bound in onCreateView, so it is null until the view exists; doRefresh's sum branch writes to
	 * it.
	 */
	private ListView listView;
	private TextView sumJe;
	
	private CwYjServiceImpl cwYjServiceImpl;

	//查询条件
	private String status;//是否审核
	/**
	 * The criteria stay null until a search result sets them; jbrUserName is only carried to and
	 * from the search screen and is never sent to the service.
	 */
	private String startDateBase;
	private String endDateBase;
	private String wldwName;//往来单位
	private String jbrUserId;
	private String jbrUserName;
	private String ifStop;//进出调整不包括
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must contain yj_lv_info and sumJe, because onCreateView looks both up in the
		// view that super returns.
		setLayout(R.layout.cw_yj_list);
		
		// Passes this fragment as the RefreshUI that the service reports to.
		cwYjServiceImpl = new CwYjServiceImpl(this);
		
	}

	@Override
	public Map getSearchParamMap() {
		// Keys must match the ones getList reads; null criteria are stored as null values, which
		// HashMap allows.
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
		// A new adapter is built on every refresh over the rows currently held by the base class.
		CwYjInListAdapter adapter = new CwYjInListAdapter(this, getItems());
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
		// One dialog covers two requests, but doRefresh hides it on every reply, so it closes when
		// the first of the two replies arrives.
		parentActivity.showLoadingDialog();//显示等待框

		String wldwName = (String) paramMap.get("wldwName");
		String ifStop = (String) paramMap.get("ifStop");
		String jbrUserId = (String) paramMap.get("jbrUserId");
		String status = (String) paramMap.get("status");
		String startDateBase = (String) paramMap.get("startDateBase");
		String endDateBase = (String) paramMap.get("endDateBase");
		
		// The two requests are matched in doRefresh by request code, not by order, so the list and
		// the sum update independently.
		cwYjServiceImpl.getYjInList(wldwName, ifStop, jbrUserId, status, startDateBase, endDateBase);
		cwYjServiceImpl.getYjInListSum(wldwName, ifStop, jbrUserId, status, startDateBase, endDateBase);
	}

	@Override
	public void doRefresh(BaseMessage message) {
		parentActivity.hideLoadingDialog();//隐藏等待框
		// A failed reply for either request only shows a toast, leaving the current rows and total
		// as they were.
		if (!message.isSuccess()) {
			getParentActivity().showToast("加载异常！" + message.getMsg());
			return;
		}
		String requestCode = message.getRequestCode();
		if (requestCode.equals("cw_yj_in_list")) {
			// Unchecked cast; the service asked for this request code to be parsed as CwYjIn.
			List<CwYjIn> list = (List) message.getData();
			setPageList(list);
			refreshListView();
			refreshPageInfo(message.getTotalPage(), message.getRecords());
		} else if(requestCode.equals("cw_yj_in_list_sum")){
			// Reset to "0" first, so an empty array or a JSONException shows zero rather than the
			// previous total.
			sumJe.setText("0");

			try {
				JSONArray dataSum = (JSONArray) message.getData();
				//jeAccount;//总金额
				if(null != dataSum && dataSum.length() > 0){
					JSONObject jsonData = dataSum.getJSONObject(0);
					// getDouble throws if jeAccount is missing, and that is caught below;
					// concatenating with "" prints the double form, e.g. 1500 becomes "1500.0".
					sumJe.setText(jsonData.getDouble("jeAccount")+"");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}

	public void add(View v) {
		// Add and edit share request code 0, and onActivityResult reloads only when the editor
		// returns result 10.
		Intent intent1 = new Intent(getActivity(),YjInEditActivity.class);
		startActivityForResult(intent1,0);
	}
	
	public void edit(CwYjIn cwYjIn ){
		Intent intent1 = new Intent(getActivity(),YjInEditActivity.class);
		intent1.putExtra("cwYjIn", cwYjIn);
		startActivityForResult(intent1,0);
	}
	
	/**
	 * 搜索
	 * 
	 * @param v
	 */
	public void search(View v) {
		// The current criteria, jbrUserName included, go to the search screen; its reply comes
		// back under request code 4.
		Intent intent1 = new Intent(getActivity(),CwYjListSearch.class);
		
		intent1.putExtra("status", status);
		intent1.putExtra("ifStop", ifStop);
		intent1.putExtra("wldwName", wldwName);
		intent1.putExtra("startDateBase", startDateBase);
		intent1.putExtra("endDateBase", endDateBase);
		intent1.putExtra("jbrUserId", jbrUserId);
		intent1.putExtra("jbrUserName", jbrUserName);
		
		startActivityForResult(intent1,4);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (requestCode == 4) {
				// Only result 100 applies new criteria; any other result keeps the old ones.
				if (resultCode != 100) {
					return;
				}

				// A missing extra yields null, which clears that criterion for the next query.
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
				if(resultCode == 10){
					//刷新列表
					getPageList(true);
				}
			}
		} catch (Exception e) {
			// Any exception here, e.g. a null data intent, is logged and the list is left
			// unchanged.
			Log.e("e", "", e);
		}
	}
}

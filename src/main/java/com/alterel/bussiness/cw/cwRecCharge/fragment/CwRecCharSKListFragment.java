/*
 * Lists open receivable records page by page, each showing the amount still due, with a grand
 * total above the list. getList builds a CwRecRec filter from the search fields and asks the
 * service for both the page and the total. doRefresh receives both replies and tells them apart by
 * request code: "cwreccharsk_list" rows are JSON objects mapped into CwRecRec items, and
 * "cwreccharsk_sum" becomes the total text. The list reloads each time the fragment becomes
 * visible, after the edit or finished-list screens return result 100, and after a search.
 */
package com.alterel.bussiness.cw.cwRecCharge.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwRecCharge.activity.CwRecCharSKEditActivity;
import com.alterel.bussiness.cw.cwRecCharge.activity.CwRecCharSKFinishListActivity;
import com.alterel.bussiness.cw.cwRecCharge.activity.CwRecCzskSearchActivity;
import com.alterel.bussiness.cw.cwRecCharge.adapter.CwRecCharSKListAdapter;
import com.alterel.bussiness.cw.cwRecCharge.service.CwRecCharSKServiceImpl;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.fragment.PageFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CwRecCharSKListFragment extends PageFragment{

	/**
	 * Filled by setListView so the paging base draws into it.
	 */
	private ListView returnLv;
	private CwRecCharSKServiceImpl service;
	String status = "";
	String dateSelect = "";
	String startDate = "";
	String endDate = "";
	String userName = "";
	String buyCode = "";
	/**
	 * Set only from the "cwreccharsk_sum" reply.
	 */
	private TextView tv_sum_hj;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.cw_rec_czsk_char_sk_list);
		service = new CwRecCharSKServiceImpl(this);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = super.onCreateView(inflater, container, savedInstanceState);
		returnLv = ((ListView) view.findViewById(R.id.cw_rec_char_sk_lv_info));
		tv_sum_hj = (TextView) view.findViewById(R.id.tv_sum_hj);
		setListView(returnLv);
		view.findViewById(R.id.btn_toSKLS).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				to_SK_List();
			}
		});
		return view;
	}
	
	/**
	 * The pager can call this before onCreate, when service is still null, so the reload waits
	 * until the service exists.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && service != null) {
			getPageList(false);
		}
	}
	
	@Override
	public void refreshListView(){
		// A new adapter is built on every call over the current page items.
		CwRecCharSKListAdapter listAdapter = new CwRecCharSKListAdapter(this,getItems());
		this.getListView().setAdapter(listAdapter);
		refreshPageInfo();
	}
	
	@Override
	public Map getSearchParamMap() {
		Map map = new HashMap();
		map.put("status", status);
		map.put("buyCode", buyCode);
		map.put("userName", userName);
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		return map;
	}

	@Override
	public void getList(Map paramMap) {
		// Dismissed at the top of doRefresh for every reply.
		this.showProgressBarDialog();
		status = (String) paramMap.get("status");
		buyCode = (String) paramMap.get("buyCode");
		userName = (String) paramMap.get("userName");
		startDate = (String) paramMap.get("startDate");
		endDate = (String) paramMap.get("endDate");
		// Only the code, the partner name and the two dates go into the filter; status is kept for
		// the search screen only.
		CwRecRec subject = new CwRecRec();
		subject.setMcode(buyCode);
		subject.setWldwName(userName);
		subject.setStartDateBase(startDate);
		subject.setEndDateBase(endDate);
		// Two requests go out, the page and the total, and each is answered separately.
		service.getNoSkList(subject, this.getCurrentPage());
		
		try {
			// A failure while asking for the total is printed and does not stop the page request.
			service.getJeNoSk(subject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void doRefresh(BaseMessage baseMessage) {
		this.dismissProgressBarDialog();
		if(!baseMessage.isSuccess()){
			this.showToast(baseMessage.getMsg()+"");
		}  else if(baseMessage.getRequestCode().equals("cwreccharsk_list")) {
			JSONArray jsonArray = (JSONArray) baseMessage.getData();
			List<CwRecRec> realList = new ArrayList<CwRecRec>();
	        try {
	            // Each row becomes one item; SJ_CODE fills both djCode and mcode, and the amount
	            // due is JE_ACCOUNT minus JE_PAY, e.g. 500 and 120 give 380.
	            for (int i = 0, m = jsonArray.length(); i < m; i++) {
	                JSONObject jsonObj = jsonArray.getJSONObject(i);
	                CwRecRec reclist = new CwRecRec();
	                reclist.setMid(null);
	                reclist.setDjId(jsonObj.getInt("DJ_ID"));
	                reclist.setDjKind(jsonObj.getInt("DJ_KIND"));
	                reclist.setWldwName(jsonObj.getString("WLDW_NAME"));
	                reclist.setDjCode(jsonObj.getString("SJ_CODE"));
	                reclist.setMcode(jsonObj.getString("SJ_CODE"));
	                reclist.setPsDate(jsonObj.getString("PS_DATE"));
	                reclist.setJeMust(jsonObj.getDouble("JE_ACCOUNT") - jsonObj.getDouble("JE_PAY"));
	                reclist.setWldwId(jsonObj.getString("WLDW_ID"));
	                realList.add(reclist);
	            }
	        } catch (Exception e) {
	        	e.printStackTrace();
	        	Log.e("doRefresh", e.getMessage());
	        }
	        setPageList(realList);
	        refreshListView();
	        refreshPageInfo(baseMessage.getTotalPage(), baseMessage.getRecords());
		} else if ("cwreccharsk_sum".equals(baseMessage.getRequestCode())) {
			try {
				JSONArray jsonArray = (JSONArray) baseMessage.getData();
	            if (jsonArray != null && jsonArray.length() > 0) {
	            	JSONObject jsonObj = jsonArray.getJSONObject(0);
	            	// Null amounts count as 0. For example, JE_ACCOUNT 1000 and JE_PAY 250.5 leave
	            	// 749.5, which is then formatted with the ",###.00" pattern.
	            	Double je = ((jsonObj.isNull("JE_ACCOUNT")) ? 0 : jsonObj.getDouble("JE_ACCOUNT"));
	            	Double jePay = ((jsonObj.isNull("JE_PAY")) ? 0 : jsonObj.getDouble("JE_PAY"));
	            	je = je - jePay;
	            	tv_sum_hj.setText("合计：￥" + NumUtil.numToForMatStr(je, ",###.00"));
	            }
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
	}
	
	/**
	 * Sends the current filters under the keys that onActivityResult reads back: userName as
	 * searchName and buyCode as searchCode.
	 */
	public void tosearch(View v) {
		Intent intent = new Intent(this.getActivity(),
				CwRecCzskSearchActivity.class);
		intent.putExtra("status", status);
		intent.putExtra("startDate", startDate);
		intent.putExtra("endDate", endDate);
		intent.putExtra("searchName", userName);
		intent.putExtra("searchCode", buyCode);
		intent.putExtra("dateSelect", dateSelect);
		startActivityForResult(intent, 4);
	}
	
	/**
	 * Before the edit form opens, the row is given its code from djCode, the bank of the logged-in
	 * user and status 0. Request code 1 makes a result of 100 reload the list.
	 */
	public void edit(CwRecRec subject) {
		subject.setMcode(subject.getDjCode());
		subject.setBankId(this.getUserInfo().getBankId());
		subject.setBankName(this.getUserInfo().getBankName());
		subject.setStatus(0);
		Intent intent = new Intent(this.getActivity(),
				CwRecCharSKEditActivity.class);
		intent.putExtra("CwRecRec", subject);
		this.startActivityForResult(intent, 1);
	}
	
	/**
	 * Also uses request code 1, so coming back from the finished list with result 100 reloads this
	 * list as well.
	 */
	public void to_SK_List() {
		try {
			Intent intent = new Intent(this.getActivity(),
					CwRecCharSKFinishListActivity.class);
			this.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Code 1 reloads with false; code 4 copies the returned search fields and reloads with true.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == 100) {
				this.getPageList(false);
			}
			break;
		case 4:
			if (resultCode == 100) {
				status = data.getStringExtra("status");
				userName = data.getStringExtra("searchName");
				buyCode = data.getStringExtra("searchCode");
				startDate = data.getStringExtra("startDate");
				endDate = data.getStringExtra("endDate");
				dateSelect = data.getStringExtra("dateSelect");
				this.getPageList(true);
			}
			break;
		}
	}
}

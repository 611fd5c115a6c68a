/*
 * Shows a paged list of buy bills for one charge account, with a running order total above it. The
 * account id CHAID is loaded first: the first refresh asks the service for it instead of drawing
 * rows, and doRefresh stores the "cwrecbuybill" reply and reloads the list. getList then turns the
 * search fields into a CwRecBuyBill filter and requests both the page ("cwrecbuybill_list") and
 * the total ("cwrecbuybill_sum"). doRefresh tells the replies apart by request code. New filters
 * come back from the search screen through onActivityResult.
 */
package com.alterel.bussiness.cw.cwRecCharge.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwRecCharge.activity.CwRecBuyBillEditActivity;
import com.alterel.bussiness.cw.cwRecCharge.activity.CwRecCzskSearchActivity;
import com.alterel.bussiness.cw.cwRecCharge.adapter.CwRecBuyBillListAdapter;
import com.alterel.bussiness.cw.cwRecCharge.entity.CwRecBuyBill;
import com.alterel.bussiness.cw.cwRecCharge.service.CwRecBuyBIllServiceImpl;
import com.alterel.common.util.Rights;
import com.alterel.common.util.Validation;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.fragment.PageFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CwRecBuyBillListFragment extends PageFragment{
	/**
	 * Static, so the value is shared by every instance; onCreate clears it so each new fragment requests it again.
	 * Once set, refreshListView no longer asks for it again.
	 */
	private static String CHAID;
	private ListView returnLv;
	private CwRecBuyBIllServiceImpl service;
	/**
	 * These fields hold the current search: getSearchParamMap hands them out and getList writes
	 * them back, so they survive paging; dateSelect only goes to and from the search screen.
	 */
	String status = "";
	String dateSelect = "";
	String startDate = "";
	String endDate = "";
	String userName = "";
	String buyCode = "";
	/**
	 * Filled only by the "cwrecbuybill_sum" reply in doRefresh.
	 */
	private TextView tv_sum_hj;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setLayout(R.layout.cw_rec_czsk_buybill_list);
		service = new CwRecBuyBIllServiceImpl(this);
		// Clearing the shared id makes the first refreshListView of this fragment fetch it again.
		CHAID = null;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = super.onCreateView(inflater, container, savedInstanceState);
		
		returnLv = ((ListView) view.findViewById(R.id.cw_rec_buybill_lv_info));
		tv_sum_hj = (TextView) view.findViewById(R.id.tv_sum_hj);
		// The add button opens the edit form carrying the current CHAID, which is null until the
		// id reply has arrived.
		view.findViewById(R.id.btn_buy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				to_Cz_Form();
			}
		});
		
		// The add button is shown only when the user holds this right.
		if (Rights.isGranted("/cw/cwRecBuyBill!input.action.add*")){
			view.findViewById(R.id.btn_buy).setVisibility(View.VISIBLE);;
		}else{
			view.findViewById(R.id.btn_buy).setVisibility(View.GONE);
		}
		setListView(returnLv);
		
		return view;
	}
	
	@Override
	public void refreshListView() {
		// Without an id no rows are drawn; the id reply sets CHAID and reloads, and the later list
		// reply calls back here to build the adapter.
		if(Validation.isEmpty(CHAID)){
			service.initChaData();
		}else{
			CwRecBuyBillListAdapter listAdapter = new CwRecBuyBillListAdapter(this,getItems());
			this.getListView().setAdapter(listAdapter);
			refreshPageInfo();
		}
	}
	
	@Override
	public Map getSearchParamMap() {
		// Keys match the ones getList reads back.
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
		// Dismissed at the start of doRefresh for any reply, success or not.
		this.showProgressBarDialog();
		status = (String) paramMap.get("status");
		buyCode = (String) paramMap.get("buyCode");
		userName = (String) paramMap.get("userName");
		startDate = (String) paramMap.get("startDate");
		endDate = (String) paramMap.get("endDate");
		CwRecBuyBill subject = new CwRecBuyBill();
		subject.setChaId(CHAID);
		// A numeric status such as "1" becomes ifStart 1; an empty or non-numeric status leaves it
		// null.
		subject.setIfStart(Validation.isInteger(status)?Integer.parseInt(status):null);
		subject.setBuyCode(buyCode);
		subject.setUserName(userName);
		subject.setStartDateBase(startDate);
		subject.setEndDateBase(endDate);
		// The page and the total are two separate requests answered by separate replies.
		service.getBuyBillList(subject, this.getCurrentPage());
		
		// A failure while asking for the total is printed and does not affect the list request
		// already sent.
		try {
			service.getJeBuySum(subject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void doRefresh(BaseMessage baseMessage) {
		this.dismissProgressBarDialog();
		if(!baseMessage.isSuccess()){
			this.showToast(baseMessage.getMsg()+"");
		} else if(baseMessage.getRequestCode().equals("cwrecbuybill")) {
			try {
				// A reply whose data is not an Integer throws here and is only printed.
				Integer chaId = (Integer) baseMessage.getData();
				if (chaId != null) {
					CHAID = chaId.toString();
	    			this.getPageList(true);
				} else {
					this.showToast("获取CHAID为空");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (baseMessage.getRequestCode().equals("cwrecbuybill_list")) {
			List buyBillList = (List) baseMessage.getData();
			this.setPageList(buyBillList);
			refreshListView();
			refreshPageInfo(baseMessage.getTotalPage(), baseMessage.getRecords());
		} else if ("cwrecbuybill_sum".equals(baseMessage.getRequestCode())) {
			try {
				JSONArray jsonArray = (JSONArray) baseMessage.getData();
	            if (jsonArray != null && jsonArray.length() > 0) {
	            	JSONObject jsonObj = jsonArray.getJSONObject(0);
	            	// A null JE_BUY shows as "￥0.0"; 1250.5 shows as "￥1250.5", because the Double
	            	// is concatenated as is.
	            	Double je = ((jsonObj.isNull("JE_BUY")) ? 0 : jsonObj.getDouble("JE_BUY"));
	            	tv_sum_hj.setText("累计下单：￥" + je);
	            }
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
	}
	
	/**
	 * Filters travel under the extra keys that onActivityResult reads back: userName as searchName
	 * and buyCode as searchCode.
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
	 * Request code 1, so a result code of 100 reloads the list.
	 */
	public void edit(CwRecBuyBill subject) {
		Intent intent = new Intent(this.getActivity(),
				CwRecBuyBillEditActivity.class);
		intent.putExtra("cwRecBuyBill", subject);
		this.startActivityForResult(intent, 1);
	}
	
	public void to_Cz_Form() {
		Intent intent = new Intent(this.getActivity(),
				CwRecBuyBillEditActivity.class);
		intent.putExtra("CHAID",CHAID);
		this.startActivityForResult(intent, 1);
	}
	/**
	 * Code 1 (edit form) reloads with false; code 4 (search) copies the returned filters into the
	 * fields and reloads with true.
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

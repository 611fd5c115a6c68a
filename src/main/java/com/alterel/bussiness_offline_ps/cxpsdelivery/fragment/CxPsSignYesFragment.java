/*
 * Shows a paged list of deliveries fetched with the request flag qianshou=1 through
 * CXOnOfflineServiceImpl, under the request code ps_sign_list_yes. It keeps the returned rows in
 * its own field, cxPsDeliverys, which the adapter reads, and also passes them to PageFragment for
 * paging. The filter fields default to DateFunc values; tosearch opens the search screen with
 * request code 4, and when it returns result code 4, onActivityResult stores the new filters and
 * reloads. edit requests one delivery under cxPsDelivery_input, and doRefresh opens the reply in
 * the editing activity. Every reply, success or failure, passes through doRefresh, which first
 * dismisses both progress dialogs.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.service.CXServiceImpl;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhNewListSearchActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryAddOnOfflineActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.adapter.CxPsSignYesListFragmentAdapter;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServiceImpl;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.ParamUtil;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.fragment.PageFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class CxPsSignYesFragment extends PageFragment{
	private  String startDate = DateFunc.getThisMothFirstDay();
	private  String endDate = DateFunc.getThisMothLastDay();
	private String khName;
	private String lineName;
	private String lineId;
	private String ywyUserId;
	/**
	 * Starts empty, so an adapter built before the first reply shows no rows; the field is
	 * replaced wholesale by each list reply.
	 */
	private List<CxPsDelivery> cxPsDeliverys = new ArrayList<CxPsDelivery>();
	private int currentPsIndex = 0;
	private  CXServiceImpl service;
	private CXOnOfflineServiceImpl cXOnOfflineServiceImpl;
	private ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.kc_base_kcbasekh_newkh_list);
		// Two services are bound to this fragment; the requests made below all go through
		// cXOnOfflineServiceImpl.
		service = new CXServiceImpl(this);
		cXOnOfflineServiceImpl = new CXOnOfflineServiceImpl(this);
	}

	//开始刷新listview
	public void refreshListView() {
		// This adapter reads the cxPsDeliverys field, not getItems(), so doRefresh must assign the
		// field before calling this.
		CxPsSignYesListFragmentAdapter adapter = new CxPsSignYesListFragmentAdapter(this, cxPsDeliverys);
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// lv_kh must exist in the layout set in onCreate; setListView registers the view with
		// PageFragment for getListView.
		listView = (ListView) view.findViewById(R.id.lv_kh);
		TextView textDate = (TextView) view.findViewById(R.id.text_date);
		listView.setDividerHeight(0);
		setListView(listView);
		return view;
	}

	@Override
	public Map getSearchParamMap(){
		Map paramMap = new HashMap();
		paramMap.put("khName", khName);
		paramMap.put("startDate", startDate);
		paramMap.put("endDate", endDate);
		paramMap.put("ywyUserId", ywyUserId);
		return paramMap;
	}
	
	@Override
	public void getList(Map paramMap) {
		// This dialog is closed at the top of doRefresh, together with the fragment's own progress
		// dialog.
		getParentActivity().showProgressBarDialog();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("wldwName", khName));
		params.add(new BasicNameValuePair("lineid", lineId));
		params.add(new BasicNameValuePair("driverUserId", ywyUserId));
		params.add(new BasicNameValuePair("startDateBase", startDate));
		params.add(new BasicNameValuePair("endDateBase", endDate));
		params.add(new BasicNameValuePair("type", "data"));
		params.add(new BasicNameValuePair("current_page", getCurrentPage() + ""));
		params.add(new BasicNameValuePair("items_per_page", "10"));
		// This value is the one request difference from CxPsSignNoFragment, which sends 0.
		params.add(new BasicNameValuePair("qianshou", "1"));
		params.add(new BasicNameValuePair("searchType", "CxPsDeliveryVoClass"));
		// The code ps_sign_list_yes routes the reply to the list branch in doRefresh.
		cXOnOfflineServiceImpl.doMyExcute("ps_sign_list_yes", params , CxPsDelivery.class);
	}

	public void edit(CxPsDelivery cxPsDelivery){
		// The dialog is hidden in doRefresh on both the success and the failure path of
		// cxPsDelivery_input.
		parentActivity.showLoadingDialog();
		List paramList = ParamUtil.getParamList(cxPsDelivery, "cxPsDelivery");
		// psId is sent as text, so a null id becomes "null".
		paramList.add(new BasicNameValuePair("psId", cxPsDelivery.getPsId()+""));

		cXOnOfflineServiceImpl.doMyExcute("cxPsDelivery_input", paramList, CxPsDelivery.class);
	}
	
	@Override
	public void doRefresh(BaseMessage baseMessage) {
		// Both the parent's and this fragment's progress dialogs are dismissed at the start of
		// every reply.
		getParentActivity().dismissProgressBarDialog();
		dismissProgressBarDialog();
		// The request code is read once here and compared in each branch below.
		String requestCode = baseMessage.getRequestCode();
		if(!baseMessage.isSuccess()){
			if("cxPsDelivery_input".equals(requestCode)){
				parentActivity.hideLoadingDialog();
			}
			showToast("加载异常！" + baseMessage.getMsg());
		}else if(requestCode.equals("ps_sign_list_yes")){
			// The reply list is stored in the field the adapter reads and is also handed to
			// setPageList for paging.
			cxPsDeliverys = (List<CxPsDelivery>) baseMessage.getData();
			setPageList((List)baseMessage.getData());
			refreshListView();
			// Page totals are applied after the rows are rebuilt.
			refreshPageInfo(baseMessage.getTotalPage(), baseMessage.getRecords());
		}else if("cxPsDelivery_input".equals(baseMessage.getRequestCode())){
			parentActivity.hideLoadingDialog();
			// The single delivery from the reply opens in the editor with request code 1;
			// onActivityResult acts only on result code 4, so returning from the editor does not
			// reload.
			CxPsDelivery cxPsDelivery = (CxPsDelivery) baseMessage.getData();
			Intent intent = new Intent(getActivity(),CxPsDeliveryAddOnOfflineActivity.class);
			intent.putExtra("cxPsDelivery", cxPsDelivery);
			startActivityForResult(intent, 1);
		}
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode 4 is checked; the extras, including lineName, overwrite the fields even
		// when null.
		if (resultCode == 4) {
 			khName=data.getStringExtra("searchKhName");
 			startDate=data.getStringExtra("searchStartDate");
 			endDate=data.getStringExtra("searchEndDate");
			ywyUserId=data.getStringExtra("ywyUserId");
			lineName=data.getStringExtra("lineName");
			lineId= data.getStringExtra("lineId");
 			// The list is reloaded with the new filters through getList.
 			getPageList(true);
 			}
		}
	
	public void tosearch(View view) {
		Intent intent = new Intent(getActivity(), KcBaseKhNewListSearchActivity.class);
		// The current filters go out under the keys onActivityResult reads back, and request code
		// 4 ties the result to this screen.
		intent.putExtra("searchTitle", "已签名");
		intent.putExtra("sign", "yes");
		intent.putExtra("lineId", lineId);
		intent.putExtra("searchKhName", khName);
		intent.putExtra("searchStartDate", startDate);
		intent.putExtra("searchEndDate", endDate);
		intent.putExtra("ywyUserId", ywyUserId);
		startActivityForResult(intent, 4);
	}
}

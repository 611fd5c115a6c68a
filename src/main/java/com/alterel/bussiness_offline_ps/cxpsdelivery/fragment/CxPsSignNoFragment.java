/*
 * Shows a paged list of deliveries fetched with the request flag qianshou=0 through
 * CXOnOfflineServiceImpl. The filter values (customer name, date range, line, user) live in fields
 * and go straight into getList's request. tosearch opens the search screen with the current
 * filters; when it returns result code 4, onActivityResult copies them back and reloads. edit asks
 * the service for one delivery, and doRefresh opens that delivery in the editing activity.
 * doRefresh is the single reply handler and chooses a branch by request code.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhNewListSearchActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryAddOnOfflineActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.adapter.CxPsSignNoListFragmentAdapter;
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

public final class CxPsSignNoFragment extends PageFragment{
	/**
	 * The initial range comes from DateFunc when the fragment is built; onActivityResult later
	 * overwrites both ends with whatever extras the search screen returns, which may be null.
	 */
	private  String startDate = DateFunc.getThisMothFirstDay();
	private  String endDate = DateFunc.getThisMothLastDay();
	private String khName;
	private String lineId;
	private String ywyUserId;
	private String ywyUserName;
	private CXOnOfflineServiceImpl cXOnOfflineServiceImpl;
	private ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.kc_base_kcbasekh_newkh_list);
		// The service is bound to this fragment before any request is made, and every reply comes
		// back to doRefresh keyed by request code.
		cXOnOfflineServiceImpl = new CXOnOfflineServiceImpl(this);
	}

	//开始刷新listview
	public void refreshListView() {
		// A new adapter is built from getItems() on each refresh, so doRefresh must call
		// setPageList first or the old page is shown.
		CxPsSignNoListFragmentAdapter adapter = new CxPsSignNoListFragmentAdapter(this, getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// lv_kh must exist in the layout set in onCreate; setListView hands the view to
		// PageFragment so that getListView returns it.
		listView = (ListView) view.findViewById(R.id.lv_kh);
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
		// The progress dialog shown here is dismissed at the top of doRefresh, whatever the reply.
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
		// This value is the only request difference from CxPsSignYesFragment, which sends 1 and
		// uses its own request code.
		params.add(new BasicNameValuePair("qianshou", "0"));
		params.add(new BasicNameValuePair("searchType", "CxPsDeliveryVoClass"));
		// The code ps_sign_list routes the reply to the list branch of doRefresh.
		cXOnOfflineServiceImpl.doMyExcute("ps_sign_list", params , CxPsDelivery.class);
	}

	public void edit(CxPsDelivery cxPsDelivery){
		// The loading dialog is hidden in doRefresh on both success and failure of
		// cxPsDelivery_input.
		parentActivity.showLoadingDialog();
		List paramList = ParamUtil.getParamList(cxPsDelivery, "cxPsDelivery");
		// psId is appended as text; a null id is sent as the string "null".
		paramList.add(new BasicNameValuePair("psId", cxPsDelivery.getPsId()+""));

		cXOnOfflineServiceImpl.doMyExcute("cxPsDelivery_input", paramList, CxPsDelivery.class);
	}
	
	@Override
	public void doRefresh(BaseMessage baseMessage) {
		getParentActivity().dismissProgressBarDialog();
		// On failure, the loading dialog from edit is hidden only for its own request code, and
		// the toast appends the reply's message.
		if(!baseMessage.isSuccess()){
			if("cxPsDelivery_input".equals(baseMessage.getRequestCode())){
				parentActivity.hideLoadingDialog();
			}
			showToast("加载异常！" + baseMessage.getMsg());
		}else if(baseMessage.getRequestCode().equals("ps_sign_list")){
			// The page list is stored before refreshListView because the adapter reads getItems().
			setPageList((List)baseMessage.getData());
			refreshListView();
			// Paging totals from the reply update the page info after the rows are drawn.
			refreshPageInfo(baseMessage.getTotalPage(), baseMessage.getRecords());
		}else if("cxPsDelivery_input".equals(baseMessage.getRequestCode())){
			parentActivity.hideLoadingDialog();
			// The reply data is cast to a single delivery and opened with request code 1;
			// onActivityResult reacts only to result code 4, so coming back from the editor with
			// any other code does not reload the list.
			CxPsDelivery cxPsDelivery = (CxPsDelivery) baseMessage.getData();
			Intent intent = new Intent(getActivity(),CxPsDeliveryAddOnOfflineActivity.class);
			intent.putExtra("cxPsDelivery", cxPsDelivery);
			startActivityForResult(intent, 1);
		}
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked, not requestCode, so any activity started from here that
		// returns 4 replaces all six filter fields.
		if (resultCode == 4) {
 			khName=data.getStringExtra("searchKhName");
 			startDate=data.getStringExtra("searchStartDate");
 			endDate=data.getStringExtra("searchEndDate");
			ywyUserId=data.getStringExtra("ywyUserId");
			ywyUserName=data.getStringExtra("ywyUserName");
			lineId= data.getStringExtra("lineId");
 			// The list is reloaded with the new filters through getList.
 			getPageList(true);
 			}
		}
	
	public void tosearch(View view) {
		Intent intent = new Intent(getActivity(), KcBaseKhNewListSearchActivity.class);
		// The current filters go out under the same keys that onActivityResult reads back, with
		// request code 4.
		intent.putExtra("searchTitle", "未签名");
		intent.putExtra("sign", "yes");
		intent.putExtra("lineId", lineId);
		intent.putExtra("searchKhName", khName);
		intent.putExtra("searchStartDate", startDate);
		intent.putExtra("searchEndDate", endDate);
		intent.putExtra("ywyUserId", ywyUserId);
		intent.putExtra("ywyUserName", ywyUserName);
		startActivityForResult(intent, 4);
	}
}

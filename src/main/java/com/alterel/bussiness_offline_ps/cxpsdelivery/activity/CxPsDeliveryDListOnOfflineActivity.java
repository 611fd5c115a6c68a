/*
 * Shows a paged list of delivery details, merging rows stored offline with rows from the server.
 * When the user's ifOffLinePs is "1", getList loads the local rows first. If a connection exists,
 * it also asks the server, with ifShowFailMsg cleared so a failure shows the local rows. doRefresh
 * puts the local rows first on page 1, drops any that match a server row, and corrects the record
 * total. Edits and searches come back through onActivityResult, and result 100 there reloads the
 * list.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness.kc.kccg.activity.KcCgDSearchActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.adapter.CxPsDeliveryDListOnOfflineAdapter;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServer;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServiceImpl;
import com.alterel.common.util.HttpUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 配送明细列表
 */
public class CxPsDeliveryDListOnOfflineActivity extends PageActivity {
	
	private CXOnOfflineServiceImpl service = new CXOnOfflineServiceImpl(this);
	private CXOnOfflineServer server = new CXOnOfflineServer(this);
	private CxPsDelivery cxPsDelivery = new CxPsDelivery();
	private TextView title;
	private CxPsDeliveryD selectCxPsDeliveryD;//选中的配送明细
	
	/**
	 * These search filters are filled from the search screen (request 4) and sent with every list
	 * request.
	 */
	String status = "";
	String startDate = "";
	String endDate = "";
	String wldwName = "";
	String hpName = "";
	
	List<CxPsDeliveryD> list = new ArrayList<CxPsDeliveryD>();
	List<CxPsDeliveryD> offList = new ArrayList<CxPsDeliveryD>();
	/**
	 * removeNum counts local rows dropped as matches of server rows. localDataSize is the local
	 * row count, and both adjust the reported total.
	 */
	private int removeNum = 0;
	private int localDataSize = 0;
	/**
	 * A false value means a server failure falls back to the local list instead of a toast, and
	 * either reply sets it back to true.
	 */
	private boolean ifShowFailMsg = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_cxpsdelivery_cxpsdeliveryd_list);
		title=(TextView)findViewById(R.id.title);
		title.setText("配送明细");
		setListView((ListView)findViewById(R.id.lv_kcusehp));
		
	}

	@SuppressWarnings("unchecked")
	@Override
	public void doRefresh(BaseMessage msg) {
		hideProgressDialog();
		if(!msg.isSuccess()) {
			if(ifShowFailMsg){
				showToast("加载异常!"+msg.getMsg());
			}else{
				ifShowFailMsg = true;
				this.setPageList(offList);
				this.refreshPageInfo(1,localDataSize);
				refreshListView();
			}
			this.dismissProgressBarDialog();
		}else if("cxPsDeliveryDetail_list".equals(msg.getRequestCode())){
			dismissProgressBarDialog();
			List<CxPsDeliveryD> orgList = (List<CxPsDeliveryD>) msg.getData();
			if(this.getCurrentPage()==1){
				removeNum = 0;
				list.clear();
				for(CxPsDeliveryD cd1:orgList){
					for(int i=0;i<offList.size();i++){
						// A local row matches when its psdId equals a server row's appPsdId.
						if(offList.get(i).getPsdId().equals(cd1.getAppPsdId())){
							 offList.remove(i);
							 removeNum++;
						}
					}
				}
				// list becomes the same object as offList, so the local rows come first and the
				// server rows are added after them.
				list = offList;
				for(CxPsDeliveryD cd:orgList){
					list.add(cd);
				}
			}else{
				// Later pages show server rows only.
				list=(List<CxPsDeliveryD>) msg.getData();
			}
			this.setPageList(list);
			refreshListView();
			// For example, 30 server records, 5 local rows and 2 matches give a total of 33.
			this.refreshPageInfo(msg.getTotalPage(), msg.getRecords()+localDataSize-removeNum);
			ifShowFailMsg = true;
		}else if(("cxPsDelivery_input").equals(msg.getRequestCode())){
			dismissProgressBarDialog();
			this.cxPsDelivery=(CxPsDelivery) msg.getData();
			Intent intent = new Intent(this, CxPsDeliveryAddOnOfflineActivity.class);
			intent.putExtra("cxPsDelivery", cxPsDelivery);
			this.startActivityForResult(intent, 1);
		}
	}
		
	@Override
	public void refreshListView() {
		// A new adapter is built over the current items on each refresh.
		CxPsDeliveryDListOnOfflineAdapter adapter = new CxPsDeliveryDListOnOfflineAdapter(this, getItems());
		this.getListView().setAdapter(adapter);
		refreshPageInfo();
	}
	
	public void search(View v){
		Intent intent = new Intent(this,KcCgDSearchActivity.class);
		intent.putExtra("wldwNameTitle", "餐厅");
		startActivityForResult(intent, 4);
	}
	
	public void searchPs(View v){
		Intent intent = new Intent(this,CxPsDeliveryListOnOfflineActivity.class);
		finish();
		startActivity(intent);
	}
	
	/**
	 * 编辑
	 */
	public void input(CxPsDeliveryD p) {
		// Online rows are fetched with "cxPsDelivery_input", and doRefresh then opens the editor.
		// Offline rows are read locally and opened directly, and both paths use request code 1.
		if(p.isIfOnline()){
			showProgressBarDialog();
			List params=ParamUtil.getParamList(cxPsDelivery, "cxPsDelivery");
			params.add(new BasicNameValuePair("psId",p.getPsId()+""));
			service.doMyExcute("cxPsDelivery_input", params,CxPsDelivery.class);
		}else{
			CxPsDelivery psd = server.input(p.getPsId());
			Intent intent = new Intent(this.Acitivity_This, CxPsDeliveryAddOnOfflineActivity.class);
			intent.putExtra("cxPsDelivery", psd);
			this.startActivityForResult(intent,1);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// Result 100 from the editor resets removeNum and reloads the list.
			if(resultCode==100){
				removeNum = 0;
				getPageList(true);
			}
			break;
		case 4:
			if(resultCode==100){
				// The search screen returns each filter as a serializable extra.
				status = (String)data.getSerializableExtra("status");
				startDate = (String)data.getSerializableExtra("startDate");
				endDate = (String)data.getSerializableExtra("endDate");
				hpName = (String)data.getSerializableExtra("hpName");
				wldwName = (String)data.getSerializableExtra("wldwName");
				removeNum = 0;
				getPageList(true);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public Map getSearchParamMap() {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("status", status);
		paramMap.put("startDate", startDate);
		paramMap.put("endDate", endDate);
		paramMap.put("wldwName", wldwName);
		paramMap.put("hpName", hpName);
		return paramMap;
	}
	
	@Override
	public void getList(Map paramMap) {
		showProgressBarDialog();
		
		if("1".equals(getUserInfo().getIfOffLinePs())){
			
			// offList is replaced by the local query, and localDataSize keeps its size for the
			// totals.
			offList.clear();
			offList = server.getDList(status,startDate,endDate,wldwName,hpName,getUserInfo().getOrgId());
			localDataSize = offList.size();
			this.dismissProgressBarDialog();
			if(HttpUtil.checkConnection(Acitivity_This)){
				showProgressBarDialog();
				ifShowFailMsg = false;
				service.getDList("cxPsDeliveryDetail_list",status,startDate,endDate,wldwName,hpName,CxPsDeliveryD.class);
			}else{
				this.setPageList(offList);
				this.refreshPageInfo(1,localDataSize);
				refreshListView();
			}
			
		}else{
			// When not in offline mode, only the server is asked, and localDataSize and removeNum
			// keep their current values.
			service.getDList("cxPsDeliveryDetail_list",status,startDate,endDate,wldwName,hpName,CxPsDeliveryD.class);
		}
	}

}

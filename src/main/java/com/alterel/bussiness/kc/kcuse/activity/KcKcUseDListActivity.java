/*
 * Paged list of use-document detail rows. PageActivity drives the paging: getSearchParamMap
 * supplies the filters, and getList sends the request for the current page. doRefresh handles the
 * page results ("kcused_list") and also the header lookup ("kcuse_list") that a row tap starts;
 * the first header found opens the editor. Filters come back from KcCommonSearchActivity under
 * request code 4 and are held in fields, and returning from the editor (request code 1) reloads
 * the list.
 */
package com.alterel.bussiness.kc.kcuse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcuse.adapter.KcKcUseDListAdapter;
import com.alterel.bussiness.kc.kcuse.entity.KcKcUse;
import com.alterel.bussiness.kc.kcuse.entity.KcKcUseD;
import com.alterel.bussiness.kc.kcuse.service.KcUseServiceImpl;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 其它出库单明细查询
 */
public class KcKcUseDListActivity extends PageActivity<KcKcUseD> implements View.OnClickListener {
	public static final String KCKCUSE = "KcKcUse";
	/**
	 * Used both for the detail page size and for the header lookup made on a row tap.
	 */
	public static final int ITEMS_PER_PAGE = 10;
	
	private ListView kcUseHpLV;// 明细列表
	/**
	 * Built at field initialisation with Acitivity_This. doRefresh tells its replies apart by
	 * request code.
	 */
	private KcUseServiceImpl kcUseHpService = new KcUseServiceImpl(Acitivity_This);// 领用服务
	/**
	 * Filled from the search form's SEARCH_CODE field, so the form's code box acts as the
	 * product-name filter on this screen.
	 */
	private String hpName;
	private String startDateBase;
	private String endDateBase;
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcuse_kckcused_list);
		kcUseHpLV = (ListView) this.findViewById(R.id.lv_kcusehp);
		// Registers the list with PageActivity, which its paging and refresh helpers use.
		super.setListView(kcUseHpLV);
	}
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request 1 reloads whatever the editor returned. Request 4 is acted on only with result
		// code 4, so backing out of the form changes nothing.
		switch(requestCode)
        {
			case 1:
				this.getPageList(true);
	            break;
	        case 4://查询页面点击按钮返回
	        	if(resultCode==4){
	        		hpName = intent.getStringExtra(KcCommonSearchActivity.SEARCH_CODE);
					startDateBase = intent.getStringExtra(KcCommonSearchActivity.SEARCH_STARTDATEBASE);
					endDateBase = intent.getStringExtra(KcCommonSearchActivity.SEARCH_EDNDATEBASE);
					this.getPageList(true);
	        	}
		        break;
        }
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void doRefresh(BaseMessage pMessage) {
		// 取消进度条
		this.dismissProgressBarDialog();
		// The progress dialog is dismissed before branching, so it closes on both failure and
		// success.
		if (!pMessage.isSuccess()) {
			this.showToast("加载异常！" + pMessage.getMsg());
		} else {
			String requestCode = pMessage.getRequestCode();
			if (requestCode.equals("kcused_list")) {
				setPageList((List<KcKcUseD>) pMessage.getData());
				this.refreshListView();
				this.refreshPageInfo(pMessage.getTotalPage(),
						pMessage.getRecords());
			}else if(requestCode.equals("kcuse_list")){//领用单查询结果
				// The tap lookup filters by use code only. An empty result shows a toast;
				// otherwise the first match is opened.
				List<KcKcUse> list = (List<KcKcUse>) pMessage.getData();
				if(list==null||list.size()==0){
					this.showToast("很抱歉，查询失败！");
				} else {
					edit(list.get(0));
				}
			}
		}
	}

	@Override
	public Map<String, String> getSearchParamMap() {
		Map<String, String> condMap = new HashMap<String, String>();
		// Before any search these values are null and are passed through to the service unchanged.
		condMap.put("hpName", hpName);
		condMap.put("startDate", startDateBase);
		condMap.put("endDate", endDateBase);
		return condMap;
	}

	@Override
	public void getList(@SuppressWarnings("rawtypes") Map pCondMap) {
		// 弹出进度条
		this.showProgressBarDialog();
		String hpName = (String) pCondMap.get("hpName");
		String startDate = (String) pCondMap.get("startDate");
		String endDate = (String) pCondMap.get("endDate");
		kcUseHpService.requestSearchKcKcUseDList(hpName, startDate, endDate, getCurrentPage(),
				ITEMS_PER_PAGE);
	}
	
	@Override
	public void refreshListView() {
		// The adapter and the click listener are rebuilt on every refresh, so item taps always
		// resolve against the current items.
		KcKcUseDListAdapter mya = new KcKcUseDListAdapter(Acitivity_This,
				this.getItems());
		ListView listView = this.getListView();
		listView.setAdapter(mya);
		listView.setOnItemClickListener(new LVOnItemClickListener());
		this.refreshPageInfo();
	}
	
	/**
	 * 跳转到查询界面
	 * @param view
	 */
	public void tosearch(View view){
		// Only the add class and title are sent, so the form opens without the current filters.
		Intent intent = new Intent(KcKcUseDListActivity.this,KcCommonSearchActivity.class);
		intent.putExtra(KcCommonSearchActivity.ADD_CLASS, KcKcUseUpdateActivity.class);
		intent.putExtra(KcCommonSearchActivity.SEARCH_TITLE, "领用单明细");
		this.startActivityForResult(intent, 4);
	}
	
	
	class LVOnItemClickListener implements AdapterView.OnItemClickListener {
		public LVOnItemClickListener() {
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			KcKcUseD kcuseHp = (KcKcUseD) parent
					.getItemAtPosition(position);
			showProgressBarDialog("正在查询该单信息！请稍候···");
			// Looks up the header document by the detail's use code, with the status and dates
			// left null and the page set to 0. The reply returns to doRefresh as "kcuse_list".
			kcUseHpService.requestSearchKcKcUseList(kcuseHp.getUseCode(), null, null, null, 0, ITEMS_PER_PAGE);
		}

	}
	
	/**
	 * Request code 1 makes onActivityResult reload the details when the editor closes.
	 */
	public void edit(KcKcUse kcUse) {
		Intent intent = new Intent(this, KcKcUseUpdateActivity.class);
		intent.putExtra(KCKCUSE, kcUse);
		this.startActivityForResult(intent, 1);
	}

	@Override
	public void onClick(View v) {
	}
}

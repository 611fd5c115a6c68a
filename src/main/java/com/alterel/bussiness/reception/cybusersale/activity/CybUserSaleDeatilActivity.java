/*
 * Shows the order-level breakdown for one user chosen on the summary screen. getList reads the
 * record and sort type from the launching intent, titles the screen with the user's full name,
 * picks which user id to query and sends the request. doRefresh later binds the returned rows to
 * the list.
 */
package com.alterel.bussiness.reception.cybusersale.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.reception.cybusersale.adapter.CybUserSaleDeatilAdapter;
import com.alterel.bussiness.reception.cybusersale.entity.CybUserSale;
import com.alterel.bussiness.reception.cybusersale.service.CybUserSaleService;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CybUserSaleDeatilActivity extends BaseActivity{

	private ListView lv_kcusehp;
	private TextView userName;
	private CybUserSaleService service = new CybUserSaleService(this);
	private String sortType;	
	private String id;
	
	private CybUserSale cybUserSaleVo;
	private List<CybUserSale> cybUserSaleDeatilList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reception_cybusersaledeatil_list);
		lv_kcusehp = (ListView)findViewById(R.id.lv_kcusehp);
		userName = (TextView)findViewById(R.id.userId);
		
        getList();
	}
	
	public void getList(){
		showProgressBarDialog();
		// The launching intent must carry a cybUserSaleVo extra, because the next line reads from
		// it.
		cybUserSaleVo = (CybUserSale)getIntent().getSerializableExtra("cybUserSaleVo");
		userName.setText(cybUserSaleVo.getUSER_FULL_NAME() + "下单业绩明细");
		sortType = (String)getIntent().getSerializableExtra("sortType");
		// The id follows the sort type: "oper" selects OPER_USER_ID, while an empty sort type or
		// any other value falls back to SERVICE_USER_ID.
		if (Validation.isEmpty(sortType)) {
			id = cybUserSaleVo.getSERVICE_USER_ID();
		} else {
			if ("oper".equals(sortType)) {
				id = cybUserSaleVo.getOPER_USER_ID();
			} else {
				id = cybUserSaleVo.getSERVICE_USER_ID();
			}
		}
		
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		// sortType is sent exactly as received, so it is absent or empty when the summary screen
		// was never filtered.
		paramList.add(new BasicNameValuePair("sortType",sortType));
		paramList.add(new BasicNameValuePair("id", id));
		paramList.add(new BasicNameValuePair("arb", "yes"));
		service.getList("cyb_UserSaleDeatil_list", paramList, CybUserSale.class);
	}
	
	/**
	 * 
	 * 功能说明: 更新listview列表
	 */
	public void refreshListView(){
		CybUserSaleDeatilAdapter cybUserSaleAdapter = new CybUserSaleDeatilAdapter(this, cybUserSaleDeatilList);
		lv_kcusehp.setAdapter(cybUserSaleAdapter);
	}
	
	@Override
	public void doRefresh(BaseMessage message) {
		dismissProgressBarDialog();
		if (!message.isSuccess()) {
			showToast("加载异常!" + message.getMsg());
		} else {
			// The list is replaced only for this screen's own request code; other replies are
			// ignored.
			if (message.getRequestCode().equals("cyb_UserSaleDeatil_list")) {
				cybUserSaleDeatilList = (List<CybUserSale>) message.getData();
				refreshListView();
			}
		}
	}
}

/*
 * Loads a list of CwNoPay records filtered by the name typed in the search box and shows it in a
 * ListView. getList opens a progress bar and asks the service for the list; doRefresh takes the
 * reply, and on the "cwKhNopay_list" code replaces the list and binds it through a new adapter.
 * onCreate and the search button both reload through getList, which reads the box's current text
 * each time.
 */
package com.alterel.bussiness.cw.cwreport.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwreport.adapter.CwKhNoPayAdapter;
import com.alterel.bussiness.cw.cwreport.entity.CwNoPay;
import com.alterel.bussiness.cw.cwreport.service.CwReportServiceImpl;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户财务对账activity
 */
public class CwKhNoPayListActivity extends BaseActivity {
	private ListView listView;
	private EditText wldwName_search;
	private CwReportServiceImpl service = new CwReportServiceImpl(this);
	private List<CwNoPay> list= new ArrayList<CwNoPay>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cw_cwreport_khnopay_list);
		// 获取搜索栏
		wldwName_search = (EditText) findViewById(R.id.searchwldwname);
		listView = (ListView) findViewById(R.id.vo_lv_info);
		LayoutInflater.from(this);
		getList();
		
	}
	/**
	 * 接收消息，刷新视图
	 * @param msg
	 */
	public void doRefresh(BaseMessage msg) {
		this.hideProgressDialog();
		// A failed reply shows a long, centred toast with its message and closes the progress bar;
		// successful replies with other request codes are ignored.
		if (!msg.isSuccess()) {
			Toast toast = Toast.makeText(getApplicationContext(), "加载异常!" + msg.getMsg(), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			dismissProgressBarDialog();
		} else {
			if ("cwKhNopay_list".equals(msg.getRequestCode())) {
				dismissProgressBarDialog();
				// The payload is cast unchecked to List<CwNoPay> and replaces the earlier list
				// entirely.
				list=(List<CwNoPay>) msg.getData();
				CwKhNoPayAdapter cwKhNopayadapter = new CwKhNoPayAdapter(CwKhNoPayListActivity.this, list);
				listView.setAdapter(cwKhNopayadapter);
			}	
		}
	}
	public void getList(){
		this.showProgressBarDialog();
		// An empty search box is sent as an empty string filter.
		service.getKhNoPayList(wldwName_search.getText().toString());
	}
	/**
	 * 搜索功能
	 * @param view
	 * @throws Exception
	 */
	public void search(View view) throws Exception {
		getList();
	}

}

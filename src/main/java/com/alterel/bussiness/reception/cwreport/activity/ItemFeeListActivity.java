/*
 * Shows one business day's fee report as six stacked lists, all loaded for the date in the date
 * field. onCreate fills that field with today's date when it is blank and fires six service
 * requests. Each reply comes back through doRefresh, which matches its request code to one list
 * and attaches the matching adapter. Picking a date in the dialog only rewrites the field, so new
 * data is fetched only by the next search call.
 */
package com.alterel.bussiness.reception.cwreport.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.reception.cwreport.adapter.BusinessFeeAdapter;
import com.alterel.bussiness.reception.cwreport.adapter.ItemFeeAdapter;
import com.alterel.bussiness.reception.cwreport.adapter.OtherFeeAdapter;
import com.alterel.bussiness.reception.cwreport.entity.BusinessFee;
import com.alterel.bussiness.reception.cwreport.entity.ItemFee;
import com.alterel.bussiness.reception.cwreport.entity.OtherFee;
import com.alterel.bussiness.reception.cwreport.service.ItemFeeServiceImpl;
import com.alterel.common.util.Validation;
import com.alterel.customerview.dialog.datedialog.DateWidget;
import com.alterel.customerview.dialog.datedialog.DateWidgetDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

/**
 * 营业日报项目费用列表-餐饮项目表、其它金额表、折扣赠送、其它、客账、业务记录
 *
 */
public class ItemFeeListActivity extends BaseActivity {

	/**
	 * Slots 1 to 6 take, in order, the replies tagged ItemFee_list, OtherFee_list, DisGift_list,
	 * other_list, account_list and business_list; doRefresh relies on this mapping.
	 */
	private ListView listView1;
	private ListView listView2;
	private ListView listView3;
	private ListView listView4;
	private ListView listView5;
	private ListView listView6;
	private TextView dateBase;
	ItemFeeServiceImpl service = new ItemFeeServiceImpl(this);
	private List<ItemFee> itemFees;
	/**
	 * Shared by four replies (OtherFee, DisGift, other, account), so it ends up holding whichever
	 * of them was handled last, not the data of one fixed list.
	 */
	private List<OtherFee> otherFees;
	private List<BusinessFee> busiFees;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reception_cwreport_itemfee_list);
		listView1 = (ListView)findViewById(R.id.vo_lv_info1);
		listView2 = (ListView)findViewById(R.id.vo_lv_info2);
		listView3 = (ListView)findViewById(R.id.vo_lv_info3);
		listView4 = (ListView)findViewById(R.id.vo_lv_info4);
		listView5 = (ListView)findViewById(R.id.vo_lv_info5);
		listView6 = (ListView)findViewById(R.id.vo_lv_info6);
		dateBase = (TextView)findViewById(R.id.dateBase);
		LayoutInflater inflater = LayoutInflater.from(this);
		// Today is filled in only when the layout leaves the field blank, so any preset text is
		// kept and used for the first load.
		if(Validation.isEmpty(dateBase.getText().toString())){//初始化默认当前时间
			dateBase.setText(DateWidget.getCurrentDate());
		}
		dateBase.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DateWidgetDialog dateWidgetDialog = new DateWidgetDialog(ItemFeeListActivity.this, dateBase.getText().toString(), true);
				dateWidgetDialog.setSelectDateable(new DateWidgetDialog.onSelectDateable() {
					
					@Override
					public void onSelectDate(Dialog dateWidgetDialog,
							String retStr) {
						// Only the shown date changes; the lists keep the old day's data until
						// search runs.
						dateBase.setText(retStr);
					}
				});
				dateWidgetDialog.show();
			}
		});
		getCyfoodPaykindList();
	}
	private void getCyfoodPaykindList() {
		showProgressBarDialog();
		// Each request reads the field when it is made, so all six lists belong to the same date,
		// and each reply is later routed by its own code.
		service.getItemFeeList(dateBase.getText().toString());
		service.getOtherFeeList(dateBase.getText().toString());
		service.getDisGiftList(dateBase.getText().toString());
		service.getOtherList(dateBase.getText().toString());
		service.getAccountList(dateBase.getText().toString());
		service.getBusinessList(dateBase.getText().toString());
	}
	/**搜索*/
	public void search(View v) throws Exception {
		// Re-runs all six requests for the date now in the field, which is how a date picked in
		// the dialog takes effect.
		getCyfoodPaykindList();
	}
	
	@Override
	public void doRefresh(BaseMessage msg) {
		hideProgressDialog();
		// On failure no list is touched: the previous adapter stays and only a centered toast with
		// the message text is shown.
		if(!msg.isSuccess()){
			Toast t = Toast.makeText(getApplicationContext(), "加载异常!"+msg.getMsg(), Toast.LENGTH_LONG);
			t.setGravity(Gravity.CENTER, 0, 0);
			t.show();
			dismissProgressBarDialog();
		}else{
			// A successful reply with any code not listed below changes no list.
			if("ItemFee_list".equals(msg.getRequestCode())){
				// Every reply asks to dismiss the progress dialog, so it closes on the first of
				// the six replies, not the last.
				dismissProgressBarDialog();
				itemFees = (List<ItemFee>)msg.getData();
				ItemFeeAdapter listViewAdapter = new ItemFeeAdapter(this,itemFees);
				listView1.setAdapter(listViewAdapter);
				// Called after the new adapter is set, so the height is based on the new rows.
				resetListViewHeight(listView1);
			}else if("OtherFee_list".equals(msg.getRequestCode())){
				dismissProgressBarDialog();
				otherFees = (List<OtherFee>)msg.getData();
				// Four codes share OtherFeeAdapter and differ only in the list they fill.
				OtherFeeAdapter otherFeeAdapter = new OtherFeeAdapter(this,otherFees);
				listView2.setAdapter(otherFeeAdapter);
				resetListViewHeight(listView2);
			}else if("DisGift_list".equals(msg.getRequestCode())){
				dismissProgressBarDialog();
				otherFees = (List<OtherFee>)msg.getData();
				OtherFeeAdapter otherFeeAdapter = new OtherFeeAdapter(this,otherFees);
				listView3.setAdapter(otherFeeAdapter);
				resetListViewHeight(listView3);
			}else if("other_list".equals(msg.getRequestCode())){
				dismissProgressBarDialog();
				otherFees = (List<OtherFee>)msg.getData();
				OtherFeeAdapter otherFeeAdapter = new OtherFeeAdapter(this,otherFees);
				listView4.setAdapter(otherFeeAdapter);
				resetListViewHeight(listView4);
			}else if("account_list".equals(msg.getRequestCode())){
				dismissProgressBarDialog();
				otherFees = (List<OtherFee>)msg.getData();
				OtherFeeAdapter otherFeeAdapter = new OtherFeeAdapter(this,otherFees);
				listView5.setAdapter(otherFeeAdapter);
				resetListViewHeight(listView5);
			}else if("business_list".equals(msg.getRequestCode())){
				dismissProgressBarDialog();
				busiFees = (List<BusinessFee>)msg.getData();
				BusinessFeeAdapter businessFeeAdapter = new BusinessFeeAdapter(this,busiFees);
				listView6.setAdapter(businessFeeAdapter);
				resetListViewHeight(listView6);
			}
		}
	}
}

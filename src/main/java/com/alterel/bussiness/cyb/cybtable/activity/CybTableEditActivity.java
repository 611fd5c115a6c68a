/*
 * Form for a single table, used both to create one and to change an existing one. setInitValue
 * fills the fields from a CybTable passed in the intent, or starts a blank enabled record when
 * none is passed. Area and table type are chosen in selector screens whose results come back
 * through onActivityResult into cybArea and cybTableType; setInitValue seeds the same two fields
 * for an existing table. save validates the form and sends "cybTable_edit", using getNewCybTable
 * plus the two ids. doRefresh then hands the server's saved record back to the caller with result
 * code 100 and closes the screen.
 */
package com.alterel.bussiness.cyb.cybtable.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybarea.activity.CybAreaSelectActivity;
import com.alterel.bussiness.cyb.cybarea.entity.CybArea;
import com.alterel.bussiness.cyb.cybtable.entity.CybTable;
import com.alterel.bussiness.cyb.cybtable.service.CybTableServiceImpl;
import com.alterel.bussiness.cyb.cybtabletype.activity.CybTableTypeSelectActivity;
import com.alterel.bussiness.cyb.cybtabletype.entity.CybTableType;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.BottomPop;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CybTableEditActivity extends BaseActivity {

	private TextView areaname;
	private TextView tabletypeName;
	private EditText tablecode;
	private EditText tablename;
	private EditText tableFullname;
	private EditText serviceFeeRate;
	private EditText capacity;
	private EditText roomFee;
	private EditText minFee;
	/**
	 * Holds the record being edited, or a blank one for a new table. getNewCybTable starts from
	 * it, so fields not on the form keep their values. doRefresh replaces it with the server's
	 * copy.
	 */
	private CybTable cybTable;
	/**
	 * Seeded from the incoming record in setInitValue or set by the selector; for a new table it
	 * stays null until a type is picked.
	 */
	private CybTableType cybTableType;
	private CybArea cybArea;
	
	//业务服务对象
	private CybTableServiceImpl cybTableService = new CybTableServiceImpl(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cyb_cybtable_cybtable_edit);
		
		//初始化EditText
		this.areaname = (TextView)findViewById(R.id.areaname);
		this.tabletypeName = (TextView)findViewById(R.id.tabletypeName);
		this.tablecode = (EditText)findViewById(R.id.tablecode);
		this.tablename = (EditText)findViewById(R.id.tablename);
		this.tableFullname = (EditText)findViewById(R.id.tableFullname);
		this.serviceFeeRate = (EditText)findViewById(R.id.serviceFeeRate);
		this.capacity = (EditText)findViewById(R.id.capacity);
		this.roomFee = (EditText)findViewById(R.id.roomFee);
		this.minFee = (EditText)findViewById(R.id.minFee);
		//初始化值
		setInitValue();
		
		// Each numeric field opens a BottomPop number keyboard only on ACTION_UP, once per tap.
		// The handler returns false so the EditText still handles the touch.
		serviceFeeRate.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 if (event.getAction() != MotionEvent.ACTION_UP) {
				     return false;
				 }
				 TextView tv = ((TextView) v);
				 BottomPop mBottomPop; 
				 mBottomPop = new BottomPop.Builder(CybTableEditActivity.this).createNumberKeyoard();
				 mBottomPop.show(tv);

				 return false;
			} 
		});
		
		capacity.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 if (event.getAction() != MotionEvent.ACTION_UP) {
				     return false;
				 }
				 TextView tv = ((TextView) v);
				 BottomPop mBottomPop; 
				 mBottomPop = new BottomPop.Builder(CybTableEditActivity.this).createNumberKeyoard();
				 mBottomPop.show(tv);

				 return false;
			} 
		});
		
		roomFee.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 if (event.getAction() != MotionEvent.ACTION_UP) {
				     return false;
				 }
				 TextView tv = ((TextView) v);
				 BottomPop mBottomPop; 
				 mBottomPop = new BottomPop.Builder(CybTableEditActivity.this).createNumberKeyoard();
				 mBottomPop.show(tv);

				 return false;
			} 
		});
		
		minFee.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 if (event.getAction() != MotionEvent.ACTION_UP) {
				     return false;
				 }
				 TextView tv = ((TextView) v);
				 BottomPop mBottomPop; 
				 mBottomPop = new BottomPop.Builder(CybTableEditActivity.this).createNumberKeyoard();
				 mBottomPop.show(tv);

				 return false;
			} 
		});
		
		//初始化事件
		((View) areaname.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps anywhere on the label's parent row open the selector, not only taps on the
				// label text.
				selectArea(areaname);
			}
		});
		
		((View) tabletypeName.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTableType(tabletypeName);
			}
		});
	}
	
	//选择区域
	public void selectArea(View v) {
		Intent intent = new Intent(CybTableEditActivity.this, CybAreaSelectActivity.class);
		// Request code 0 is matched in onActivityResult with result code 100 for the area choice.
		startActivityForResult(intent, 0);
	}
	
	//选择客位类型
	public void selectTableType(View v) {
		Intent intent = new Intent(CybTableEditActivity.this, CybTableTypeSelectActivity.class);
		// Request code 7 is matched in onActivityResult with result code 100 for the type choice.
		startActivityForResult(intent, 7);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than 100 keeps the previous choice, including one seeded by
		// setInitValue. An absent or mistyped extra throws here and is only logged.
		try {
			//客位类型选择
			if(requestCode == 7 && resultCode == 100) {
				cybTableType = (CybTableType)data.getSerializableExtra("cybTableType");
				tabletypeName.setText(cybTableType.getTabletypeName());
			}
			
			//区域选择
			if(requestCode == 0 && resultCode == 100) {
				cybArea = (CybArea)data.getSerializableExtra("cybArea");
				areaname.setText(cybArea.getAreaname());
			}
		} catch (Exception e) {
			Log.e("CybTableEditActivity", "", e);
		}
	}
	
	
	@Override
	public void doRefresh(BaseMessage message) {
		//隐藏进度条
		Acitivity_This.hideProgressDialog();		
		// A failed save keeps the form open with its values so it can be retried.
		if (!message.isSuccess()) {
			showToast("操作失败:\n" + message.getMsg());
			dismissProgressBarDialog();
		} else {
			String requestCode = message.getRequestCode();
			if ("cybTable_edit".equals(requestCode)) {
				dismissProgressBarDialog();
				//保存成功，取服务器返回的最新数据
				cybTable = (CybTable) message.getData();
				// The full name comes from the server's record, not the form, because
				// getNewCybTable rebuilds it from the area name and table name.
				tableFullname.setText(cybTable.getTableFullname());
				//下级页面返回相关的信息
				Intent intent = new Intent();
				// The list screen reads this extra: it adds it as a new item for request 0 or uses
				// it as a replacement for request 1.
				intent.putExtra("cybTable",cybTable);
				setResult(100, intent);
				//返回到客位列表页
				finish();
			}
		}
	}
	
	/**
	 * 设置初始值
	 */
	private void setInitValue() {
		//赋初值
		cybTable = (CybTable)getIntent().getSerializableExtra("cybTable");
		// No incoming record means this is an add. The blank record starts with stopFlg 0, and
		// cybTableType and cybArea stay null until chosen.
		if (cybTable == null) {
			//默认为启用
			cybTable = new CybTable();
			cybTable.setStopFlg(0);
		} else {
			tablecode.setText(cybTable.getTablecode());
			tablename.setText(cybTable.getTablename());
			areaname.setText(cybTable.getAreaname());
			tableFullname.setText(cybTable.getTableFullname());
			tabletypeName.setText(cybTable.getTabletypeName());
			// The four numbers are read with intValue(), so a record with any of them null throws
			// NullPointerException here during onCreate.
			serviceFeeRate.setText(NumUtil.numToStr(cybTable.getServiceFeeRate().intValue()));
			capacity.setText(NumUtil.numToStr(cybTable.getCapacity().intValue()));
			roomFee.setText(NumUtil.numToStr(cybTable.getRoomFee().intValue()));
			minFee.setText(NumUtil.numToStr(cybTable.getMinFee().intValue()));
			//初始化后就添加信息
			cybTableType = new CybTableType();
			// Ids are stored as text on CybTable but as integers on CybTableType and CybArea,
			// hence txtToInt. Seeding these objects lets an unchanged record be saved without
			// opening either selector.
			cybTableType.setTabletypeid(StringUtil.txtToInt(cybTable.getTabletypeid()));
			cybTableType.setTabletypeName(cybTable.getTabletypeName());
			
			cybArea = new CybArea();
			cybArea.setAreaid(StringUtil.txtToInt(cybTable.getAreaid()));
			cybArea.setAreaname(cybTable.getAreaname());
		}
	}
	
	/**
	 * 根据页面输入组装要保存的客位数据
	 * @return
	 * @throws Exception
	 */
	private CybTable getNewCybTable() throws Exception {
		// Fields not on the form come from the object ParamUtil.cloneObject returns for cybTable;
		// the form values are then written over it.
		CybTable data = (CybTable) ParamUtil.cloneObject(cybTable);
		data.setTablecode(tablecode.getText().toString());
		data.setTablename(tablename.getText().toString());
		data.setOrgid(Integer.valueOf(getOrgId()));
		data.setTableFullname(tableFullname.getText().toString());
		data.setServiceFeeRate(Integer.parseInt(serviceFeeRate.getText().toString()));
		data.setCapacity(Integer.parseInt(capacity.getText().toString()));
		data.setRoomFee(Integer.parseInt(roomFee.getText().toString()));
		data.setMinFee(Integer.parseInt(minFee.getText().toString()));
		data.setTabletypeName(cybTableType.getTabletypeName());
		// The id is turned back into text with + "" to fit CybTable's string field, reversing the
		// txtToInt conversion in setInitValue.
		data.setTabletypeid(cybTableType.getTabletypeid() + "");
		
		data.setAreaname(cybArea.getAreaname());
		data.setAreaid(cybArea.getAreaid() + "");
		// The full name is rebuilt from the area name and the table name, replacing the typed
		// value set above; area "Hall" with name "T01" gives "Hall/T01".
		data.setTableFullname(cybArea.getAreaname() + "/" + data.getTablename());
		return data;
	}
	
	
	public void save(View v) throws Exception{
		
		boolean isSave = true;
		// All checks run before deciding, so every empty field shows its error at once. Unlike the
		// batch screen, there is no check on code length or order.
		if (Validation.isEmpty(tablecode.getText().toString())) {
			tablecode.setError("编号不能为空");
			isSave = false;
		} 
		if (Validation.isEmpty(tablename.getText().toString())) {
			tablename.setError("名称不能为空");
			isSave = false;
		} 
		if (Validation.isEmpty(areaname.getText().toString())) {
			areaname.setError("消费区域不能为空");
			isSave = false;
		} 
		if (Validation.isEmpty(tabletypeName.getText().toString())) {
			tabletypeName.setError("客位类型不能为空");
			isSave = false;
		} 
		if (Validation.isEmpty(serviceFeeRate.getText().toString())) {
			serviceFeeRate.setError("服务费率不能为空");
			isSave = false;
		}
		if (Validation.isEmpty(capacity.getText().toString())) {
			capacity.setError("容纳人数不能为空");
			isSave = false;
		}
		if (Validation.isEmpty(roomFee.getText().toString())) {
			roomFee.setError("房间费不能为空");
			isSave = false;
		}
		if (Validation.isEmpty(minFee.getText().toString())) {
			minFee.setError("最低消费不能为空");
			isSave = false;
		}
		//校验通过才保存
		if (isSave) {
			//设置参数
			showProgressBarDialog();
			//用网页操作保存数据
			List<NameValuePair> list  = ParamUtil.getParamList(getNewCybTable(),"cybTable");
			// The type and area ids are also sent as nested parameters, in addition to the copies
			// written into the record by getNewCybTable.
			list.add(new BasicNameValuePair("cybTable.cybTableType.tabletypeid",cybTableType.getTabletypeid().toString()));
			list.add(new BasicNameValuePair("cybTable.cybArea.areaid",cybArea.getAreaid().toString()));
			//向服务发出请求，获取返回值
			cybTableService.doMyExcute("cybTable_edit", list, CybTable.class);
		}
	}
}

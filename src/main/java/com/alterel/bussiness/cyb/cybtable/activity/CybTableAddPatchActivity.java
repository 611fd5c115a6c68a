/*
 * Creates a range of tables in one request. The user enters a start code, an end code, optional
 * codes to skip, and fee and capacity numbers, then picks an area and a table type from two
 * selector screens. The selectors are opened with startActivityForResult, and their results arrive
 * in onActivityResult, which fills cybArea and cybTableType. save validates the form and sends
 * "cybTable_addPatch" through cybTableService, using the entered fields from getNewCybTable plus
 * the two selected ids. The reply comes back through doRefresh, which on success returns result
 * code 100 to the caller and closes the screen.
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
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.BottomPop;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CybTableAddPatchActivity extends BaseActivity {

	private TextView areaname;
	private TextView tabletypeName;
	private EditText startCode;
	private EditText endCode;
	private EditText removeCode;
	private EditText serviceFeeRate;
	private EditText capacity;
	private EditText roomFee;
	private EditText minFee;
	/**
	 * Rebuilt from the form on every save; doRefresh replaces it with the server's returned object
	 * just before the screen finishes.
	 */
	private CybTable cybTable;
	/**
	 * Set only by onActivityResult from the type selector; save reads its id, so it must be
	 * non-null by the time save builds the request.
	 */
	private CybTableType cybTableType;
	/**
	 * Set only by onActivityResult from the area selector; save reads its id, so it must be
	 * non-null when the request is built.
	 */
	private CybArea cybArea;
	//业务服务对象
	private CybTableServiceImpl cybTableService = new CybTableServiceImpl(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cyb_cybtable_cybtable_addpatch);
		
		//初始化EditText
		this.areaname = (TextView)findViewById(R.id.areaname);
		this.tabletypeName = (TextView)findViewById(R.id.tabletypeName);
		this.startCode = (EditText)findViewById(R.id.startCode);
		this.endCode = (EditText)findViewById(R.id.endCode);
		this.removeCode = (EditText)findViewById(R.id.removeCode);
		this.serviceFeeRate = (EditText)findViewById(R.id.serviceFeeRate);
		this.capacity = (EditText)findViewById(R.id.capacity);
		this.roomFee = (EditText)findViewById(R.id.roomFee);
		this.minFee = (EditText)findViewById(R.id.minFee);
		
		// The four numeric fields share this handler, which opens a BottomPop number keyboard
		// bound to the tapped field. Reacting only to ACTION_UP shows the pop once per tap rather
		// than on every down or move event. Returning false lets the EditText still handle the
		// touch itself.
		serviceFeeRate.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 if (event.getAction() != MotionEvent.ACTION_UP) {
				     return false;
				 }
				 TextView tv = ((TextView) v);
				 BottomPop mBottomPop; 
				 mBottomPop = new BottomPop.Builder(CybTableAddPatchActivity.this).createNumberKeyoard();
				 mBottomPop.show(tv);

				 return false;
			} 
		});
		
		// Same number-keyboard behaviour as serviceFeeRate: it opens once per tap and does not
		// consume the event.
		capacity.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 if (event.getAction() != MotionEvent.ACTION_UP) {
				     return false;
				 }
				 TextView tv = ((TextView) v);
				 BottomPop mBottomPop; 
				 mBottomPop = new BottomPop.Builder(CybTableAddPatchActivity.this).createNumberKeyoard();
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
				 mBottomPop = new BottomPop.Builder(CybTableAddPatchActivity.this).createNumberKeyoard();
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
				 mBottomPop = new BottomPop.Builder(CybTableAddPatchActivity.this).createNumberKeyoard();
				 mBottomPop.show(tv);

				 return false;
			} 
		});
		
		//初始化事件
		((View) areaname.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener sits on the label's parent row, so tapping anywhere on the row
				// opens the area selector; selectArea does not use the view argument.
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
		// Request code 0 marks the area selector; onActivityResult matches it together with result
		// code 100.
		Intent intent = new Intent(CybTableAddPatchActivity.this, CybAreaSelectActivity.class);
		startActivityForResult(intent, 0);
	}
	
	//选择客位类型
	public void selectTableType(View v) {
		Intent intent = new Intent(CybTableAddPatchActivity.this, CybTableTypeSelectActivity.class);
		// Request code 7 marks the table-type selector, matched in onActivityResult with result
		// code 100.
		startActivityForResult(intent, 7);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both branches need result code 100, so backing out of a selector keeps the previous
		// choice and label. A missing extra or a wrong type throws inside the try and is only
		// logged, leaving the label as it was.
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
		// On failure the screen stays open with the entered values, so the user can correct them
		// and call save again.
		if (!message.isSuccess()) {
			showToast("操作失败:\n" + message.getMsg());
			dismissProgressBarDialog();
		} else {
			String requestCode = message.getRequestCode();
			// Only the batch-add reply is handled. The empty result intent with code 100 makes the
			// list screen reload its page, because no single record is returned to insert.
			if ("cybTable_addPatch".equals(requestCode)) {
				dismissProgressBarDialog();
				cybTable = (CybTable) message.getData();
				
				//下级页面返回相关的信息
				Intent intent = new Intent();
				setResult(100, intent);
				finish();
			}
		}
	}
	
	/**
	 * 根据页面输入组装批量新增的客位数据
	 * @return
	 * @throws Exception
	 */
	private CybTable getNewCybTable() throws Exception {
		// A fresh CybTable is built on every call, so values from an earlier failed attempt never
		// carry over.
		cybTable = new CybTable();
		cybTable.setStartCode(startCode.getText().toString());
		cybTable.setEndCode(endCode.getText().toString());
		cybTable.setOrgid(Integer.valueOf(getOrgId()));
		String removeCodeStr = removeCode.getText().toString();
		//全角逗号替换为半角逗号
		if(removeCodeStr.indexOf("，") != -1){
			String tempStr = removeCodeStr.replaceAll("，", ",");
			cybTable.setRemoveCode(tempStr);
		}else{
			cybTable.setRemoveCode(removeCode.getText().toString());
		}
		// Integer.parseInt throws on empty or non-integer text, and that exception leaves save().
		// save() checks each of these fields for emptiness before calling this.
		cybTable.setServiceFeeRate(Integer.parseInt(serviceFeeRate.getText().toString()));
		cybTable.setCapacity(Integer.parseInt(capacity.getText().toString()));
		cybTable.setRoomFee(Integer.parseInt(roomFee.getText().toString()));
		cybTable.setMinFee(Integer.parseInt(minFee.getText().toString()));
		return cybTable;
	}
	
	
	public void save(View v) throws Exception{
	    boolean isSave =  true;
	    // Every check runs even after one fails, so all empty fields get their error marker in one
	    // pass.
	    String start = startCode.getText().toString();
	    if (Validation.isEmpty(start)) {
			startCode.setError("开始客位编号不能为空");
			isSave = false;
		} 
	    String end = endCode.getText().toString();
	    if (Validation.isEmpty(end)) {
			endCode.setError("结束客位编号不能为空");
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
		// The range checks run only when both codes are present, so an empty code field shows just
		// its emptiness error.
		if(!Validation.isEmpty(start)&&!Validation.isEmpty(end)){
			//起始值的长度必须与结束值的长度相等
			if (end.length()!=start.length()){
				  endCode.setError("开始与结束的编号长度必须相等!");
				  endCode.setText("");
				  isSave = false;
			  }
		  //第一个数值必须小于第二个数值
			if(StringUtil.txtToInt(end)<StringUtil.txtToInt(start)){
			  endCode.setError("结束编号必须大于于开始编号!");
			  endCode.setText("");
			  isSave = false;
			}
		}
		if (isSave) {
			//设置参数
			showProgressBarDialog();
			//用网页操作保存数据
			List<NameValuePair> list  = ParamUtil.getParamList(getNewCybTable(),"cybTable");
			list.add(new BasicNameValuePair("cybTable.cybTableType.tabletypeid",cybTableType.getTabletypeid().toString()));
			list.add(new BasicNameValuePair("cybTable.cybArea.areaid",cybArea.getAreaid().toString()));
			//向服务发出请求，获取返回值
			cybTableService.doMyExcute("cybTable_addPatch", list, CybTable.class);
		 }
	 }
}

/*
 * Shows and edits one banquet booking bill, creates it when no bill comes in the intent, and sends
 * each change to the server through CybookServiceImpl. onCreate binds the views, loads or builds
 * the bill, fills the form and then wires the pickers, in that order, because the listeners read
 * voInfo's status. Picker screens return through onActivityResult, and server replies return
 * through doRefresh, which matches the request-code string. A change of meal shift or booking date
 * on a bill that already has tables goes through checkTableOnChange. It first asks the server to
 * delete those tables and applies the new value only when that delete succeeds. The bill status (0
 * new, 1 valid, 2 finished, -1 cancelled) decides which fields can be edited and which buttons are
 * shown.
 */
package com.alterel.bussiness.cybook.cybookbill.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybfeasttype.activity.CybFeastTypeListActivity;
import com.alterel.bussiness.cyb.cybfeasttype.entity.CybFeastType;
import com.alterel.bussiness.cyb.cybmealshift.activity.CybMealShiftListActivity;
import com.alterel.bussiness.cyb.cybmealshift.entity.CybMealShift;
import com.alterel.bussiness.cybook.cybookbill.entity.CybookBill;
import com.alterel.bussiness.cybook.cybookbill.service.CybookServiceImpl;
import com.alterel.bussiness.hy.hymember.activity.HyMemberListActivity;
import com.alterel.bussiness.hy.hymember.entity.HyMember;
import com.alterel.bussiness.qtyy.cash.activity.CashSelectTableActivity;
import com.alterel.bussiness.qtyy.cash.entity.CashTableState;
import com.alterel.bussiness.system.user.activity.TSysUserInfoListActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.ObjectUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.BottomPop;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.customerview.dialog.datedialog.DateWidgetDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CybookBillEditActivity extends BaseActivity {

	public static final String TAG = "CybookBill_EditActivity";
	/**
	 * Intent extra key: carries the bill into this screen, out through setResult, and into the
	 * item list screen.
	 */
	public static final String VOINFO = "voInfo";

	protected static final int TABLAYOUT = R.layout.cybook_cybookbill_cybookbill_edit;
	/**
	 * Prefix that ParamUtil.getParamList puts on every bill property name when the save request is
	 * built.
	 */
	protected static final String PERFIX = "cybookBill";
	/**
	 * Request code for save and status changes; doRefresh replaces voInfo with the bill the server
	 * returns for it.
	 */
	protected static final String UPDATA = "cybookbill_updata";
	/**
	 * Request code for linking tables; the reply message holds the resulting table names.
	 */
	protected static final String UPDATA_TABLE = "cybookbilltable_updata";
	/**
	 * Request code for deleting the linked tables before a meal shift or date change is applied.
	 */
	protected static final String DELETE = "cybookbill_delete";

	/**
	 * Fields that isUpdate compares between the stored bill and the form to decide whether there
	 * are unsaved edits.
	 */
	protected static final String[] PROPERTY = new String[] {
		"bookcode",		"msid",		"feastTypeId",		"bookdate",		"arriveTime",		"delayMinute",
		"bookAccount",		"planFee",		"tableNum",		"peopleNum",		"mid",		"customer",
		"tel",		"require",		"tablenames",		"saleUserId",		"cancelReason",		"remark"
	};

	private LinearLayout headTitleId;
	private Button btnSubmit,btnCheck,btnUncheck,btnSave;
	private TextView statusName,operUserName,operDate;
	private ScrollView scrollView;
	private TextView bookcode,msid,msname,feastTypeId,feastTypeName,bookdate,arriveTime,mcode,mid,tablenames,saleUserName,saleUserId;
	private EditText delayMinute,bookAccount,planFee,tableNum,peopleNum,customer,tel,require,remark,cancelReason;
	private TextView btnNewmx,itemNum;
	
	//服务
	private CybookServiceImpl service; 
	/**
	 * Bill as last loaded or saved; getNewInfo clones it and overlays the form, so fields with no
	 * view keep their values.
	 */
	private CybookBill voInfo;//当前实体

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(TABLAYOUT);
		service = new CybookServiceImpl(this);
		getInitValue();
		setInitValue();
		onMyViewClick();
	}

	// 初始化按钮样式
	public void onMyViewClick() {
		// Right arrows show only for status 0, and this method runs again after every save, so
		// arrows and listeners follow the new status.
		showHideBounds(bookdate);
		showHideBounds(msname);
		showHideBounds(feastTypeName);
		showHideBounds(mcode );
		showHideBounds(tablenames);
		showHideBounds(saleUserName);
		showHideBounds(btnNewmx);
		showHideBounds(arriveTime);
		
		if( voInfo.getStatus() == 0 ){
			// Only a new bill gets the date picker; for other statuses the parent row's click
			// listener is cleared instead.
			setDateView(bookdate);
			// A date picked goes through the table check, as a meal shift does.
			pickDate(bookdate, new DateWidgetDialog.onSelectDateable() {
				@Override
				public void onSelectDate(Dialog dialog, String date) {
					// Recorded as the date being changed to; a successful save or table delete
					// resets it to null.
					changeBegin_bookDate = date;
					checkTableOnChange( null, date );
				}
			});
		}else{
			((View)bookdate.getParent()).setOnClickListener(null);
		}
		
		((View)msname.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {selectMealShift( v );}
		});
		
		((View)feastTypeName.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {selectFeastType( v );}
		});
		
		((View)mcode.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {selectHY( v );}
		});
		
		((View)tablenames.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {selectTablenames( v );}
		});
		
		((View)saleUserName.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {selectUser( v );}
		});
		
		((View)btnNewmx.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {bookBillItem( v );}
		});
		
		// Unlike the other rows, this listener sits on the view itself; setDate ignores taps
		// unless the bill is new.
		findViewById(R.id.arriveTime).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				try {setDate( v );} catch (Exception e) {e.printStackTrace();}
			}
		});
		
		// Only these five numeric fields get the number keypad popup; the free-text fields use the
		// normal keyboard.
		OnMyFocusChangeListener(delayMinute);
		OnMyFocusChangeListener(bookAccount);
		OnMyFocusChangeListener(planFee);
		OnMyFocusChangeListener(tableNum);
		OnMyFocusChangeListener(peopleNum);
	}
	
	/**
	 * For a new bill, a tap opens the custom number keypad bound to that field. Otherwise the
	 * field loses its click listener and focus, which is what locks the numeric fields.
	 */
	public void OnMyFocusChangeListener(EditText et){
		if( voInfo.getStatus() == 0 ){
			et.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView tv_val = (TextView) v;
					new BottomPop.Builder(CybookBillEditActivity.this).createNumberKeyoard().show(tv_val);
				}
			});
		}else{
			et.setOnClickListener(null);
			et.setFocusable(false);
		}
	}
	
	/**
	 * Opens a time-only wheel that writes into the tapped view; does nothing once the bill has
	 * left status 0.
	 */
	public void setDate( View v ) {
		if( voInfo.getStatus() == 0 ){
			TextView tv_val = (TextView) v;
			new BottomPop.Builder(this).createWheelTimeViewOnlTime().show(tv_val);
		}
	}
	
	//新建状态显示右箭头，其他状态不显示
	public void showHideBounds(TextView tv){
		if( voInfo.getStatus() == 0 ){
			tv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.right_arrow, 0);
		}else{
			tv.setCompoundDrawablesWithIntrinsicBounds(0,0,0, 0);
		}
	}
	
	// 初始化界面内容
	private void getInitValue() {
		headTitleId = (LinearLayout) findViewById(R.id.headTitleId);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnCheck = (Button) findViewById(R.id.btn_check);
		btnUncheck = (Button) findViewById(R.id.btn_uncheck);
		btnSave = (Button) findViewById(R.id.btn_save);
		statusName = (TextView) findViewById(R.id.statusName);
		operUserName = (TextView) findViewById(R.id.operUserName);
		operDate = (TextView) findViewById(R.id.operDate);
		scrollView = (ScrollView) findViewById(R.id.scrollViewID);
		
		bookcode = (TextView) findViewById(R.id.bookcode);
		msid = (TextView) findViewById(R.id.msid);
		msname = (TextView) findViewById(R.id.msname);
		feastTypeId = (TextView) findViewById(R.id.feastTypeId);
		feastTypeName = (TextView) findViewById(R.id.feastTypeName);
		bookdate = (TextView) findViewById(R.id.bookdate);
		arriveTime = (TextView) findViewById(R.id.arriveTime);
		
		delayMinute = (EditText) findViewById(R.id.delayMinute);
		bookAccount = (EditText) findViewById(R.id.bookAccount);
		planFee = (EditText) findViewById(R.id.planFee);
		tableNum = (EditText) findViewById(R.id.tableNum);
		peopleNum = (EditText) findViewById(R.id.peopleNum);
		
		mcode = (TextView) findViewById(R.id.mcode);
		mid = (TextView) findViewById(R.id.mid);
		customer = (EditText) findViewById(R.id.customer);
		tel = (EditText) findViewById(R.id.tel);
		
		require = (EditText) findViewById(R.id.require);
		tablenames = (TextView) findViewById(R.id.tablenames);
		saleUserName = (TextView) findViewById(R.id.saleUserName);
		saleUserId = (TextView) findViewById(R.id.saleUserId);
		remark = (EditText) findViewById(R.id.remark);
		cancelReason = (EditText) findViewById(R.id.cancelReason);
		
		btnNewmx = (TextView) findViewById(R.id.btn_newmx);//预订品项
		itemNum = (TextView) findViewById(R.id.itemNum);
	}

	/**
	 * A missing extra means a new bill, filled with defaults: status 0, the current org and user
	 * as salesperson and operator, today's date, and zero amounts and counts. getOrgId and
	 * getUserId are parsed as ints here, so a non-numeric value throws during onCreate.
	 */
	private void setInitValue(){
		voInfo = (CybookBill) getIntent().getSerializableExtra(VOINFO);
		if( voInfo == null ){
			voInfo = new CybookBill();
			voInfo.setStatus(0);//新建
			voInfo.setOrgid( Integer.parseInt( getOrgId() )  );
			voInfo.setSaleUserId( Integer.parseInt( getUserInfo().getUserId() ) );
			voInfo.setSaleUserName( getUserInfo().getFullName() );
			voInfo.setBookdate( DateFunc.getNowString() );
			voInfo.setDelayMinute( 0L );
			voInfo.setBookAccount( 0D );
			voInfo.setPlanFee( 0D );
			voInfo.setTableNum( 0L );
			voInfo.setPeopleNum( 0L );
			voInfo.setOperUserName(  getUserInfo().getFullName()  );
			voInfo.setOperDate( DateFunc.getNowString() );
			voInfo.setItemNum(0);
		}
		
		operUserName.setText( voInfo.getOperUserName() );
		operDate.setText( voInfo.getOperDate() );
		
		bookcode.setText( voInfo.getBookcode() );
		msname.setText( voInfo.getMsname() );
		msid.setText( voInfo.getMsid() );
		feastTypeName.setText( voInfo.getFeastTypeName() );
		// Ids are held as text in hidden views and converted with StringUtil in both directions;
		// getNewInfo reads them back with IdForInt.
		feastTypeId.setText( StringUtil.IdForStr(  voInfo.getFeastTypeId() ));
		bookdate.setText( voInfo.getBookdate() );
		arriveTime.setText( voInfo.getArriveTime() );
		
		delayMinute.setText( voInfo.getDelayMinute()+"" );
		// Amounts are formatted through NumUtil, and getNewInfo parses them back with
		// StringUtil.txtToNum.
		bookAccount.setText( NumUtil.numToStr( voInfo.getBookAccount().doubleValue() ) );
		planFee.setText( NumUtil.numToStr( voInfo.getPlanFee().doubleValue() ) );
		tableNum.setText( voInfo.getTableNum()+"" );
		peopleNum.setText( voInfo.getPeopleNum()+"" );
		
		mcode.setText( voInfo.getMcode() );
		mid.setText( StringUtil.IdForStr( voInfo.getMid() ) );
		customer.setText( voInfo.getCustomer() );
		tel.setText( voInfo.getTel() );
		require.setText( voInfo.getRequire() );
		tablenames.setText( voInfo.getTablenames() );
		saleUserName.setText( voInfo.getSaleUserName() );
		saleUserId.setText(  StringUtil.IdForStr( voInfo.getSaleUserId() ) );
		remark.setText( voInfo.getRemark() );
		cancelReason.setText( voInfo.getCancelReason() );
		int _itemNum = voInfo.getItemNum();
		// The item count shows blue when above zero and red otherwise; submit later parses this
		// text to check that items exist.
		itemNum.setText( Html.fromHtml(  "<font color="+ (_itemNum > 0 ? "blue":"red") +">" + _itemNum + "</font>"  ) );
		
		// Runs last, because changeStatus reads voInfo to decide on buttons and on read-only
		// fields.
		changeStatus( voInfo.getStatus() );
	}
	
	/**
	 * Builds the bill to send or compare from a clone, so voInfo is unchanged until the server
	 * answers. Long.parseLong throws on an empty or non-numeric count field (for example "" or
	 * "2.5"), and callers treat that as bad input.
	 */
	private CybookBill getNewInfo() throws Exception{
		CybookBill newInfo =  (CybookBill)ParamUtil.cloneObject( voInfo );
		newInfo.setBookcode(bookcode.getText().toString());

		newInfo.setMsname(msname.getText().toString());
		newInfo.setMsid(msid.getText().toString());
		newInfo.setFeastTypeName(feastTypeName.getText().toString());
		newInfo.setFeastTypeId( StringUtil.IdForInt(  feastTypeId.getText().toString() ) );
		
		newInfo.setBookdate(bookdate.getText().toString());
		newInfo.setArriveTime(arriveTime.getText().toString());
		newInfo.setDelayMinute(Long.parseLong(delayMinute.getText().toString()));
		newInfo.setBookAccount(StringUtil.txtToNum(bookAccount.getText().toString()));
		newInfo.setPlanFee(StringUtil.txtToNum(planFee.getText().toString()));
		newInfo.setTableNum(Long.parseLong(tableNum.getText().toString()));
		newInfo.setPeopleNum(Long.parseLong(peopleNum.getText().toString()));
		
		newInfo.setMid( StringUtil.IdForInt( mid.getText().toString() ) );
		newInfo.setMcode( mcode.getText().toString() );
		newInfo.setCustomer(customer.getText().toString());
		newInfo.setTel(tel.getText().toString());
		newInfo.setRequire(require.getText().toString());
		newInfo.setTablenames(tablenames.getText().toString());
		
		newInfo.setSaleUserName( saleUserName.getText().toString() );
		newInfo.setSaleUserId( StringUtil.IdForInt( saleUserId.getText().toString() ) );
		
		newInfo.setCancelReason(cancelReason.getText().toString());/* 取消原因 */
		newInfo.setRemark(remark.getText().toString());
		return newInfo;
	}
	
	/** 预订明细 */
	public void bookBillItem( View v ){
		// Items can be edited only on a new bill, and only after it has a server id. Request code
		// 1 brings back the updated item count.
		if( voInfo.getStatus() != 0 ){
			return;
		}
		if( Validation.isEmpty(voInfo.getBookid()) ){
			showToast("请先保存");
		}else{
			Intent intent = new Intent( this,CybookBillItemListActivity.class ); 
			intent.putExtra(VOINFO , voInfo);
			startActivityForResult( intent,1 );
		}
	}
	
	/** 保存:同步 */
	public void save( View v ) throws Exception{
		// Only meal shift and booking date are checked here; the numeric fields are checked in
		// saveMainForm through getNewInfo's parsing.
		String msname_s = msname.getText().toString();
		if( Validation.isEmpty(msname_s) ){
			showToast("市别不能为空");
			return;
		}
		String bookdate_s = bookdate.getText().toString();
		if( Validation.isEmpty(bookdate_s) ){
			showToast("预订时间不能为空");
			return;
		}
		
		// Plain save; submit, check and uncheck call the same method with "sure", "finish" or
		// "undo".
		saveMainForm("save");
	}
	
	/** 保存:同步 */
	public void saveMainForm( String theStatus ) throws Exception{
		// The progress dialog opened here is closed by doRefresh when the reply arrives, or right
		// below if the form does not parse.
		showProgressBarDialog();
		
		CybookBill newInfo;
		try {
			newInfo = getNewInfo();
		} catch (Exception e) {
			dismissProgressBarDialog();
			showToast("请输入正确的数字");
			return;
		}
		List<NameValuePair> params = ParamUtil.getParamList( newInfo,PERFIX );
		// The server reads this type value to choose between saving and a status change.
		params.add(new BasicNameValuePair("type", theStatus));
		
		//额外加一个ID值-------------------------------
		params.add( new BasicNameValuePair( PERFIX + ".cybMealShift.msid" , ""+ newInfo.getMsid() ) );
		
		
		service.doMyExcute(UPDATA, params, CybookBill.class );
	}

	// 修改数据回调
	@Override
	public void doRefresh(BaseMessage bmsg) {
		// Both progress indicators are closed first, because every request in this screen ends
		// here, whether it succeeds or fails.
		Acitivity_This.hideProgressDialog();
		dismissProgressBarDialog();
		if (bmsg.isSuccess()) {
			if( UPDATA.equals( bmsg.getRequestCode() ) ){
				showToast("保存成功！");
				voInfo = (CybookBill) bmsg.getData();
				// A new bill gets its server-assigned code; a code already on screen is not
				// overwritten.
				if( Validation.isEmpty( bookcode.getText().toString() ) ){
					bookcode.setText( voInfo.getBookcode() );
				}
				Intent intent = new Intent();
				intent.putExtra(VOINFO, voInfo);
				// Result 100 with the updated bill lets the calling list refresh. Each success
				// branch below sets it again, so the last successful operation is what comes back.
				setResult(100, intent);
				changeStatus( voInfo.getStatus() );
				// The status may have changed (for example "sure" gives 1), so arrows, listeners
				// and numeric-field locking are wired again for the new status.
				onMyViewClick();
				changeBegin_bookDate = null;
			}
			
			else if( DELETE.equals( bmsg.getRequestCode() ) ){
				showToast("操作成功！");
				
				// The server has deleted the linked tables, so the local names and ids are cleared
				// before the pending change is applied.
				tablenames.setText( "" );
				voInfo.setTablenames( "" );
				voInfo.setTableIds( "" );
				
				// checkTableOnChange stores either a meal shift or a date, so a null meal shift
				// means a date change is pending.
				if( change_MealShift != null ){
					msid.setText( "" + change_MealShift.getMsid() );
					msname.setText( change_MealShift.getMsname() );
					
					voInfo.setMsid( "" + change_MealShift.getMsid() );
					voInfo.setMsname( change_MealShift.getMsname() );
				}else{
					bookdate.setText( change_bookDate );
					voInfo.setBookdate( change_bookDate );
				}
				
				change_MealShift = null;
				change_bookDate = null;
				
				changeBegin_bookDate = null;
				
				Intent intent = new Intent();
				intent.putExtra(VOINFO, voInfo);
				setResult(100, intent);
			}
			
			else if( UPDATA_TABLE.equals( bmsg.getRequestCode() ) ){
				String tbns = bmsg.getMsg();
				tablenames.setText( tbns );
				voInfo.setTablenames( tbns );
				// tableIds was stored by saveTableBill before the request, because the reply
				// carries only the names.
				voInfo.setTableIds( tableIds );
				
				Intent intent = new Intent();
				intent.putExtra(VOINFO, voInfo);
				setResult(100, intent);
			}
			
		} else {
			showToast("操作失败:\n" + bmsg.getMsg());
			// When the delete fails, the pending change is dropped and the old meal shift or date
			// stays on screen.
			if( DELETE.equals( bmsg.getRequestCode() ) ){
				change_MealShift = null;
				change_bookDate = null;
			}
		}
	}
	
	/**
	 * The meal shift, feast type, member and user selectors all use request code 7, and
	 * onActivityResult tells them apart by result code.
	 */
	public void selectMealShift( View v ){
		if( voInfo.getStatus() != 0 ){
			return;
		}
		try {
			Intent intent = new Intent( this, CybMealShiftListActivity.class );
			intent.putExtra("ISSELECT", "YES");//是否是查询 YES,NO
			startActivityForResult(intent,7);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void selectFeastType( View v ){
		if( voInfo.getStatus() != 0 ){
			return;
		}
		try {
			Intent intent = new Intent( this,CybFeastTypeListActivity.class );
			intent.putExtra("ISSELECT", "YES");//是否是查询 YES,NO
			startActivityForResult(intent,7);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void selectHY( View v ){
		if( voInfo.getStatus() != 0 ){
			return;
		}
		try {
			Intent intent = new Intent( this, HyMemberListActivity.class );
			intent.putExtra("ISSELECT", "YES");//是否是查询 YES,NO
			startActivityForResult(intent,7);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Tables can only be linked to a saved bill. The selector is multi-select and gets the current
	 * ids so they start checked; it reports back under request code 11.
	 */
	public void selectTablenames( View v ){
		if( voInfo.getStatus() != 0 ){
			return;
		}
		if( Validation.isEmpty(voInfo.getBookid()) ){
			showToast("请先保存!");
		}else{
			Intent intent = new Intent( this, CashSelectTableActivity.class );
			intent.putExtra( "isSingle",false );//多选
			intent.putExtra( "tableId", voInfo.getTableIds() );//已经选过的tableIds
			startActivityForResult(intent, 11);
		}
	}
	
	public void selectUser( View v ){
		if( voInfo.getStatus() != 0 ){
			return;
		}
		try {
			Intent intent = new Intent( this,TSysUserInfoListActivity.class );
			intent.putExtra("ISSELECT", "YES");//是否是查询 YES,NO
			startActivityForResult(intent, 7);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	// ------- 保存 --------------------------------
	
	public void submit( View v ){
		// Submitting to valid (status 1) needs this right, at least one table and at least one
		// booked item, and then a confirmation.
		if( !Rights.isGranted( "/cybook/cybookBill!saveOrUpdateData.action?status=sure*" ) ){
			CybookBillEditActivity.this.showToast("对不起,您没有该操作的权限");
			return;
		}
		
		if( Validation.isEmpty( tablenames.getText().toString() ) ){
			tablenames.requestFocus();
			CybookBillEditActivity.this.showToast("请选择客位！");
			return;
		}
		
		// The item count is read back from the label's visible text, which is the plain number
		// inside the colored font tag.
		int _itemNum = StringUtil.txtToInt(  itemNum.getText().toString() );
		if( _itemNum <= 0 ){
			CybookBillEditActivity.this.showToast("请新增每桌预订品项！");
			return;
		}
		
		showMyConfirmDialog("提示", "确认后不可修改，您确定吗?", new ConfirmDialog.DialogClickListener() {
			@Override public void clickOk(ConfirmDialog dialog) {
				dialog.dismiss();
				try {
					saveMainForm("sure");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Marks the bill finished; changeStatus shows this button only for status 1.
	 */
	public void check( View v ){
		if( !Rights.isGranted( "/cybook/cybookBill!saveOrUpdateData.action?status=finish*" ) ){
			CybookBillEditActivity.this.showToast("对不起,您没有该操作的权限");
			return;
		}
		
		showMyConfirmDialog("提示", "您确定完成该订单吗?", new ConfirmDialog.DialogClickListener() {
			@Override public void clickOk(ConfirmDialog dialog) {
				dialog.dismiss();
				try {
					saveMainForm("finish");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Cancels the bill; changeStatus shows this button for a saved new bill and for a valid one.
	 */
	public void uncheck( View v ){
		if( !Rights.isGranted( "/cybook/cybookBill!saveOrUpdateData.action?status=undo*" ) ){
			CybookBillEditActivity.this.showToast("对不起,您没有该操作的权限");
			return;
		}
		
		showMyConfirmDialog("提示", "您确定取消该订单吗?", new ConfirmDialog.DialogClickListener() {
			@Override public void clickOk(ConfirmDialog dialog) {
				dialog.dismiss();
				try {
					saveMainForm("undo");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 回调时执行
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any exception here, including a null data intent or a failed cast, is caught and only
		// logged.
		try {
			if(requestCode == 7){
				switch (resultCode) {
				case CybMealShiftListActivity.SELECT_MEALSHIFT_SUCCESS:
					CybMealShift mealShift = (CybMealShift) data.getSerializableExtra("voInfo");
					// A meal shift is not written straight to the form; it goes through the same
					// table check as a date change.
					checkTableOnChange( mealShift, null );
					break;
				case CybFeastTypeListActivity.SELECT_FEAST_SUCCESS:
					CybFeastType feastType = (CybFeastType) data.getSerializableExtra("voInfo");
					feastTypeId.setText( StringUtil.IdForStr( feastType.getFeastTypeId() ) );
					feastTypeName.setText( feastType.getFeastTypeName() );
					break;
				case HyMemberListActivity.SELECT_HYMEMBER_SUCCESS:
					HyMember hyMem = (HyMember) data.getSerializableExtra("voInfo");
					// A member with no id clears the member code and id but keeps any customer
					// name and phone already entered.
					if( !Validation.isEmpty( hyMem.getMid() ) ){
						mid.setText( StringUtil.IdForStr( hyMem.getMid() ) );
						mcode.setText( hyMem.getMcode() );
						customer.setText(hyMem.getMname());
						tel.setText( hyMem.getTel() );
					}else{
						mid.setText("");
						mcode.setText("");
					}
					break;
				case TSysUserInfoListActivity.SELECT_USER_SUCCESS:
					TSysUserInfo userInfo = (TSysUserInfo)  data.getSerializableExtra("voInfo");
					saleUserId.setText( StringUtil.IdForStr( userInfo.getUserId() ) );
					saleUserName.setText(userInfo.getUserFullName());
					break;
				default:
					break;
				}
			}
			
			else if( requestCode == 1 ){
				if( resultCode == 100 ){
		    		String intentItemNum = (String)data.getSerializableExtra( "itemNum" );
					// Colored red only for the exact string "0"; any other value, such as "3", is
					// shown blue and parsed into the bill.
					itemNum.setText( Html.fromHtml(  "<font color="+ ("0".equals( intentItemNum ) ? "red":"blue") +">" + intentItemNum + "</font>"  ) );
					voInfo.setItemNum( StringUtil.txtToInt( intentItemNum ) );
		    	}
			}
			
			else if( requestCode == 11 ){
				if( resultCode == 1010 ){//table多选
					// Builds a comma-joined id list with a trailing comma; for example, tables 4
					// and 7 give "4,7,".
					ArrayList<CashTableState> tbList = (ArrayList<CashTableState>) data.getSerializableExtra("CashTableStateList");
					String tbIds = "";
					for( CashTableState tb : tbList ){
						tbIds += tb.getTableid() + ",";
					}
					saveTableBill( tbIds );
				}
			}
			
		} catch (Exception e) {
			Log.e(TAG, "", e);
		}
	}
	
	/**
	 * Ids of the last table set sent to the server; stored into voInfo only when UPDATA_TABLE
	 * succeeds.
	 */
	private String tableIds;
	//关联预订客位
	public void saveTableBill( String t ){
		// Sends the whole selected set against this bill's id as fkId; the reply's message holds
		// the display names.
		showProgressBarDialog();
		
		tableIds = t;
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add( new BasicNameValuePair("ids" , tableIds ) );
		params.add( new BasicNameValuePair( "fkId" , StringUtil.IdForStr( voInfo.getBookid() ) ) );
		
		service.doMyExcute(UPDATA_TABLE, params, null);
	}

	/**
	 * Pending meal shift or date change, held until the table delete in doRefresh succeeds or
	 * fails.
	 */
	private CybMealShift change_MealShift;//选择的另一个市别
	private String change_bookDate;//选择的另一个日期
	private String changeBegin_bookDate;
	
	/*
	 * 市别可修改的前提:
	 * 		客位栏位有选择
	 * 		修改时间并且 != 当前时间
	 * 		弹出提示，删除客位栏位
	 * */
	public void checkTableOnChange( final CybMealShift mealShift, final String bookDate ){
		// Exactly one argument is non-null per call: a meal shift from the selector, or a date
		// from the date picker.
		change_MealShift = mealShift;
		change_bookDate = bookDate;
		
		//当前 信息
		final String  bookid = "" + voInfo.getBookid();
		final String  old_msid = msid.getText().toString();
		final String  old_bookDate = bookdate.getText().toString();
		final String  currentTablenames = tablenames.getText().toString();
		
		// A confirmation is needed only if the bill is saved, has a meal shift, date and tables,
		// and the new value differs. For example, with msid "3" and tables "A1", choosing msid 5
		// asks first, while choosing msid 3 again just writes 3.
		if( !Validation.isEmpty( bookid )
				&& !Validation.isEmpty( old_msid )
				&& !Validation.isEmpty( old_bookDate )
				&& !Validation.isEmpty( currentTablenames )
				// 市别和日期，至少要有一个有变更
				&& (
						(
							mealShift != null 
							&&
							!old_msid.equals( "" + mealShift.getMsid() ) 
						)
						|| 
						( bookDate != null && !old_bookDate.equals( bookDate ) )
				)
		){
			showMyConfirmDialog("提示", "更改【预订日期】或【市别班次】会把【预订客位】删除，是否继续?", new ConfirmDialog.DialogClickListener() {
							@Override public void clickOk(ConfirmDialog dialog) {
								dialog.dismiss();
								showProgressBarDialog();
								
								List<NameValuePair> params = new ArrayList<NameValuePair>();
								params.add( new BasicNameValuePair( "bookid" , bookid ) );
								// Deletes only the linked detail rows, not the bill. The request
								// carries the date and meal shift the bill will have after the
								// change, taking the new value where one was chosen and the
								// current one otherwise.
								params.add( new BasicNameValuePair( "delType" , "mx" ) );//只删明细
								
								//判断要传递的值是那一个
								if( !Validation.isEmpty(bookDate) ){
									params.add( new BasicNameValuePair( "bookdate" , bookDate ) );
								}else{
									params.add( new BasicNameValuePair( "bookdate" , old_bookDate ) );
								}
								if( mealShift != null ){
									params.add( new BasicNameValuePair( "msid" , "" + mealShift.getMsid() ) );
								}else{
									params.add( new BasicNameValuePair( "msid" , old_msid ) );
								}
								
								service.doMyExcute(DELETE, params, CybookBill.class );
							}
			});
		}else{
			// With no tables to lose, the new value goes straight to the form without a server
			// call, and the pending fields stay set until the next save.
			if( change_MealShift != null ){
				msid.setText( "" + change_MealShift.getMsid() );
				msname.setText( change_MealShift.getMsname() );
			}else{
				bookdate.setText( change_bookDate );
			}
		}
	}
	
	//改变各种状态
	public void changeStatus( Integer status ){
		// All buttons are hidden first, then shown per status. Save uses INVISIBLE rather than
		// GONE, so its layout space is kept.
		btnSubmit.setVisibility(View.GONE);
		btnCheck.setVisibility(View.GONE);
		btnUncheck.setVisibility(View.GONE);
		btnSave.setVisibility(View.INVISIBLE);
		statusName.setText( Html.fromHtml(  forStatus( status )  ) );
		
		if( status == 0 ){
			// Submit and cancel need a server id, so a bill that has never been saved shows only
			// Save.
			if( !Validation.isEmpty( voInfo.getBookid() ) ){
				btnSubmit.setVisibility(View.VISIBLE);
				btnUncheck.setVisibility(View.VISIBLE);
			}
			btnSave.setVisibility(View.VISIBLE);
		}else if( status == 1 ){
			setTextEnable( false );
			btnCheck.setVisibility(View.VISIBLE);
			btnUncheck.setVisibility(View.VISIBLE);
		}else if( status == 2 ){
			setTextEnable( false );
		}else if( status == -1 ){
			setTextEnable( false );
		}
		operUserName.setText( voInfo.getOperUserName() );
		operDate.setText( voInfo.getOperDate() );
		
		//按钮的权限控制
		if(   !Rights.isGranted( "/cybook/cybookBill!update.action*" )  ){
			btnSave.setVisibility(View.INVISIBLE);
		}
		if( !Rights.isGranted( "/cybook/cybookBill!saveOrUpdateData.action?status=sure*" ) ){
			btnSubmit.setVisibility(View.GONE);
		}
		if( !Rights.isGranted( "/cybook/cybookBill!saveOrUpdateData.action?status=finish*" ) ){
			btnCheck.setVisibility(View.GONE);
		}
		if( !Rights.isGranted( "/cybook/cybookBill!saveOrUpdateData.action?status=undo*" ) ){
			btnUncheck.setVisibility(View.GONE);
		}
	} 
	
	//状态名称转换
	public String forStatus( Integer status ){
		if( status == 0 ){
			return "<font color=teal>新建</font>";
		}else if( status == 1 ){
			return "<font color=olive>有效</font>";
		}else if( status == 2 ){
			return "<font color=purple>完成</font>";
		}else if( status == -1 ){
			return "<font color=red>取消</font>";
		}else{
			return "";
		}
	} 
	
	//状态非新建的时候，文本框不可用(无焦点)
	public void setTextEnable( boolean enable ){
		// Only disables. Passing true changes nothing, and the numeric fields are locked
		// separately in OnMyFocusChangeListener.
		if( !enable ){
			// Focus is removed only from these free-text fields. The pickers are blocked by the
			// status guards, and the numeric fields by OnMyFocusChangeListener.
			remark.setFocusable(enable);
			require.setFocusable(enable);
			tel.setFocusable(enable);
			customer.setFocusable(enable);
			arriveTime.setFocusable(enable);
		}
	} 
	
	@Override
	public boolean isUpdate() {
		//当状态非新建的时候，不提示是否保存
		if( voInfo.getStatus() != 0 ){
			return false;
		}
		try {
			return !ObjectUtil.isObjEqual( voInfo, getNewInfo(), PROPERTY );
		} catch (Exception e) {
			return false;
		}
	} 
}

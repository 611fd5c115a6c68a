/*
 * Edits one customer order and its goods lines, and drives it through saving, submitting, checking
 * and reversing. Status null, -1 or 0 counts as editable: the date, remark and "add goods" link
 * work, and the status button submits. Status 1 turns the button into an approve/reject dialog,
 * and status 9 offers reversal. Server calls go through CXServiceImpl and come back asynchronously
 * in doSuccessRefresh, keyed by request code. After a successful save, that callback replaces the
 * order, re-applies the widget state and reloads the lines. Every action passes its kind as a
 * saveType string to the same save call.
 */
package com.alterel.bussiness.cx.cxpsdelivery.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.adapter.CxPsKhOrderDAdapter;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxKhOrder;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxKhOrderD;
import com.alterel.bussiness.cx.cxpsdelivery.service.CXServiceImpl;
import com.alterel.bussiness.cx.print.StringUtil;
import com.alterel.bussiness.kc.kcbasehp.activity.KcBaseHpSelectActivity;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.common.util.Rights;
import com.alterel.common.util.Validation;
import com.alterel.common.util.ViewUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 客户订单主单的详情界面
 */
public class CxPsKhOrderEditActivity extends BaseActivity implements android.view.View.OnClickListener {
	private CXServiceImpl cxServiceImpl;
	
	private CxKhOrder cxKhOrder;

	private List<CxKhOrderD> cxKhOrderDs;

	private ListView orderLv;
	private CxPsKhOrderDAdapter adapter;
	
	private EditText remarkEt;
	private TextView orderCodeTv;
	private TextView orderDateTv;
	private TextView newTv;
	
	/**
	 * Set by initControl to this activity only while the order is editable, otherwise null.
	 * setWidgetsStatus hands it to the add-goods link, so the link does nothing on locked orders.
	 */
	private View.OnClickListener onClickListener=this;
	
	private String saveType;
	private String returnreason;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_cxpskhorder_edit);
		cxServiceImpl = new CXServiceImpl(Acitivity_This);
		
		// Reads the order under the key "CxKhOrder", the same key onSaveInstanceState writes.
		cxKhOrder = initSeriExtraInBundle("CxKhOrder", savedInstanceState,CxKhOrder.class);
		cxKhOrderDs= new ArrayList<CxKhOrderD>();
		
		initControl();
		initWidgets();
		setWidgetsStatus();
	}
	
	/**
	 * Runs before setWidgetsStatus in both onCreate and after a save, because the listener it
	 * chooses is what gets attached there.
	 */
	private void initControl() {
		this.onClickListener=null;
		if(cxKhOrder.getStatus()==null
				||cxKhOrder.getStatus().intValue()==-1
				||cxKhOrder.getStatus().intValue()==0){
			this.onClickListener=this;
		}
		
		
	}

	private void initWidgets() {
		orderCodeTv = (TextView) findViewById(R.id.tv_order_code);
		orderDateTv = (TextView) findViewById(R.id.tv_order_date);
		remarkEt = (EditText) findViewById(R.id.et_remark);
		newTv = (TextView) findViewById(R.id.text);
		orderLv = (ListView) findViewById(R.id.lv_order);
		// Only an order that already has an id has lines on the server; a new order starts with an
		// empty list.
		if(cxKhOrder.getOrderId() != null){
			orderCodeTv.setText(cxKhOrder.getOrderCode());
			orderDateTv.setText(cxKhOrder.getOrderDate());
			remarkEt.setText(cxKhOrder.getRemark());
			
			getList();
		}
	}
	
	private void setWidgetsStatus() {
		// 设置按钮状态
		setStatusBtn();
		
		newTv.setOnClickListener(onClickListener);
		if(cxKhOrder.getStatus()==null
				||cxKhOrder.getStatus().intValue()==-1
				||cxKhOrder.getStatus().intValue()==0){
			setDateView(orderDateTv);//日期控件
			remarkEt.setEnabled(true);
		}else{
			((View) orderDateTv.getParent()).setOnClickListener(null);
			remarkEt.setEnabled(false);
		}
	}

	private void getList() {
		if (cxKhOrder.getOrderId() != null) {
			showProgressBarDialog("正在加载订单明细，请稍候···");
			// The lines arrive later in doSuccessRefresh under "cxKhOrderd_list", which also
			// closes this progress dialog.
			cxServiceImpl.fetchKhOrderDList(cxKhOrder.getOrderId().toString());
		}
	}

	/**
	 * 设置按钮状态
	 */
	protected void setStatusBtn() {

		// All three controls are shown first and then hidden by status. A status other than null,
		// -1, 0, 1 or 9 leaves all of them visible.
		Button statusBtn = (Button) findViewById(R.id.btn_status);
		Button saveBtn = (Button) findViewById(R.id.btn_save);
		statusBtn.setVisibility(View.VISIBLE);
		saveBtn.setVisibility(View.VISIBLE);
		newTv.setVisibility(View.VISIBLE);
		if (cxKhOrder.getStatus() == null
				||cxKhOrder.getStatus().intValue()==-1
				||cxKhOrder.getStatus().intValue()==0) {
			statusBtn.setText("提交");
		} else if (cxKhOrder.getStatus().intValue() == 1) {// 提交
			statusBtn.setText("审核");
			saveBtn.setVisibility(View.GONE);
			newTv.setVisibility(View.GONE);
		} else if (cxKhOrder.getStatus().intValue() == 9) {
			statusBtn.setVisibility(View.GONE);
			saveBtn.setVisibility(View.GONE);
			newTv.setVisibility(View.GONE);
		}

	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if(outState == null){
			outState = new Bundle();
		}
		outState.putSerializable("CxKhOrder", cxKhOrder);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {
		Intent it = new Intent(this, KcBaseHpSelectActivity.class);
		it.putExtra("ifPsDelivery", "ifPsDelivery");
		it.putExtra("ifSale", "1");
		it.putExtra("adapterModel", 1);
		startActivityForResult(it, 7);
	}

	/**
	 * Fills fields from the screen and the current user before validation. An editable order gets
	 * date, remark and submitter. Null or 0, but not -1, also sets customer, org and creator.
	 * Status 1 sets only the checker fields.
	 */
	private void setData() {
		if (cxKhOrder.getStatus() == null
				||cxKhOrder.getStatus().intValue()==0
				||cxKhOrder.getStatus().intValue()==-1) {
			cxKhOrder.setOrderDate(orderDateTv.getText().toString());
			cxKhOrder.setRemark(remarkEt.getText().toString());
			
			if(cxKhOrder.getStatus()==null
					||cxKhOrder.getStatus().intValue()==0){
				if(!TextUtils.isEmpty(getUserInfo().getCtId())){
					cxKhOrder.setKhId(Integer.valueOf(getUserInfo().getCtId()));//客户
					cxKhOrder.setKhName(getUserInfo().getFullName());
				}
				
				cxKhOrder.setOrgid(Integer.valueOf(getOrgId()));
				cxKhOrder.setCreateUserId(Integer.valueOf(getUserInfo().getUserId()));
				cxKhOrder.setCreateUserName(getUserInfo().getFullName());
				cxKhOrder.setCreateDate(StringUtil.getCurrentDate());
			}
			
			cxKhOrder.setSubmitUserId(Integer.valueOf(getUserInfo().getUserId()));
			cxKhOrder.setSubmitUserName(getUserInfo().getFullName());
			cxKhOrder.setSubmitDate(StringUtil.getCurrentDate());
			
		} else if (cxKhOrder.getStatus().intValue() == 1) {// 提交
			cxKhOrder.setCheckUserId(Integer.valueOf(getUserInfo().getUserId()));
			cxKhOrder.setCheckUserName(getUserInfo().getFullName());
			cxKhOrder.setCheckDate(StringUtil.getCurrentDate());
		}

	}
	
	public void save(View v){
		
		// setData runs before checkData, so a plain save also stamps the submitter fields.
		setData();
		if(!checkData()){return;}
		showProgressBarDialog("正在保存数据，请稍候···");
		setSaveType("save");
		saveData();
		
	}

	public void submitStatus(View v) {
		
		// Validation runs before the branch, so approving and reversing also need a date and
		// non-zero quantities.
		setData();
		if(!checkData()){return;}
		if (cxKhOrder.getStatus() == null
				||cxKhOrder.getStatus().intValue()==0
				||cxKhOrder.getStatus().intValue()==-1) {

			if(Rights.isGranted("/cx/cxKhOrder!submit.action*")){
				
				showMyConfirmDialog("提示", "提交后不可修改！", new ConfirmDialog.DialogClickListener() {
					@Override
					public void clickOk(ConfirmDialog dialog) {
						dialog.dismiss();
						showProgressBarDialog("正在提交数据，请稍候···");
						setSaveType("submit");
						saveData();
					}
				});
			}else{
				showToast("对不起！您没有提交的权限！");
			}
		} else if (cxKhOrder.getStatus().intValue() == 1) {// 提交
			if(Rights.isGranted("/cx/cxKhOrder!check.action*")){
				this.check();
			}else{
				showToast("对不起！您没有审核的权限！");
			}
		}else if (cxKhOrder.getStatus().intValue() == 9) {
			
			// Reversal applies only at status 9 and asks for confirmation before saving with type
			// "return".
			showMyConfirmDialog("提示", "您确定要反审核?", new ConfirmDialog.DialogClickListener() {
				@Override
				public void clickOk(ConfirmDialog dialog) {
					dialog.dismiss();
					showProgressBarDialog("正在反审核数据，请稍候···");
					setSaveType("return");
					saveData();
					
				}
			});
		}
	}
	
	// 列表加载失败时采取的刷新策略
	@Override
	public void doFailRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		showToast("网络异常，请稍候重试···");
	}

	// 共用的刷新方法
	@Override
	public void doSuccessRefresh(BaseMessage msg) {
		String requestCode = msg.getRequestCode();
		// Replaces the lines in place, so the list object the adapter receives stays the same one.
		if (requestCode.equals("cxKhOrderd_list")) {// 加载订单明细列表
			cxKhOrderDs.clear();
			cxKhOrderDs.addAll((List<CxKhOrderD>) msg.getData());
			refreshListView();
		} else if (requestCode.equals("cxKhOrder_saveOrUpdate")) {// 保存主单
			cxKhOrder = (CxKhOrder) msg.getData();
			if(!TextUtils.isEmpty(cxKhOrder.getOrderCode())){
				orderCodeTv.setText(cxKhOrder.getOrderCode());
			}
			
			// The saved order may carry a new status, so the listener, widget state and button set
			// are all recomputed from it.
			initControl();
			setWidgetsStatus();
			showToast("操作成功！");
			setResult(RESULT_OK);
			
			// Dropping the adapter before refreshing discards the pending delete ids, since the
			// save has already sent them.
			adapter = null;
			cxKhOrderDs.clear();
			refreshListView();
			getList();
		}
		
		dismissProgressBarDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 7 comes from onClick's goods picker, which reports success with result code 1.
		if (requestCode == 7 && resultCode == 1){
			if (data == null){return;}
			List<KcBaseHp> list = (List<KcBaseHp>) data.getSerializableExtra("KcBaseHpList");
			for (KcBaseHp hp : list) {
				CxKhOrderD orderd = new CxKhOrderD();
				orderd.setHpId(hp.getHpId());
				orderd.setHpName(hp.getHpName());
				orderd.setUnit(hp.getUnit());
				orderd.setPackageUnit(hp.getPackageUnit());
				// New lines start at quantity 0, and checkData rejects 0, so the user must enter
				// each amount before saving.
				orderd.setAmount(0d);
				orderd.setGgType(hp.getGgType());
				cxKhOrderDs.add(orderd);
			}
			refreshListView();
		}
	}
	
	private void refreshListView() {
		// A new adapter is built on each refresh, with edit mode taken from statusCan. The ids of
		// lines already deleted are copied over so a later save still sends them.
		CxPsKhOrderDAdapter oldAdapter = adapter;
		adapter = new CxPsKhOrderDAdapter(Acitivity_This, this.cxKhOrderDs,statusCan(cxKhOrder.getStatus()));
		if (oldAdapter != null) {
			adapter.getDeleteOrderdIds().addAll(oldAdapter.getDeleteOrderdIds());
		}
		orderLv.setAdapter(adapter);
		this.resetListViewHeight();
	}

	public void resetListViewHeight() {
		ViewUtil.resetListViewHeight(orderLv);
	}
	
	/**
	 * Same editable rule as elsewhere: null, 0 or -1. The unboxed comparisons run only after the
	 * null check.
	 */
	private boolean statusCan(Integer status){
		return status == null 
				|| status == 0
				|| status == -1;
	}
	private boolean checkData(){
		
		if(TextUtils.isEmpty(cxKhOrder.getOrderDate())){
			showToast("订单日期不能为空，请选择日期！");
			return false;
		}
		
		if(cxKhOrderDs.size()==0){
			showToast("请添加订单货品！");
			return false;
		}
		
		for(CxKhOrderD d:cxKhOrderDs){
			if(d.getAmount().doubleValue()==0){
				showToast(d.getHpName()+"数量不能为0！");
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Turns the adapter's id collection into a comma list by stripping the brackets from its
	 * toString. For example, [3, 5] becomes "3, 5". With no adapter or no deletions it returns "".
	 */
	private String getDeleteIds() {
		if (adapter == null || adapter.getDeleteOrderdIds().size() == 0) {
			return "";
		} else {
			return adapter.getDeleteOrderdIds().toString().replace("[", "").replace("]", "");
		}
	}
	
	/**
	 * Builds the approve/reject dialog. The reason box shows only while "no" is selected, and "no"
	 * needs a reason before the order is saved.
	 */
	private void check(){
		// 审核
		final AlertDialog.Builder builder = new AlertDialog.Builder(Acitivity_This);
		View v = LayoutInflater.from(Acitivity_This).inflate(R.layout.kc_kcsale_check_win,null);
		final RadioGroup ifCheck = (RadioGroup) v.findViewById(R.id.ifCheck);
		final TextView returnReason = (TextView) v.findViewById(R.id.returnReason);
		final LinearLayout reasonLayout = (LinearLayout) v.findViewById(R.id.reasonLayoutID);
		reasonLayout.setVisibility(View.INVISIBLE);
		ifCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup radioGrp, int id) {
				if (id == R.id.check_No) {
					reasonLayout.setVisibility(View.VISIBLE);
				} else if (id == R.id.check_Yes) {
					reasonLayout.setVisibility(View.INVISIBLE);
				}
			}
		});
		builder.setView(v);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int selectedId = ifCheck.getCheckedRadioButtonId();
				// Anything other than "yes", including no selection, counts as rejection and so
				// needs a reason.
				final int ifcheck01 = selectedId == R.id.check_Yes ? 1 : 0;
				returnreason = returnReason.getText().toString();
				try {
					// 通过反射控制对话框点击后是否关闭
					Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			        field.setAccessible(true);  
			        if(ifcheck01==0&&Validation.isEmpty(returnreason)){
						Toast.makeText(getApplicationContext(), "请输入不通过原因", Toast.LENGTH_SHORT).show();
						 field.set(dialog, false);  
						 dialog.dismiss();
						return;
					}else if(ifcheck01!=0){
						// An approval sends an empty reason, even if text was typed while "no" was
						// selected.
						returnreason="";
					}
					 field.set(dialog, true);  
					 dialog.dismiss();    
				} catch (Exception e) {
					e.printStackTrace();
					// If the reflection fails, the method returns before saving, so nothing is
					// sent.
					return;
				}
				
				// The reason is stored on the order before saving, and the save type tells
				// approval from rejection.
				try {
					cxKhOrder.setReturnReason(returnreason);
					showProgressBarDialog();
					setSaveType(ifcheck01==0?"check_no" : "check_yes");
					saveData();
					
				} catch (Exception e) {
					
				}
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// The flag is set back to true so cancelling always closes the dialog.
					Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			        field.setAccessible(true);  
			        field.set(dialog, true);  
			        dialog.dismiss();    
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		builder.create().show();
	}
	
	protected void setTitle(String title) {
		TextView titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText(title);
	}

	/**
	 * The same call serves every action. Its lines, delete ids and saveType are read at call time,
	 * so setSaveType must run first.
	 */
	protected void saveData() {
		cxServiceImpl.saveOrUpdateKhOrder(cxKhOrder, this.cxKhOrderDs,getDeleteIds(),this.getSaveType());
	}
	
	protected CxKhOrder getCxKhOrder() {
		return cxKhOrder;
	}
	
	protected CXServiceImpl getCxServiceImpl(){
		return cxServiceImpl;
	}

	protected void setSaveType(String saveType) {
		this.saveType = saveType;
	}

	protected String getSaveType() {
		return saveType;
	}

}

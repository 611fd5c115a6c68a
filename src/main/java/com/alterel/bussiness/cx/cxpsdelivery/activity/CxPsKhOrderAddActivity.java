/*
 * Screen for creating, editing, submitting, checking and reverse-checking one customer order and
 * its goods lines. The order comes in as the "CxKhOrder" extra or from saved state, and its status
 * drives everything: null, 0 or -1 keep the form editable, 1 turns the action button into a check,
 * and 9 hides all buttons here. The goods picker and the customer picker both return through
 * request code 7 and are told apart by result code. Every save runs setData, then checkData, then
 * setSaveType, then saveData. The reply reaches doSuccessRefresh, which swaps in the returned
 * order, reapplies the widget state and reloads the lines.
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
import com.alterel.bussiness.cx.cxpsship.activity.CxBaseHpSelectActivity;
import com.alterel.bussiness.cx.print.StringUtil;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhSelectActivity;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.common.util.Rights;
import com.alterel.common.util.Validation;
import com.alterel.common.util.ViewUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CxPsKhOrderAddActivity extends BaseActivity implements
		View.OnClickListener {
	
	/**
	 * Click handler for the add-goods link. initControl clears it unless the order is editable,
	 * and setWidgetsStatus attaches whatever it then holds, so initControl must run first.
	 */
	private View.OnClickListener onClickListener=this;
	
	private TextView orderCodeTv;
	private TextView orderDateTv;
	private EditText remarkEt;
	private TextView wldwName;
	private TextView newTv;
	private ListView orderLv;
	/**
	 * Goods lines shown in the list. New lines are appended from the picker, and the whole list is
	 * replaced when the server's lines arrive.
	 */
	private List<CxKhOrderD> cxKhOrderDs;
	private CxPsKhOrderDAdapter adapter;
	/**
	 * Reason typed in the check dialog. It is emptied when the check passes and copied into the
	 * order before saving.
	 */
	private String returnreason;

	/**
	 * Order being edited. It is replaced by the object the server returns after each save.
	 */
	private CxKhOrder cxKhOrder;

	// 点击保存后保存的类型
	private String saveType;

	private CXServiceImpl cxServiceImpl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_cxpskhorder_add);

		// 初始化service
		cxServiceImpl = new CXServiceImpl(Acitivity_This);

		// 初始化cxKhOrder
		cxKhOrder = initSeriExtraInBundle("CxKhOrder", savedInstanceState,
				CxKhOrder.class);

		cxKhOrderDs = new ArrayList<CxKhOrderD>();

		// initControl has to come before setWidgetsStatus, which hands onClickListener to the
		// add-goods link.
		initControl();

		initWidgets();

		setWidgetsStatus();
	}

	private void initControl() {
		onClickListener=null;
		// Only statuses null, -1 and 0 keep the listener; any other status leaves the link inert.
		if (cxKhOrder.getStatus() == null || cxKhOrder.getStatus() == -1 || cxKhOrder.getStatus() == 0) {
			onClickListener=this;
		}
	}

	private void initWidgets() {
		orderCodeTv = (TextView) findViewById(R.id.tv_order_code);
		orderDateTv = (TextView) findViewById(R.id.tv_order_date);
		remarkEt = (EditText) findViewById(R.id.et_remark);
		newTv = (TextView) findViewById(R.id.text);
		wldwName = (TextView) findViewById(R.id.tv_order_wldw);
		orderLv = (ListView) findViewById(R.id.lv_order);

		((View) wldwName.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectKH(wldwName);
			}
		});

		// An order with an id already exists on the server, so its header is shown and its lines
		// are fetched; a new order starts blank.
		if (cxKhOrder.getOrderId() != null) {
			orderCodeTv.setText(cxKhOrder.getOrderCode());
			orderDateTv.setText(cxKhOrder.getOrderDate());
			remarkEt.setText(cxKhOrder.getRemark());
			wldwName.setText(cxKhOrder.getKhName());

			getList();
		}
	}

	/**
	 * Taps are ignored unless the order status is null, -1 or 0.
	 */
	public void selectKH(View kh) {
		if (cxKhOrder.getStatus() == null || cxKhOrder.getStatus() == -1
				|| cxKhOrder.getStatus() == 0) {
			Intent intent = new Intent(this, KcBaseKhSelectActivity.class);
			// Request code 7 is shared with the goods picker; onActivityResult separates the two
			// by result code 100 for a customer.
			startActivityForResult(intent, 7);
		}
	}

	private void setWidgetsStatus() {
		setStatusBtn();

		newTv.setOnClickListener(onClickListener);

		if (cxKhOrder.getStatus() == null || cxKhOrder.getStatus() == -1
				|| cxKhOrder.getStatus() == 0) {
			setDateView(orderDateTv);
			remarkEt.setEnabled(true);
		} else {
			((View) orderDateTv.getParent()).setOnClickListener(null);
			remarkEt.setEnabled(false);
		}
	}

	private void getList() {
		// 加载cxKhOrderD列表
		if (cxKhOrder.getOrderId() != null) {
			showProgressBarDialog("正在加载订单明细，请稍候···");
			// doSuccessRefresh handles the reply under request code "cxKhOrderd_list".
			cxServiceImpl
					.fetchKhOrderDList(cxKhOrder.getOrderId().toString());
		}
	}

	protected void setStatusBtn() {
		Button statusBtn = (Button) findViewById(R.id.btn_status);
		Button saveBtn=(Button) findViewById(R.id.btn_save);
		// The save button and the add link are made visible first, so a status change after saving
		// can hide them again from a known state.
		saveBtn.setVisibility(View.VISIBLE);
		newTv.setVisibility(View.VISIBLE);
		if (cxKhOrder.getStatus() == null || cxKhOrder.getStatus() == -1
				|| cxKhOrder.getStatus() == 0) {
			statusBtn.setText("提交");
		} else {
			// Status 1 leaves only the check action, and status 9 hides every button, so the order
			// is read-only here.
			if (cxKhOrder.getStatus() == 1) {
				statusBtn.setText("审核");
				saveBtn.setVisibility(View.GONE);
				newTv.setVisibility(View.GONE);
			} else if (cxKhOrder.getStatus() == 9) {
				statusBtn.setVisibility(View.GONE);
				saveBtn.setVisibility(View.GONE);
				newTv.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (outState == null) {
			outState = new Bundle();
		}
		// Stored under the same key onCreate reads, so a recreated screen gets the order back. The
		// goods lines are not stored; getList fetches them again when the order has an id.
		outState.putSerializable("CxKhOrder", cxKhOrder);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {
		// Opens the goods picker with request code 7; onActivityResult treats result code 1 as a
		// goods selection.
		Intent intent = new Intent(this,
				CxBaseHpSelectActivity.class);
		intent.putExtra("ifSale", "12");
		intent.putExtra("stopIf","0");
		intent.putExtra("adapterModel", 1);
		startActivityForResult(intent, 7);
	}

	private void setData() {
		if (cxKhOrder.getStatus() == null || cxKhOrder.getStatus() == 0
				|| cxKhOrder.getStatus() == -1) {
			// Form values are copied into the order before checkData runs, so validation sees what
			// is on screen.
			cxKhOrder.setOrderDate(orderDateTv.getText().toString());
			cxKhOrder.setRemark(remarkEt.getText().toString());

			// Creator, organisation and creation date are stamped only for status null or 0; an
			// order at -1 keeps its earlier creator.
			if (cxKhOrder.getStatus() == null || cxKhOrder.getStatus() == 0) {
				cxKhOrder.setOrgid(Integer.valueOf(this.getOrgId()));
				cxKhOrder.setCreateUserId(Integer.valueOf(this.getUserInfo().getUserId()));
				cxKhOrder.setCreateUserName(this.getUserInfo().getFullName());
				cxKhOrder.setCreateDate(StringUtil.getCurrentDate());
			}
			// Submitter fields are stamped on every save of an editable order, including a plain
			// save.
			cxKhOrder.setSubmitUserId(Integer.valueOf(this.getUserInfo().getUserId()));
			cxKhOrder.setSubmitUserName(this.getUserInfo().getFullName());
			cxKhOrder.setSubmitDate(StringUtil.getCurrentDate());
		} else if (cxKhOrder.getStatus() == 1) {
			// At status 1 only the checker fields are stamped; status 9 changes nothing here.
			cxKhOrder.setCheckUserId(Integer.valueOf(this.getUserInfo().getUserId()));
			cxKhOrder.setCheckUserName(this.getUserInfo().getFullName());
			cxKhOrder.setCheckDate(StringUtil.getCurrentDate());
		}

	}

	public void save(View v) {
		setData();

		if (!checkData()) {
			return;
		}

		showProgressBarDialog("正在保存数据，请稍候···");
		// Save type "ok" marks a plain save; the other save types are set in submitStatus and
		// check.
		setSaveType("ok");
		saveData();
	}

	public void submitStatus(View v) {
		setData();

		if (!checkData()) {
			return;
		}

		// Branch by status. An editable order is submitted after a permission check and a
		// confirmation. Status 1 opens the check dialog. Status 9 asks the user to confirm a
		// reverse check, which is saved with save type "return".
		if (cxKhOrder.getStatus() == null || cxKhOrder.getStatus() == 0
				|| cxKhOrder.getStatus() == -1) {
			// 提交
			if (!Rights.isGranted("/cx/cxKhOrder!submit.action*")) {
				showToast("对不起！您没有提交的权限！");
				return;
			} else {
				showMyConfirmDialog("提示", "提交后不可修改！", new ConfirmDialog.DialogClickListener() {
					@Override
					public void clickOk(ConfirmDialog dialog) {
						dialog.dismiss();
						showProgressBarDialog("正在提交数据，请稍候···");
						setSaveType("submit");
						saveData();
					}
				});
			}
		} else if (cxKhOrder.getStatus() == 1) {
			// 审核
			if (!Rights.isGranted("/cx/cxKhOrder!check.action*")) {
				showToast("对不起！您没有审核的权限！");
				return;
			}
			check();
		} else if (cxKhOrder.getStatus() == 9) {
			// 反审核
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

	@Override
	public void doFailRefresh(BaseMessage message) {
		dismissProgressBarDialog();
		showToast("网络异常，请稍候重试···");
	}

	@Override
	public void doSuccessRefresh(BaseMessage message) {
		String requestCode = message.getRequestCode();

		if (requestCode.equals("cxKhOrderd_list")) {
			cxKhOrderDs.clear();
			cxKhOrderDs.addAll((List<CxKhOrderD>) message.getData());

			refreshListView();
		} else if (requestCode
				.equals("cxKhOrder_saveOrUpdate")) {
			// The returned order replaces the local one, so later saves and status checks use what
			// the server sent back.
			cxKhOrder = (CxKhOrder) message.getData();

			// The code label changes only when the reply has a code, so an empty code leaves the
			// current text.
			if (!TextUtils.isEmpty(cxKhOrder.getOrderCode())) {
				orderCodeTv.setText(cxKhOrder.getOrderCode());
			}

			// 重新设置保存按钮状态 使编辑无效
			initControl();
			// 重新设置相关状态
			setWidgetsStatus();

			showToast("操作成功！");
			setResult(RESULT_OK);

			// 请求明细
			adapter = null;
			// Dropping the adapter first makes refreshListView build a fresh one without copying
			// over deleted line ids, which the save has already sent.
			cxKhOrderDs.clear();
			refreshListView();
			
			getList();
		}

		// Runs for every success reply, including request codes this class does not handle.
		dismissProgressBarDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 7) {
			// Result 1 comes from the goods picker. Each chosen item becomes a new line with
			// amount 0, and checkData rejects such a line until an amount is entered.
			if (resultCode == 1) {
				if (null != data) {
					ArrayList<KcBaseHp> kcBaseHps = (ArrayList<KcBaseHp>) data
							.getSerializableExtra("KcBaseHpList");
					for (KcBaseHp kcBaseHp : kcBaseHps) {
						// 封装cxKhOrderD
						CxKhOrderD cxKhOrderD = new CxKhOrderD();
						cxKhOrderD.setHpId(kcBaseHp.getHpId());
						cxKhOrderD.setHpName(kcBaseHp.getHpName());
						cxKhOrderD.setUnit(kcBaseHp.getUnit());
						cxKhOrderD.setPackageUnit(kcBaseHp.getPackageUnit());
						cxKhOrderD.setAmount(0.0);
						cxKhOrderD.setGgType(kcBaseHp.getGgType());

						// 添加cxKhOrderD
						cxKhOrderDs.add(cxKhOrderD);
					}
					refreshListView();
				}
			} else if (resultCode == 100) {
				// Result 100 comes from the customer picker and sets both the shown name and the
				// order's customer id and name.
				KcBaseKh kcBaseKh = (KcBaseKh) data
						.getSerializableExtra("kcBaseKh");
				wldwName.setText(kcBaseKh.getWldwName());

				cxKhOrder.setKhId(kcBaseKh.getWldwId());
				cxKhOrder.setKhName(kcBaseKh.getWldwName());
			}
		}
	}

	private void refreshListView() {
		// A new adapter is built on every refresh. Deleted line ids collected in the old one are
		// copied across so they still reach saveData.
		CxPsKhOrderDAdapter oldAdapter = adapter;

		// Lines are editable in the adapter only when statusCan allows it.
		adapter = new CxPsKhOrderDAdapter(Acitivity_This,
				cxKhOrderDs, statusCan(cxKhOrder.getStatus()));
		if (oldAdapter != null) {
			adapter.getDeleteOrderdIds().addAll(oldAdapter.getDeleteOrderdIds());
		}

		orderLv.setAdapter(adapter);

		resetListViewHeight();
	}

	public void resetListViewHeight() {
		ViewUtil.resetListViewHeight(orderLv);
	}

	private boolean statusCan(Integer status) {
		// Same editable test as the status checks elsewhere: null, 0 or -1.
		return status == null || status == 0 || status == -1;
	}

	private boolean checkData() {
		// 数据合法验证
		if (TextUtils.isEmpty(cxKhOrder.getOrderDate())) {
			showToast("订单日期不能为空，请选择日期！");
			return false;
		}
		
		if (TextUtils.isEmpty(cxKhOrder.getKhName())) {
			showToast("餐厅不能为空，请选择餐厅！");
			return false;
		}
		
		// Checks run in this order: date, customer, at least one line, then no line with amount 0.
		// The first failure shows a toast and stops the save.
		if (cxKhOrderDs.size() == 0) {
			showToast("请添加订单货品！");
			return false;
		}


		for (CxKhOrderD cxKhOrderD : cxKhOrderDs) {
			if (cxKhOrderD.getAmount() == 0) {
				showToast(cxKhOrderD.getHpName() + "数量不能为0！");
				return false;
			}
		}
		return true;
	}

	private String getDeleteIds() {
		String deleteCxKhOrderDs = "";

		if (adapter != null && adapter.getDeleteOrderdIds().size() != 0) {
			// For a list holding ids 3 and 5, toString gives "[3, 5]", and stripping the brackets
			// leaves "3, 5". With no adapter or no deletions the result is empty.
			deleteCxKhOrderDs = adapter.getDeleteOrderdIds().toString()
					.replace("[", "").replace("]", "");
			return deleteCxKhOrderDs;
		}
		return deleteCxKhOrderDs;
	}
	
	
	/**
	 * Builds the check dialog: a yes/no radio group plus a reason field, and the field is shown
	 * only while "no" is picked.
	 */
	private void check(){
		AlertDialog.Builder builder =new AlertDialog.Builder(Acitivity_This);
		LayoutInflater inflater = LayoutInflater.from(Acitivity_This);
		View view =inflater.inflate(R.layout.kc_kcsale_check_win, null);
		
		final RadioGroup ifCheck = (RadioGroup) view.findViewById(R.id.ifCheck);
		final TextView returnReason=(TextView) view.findViewById(R.id.returnReason);
		final LinearLayout reasonLayout =(LinearLayout) view.findViewById(R.id.reasonLayoutID);
		reasonLayout.setVisibility(View.INVISIBLE);
		ifCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId==R.id.check_No) {
					reasonLayout.setVisibility(View.VISIBLE);
				}else if (checkedId==R.id.check_Yes) {
					reasonLayout.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		builder.setView(view);

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				//判断审核是否通过
				int is_check;
				// Anything other than the yes button counts as a rejection, including no selection
				// at all.
				if(ifCheck.getCheckedRadioButtonId()==R.id.check_Yes)
					is_check=1;
				else
					is_check=0;
				
				returnreason = returnReason.getText().toString();
				//通过反射来进行字段设置,
				Field field;
				try {
					// The private field mShowing on the dialog's superclass is reached by
					// reflection. Setting it false before dismiss leaves the dialog on screen so
					// the user can still type a reason.
					field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
					field.setAccessible(true);
					//当进行不通过时，判断输入信息是否为空
					if(is_check==0){
						if(Validation.isEmpty(returnreason)){
							Toast.makeText(getApplicationContext(), "请输入不通过原因", Toast.LENGTH_SHORT).show();
							//不关闭对话框
							field.set(dialog, false); 
							dialog.dismiss();
							return;
						}
					}else{
						//当审核通过时，清空原因
						returnreason="";
					}
					//关闭对话框
					field.set(dialog, true);
		            // mShowing was set back to true just above, so this dismiss really closes the
		            // dialog even after an earlier rejected attempt.
		            dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
					// If the reflection fails, nothing is saved.
					return;
				} 
				try {
					cxKhOrder.setReturnReason(returnreason);
					showProgressBarDialog();
					// The outcome picks save type "check_no" or "check_yes", and the reason
					// travels inside the order.
					setSaveType(is_check==0 ? "check_no":"check_yes");
					saveData();
				} catch (Exception e) {
				}
			}
		});
		
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				//反射操作
				Field field;
				try {
					field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
					field.setAccessible(true);
					// Cancel must also restore mShowing, because a failed reject attempt may have
					// left it false, and dismiss would then keep the dialog up.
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

	protected void saveData() {
		// Sends the order, its lines, the comma-separated deleted ids and the current save type,
		// so setSaveType must be called before this.
		cxServiceImpl.saveOrUpdateKhOrder(cxKhOrder, cxKhOrderDs,
				getDeleteIds(), getSaveType());
	}

	protected CxKhOrder getCxKhOrder() {
		return cxKhOrder;
	}

	protected CXServiceImpl getCxServiceImpl() {
		return cxServiceImpl;
	}

	protected void setSaveType(String saveType) {
		this.saveType = saveType;
	}

	protected String getSaveType() {
		return saveType;
	}
}

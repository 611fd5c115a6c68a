/*
 * Shows one receipt passed in as the "vo" extra, loads its line items, and lets the user change
 * the discount, confirm, delete, return or print it, depending on its status. Every service reply
 * comes back through doRefresh, keyed by request code. Confirm and update replace cxReceipt with
 * the server's copy and re-run setBtnState, while delete closes the screen. Status drives editing:
 * the discount can be typed only at status 0 or -1, the line items are read-only at 9 or 1, and
 * status 9 switches the buttons from confirm and delete to print and return.
 */
package com.alterel.bussiness.cw.cwrecrec.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.adapter.CxReceiptHpAdapter;
import com.alterel.bussiness.cw.cwrecrec.service.CwServiceImpl;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxReceipt;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxReceiptHp;
import com.alterel.bussiness.cx.print.PrintDataUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.ViewUtil;
import com.alterel.customerview.BottomPop;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

public class CxReceiptEditActivity extends BaseActivity {
	private CwServiceImpl service = new CwServiceImpl(this);
	private TextView tv_sjCode, tv_sjDate, tv_wldwName, tv_psDate, tv_jeBill, tv_jeAccount, tv_jePay, et_jeDis;
	private EditText et_remark;
	private ListView lv_receiptd;
	/**
	 * Replaced by the server's copy after confirm or update. Every status check in the class reads
	 * this field.
	 */
	private CxReceipt cxReceipt;
	/**
	 * Null until the getCxReceiptHp reply arrives, and setSumJe treats null as not yet loaded.
	 */
	private List<CxReceiptHp> list;
	private Button btnUpdate, btnDelete, btnPrint, btnConfirm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_receipt_edit);
		tv_sjCode = (TextView) this.findViewById(R.id.tv_sjCode);
		tv_sjDate = (TextView) this.findViewById(R.id.tv_sjDate);
		tv_wldwName = (TextView) this.findViewById(R.id.tv_wldwName);
		tv_psDate = (TextView) this.findViewById(R.id.tv_psDate);
		tv_jeBill = (TextView) this.findViewById(R.id.tv_jeBill);
		tv_jeAccount = (TextView) this.findViewById(R.id.tv_jeAccount);
		tv_jePay = (TextView) this.findViewById(R.id.tv_jePay);
		et_jeDis = (TextView) this.findViewById(R.id.et_jeDis);
		et_remark = (EditText) this.findViewById(R.id.et_remark);
		lv_receiptd = (ListView) this.findViewById(R.id.lv_receiptd);
		btnUpdate = (Button) this.findViewById(R.id.btn_update);
		btnDelete = (Button) this.findViewById(R.id.btn_delete);
		btnPrint = (Button) this.findViewById(R.id.btn_print);
		btnConfirm = (Button) this.findViewById(R.id.btn_confirm);
		et_jeDis.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(cxReceipt != null) {
					// Only status 0 or -1 opens the number keypad; in any other state the discount
					// cannot be changed here.
					if(cxReceipt.getStatus() == 0 || cxReceipt.getStatus() == -1) {
						final TextView tv = (TextView)v;
						new BottomPop.Builder(CxReceiptEditActivity.this)
						.createNumberKeyoard().show(tv);
						// Each change to the discount text recomputes the bill and account totals.
						tv.addTextChangedListener(new TextWatcher() {
						    @Override
						    public void afterTextChanged(Editable s) {
						        CxReceiptEditActivity.this.setSumJe();
						    }
						    @Override
						    public void beforeTextChanged(CharSequence s, int start,int count, int after) {}
						    @Override
						    public void onTextChanged(CharSequence s, int start, int before,int count) {}
						});
					}
				}
			}
		});
		setValue();
		setBtnState();
	}
	public void setValue() {
		// Requires the "vo" extra, which the add screen supplies.
		cxReceipt = (CxReceipt) getIntent().getSerializableExtra("vo");
		tv_sjCode.setText(cxReceipt.getSjCode());
		tv_sjDate.setText(cxReceipt.getSjDate());
		tv_wldwName.setText(cxReceipt.getWldwName());
		tv_psDate.setText(cxReceipt.getPsDateBegin()+" 至 "+cxReceipt.getPsDateEnd());
		tv_jeBill.setText(cxReceipt.getJeBill()+"");
		tv_jeAccount.setText(cxReceipt.getJeAccount()+"");
		tv_jePay.setText(cxReceipt.getJePay()+"");
		et_jeDis.setText(cxReceipt.getJeDis()+"");
		et_remark.setText(cxReceipt.getRemark());
		getList();
	}
	public void getList() {
		if(cxReceipt != null) {
			// An sjmId of 0 means there is no saved receipt, so no items are requested.
			if(cxReceipt.getSjmId() != 0) {
				showProgressBarDialog();
				service.getCxReceiptHp(cxReceipt.getSjmId()+"");
			}
		}
	}
	@Override
	public void doRefresh(BaseMessage message) {
		dismissProgressBarDialog();
		if (!message.isSuccess()) {
			showToast("操作失败:\n" + message.getMsg());
			// A server message saying the receipt is referenced by a collection voucher gets a
			// second, clearer toast saying it cannot be changed.
			if (message.getMsg() != null && message.getMsg().indexOf("已被收款单引用") >= 0) {
				showToast("操作失败:\n已被收款单引用，不能修改");
			}
			dismissProgressBarDialog();
		} else {
			if ("getCxReceiptHp".equals(message.getRequestCode())) {
				this.list = (List<CxReceiptHp>)message.getData();
				refreshListView();
			} else if("cxReceiptConfirm".equals(message.getRequestCode())) {
				cxReceipt = (CxReceipt) message.getData();
				// -1 is Activity.RESULT_OK and tells the caller that the receipt changed.
				setResult(-1);
				showToast("操作成功");
				setBtnState();
				// After confirm, the remark is locked at status 9, -1 or 0 and editable at any
				// other status.
				if (this.cxReceipt.getStatus() == 9 || cxReceipt.getStatus() == -1 || cxReceipt.getStatus() == 0) {
					et_remark.setEnabled(false);
				} else {
					et_remark.setEnabled(true);
				}
			} else if ("deleteCxReceipt".equals(message.getRequestCode())) {
				showToast("操作成功");
				setResult(-1);
				finish();
			} else if ("updateCxReceipt".equals(message.getRequestCode())) {
				cxReceipt = (CxReceipt) message.getData();
				showToast("操作成功");
				setBtnState();
				if (this.cxReceipt.getStatus() == 9 || cxReceipt.getStatus() == -1 || cxReceipt.getStatus() == 0) {
					et_remark.setEnabled(false);
				} else {
					et_remark.setEnabled(true);
				}
			}
		}
	}
	public void refreshListView() {
		boolean isEdit = true;
		// Status 9 or 1 makes the item rows read-only and locks the remark.
		if(cxReceipt.getStatus() == 9 || cxReceipt.getStatus() == 1) {
			isEdit = false;
			et_remark.setEnabled(false);
		}
		CxReceiptHpAdapter adapter = new CxReceiptHpAdapter(this, list, isEdit);
		lv_receiptd.setAdapter(adapter);
		// Runs after the new adapter is set, so the resize sees the new rows.
		resetListViewHeight();
	}
	public void resetListViewHeight() {
		ViewUtil.resetListViewHeight(lv_receiptd);
	}
	public void setSumJe() {
		// Before the items load, the bill already shown is kept; once they are loaded, the bill is
		// rebuilt from the items alone. Example: items of 30.5 and 19.5 with a discount of 5 give
		// a bill of 50.0 and an account of 45.0.
		double jeBill = list == null ? StringUtil.txtToNum(tv_jeBill.getText()+"") : 0;
		for(CxReceiptHp item : list == null ? new java.util.ArrayList<CxReceiptHp>() : list) {
			jeBill = jeBill + item.getJeMoney();
		}
		tv_jeBill.setText(jeBill+"");
		double jeDis = StringUtil.txtToNum(et_jeDis.getText()+"");
		double jeAccount = jeBill - jeDis;
		tv_jeAccount.setText(jeAccount+"");
	}

	public void confirm(View view) {
		// Sends the discount and remark as typed text, together with the loaded items. The reply
		// arrives as cxReceiptConfirm.
		service.cxReceiptConfirm(cxReceipt.getSjmId()+"", et_jeDis.getText()+"", et_remark.getText()+"", list);
	}
	public void delete(View view) {
		if(cxReceipt != null) {
			if(cxReceipt.getSjmId() != 0) {
				showProgressBarDialog();
				service.deleteCxReceipt(cxReceipt.getSjmId()+"");
			}
		}
	}
	public void update(View view) {
		if(cxReceipt != null) {
			if(cxReceipt.getSjmId() != 0) {
				showProgressBarDialog();
				service.updateCxReceipt(cxReceipt.getSjmId()+"");
			}
		}
	}
	public void setBtnState() {
		if(cxReceipt != null) {
			// At status 9, print shows, delete and confirm hide, and return (update) shows only
			// when the return right is granted.
			if(cxReceipt.getStatus() == 9) {
				if(Rights.isGranted("/cx/cxReceipt!return.action*")) {
					btnUpdate.setVisibility(View.VISIBLE);
				} else {
					btnUpdate.setVisibility(View.GONE);
				}
				btnPrint.setVisibility(View.VISIBLE);
				btnDelete.setVisibility(View.GONE);
				btnConfirm.setVisibility(View.GONE);
			} else {
				btnUpdate.setVisibility(View.GONE);
				btnPrint.setVisibility(View.GONE);
				// Without the delete right, the button keeps its current visibility.
				if(Rights.isGranted("/cx/cxReceipt!delete.action*")) {
					btnDelete.setVisibility(View.VISIBLE);
				}
				btnConfirm.setVisibility(View.VISIBLE);
				// Status 1 hides delete even when the right is granted.
				if(cxReceipt.getStatus() == 1) {
					btnDelete.setVisibility(View.GONE);
				}
			}
		}
	}
	public void print(View view) {
		// Organisation details come from the logged-in user and are set on the receipt before
		// PrintDataUtil formats it.
		cxReceipt.setOrgName(getUserInfo().getOrgName());
		cxReceipt.setTel(getUserInfo().getOrgTel());
		cxReceipt.setOrgCnUserName(getUserInfo().getOrgCnUserName());
		cxReceipt.setOrgKjUserName(getUserInfo().getOrgKjUserName());
		cxReceipt.setOrgJbUserName(getUserInfo().getOrgJbUserName());
		// The formatted text uses "@" as its line break. The content and the trailing lines are
		// queued before print() is called.
		addPrintContent(PrintDataUtil.SetReceiptPrintData(cxReceipt, list).getContent().replace("@", "\n"));
		addPrintLine(3);
		print();
	}
}

/*
 * Collects a customer and a delivery date range and asks the service to create a receipt for them.
 * The customer is either carried in from the CwRecRec extra or picked on the customer selection
 * screen, and the dates are filled through DateSpinSelectUtil. add runs the isNotEmpty check
 * before calling the service. The reply in doRefresh either opens the new receipt in
 * CxReceiptEditActivity or explains that nothing could be made.
 */
package com.alterel.bussiness.cw.cwrecrec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.bussiness.cw.cwrecrec.service.CwServiceImpl;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxReceipt;
import com.alterel.bussiness.kc.kcSale.util.DateSpinSelectUtil;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhSelectActivity;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.common.util.Validation;
import com.alterel.customerview.spinnertext.SpinnerTextView;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

public class CxReceiptAddActivity extends BaseActivity {
	private CwServiceImpl service = new CwServiceImpl(this);
	private SpinnerTextView sptv_date;
	private TextView tv_startdatebase,tv_enddatebase;
	private TextView tv_wldwName;
	/**
	 * Holds the chosen customer; add sends only its wldwId.
	 */
	private KcBaseKh selectKcBaseKh;
	private EditText et_remark;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_receipt_add);
		sptv_date = (SpinnerTextView)this.findViewById(R.id.sptv_date);
		tv_startdatebase = (TextView)this.findViewById(R.id.tv_startdatebase);
		tv_enddatebase = (TextView)this.findViewById(R.id.tv_enddatebase);
		tv_wldwName = (TextView)this.findViewById(R.id.tv_wldwName);
		et_remark = (EditText)this.findViewById(R.id.et_remark);
		setDateView(tv_startdatebase);
		setDateView(tv_enddatebase);
		// Cleared after setDateView so both dates start empty and must be chosen before isNotEmpty
		// lets add through.
		tv_startdatebase.setText("");
		tv_enddatebase.setText("");
		new DateSpinSelectUtil(Acitivity_This, sptv_date, tv_startdatebase, tv_enddatebase);
		((View)tv_wldwName.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectKH(tv_wldwName);
			}
		});
		CwRecRec cwRecRec = (CwRecRec)getIntent().getSerializableExtra("cwRecRec");
		if(cwRecRec != null) {
			// Prefills from the caller. wldwId must parse as a decimal int, or Integer.parseInt
			// throws NumberFormatException.
			if(cwRecRec.getWldwId() != null) {
				selectKcBaseKh = new KcBaseKh();
				selectKcBaseKh.setWldwId(Integer.parseInt(cwRecRec.getWldwId()));
				tv_wldwName.setText(cwRecRec.getWldwName());
			}
		}
	}
	public void add(View view) {
		if(isNotEmpty()) {
			// isNotEmpty checks only the name text, and this class fills that text only together
			// with setting selectKcBaseKh. The +"" turns each CharSequence into a String.
			String wldwId = selectKcBaseKh.getWldwId()+"";
			String psDateBegin = tv_startdatebase.getText()+"";
			String psDateEnd = tv_enddatebase.getText()+"";
			String remark = et_remark.getText()+"";
			service.addCxReceipt(wldwId, psDateBegin, psDateEnd, remark);
		}
	}
	public void selectKH(View view) {
		Intent intent = new Intent(this, KcBaseKhSelectActivity.class);
		// Request code 7 routes the picker's reply to onActivityResult.
		intent.putExtra("payType", "1");
		startActivityForResult(intent, 7);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The edit screen is also started with code 7. A reply without data or without a kcBaseKh
		// extra ends in the catch and is only logged.
		if (requestCode == 7) {
				try {
					selectKcBaseKh = (KcBaseKh) data.getSerializableExtra("kcBaseKh");
					tv_wldwName.setText(selectKcBaseKh.getWldwName());
					tv_wldwName.setError(null);
				} catch (Exception ex) {
					Log.e("e", "", ex);
				}
			}
		}
	/**
	 * 验证必填输入项
	 */
	public  boolean  isNotEmpty(){
		// Every check runs even after one fails, so each empty field gets its own error marker and
		// toast.
		boolean b = true;
		if (Validation.isEmpty(tv_startdatebase.getText().toString())) {
			tv_startdatebase.setError("配送开始日期不能为空");
			showToast("配送开始日期不能为空");
			b = false;
		}
		if (Validation.isEmpty(tv_enddatebase.getText().toString())) {
			tv_enddatebase.setError("配送结束日期不能为空");
			showToast("配送结束日期不能为空");
			b = false;
		}
		if (Validation.isEmpty(tv_wldwName.getText().toString())) {
			tv_wldwName.setError("餐厅不能为空");
			showToast("餐厅不能为空");
			b = false;
		}
		return b;
	}
	@Override
	public void doRefresh(BaseMessage message) {
		Acitivity_This.hideProgressDialog();
		if (!message.isSuccess()) {
			showToast("操作失败:\n" + message.getMsg());
			dismissProgressBarDialog();
		} else {
			if ("addCxReceipt".equals(message.getRequestCode())) {
				CxReceipt vo = (CxReceipt)message.getData();
				// A receipt without an sjmId means nothing was created: either there were no
				// deliveries for that customer in the range, or a receipt was already made for it.
				if(vo != null && vo.getSjmId() != null) {
					Intent intent = new Intent(this, CxReceiptEditActivity.class);
					intent.putExtra("vo",  vo);
					showToast(vo.getSjCode()+"");
					startActivityForResult(intent, 7);
				} else {
					showToast("选择的餐厅该段时间没有配送，或者该段时间已经制作过收据了，请重新选择！");
				}
				
			}
		}
	}
	
}

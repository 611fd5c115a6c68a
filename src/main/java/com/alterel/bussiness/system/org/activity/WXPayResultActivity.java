/*
 * Shows the outcome of a payment whose result code arrives in the launching intent, then reports
 * that code to the server for the order stored in the user info. onCreate binds the label, creates
 * the service and reads the order id before calling loadData. loadData passes the code to
 * inputLabel, which sets the text and then calls updOrderStatus. The server reply comes back
 * through doRefresh, which closes the progress dialog.
 */
package com.alterel.bussiness.system.org.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.system.org.service.OrgServiceImpl;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.menu.MainMenuActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WXPayResultActivity extends BaseActivity {
	protected static final int TABLAYOUT = R.layout.wx_pay_result;
	protected static final String UPD_ORDER_STATUS = "shop_saleOrder";
	private TextView resultMsg;
	private OrgServiceImpl service;
	private String errCode;
	private String wxPayOrderId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(TABLAYOUT);
		resultMsg=(TextView)findViewById(R.id.resultMsg);
		service = new OrgServiceImpl(this);
		// Read before loadData because updOrderStatus sends this id with the request.
		wxPayOrderId=getUserInfo().getWxPayOrderId();
		loadData();
	}
	public void loadData(){
		errCode = (String) this.getIntent().getSerializableExtra("WXPAYENTRY_ERR_CODE");
		inputLabel(errCode);
	}
	private void inputLabel(String errCode) {
		// Codes other than "0", "-1" and "-2", including a null extra, leave the label text
		// unchanged.
		if("0".equals(errCode)){
			resultMsg.setText("恭喜支付成功!");
		}else if("-1".equals(errCode)){
			resultMsg.setText("支付错误!");
		}else if("-2".equals(errCode)){
			resultMsg.setText("您取消了支付!");
		}
		// Runs for every code, null included, so the server is told about success, error and
		// cancel alike.
		updOrderStatus(errCode);
	}
	public void updOrderStatus(String code) {
		Acitivity_This.showProgressDialog(null, "处理订单中...");
		List<NameValuePair> extraParams = new ArrayList<NameValuePair>();
		extraParams.add(new BasicNameValuePair("funcType", "updOrderStatus"));
		extraParams.add(new BasicNameValuePair("orgid", getUserInfo().getOrgId() + ""));
		extraParams.add(new BasicNameValuePair("orderId", wxPayOrderId));
		extraParams.add(new BasicNameValuePair("code", code));
		// doRefresh matches the reply against this same request code.
		service.doMyExcute(UPD_ORDER_STATUS, extraParams, null);
	}
	@Override
	public void back(View view) {
		// Opens the main menu and finishes this activity so it is removed from the back stack.
		startActivity(new Intent(this, MainMenuActivity.class));
		finish();
	}
	@Override
	public void doRefresh(BaseMessage msg) {
		try {
			// Hidden before the success check so the dialog closes on failure and on exceptions
			// raised later.
			Acitivity_This.hideProgressDialog();
			if (!msg.isSuccess()) {
				showToast("操作失败:\n" + msg.getMsg());
				return;
			}
			if (UPD_ORDER_STATUS.equals(msg.getRequestCode())) {}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

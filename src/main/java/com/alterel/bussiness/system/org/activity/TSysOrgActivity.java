/*
 * Shows the logged-in user's organisation details and fee terms, loaded with one asynchronous
 * request. onCreate creates the service and calls loadOrgVal, which shows a progress dialog and
 * sends the UPDATA request. The reply arrives in doRefresh, which hides the dialog, stores the
 * TSysOrg in voInfo and fills the labels. pay hands voInfo to WXPayActivity, so voInfo stays null
 * until a load succeeds.
 */
package com.alterel.bussiness.system.org.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.system.org.entity.TSysOrg;
import com.alterel.bussiness.system.org.service.OrgServiceImpl;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TSysOrgActivity extends BaseActivity {

	protected static final int TABLAYOUT = R.layout.sys_org_activity;

	/**
	 * Request code sent with the load and matched in doRefresh.
	 */
	protected static final String UPDATA = "payorg_updata";

	private OrgServiceImpl service;
	/**
	 * Set only by a successful UPDATA reply in doRefresh.
	 */
	private TSysOrg voInfo;

	/** 存储vo的key值 */
	public static final String VOINFO = "voInfo";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(TABLAYOUT);
		service = new OrgServiceImpl(this);
		loadOrgVal();
	}

	public void loadOrgVal() {
		// The dialog is hidden at the start of doRefresh, on failure as well as on success.
		Acitivity_This.showProgressDialog(null, "数据处理中,请稍候...");

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type", "form"));
		// The organisation id comes from the logged-in user, not from an intent extra.
		params.add(new BasicNameValuePair("orgId", getUserInfo().getOrgId()));
		service.doMyExcute(UPDATA, params, TSysOrg.class);
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		try {
			Acitivity_This.hideProgressDialog();
			// On failure the server message is toasted, and voInfo and the labels keep their
			// previous state.
			if (!msg.isSuccess()) {
				showToast("操作失败:\n" + msg.getMsg());
				return;
			}
			// Replies with any other request code are ignored.
			if (UPDATA.equals(msg.getRequestCode())) {
				// 显示表单vo对象
				voInfo = (TSysOrg) msg.getData();
				inputLabel(voInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将单位信息填充到label里
	 * */
	private void inputLabel(TSysOrg vo) {
		// One try block covers every label, so an exception stops the remaining labels from being
		// filled.
		try {
			((TextView) findViewById(R.id.txt_orgName)).setText(vo.getOrgName());
			((TextView) findViewById(R.id.txt_orgNameSim)).setText(vo
					.getOrgNameSim());
			((TextView) findViewById(R.id.txt_orgTel)).setText(vo.getTel());
			((TextView) findViewById(R.id.txt_linkman)).setText(vo.getLinkman()
					+ "(" + vo.getCreateDate() + ")");
			((TextView) findViewById(R.id.txt_address)).setText(vo.getAddress());
			((TextView) findViewById(R.id.tv_payDate)).setText(vo.getPayDate());

			((TextView) findViewById(R.id.fee_remark))
					.setText(Html.fromHtml(setFeeText(vo)));

			// 开启立刻付款时判断是否收费过期
			if ("true".equalsIgnoreCase(getUserInfo().getPayNow())) {
				// 判断系统是否控制收费过期
				if ("true".equalsIgnoreCase(getUserInfo().getSysPayOpen())) {
					// 当到期时间有值时，判断是否收费过期
					if (!Validation.isEmpty(vo.getPayDate())) {
						// The two Date values are compared as epoch milliseconds, and payDate is
						// parsed with day precision only.
						Date today = DateFunc.getNowDate();
						Date payDate = DateFunc.strToDate(vo.getPayDate(),
								"yyyy-MM-dd");
						if (payDate.getTime() < today.getTime()) {
							// This overwrites the plain pay date set above with a blue date and a
							// red expired mark.
							String payDate2 = "<font color=blue>"
									+ vo.getPayDate()
									+ "</font><font color=red>（已过期）</font>";
							((TextView) findViewById(R.id.tv_payDate))
									.setText(Html.fromHtml(payDate2));
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The price, maximum car count and monthly total are shown exactly as supplied by the TSysOrg.
	 * The monthly total is not computed from the other two here, so price 5 with 10 cars shows
	 * whatever getMoothPay returns.
	 */
	private String setFeeText(TSysOrg vo) {
		String str = "";
		str = "收费说明：每月，每辆车扣费<b>" + vo.getPriceSF() + "</b>元 * (最大车辆数)<b>"
				+ vo.getMaxCarNum() + "</b>辆，月费用共<b>" + vo.getMoothPay()
				+ "</b>元 ";

		return str;
	}

	/** 付款 */
	public void pay(View v) throws Exception {
		// Request code 1 marks the payment screen's result, and voInfo travels under the VOINFO
		// key.
		Intent intent = new Intent(TSysOrgActivity.this, WXPayActivity.class);
		intent.putExtra(VOINFO, voInfo);
		startActivityForResult(intent, 1);
	}
}

/*
 * Collects filter values for the trade list and hands them back to the screen that opened it.
 * onCreate wires up the form, asks the server for the merchant list and fills the fields from the
 * caller's extras; doRefresh later turns the merchant reply into spinner choices. The line and
 * salesperson pickers are child activities, and their picks come back through onActivityResult
 * into the id and name fields. search packs every value into an intent with result code 100 and
 * closes. Spinner choices are kept in payType and merchantId, not read back from the views' text.
 */
package com.alterel.bussiness.cw.cwrecrec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.entity.MerchantInfo;
import com.alterel.bussiness.cw.cwrecrec.service.CwServiceImpl;
import com.alterel.bussiness.cx.cxpsship.activity.CxBaseLineSelectActivity;
import com.alterel.bussiness.kc.kcSale.util.DateSpinSelectUtil;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.bussiness.system.user.activity.TSysUserSelectActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.customerview.spinnertext.ListChoicePanelUtil;
import com.alterel.customerview.spinnertext.SpinnerTextView;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TranListSearchActivity extends BaseActivity {
	private CwServiceImpl service = new CwServiceImpl(this);
	private EditText wldwName;
	private EditText bussinessOrderNo;
	private TextView startDateBase;
	private TextView endDateBase;
	private TextView ywyUserIdTv;
	private TextView ywyUserId2Tv;
	private TextView ywyUserId3Tv;
	/**
	 * Shows only the line name; the id sent back is kept in lineId.
	 */
	private TextView line; // 线路
	private String lineId; // 线路ID
	private String lineName; // 线路名称

	private SpinnerTextView dateSPTV;
	private SpinnerTextView payTypeSPTV;
	private SpinnerTextView merchantIdSPTV;

	/**
	 * Server value of the chosen pay type, taken from PAY_TYPE_VALUE or passed in by the caller.
	 */
	private String payType;//支付类型
	private String merchantId;//商户号
	private String ywyUserId;//业务员
	private String ywyUserName;//业务员
	
	private String ywyUserId2;//业务员2
	private String ywyUserName2;//业务员2
	
	private String ywyUserId3;//业务员3
	private String ywyUserName3;//业务员3
	
	/**
	 * Parallel to PAY_TYPE_VALUE: the spinner shows PAY_TYPE[i], and a pick at index i stores
	 * PAY_TYPE_VALUE[i]. The first label, 全部, pairs with an empty value.
	 */
	private static final String[] PAY_TYPE = { "全部","扫码支付","微信小程序","支付宝小程序" };
	private static final String[] PAY_TYPE_VALUE = { "","7","8","9" };
	/**
	 * Static, so a merchant list loaded by one instance stays for later instances until doRefresh
	 * replaces both arrays. MERCHANT_ID holds the display labels and MERCHANT_VALUE the matching
	 * merchant codes.
	 */
	private static String[] MERCHANT_ID = {};
	private static String[] MERCHANT_VALUE = {};
	
	
	/**
	 * Requests the merchants for the logged-in user's org. The reply reaches doRefresh under the
	 * code merchant_list.
	 */
	public void getMerchantList(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("orgId", getUserInfo().getOrgId()));
		service.doMyExcute("merchant_list", params, MerchantInfo.class);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tran_list_search);
		wldwName = (EditText) findViewById(R.id.et_search_khName);
		merchantIdSPTV = (SpinnerTextView)findViewById(R.id.et_search_merchantId);
		
		bussinessOrderNo = (EditText) findViewById(R.id.et_search_code);
		startDateBase = (TextView) findViewById(R.id.tv_search_startdatebase);
		endDateBase = (TextView) findViewById(R.id.tv_search_enddatebase);
		line = (TextView) findViewById(R.id.line);
		ywyUserIdTv = (TextView) findViewById(R.id.ywyUserId);
		ywyUserId2Tv = (TextView) findViewById(R.id.ywyUserId2);
		ywyUserId3Tv = (TextView) findViewById(R.id.ywyUserId3);
		
		dateSPTV = (SpinnerTextView) findViewById(R.id.sptv_search_date);
		payTypeSPTV = (SpinnerTextView) findViewById(R.id.sptv_search_payType);
		
		// The merchant request goes out before the form is filled. So when the merchant label is
		// set below, MERCHANT_VALUE may still be empty or hold an earlier load; doRefresh sets the
		// label again once the list arrives.
		getMerchantList();
		setDateView(startDateBase);
		setDateView(endDateBase);
		
		new DateSpinSelectUtil(Acitivity_This, dateSPTV,
				startDateBase, endDateBase);
		
		payTypeSPTV.setArrayContent(PAY_TYPE);
		// The tag and payType receive the server value, while the spinner itself shows the label.
		payTypeSPTV.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
			@Override
			public void OnSingleChoiceClick(View view, int position) {
				// 选中的值保存在tag中
				payTypeSPTV.setTag(PAY_TYPE_VALUE[position]);
				payType = PAY_TYPE_VALUE[position];
			}
		});
		
		((View)line.getParent()).setOnClickListener(new View.OnClickListener() {
			// Each listener sits on the text view's parent, so tapping anywhere in the row opens
			// the picker.
			@Override
			public void onClick(View v) {
				selectLine(line);
			}
		});
		
		((View)ywyUserIdTv.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectYwyUserId(ywyUserIdTv);
			}
		});
		((View)ywyUserId2Tv.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectYwyUserId2(ywyUserId2Tv);
			}
		});
		((View)ywyUserId3Tv.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectYwyUserId3(ywyUserId3Tv);
			}
		});
		

		// 设置查询字段
		String wldwName = (String) getIntent().getSerializableExtra("wldwName");
		String bussinessOrderNo = (String) getIntent().getSerializableExtra("bussinessOrderNo");
		String merchanId = (String) getIntent().getSerializableExtra("merchantId");
		String startDate = (String) getIntent().getSerializableExtra("startDateBase");
		String endDate = (String) getIntent().getSerializableExtra("endDateBase");
		String payFromType = (String) getIntent().getSerializableExtra("payFromType");
		String ywyUserId = (String) getIntent().getSerializableExtra("ywyUserId");
		String ywyUserName = (String) getIntent().getSerializableExtra("ywyUserName");
		String ywyUserId2 = (String) getIntent().getSerializableExtra("ywyUserId2");
		String ywyUserName2 = (String) getIntent().getSerializableExtra("ywyUserName2");
		String ywyUserId3 = (String) getIntent().getSerializableExtra("ywyUserId3");
		String ywyUserName3 = (String) getIntent().getSerializableExtra("ywyUserName3");
		String linename = (String) getIntent().getSerializableExtra("lineName");
		String lineid = (String) getIntent().getSerializableExtra("lineId");
		// The ids and names from the extras are kept, so search returns them unchanged if the user
		// never opens a picker.
		this.payType = payFromType;
		this.ywyUserId = ywyUserId;
		this.ywyUserId2 = ywyUserId2;
		this.ywyUserId3 = ywyUserId3;
		this.ywyUserName = ywyUserName;
		this.ywyUserName2 = ywyUserName2;
		this.ywyUserName3 = ywyUserName3;
		this.merchantId = merchanId;
		this.wldwName.setText(wldwName);
		this.lineId = lineid;
		this.lineName = linename;
		this.bussinessOrderNo.setText(bussinessOrderNo);
		// Maps the merchant code back to its label. With no match, a null code included, the text
		// becomes an empty string.
		this.merchantIdSPTV.setText(merchanValToName(merchanId));
		this.startDateBase.setText(startDate);
		this.endDateBase.setText(endDate);
		this.payTypeSPTV.setText(payTypeValToName(payFromType));
		this.ywyUserIdTv.setText(ywyUserName);
		this.ywyUserId2Tv.setText(ywyUserName2);
		this.ywyUserId3Tv.setText(ywyUserName3);
		this.line.setText(linename);
	}

	/**
	 * Text boxes are read from their views, so an empty box comes back as an empty string. The
	 * ids, pay type and merchant come from fields and can be null. Result code 100 is the one
	 * TranListActivity accepts.
	 */
	public void search(View view) {
		// 获取用户输入的信息并封装，返回查询
		Intent intent = new Intent();
		// 传回参数
		intent.putExtra("wldwName", wldwName.getText().toString());
		intent.putExtra("bussinessOrderNo", bussinessOrderNo.getText().toString());
		intent.putExtra("merchantId", merchantId);
		intent.putExtra("startDateBase", startDateBase.getText().toString());
		intent.putExtra("endDateBase", endDateBase.getText().toString());
		intent.putExtra("payFromType", payType);
		intent.putExtra("ywyUserId", ywyUserId);
		intent.putExtra("ywyUserName", ywyUserName);
		intent.putExtra("ywyUserId2", ywyUserId2);
		intent.putExtra("ywyUserName2", ywyUserName2);
		intent.putExtra("ywyUserId3", ywyUserId3);
		intent.putExtra("ywyUserName3", ywyUserName3);
		intent.putExtra("lineId", lineId);
		intent.putExtra("lineName", lineName);
		this.setResult(100, intent);
		this.finish();
	}
	
	/**
	 * Linear search of PAY_TYPE_VALUE. For example, "8" returns 微信小程序 and "" returns 全部; null or
	 * an unknown value returns "".
	 */
	private String payTypeValToName(String value){
		for(int i=0;i<PAY_TYPE_VALUE.length;i++){
			if(PAY_TYPE_VALUE[i].equals(value)){
				return PAY_TYPE[i];
			}
		}
		return "";
	}

	/**
	 * Same lookup over the static merchant arrays; while they are empty, every code returns "".
	 */
	private String merchanValToName(String value){
		for(int i=0;i<MERCHANT_VALUE.length;i++){
			if(MERCHANT_VALUE[i].equals(value)){
				return MERCHANT_ID[i];
			}
		}
		return "";
	}

	// 请求码
	public static final int REQUEST_CODE_SELECTLINE = 93; // 选择线路ID
	/**
	 * Each picker has its own request code, so onActivityResult can tell which field a returned
	 * user fills.
	 */
	public static final int REQUEST_CODE_SELECTYWY = 94; // 业务员ID
	
	public static final int REQUEST_CODE_SELECTYWY2 = 95; // 业务员2ID
	
	public static final int REQUEST_CODE_SELECTYWY3
	= 96; // 业务员3ID

	/**
	 * The picked line returns under REQUEST_CODE_SELECTLINE with result code 100 and a cxBaseLine
	 * extra.
	 */
	public void selectLine(View txtView) {
		Intent addInent = new Intent(Acitivity_This, CxBaseLineSelectActivity.class);
		startActivityForResult(addInent, REQUEST_CODE_SELECTLINE);
	}
	
	
	/**
	 * All three salesperson pickers open the same selector. They differ only in the position extra
	 * (9, 8 or 10) and the request code.
	 */
	public void selectYwyUserId(View txtView) {
		Intent addInent = new Intent(Acitivity_This, TSysUserSelectActivity.class);
		addInent.putExtra("position", "9");
		startActivityForResult(addInent, REQUEST_CODE_SELECTYWY);
	}
	
	public void selectYwyUserId2(View txtView) {
		Intent addInent = new Intent(Acitivity_This, TSysUserSelectActivity.class);
		addInent.putExtra("position", "8");
		startActivityForResult(addInent, REQUEST_CODE_SELECTYWY2);
	}
	public void selectYwyUserId3(View txtView) {
		Intent addInent = new Intent(Acitivity_This, TSysUserSelectActivity.class);
		addInent.putExtra("position", "10");
		startActivityForResult(addInent, REQUEST_CODE_SELECTYWY3);
	}

	@Override
	public void doRefresh(BaseMessage result) {
		super.hideProgressDialog();
		// A failed reply, merchant_list included, shows its message and leaves the merchant arrays
		// as they were.
		if (!result.isSuccess()) {
			showToast("加载异常!" + result.getMsg());
			dismissProgressBarDialog();
			return;
		}
	
		if ("merchant_list".equals(result.getRequestCode())) {
			List<MerchantInfo> merchantInfos = (List)result.getData();
			// Both arrays are rebuilt from the reply in the same order. Each label is the code
			// followed by the memo in parentheses, so code M1 with memo shop gives M1(shop).
			MERCHANT_ID = new String[merchantInfos.size()];
			MERCHANT_VALUE = new String[merchantInfos.size()];
			for(int i=0;i<merchantInfos.size();i++){
				MerchantInfo merchantInfo =  merchantInfos.get(i);
				MERCHANT_ID[i] = merchantInfo.getMerchantCode()+"("+merchantInfo.getMemo()+")";
				MERCHANT_VALUE[i] = merchantInfo.getMerchantCode();
			}
			
			merchantIdSPTV.setArrayContent(MERCHANT_ID);
			// Refreshed now that codes exist, so a merchant passed in by the caller shows even
			// when onCreate ran before the list arrived.
			merchantIdSPTV.setText(merchanValToName(merchantId));
			merchantIdSPTV.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
				@Override
				public void OnSingleChoiceClick(View view, int position) {
					// 选中的值保存在tag中
					merchantIdSPTV.setTag(MERCHANT_VALUE[position]);
					merchantId = MERCHANT_VALUE[position];
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (requestCode == REQUEST_CODE_SELECTLINE) {
				// The line picker reports success with 100 and the user pickers with 7. Any other
				// code, such as from backing out, leaves the fields as they were.
				if (resultCode != 100) {
					return;
				}
				CxBaseLine addData = (CxBaseLine) data.getSerializableExtra("cxBaseLine");
				line.setText(addData.getLinename());
				// The id is stored as a string by concatenation, because the list screen reads
				// every extra as a String.
				lineId = addData.getLineid() + "";
				lineName = addData.getLinename();
			} else if (requestCode == REQUEST_CODE_SELECTYWY) {
				if (resultCode != 7) {
					return;
				}
				TSysUserInfo addData = (TSysUserInfo) data.getSerializableExtra("TSysUserInfo");
				ywyUserIdTv.setText(addData.getUserFullName());
				ywyUserId = addData.getUserId() + "";
				ywyUserName = addData.getUserFullName();
			}else if (requestCode == REQUEST_CODE_SELECTYWY2) {
				if (resultCode != 7) {
					return;
				}
				TSysUserInfo addData = (TSysUserInfo) data.getSerializableExtra("TSysUserInfo");
				ywyUserId2Tv.setText(addData.getUserFullName());
				ywyUserId2 = addData.getUserId() + "";
				ywyUserName2 = addData.getUserFullName();
			}else if (requestCode == REQUEST_CODE_SELECTYWY3) {
				if (resultCode != 7) {
					return;
				}
				TSysUserInfo addData = (TSysUserInfo) data.getSerializableExtra("TSysUserInfo");
				ywyUserId3Tv.setText(addData.getUserFullName());
				ywyUserId3 = addData.getUserId() + "";
				ywyUserName3 = addData.getUserFullName();
			}
		} catch (Exception e) {
			// A null data intent or extra throws before any field is set and is only logged,
			// leaving the form unchanged.
			Log.e("e", "", e);
		}
	}
}

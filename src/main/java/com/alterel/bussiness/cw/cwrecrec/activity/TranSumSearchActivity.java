/*
 * Collects search filters for card payment records and hands them back to the screen that opened
 * it. onCreate binds the views, starts an asynchronous merchant list request, sets up the date and
 * pay-type pickers, and fills every field from the intent extras the caller passed in. The line
 * and the three user slots are chosen in child screens whose results arrive in onActivityResult,
 * while the merchant list arrives in doRefresh and rebuilds the shared static merchant arrays.
 * search writes the same extra keys back into a result intent with code 100 and closes, so the
 * caller can reopen this screen with the last criteria.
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

/**
 * 刷卡记录查询页
 */

public class TranSumSearchActivity extends BaseActivity {
	private EditText wldwName;// 客商名称
	private SpinnerTextView merchantIdSPTV;
	private EditText bussinessOrderNo;// 业务订单号
	private TextView startDateBase;// 开始时间
	private TextView endDateBase;// 结束时间

	private TextView ywyUserIdTv;
	private TextView ywyUserId2Tv;
	private TextView ywyUserId3Tv;
	private TextView line;

	private SpinnerTextView payTypeSPTV;// 支付方式
	private SpinnerTextView dateSPTV;// 日期

	private CwServiceImpl service = new CwServiceImpl(this);

	/**
	 * These hold the chosen code values, not the labels shown on screen, and search returns them
	 * as they are; they stay null until the caller passes them in or the user picks one.
	 */
	private String payType;// 支付方式
	private String merchantId;// 商户

	/**
	 * Each id/name pair is set together in onActivityResult and returned together by search.
	 */
	private String ywyUserId;
	private String ywyUserId2;
	private String ywyUserId3;

	private String ywyUserName;
	private String ywyUserName2;
	private String ywyUserName3;

	private String lineId;
	private String lineName;
	
	public static final int REQUEST_CODE_SELECTLINE = 93;

	/**
	 * Parallel arrays: the label at index i maps to the value at index i, so picking index 2 sets
	 * payType to "8", and index 0 gives the empty value.
	 */
	private static final String[] PAY_TYPE = { "全部", "扫码支付", "微信小程序", "支付宝小程序" };
	private static final String[] PAY_TYPE_VALUE = { "", "7", "8", "9" };
	/**
	 * Parallel arrays holding labels and merchant codes, empty until the first merchant_list
	 * response fills them; being static, their contents are shared by every instance of this
	 * screen.
	 */
	private static String[] MERCHANT_ID = new String[0];
	private static String[] MERCHANT_VALUE = new String[0];

	// 获取业务员请求码
	public static final int REQUEST_CODE_SELECTYWY = 94;
	/**
	 * Each request code tells onActivityResult which of the three user slots the returned user
	 * fills.
	 */
	public static final int REQUEST_CODE_SELECTYWY2 = 95;
	public static final int REQUEST_CODE_SELECTYWY3 = 96;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tran_sum_search);

		wldwName = (EditText) findViewById(R.id.et_search_khName);
		merchantIdSPTV = (SpinnerTextView) findViewById(R.id.et_search_merchantId);
		bussinessOrderNo = (EditText) findViewById(R.id.et_search_code);

		startDateBase = (TextView) findViewById(R.id.tv_search_startdatebase);
		endDateBase = (TextView) findViewById(R.id.tv_search_enddatebase);
		
		line = (TextView) findViewById(R.id.line);

		ywyUserIdTv = (TextView) findViewById(R.id.ywyUserId);
		ywyUserId2Tv = (TextView) findViewById(R.id.ywyUserId2);
		ywyUserId3Tv = (TextView) findViewById(R.id.ywyUserId3);
		
		dateSPTV = (SpinnerTextView) findViewById(R.id.sptv_search_date);

		payTypeSPTV = (SpinnerTextView) findViewById(R.id.sptv_search_payType);

		/**
		 * 商户列表
		 */
		getMerchantList();

		/**
		 * 日期选择
		 */
		setDateView(startDateBase);

		setDateView(endDateBase);
		
		new DateSpinSelectUtil(Acitivity_This, dateSPTV, startDateBase, endDateBase);

		/**
		 * 适用支付类型
		 */
		payTypeSPTV.setArrayContent(PAY_TYPE);
		// The chosen value goes both into the view tag and into payType, and search reads only
		// payType.
		payTypeSPTV.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {

			@Override
			public void OnSingleChoiceClick(View view, int i) {
				payTypeSPTV.setTag(PAY_TYPE_VALUE[i]);
				payType = PAY_TYPE_VALUE[i];
			}
		});
		
		((View) line.getParent()).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener sits on the text view's parent, so a tap anywhere on that row opens
				// the picker; the same holds for the three user rows below.
				selectLine(line);
			}
		});
		
		((View) ywyUserIdTv.getParent()).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectYwyUserId(ywyUserIdTv);
			}
		});
		
		((View) ywyUserId2Tv.getParent()).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectYwyUserId2(ywyUserId2Tv);
			}
		});
		
		((View) ywyUserId3Tv.getParent()).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectYwyUserId3(ywyUserId3Tv);
			}
		});

		/* 获取传递的查询条件 */
		String shUsername = (String) this.getIntent().getSerializableExtra("wldwName");
		// The keys match the ones search writes, so a round trip restores the same criteria; a
		// missing extra yields null, which setText shows as empty text.
		String orderCodes = (String) this.getIntent().getSerializableExtra("bussinessOrderNo");
		String merchantId = (String) this.getIntent().getSerializableExtra("merchantId");
		// These locals shadow the fields and views of the same name, which is why the assignments
		// and setText calls below must use the this. prefix.
		String startDateBase = (String) this.getIntent().getSerializableExtra("startDateBase");
		String endDateBase = (String) this.getIntent().getSerializableExtra("endDateBase");
		String payType = (String) this.getIntent().getSerializableExtra("payFromType");

		String ywyUserId = (String) this.getIntent().getSerializableExtra("ywyUserId");
		String ywyUserName = (String) this.getIntent().getSerializableExtra("ywyUserName");
		String ywyUserId2 = (String) this.getIntent().getSerializableExtra("ywyUserId2");
		String ywyUserName2 = (String) this.getIntent().getSerializableExtra("ywyUserName2");
		String ywyUserId3 = (String) this.getIntent().getSerializableExtra("ywyUserId3");
		String ywyUserName3 = (String) this.getIntent().getSerializableExtra("ywyUserName3");
		
		String lineId = (String) this.getIntent().getSerializableExtra("lineId");
		String lineName = (String) this.getIntent().getSerializableExtra("lineName");
		
		// Copying the passed ids into fields lets search return them unchanged when the user does
		// not pick again.
		this.payType = payType;
		this.ywyUserId = ywyUserId;
		this.ywyUserId2 = ywyUserId2;
		this.ywyUserId3 = ywyUserId3;
		
		this.ywyUserName = ywyUserName;
		this.ywyUserName2 = ywyUserName2;
		this.ywyUserName3 = ywyUserName3;
		
		this.merchantId = merchantId;

		this.wldwName.setText(shUsername);
		
		this.lineId = lineId;
		this.lineName = lineName;
		
		this.bussinessOrderNo.setText(orderCodes);
		// A merchant label is found only if the static arrays already hold that code from an
		// earlier load. The request from getMerchantList answers later through doRefresh, which
		// sets this label again once the list has loaded.
		this.merchantIdSPTV.setText(merchanValToName(merchantId));
		this.startDateBase.setText(startDateBase);
		this.endDateBase.setText(endDateBase);
		// A null payType matches no entry and gives an empty label, while "" matches index 0 and
		// shows the first label.
		this.payTypeSPTV.setText(payTypeValToName(payType));
		
		this.ywyUserIdTv.setText(ywyUserName);
		this.ywyUserId2Tv.setText(ywyUserName2);
		this.ywyUserId3Tv.setText(ywyUserName3);
		
		this.line.setText(lineName);
		
	}

	/**
	 * 回填参数信息
	 * 
	 * @param view
	 */
	public void search(View view) {
		// Merchant, pay type, user and line values come from fields set by the pickers, while the
		// name, order number and dates are read from the views' current text.
		Intent mReturnIntent = new Intent();
		mReturnIntent.putExtra("wldwName", wldwName.getText().toString());
		mReturnIntent.putExtra("bussinessOrderNo", bussinessOrderNo.getText().toString());
		mReturnIntent.putExtra("merchantId", merchantId);
		mReturnIntent.putExtra("startDateBase", startDateBase.getText().toString());
		mReturnIntent.putExtra("endDateBase", endDateBase.getText().toString());
		mReturnIntent.putExtra("payFromType", payType);
		
		mReturnIntent.putExtra("ywyUserId", ywyUserId);
		mReturnIntent.putExtra("ywyUserName", ywyUserName);
		
		mReturnIntent.putExtra("ywyUserId2", ywyUserId2);
		mReturnIntent.putExtra("ywyUserName2", ywyUserName2);
		
		mReturnIntent.putExtra("ywyUserId3", ywyUserId3);
		mReturnIntent.putExtra("ywyUserName3", ywyUserName3);
		
		mReturnIntent.putExtra("lineId", lineId);
		mReturnIntent.putExtra("lineName", lineName);
		
		// The caller has to check for result code 100 to pick up these extras.
		setResult(100, mReturnIntent);
		finish();
	}

	/**
	 * 获取商户列表
	 */
	public void getMerchantList() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The orgId comes from the logged-in user, and the "merchant_list" request code is what
		// doRefresh matches to handle the reply.
		params.add(new BasicNameValuePair("orgId", this.getUserInfo().getOrgId()));
		service.doMyExcute("merchant_list", params, MerchantInfo.class);
	}

	/**
	 * 支付类型值转名称
	 * 
	 * @param val
	 * @return
	 */
	private String payTypeValToName(String val) {
		// Linear scan that returns the label of the first equal value; a null or unknown value
		// returns "" because equals never matches it.
		for (int i = 0; i < PAY_TYPE_VALUE.length; i++) {
			if (PAY_TYPE_VALUE[i].equals(val)) {
				return PAY_TYPE[i];
			}
		}
		return "";
	}

	/**
	 * 商户值转名称
	 * 
	 * @param val
	 * @return
	 */
	private String merchanValToName(String val) {
		// Same scan over the merchant arrays, so before the list loads every value, even a valid
		// code, maps to "".
		for (int i = 0; i < MERCHANT_VALUE.length; i++) {
			if (MERCHANT_VALUE[i].equals(val)) {
				return MERCHANT_ID[i];
			}
		}
		return "";
	}
	
	
	public void selectLine(View view) {
		Intent intent = new Intent(Acitivity_This, CxBaseLineSelectActivity.class);
		startActivityForResult(intent, REQUEST_CODE_SELECTLINE);
	}
	
	
	public void selectYwyUserId(View view) {
		Intent intent = new Intent(Acitivity_This, TSysUserSelectActivity.class);
		// Each slot opens the same user picker with a different position value, and its own
		// request code routes the returned user to that slot.
		intent.putExtra("position", "9");
		startActivityForResult(intent, REQUEST_CODE_SELECTYWY);
	}
	public void selectYwyUserId2(View view) {
		Intent intent = new Intent(Acitivity_This, TSysUserSelectActivity.class);
		intent.putExtra("position", "8");
		startActivityForResult(intent, REQUEST_CODE_SELECTYWY2);
	}

	public void selectYwyUserId3(View view) {
		Intent intent = new Intent(Acitivity_This, TSysUserSelectActivity.class);
		intent.putExtra("position", "10");
		startActivityForResult(intent, REQUEST_CODE_SELECTYWY3);
	}
	
	@Override
	public void doRefresh(BaseMessage result) {
		hideProgressDialog();
		// On failure the merchant arrays and the spinner keep whatever they held before.
		if (result.isSuccess() == false) {// 服务端异常
			showToast("加载异常!" + result.getMsg());
			dismissProgressBarDialog();
		} else {// 联网操作返回成功
			/* 获取商户列表 */
			if ("merchant_list".equals(result.getRequestCode())) {
				List<MerchantInfo> mylist = (List<MerchantInfo>) result.getData();
				// Both arrays are replaced as a whole; each label is the code followed by the memo
				// in brackets, so code "A01" with memo "Store" becomes "A01(Store)", and an empty
				// list gives empty arrays.
				MERCHANT_ID = new String[mylist.size()];
				MERCHANT_VALUE = new String[mylist.size()];
				for (int i = 0; i < mylist.size(); i++) {
					MerchantInfo MerchantInfo = mylist.get(i);
					MERCHANT_ID[i] = MerchantInfo.getMerchantCode() + "(" + MerchantInfo.getMemo() + ")";
					MERCHANT_VALUE[i] = MerchantInfo.getMerchantCode();
				}
				merchantIdSPTV.setArrayContent(MERCHANT_ID);
				// Now that the arrays are filled, the merchant code passed in through the intent
				// can be turned into its label.
				merchantIdSPTV.setText(merchanValToName(merchantId));
				// The listener is set only after the arrays are filled, so the index it receives
				// always points into the current MERCHANT_VALUE.
				merchantIdSPTV.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {

					@Override
					public void OnSingleChoiceClick(View view, int i) {
						merchantIdSPTV.setTag(MERCHANT_VALUE[i]);
						merchantId = MERCHANT_VALUE[i];
					}
				});
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The line picker answers with result code 100 and the user pickers with 7; any other
		// code, such as backing out, keeps the previous selection.
		if (requestCode == REQUEST_CODE_SELECTLINE) {
			 if (resultCode != 100){
				return ;
			}
			try {
				// If data or the extra is missing, the exception is logged and lineId and lineName
				// keep their earlier values.
				CxBaseLine cxbaseline = (CxBaseLine) data.getSerializableExtra("cxBaseLine");

				line.setText(cxbaseline.getLinename());

				// Appending "" turns the id into a String whatever its type, which is the form
				// search returns.
				lineId =cxbaseline.getLineid()+ "";
				lineName =cxbaseline.getLinename();
				
			} catch (Exception e) {
				Log.e("e", "", e);
			}
		}else if (requestCode == REQUEST_CODE_SELECTYWY){
			if (resultCode != 7){
				return ;
			}
			try {
				// The view text and both fields are set only after the cast succeeds, so a failed
				// read leaves this slot as it was.
				TSysUserInfo tSysUserInfo = (TSysUserInfo) data.getSerializableExtra("TSysUserInfo");
				ywyUserIdTv.setText(tSysUserInfo.getUserFullName());
				ywyUserId=(tSysUserInfo.getUserId()+"");
				ywyUserName=(tSysUserInfo.getUserFullName());
			} catch (Exception e) {
				Log.e("e", "", e);
			}
		}else if (requestCode == REQUEST_CODE_SELECTYWY2){
			if (resultCode != 7){
				return ;
			}
			try {
				TSysUserInfo tSysUserInfo = (TSysUserInfo) data.getSerializableExtra("TSysUserInfo");
				ywyUserId2Tv.setText(tSysUserInfo.getUserFullName());
				ywyUserId2=(tSysUserInfo.getUserId()+"");
				ywyUserName2=(tSysUserInfo.getUserFullName());
			} catch (Exception e) {
				Log.e("e", "", e);
			}
		}else if (requestCode == REQUEST_CODE_SELECTYWY3){
			if (resultCode != 7){
				return ;
			}
			try {
				TSysUserInfo tSysUserInfo = (TSysUserInfo) data.getSerializableExtra("TSysUserInfo");
				ywyUserId3Tv.setText(tSysUserInfo.getUserFullName());
				ywyUserId3=(tSysUserInfo.getUserId()+"");
				ywyUserName3=(tSysUserInfo.getUserFullName());
			} catch (Exception e) {
				Log.e("e", "", e);
			}
		}
	}
}

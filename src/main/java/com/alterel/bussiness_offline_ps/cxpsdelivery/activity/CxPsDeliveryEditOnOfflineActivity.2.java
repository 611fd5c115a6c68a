package com.alterel.bussiness_offline_ps.cxpsdelivery.activity;

import android.app.AlertDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness_offline.db.OfflineDBHelper;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServer;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServiceImpl;
import com.alterel.bussiness_offline_ps.cxpsship.service.CxPsShipOnOfflineServer;
import com.alterel.common.util.ListUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.server.impl.LoginServiceImpl;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CxPsDeliveryEditOnOfflineActivity extends BaseActivity {

	private CXOnOfflineServer server;

	private OfflineDBHelper dbHelper;

	private CxPsShipOnOfflineServer mServer;

	private CxPsDelivery cxPsDelivery;

	private TextView psDate, wldwName, lately_date, // 交货日期 门店名称 上次交货日期
			bankName, jePre;

	private EditText jeThisPay;

	private TextView jeAccount;

	private EditText jeDis, remark;

	private ListView listView, lossListView;

	private Button btnUpdate, btnSave, btnSaveApp, btnRec, qianShouBtn,
			btnSubmit, btnCheck, btnUncheck, btnJe, btnPos;

	private TextView slPackageEnd, slBulkEnd;

	private EditText slPackageReal, slBulkReal;

	private Button btnPsScan, btnHsScan; // 配送扫描，回收扫描

	// 实收金额 累计余额 余款使用
	private TextView lj_jeAccount, jePreUse, t_boxMin, t_boxMax, t_boxMinBulk,
			t_boxMaxBulk, t_psFrequency;

	private LoginServiceImpl serviceImpl = new LoginServiceImpl(Acitivity_This);

	private CXOnOfflineServiceImpl service;

	// 损耗面板
	private LinearLayout lossLayout;

	private int jeDamageType = 0;

	// 短信相关的数据参数
	private static String SENT_SMS_ATION = "SENT_SMS_ACTION",
			DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";

	// 商米收款结果广播
	private static String SUNMI_PAYMENT_RESULT = "sunmi.payment.L3.RESULT";

	private double lng, lat;

	private String addrStr;

	private Integer bp;

	private GoogleApiClient client;

	private AlertDialog.Builder payBuilder;

	private TextView pay_amount;

	// 是否开启反馈
	private boolean ifOpendFeedBack = false;

	/**
	 * This initializer runs when the activity is constructed, before onCreate. getUserInfo() and
	 * its KcCkSumShowType must already be non-null then.
	 */
	private boolean isKcCkSumShowType = getUserInfo().getKcCkSumShowType()
			.intValue() == 1;

	// 收款类型 0：刷卡 2：微信 3：支付宝 7：微信/支付宝扫码
	private Integer payType = 0;

	private String appType = "01";

	private String payTypeApp = "SYT";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_cxpsdelivery_cxpsdeliveryps_edit);

		// 定位参数：1 仅爱宝盒/商米设备在取得有效坐标时记录，2 始终记录
		if (getUserInfo().getIfGpsOpen().intValue() != 2) {
			if (getUserInfo().getIfGpsOpen().intValue() == 1
					&& (ClientApplication.isIbox() || ClientApplication.isSunmi())) {
				// Both coordinates must be strictly positive. Zero or negative readings are
				// treated as unavailable and not recorded.
				if(getLat()>0&&getLng()>0){
					lat = getLat();
					lng = getLng();
					addrStr = getAddrs();
				}
			}
		} else {
			lat = getLat();
			lng = getLng();
			addrStr = getAddrs();
		}
		service = new CXOnOfflineServiceImpl(this);
		server = new CXOnOfflineServer(this);
		dbHelper = new OfflineDBHelper(Acitivity_This);
		mServer = new CxPsShipOnOfflineServer(dbHelper);
		psDate = (TextView) findViewById(R.id.psDate);
		wldwName = (TextView) findViewById(R.id.wldwName);
		bankName = (TextView) findViewById(R.id.bankName);
		jeThisPay = (EditText) findViewById(R.id.jeThisPay);
		jeAccount = (TextView) findViewById(R.id.jeAccount);
		jeDis = (EditText) findViewById(R.id.jeDis);
		listView = (ListView) findViewById(R.id.cxPsDeliveryd_lv_info);
		lossListView = (ListView) findViewById(R.id.cxPsLossd_lv_info);
		btnUpdate = (Button) findViewById(R.id.btn_update);
		qianShouBtn = (Button) findViewById(R.id.btn_qianShou);
		btnRec = (Button) findViewById(R.id.btn_rec);
		btnSave = (Button) findViewById(R.id.btn_save);
		btnSaveApp = (Button) findViewById(R.id.btn_saveApp);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnCheck = (Button) findViewById(R.id.btn_check);
		btnUncheck = (Button) findViewById(R.id.btn_uncheck);
		btnJe = (Button) findViewById(R.id.btn_je);
		btnPos = (Button) findViewById(R.id.btn_pos);
		slPackageEnd = (TextView) findViewById(R.id.slPackageEnd);
		slBulkEnd = (TextView) findViewById(R.id.slBulkEnd);
		slPackageReal = (EditText) findViewById(R.id.slPackageReal);
		slBulkReal = (EditText) findViewById(R.id.slBulkReal);
		lj_jeAccount = (TextView) findViewById(R.id.lj_jeAccount);
		jePreUse = (TextView) findViewById(R.id.jePreUse);
		jePre = (TextView) findViewById(R.id.label_jePre);
		btnPsScan = (Button) findViewById(R.id.btn_ps_scan);
		btnHsScan = (Button) findViewById(R.id.btn_hs_scan);
		t_boxMin = (TextView) findViewById(R.id.t_boxMin);
		t_boxMax = (TextView) findViewById(R.id.t_boxMax);
		t_boxMinBulk = (TextView) findViewById(R.id.t_boxMinBulk);
		t_boxMaxBulk = (TextView) findViewById(R.id.t_boxMaxBulk);
		t_psFrequency = (TextView) findViewById(R.id.t_psFrequency);
		lately_date = (TextView) findViewById(R.id.lately_date);
		remark = (EditText) findViewById(R.id.e_remark);

		/* 配置参数 判断交货日期是否显示 */
		if (getUserInfo().getIfShowDate().intValue() == 1) {
			findViewById(R.id.psDateTr).setVisibility(View.VISIBLE);
			findViewById(R.id.psDateView).setVisibility(View.VISIBLE);
		}

		/* 配置参数 判断是否显示包组上下限 */
		if (getUserInfo().getIfShowBox().intValue() == 1) {
			t_boxMin.setVisibility(View.VISIBLE);
			t_boxMax.setVisibility(View.VISIBLE);
			t_boxMinBulk.setVisibility(View.VISIBLE);
			t_boxMaxBulk.setVisibility(View.VISIBLE);
		}
		// 参数判断是否显示配送频率
		if (getUserInfo().getIfShowPsFrequency().intValue() == 1) {
			findViewById(R.id.tab_psFrequency).setVisibility(View.VISIBLE);
			findViewById(R.id.v_psFrequency).setVisibility(View.VISIBLE);
		}

		lossLayout = (LinearLayout) findViewById(R.id.loss_layout);
		jeDamageType = getUserInfo().getJeDamageType().intValue();

		// Only the value 1 shows the loss panel. Every other value hides it.
		if (jeDamageType == 1) {
			lossLayout.setVisibility(View.VISIBLE);
		} else {
			lossLayout.setVisibility(View.GONE);
		}
		bp = getUserInfo().getIfIboxPay();

		if (isKcCkSumShowType) {
			findViewById(R.id.slBulkRealView).setVisibility(View.VISIBLE);
			findViewById(R.id.slBulkRealTr).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.label_for_slPackageReal))
					.setText("店存套装");
		}

		ifOpendFeedBack = getUserInfo().getIfOpendFeedBack().intValue() == 1;

		// Order matters: hideShowBtn and the requests below dereference cxPsDelivery, so it must
		// be set by setInitValue before they run.
		setInitValue();
		onMyViewClick();
		hideShowBtn(cxPsDelivery.getStatus());

		registerReceiver(sendReceiver, new IntentFilter(SENT_SMS_ATION));
		registerReceiver(receiveReceiver, new IntentFilter(
				DELIVERED_SMS_ACTION));
		//注册收款结果
		registerReceiver(payReceiver, new IntentFilter(SUNMI_PAYMENT_RESULT));

		registerResultReceiver();
		// Any non-zero value shows the QR code.
		if (getUserInfo().getIfMallOpen() != 0) {
			ImageView qr = (ImageView) findViewById(R.id.iv_qrcode);
			qr.setVisibility(View.VISIBLE);
		}

		payBuilder = new AlertDialog.Builder(this);
		final View view = LayoutInflater.from(this).inflate(
				R.layout.activity_pay_sunmi, null);

		if (!ListUtil.isInstallApp(this, "sunmi.fw2.payment.lepos")) {
			// 没有安装商米云支付
			payTypeApp = "SYT";
			view.findViewById(R.id.rl_wechat_code).setVisibility(View.GONE);
			view.findViewById(R.id.rl_zhifubao_code).setVisibility(View.GONE);

		} else {
			// 安装商米云支付
			payTypeApp = "LS";
			view.findViewById(R.id.rl_wechat_code).setVisibility(View.VISIBLE);
			view.findViewById(R.id.rl_zhifubao_code)
					.setVisibility(View.VISIBLE);
		}
		// pay_amount belongs to the inflated dialog layout, not the activity layout, so it is
		// looked up through view.
		pay_amount = (TextView) view.findViewById(R.id.tv_amount);
		view.findViewById(R.id.rl_swip).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// payTypeApp is fixed once in onCreate: SYT when the lepos app is absent,
						// LS when it is installed. SYT goes through scanPay with appType "00" for
						// swipe and "01" for scan. LS goes through selectTypePay.
						if ("SYT".equals(payTypeApp)) {
							appType = "00";
							double je = Double.parseDouble(jeThisPay.getText()
									.toString());
							// The 5-yuan minimum applies only to card swipes through SYT. The
							// dialog is closed whether the amount is accepted or rejected.
							if (je < 5) {
								showToast("刷卡金额不能低于5元");
								closeDialog();
								return;
							}
							// The cast truncates toward zero, so the amount is sent in whole cents
							// with any fraction dropped: 12.345 becomes 1234.
							int je_int = (int) (je * 100);
							scanPay(Long.parseLong(je_int + ""));
							closeDialog();
						} else {
							payType = 0;
							selectTypePay(0);
						}
					}
				});
		view.findViewById(R.id.rl_wechat_zhifubao_scan).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if ("SYT".equals(payTypeApp)) {
							appType = "01";
							double je = Double.parseDouble(jeThisPay.getText()
									.toString());
							// Unlike the swipe path, the scan path has no minimum amount.
							int je_int = (int) (je * 100);
							scanPay(Long.parseLong(je_int + ""));
							closeDialog();
						} else {
							payType = 7;
							selectTypePay(7);
						}
					}
				});
		view.findViewById(R.id.rl_wechat_code).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// payType and the selectTypePay argument use different codes. WeChat is
						// payType 2 but selectTypePay(4), and Alipay is 3 but 2. Change each pair
						// together.
						payType = 2;
						// 微信收款码
						selectTypePay(4);
					}
				});
		view.findViewById(R.id.rl_zhifubao_code).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						payType = 3;
						// 支付宝收款码
						selectTypePay(2);
					}
				});
		payBuilder.setView(view);

		payBuilder.create();

		// 判断是否获取微信小程序码
		if (getUserInfo().getIfMallOpenKhqr() == 1
				&& getUserInfo().getIfMallOpen() == 2) {
			// This is reached only when IfMallOpenKhqr is 1 and IfMallOpen is exactly 2.
			serviceImpl.getWxAppletCode("getWxAppletCode",
					cxPsDelivery.getWldwId());
		}

		// 指定服务器和机构获取证书图片
		if ((getUserInfo().getServerNo() == 32 && "2554".equals(getUserInfo()
				.getOrgId()))
				|| (getUserInfo().getServerNo() == 36 && "7194"
						.equals(getUserInfo().getOrgId()))
				 || (getUserInfo().getServerNo() == 32 && "3173"
				.equals(getUserInfo().getOrgId()))
				) {
			List<NameValuePair> params = new ArrayList<>();
			params.add(new BasicNameValuePair("psDate", cxPsDelivery.getPsDate()));
			serviceImpl.request("getCertificateImg", params, null);
		}


		// 指定服务器获取预测库存
		if (getUserInfo().getIfShowBox().intValue() == 1 &&
				(getUserInfo().getServerNo() == 38 || getUserInfo().getServerNo() == 55 || (getUserInfo().getServerNo() == 45 && "8341".equals(getUserInfo()
				.getOrgId())))) {
			// This block needs IfShowBox to be 1 as well as a matching server, so the remark row
			// and the stock request stay off otherwise.
			findViewById(R.id.tab_remark).setVisibility(View.VISIBLE);
			findViewById(R.id.v_remark).setVisibility(View.VISIBLE);
			List<NameValuePair> params = new ArrayList<>();
			params.add(new BasicNameValuePair("psDate", cxPsDelivery.getPsDate()));
			params.add(new BasicNameValuePair("wldwId", cxPsDelivery.getWldwId()));
			serviceImpl.request("getPredictStore", params, null);
		}

		// 当包组输入时，判断是否超标
		slPackageReal.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence,
					int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start,
					int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {

				// Edits made while cxPsDelivery is still null are ignored.
				if (cxPsDelivery == null)
					return;
				// Empty text returns early, so the previous colour and status label stay in place.
				if (slPackageReal.getText() == null
						|| "".equals(slPackageReal.getText().toString()))
					return;
				// Only the upper bound is checked for packages, and the status is written into
				// t_boxMin. With boxMax 10, an input of 10 shows normal and 12 shows red.
				if (cxPsDelivery.getBoxMax() < Double.parseDouble(slPackageReal
						.getText().toString())) {
					slPackageReal
							.setTextColor(getResources().getColor(R.color.red));
					t_boxMin.setText(Html
							.fromHtml("(<font color='red' size='16' >超标</font> "));
				} else {
					slPackageReal.setTextColor(getResources().getColor(
							R.color.font_color));
					t_boxMin.setText(Html
							.fromHtml("(<font color='gray' size='16' >正常</font> "));
				}
			}
		});

		slBulkReal.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence,
					int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start,
					int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {

				if (cxPsDelivery == null)
					return;
				if (slBulkReal.getText() == null
						|| "".equals(slBulkReal.getText().toString()))
					return;
				// Values outside the range [boxMinBulk, boxMaxBulk] are flagged, and the bounds
				// themselves count as normal. With min 2 and max 6, both 2 and 6 are normal and 7
				// is red.
				if (cxPsDelivery.getBoxMinBulk() > Double.parseDouble(slBulkReal
						.getText().toString())
						|| cxPsDelivery.getBoxMaxBulk() < Double
								.parseDouble(slBulkReal.getText().toString())) {
					slBulkReal
							.setTextColor(getResources().getColor(R.color.red));
					t_boxMinBulk.setText(Html
							.fromHtml("(<font color='red' size='16' >超标</font> "));
				} else {
					slBulkReal.setTextColor(getResources().getColor(
							R.color.font_color));
					t_boxMinBulk.setText(Html
							.fromHtml("(<font color='gray' size='16' >正常</font> "));
				}
			}
		});

		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}

}

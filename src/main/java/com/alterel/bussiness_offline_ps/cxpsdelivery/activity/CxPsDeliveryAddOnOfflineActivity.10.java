package com.alterel.bussiness_offline_ps.cxpsdelivery.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsLossD;
import com.alterel.bussiness_offline_ps.cxpsdelivery.entity.Config;
import com.alterel.bussiness_offline_ps.cxpsdelivery.entity.Request;
import com.alterel.bussiness_offline_ps.cxpsdelivery.receiver.ResultCallback;
import com.alterel.bussiness_offline_ps.cxpsdelivery.receiver.ResultReceiver;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServer;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServiceImpl;
import com.alterel.bussiness_offline_ps.cxpsdelivery.util.PsUtil;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.iBoxPay.activity.IBoxPayActivity;
import com.alterel.iBoxPay.entity.IBoxPayOrder;
import com.alterel.iBoxPay.entity.IboxPayTrade;
import com.sunmi.payment.PaymentService;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class CxPsDeliveryAddOnOfflineActivity extends BaseActivity {

	private EditText jeDis;
	private EditText jeThisPay;
	private TextView jeAccount;
	private TextView pay_amount;
	private TextView jePre;
	private TextView jePreUse;
	private TextView lj_jeAccount;
	private CXOnOfflineServer server;
	private CXOnOfflineServiceImpl service;
	private CxPsDelivery cxPsDelivery;
	private boolean edited = false;
	String deleteIds = "";
	String lossDeleteIds = "";
	private int jeDamageType = 0;
	private List<CxPsDeliveryD> cxPsDeliveryDs = new ArrayList<>();
	private List<CxPsLossD> cxPsLossDs = new ArrayList<>();
	private boolean ifShowFailMsg = true;
	private String uploadPsId = "";
	private boolean isAfirm = false;
	private boolean jeThisPayFlan = true;

	public void setJeAccount(boolean flag){
		double jeAccountV = 0;
		double zk = 0;
		double ssje=0;
		for (CxPsDeliveryD cxPsDeliveryD : cxPsDeliveryDs) {
			jeAccountV = StringUtil.add(jeAccountV
					, cxPsDeliveryD.getJeMoney());
			zk = StringUtil.add(zk
					, cxPsDeliveryD.getJeBack());
			ssje = StringUtil.add(ssje
					, cxPsDeliveryD.getJeDamage());
		}
		if (flag) {
			edited = true;
		}
		if (cxPsDelivery != null) {
			if (cxPsDelivery.getChargingType() == null || cxPsDelivery.getChargingType() == 0) {
				jeAccountV = StringUtil.sub(Double.valueOf(jeAccountV), Double.valueOf(zk)).doubleValue();
			}
		}

		jeAccountV = StringUtil.sub(jeAccountV, ssje);

		jeAccount.setText(NumUtil.numToStr(StringUtil.sub(Double.valueOf(jeAccountV)
				, Double.valueOf(StringUtil.txtToNum(jeDis.getText().toString()))).doubleValue()));

		if("1".equals(getUserInfo().getIfPrePayment() + "")){
			jePreUse.setText(jeAccount.getText());
		}


		double zj = StringUtil.sub(cxPsDelivery.getJeMust()
				, cxPsDelivery.getJeHave());

		double je = StringUtil.txtToNum(jeAccount.getText().toString());
		if("9".equals(cxPsDelivery.getStatus())){
			je = StringUtil.sub(Double.valueOf(jeAccountV), Double.valueOf(StringUtil.txtToNum(jeThisPay.getText().toString()))).doubleValue();
		}

		lj_jeAccount.setText(NumUtil.numToStr(StringUtil.add(Double.valueOf(zj), Double.valueOf(je)).doubleValue()));

		if (cxPsDelivery.getDefaultUsePre() != null && cxPsDelivery.getDefaultUsePre() == 1
				&& jePre.getText() != null && jeAccount.getText() != null){

			// 预付款足够抵扣本单金额时不再收款
			if (Double.parseDouble(jePre.getText().toString()) >= Double.parseDouble(jeAccount.getText().toString())) {
				jePreUse.setText(jeAccount.getText());
				jeThisPayFlan = false;
				jeThisPay.setText("0");
				jeThisPay.setKeyListener(null);
			}else{
				jePreUse.setText(jePre.getText());
				jeThisPayFlan = true;
			}
		}

	}

	public void setDis(){
		if (cxPsDelivery != null && !"1".equals(cxPsDelivery.getPayType())) {
			double jeAccountV = 0;
			double zk = 0;
			double ssje = 0;
			double jdje = 0;
			for (CxPsDeliveryD cxPsDeliveryD : cxPsDeliveryDs) {
				jeAccountV = StringUtil.add(jeAccountV
						, cxPsDeliveryD.getJeMoney());
				zk = StringUtil.add(zk
						, cxPsDeliveryD.getJeBack());
				ssje = StringUtil.add(ssje
						, cxPsDeliveryD.getJeDamage());
			}

			if (jeDamageType == 1) {
				for (CxPsLossD cxPsLossD : cxPsLossDs) {
					jdje = StringUtil.add(jdje
							, cxPsLossD.getJeMoney());
				}
				jeAccountV += jdje;
			}

			if (cxPsDelivery != null) {
				if (cxPsDelivery.getChargingType() == null || cxPsDelivery.getChargingType() == 0) {
					jeAccountV = StringUtil.sub(Double.valueOf(jeAccountV), Double.valueOf(zk)).doubleValue();
				}
			}

			jeAccountV = StringUtil.sub(jeAccountV, ssje);

			// 低于最低消费时以负折扣补足差额
			if (cxPsDelivery.getMiniNum() != null && jeAccountV < cxPsDelivery.getMiniNum()) {
				jeAccountV = jeAccountV - cxPsDelivery.getMiniNum();
				showToast("最低消费：" + cxPsDelivery.getMiniNum());
				jeDis.setText(NumUtil.numToStr(jeAccountV));
			} else {
				jeDis.setText("");
			}
		}
	}

	/**
	  * 跳转至Pos支付
	  *
	  * @param view
	  *            控件
	 * @throws Exception
	  */
	public void toPos(View view) throws Exception {
		if (!isNotEmpty()) {
			return;
		}
		String thisPay = jeThisPay.getText().toString();
		if ((thisPay != null) && (!thisPay.trim().equals(""))) {
			double pay = Double.parseDouble(thisPay);

			if (pay > 0) {
				if (ClientApplication.isSunmi()) {
					if ("P1_4G".equals(ClientApplication.getModel())) {
						pay_amount.setText(thisPay);
						// 开始支付选择页, 先判断对话框是否为空,造成避免重复创建
						if (payDialog == null) {
							payDialog = payBuilder.show();
						} else {
							payDialog.show();
						}
					}else{
						appType="01";
						Long amount = Math.round(pay * 100);
						scanPay(amount);
					}
				}else{
					setResult(303);

					showProgressBarDialog("获取配送单号");

					service.request("cxPsDelivery_getPsCode", null, null);
				}

			}else if(pay < 0){
				showToast("当前金额不可支付");
			} else {
				showToast("请输入本次收款金额");
			}
		} else {
			showToast("请输入本次收款金额");
		}
	}

	private void posPay() {
		String thisPay = jeThisPay.getText().toString();

		if ((thisPay != null) && (!thisPay.trim().equals(""))) {
			double pay = Double.parseDouble(thisPay);

			if (pay > 0) {
				String goodsName = PsUtil.getPsDetailStr(cxPsDeliveryDs
						, cxPsDelivery.getEaType());

				IBoxPayOrder iBoxPayOrder = new IBoxPayOrder();
				iBoxPayOrder.setGoodsName(goodsName);
				iBoxPayOrder.setAmount("" + thisPay);
				iBoxPayOrder.setOrderNo(cxPsDelivery.getPsCode());//订单号
				iBoxPayOrder.setOutTradeNo(PsUtil.createPsIBoxPayOutTradeNo());
				iBoxPayOrder.setOrderTime(DateFunc.getNowStrDateSs());

				//异步回调地址
				String callbackUrl = ServerUrlUtil.getInstance().getServerUrl("pos_callBack") + "?type=5&orderId="+cxPsDelivery.getPsId()+"&orderNo=" + iBoxPayOrder.getOrderNo()
						+ "&orgid=" + ClientApplication.getUserInfo().getOrgId();
				iBoxPayOrder.setCallbackUrl(callbackUrl);

				//跳转pos应用支付交互界面
				Intent intent = new Intent(CxPsDeliveryAddOnOfflineActivity.this, IBoxPayActivity.class);
				intent.putExtra("IBoxPayOrder", iBoxPayOrder);

				startActivityForResult(intent, 2000);
			}else if(pay < 0){
				showToast("当前金额不可支付");
			} else {
				showToast("请输入本次收款金额");
			}
		} else {
			showToast("请输入本次收款金额");
		}
	}

	public void setJe(View view) throws Exception {
		if (jeThisPayFlan) {
			if (getUserInfo().getPsQeClick() == 0) {
				jeThisPay.setText(jeAccount.getText());
			} else {
				jeThisPay.setText(lj_jeAccount.getText());
			}

			double jeThisPayAmt = StringUtil.txtToNum(jeThisPay.getText().toString());

			double zhPre = StringUtil.txtToNum(jePreUse.getText().toString());

			jeThisPay.setText(StringUtil.sub(Double.valueOf(jeThisPayAmt), Double.valueOf(zhPre)).toString());
		}
	}

	private AlertDialog.Builder payBuilder;
	private Dialog payDialog;

	public void openQRCode(View view) throws Exception {
		if (cxPsDelivery.getWldwId() == null){
			showToast("请先选择餐厅");
			return;
		}else{
			Intent intent = new Intent(CxPsDeliveryAddOnOfflineActivity.this, UserQRMallActivity.class);
			intent.putExtra("userId", cxPsDelivery.getRoleUserId() != null ? (cxPsDelivery.getRoleUserId()) + "" : "");
			intent.putExtra("cxPsDelivery", cxPsDelivery);
			startActivityForResult(intent, 10086);
		}
	}

	/**
	 * 上传离线配送脱机数据
	 */
	public void uploadOffPsDatas(){
		ifShowFailMsg = false;

		List<CxPsDelivery> list = server.fetchUnSynCxPsDeliveries(cxPsDelivery.getShipId());

		if (list != null && list.size() > 0) {
			CxPsDelivery cxPsDelivery = list.get(0);
			uploadPsId = cxPsDelivery.getPsId();

			List<CxPsDeliveryD> cxPsDeliveryDs = server.getDetailList(cxPsDelivery.getPsId());
			server.uploadOfflineCxPsDeliveryData(cxPsDelivery, cxPsDeliveryDs);
		}
	}

	public void closeDialog(View view) {
		if (payDialog != null) {
			payDialog.dismiss();
		}
	}

	public void closeDialog() {
		if (payDialog != null) {
			payDialog.dismiss();
		}
	}

	/**
	 * - 首先构建Intent, 其次传入5项数据:
	 *
	 * 1.transId 2.transType 3.paymentType 4.amount 5.appId
	 *
	 * - 然后将Intent传出, 并接受返回结果
	 *
	 * @param paymentType
	 *            支付类型
	 */
	public void selectTypePay(int paymentType) {
		Intent intent = new Intent("sunmi.payment.L3");
		// 商户系统订单号,方便自己的finance system查询问题
		String transId = System.currentTimeMillis() + "";
		intent.putExtra("transId", transId);
		// 交易类型
		intent.putExtra("transType", 0);
		// 支付类型
		intent.putExtra("paymentType", paymentType);
		// 商品金额

		double thisPay = Double.parseDouble(jeThisPay.getText().toString());

		if (paymentType == 0 && thisPay <5 ){
			showToast("刷卡金额不能低于5元");
			closeDialog();
			return;
		}

		long orderAmount = Math.round(thisPay * 100);
		intent.putExtra("amount", orderAmount);
		// appId作为APP的唯一标识
		intent.putExtra("appId", getPackageName());
		Log.e("transId", transId);
		if (StringUtil.isIntentExisting(intent, this)) {
			closeDialog();
			startActivityForResult(intent, 2001);
		} else {
			showToast("未安装乐刷支付APP");
		}
	}

	private ResultReceiver resultReceiver;

	private void registerResultReceiver() {
		resultReceiver = new ResultReceiver(new ResultCallback() {
			@Override
			public void callback(String data) {

				dismissProgressBarDialog();
				Log.e("result", data);

				try {
					JSONObject resultJson = new JSONObject(data);
					String resultCode = resultJson.getString("resultCode");
					long amount = resultJson.getLong("amount");
					// 以下字段必须存在, 缺失时按解析失败处理
					resultJson.getString("appType");
					resultJson.getString("merchantId");
					String misId = resultJson.getString("misId");
					resultJson.getString("orderId");
					String platform = resultJson.getString("platform");
					String platformId = resultJson.getString("platformId");

					IboxPayTrade iboxPayTrade = new IboxPayTrade();
					iboxPayTrade.setTradeStatus("T00".equals(resultCode) ? "1" : "0");
					iboxPayTrade.setTradeNo(misId);
					iboxPayTrade.setOutTradeNo(platformId);
					iboxPayTrade.setTranType("0");
					iboxPayTrade.setTotalFee(amount + "");



					switch (platform) {
						case "wxpay":
							iboxPayTrade.setPayFromType("1");
							break;

						case "alipay":
							iboxPayTrade.setPayFromType("4");
							break;

						case "card":
							iboxPayTrade.setPayFromType("0");
							break;
					}
					iboxPayTrade.setBussinessType("0");
					iboxPayTrade.setTerminalNo(ClientApplication.snNo);

					if ("T00".equals(resultCode)) {// 交易成功

						isAfirm = true;

						try {
							if (jeDamageType == 1) {
								service.saveOrUpdateAll("paySave",
										getNewInfo(), cxPsDeliveryDs,
										deleteIds, cxPsLossDs,
										lossDeleteIds, iboxPayTrade);
							} else {
								service.saveOrUpdateAll("paySave",
										getNewInfo(), cxPsDeliveryDs,
										deleteIds, iboxPayTrade);
							}

						} catch (Exception e) {
							e.printStackTrace();
							log.error("saveMainForm", e);
						}
						showToast("交易成功");

					} else {
						if ("Q08".equals(resultCode)) {// 交易取消
							showToast("交易取消");
						} else {
							showToast("交易失败");
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("sunmi.payment.action.result");
		registerReceiver(resultReceiver, intentFilter);
	}

	private String appType = "01";

	public void scanPay(Long amount) {

		Request request = new Request();
		request.appType = appType;
		request.appId = getPackageName();
		request.transType = "00";
		request.amount = amount;
		Log.e("result", amount + "");
		request.orderId = System.currentTimeMillis() + "";
		Log.e("result", request.orderId);

		Config config = new Config();
		config.processDisplay = true;
		config.resultDisplay = true;
		config.printTicket = true;

		request.config = config;

		String json = new Gson().toJson(request);
		PaymentService.getInstance().callPayment(json);

		showProgressBarDialog();
	}

	public void callPhone(View view){
		if (cxPsDelivery != null && !Validation.isEmpty(cxPsDelivery.getWldwLxrMobile())){
			Intent intent = new Intent(Intent.ACTION_CALL);
			Uri data = Uri.parse("tel:" + cxPsDelivery.getWldwLxrMobile());
			intent.setData(data);
			startActivity(intent);
		}
	}

	public void ywyCallPhone(View view){
		if (cxPsDelivery != null && !Validation.isEmpty(cxPsDelivery.getYwyUserMobile())){
			Intent intent = new Intent(Intent.ACTION_CALL);
			Uri data = Uri.parse("tel:" + cxPsDelivery.getYwyUserMobile());
			intent.setData(data);
			startActivity(intent);
		}
	}

}

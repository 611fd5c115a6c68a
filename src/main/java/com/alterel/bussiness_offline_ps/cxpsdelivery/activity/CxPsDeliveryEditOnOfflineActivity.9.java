package com.alterel.bussiness_offline_ps.cxpsdelivery.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import cn.icyt.android.R;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsLossD;
import com.alterel.bussiness_offline_ps.cxpsdelivery.entity.Config;
import com.alterel.bussiness_offline_ps.cxpsdelivery.entity.CxPsFeedBack;
import com.alterel.bussiness_offline_ps.cxpsdelivery.entity.Request;
import com.alterel.bussiness_offline_ps.cxpsdelivery.receiver.ResultCallback;
import com.alterel.bussiness_offline_ps.cxpsdelivery.receiver.ResultReceiver;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.Validation;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.iBoxPay.entity.IboxPayTrade;
import com.sunmi.payment.PaymentService;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CxPsDeliveryEditOnOfflineActivity extends BaseActivity {

	private GoogleApiClient client;

	private CxPsDelivery cxPsDelivery;
	private CxPsFeedBack cxPsFeedBack;

	private ResultReceiver resultReceiver;

	private boolean isAfirm = false;

	private String deleteIds = "";
	private String lossDeleteIds = "";

	private int jeDamageType = 0;

	private List<CxPsDeliveryD> cxPsDeliveryDs = new ArrayList<>();
	private List<CxPsLossD> cxPsLossDs = new ArrayList<>();

	private CXOnOfflineServiceImpl service;

	private String appType = "01";

	//注册订阅接收支付结果
	private void registerResultReceiver() {
		//支付状态接收回调
		resultReceiver = new ResultReceiver(new ResultCallback() {
			@Override
			public void callback(String data) {
				dismissProgressBarDialog();
				Log.e("result", data);
				try {
					JSONObject jsonObject = new JSONObject(data);
					String resultCode = jsonObject.getString("resultCode");
					long amount = jsonObject.getLong("amount");
					jsonObject.getString("appType");
					jsonObject.getString("merchantId");
					String misId = jsonObject.getString("misId");
					jsonObject.getString("orderId");
					String platform = jsonObject.getString("platform");
					String platformId = jsonObject.getString("platformId");
					//收款记录，交易成功时保存
					IboxPayTrade iboxPayTrade = new IboxPayTrade();
					//1:已支付;0:未支付
					iboxPayTrade.setTradeStatus("T00".equals(resultCode) ? "1" : "0");
					iboxPayTrade.setTradeNo(misId);
					iboxPayTrade.setOutTradeNo(platformId);
					iboxPayTrade.setTranType("0");
					iboxPayTrade.setTotalFee(amount + "");
					switch (platform) {
						case "card":
							//0:终端刷卡;1:微信支付;4:支付宝
							iboxPayTrade.setPayFromType("0");
							break;
						case "wxpay":
							iboxPayTrade.setPayFromType("1");
							break;
						case "alipay":
							iboxPayTrade.setPayFromType("4");
							break;
						default:
							break;
					}
					iboxPayTrade.setBussinessType("0");
					iboxPayTrade.setTerminalNo(ClientApplication.snNo);//本机号

					if ("T00".equals(resultCode)) {//交易成功
						isAfirm = true;
						try {
							if (jeDamageType == 1) {
								service.saveOrUpdateAll("paySave", getNewInfo(), cxPsDeliveryDs, deleteIds, cxPsLossDs, lossDeleteIds, iboxPayTrade);
							} else {
								service.saveOrUpdateAll("paySave", getNewInfo(), cxPsDeliveryDs, deleteIds, iboxPayTrade);
							}
						} catch (Exception e) {
							e.printStackTrace();
							log.error("saveMainForm", e);
						}
						showToast("交易成功");
					} else if ("Q08".equals(resultCode)) {//交易取消
						showToast("交易取消");
					} else {
						showToast("交易失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("sunmi.payment.action.result");
		registerReceiver(resultReceiver, intentFilter);
	}

	//调用扫码枪支付
	public void scanPay(Long total) {
		Request payRequest = new Request();
		payRequest.appType = appType;//应用类型标识
		payRequest.appId = getPackageName();//请求方应用包名
		payRequest.transType = "00";
		payRequest.amount = total;//支付金额
		Log.e("result", total + "");
		payRequest.orderId = System.currentTimeMillis()+"";//本支付请求的唯一标识ID
		Log.e("result", payRequest.orderId);
		Config config = new Config();
		config.processDisplay = true;
		config.resultDisplay = true;//支付完成后是否显示界面
		config.printTicket = true;
		payRequest.config = config;
		String data = new Gson().toJson(payRequest);
		PaymentService.getInstance().callPayment(data);
		showProgressBarDialog();
	}

	public void deleteVo(View v) {// 根据主键删除一条记录
		try {
			if (Rights.isGranted("/cx/cxPsDelivery!delete.action*")) {
				this.showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {

					@Override
					public void clickOk(ConfirmDialog dialog) {
						dialog.dismiss();
						List<NameValuePair> nameValuePairs = ParamUtil.getParamList(cxPsDelivery, null);
						nameValuePairs.add(new BasicNameValuePair("psId", cxPsDelivery.getPsId().toString()));
						nameValuePairs.add(new BasicNameValuePair("type", "deleteDetail"));
						service.doMyExcute("cxPsDelivery_delete", nameValuePairs, CxPsDelivery.class);
					}
				});
			} else
				this.showToast("您没有权限");
		} catch (Exception e) {
			e.printStackTrace();
			log.error("deleteVo", e);
		}
	}

	public void feedBackOpenDialog() throws Exception {
		Log.e("saveOrupdateFeedBackVo", "saveOrupdateFeedBackVo");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View e = LayoutInflater.from(this).inflate(R.layout.cx_ps_feedback, null);
		RadioGroup ifAccuracy = (RadioGroup) e.findViewById(R.id.ifAccuracy);
		RadioGroup ifWaste = (RadioGroup) e.findViewById(R.id.ifWaste);
		RadioGroup ifOccupy = (RadioGroup) e.findViewById(R.id.ifOccupy);

		if (cxPsFeedBack != null) {
			ifAccuracy.check(("1".equals("" + cxPsFeedBack.getIfAccuracy()) ? R.id.ifAccuracy1 : R.id.ifAccuracy0));
			ifWaste.check(("1".equals("" + cxPsFeedBack.getIfWaste()) ? R.id.ifWaste1 : R.id.ifWaste0));
			ifOccupy.check(("1".equals("" + cxPsFeedBack.getIfOccupy()) ? R.id.ifOccupy1 : R.id.ifOccupy0));
		}
		builder.setView(e);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Log.e("saveOrupdateFeedBackVo", "saveOrupdateFeedBackVo");
				try {
					Field field = null;
					if (ANDROID_VERSION < 10.0) {
						field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
					}

					cxPsFeedBack.setIfAccuracy(ifAccuracy.getCheckedRadioButtonId() == R.id.ifAccuracy1 ? 1 : 0);
					cxPsFeedBack.setIfWaste(ifWaste.getCheckedRadioButtonId() == R.id.ifWaste1 ? 1 : 0);
					cxPsFeedBack.setIfOccupy(ifOccupy.getCheckedRadioButtonId() == R.id.ifOccupy1 ? 1 : 0);
					Log.e("saveOrupdateFeedBackVo.getIfAccuracy", "" + cxPsFeedBack.getIfAccuracy());
					Log.e("saveOrupdateFeedBackVo.getIfWaste", "" + cxPsFeedBack.getIfWaste());
					Log.e("saveOrupdateFeedBackVo.ifOccupy", "" + cxPsFeedBack.getIfOccupy());
					saveOrupdateFeedBackVo();
					if (ANDROID_VERSION < 10.0) {
						field.set(dialog, true);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});

		builder.create().show();
	}

	public void getfeedBackVo() {
		List nameValuePairs = new ArrayList();
		nameValuePairs.add(new BasicNameValuePair("psId", this.cxPsDelivery.getPsId().toString()));
		nameValuePairs.add(new BasicNameValuePair("funcType", "getfeedBackVo"));
		service.doMyExcute("getfeedBackVo", nameValuePairs, CxPsFeedBack.class);
	}

	public void saveOrupdateFeedBackVo() {
		List nameValuePairs = new ArrayList();
		nameValuePairs.add(new BasicNameValuePair("psId", this.cxPsDelivery.getPsId().toString()));
		nameValuePairs.add(new BasicNameValuePair("wldwId", this.cxPsDelivery.getWldwId()));
		nameValuePairs.add(new BasicNameValuePair("ifAccuracy", cxPsFeedBack.getIfAccuracy() + ""));
		nameValuePairs.add(new BasicNameValuePair("ifWaste", cxPsFeedBack.getIfWaste() + ""));
		nameValuePairs.add(new BasicNameValuePair("ifOccupy", cxPsFeedBack.getIfOccupy() + ""));

		nameValuePairs.add(new BasicNameValuePair("funcType", "saveOrupdateFeedBackVo"));
		Log.e("saveOrupdateFeedBackVo", this.cxPsDelivery.getWldwId());
		service.doMyExcute("saveOrupdateFeedBackVo", nameValuePairs, CxPsFeedBack.class);
	}

	public void callPhone(View v) {
		if (cxPsDelivery != null && !Validation.isEmpty(cxPsDelivery.getWldwLxrMobile())) {
			Intent intent = new Intent(Intent.ACTION_CALL);
			Uri data = Uri.parse("tel:" + cxPsDelivery.getWldwLxrMobile());
			intent.setData(data);
			startActivity(intent);
		}
	}

	public void ywyCallPhone(View v) {
		if (cxPsDelivery != null && !Validation.isEmpty(cxPsDelivery.getYwyUserMobile())) {
			Intent intent = new Intent(Intent.ACTION_CALL);
			Uri data = Uri.parse("tel:" + cxPsDelivery.getYwyUserMobile());
			intent.setData(data);
			startActivity(intent);
		}
	}

	/**
	 * App Indexing API action for this page.
	 */
	public Action getIndexApiAction() {
		Thing object = new Thing.Builder()
				.setName("CxPsDeliveryEditOnOffline Page")
				.setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
				.build();
		return new Action.Builder(Action.TYPE_VIEW)
				.setObject(object)
				.setActionStatus(Action.STATUS_TYPE_COMPLETED)
				.build();
	}

	@Override
	public void onStart() {
		super.onStart();

		// App Indexing API
		client.connect();
		AppIndex.AppIndexApi.start(client, getIndexApiAction());
	}

	@Override
	public void onStop() {
		super.onStop();

		// App Indexing API
		AppIndex.AppIndexApi.end(client, getIndexApiAction());
		client.disconnect();
	}
}

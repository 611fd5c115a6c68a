package com.alterel.bussiness_offline_ps.cxpsdelivery.activity;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsLossD;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxSmsDfs;
import com.alterel.bussiness.kc.kcbasekhhp.entity.KcBaseKhHp;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServer;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServiceImpl;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.server.impl.LoginServiceImpl;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edit screen for one delivery that works online or from the offline store. doRefresh handles
 * every async reply and branches on its request code, so each new request code needs its own
 * branch there.
 */
public class CxPsDeliveryAddOnOfflineActivity extends BaseActivity {

	private static boolean DEBUG;

	private Button qianShouBtn;

	private CxBaseLine cxBaseLine;

	private CxPsDelivery cxPsDelivery;

	private Bitmap bm0;
	private Bitmap bm1;
	private Bitmap bm2;

	private TextView psDate;
	private TextView linename;
	private TextView slPackageEnd;
	private EditText slPackageReal;
	private TextView slBulkEnd;
	private EditText slBulkReal;
	private EditText jeThisPay;
	private EditText jeDis;

	private String returnreason;

	private boolean edited = false;
	private String date = "";
	private String je = "";
	private String jeDisStr = "";
	private String slRealStr = "";
	private String slRealBulkStr = "";

	String deleteIds = "";
	String saveType = "";

	private CXOnOfflineServer server;
	private CXOnOfflineServiceImpl service;

	private SmsManager smsManager;

	private List<CxPsDeliveryD> cxPsDeliveryDs = new ArrayList<CxPsDeliveryD>();
	private List<CxPsLossD> cxPsLossDs = new ArrayList<CxPsLossD>();

	/**
	 * Each string is used both as the broadcast action and as the extra key that carries the
	 * recipient number.
	 */
	private static String SENT_SMS_ATION = "SENT_SMS_ACTION";
	private static String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";

	private boolean ifShowFailMsg = true;

	private String uploadPsId = "";

	private boolean isAfirm = false;
	private boolean isUpate = false;

	private LoginServiceImpl serviceImpl = new LoginServiceImpl(Acitivity_This);

	/**
	 * Makes sure createWxAppletCode is requested at most once per screen, whether the fetch failed
	 * or returned no image.
	 */
	private boolean isGetWxCode = true;

	public void openCheckForm(View view) throws Exception {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);// 获取LayoutInflater
		// 装载我们设置的布局
		final View layout = inflater.inflate(R.layout.kc_kcsale_check_win,
				null);
		final RadioGroup ifCheck = (RadioGroup) layout.findViewById(R.id.ifCheck);
		final TextView returnReason = (TextView) layout.findViewById(R.id.returnReason);
		final LinearLayout reasonLayout = (LinearLayout) layout.findViewById(R.id.reasonLayoutID);
		reasonLayout.setVisibility(View.INVISIBLE);

		ifCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.check_No) {
					reasonLayout.setVisibility(View.VISIBLE);
				} else if (checkedId == R.id.check_Yes) {
					reasonLayout.setVisibility(View.INVISIBLE);
				}
			}
		});
		builder.setView(layout);

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			// This is a listener field, so it is set again from the radio group on every click.
			int ifOk = 0;

			@Override
			public void onClick(DialogInterface dialog, int which) {

				int i = ifCheck.getCheckedRadioButtonId();
				if (i == R.id.check_Yes) {
					ifOk = 1;
				} else {
					ifOk = 0;
				}

				returnreason = returnReason.getText().toString();

				Field field = null;
				try {
					// On versions below 10 the mShowing flag is reached by reflection. Below 10,
					// field is only assigned here. Every field.set must sit under the same version
					// check, or a NullPointerException would land in the catch and skip dismiss.
					if (ANDROID_VERSION < 10) {
						// 通过反射控制mShowing，校验失败时对话框不关闭
						field = dialog.getClass().getSuperclass()
								.getDeclaredField("mShowing");
						field.setAccessible(true);
					}
					if (ifOk == 0 && Validation.isEmpty(returnreason)) {
						Toast.makeText(getApplicationContext(), "请输入不通过原因",
								Toast.LENGTH_SHORT).show();
						if (ANDROID_VERSION < 10) {
							field.set(dialog, false);
						}
						dialog.dismiss();
						return;
					}
					// An approval clears any reason typed earlier, so only a rejection sends one.
					if (ifOk != 0) {
						returnreason = "";
					}
					// Cleared so the cxPsDelivery_add reply opens the no-print signing screen
					// instead of the sign dialog.
					isAfirm = false;
					saveMainForm((ifOk != 0 ? "check_yes" : "check_no"));
					if (ANDROID_VERSION < 10) {
						// Puts mShowing back to true so this dismiss really closes the dialog.
						field.set(dialog, true);
					}
					dialog.dismiss();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}

		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					if (ANDROID_VERSION < 10) {
						Field field = dialog.getClass().getSuperclass()
								.getDeclaredField("mShowing");
						field.setAccessible(true);
						// An earlier failed check may have left mShowing false. Setting it back to
						// true lets Cancel close the dialog.
						field.set(dialog, true);
					}
					dialog.dismiss();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		Acitivity_This.hideProgressDialog();
		if (!msg.isSuccess()) {
			if (ifShowFailMsg) {
				// A 404 and failures of the listed background requests give no toast. A
				// getWxAppletCode failure falls through to the next branch and asks the server to
				// create the code once.
				if (!"404".equals(msg.getStatusCode())
						&& !"getWxAppletCode".equals(msg.getRequestCode())
						&& !"getSignNameImg".equals(msg.getRequestCode())
						&& !"slpackage_ps_offline".equals(msg.getRequestCode())
						&& !"delivery_month_sum".equals(msg.getRequestCode())
						&& !"getCertificateImg".equals(msg.getRequestCode())) {
					showToast("操作失败:\n" + msg.getMsg());
				} else if ("getWxAppletCode".equals(msg.getRequestCode())
						&& isGetWxCode) {
					isGetWxCode = false;
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("wldwId", cxPsDelivery
							.getWldwId()));
					serviceImpl.request("createWxAppletCode", params, null);
				}

			} else {
				// When ifShowFailMsg is false, exactly one failure toast is hidden, then the flag
				// is reset.
				ifShowFailMsg = true;
			}
			dismissProgressBarDialog();
			return;
		}

		if ("getWxAppletCode".equals(msg.getRequestCode())) {
			bm1 = (Bitmap) msg.getData();
			// A successful reply with no bitmap means no code exists yet, so creation is requested
			// once.
			if (bm1 == null && isGetWxCode) {
				isGetWxCode = false;
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("wldwId", cxPsDelivery
						.getWldwId()));
				serviceImpl.request("createWxAppletCode", params, null);
			}
		} else if ("createWxAppletCode".equals(msg.getRequestCode())) {
			try {
				JSONObject data = (JSONObject) msg.getData();
				if (data != null) {
					byte[] n = Base64.decode(data.getString("img"),
							Base64.DEFAULT);
					bm1 = BitmapFactory.decodeByteArray(n, 0,
							n.length);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ("getCertificateImg".equals(msg.getRequestCode())) {
			try {
				JSONObject data = (JSONObject) msg.getData();
				if (data != null) {
					byte[] n = Base64.decode(data.getString("img"),
							Base64.DEFAULT);
					bm2 = BitmapFactory.decodeByteArray(n, 0,
							n.length);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		else if ("cxPsDelivery_delete".equals(msg.getRequestCode())) {
			try {
				setResult(100, new Intent());
				// The local copy is deleted by its app-side id, so psId is overwritten before the
				// delete.
				cxPsDelivery.setPsId(cxPsDelivery.getAppPsId());
				server.delete(cxPsDelivery);
				finish();
			} catch (Exception e) {
				log.error("cxPsDelivery_delete", e);
			}
		} else if ("slpackage_ps_offline".equals(msg.getRequestCode())) {
			// Adds the server figure to the package count of every detail row. For example, "12.5"
			// plus rows of 3 and 4 gives "19.5". Empty data counts as 0.0.
			double slPackageEnd = Double.parseDouble(TextUtils
					.isEmpty((String) msg.getData()) ? "0.0" : (String) msg
					.getData());
			for (CxPsDeliveryD d : cxPsDeliveryDs) {
				slPackageEnd = slPackageEnd + d.getSlPackagePs();
			}

			cxPsDelivery.setSlPs(slPackageEnd + "");
		} else if ("delivery_month_sum".equals(msg.getRequestCode())) {
			String slPs = TextUtils.isEmpty((String) msg.getData()) ? "--"
					: (String) msg.getData();
			cxPsDelivery.setSlPs(slPs);
		} else if ("getSignNameImg".equals(msg.getRequestCode())) {
			bm0 = (Bitmap) msg.getData();
		} else if (msg.getRequestCode().equals("upload_cxpsdelivery_data")) {
			ifShowFailMsg = true;
			// Marks the uploaded record as synced. The upload chain carries on only while a shipId
			// is set.
			server.updateDeliveryDateSyncSuccess(uploadPsId);
			if (!Validation.isEmpty(cxPsDelivery.getShipId())) {
				uploadOffPsDatas();
			}

		} else if ("cxPsDelivery_add".equals(msg.getRequestCode())) {
			dismissProgressBarDialog();

			deleteIds = "";
			cxPsDelivery = (CxPsDelivery) msg.getData();
			slPackageEnd.setText(NumUtil.numToStr(cxPsDelivery
					.getSlPackageEnd()));
			slPackageReal.setText(NumUtil.numToStr(cxPsDelivery
					.getSlPackageReal()));
			slBulkEnd.setText(NumUtil.numToStr(cxPsDelivery.getSlBulkEnd()));
			slBulkReal.setText(NumUtil.numToStr(cxPsDelivery.getSlBulkReal()));
			// The displayed values are recorded as the new saved baseline, and edited is cleared
			// to match.
			date = psDate.getText().toString();
			je = jeThisPay.getText().toString();
			jeDisStr = jeDis.getText().toString();
			slRealStr = slPackageReal.getText().toString();
			slRealBulkStr = slBulkReal.getText().toString();
			edited = false;

			Intent intent = new Intent();
			intent.putExtra("cxPsDelivery", cxPsDelivery);
			setResult(100, intent);
			// Save and submit reload the details from the server; other save types only redraw the
			// current rows.
			if ("save".equals(saveType) || "submit".equals(saveType)) {
				getList();
			} else {
				refreshMXListView();
			}
			// After a save started for signing, take types 4 and 5 go straight to sign-name
			// printing and the others open the sign dialog. A null takeType throws here and is
			// caught below.
			if (isAfirm) {
				try {
					if (!cxPsDelivery.getTakeType().equals("4")
							&& !cxPsDelivery.getTakeType().equals("5")) {
						qianShouOpenDialog();
					} else {
						goToSignNamePrint();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// isUpate suppresses the signing screen for one save only and is reset every time.
				if (!isUpate) {
					Intent baseIntent = new Intent(this,
							CxPsSignForDeliveryWriteNameNoPrintActivity.class);
					baseIntent.putExtra("cxPsDelivery", cxPsDelivery);
					baseIntent.putExtra("cxPsDeliveryDs",
							(Serializable) cxPsDeliveryDs);
					baseIntent
							.putExtra("cxPsLossDs", (Serializable) cxPsLossDs);
					startActivityForResult(baseIntent, 20);
				}
				isUpate = false;
			}

			isAfirm = false;
			refreshStatus();
		} else if ("cxPsDelivery_input".equals(msg.getRequestCode())) {
			dismissProgressBarDialog();
			try {
				cxPsDelivery = (CxPsDelivery) msg.getData();
			} catch (Exception e) {
				e.printStackTrace();
			}
			slPackageEnd.setText(NumUtil.numToStr(cxPsDelivery
					.getSlPackageEnd()));
			slPackageReal.setText(NumUtil.numToStr(cxPsDelivery
					.getSlPackageReal()));
			slBulkEnd.setText(NumUtil.numToStr(cxPsDelivery.getSlBulkEnd()));
			slBulkReal.setText(NumUtil.numToStr(cxPsDelivery.getSlBulkReal()));
			date = psDate.getText().toString();
			je = jeThisPay.getText().toString();
			jeDisStr = jeDis.getText().toString();
			slRealStr = slPackageReal.getText().toString();
			slRealBulkStr = slBulkReal.getText().toString();
			Intent intent = new Intent();
			intent.putExtra("cxPsDelivery", cxPsDelivery);
			setResult(100, intent);
			refreshMXListView();
			refreshStatus();
		} else if ("cxPsDeliveryD_list".equals(msg.getRequestCode())) {
			dismissProgressBarDialog();

			List<CxPsDeliveryD> psds = (List<CxPsDeliveryD>) msg.getData();
			// This replaces the list reference. The loss list below is cleared and refilled in
			// place instead.
			cxPsDeliveryDs = psds;

			refreshMXListView();
		} else if ("cxPsLossD_list".equals(msg.getRequestCode())) {
			dismissProgressBarDialog();
			cxPsLossDs.clear();
			cxPsLossDs.addAll((List<CxPsLossD>) msg.getData());
			refreshLossListView();
		} else if ("lineByKhId".equals(msg.getRequestCode())) {
			dismissProgressBarDialog();
			cxBaseLine = (CxBaseLine) msg.getData();
			linename.setText(cxBaseLine.getLinename());
		}

		else if ("kcbasekhhp_list".equals(msg.getRequestCode())) {
			dismissProgressBarDialog();
			List<KcBaseKhHp> list = (List<KcBaseKhHp>) msg.getData();
			deleteIds = "";
			// Collects the psdIds of the current rows before they are cleared, e.g. ids 7 and 9
			// give "7,9". The rows are then rebuilt from the customer's goods.
			for (CxPsDeliveryD d : cxPsDeliveryDs) {

				if ("".equals(deleteIds)) {
					deleteIds = deleteIds + d.getPsdId();
				} else {
					deleteIds = deleteIds + "," + d.getPsdId();
				}
			}

			cxPsDeliveryDs.clear();
			CxPsDeliveryD d;

			for (KcBaseKhHp entity : list) {
				d = new CxPsDeliveryD();
				if (!Validation.isEmpty(entity.getHpId()))
					d.setHpId(new Integer(entity.getHpId()));
				d.setPackageUnit(entity.getPackageUnit());
				d.setPackageNum(entity.getPackageNum());
				d.setHpName(entity.getHpName());
				d.setUnit(entity.getUnit());
				d.setDjPrice(entity.getDjDefault());
				d.setSlHpPackageBegin(entity.getSlPackage());
				d.setIfComPackage(entity.getIfComPackage());
				d.setKcCkUnitType(entity.getKcCkUnitType());
				d.setEaType(entity.getEaType());
				d.setIfUnboxing(entity.getIfUnboxing());
				// When ifComPackage is 0, real quantities start at 0; otherwise they are prefilled
				// from stock. A null ifComPackage throws here.
				if (entity.getIfComPackage().intValue() == 0) {
					d.setSlHpPackageReal(0.0);
					d.setSlHpReal(0.0);
				} else {
					d.setSlHpPackageReal(entity.getSlPackage());
					d.setSlHpReal(entity.getSlZm());
				}
				cxPsDeliveryDs.add(d);
			}
			setSlPackageEnd();
			refreshMXListView();
		} else if ("kcbasekhhp_money".equals(msg.getRequestCode())) {
			dismissProgressBarDialog();
			KcBaseKhHp entity = (KcBaseKhHp) msg.getData();
			if (entity != null && !Validation.isEmpty(entity.getHpId())) {
				for (int i = 0; i < cxPsDeliveryDs.size(); i++) {
					// Matches as text because the row holds an Integer hpId. A row without hpId
					// gives "null" and never matches a non-empty id.
					if (entity.getHpId().equals(
							cxPsDeliveryDs.get(i).getHpId() + "")) {
						cxPsDeliveryDs.get(i).setDjPrice(
								entity.getDjDefault());
						cxPsDeliveryDs.get(i).setSlHpPackageBegin(
								entity.getSlPackage());
						cxPsDeliveryDs.get(i).setSlHpPackageReal(
								entity.getSlPackage());
						cxPsDeliveryDs.get(i).setSlHpReal(entity.getSlZm());
						cxPsDeliveryDs.get(i).setEaType(entity.getEaType());
					}
				}
				refreshMXListView();
			}
		} else if ("cxPsDelivery_dxsuc".equals(msg.getRequestCode())) {
			dismissProgressBarDialog();

			showToast("签收成功");
			qianShouBtn.setVisibility(View.GONE);
			setResult(100, new Intent());
			finish();

		} else if ("cxPsDelivery_list".equals(msg.getRequestCode())) {
			// Take type 1 marks the record with status 9 and texts the customer. The progress
			// dialog is only dismissed here if sending fails.
			if ("1".equals(cxPsDelivery.getTakeType())) {
				cxPsDelivery.setStatus(9);
				refreshStatus();

				CxSmsDfs dfs = (CxSmsDfs) msg.getData();
				String tel = dfs.getMobile();
				String msgText = dfs.getMsgContent();
				smsManager = SmsManager.getDefault();
				// divideMessage splits long text into parts. Each part is sent and then written to
				// the sent box. All parts share one sent and one delivered PendingIntent, so their
				// callbacks cannot be told apart.
				ArrayList<String> texts = smsManager.divideMessage(msgText);
				Intent sendIntent = new Intent(SENT_SMS_ATION);
				sendIntent.putExtra(SENT_SMS_ATION, tel);
				PendingIntent sentPI = PendingIntent.getBroadcast(this, 0,
						sendIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				Intent deliveryIntent = new Intent(DELIVERED_SMS_ACTION);
				deliveryIntent.putExtra(DELIVERED_SMS_ACTION, tel);
				PendingIntent deliverPI = PendingIntent.getBroadcast(this, 0,
						deliveryIntent, PendingIntent.FLAG_UPDATE_CURRENT);

				try {
					for (String accpetTel : texts) {
						smsManager.sendTextMessage(tel, null, accpetTel,
								sentPI, deliverPI);
						// 短信写进数据库
						ContentValues values = new ContentValues();
						values.put("address", tel);
						values.put("person", "");
						values.put("protocol", "0");
						values.put("read", "1");
						values.put("status", "-1");
						values.put("body", accpetTel);
						// 往sms表中写入数据
						getApplicationContext()
								.getContentResolver()
								.insert(Uri.parse("content://sms/sent"), values);
					}

				} catch (Exception e) {
					dismissProgressBarDialog();
					Toast.makeText(this, tel + " 短信发送失败！",
							Toast.LENGTH_SHORT).show();
					if (DEBUG)
						Log.e("runtask", e.getMessage());
				}
			} else if ("3".equals(cxPsDelivery.getTakeType())) {
				dismissProgressBarDialog();
				showToast("签收成功");
				qianShouBtn.setVisibility(View.GONE);
				// For offline users, an online record is reloaded from the server and a local one
				// from the offline store. All other users always reload from the server.
				if ("1".equals(getUserInfo().getIfOffLinePs())) {
					if (cxPsDelivery.isIfOnline()) {
						showProgressBarDialog();
						List<NameValuePair> params = ParamUtil.getParamList(
								cxPsDelivery, "cxPsDelivery");
						params.add(new BasicNameValuePair("psId", cxPsDelivery
								.getPsId() + ""));
						service.doMyExcute("cxPsDelivery_input", params,
								CxPsDelivery.class);
					} else {
						cxPsDelivery = server.input(cxPsDelivery.getPsId());
						deleteIds = "";

						slPackageEnd.setText(NumUtil.numToStr(cxPsDelivery
								.getSlPackageEnd()));
						slPackageReal.setText(NumUtil.numToStr(cxPsDelivery
								.getSlPackageReal()));
						slBulkEnd.setText(NumUtil.numToStr(cxPsDelivery
								.getSlBulkEnd()));
						slBulkReal.setText(NumUtil.numToStr(cxPsDelivery
								.getSlBulkReal()));
						date = psDate.getText().toString();
						je = jeThisPay.getText().toString();
						jeDisStr = jeDis.getText().toString();
						slRealStr = slPackageReal.getText().toString();
						slRealBulkStr = slBulkReal.getText().toString();
						Intent intent = new Intent();
						intent.putExtra("cxPsDelivery", cxPsDelivery);
						setResult(100, intent);
						refreshMXListView();
						refreshStatus();
					}
				} else {
					showProgressBarDialog();
					List<NameValuePair> params = ParamUtil.getParamList(
							cxPsDelivery, "cxPsDelivery");
					params.add(new BasicNameValuePair("psId", cxPsDelivery
							.getPsId() + ""));
					service.doMyExcute("cxPsDelivery_input", params,
							CxPsDelivery.class);
				}

			} else if ("2".equals(cxPsDelivery.getTakeType())) {
				dismissProgressBarDialog();
				showToast("签收成功");
				qianShouBtn.setVisibility(View.GONE);
				if ("1".equals(getUserInfo().getIfOffLinePs())) {

					if (cxPsDelivery.isIfOnline()) {
						showProgressBarDialog();
						List<NameValuePair> params = ParamUtil.getParamList(
								cxPsDelivery, "cxPsDelivery");
						params.add(new BasicNameValuePair("psId", cxPsDelivery
								.getPsId() + ""));
						service.doMyExcute("cxPsDelivery_input", params,
								CxPsDelivery.class);
					} else {
						cxPsDelivery = server.input(cxPsDelivery.getPsId());
						deleteIds = "";

						slPackageEnd.setText(NumUtil.numToStr(cxPsDelivery
								.getSlPackageEnd()));
						slPackageReal.setText(NumUtil.numToStr(cxPsDelivery
								.getSlPackageReal()));
						slBulkEnd.setText(NumUtil.numToStr(cxPsDelivery
								.getSlBulkEnd()));
						slBulkReal.setText(NumUtil.numToStr(cxPsDelivery
								.getSlBulkReal()));
						date = psDate.getText().toString();
						je = jeThisPay.getText().toString();
						jeDisStr = jeDis.getText().toString();
						slRealStr = slPackageReal.getText().toString();
						slRealBulkStr = slBulkReal.getText().toString();
						Intent intent = new Intent();
						intent.putExtra("cxPsDelivery", cxPsDelivery);
						setResult(100, intent);
						refreshMXListView();
						refreshStatus();
					}
				} else {
					showProgressBarDialog();
					List<NameValuePair> params = ParamUtil.getParamList(
							cxPsDelivery, "cxPsDelivery");
					params.add(new BasicNameValuePair("psId", cxPsDelivery
							.getPsId() + ""));
					service.doMyExcute("cxPsDelivery_input", params,
							CxPsDelivery.class);
				}
			}
		} else if ("cxPsDelivery_getPsCode".equals(msg.getRequestCode())) {
			dismissProgressBarDialog();
			JSONObject data = (JSONObject) msg.getData();
			try {
				// posPay runs only once a document number is set on the record.
				String psCode = (String) data.get("psCode");
				if (psCode != null) {
					cxPsDelivery.setPsCode(psCode);
					posPay();
				} else {
					showToast("获取单号失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showToast("获取单号失败" + e.getMessage());
			}

		}

	}
}

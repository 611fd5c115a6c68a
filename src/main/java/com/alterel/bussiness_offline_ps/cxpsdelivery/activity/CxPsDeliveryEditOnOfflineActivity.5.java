package com.alterel.bussiness_offline_ps.cxpsdelivery.activity;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsLossD;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxSmsDfs;
import com.alterel.bussiness.cx.print.PrintDataUtil;
import com.alterel.bussiness.cx.print.v1.CxCpclPrintDataUtil;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServer;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServiceImpl;
import com.alterel.bussiness_offline_ps.cxpsdelivery.util.PsKhQRUtil;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.apache.http.message.BasicNameValuePair;

// This file shows part of the class CxPsDeliveryEditOnOfflineActivity. It covers the
// sign-for-delivery flow: confirming the receipt, opening the receipt dialog, sending
// the SMS or password request, and printing the signed delivery sheet.
// Members used here but declared in other parts of the class:
//   public boolean isNotEmpty()
//   public void print_M_Func()
//   public void saveMainForm(String s) throws Exception
//   public boolean isUpdate()
//   public void feedBackOpenDialog() throws Exception
public class CxPsDeliveryEditOnOfflineActivity extends BaseActivity {
	private static boolean DEBUG;
	private static String SENT_SMS_ATION = "SENT_SMS_ACTION";
	private static String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
	private Button qianShouBtn;
	private CXOnOfflineServer server;
	private CXOnOfflineServiceImpl service;
	private CxPsDelivery cxPsDelivery;
	private String submitStatus = "save";// 保存状态
	private boolean isAfirm = false;
	private double yeYsk = 0d;// 余额预收款;
	private EditText jeThisPay;
	private EditText jeDis;
	private TextView jeAccount;
	private TextView jePreUse;
	private TextView lj_jeAccount;
	private EditText slPackageReal;
	private List<CxPsDeliveryD> cxPsDeliveryDs = new ArrayList<>();
	private List<CxPsLossD> cxPsLossDs = new ArrayList<>();

	private Bitmap bm2;
	private Bitmap bm1;// 小程序二维码
	private Bitmap bm0;
	private String getMsgCont = "";// 接收服务器短信返回的内容
	private SmsManager smsManager;// 短信管理
	private boolean ifOpendFeedBack = false;
	private boolean ifPrint = false;

	/**
	 * 签收
	 *
	 * @throws Exception
	 */
	public void qianShou(View v) throws Exception {
		String mess = "";
		// Either the update right or the add right is enough.
		if (Rights.isGranted("/cx/cxPsDelivery!update.action*")|| Rights.isGranted("/cx/cxPsDelivery!input.action.add*")){
		 try {
			if (isUpdate()) {
                if (isNotEmpty()) {
                    // Only pay type "0" runs the payment checks. Any other pay type is saved
                    // straight away.
                    if ("0".equals(cxPsDelivery.getPayType())) {
                        //是否使用预收款抵扣
                        if ("1".equals(getUserInfo().getIfPrePayment() + "")||cxPsDelivery.getDefaultUsePre() !=null&&cxPsDelivery.getDefaultUsePre()==1) {
                            double je = Double.parseDouble(jeAccount.getText().toString());
                            double allJe = Double.parseDouble(jePreUse.getText().toString());
                            // An amount greater than the prepayment balance blocks delivery. Equal
                            // to the balance is allowed.
                            if (je > yeYsk) {
                                showToast("预收款余额不足，无法配送！");
                            } else {
                                isAfirm = true;
                                submitStatus = "save";
                                saveMainForm("save");
                            }
                            return;
                        } else {
                            double PsPreUse = StringUtil.txtToNum(jeDis
                                    .getText().toString());
                            // A discount over 10, or a positive discount equal to the full amount,
                            // needs confirming. For example, with 50 due, a discount of 50 asks
                            // and a discount of 8 does not.
                            if ((PsPreUse > 10)
                                    || (PsPreUse > 0 && (PsPreUse == StringUtil
                                    .txtToNum(jeAccount.getText().toString())))) {
                                mess = mess + "优惠金额为" + jeDis.getText().toString() + "确定吗？";
                            }

                            if ((StringUtil.txtToNum(jeAccount
                                    .getText().toString()) != 0)
                                    && (StringUtil.txtToNum(jeThisPay
                                    .getText().toString()) == 0)) {
                                // With money due but nothing collected, this text replaces the
                                // discount message so both points show in one prompt.
                                if (!Validation.isEmpty(mess)) {
                                    mess = "优惠金额为" + jeDis.getText().toString()
                                            + ",本次收款为0确定吗？";
                                } else {
                                    mess = "本次收款为0确定吗？";
                                }
                            }
                            if (!Validation.isEmpty(mess)) {
                                showMyConfirmDialog("提示", mess,
                                        new ConfirmDialog.DialogClickListener() {
                                            @Override
                                            public void clickOk(ConfirmDialog dialog) {
                                                dialog.dismiss();
                                                try {
                                                    isAfirm = true;
                                                    submitStatus = "save";
                                                    saveMainForm(submitStatus);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                        });
                            } else {//如果没有弹出提示，判断是否要多收或是退收
                                double thisPay = StringUtil.txtToNum(jeThisPay.getText().toString());
                                double je = StringUtil.txtToNum(jeAccount.getText().toString());
                                double lj_je = StringUtil.txtToNum(lj_jeAccount.getText().toString());
                                double preUse = StringUtil.txtToNum(jePreUse.getText().toString());
                                // For example, je 100, preUse 20 and thisPay 70 give je_left 10,
                                // so the user is asked whether the 10 becomes a discount. je_more
                                // uses the cumulative amount instead.
                                double je_now = StringUtil.sub(je, preUse);
                                double lj_je_now = StringUtil.sub(lj_je, preUse);
                                //最终应收金额
                                double je_left = StringUtil.sub(je_now, thisPay);
                                double je_more = StringUtil.sub(lj_je_now, thisPay);
                                //判断剩余未收金额是否归为优惠
                                if (je_left > 0 && StringUtil.txtToNum(jeDis.getText().toString()) == 0) {
                                    new ConfirmDialog(Acitivity_This, "系统提示", "剩余未收金额￥" + je_left + ",是否归为优惠金额？",
                                            new ConfirmDialog.DialogClickListener() {
                                                @Override
                                                public void clickOk(ConfirmDialog confirmDialog) {
                                                    confirmDialog.dismiss();
                                                    jeDis.setText(NumUtil.numToStr(je_left));
                                                    // Printing goes ahead whether the user answers yes
                                                    // or no.
                                                    print_M_Func();
                                                }
                                            },
                                            new ConfirmDialog.DialogClickCancelListener() {
                                                @Override
                                                public void clickCancel(ConfirmDialog confirmDialog) {
                                                    confirmDialog.dismiss();
                                                    print_M_Func();
                                                }
                                            }
                                            , "是", "否").show();
                                } else if (je_more > -10 && je_more < 0 && StringUtil.txtToNum(jeDis.getText().toString()) == 0) {
                                    new ConfirmDialog(Acitivity_This, "系统提示", "是否要多收 ￥" + (-je_more) + "？",
                                            new ConfirmDialog.DialogClickListener() {
                                                @Override
                                                public void clickOk(ConfirmDialog confirmDialog) {
                                                    confirmDialog.dismiss();
                                                    jeDis.setText(NumUtil.numToStr(je_more));
                                                    print_M_Func();
                                                }
                                            },
                                            new ConfirmDialog.DialogClickCancelListener() {
                                                @Override
                                                public void clickCancel(ConfirmDialog confirmDialog) {
                                                    confirmDialog.dismiss();
                                                    print_M_Func();
                                                }
                                            }
                                            , "是", "否").show();
                                } else {
                                    print_M_Func();
                                }
                            }
                        }
                    } else {
                        isAfirm = true;
                        submitStatus = "save";
                        saveMainForm(submitStatus);
                    }

                } else {
                    return;
                }
            } else {
                // No changes were made. If the record was never saved, printing asks for
                // confirmation first.
                if (cxPsDelivery.getIfSave() == 0) {
                    showMyConfirmDialog("提示", "没有修改数据，您确定要打印吗？",
                            new ConfirmDialog.DialogClickListener() {
                                @Override
                                public void clickOk(ConfirmDialog dialog) {
                                    dialog.dismiss();

                                    // Take types "4" and "5" go to the signature and print flow
                                    // instead of the sign dialog.
                                    if(cxPsDelivery.getTakeType().equals("4") || cxPsDelivery.getTakeType().equals("5")){
                                        goToSignNamePrint();
                                    } else {
                                        try {
                                            qianShouOpenDialog();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            log.error("qianShouOpenDialog()", e);
                                        }
                                    }
                                }
                            });
                } else {
                    if(cxPsDelivery.getTakeType().equals("4") || cxPsDelivery.getTakeType().equals("5")){
                        goToSignNamePrint();
                    } else {
                        qianShouOpenDialog();
                    }
                }
            }

        } catch (Exception e) {
			e.printStackTrace();
            log.error("qianShou", e);
        }
	}else {showToast("您没有权限");};}

	public void qianShouOpenDialog() throws Exception {
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.kc_kcpsqianshou_check_win,
				null);

		final TextView returnReason = (TextView) layout
				.findViewById(R.id.returnReason);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		String positiveBtnName = "确定";
		//短信签收
		if ("1".equals(cxPsDelivery.getTakeType())) {
			positiveBtnName = "发送短信";
			((TextView) layout.findViewById(R.id.title)).setText("短信签收");
			View reasonLayout = layout.findViewById(R.id.reasonLayoutID);
			reasonLayout.setVisibility(View.GONE);
		}
		TextView slPackageRealText = (TextView) layout
				.findViewById(R.id.slPackageReal);
		slPackageRealText.setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReal()));

		TextView slPackageText = (TextView) layout
				.findViewById(R.id.slPackagePsThis);
		slPackageText.setText(NumUtil.numToStr(cxPsDelivery.getSlPackagePsThis()));

		TextView slPackageReturnThisText = (TextView) layout
				.findViewById(R.id.slPackageReturnThis);
		slPackageReturnThisText
				.setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReturnThis()));

		builder.setView(layout);
		builder.setPositiveButton(positiveBtnName,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						try {
							// AlertDialog dismisses itself after this handler returns. Setting
							// Dialog's private mShowing to false first makes that dismiss, and the
							// explicit dismiss() calls here, do nothing, so the dialog stays open
							// for correction. Setting it to true lets the dismiss close the
							// dialog.
							Field field = dialog.getClass().getSuperclass()
									.getDeclaredField("mShowing");
							field.setAccessible(true);
							// For take type "3" the reason field holds the sign password. Take
							// type "1" sends the SMS. For any other take type the button does
							// nothing further.
							if (("3").equals(cxPsDelivery.getTakeType())) {
								//验证签收密码
								String retuenR = returnReason.getText().toString();
								// Both the delivered and the returned package counts are zero, so
								// nothing was entered. The dialog is kept open.
								if (cxPsDelivery.getSlPackagePsThis() == 0
										&& cxPsDelivery.getSlPackageReturnThis() == 0) {
									Toast.makeText(getApplicationContext(),
											"未填写配送数据，不能签收", Toast.LENGTH_SHORT).show();
									field.set(dialog, false);
									dialog.dismiss();
								} else if (Validation.isEmpty(retuenR)) {
									Toast.makeText(getApplicationContext(),
											"请输入签收密码", Toast.LENGTH_SHORT).show();
									field.set(dialog, false);
									dialog.dismiss();
								} else {
									// Cleared so submitStatus no longer reads "save" once a sign
									// request is sent.
									submitStatus = "";

									// The local server is used only when offline delivery is
									// enabled for the user and this delivery is not online.
									// Otherwise the request goes to the remote service behind a
									// progress dialog.
									if("1".equals(getUserInfo().getIfOffLinePs()) && !cxPsDelivery.isIfOnline()){
										String result = server.psQianShouMima(cxPsDelivery, retuenR);

										// Only "success" counts. On success the activity finishes;
										// any other result leaves the user here to retry the
										// password.
										if("success".equals(result)){
											showToast("签收成功");
											qianShouBtn.setVisibility(View.GONE);
											finish();
										}else {
											showToast("签收失败，请输入正确的密码");
										}
									}else {
										showProgressBarDialog();
										List<BasicNameValuePair> lists = new ArrayList<>();
										lists.add(new BasicNameValuePair("funcType", "psqsmm"));
										lists.add(new BasicNameValuePair("wldwId", cxPsDelivery.getWldwId()));
										lists.add(new BasicNameValuePair("psId", cxPsDelivery.getPsId() + ""));
										lists.add(new BasicNameValuePair("password", retuenR));
										// The request is a password sign (psqsmm) identified by
										// customer, delivery id and password.
										service.doMyExcute("cxPsDelivery_list", lists, null);
									}

									field.set(dialog, true);
									dialog.dismiss();
								}
							} else if (("1").equals(cxPsDelivery.getTakeType())) {
								//发送短信签收
								if (cxPsDelivery.getSlPackagePsThis() == 0
										&& cxPsDelivery.getSlPackageReturnThis() == 0) {
									Toast.makeText(getApplicationContext(),
											"未填写配送数据，不能签收", Toast.LENGTH_SHORT).show();
									field.set(dialog, false);
									dialog.dismiss();
								} else {
									submitStatus = "";

									if ("1".equals(getUserInfo().getIfOffLinePs()) && !cxPsDelivery.isIfOnline()) {
										// The message text comes from the local server and goes to
										// the customer's mobile number on the delivery.
										getMsgCont = server.psQianShouMsg(cxPsDelivery);
										String destinationAddress = cxPsDelivery.getWldwMobile();

										smsManager = SmsManager.getDefault(); //获得短信默认的句柄
										//拆分短信内容
										ArrayList<String> contents = smsManager.divideMessage(getMsgCont);

										Intent sentIntent = new Intent(SENT_SMS_ATION);
										sentIntent.putExtra(SENT_SMS_ATION, destinationAddress);
										// Both broadcasts use request code 0 with
										// FLAG_UPDATE_CURRENT. Their actions differ, so they stay
										// separate, and each send refreshes the destination-number
										// extra.
										PendingIntent sentPI = PendingIntent.getBroadcast(
												Acitivity_This, 0,
												sentIntent,
												PendingIntent.FLAG_UPDATE_CURRENT);// sent

										Intent deliveryIntent = new Intent(
												DELIVERED_SMS_ACTION);
										deliveryIntent.putExtra(DELIVERED_SMS_ACTION,
												destinationAddress);
										PendingIntent deliverPI = PendingIntent
												.getBroadcast(Acitivity_This, 0,
														deliveryIntent,
														PendingIntent.FLAG_UPDATE_CURRENT);// deliver
										try {
											// Each part is sent with the same sent and delivered
											// PendingIntents and copied into the sent box. An
											// exception stops the remaining parts, but parts
											// already sent stay sent and stored.
											for (String cont : contents) {
												smsManager.sendTextMessage(destinationAddress, null, cont, sentPI, deliverPI);
												// 存入到短信已发送,短信库里
												ContentValues values = new ContentValues();
												values.put("address", destinationAddress);
												values.put("person", "");
												values.put("protocol", "0");
												values.put("read", "1");
												values.put("status", "-1");
												values.put("body", cont);
												getApplicationContext().getContentResolver().insert(Uri.parse("content://sms/sent"), values);
											}
										} catch (Exception e) {
											dismissProgressBarDialog();
											Toast.makeText(Acitivity_This, destinationAddress + " 短信发送失败！", Toast.LENGTH_SHORT).show();
											if (DEBUG) {
												Log.e("runtask", e.getMessage());
											}
										}
									}else {
										showProgressBarDialog();
										List<BasicNameValuePair> lists = new ArrayList<>();
										lists.add(new BasicNameValuePair("funcType", "psqsdx"));
										lists.add(new BasicNameValuePair("psId", cxPsDelivery.getPsId() + ""));
										// The reply is parsed as CxSmsDfs.
										service.doMyExcute("cxPsDelivery_list", lists, CxSmsDfs.class);
									}
									field.set(dialog, true);
									dialog.dismiss();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				try {
					// A failed check on the positive button may have left mShowing false.
					// Restoring it to true is what lets 取消 actually close the dialog.
					Field field = dialog.getClass().getSuperclass()
							.getDeclaredField("mShowing");
					field.setAccessible(true);
					field.set(dialog, true);
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		builder.create().show();

	}

	private void goToSignNamePrint() {
        // Any status other than 9 must collect a signature first. The result comes back under
        // request code 20.
        if (cxPsDelivery.getStatus() != 9) {
            //需要反馈时先打开反馈窗口
            if (ifOpendFeedBack) {
                try {
                    cxPsDelivery.setIsJePre("1");
                    ifPrint = true;
                    feedBackOpenDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Intent intent = new Intent(this,
                        CxPsSignForDeliveryWriteNameOnOfflineActivity.class);
                cxPsDelivery.setIsJePre("1");
                intent.putExtra("cxPsDelivery", cxPsDelivery);
                intent.putExtra("cxPsDeliveryDs",
                        (Serializable) cxPsDeliveryDs);
                intent.putExtra("cxPsLossDs", (Serializable) cxPsLossDs);
                startActivityForResult(intent, 20);
            }
        } else {
            // With status 9 and bm0 present, the sheet is printed directly. The text uses '@' as
            // its line break and is converted before printing.
            if (bm0 != null) {
                cxPsDelivery.setOrgName(getUserInfo().getOrgName());
                cxPsDelivery.setOrgTel(getUserInfo().getOrgTel());
                addPrintContent(PrintDataUtil.SetDeliveryPrintData5_8(cxPsDelivery, cxPsDeliveryDs, cxPsLossDs).getContent().replace("@", "\n"));
                addPrintContent(bm0);

                // QR codes are added only when both mall flags are set. Mall mode 1 prints a
                // generated APP code; any other nonzero mode prints the mini-program code, and
                // only if bm1 exists.
                if (getUserInfo().getIfMallOpenKhqr() == 1 && getUserInfo().getIfMallOpen() != 0) {
                    //配货联二维码
                    if (getUserInfo().getIfMallOpen() == 1) {
                        addPrintContent(PsKhQRUtil.createQRImageHead(cxPsDelivery));
                        addPrintContent("\n   APP二维码");

                        //小程序
                    } else if (bm1 != null) {
                        addPrintLine(1);
                        addPrintContent(bm1);
                        addPrintContent("\n   小程序二维码");
                        addPrintLine(1);
                    }
                }

                if (bm2 != null)
                    addPrintContent(bm2);

                addPrintLine(3);

                // A device flag of 1 selects the CPCL print path. A null or other value uses the
                // regular print.
                if (getUserInfo().getIfPrintDevMut() != null && getUserInfo().getIfPrintDevMut() == 1)
                    print_1("1", CxCpclPrintDataUtil.setDeliveryPrintData(cxPsDelivery, cxPsDeliveryDs));
                else
                    print();
            } else {
                //需要反馈时先打开反馈窗口
                if (ifOpendFeedBack) {
                    try {
                        ifPrint = true;
                        feedBackOpenDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Intent intent = new Intent(this,
                            CxPsSignForDeliveryWriteNameOnOfflineActivity.class);
                    intent.putExtra("cxPsDelivery", cxPsDelivery);
                    intent.putExtra("cxPsDeliveryDs",
                            (Serializable) cxPsDeliveryDs);
                    intent.putExtra("cxPsLossDs", (Serializable) cxPsLossDs);
                    startActivityForResult(intent, 20);
                }
            }
        }
    }
}

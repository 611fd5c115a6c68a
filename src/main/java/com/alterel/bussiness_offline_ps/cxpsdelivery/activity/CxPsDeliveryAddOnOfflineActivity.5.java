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
import com.alterel.common.util.HttpUtil;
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
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CxPsDeliveryAddOnOfflineActivity extends BaseActivity {

	private static boolean DEBUG;
	private Bitmap bm0;//签名照片
	private Bitmap bm1;//小程序二维码照片
	private Bitmap bm2;
	private CxPsDelivery cxPsDelivery;
	private EditText jeDis;//优惠金额
	private EditText jeThisPay;//本次收款
	private TextView jePreUse;//预收款
	private TextView jeAccount;//欠款
	private TextView lj_jeAccount;//累计欠款
	private Button qianShouBtn;
	private EditText slPackageReal;
	private List<CxPsDeliveryD> cxPsDeliveryDs = new ArrayList<CxPsDeliveryD>();
	private List<CxPsLossD> cxPsLossDs = new ArrayList<CxPsLossD>();
	private static String SENT_SMS_ATION="SENT_SMS_ACTION";//短信发送广播
	private static String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";// 短信已送达
	private CXOnOfflineServer server;
	private CXOnOfflineServiceImpl service;//网络调用接口
	private SmsManager smsManager;//短信
	private String getMsgCont="";
	private double yeYsk=0;
	private boolean isAfirm = false;
	
	//签收按钮
	public void qianShou(View v) throws Exception{
		String extraTipStr = "";
		// Either the update right or the add right is enough to sign.
		if(!Rights.isGranted("/cx/cxPsDelivery!update.action*") && !Rights.isGranted("/cx/cxPsDelivery!input.action.add*")){
			this.showToast("您没有权限");
		}else if(cxPsDelivery.isIfOnline() && !HttpUtil.checkConnection(this.Acitivity_This)){
			this.showToast("请连接网络再进行操作");
		}else if(isUpdate()){
			try {
				if(isNotEmpty()){
                    // Only pay type "0" goes through the payment checks; every other pay type
                    // saves at once.
                    if("0".equals(cxPsDelivery.getPayType())){
                        double jeDisNum = StringUtil.txtToNum(jeDis.getText().toString());
                        // When prepayment is mandatory, either by the user flag "1" or by
                        // defaultUsePre == 1, the amount owed must be covered by the prepay
                        // balance, and the discount and zero-payment prompts are skipped.
                        if("1".equals("" + this.getUserInfo().getIfPrePayment()) || (cxPsDelivery.getDefaultUsePre() != null && cxPsDelivery.getDefaultUsePre() == 1)){
                            //若必须使用预收款，则不往下走，进行提示
                            if(Double.parseDouble(jeAccount.getText().toString()) > yeYsk){
                                this.showToast("预收款余额不足，无法配送！");
                            }else {
                                this.isAfirm = true;
                                saveMainForm("save");
                            }
                            return;
                        }
                        // A discount above 10, or any positive discount equal to the whole amount
                        // owed, needs confirmation.
                        if(jeDisNum > 10 || (jeDisNum > 0 && jeDisNum == StringUtil.txtToNum(jeAccount.getText().toString()))){
                            extraTipStr = "优惠金额为"+jeDis.getText().toString()+"确定吗？";
                        }
                        // Owing money while taking no payment also needs confirmation, merged into
                        // one message with any discount warning.
                        if(StringUtil.txtToNum(jeAccount.getText().toString()) != 0 && StringUtil.txtToNum(jeThisPay.getText().toString()) == 0){
                            if(!Validation.isEmpty(extraTipStr)){
                                extraTipStr = "优惠金额为"+jeDis.getText().toString() + ",本次收款为0确定吗？";
                            }else {
                                extraTipStr = "本次收款为0确定吗？";
                            }
                        }
                        if(!Validation.isEmpty(extraTipStr)){
                            this.showMyConfirmDialog("提示", extraTipStr, new ConfirmDialog.DialogClickListener() {
                                @Override
                                public void clickOk(ConfirmDialog confirmDialog) {
                                    confirmDialog.dismiss();

                                    try{
                                        isAfirm = true;
                                        saveMainForm("save");
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });
                            return;
                        }else {
                            double thisPay = StringUtil.txtToNum(jeThisPay.getText().toString());
                            double real = StringUtil.txtToNum(jeAccount.getText().toString());
                            double lj_real = StringUtil.txtToNum(lj_jeAccount.getText().toString());
                            double preUse = StringUtil.txtToNum(jePreUse.getText().toString());
                            //剩余未收金额(单笔)
                            final double je_left = StringUtil.sub(StringUtil.sub(real, preUse), thisPay);
                            //剩余未收金额(累计)
                            final double je_more = StringUtil.sub(StringUtil.sub(lj_real, preUse), thisPay);
                            if(je_left > 0 && StringUtil.txtToNum(jeDis.getText().toString()) == 0){
                                // Example: owed 100, prepay 20, this payment 50 gives je_left =
                                // 30; "Yes" moves 30 into the discount field before saving.
                                new ConfirmDialog(this.Acitivity_This, "系统提示", "剩余未收金额￥"+je_left+",是否归为优惠金额？", new ConfirmDialog.DialogClickListener() {
                                    @Override
                                    public void clickOk(ConfirmDialog confirmDialog) {
                                        confirmDialog.dismiss();
                                        jeDis.setText(NumUtil.numToStr(je_left));
                                        print_M_Func();
                                    }
                                }, new ConfirmDialog.DialogClickCancelListener() {
                                    @Override
                                    public void clickCancel(ConfirmDialog confirmDialog) {
                                        confirmDialog.dismiss();
                                        print_M_Func();
                                    }
                                }, "是", "否").show();
                                return;
                            }else if(je_more>-10 && je_more<0 && StringUtil.txtToNum(jeDis.getText().toString()) == 0
                                    ){
                                // Example: accumulated owed 100, prepay 0, this payment 105 gives
                                // je_more = -5; "Yes" writes -5 into the discount field.
                                new ConfirmDialog(this.Acitivity_This, "系统提示", "是否要多收 ￥"+(-je_more)+"？", new ConfirmDialog.DialogClickListener() {
                                    @Override
                                    public void clickOk(ConfirmDialog confirmDialog) {
                                        confirmDialog.dismiss();
                                        jeDis.setText(NumUtil.numToStr(je_more));
                                        print_M_Func();
                                    }
                                }, new ConfirmDialog.DialogClickCancelListener() {
                                    @Override
                                    public void clickCancel(ConfirmDialog confirmDialog) {
                                        confirmDialog.dismiss();
                                        print_M_Func();
                                    }
                                }, "是", "否").show();
                                return;
                            }
                            print_M_Func();
                        }
                    }else {
                        isAfirm = true;
                        saveMainForm("save");
                    }
                }
			} catch (Exception e) {
				e.printStackTrace();
				log.error("qianShou", e);
			}

		}else{
			// An unchanged record (ifSave 0) asks before printing; a saved one prints straight
			// away.
			if(cxPsDelivery.getIfSave()==0){
				this.showMyConfirmDialog("提示","没有修改数据，您确定要打印吗？", new ConfirmDialog.DialogClickListener(){

					@Override
					public void clickOk(
							ConfirmDialog confirmDialog) {
						confirmDialog.dismiss();
						// takeType must not be null here; types "4" and "5" go to the
						// sign-and-print path, the rest open the sign-in dialog.
						if (cxPsDelivery.getTakeType().equals("4") || cxPsDelivery.getTakeType().equals("5")) {
							//在goToSignNamePrint做判断有两种，一种是签字，一种是不签字直接打印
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
			}else{
				if (cxPsDelivery.getTakeType().equals("4") || cxPsDelivery.getTakeType().equals("5")) {
					goToSignNamePrint();
				} else {
					qianShouOpenDialog();
				}
			}
		}
	}
	
	/**
	 * Despite its name this only saves; both answers of the leftover-amount dialogs end here, so
	 * the save happens either way and only the discount field differs.
	 */
	public void print_M_Func(){
        try {
            this.isAfirm = true;
            saveMainForm("save");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	//弹出输入签收信息的窗口
	public void qianShouOpenDialog() throws Exception{
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View numgame = inflater.inflate(R.layout.kc_kcpsqianshou_check_win, null);
		final TextView returnReason = (TextView) numgame.findViewById(R.id.returnReason);
		String posit = "确定";
		// SMS sign-in ("1") hides the reason field and relabels the confirm button.
		if("1".equals(cxPsDelivery.getTakeType())){
			TextView title = (TextView)numgame.findViewById(R.id.title);
			title.setText("短信签收");
			View reasonLayoutID = numgame.findViewById(R.id.reasonLayoutID);
			reasonLayoutID.setVisibility(View.GONE);
			posit = "发送短信";
		}
		((TextView)numgame.findViewById(R.id.slPackageReal)).setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReal()));
		((TextView)numgame.findViewById(R.id.slPackagePsThis)).setText(NumUtil.numToStr(cxPsDelivery.getSlPackagePsThis()));
		((TextView)numgame.findViewById(R.id.slPackageReturnThis)).setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReturnThis()));
		builder.setView(numgame);
		builder.setPositiveButton(posit, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					// Setting the inherited mShowing flag to false before dismiss() makes the
					// dismiss a no-op, so the dialog stays open for the user to correct input;
					// setting it true lets dismiss() close it.
					Field field = dialog.getClass().getSuperclass()  
							.getDeclaredField("mShowing");  
					field.setAccessible(true);
					// Only take types "3" (password) and "1" (SMS) act here; any other type leaves
					// mShowing untouched and the dialog closes with no action.
					if("3".equals(cxPsDelivery.getTakeType())){
						//密码签收
						String msg = returnReason.getText().toString();
						// Both package counts zero means nothing was delivered or returned, so
						// signing is refused and the dialog stays open.
						if(cxPsDelivery.getSlPackagePsThis() == 0 && cxPsDelivery.getSlPackageReturnThis()==0){
							Toast.makeText(getApplicationContext(), "未填写配送数据，不能签收",
									Toast.LENGTH_SHORT).show();
							field.set(dialog, false);
							dialog.dismiss();
						}else{
							if(Validation.isEmpty(msg)){
								Toast.makeText(getApplicationContext(), "请输入签收密码",
										Toast.LENGTH_SHORT).show();
								field.set(dialog, false);
								dialog.dismiss();
							}else{
								// The local check is used only when the user has offline delivery
								// enabled ("1") and this delivery is not online; otherwise the
								// password goes to the network service.
								if("1".equals(getUserInfo().getIfOffLinePs())  && !cxPsDelivery.isIfOnline()){
									String msgSuc = server.psQianShouMima(cxPsDelivery,msg);
									if("success".equals(msgSuc)){
										showToast("签收成功");
										qianShouBtn.setVisibility(View.GONE);
										Intent inte = new Intent();
										inte.putExtra("cxPsDelivery", cxPsDelivery);
										// Result code 100 hands the signed delivery back to the
										// calling screen.
										setResult(100, inte);
										finish();
									}else{
										showToast("签收失败，请输入正确的密码");
									}
								}else{
									showProgressBarDialog();
									List<NameValuePair> pairs = new ArrayList<NameValuePair>();
									pairs.add(new BasicNameValuePair("funcType", "psqsmm"));
									pairs.add(new BasicNameValuePair("wldwId", cxPsDelivery.getWldwId()));
									pairs.add(new BasicNameValuePair("psId", cxPsDelivery.getPsId()+""));
									pairs.add(new BasicNameValuePair("password", msg));
									service.doMyExcute("cxPsDelivery_list",pairs,null);
								}
								field.set(dialog, true);
								dialog.dismiss();
							}
						}
					}else if("1".equals(cxPsDelivery.getTakeType())){
						//短信签收
						if(cxPsDelivery.getSlPackagePsThis() == 0 && cxPsDelivery.getSlPackageReturnThis()==0){
							Toast.makeText(getApplicationContext(), "未填写配送数据，不能签收",
									Toast.LENGTH_SHORT).show();
							field.set(dialog, false);
							dialog.dismiss();
						}else{
							if("1".equals(getUserInfo().getIfOffLinePs()) && !cxPsDelivery.isIfOnline()){
							//离线使用
								getMsgCont=server.psQianShouMsg(cxPsDelivery);
								String phoneNo = cxPsDelivery.getWldwMobile();
								//实例化SmsManager对象
								    smsManager=SmsManager.getDefault();
									//拆分短信内容
						             ArrayList<String> divideContents = smsManager.divideMessage(getMsgCont); 
									Intent sentIntent = new Intent(SENT_SMS_ATION);  
									sentIntent.putExtra(SENT_SMS_ATION, phoneNo);  
									// Both pending intents use request code 0 with
									// FLAG_UPDATE_CURRENT, so every part reuses the same intent
									// carrying the phone number.
									PendingIntent sendPI = PendingIntent.getBroadcast(Acitivity_This, 0, sentIntent,  
											PendingIntent.FLAG_UPDATE_CURRENT);  
									// create the deilverIntent parameter
									Intent deliverIntent = new Intent(DELIVERED_SMS_ACTION);  
									deliverIntent.putExtra(DELIVERED_SMS_ACTION, phoneNo);  
									PendingIntent  deliverPI = PendingIntent.getBroadcast(Acitivity_This, 0,  
											deliverIntent, PendingIntent.FLAG_UPDATE_CURRENT);  
									try{
										for(String text : divideContents){
									smsManager.sendTextMessage(phoneNo, null, text, sendPI, deliverPI);
								            //添加到内部短信数据
											ContentValues values=new ContentValues();
											values.put("address", phoneNo);
											values.put("person", "");
											values.put("protocol", "0");
											values.put("read", "1");
											values.put("status", "-1");
											values.put("body", text);
											// Each sent part is also written to the system sent
											// box so it shows in the phone's message history.
											getApplicationContext().getContentResolver().insert(Uri.parse("content://sms/sent"), values);
										}
									} catch (Exception e) {
	    						        dismissProgressBarDialog();  
										Toast.makeText(Acitivity_This, phoneNo + " 短信发送失败！",  
												Toast.LENGTH_SHORT).show();
										if( DEBUG ) Log.e("runtask", e.getMessage());
									}
							    }else{
								showProgressBarDialog();
								List<NameValuePair> pairs = new ArrayList<NameValuePair>();
								pairs.add(new BasicNameValuePair("funcType", "psqsdx"));
								pairs.add(new BasicNameValuePair("psId", cxPsDelivery.getPsId()+""));
								service.doMyExcute("cxPsDelivery_list",pairs,CxSmsDfs.class);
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
			public void onClick(DialogInterface dialog, int which) {
				try {
					Field field = dialog.getClass().getSuperclass()  
							.getDeclaredField("mShowing");  
					field.setAccessible(true);
					// A failed positive click leaves mShowing false, so it must be set back to
					// true here or Cancel could not close the dialog.
					field.set(dialog, true);
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		builder.create().show();
	}
	
	//去签字打印界面
	private void goToSignNamePrint(){
		// Status other than 9 always goes to the signature screen with isJePre set to "1"; status
		// 9 prints directly only when a signature bitmap already exists.
		if (cxPsDelivery.getStatus() != 9) {
			// 进入签名打印界面
			Intent intent = new Intent(this, CxPsSignForDeliveryWriteNameOnOfflineActivity.class);
			cxPsDelivery.setIsJePre("1");
			intent.putExtra("cxPsDelivery", cxPsDelivery);
			intent.putExtra("cxPsDeliveryDs", (Serializable) cxPsDeliveryDs);
			intent.putExtra("cxPsLossDs", (Serializable)cxPsLossDs);
			startActivityForResult(intent, 20);
		} else if (bm0 != null) {
			// 如果已有签字信息，就打印签字+二维码的信息
			cxPsDelivery.setOrgName(this.getUserInfo().getOrgName());
			cxPsDelivery.setOrgTel(this.getUserInfo().getOrgTel());
			String deliveryStr = PrintDataUtil.SetDeliveryPrintData5_8(cxPsDelivery,cxPsDeliveryDs,cxPsLossDs)
					.getContent();
			// "@" in the print data marks line breaks.
			deliveryStr = deliveryStr.replace("@", "\n");
			addPrintContent(deliveryStr);
			addPrintContent(bm0);
			// Store QR codes print only when ifMallOpenKhqr is 1; ifMallOpen 1 prints a generated
			// QR, any other non-zero value prints bm1 when it is present.
			if (this.getUserInfo().getIfMallOpenKhqr() == 1) {
				if (getUserInfo().getIfMallOpen() != 0) {
					if (getUserInfo().getIfMallOpen() == 1) {
						Bitmap bitmapImage =  PsKhQRUtil.createQRImageHead(cxPsDelivery);
						addPrintContent(bitmapImage);
						addPrintContent("\n  P二维码");
					} else if (bm1 != null) {//微信小程序二维码
						this.addPrintLine(1);
						addPrintContent(bm1);
						addPrintContent("\n   小程序二维码");
						this.addPrintLine(1);
					}
				}
			}
			if (bm2 != null) {
				addPrintContent(bm2);
			}
			addPrintLine(3);
			
			// A null ifPrintDevMut counts as not 1 and uses the ordinary print path.
			if (getUserInfo().getIfPrintDevMut() != null
					&& getUserInfo().getIfPrintDevMut() == 1) {
				print_1("1",CxCpclPrintDataUtil.setDeliveryPrintData(cxPsDelivery,cxPsDeliveryDs));
			} else {
				print();
			}
		} else {
			// 没有签字信息就走签名打印界面
			Intent intent = new Intent(this, CxPsSignForDeliveryWriteNameOnOfflineActivity.class);
			intent.putExtra("cxPsDelivery", cxPsDelivery);
			intent.putExtra("cxPsDeliveryDs", (Serializable) cxPsDeliveryDs);
			intent.putExtra("cxPsLossDs", (Serializable)cxPsLossDs);
			startActivityForResult(intent, 20);
		}
	}
}

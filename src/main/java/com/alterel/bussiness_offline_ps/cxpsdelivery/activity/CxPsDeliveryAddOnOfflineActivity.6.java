package com.alterel.bussiness_offline_ps.cxpsdelivery.activity;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsLossD;
import com.alterel.bussiness_offline.db.OfflineDBUtil;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServer;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServiceImpl;
import com.alterel.bussiness_offline_ps.cxpsship.service.CxPsShipOnOfflineServer;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import java.util.ArrayList;
import java.util.List;

public class CxPsDeliveryAddOnOfflineActivity extends BaseActivity {
	/** 主表 **/
	private TextView jeAccount;
	private EditText jeDis;
	private TextView jePreUse;
	private EditText jeThisPay;
	private TextView lj_jeAccount;
	private TextView psDate;
	private EditText remark;
	private TextView slBulkEnd;
	private EditText slBulkReal;
	private TextView slPackageEnd;
	private EditText slPackageReal;

	/** 是否为新增单据 **/
	private boolean ifAdd = false;

	/** 是否已经修改 **/
	private boolean edited = false;
	/** 基本信息原数据 **/
	private String date = "",je = "",jeDisStr = "",slRealStr = "", slRealBulkStr="";
	private double yeYsk = 0;
	
	String deleteIds = "";
	String lossDeleteIds = "";
	
	/** 为1时同时保存损耗明细 **/
	private int jeDamageType = 0;

	String saveType = "";
	
	/** 数据集合 **/
	private List<CxPsDeliveryD> cxPsDeliveryDs = new ArrayList<CxPsDeliveryD>();
	/** 损耗明细集合 **/
	private List<CxPsLossD> cxPsLossDs = new ArrayList<CxPsLossD>();
	/** 车销 服务类 */
	private CXOnOfflineServiceImpl service;
	private CXOnOfflineServer server;
	private CxPsShipOnOfflineServer mServer;
	/** 是否提示上传失败 */
	private boolean ifShowFailMsg = true;

	/** 配送单对象 **/
	private CxPsDelivery cxPsDelivery;

	// 保存后是否进入签收（电子签名）流程
	private boolean isAfirm = false;
	private boolean isUpate = false;
	private boolean isPsHs00 = false;

	// 打印后更新打印次数
	@Override
	public void afterPrint() {
		// The online service or the offline ship server is chosen by the document's online flag.
		// The local count is then raised to match.
		if (cxPsDelivery.isIfOnline()) {
			service.updatePrintNum(cxPsDelivery);
		}else{
			mServer.updatePrintNum(cxPsDelivery);
		}
		cxPsDelivery.setPrintNum(cxPsDelivery.getPrintNum() + 1);
	}

	public void update(View view) throws Exception {
		if (Rights.isGranted("/cx/cxPsDelivery!return.action*")) {
			try {
				// This acts like unCheck's "return" but without a confirmation dialog.
				isUpate = true;
				isAfirm = false;
				saveMainForm("return");
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			showToast("您没有权限");
		}

	}

	// 保存
	public void save(View view) throws Exception {
		if (Rights.isGranted("/cx/cxPsDelivery!update.action*")) {
			if (isNotEmpty()) {
					if ("0".equals(cxPsDelivery.getPayType())) {
						double jedis8 = StringUtil.txtToNum(jeDis.getText()
								.toString());
						String IfOUsePrePay = "" + getUserInfo().getIfPrePayment();
						String confirmAutoMsg = "";
						if (("1".equals(IfOUsePrePay))
								|| (cxPsDelivery.getDefaultUsePre() != null ) && (cxPsDelivery.getDefaultUsePre() == 1 )) {

							// parseDouble is used here instead of txtToNum, so empty or
							// non-numeric text in jeAccount throws instead of reading as 0.
							if (Double.parseDouble(jeAccount.getText().toString()) > yeYsk) {
								showToast("预收款余额不足，无法配送！");
							} else {
								isAfirm = true;
								saveMainForm("save");
							}

							// When prepayment applies, the discount, zero-payment and leftover
							// prompts below are all skipped.
							return;
						}
						// Ask for confirmation when the discount is above 10 or equals the whole
						// current debt. For example, debt 8 with discount 8 prompts, while
						// discount 5 does not.
						if (jedis8 > 10 || (jedis8 > 0 && jedis8 == StringUtil.txtToNum(jeAccount.getText().toString()))) {
							confirmAutoMsg = "优惠金额为" + jeDis.getText().toString() + "确定吗？";
						}
						// A nonzero debt with zero payment also asks, merged with any discount
						// message.
						if (StringUtil.txtToNum(jeAccount.getText().toString()) != 0
								&& StringUtil.txtToNum(jeThisPay.getText().toString()) == 0) {
							if (!Validation.isEmpty(confirmAutoMsg)) {
								confirmAutoMsg = "优惠金额为"
										+ jeDis.getText().toString()
										+ ",本次收款为0确定吗？";
							} else {
								confirmAutoMsg = "本次收款为0确定吗？";
							}
						}

						if (!Validation.isEmpty(confirmAutoMsg)) {
							showMyConfirmDialog("提示", confirmAutoMsg,
									new ConfirmDialog.DialogClickListener() {
										@Override
										public void clickOk(
												ConfirmDialog confirmDialog) {
											confirmDialog.dismiss();
											try {
												isAfirm = false;
												if (Rights
														.isGranted("/cx/cxPsDelivery!check.action*")) {
													saveMainForm("save9");
												} else {
													saveMainForm("save");
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});
						} else {
							double thisPay = StringUtil.txtToNum(jeThisPay
									.getText().toString());//本次收款
							double ljAccountValue = StringUtil.txtToNum(lj_jeAccount
									.getText().toString());//累计欠款
							double accountValue = StringUtil.txtToNum(jeAccount
									.getText().toString());//本次欠款
							double preUseValue = StringUtil.txtToNum(jePreUse
									.getText().toString());//预收款
							// Worked example: debt 100, prepaid 20, total debt 150, paying 70.
							// Then je_left = 100-20-70 = 10, which is offered as a discount. If
							// the total were 85, je_more would be -5 and the overpay prompt would
							// fire. je_left is tested first.
							double afterPreUse = StringUtil.sub(accountValue, preUseValue);// 欠款减预收
							double ljAfterPreUse = StringUtil.sub(ljAccountValue,
									preUseValue);// 累计欠款减预收
							final double je_left = StringUtil.sub(afterPreUse,
									thisPay);// 计算剩余未收金额
							final double je_more = StringUtil.sub(ljAfterPreUse,
									thisPay);// 计算多收金额
							if (je_left > 0
									&& (StringUtil.txtToNum(jeDis.getText()
											.toString()) == (double) 0)) {
								new ConfirmDialog(Acitivity_This, "系统提示", "剩余未收金额￥"
										+ je_left + ",是否归为优惠金额？",
										new ConfirmDialog.DialogClickListener() {
											@Override
											public void clickOk(
													ConfirmDialog confirmDialog) {
												confirmDialog.dismiss();
												jeDis.setText(NumUtil.numToStr(je_left));
												save_Func();
											}
										},
										new ConfirmDialog.DialogClickCancelListener() {

											@Override
											public void clickCancel(
													ConfirmDialog confirmDialog) {
												confirmDialog.dismiss();
												save_Func();
											}
										}, "是", "否").show();
							} else if (je_more > -10 && je_more < 0
									&& (StringUtil.txtToNum(jeDis.getText()
											.toString()) == (double) 0)) {
								new ConfirmDialog(Acitivity_This, "系统提示",
										"是否要多收 ￥" + (-je_more) + " ？",
										new ConfirmDialog.DialogClickListener() {
											@Override
											public void clickOk(
													ConfirmDialog confirmDialog) {
												confirmDialog.dismiss();
												// The negative je_more is stored as the discount,
												// which records the overpayment.
												jeDis.setText(NumUtil.numToStr(je_more));
												save_Func();
											}
										},
										new ConfirmDialog.DialogClickCancelListener() {

											@Override
											public void clickCancel(
													ConfirmDialog confirmDialog) {
												confirmDialog.dismiss();
												save_Func();
											}
										}, "是", "否").show();
							} else {
								save_Func();
							}
						}
					}else {
						// Pay types other than "0" skip every amount prompt.
						isAfirm = false;
						if (Rights.isGranted("/cx/cxPsDelivery!check.action*")) {// 有审核权限
							saveMainForm("save9");// 保存并审核
						}else {
							saveMainForm("save");
						}
					}
			}
		} else {
			showToast("您没有权限");
		}
	}

	/**
	 * This saves with check ("save9") when the user holds the check right, and otherwise does a
	 * plain save.
	 */
	public void save_Func() {
		try {
			isAfirm = false;
			if (Rights.isGranted("/cx/cxPsDelivery!check.action*")) {
				saveMainForm("save9");
			} else {
				saveMainForm("save");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 提交
	public void submit(View view) throws Exception {
		if (Rights.isGranted("/cx/cxPsDelivery!submit.action*")) {
			if (isNotEmpty()) {
				// A document cannot be submitted without detail lines.
				if (Validation.isEmptyList(cxPsDeliveryDs)) {
					showToast("请录入明细数据");
					return;
				}
				showMyConfirmDialog("提示", "提交后不可修改，您确定吗?",
						new ConfirmDialog.DialogClickListener() {
							@Override
							public void clickOk(ConfirmDialog confirmDialog) {
								confirmDialog.dismiss();
								try {
									isAfirm = false;
									saveMainForm("submit");
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
			}
		} else {
			showToast("您没有权限");
		}
	}

	// 审核
	public void check(View view) throws Exception {
		if (Rights.isGranted("/cx/cxPsDelivery!check.action*")) {
			openCheckForm(view);
		} else {
			showToast("您没有权限");
		}
	}

	// 反审核
	public void unCheck(View view) throws Exception {
		if (Rights.isGranted("/cx/cxPsDelivery!return.action*")) {
			showMyConfirmDialog("提示", "您确定要反审核?",
					new ConfirmDialog.DialogClickListener() {
						@Override
						public void clickOk(ConfirmDialog confirmDialog) {
							confirmDialog.dismiss();
							try {
								isAfirm = false;
								saveMainForm("return");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		} else {
			showToast("您没有权限");
		}
	}

	 /**
	 * 保存
	 * <br>保存		save（save9 按 save 处理）
	 * <br>提交		submit
	 * <br>审核		check_yes / check_no
	 * <br>反审核	return
	 */
	public void saveMainForm(String saveType) throws Exception {
		final String rawType = saveType;

		// For server numbers 38 and 55, any action other than "return" on an isPsHs00 document
		// with an empty remark is stopped here. The remark editor opens with request code 1,
		// nothing is saved, and no progress dialog is shown.
		if(!"return".equals(saveType) && ((getUserInfo().getServerNo().intValue()==38)||(getUserInfo().getServerNo().intValue()==55)) && isPsHs00 && Validation.isEmpty(remark.getText().toString())){
			showMyConfirmDialog("提示", "送收00的单，还未填写备注原因，点击确定去填写备注?",
					new ConfirmDialog.DialogClickListener() {
						@Override
						public void clickOk(ConfirmDialog confirmDialog) {
							confirmDialog.dismiss();
							Intent intent = new Intent(Acitivity_This, EditRemarkActivity.class);
							intent.putExtra("remark", remark.getText().toString());
							startActivityForResult(intent, 1);
						}
					});
			return;
		}
		
		// 显示进度框
		showProgressBarDialog();
		// rawType keeps "save9" and is still passed to saveOrUpdateAll, so the save-and-check
		// intent survives after saveType is collapsed to "save".
		if ("save9".equals(saveType)) {
			saveType = "save";
		}
		
		this.saveType = saveType;
		// The local offline path runs only when the user has offline delivery enabled ("1") and
		// the document is not online. Otherwise the online service below is used.
		if(("1".equals(getUserInfo().getIfOffLinePs()) && !cxPsDelivery.isIfOnline())){
			// With a ship id, each line's package quantity plus what getPsSlSum returns for the
			// same goods and ship must not exceed the ship's SL_PACKAGE. For example, a ship of 10
			// with 7 already counted and 4 on this line gives 11, which is rejected. A line whose
			// goods are not on the ship fails if its quantity is above 0.
			if("1".equals(getUserInfo().getPs1()) && !Validation.isEmpty(cxPsDelivery.getShipId())){// 有装车单时校验配送数量不超过装车数量
				Cursor shipD = mServer.fetchShipDs(getOrgId(), cxPsDelivery.getShipId());
				boolean isExeceed = false;
				for (CxPsDeliveryD tempD : cxPsDeliveryDs) {
					boolean isExists = false;
					if(shipD.moveToFirst()){
						do {								
							if(shipD.getInt(shipD.getColumnIndex("HP_ID"))==tempD.getHpId()){
								isExists = true;
								double slPackagePs = tempD.getSlPackagePs();
								Cursor healthD = server.getPsSlSum(tempD.getHpId()+"", cxPsDelivery.getShipId(), tempD.getPsdId());
								if(healthD.moveToFirst()){
									slPackagePs+=healthD.getDouble(healthD.getColumnIndex("sl_package_ps"));
								}
								if(slPackagePs > shipD.getDouble(shipD.getColumnIndex("SL_PACKAGE"))){
									isExeceed = true;
									// This leaves only the cursor loop; the check at the end of
									// the outer loop stops scanning the remaining lines.
									break;
								}
							}
						} while (shipD.moveToNext());
					}
					if(!isExists){
						if(tempD.getSlPackagePs()>0){
							isExeceed = true;
						}
					}
					if(isExeceed){
						break;
					}
				}
				if(isExeceed){
					dismissProgressBarDialog();
					showToast("配送数量不能大于装车数量");
					return;
				}
			}
			// The check and return branches below discard this form snapshot and reuse
			// cxPsDelivery, so unsaved field edits are not applied by those actions.
			CxPsDelivery newcxPsDelivery = getNewInfo();
			// 添加/编辑基础信息
			if ("save".equalsIgnoreCase(saveType)) {
				
				if(Validation.isEmpty(newcxPsDelivery.getPayType())){
					newcxPsDelivery.setPayType("1");
				}
				if (newcxPsDelivery.getCreateUserId() == null) {
					newcxPsDelivery.setCreateUserId(new Integer(getUserInfo().getUserId()));
				}
				if (newcxPsDelivery.getCreateDate() == null) {
					newcxPsDelivery.setCreateDate(DateFunc.getNowString());
				}
			}
			else if ("submit".equalsIgnoreCase(saveType)) {//提交
				if(Validation.isEmpty(newcxPsDelivery.getPayType())){
					newcxPsDelivery.setPayType("1");
				}
				// Status values: submit sets 1, check_yes sets 9, and check_no or return set -1.
				newcxPsDelivery.setStatus(1);
				newcxPsDelivery.setReturnReason(null);
				newcxPsDelivery.setSubmitUserId(new Integer(getUserInfo().getUserId()));
				newcxPsDelivery.setSubmitDate(DateFunc.getNowString());
				newcxPsDelivery.setCheckUserId(null);
				newcxPsDelivery.setCheckDate(null);
			}
			else if ("check_yes".equalsIgnoreCase(saveType)) {
				newcxPsDelivery = cxPsDelivery;
				newcxPsDelivery.setStatus(9);
				newcxPsDelivery.setCheckUserId(new Integer(getUserInfo()
						.getUserId()));
				newcxPsDelivery.setCheckDate(DateFunc.getNowString());
			}
			else if ("check_no".equalsIgnoreCase(saveType)) {
				newcxPsDelivery = cxPsDelivery;
				newcxPsDelivery.setStatus(-1);
				newcxPsDelivery.setSubmitUserId(null);
				newcxPsDelivery.setSubmitDate(null);
				newcxPsDelivery.setCheckUserId(new Integer(getUserInfo()
						.getUserId()));
				newcxPsDelivery.setCheckDate(DateFunc.getNowString());
			}
			else if ("return".equalsIgnoreCase(saveType)) {
				newcxPsDelivery = cxPsDelivery;
				newcxPsDelivery.setReturnReason("反审核退回");
				newcxPsDelivery.setStatus(-1);
				newcxPsDelivery.setSubmitUserId(null);
				newcxPsDelivery.setSubmitDate(null);
				newcxPsDelivery.setCheckUserId(null);
				newcxPsDelivery.setCheckDate(null);
				newcxPsDelivery.setAffirmIf(0);
				newcxPsDelivery.setAffirmDate(null);
				newcxPsDelivery.setAffirmUserid(null);
			}

			// ifAdd is cleared after the first save so that later saves update the same document.
			CxPsDelivery tempPsDelivery = server.saveOrUpdateAll(saveType,newcxPsDelivery, cxPsDeliveryDs, ifAdd, rawType);
			cxPsDelivery = tempPsDelivery;
			ifAdd = false;
			//保存赋值后的数量
			slPackageEnd.setText(NumUtil.numToStr(tempPsDelivery.getSlPackageEnd()));
			slPackageReal.setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReal()));
			slBulkEnd.setText(NumUtil.numToStr(cxPsDelivery.getSlBulkEnd()));
			slBulkReal.setText(NumUtil.numToStr(cxPsDelivery.getSlBulkReal()));
			psDate.setText(cxPsDelivery.getPsDate());
			// These copies become the new baseline for detecting edits.
			date = psDate.getText().toString();
			je = jeThisPay.getText().toString();
			jeDisStr = jeDis.getText().toString();
			slRealStr = slPackageReal.getText().toString();
			slRealBulkStr = slBulkReal.getText().toString();
			edited = false;
			Intent intent = new Intent();
			intent.putExtra("cxPsDelivery", cxPsDelivery);
			setResult(100, intent);
			refreshStatus();
			
			// With a ship id, the offline delivery data is uploaded. Otherwise only a checked
			// (status 9) document is re-read and uploaded, with the failure message suppressed.
			if (!Validation.isEmpty(cxPsDelivery.getShipId())) {
				/** 上传离线配送数据 **/	
				uploadOffPsDatas();
				
				dismissProgressBarDialog();
			} else if (cxPsDelivery.getStatus() == 9) {
				CxPsDelivery devCxPsDelivery = new CxPsDelivery();
				Cursor cursor = server.fetchDelivery(cxPsDelivery.getPsId(), "0");
				if(cursor.moveToFirst()){
					OfflineDBUtil.setCursorToObject(devCxPsDelivery, cursor);
					cursor.close();
				
					List<CxPsDeliveryD> devCxPsDeliveryDs = new ArrayList<CxPsDeliveryD>();
					Cursor shipDCursoe = server.fetchDeliveryDs(getOrgId(), cxPsDelivery.getPsId());
					if(shipDCursoe.moveToFirst()){
						do {
							CxPsDeliveryD cxPsShipD = new CxPsDeliveryD();
							OfflineDBUtil.setCursorToObject(cxPsShipD, shipDCursoe);
							devCxPsDeliveryDs.add(cxPsShipD);
						} while (shipDCursoe.moveToNext());
					}
					ifShowFailMsg = false;
					service.uploadOfflineCxPsDeliveryData(devCxPsDelivery, devCxPsDeliveryDs);
				}
				
			}
			
			// isAfirm is set only on the prepayment path of save. Take types "4" and "5" go to
			// signature printing; the rest get the sign dialog.
			if (isAfirm) {
				try {
					if (cxPsDelivery.getTakeType().equals("4") || cxPsDelivery.getTakeType().equals("5")) {
						goToSignNamePrint();
					}else {
						qianShouOpenDialog();
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			} 
			// This is reset so that a later action does not enter signing.
			isAfirm = false;
			if ("save".equals(saveType) || "submit".equals(saveType)) {
				getList();
			}
		}
		else{
			// Online actions other than save and submit send the header with an empty detail list.
			// Save and submit send details and deleted ids, plus loss details when jeDamageType is
			// 1.
			if (!"save".equals(saveType) && !"submit".equals(saveType)) {
				service.saveOrUpdateAll(rawType, cxPsDelivery, new ArrayList<CxPsDeliveryD>(), "");
			}else{
				if(jeDamageType==1){// 同时保存损耗明细
					service.saveOrUpdateAll(rawType,getNewInfo(), cxPsDeliveryDs,deleteIds,cxPsLossDs,lossDeleteIds);
				}else{
					service.saveOrUpdateAll(rawType,getNewInfo(), cxPsDeliveryDs,deleteIds);
				}
			}
		}
	}

}

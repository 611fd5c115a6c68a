package com.alterel.bussiness_offline_ps.cxpsdelivery.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.alterel.bussiness.basemanage.label.util.LabelUtil;
import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsLossD;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServer;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServiceImpl;
import com.alterel.bussiness_offline_ps.cxpsdelivery.util.PsUtil;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.FileUtil;
import com.alterel.common.util.HttpUtil;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.iBoxPay.activity.IBoxPayActivity;
import com.alterel.iBoxPay.entity.IBoxPayOrder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CxPsDeliveryEditOnOfflineActivity extends BaseActivity {

	private String addrStr;

	private TextView bankName;

	private Bitmap bm0; 

	private CwBaseBank cwBaseBank;

	private CxPsDelivery cxPsDelivery;// 主信息

	private TextView jeAccount;

	private EditText jeDis;

	private TextView jePre;

	private TextView jePreUse;

	private EditText jeThisPay;

	private double lat;

	private ListView listView;

	private TextView lj_jeAccount;

	private double lng;

	private ListView lossListView;

	private AlertDialog.Builder payBuilder;

	private Dialog payDialog;

	private TextView pay_amount;

	private TextView psDate;

	private EditText remark;

	private String returnreason;

	private CXOnOfflineServer server;

	private CXOnOfflineServiceImpl service;

	private TextView slBulkEnd;

	private EditText slBulkReal;

	private TextView slPackageEnd;

	private EditText slPackageReal;

	private TextView wldwName;

	private String deleteIds="";// 删除配送明细id

	private String lossDeleteIds="";// 删除损耗明细id

	private boolean edited=false;

	private boolean isEdit=false;

	private int jeDamageType=0;

	private List<CxPsDeliveryD> cxPsDeliveryDs=new ArrayList<>();;// 配送明细信息

	private List<CxPsLossD> cxPsLossDs=new ArrayList<>();;// 损耗明细信息

	private boolean isKcCkSumShowType=getUserInfo().getKcCkSumShowType()==1;

	private String appType="01";

	private Boolean jeThisPayFlan=true;

	private boolean isPsHs00=false;

	private void getSignName()  {
		// Signature and monthly sum are fetched only for takeType 4 or 5. Offline records load the
		// local signature image and fetch the month sum only when a connection is available.
		if ("5".equals(cxPsDelivery.getTakeType())|| "4".equals(cxPsDelivery.getTakeType())) {

			if (cxPsDelivery.isIfOnline()) {

				service.getSignNameImg("getSignNameImg", 	cxPsDelivery.getPsId()) ;

				service.fetchDeliveryMonthSum(cxPsDelivery.getPsDate(),cxPsDelivery.getWldwId());

			}else{

				File localSignImage = FileUtil.getLocalSignImage(cxPsDelivery.getPsId());
				if(localSignImage!=null){
					String attachrealUrl = localSignImage.getAbsolutePath();
					bm0=BitmapFactory.decodeFile(attachrealUrl);
				}
				if (HttpUtil.checkConnection(Acitivity_This)) {
					server.fetchDeliveryMonthSum(cxPsDelivery.getPsDate(),	cxPsDelivery.getWldwId(),cxPsDelivery.getPsId().toString());
				}


			}

		}

	}

	

	public void resetListViewHeight() {
		super.resetListViewHeight(listView);
		// The loss list is shown only when jeDamageType is 1, so it is resized only then.
		if(jeDamageType ==1)
			super.resetListViewHeight(lossListView);
	}

	
	/**
	 * @Title: delete
	 * 
	 * @Description: 删除配送明细
	 * @param cxPsDeliveryD
	 */
	public void delete(CxPsDeliveryD cxPsDeliveryD) {
		if (cxPsDeliveryD == null) {
			return;
		}
		// The id is recorded before the line leaves the list, so the saved deletion includes it.
		setDeleteIds(cxPsDeliveryD);
		cxPsDeliveryDs.remove(cxPsDeliveryD);
		resetListViewHeight();
	}


	/**
	 * @Title: deleteLoss
	 *
	 * @Description: 删除损耗明细
	 * @param cxPsLossD
	 */
	public void deleteLoss(CxPsLossD cxPsLossD) {
		if (cxPsLossD == null) {
			return;
		}
		setDeleteIds(cxPsLossD);
		cxPsLossDs.remove(cxPsLossD);
		resetListViewHeight();
	}

 
	/**
	 * @Title: setIsEdit
	 *
	 * @Description: 设置为编辑
	 */
	public void setIsEdit() {
		isEdit = true;
	}
 
	/**
	 * @Title: setSlPackageEnd
	 *
	 * @Description: 计算期末及实际包装数量
	 */
	public void setSlPackageEnd() {
		double sl1=0,slHs=0,slReal1=0,slBulk=0;

		for (int i = 0; i < cxPsDeliveryDs.size(); i++) {
			CxPsDeliveryD cxPsDeliveryd = cxPsDeliveryDs.get(i);
			// This sum covers every line, including those skipped below, and only feeds the
			// isPsHs00 flag.
			slHs += cxPsDeliveryd.getSlPackagePs()+cxPsDeliveryd.getSlPackageGift()+cxPsDeliveryd.getSlPackageLoss()+cxPsDeliveryd.getSlPackageReturn()+cxPsDeliveryd.getSlPackageBack();

			if(cxPsDeliveryd.getIfComPackage()==null||cxPsDeliveryd.getIfComPackage()!=1){
				continue;
			}
			// Net package quantity is ps + gift + loss - return - back. For example, 10 + 1 + 0 -
			// 3 - 2 = 6.
			double s1= StringUtil.add(cxPsDeliveryd.getSlPackagePs(),cxPsDeliveryd.getSlPackageGift()).doubleValue();

			s1= StringUtil.add(s1,cxPsDeliveryd.getSlPackageLoss()).doubleValue();
			s1= StringUtil.sub(s1,cxPsDeliveryd.getSlPackageReturn()).doubleValue();
			s1= StringUtil.sub(s1,cxPsDeliveryd.getSlPackageBack()).doubleValue();   //普通数量
			// With kcCkSumShowType on, lines whose unit type is "1" count as bulk and all others
			// count as packages.
			if(isKcCkSumShowType&&(cxPsDeliveryd.getKcCkUnitType()+"").equals("1")){
				slBulk = StringUtil.add(slBulk,s1);
			}else{
				sl1 = StringUtil.add(sl1, s1);
			}

		}
		// isPsHs00 is true only when all five package quantities total zero over all lines.
		if(slHs==0)
			isPsHs00=true;
		else isPsHs00=false;

		slReal1 = StringUtil.add(sl1,cxPsDelivery.getSlPackageBegin());
 
		slPackageEnd.setText(NumUtil.numToStr(slReal1));
        if(isKcCkSumShowType){
            slBulk=StringUtil.add(slBulk,cxPsDelivery.getSlBulkBegin());
            slBulkEnd.setText(NumUtil.numToStr(slBulk));
        }else {
            slBulkEnd.setText("0");
        }
        // At khKcLevel "1", the real package count is begin plus each line's (real - begin), and
        // bulk real is forced to 0. Otherwise the real counts equal the end counts computed above.
        if("1".equals(getUserInfo().getKhKcLevel())){
			slReal1 = 0;
			for (int i = 0; i < cxPsDeliveryDs.size(); i++) {
				CxPsDeliveryD cxPsDeliveryd = cxPsDeliveryDs.get(i);
				if (cxPsDeliveryd.getIfComPackage() == null || cxPsDeliveryd.getIfComPackage() != 1) {
					continue;
				}
				sl1 = StringUtil.sub(cxPsDeliveryd.getSlHpPackageReal(), cxPsDeliveryd.getSlHpPackageBegin());
				slReal1 = StringUtil.add(slReal1, sl1);
			}
			slReal1 = StringUtil.add(slReal1, cxPsDelivery.getSlPackageBegin());
			slPackageReal.setText(NumUtil.numToStr(slReal1));
			slBulkReal.setText("0");
        }else{
            slPackageReal.setText(NumUtil.numToStr(slReal1));
            slBulkReal.setText(NumUtil.numToStr(slBulk));
        }

		// Only payType "0" prefills this payment: the stored amount if it is non-zero, otherwise
		// "0".
		if("0".equals(cxPsDelivery.getPayType())){
			if(cxPsDelivery!=null&&cxPsDelivery.getJeThisPay()!=0){  //对账已收过
				jeThisPay.setText(cxPsDelivery.getJeThisPay()+"");
			}else{
				jeThisPay.setText("0");
			}
		}
	}

	public void setJeAccount(boolean isOperater) {

        double je1=0,je2=0,je1Loss=0,jeDamage=0;
        for (int i = 0; i < cxPsDeliveryDs.size(); i++) {
            CxPsDeliveryD cxPsDeliveryD = cxPsDeliveryDs.get(i);
            je1 = StringUtil.add(je1, cxPsDeliveryD.getJeMoney());
            je2 = StringUtil.add(je2, cxPsDeliveryD.getJeBack());
            jeDamage = StringUtil.add(jeDamage, cxPsDeliveryD.getJeDamage());
        }
        if(jeDamageType ==1) {
            for (int i = 0; i < cxPsLossDs.size(); i++) {
                CxPsLossD cxPsDeliveryDLoss = cxPsLossDs.get(i);
                je1Loss = StringUtil.add(je1Loss, cxPsDeliveryDLoss.getJeMoney());
            }
            je1 = je1+je1Loss;
        }
        if(isOperater){ //录入操作
            edited = true;
        }

			// Returned goods are deducted only when chargingType is null or 0. Damage is always
			// deducted.
			if(this.cxPsDelivery!=null&&(cxPsDelivery.getChargingType()==null||cxPsDelivery.getChargingType()==0)){
				je1=  StringUtil.sub(Double.valueOf(je1),Double.valueOf(je2)).doubleValue();
			}
		double je = StringUtil.sub(je1,jeDamage);

        // Account is the net amount minus the discount. For example, money 100, back 10, damage 5
        // and discount 0 give 85.
        jeAccount.setText(NumUtil.numToStr(StringUtil.sub(Double.valueOf(je),Double.valueOf(StringUtil.txtToNum(jeDis.getText().toString()))).doubleValue()));
			//不做订货，且做预收
		if(!"1".equals(getUserInfo().getIfReorder()+"")&&"1".equals(getUserInfo().getIfPrePayment()+""))
			jePreUse.setText(jeAccount.getText());


   		// Cumulative account is the outstanding jeMust - jeHave plus this delivery. For status
   		// "9", this delivery counts as the net amount minus this payment, so the discount is left
   		// out.
   		double jeMust = StringUtil.sub(cxPsDelivery.getJeMust(),cxPsDelivery.getJeHave());
			double je11 = StringUtil.txtToNum(jeAccount.getText().toString());
            if("9".equals(cxPsDelivery.getStatus())){
                je11=StringUtil.sub(Double.valueOf(je),Double.valueOf(StringUtil.txtToNum(jeThisPay.getText().toString()))).doubleValue();
            }

		lj_jeAccount.setText(NumUtil.numToStr(StringUtil.add(Double.valueOf(jeMust),Double.valueOf(je11)).doubleValue()));


     	// With default prepayment use on, if the prepaid balance covers the account, the whole
     	// account is taken from prepayment. This payment is then forced to 0 and its input locked,
     	// and jeThisPayFlan=false stops setJe from refilling it. Otherwise all of the prepaid
     	// balance is used.
     	if(cxPsDelivery.getDefaultUsePre()!=null&&cxPsDelivery.getDefaultUsePre()==1
     			&&jePre.getText()!=null&&jeAccount.getText()!=null){  //默认使用预收及可转账金额多余收款金额
			// Both texts must parse as numbers, because parseDouble throws NumberFormatException
			// on empty or non-numeric text.
			if( Double.parseDouble(jePre.getText().toString())>= Double.parseDouble(jeAccount.getText().toString())){
				jePreUse.setText(jeAccount.getText());
				jeThisPayFlan=false;
				jeThisPay.setText("0");
				jeThisPay.setKeyListener(null);

			}else{
				jePreUse.setText(jePre.getText().toString());
				jeThisPayFlan=true;
			}
		}
	}

	public void setDis() {
		if(cxPsDelivery==null||"1".equals(cxPsDelivery.getPayType()))
		    return;
        double je1=0,je2=0,je1Loss=0,jeDamage=0;
		for (int i = 0; i < cxPsDeliveryDs.size(); i++) {
			CxPsDeliveryD cxPsDeliveryD = cxPsDeliveryDs.get(i);
			je1 = StringUtil.add(je1, cxPsDeliveryD.getJeMoney());
			je2 = StringUtil.add(je2, cxPsDeliveryD.getJeBack());
			jeDamage = StringUtil.add(jeDamage, cxPsDeliveryD.getJeDamage());
		}
		if(jeDamageType ==1) {
            for (int i = 0; i < cxPsLossDs.size(); i++) {
                CxPsLossD cxPsDeliveryDLoss = cxPsLossDs.get(i);
                je1Loss = StringUtil.add(je1Loss, cxPsDeliveryDLoss.getJeMoney());
            }
            je1 = je1+je1Loss;
        }

			if(cxPsDelivery!=null&&(cxPsDelivery.getChargingType()==null||cxPsDelivery.getChargingType()==0)){
				je1=  StringUtil.sub(Double.valueOf(je1),Double.valueOf(je2)).doubleValue();
			}
		double je = StringUtil.sub(je1,jeDamage);
		// Below the minimum spend, the discount is set to the negative shortfall so the account
		// comes up to the minimum. For example, je 80 and miniNum 100 give dis -20, and
		// setJeAccount then shows 80 - (-20) = 100.
		if(cxPsDelivery.getMiniNum()!=null&&je<cxPsDelivery.getMiniNum()){
			double dis = je-cxPsDelivery.getMiniNum();
			showToast("最低消费："+cxPsDelivery.getMiniNum());
			jeDis.setText(NumUtil.numToStr(dis));
		}else{
			jeDis.setText("");
		}

	}

	public void toPos(View v) throws Exception {
		String payNum=jeThisPay.getText().toString();
		// An empty payment only prompts for input. Negative and zero amounts are refused below, so
		// only positive amounts reach a payment path.
		if(payNum==null||payNum.trim().equals("")){
			showToast("请输入本次收款金额");
		}else{
			double payMoney = Double.parseDouble(payNum);
			if(payMoney>0){  //正数收款
				if(ClientApplication.isSunmi()){
					if(isNotEmpty()) {
						// On the P1_4G model the pay dialog is built once on first use and reused
						// afterwards.
						if ("P1_4G".equals(ClientApplication.getModel())) {
							pay_amount.setText(payNum);
							if (payDialog == null) {
								payDialog = payBuilder.show();
							} else {
								payDialog.show();
							}
						} else {
							// Payment amounts are passed in cents. Math.round keeps float error
							// from losing a cent: 12.35 * 100 gives 1234.999…, which rounds to
							// 1235 rather than truncating to 1234.
							appType = "01";
							// 金额转为分
							scanPay(Long.parseLong("" + (int) Math.round(payMoney * 100)));
						}
					}
				}else{
					String goodsName= PsUtil.getPsDetailStr(cxPsDeliveryDs, cxPsDelivery.getEaType());
					IBoxPayOrder order = new IBoxPayOrder();

					order.setGoodsName(goodsName);
					order.setAmount(payNum+"");
					order.setOrderNo(cxPsDelivery.getPsCode());
					order.setOutTradeNo(PsUtil.createPsIBoxPayOutTradeNo());
					order.setOrderTime(DateFunc.getNowStrDateSs());
					order.setCallbackUrl(ServerUrlUtil.getInstance().getServerUrl("pos_callBack")+"?type=0&orderId="+cxPsDelivery.getPsId()+"&orderNo="+order.getOrderNo()+"&orgid="+ClientApplication.getUserInfo().getOrgId());

					Intent mainIntent = new Intent(CxPsDeliveryEditOnOfflineActivity.this, IBoxPayActivity.class);
					mainIntent.putExtra("IBoxPayOrder",order);
					// Request code 2000 identifies the IBoxPay result in onActivityResult.
					startActivityForResult(mainIntent,2000);
				}
			}else if(payMoney<0){
				showToast("当前金额不可支付");
			}else{
				showToast("请输入本次收款金额");
			}
		}
	}

	public void setJe(View v) throws Exception {
		if(jeThisPayFlan){
			// psQeClick 0 fills in the account; any other value fills in the cumulative account.
			// The prepayment used is then subtracted. For example, 100 - 30 = 70.
			if(getUserInfo().getPsQeClick()==0)
				jeThisPay.setText(jeAccount.getText());
			else
				jeThisPay.setText(lj_jeAccount.getText());
			double jeThisPayNum=StringUtil.txtToNum(jeThisPay.getText().toString());
			double jeyy=StringUtil.txtToNum(jePreUse.getText().toString());
			jeThisPay.setText(StringUtil.sub(Double.valueOf(jeThisPayNum),Double.valueOf(jeyy)).toString());

		}
	}
	/**
	 * @Title: setDeleteIds
	 *
	 * @Description: 设置删除id
	 * @param cxPsDeliveryD
	 */
	public void setDeleteIds(CxPsDeliveryD cxPsDeliveryD) {
		// Lines never saved have no id, so nothing needs deleting.
		if (cxPsDeliveryD.getPsdId() == null) {
			return;
		}
		// The ids are kept as a comma-separated list, for example "12,15".
		if ("".equals(deleteIds)) {
			deleteIds = deleteIds + cxPsDeliveryD.getPsdId();
		} else {
			deleteIds = deleteIds + "," + cxPsDeliveryD.getPsdId();
		}
	}
	/**
	 * @Title: setDeleteIds
	 *
	 * @Description: 设置删除id
	 * @param cxPsLossD
	 */
	public void setDeleteIds(CxPsLossD cxPsLossD) {
		if (cxPsLossD.getLossdId() == null) {
			return;
		}
		if ("".equals(lossDeleteIds)) {
			lossDeleteIds = lossDeleteIds + cxPsLossD.getLossdId();
		} else {
			lossDeleteIds = lossDeleteIds + "," + cxPsLossD.getLossdId();
		}
	}

	/**
	 * 功能描述: 根据界面输入生成新的配送信息
	 * @return cxPsDelivery
	 */
	public CxPsDelivery getNewInfo() throws Exception {
		CxPsDelivery cxPsDeliveryNew;
		//复制主信息
		cxPsDeliveryNew = (CxPsDelivery)ParamUtil.cloneObject(cxPsDelivery);
 
		// Empty fields keep the values copied from the main record.
		if(!Validation.isEmpty(jeThisPay.getText().toString()))
			cxPsDeliveryNew.setJeThisPay(Double.parseDouble(jeThisPay.getText().toString()));
		if(!Validation.isEmpty(jeDis.getText().toString()))
			cxPsDeliveryNew.setJeDis(Double.parseDouble(jeDis.getText().toString()));
		
		cxPsDeliveryNew.setSlPackageReal(StringUtil.txtToNum(slPackageReal.getText().toString())); 
		cxPsDeliveryNew.setSlBulkReal(StringUtil.txtToNum(slBulkReal.getText().toString()));  
		cxPsDeliveryNew.setJePreUse(StringUtil.txtToNum(jePreUse.getText().toString()));  
		// cwBaseBank must be set before saving.
		cxPsDeliveryNew.setBankId(cwBaseBank.getBankId());
		cxPsDeliveryNew.setBankName(cwBaseBank.getBankName());
		cxPsDeliveryNew.setReturnReason(returnreason);
		
		cxPsDeliveryNew.setWldwName(wldwName.getText().toString()); 
		cxPsDeliveryNew.setOrgid(Integer.valueOf(getOrgId()));
		cxPsDeliveryNew.setPsDate(psDate.getText().toString().trim());
		if(cxPsDeliveryNew.getPsDate().length()==10) {
			// When the date field holds only 10 characters (the date part), the time part is taken
			// from the stored psDateStr from index 10 onward, and both psDate and psDateStr get
			// the joined value. This needs psDateStr to be at least 10 characters.
			cxPsDeliveryNew.setPsDate(psDate.getText().toString().trim()+cxPsDeliveryNew.getPsDateStr().substring(10,cxPsDeliveryNew.getPsDateStr().length()));
			cxPsDeliveryNew.setPsDateStr(cxPsDeliveryNew.getPsDate());
		}
		// When kcIfCheck is "0", the record is saved with status 9.
		if("0".equals(getUserInfo().getKcIfCheck()))
			cxPsDeliveryNew.setStatus(9);

		cxPsDeliveryNew.setLatitude(lat);

		cxPsDeliveryNew.setLongitude(lng);
		cxPsDeliveryNew.setAddrStr(addrStr);
		cxPsDeliveryNew.setRemark(remark.getText()+"");
		return cxPsDeliveryNew;
	}
	 

	public boolean isNotEmpty() {
		boolean flag = true;
		if (Validation.isEmpty(wldwName.getText().toString())) {
			wldwName.setError("餐厅不能为空");
			flag = false;
		}
		if (Validation.isEmpty(psDate.getText().toString())) {
			psDate.setError("日期不能为空");
			flag = false;
		}
        if("0".equals(cxPsDelivery.getPayType())){
            // An account is required only for payType "0" when this payment is non-zero.
            if(StringUtil.txtToNum(jeThisPay.getText().toString())!=0&&Validation.isEmpty(bankName.getText().toString())){  //本次收款为0不需要校验账户
                showToast("请选择账户");
                flag = false;
            }
        }
		// A zero loss quantity returns false at once. The other checks above only set the flag, so
		// all their errors show together.
		if(jeDamageType ==1){	
			for (int i = 0; i < cxPsLossDs.size(); i++) {
				CxPsLossD cxPsDeliveryd = cxPsLossDs.get(i);
				if(cxPsDeliveryd.getSlQuaLoss()==0){
					showToast("损赔数量不可为零");
					return false;
				}
			}
		}
		//标签校验
		if(!checkRfidLabel()){
			flag=false;
		}
		return flag;
	}

	/**
	 * 功能描述：标签扫描校验
	 */
	private boolean checkRfidLabel(){

		if(LabelUtil.isValidUseLabel()){
			//配送数量与标签数量一致性校验
			String errorMsg="";
			for (int i = 0; i < cxPsDeliveryDs.size(); i++) {
				CxPsDeliveryD cxPsDeliveryD = cxPsDeliveryDs.get(i);
				String hpName = cxPsDeliveryD.getHpName();
				// Counts are checked only for lines that carry scanned labels. The delivered count
				// is compared with labelPSs and the returned count with labelHSs.
				if(!Validation.isEmpty(cxPsDeliveryD.getLabelPSs())){
					int labelNum = LabelUtil.getLabelCounts(cxPsDeliveryD.getLabelPSs());
					if(labelNum!=cxPsDeliveryD.getSlPackagePs()){
						errorMsg+=hpName+"的配送数量("+cxPsDeliveryD.getSlPackagePs()+")与扫描数量("+labelNum+")不一致。\n";
					}
				}
				if(!Validation.isEmpty(cxPsDeliveryD.getLabelHSs())){
					int labelNum = LabelUtil.getLabelCounts(cxPsDeliveryD.getLabelHSs());
					if(labelNum!=cxPsDeliveryD.getSlPackageReturn()){
						errorMsg+=hpName+"的回收数量("+cxPsDeliveryD.getSlPackageReturn()+")与扫描数量("+labelNum+")不一致。\n";
					}
				}
			}
			// On any mismatch a dialog is shown and false is returned at once, so validation fails
			// even after the user picks an option and the form must be submitted again. Keeping
			// the typed quantities clears the mismatched label lists. Keeping the scans overwrites
			// the quantities with the label counts.
			if(!Validation.isEmpty(errorMsg)){
				this.showMyConfirmDialog("提示", errorMsg+"注：如以实输为准，则将不一致的配送或回收货品扫描信息清空。", "以实输为准", new ConfirmDialog.DialogClickListener() {
					@Override
					public void clickOk(ConfirmDialog dialog) {
                        for (int i = 0; i < cxPsDeliveryDs.size(); i++) {
                            CxPsDeliveryD cxPsDeliveryD = cxPsDeliveryDs.get(i);
                            if(!Validation.isEmpty(cxPsDeliveryD.getLabelPSs())){
                                int labelNum = LabelUtil.getLabelCounts(cxPsDeliveryD.getLabelPSs());
                                if(labelNum!=cxPsDeliveryD.getSlPackagePs()){
                                    cxPsDeliveryD.setLabelPSs(null);
                                }
                            }
                            if(!Validation.isEmpty(cxPsDeliveryD.getLabelHSs())){
                                int labelNum = LabelUtil.getLabelCounts(cxPsDeliveryD.getLabelHSs());
                                if(labelNum!=cxPsDeliveryD.getSlPackageReturn()){
                                    cxPsDeliveryD.setLabelHSs(null);
                                }
                            }
                        }
                        refreshMXListView();
					}
				}, "以扫描为准", new ConfirmDialog.DialogClickCancelListener() {
					@Override
					public void clickCancel(ConfirmDialog dialog) {
                        for (int i = 0; i < cxPsDeliveryDs.size(); i++) {
                            CxPsDeliveryD cxPsDeliveryD = cxPsDeliveryDs.get(i);
                            if(!Validation.isEmpty(cxPsDeliveryD.getLabelPSs())){
                                cxPsDeliveryD.setSlPackagePs(LabelUtil.getLabelCounts(cxPsDeliveryD.getLabelPSs()));
                            }
                            if(!Validation.isEmpty(cxPsDeliveryD.getLabelHSs())){
                                cxPsDeliveryD.setSlPackageReturn(LabelUtil.getLabelCounts(cxPsDeliveryD.getLabelHSs()));
                            }
                        }
                        refreshMXListView();
					}
				});
				return false;
			}
		}
		return true;
	}

}

package com.alterel.bussiness_offline_ps.cxpsdelivery.activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;
import com.alterel.bussiness.ckmanage.entity.CkInfo;
import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness.kc.kcbasekhhp.entity.KcBaseKhHp;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServer;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServiceImpl;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.FileUtil;
import com.alterel.common.util.HttpUtil;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CxPsDeliveryAddOnOfflineActivity extends BaseActivity {

	private CXOnOfflineServer server;
	private CXOnOfflineServiceImpl service;

	private List<TSysUserInfo> psyList = new ArrayList<TSysUserInfo>();
	private CxPsDelivery cxPsDelivery;
	private TextView driverName;
	private TextView psDate;
	private TextView itemCar;
	private TextView itemCarName;// 物品车
	private ListView listView;
	private ListView lossListView;
	private TextView linename;// 线路名称

	private TextView slBulkEnd;
	private EditText slBulkReal;
	private TextView bankName;
	private TextView slPackageEnd;

	private EditText slPackageReal;

	private EditText jeThisPay;
	private EditText jeDis;// 零头处理
	private TextView jeAccount;
	private EditText remark;// 备注

	private boolean ifAdd = false;// 是否是新增 默认为否

	private String date = "";// 配送日期
	private String je = "";// 账款
	private String jeDisStr = "";// 抹零
	private String slRealStr = "";// 实送包数
	private String slRealBulkStr = "";// 实送散装数

	private double yeYsk = 0;// 上欠

	private CwBaseBank cwBaseBank;

	private KcBaseKh selectKcBaseKh;// 选择往来单位带回来的信息
	private TextView wldwName;

	private TextView lj_jeAccount;// 当前账款

	private TextView jePre;
	private TextView jePreUse;
	private TextView ckOutName;
	private TextView ckInName;
	private TSysUserInfo driverUser;
	private TSysUserInfo PSUser1;
	private TSysUserInfo PSUser2;
	private TextView psUserName1;
	private CkInfo ckOut;
	private CkInfo ckIn;
	private CxBaseLine cxBaseLine;// 选择的操作线路

	private Bitmap bm0;
	private int jeDamageType = 0;// 破损金额的值
	private String returnreason;// 退货类型

	private void setInitValue() {
		try {
			cxPsDelivery = (CxPsDelivery) this.getIntent().getSerializableExtra("cxPsDelivery");
			cxBaseLine = new CxBaseLine();
			cwBaseBank = new CwBaseBank();
			if (cxPsDelivery != null) {
				getList();
				driverName.setText(cxPsDelivery.getDriverUserName());
				// For these server and org values, the customer name is prefixed with the shop
				// scale name, and the contact and salesman rows are shown.
				if (getUserInfo().getServerNo().intValue() == 38 || (getUserInfo().getServerNo().intValue() == 45 && "8341".equals(getUserInfo().getOrgId()))){
					wldwName.setText("(" + cxPsDelivery.getShopScaleName() + ")" + cxPsDelivery.getWldwName());
					findViewById(R.id.tab_wldwMobile).setVisibility(View.VISIBLE);
					findViewById(R.id.v_wldwMobile).setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.tv_wldwMobile)).setText(cxPsDelivery.getWldwLxrMobile());
					findViewById(R.id.tab_ywy).setVisibility(View.VISIBLE);
					findViewById(R.id.v_ywy).setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.tv_ywy)).setText(cxPsDelivery.getYwyUserName());
					findViewById(R.id.tab_ywyMobile).setVisibility(View.VISIBLE);
					findViewById(R.id.v_ywyMolile).setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.tv_ywyMobile)).setText(cxPsDelivery.getYwyUserMobile());
				} else {
					wldwName.setText(cxPsDelivery.getWldwName());
				}
				psDate.setText(cxPsDelivery.getPsDate());

				jeThisPay.setText(NumUtil.numToStr(cxPsDelivery.getJeThisPay()));

				jeDis.setText(NumUtil.numToStr(cxPsDelivery.getJeDis()));
				slPackageReal.setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReal()));
				linename.setText(cxPsDelivery.getLinename());

				driverUser = new TSysUserInfo();
				driverUser.setUserFullName(cxPsDelivery.getDriverUserName());
				driverUser.setUserId(cxPsDelivery.getDriverUserId());

				PSUser1 = new TSysUserInfo();
				PSUser1.setUserFullName(cxPsDelivery.getPsUserName1());
				// Delivery staff go into psyList only when their id is present, so the list holds
				// zero, one or two users.
				if (!Validation.isEmpty(cxPsDelivery.getPsUserId1())) {
					PSUser1.setUserId(Integer.parseInt(cxPsDelivery.getPsUserId1()));
					psyList.add(PSUser1);
				}
				psUserName1.setText(cxPsDelivery.getPsUserName1());
				if (!Validation.isEmpty(cxPsDelivery.getItemCarId())) {
					itemCar.setText(cxPsDelivery.getItemCarId() + "");
					itemCarName.setText(cxPsDelivery.getCkInName());
					itemCarName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}

				PSUser2 = new TSysUserInfo();
				if (!Validation.isEmpty(cxPsDelivery.getPsUserName2())) {
					psUserName1.setText(cxPsDelivery.getPsUserName1() + "," + cxPsDelivery.getPsUserName2());
				}
				PSUser2.setUserFullName(cxPsDelivery.getPsUserName2());
				if (!Validation.isEmpty(cxPsDelivery.getPsUserId2())) {
					PSUser2.setUserId(Integer.parseInt(cxPsDelivery.getPsUserId2()));
					psyList.add(PSUser2);
				}
				ckOut = new CkInfo();
				ckOut.setCkId(cxPsDelivery.getCkOutId());
				ckOut.setCkName(cxPsDelivery.getCkOutName());
				ckIn = new CkInfo();
				ckIn.setCkId(cxPsDelivery.getCkInId());
				ckIn.setCkName(cxPsDelivery.getCkInName());
				selectKcBaseKh = new KcBaseKh();
				// Throws NumberFormatException when the stored wldwId is not numeric.
				selectKcBaseKh.setWldwId(new Integer(cxPsDelivery.getWldwId()));
				selectKcBaseKh.setWldwName(cxPsDelivery.getWldwName());

				cxBaseLine.setLineid(cxPsDelivery.getLineid());
				cxBaseLine.setLinename(cxPsDelivery.getLinename());

				if (!Validation.isEmpty(cxPsDelivery.getBankId())) {
					cwBaseBank.setBankId(cxPsDelivery.getBankId());
					cwBaseBank.setBankName(cxPsDelivery.getBankName());
					bankName.setText(cxPsDelivery.getBankName());
				}

				slPackageEnd.setText(NumUtil.numToStr(cxPsDelivery.getSlPackageEnd()));
				slBulkEnd.setText(NumUtil.numToStr(cxPsDelivery.getSlBulkEnd()));
				slBulkReal.setText(NumUtil.numToStr(cxPsDelivery.getSlBulkReal()));

				remark.setText(cxPsDelivery.getRemark());

				setInItView(cxPsDelivery);
			} else {
				cxPsDelivery = new CxPsDelivery();
				cxPsDelivery.setIfSamePs(getUserInfo().getIfSamePs());
				cxPsDelivery.setEaType(1);
				cxPsDelivery.setStatus(0);
				cxPsDelivery.setStationindex(0);
				cxPsDelivery.setAffirmIf(0);

				cxPsDelivery.setOrgid(Integer.parseInt(getOrgId()));
				cxPsDelivery.setCreateUserId(Integer.parseInt(getUserInfo().getUserId()));
				cxPsDelivery.setCreateDate(DateFunc.getNowString());
				cxPsDelivery.setPsDate(DateFunc.getNowString() + " " + DateFunc.getNowTimeHmsStr());
				cxPsDelivery.setPsDateStr(cxPsDelivery.getPsDate() + " " + DateFunc.getNowTimeHmsStr());
				cxPsDelivery.setPayType("5");

				driverUser = new TSysUserInfo();
				driverUser.setUserFullName(getUserInfo().getFullName());
				driverUser.setUserId(Integer.parseInt(getUserInfo().getUserId()));
				driverName.setText(getUserInfo().getFullName());
				
				PSUser1 = new TSysUserInfo();
				PSUser2 = new TSysUserInfo();
				ckOut = new CkInfo();
				ckOut.setCkId(new Integer(getUserInfo().getCkId()));
				ckOut.setCkName(getUserInfo().getCkName());
				ckIn = new CkInfo();
				if (!Validation.isEmpty(getUserInfo().getCkIdReturn())) {
					ckIn.setCkId(new Integer(getUserInfo().getCkIdReturn()));
					ckIn.setCkName(getUserInfo().getCkNameReturn());
				}

				psDate.setText(cxPsDelivery.getPsDate());

				slPackageEnd.setText("0");

				slPackageReal.setText("0");
				// Only a new record sets ifAdd.
				ifAdd = true;
			}
			jePreUse.setText(NumUtil.numToStr(cxPsDelivery.getJePreUse()));
			jePre.setText(NumUtil.numToStr(cxPsDelivery.getJePre()));
			// yeYsk follows jePre here and again whenever a customer is selected.
			yeYsk = cxPsDelivery.getJePre();
			// The prepaid rows are made visible only when either amount is positive.
			if (cxPsDelivery.getJePreUse() > 0.0 || cxPsDelivery.getJePre() > 0.0) {
				findViewById(R.id.line_for_jePre).setVisibility(View.VISIBLE);
				findViewById(R.id.row_for_jePre).setVisibility(View.VISIBLE);
			}

			ckOutName.setText(ckOut.getCkName());
			ckInName.setText(ckIn.getCkName());

			// These snapshot the field texts after they have been filled in above.
			date = psDate.getText().toString();
			je = jeThisPay.getText().toString();
			jeDisStr = jeDis.getText().toString();
			slRealStr = slPackageReal.getText().toString();
			slRealBulkStr = slBulkReal.getText().toString();
			jeAccount.setText(NumUtil.numToStr(cxPsDelivery.getJeAccount()));
			// 当前账款 = 应收 - 已收，在线且状态为9的单据加当次现付，其余加本单账款
			double doubleAddSub = StringUtil.sub(cxPsDelivery.getJeMust(), cxPsDelivery.getJeHave());
			double doubleAddValue;
			if(cxPsDelivery.isIfOnline()){
				if(cxPsDelivery.getStatus()!=9){
					doubleAddValue = StringUtil.add(doubleAddSub, cxPsDelivery.getJeAccount());
				}else{
					doubleAddValue = StringUtil.add(doubleAddSub, cxPsDelivery.getJeThisPay());
				}
			}else{
				doubleAddValue = StringUtil.add(doubleAddSub, cxPsDelivery.getJeAccount());
			}
			// The current-account rows are hidden only when the sum is exactly zero.
			if(doubleAddValue == 0){
				findViewById(R.id.lj_jeAccountTr).setVisibility(View.GONE);
				findViewById(R.id.lj_jeAccountView).setVisibility(View.GONE);
			}
			// 当前账款
			lj_jeAccount.setText(NumUtil.numToStr(doubleAddValue));

			getSignName();

			// In car-delivery mode, both the out and return warehouses become the item car, with
			// the same id and name. A null or non-numeric itemCarId throws at parseInt, after
			// shipId and the labels are already set.
			if ("1".equals((String) this.getIntent().getSerializableExtra("ifSamePs"))) {// 如果单据模式为车配送，物品车不可编辑
				String shipId = (String) this.getIntent().getSerializableExtra("shipId");
				String itemCarId = (String) this.getIntent().getSerializableExtra("itemCarId");
				String itemCarName = (String) this.getIntent().getSerializableExtra("itemCarName");
				cxPsDelivery.setShipId(shipId);
				itemCar.setText(itemCarId);
				this.itemCarName.setText(itemCarName);
				this.itemCarName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				ckOut = new CkInfo();
				ckOut.setCkId(Integer.parseInt(itemCarId));
				ckOut.setCkName(itemCarName);
				ckIn = new CkInfo();
				ckIn.setCkId(Integer.parseInt(itemCarId));
				ckIn.setCkName(itemCarName);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			log.error("setInitValue", e);
		}
	}

	private void selectInitValue() {
		// Without a selected customer in the intent, nothing is changed.
		if (this.getIntent().getSerializableExtra("kcBaseKh") == null) {
			return;
		}

		KcBaseKh serializableExtra = (KcBaseKh) this.getIntent().getSerializableExtra("kcBaseKh");
		selectKcBaseKh = serializableExtra;
		if (selectKcBaseKh != null) {
			// 改动往来单位，账款，上欠等，所有依赖往来单位选择的一个关联改动
			wldwName.setText(selectKcBaseKh.getWldwName());
			wldwName.setError(null);
			wldwName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
			cxPsDelivery.setJePre(selectKcBaseKh.getJePre());
			jePre.setText(NumUtil.numToStr(cxPsDelivery.getJePre()));
			yeYsk = cxPsDelivery.getJePre();
			// 默认填入默认账户
			getPayTypeChange(selectKcBaseKh.getPayType());
			// Pay type "0" resets the bank to the user's default account.
			if ("0".equals(selectKcBaseKh.getPayType())) {
				cwBaseBank = new CwBaseBank();
				cwBaseBank.setBankId(new Integer(getUserInfo().getBankId()));
				cwBaseBank.setBankName(getUserInfo().getBankName());
				bankName.setText(getUserInfo().getBankName());
			}
			cxPsDelivery.setWldwId(selectKcBaseKh.getWldwId() + "");
			cxPsDelivery.setMiniNum(selectKcBaseKh.getMiniNum());// 配货起点
			// eaType falls back to 1 when the customer has none.
			if (!Validation.isEmpty(selectKcBaseKh.getEaType())) {
				cxPsDelivery.setEaType(new Integer(selectKcBaseKh.getEaType()));
			} else {
				cxPsDelivery.setEaType(1);
			}
			cxPsDelivery.setPayType(selectKcBaseKh.getPayType());
			cxPsDelivery.setTakeType(selectKcBaseKh.getTakeType());
			cxPsDelivery.setSlPackageBegin(selectKcBaseKh.getSlPackage());
			cxPsDelivery.setJeMust(selectKcBaseKh.getJeMust());
			cxPsDelivery.setJeHave(selectKcBaseKh.getJeHave());
			cxPsDelivery.setChargingType(selectKcBaseKh.getChargingType());// 计费方式
			cxPsDelivery.setSlBulkBegin(selectKcBaseKh.getSlBulk());
			cxPsDelivery.setBoxMin(selectKcBaseKh.getBoxMin());
			cxPsDelivery.setBoxMax(selectKcBaseKh.getBoxMax());
			cxPsDelivery.setBoxMinBulk(selectKcBaseKh.getBoxMinBulk());
			cxPsDelivery.setBoxMaxBulk(selectKcBaseKh.getBoxMaxBulk());
			cxPsDelivery.setPsFrequency(selectKcBaseKh.getPsFrequency());
			cxPsDelivery.setDefaultUsePre(selectKcBaseKh.getDefaultUsePre());

			// Here the current account is jeMust - jeHave plus whatever jeAccount shows, with no
			// status check. For example, 50 - 10 + 5 gives 45.
			double s = StringUtil.sub(cxPsDelivery.getJeMust(), cxPsDelivery.getJeHave());
			double sn = StringUtil.txtToNum(jeAccount.getText().toString());
			lj_jeAccount.setText(NumUtil.numToStr(StringUtil.add(Double.valueOf(s), Double.valueOf(sn)).doubleValue()));
			setSlPackageEnd();
			// 是否显示按钮
			ifShowQsBtn();
			setInItView(cxPsDelivery);
			// The progress dialog is opened before the product-list and line requests are sent.
			showProgressBarDialog();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("wldwId", selectKcBaseKh.getWldwId() + ""));
			params.add(new BasicNameValuePair("ifSale", "12"));
			params.add(new BasicNameValuePair("khKcLevel", getUserInfo().getKhKcLevel()));
			params.add(new BasicNameValuePair("ifDefault", "0"));
			service.doMyExcute("kcbasekhhp_list", params, KcBaseKhHp.class);
			List<NameValuePair> params1 = new ArrayList<NameValuePair>();
			params1.add(new BasicNameValuePair("khId", selectKcBaseKh.getWldwId() + ""));
			params1.add(new BasicNameValuePair("funcType", "lineByKhId"));
			params1.add(new BasicNameValuePair("isApp", "app"));
			service.doMyExcute("lineByKhId", params1, CxBaseLine.class);
			// When defaultUsePre is 1, the this-payment row is hidden. A null defaultUsePre leaves
			// it shown.
			if (cxPsDelivery != null && cxPsDelivery.getDefaultUsePre() != null && cxPsDelivery.getDefaultUsePre() == 1) {
				findViewById(R.id.jeThisPayView).setVisibility(View.GONE);
				findViewById(R.id.jeThisPayTr).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 获得已上传签名图片
	 */
	private void getSignName() {
		// Signatures are only loaded for take type 4 or 5. Online records fetch them through the
		// service. Offline records read the local file and fetch the monthly sum only when a
		// connection is available.
		if ("5".equals(cxPsDelivery.getTakeType()) || "4".equals(cxPsDelivery.getTakeType())) {
			if(cxPsDelivery.isIfOnline()){
				//在线加载图片
				service.getSignNameImg("getSignNameImg", cxPsDelivery.getPsId());
				service.fetchDeliveryMonthSum(cxPsDelivery.getPsDate(), cxPsDelivery.getWldwId());
			}else{
				//通过psId去获取已存储的图片
				File localSignImage = FileUtil.getLocalSignImage(cxPsDelivery.getPsId());
				// If no local file exists, bm0 keeps its previous value.
				if (localSignImage != null) {
					Bitmap imageData = BitmapFactory.decodeFile(localSignImage.getAbsolutePath());
					this.bm0 = imageData;
				}
				if(HttpUtil.checkConnection(Acitivity_This))
					// 获取月份送货合计信息
					server.fetchDeliveryMonthSum(cxPsDelivery.getPsDate(), cxPsDelivery.getWldwId(), cxPsDelivery.getPsId().toString());
			}
		}
	}

	public void resetListViewHeight() {
		super.resetListViewHeight(listView);
		// The loss list is resized only when jeDamageType is 1.
		if (jeDamageType == 1)
			super.resetListViewHeight(lossListView);
	}

	/**
	 * 封装界面上的配送单
	 */
	private CxPsDelivery getNewInfo() throws Exception {
		// Every field below is written to the result of ParamUtil.cloneObject, not to
		// cxPsDelivery.
		CxPsDelivery updateValue = (CxPsDelivery) ParamUtil.cloneObject(cxPsDelivery);
		// An empty box keeps the cloned amount. Non-numeric text throws NumberFormatException to
		// the caller.
		if (!Validation.isEmpty(jeThisPay.getText().toString())) {
			updateValue.setJeThisPay(Double.parseDouble(jeThisPay.getText().toString()));
		}
		updateValue.setSlPackageReal(StringUtil.txtToNum(slPackageReal.getText().toString()));
		updateValue.setSlBulkReal(StringUtil.txtToNum(slBulkReal.getText().toString()));
		updateValue.setJePreUse(StringUtil.txtToNum(jePreUse.getText().toString()));
		if (!Validation.isEmpty(itemCar.getText().toString())) {
			updateValue.setItemCarId(Integer.valueOf(itemCar.getText().toString()));
		}
		if (!Validation.isEmpty(jeDis.getText().toString())) {
			updateValue.setJeDis(Double.parseDouble(jeDis.getText().toString()));
		}
		// 返回原因
		updateValue.setReturnReason(returnreason);

		// Requires selectKcBaseKh to be set, either from the edited record or from a customer
		// selection.
		updateValue.setWldwId(selectKcBaseKh.getWldwId() + "");
		updateValue.setWldwName(wldwName.getText().toString());
		updateValue.setOrgid(Integer.valueOf(getOrgId()));
		updateValue.setPsDate(psDate.getText().toString().trim());
		// A psDate of exactly 10 characters is taken as date only, so everything after the first
		// 10 characters of psDateStr is appended as the time part. psDateStr must be at least 10
		// characters long, or substring throws.
		if (updateValue.getPsDate().length() == 10) {// 只有日期时，补上原时间部分
			updateValue.setPsDate(psDate.getText().toString().trim() + updateValue.getPsDateStr().substring(10, updateValue.getPsDateStr().length()));
			updateValue.setPsDateStr(updateValue.getPsDate());
		}
		updateValue.setDriverUserId(driverUser.getUserId());
		updateValue.setDriverUserName(driverUser.getUserFullName());
		// Staff ids are written only when present. Names are always written, even when null.
		if (!Validation.isEmpty(PSUser1.getUserId())) {
			updateValue.setPsUserId1(PSUser1.getUserId() + "");
		}
		updateValue.setPsUserName1(PSUser1.getUserFullName());
		if (!Validation.isEmpty(PSUser2.getUserId())) {
			updateValue.setPsUserId2(PSUser2.getUserId() + "");
		}
		updateValue.setPsUserName2(PSUser2.getUserFullName());
		updateValue.setCkOutId(ckOut.getCkId());
		updateValue.setCkOutName(ckOut.getCkName());
		updateValue.setCkInId(ckIn.getCkId());
		updateValue.setCkInName(ckIn.getCkName());
		updateValue.setLineid(cxBaseLine.getLineid());
		updateValue.setLinename(cxBaseLine.getLinename());
		updateValue.setBankId(cwBaseBank.getBankId());
		updateValue.setBankName(cwBaseBank.getBankName());
		updateValue.setLatitude(this.getLat());
		updateValue.setLongitude(this.getLng());
		updateValue.setAddrStr(this.getAddrs());
		updateValue.setRemark(remark.getText() + "");
		// When kcIfCheck is "0", the record is saved with status 9. Otherwise the cloned status is
		// kept.
		if ("0".equals(this.getUserInfo().getKcIfCheck())) {
			updateValue.setStatus(9);
		}
		return updateValue;
	}

	/**
	 * 不能为空判断
	 */
	public boolean isNotEmpty() {
		// Every check runs, so each empty field shows its own error rather than stopping at the
		// first one.
		boolean flag = true;
		if (Validation.isEmpty(wldwName.getText().toString())) {
			wldwName.setError("餐厅不能为空");
			flag = false;
		}
		if (Validation.isEmpty(driverName.getText().toString())) {
			driverName.setError("司机不能为空");
			flag = false;
		}
		if (Validation.isEmpty(psDate.getText().toString())) {
			psDate.setError("日期不能为空");
			flag = false;
		}
		if (Validation.isEmpty(ckOutName.getText().toString())) {
			ckOutName.setError("出库仓库不能为空");
			flag = false;
		}
		if (Validation.isEmpty(ckInName.getText().toString())) {
			ckInName.setError("回收仓库不能为空");
			flag = false;
		}
		// A bank is required only for pay type "0" with a nonzero payment.
		if ("0".equals(cxPsDelivery.getPayType())) {
			if (StringUtil.txtToNum(jeThisPay.getText().toString()) != 0 && Validation.isEmpty(bankName.getText().toString())) {
				showToast("请选择账户");
				flag = false;
			}
		}
		return flag;
	}

}

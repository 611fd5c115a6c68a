package com.alterel.bussiness_offline_ps.cxpsdelivery.activity;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;
import com.alterel.bussiness.ckmanage.entity.CkInfo;
import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsLossD;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness.kc.kcbasekhhp.entity.KcBaseKhHp;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.bussiness_offline.db.OfflineDBUtil;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServer;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServiceImpl;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Screen for adding or editing a delivery order that can be saved either through the online
 * service or through the offline store, depending on the user flag and the delivery's online
 * state.
 */
public class CxPsDeliveryAddOnOfflineActivity extends BaseActivity{
	private CxPsDelivery cxPsDelivery;
	private CwBaseBank cwBaseBank;
	private TextView wldwName,linename,ckOutName,ckInName,bankName,jePre,jeAccount,lj_jeAccount,slPackageEnd,slBulkEnd,
	driverName,psUserName1;
	private EditText slPackageReal,slBulkReal,jeDis,jeThisPay,remark;
	
	private CkInfo ckIn;//转入仓库
	private CkInfo ckOut;
	private int ckSelectType = -1; //选择的仓库类型，0：出货仓库，1：转入仓库
	private CxBaseLine cxBaseLine;
	private TSysUserInfo driverUser;
	private TSysUserInfo PSUser1,PSUser2;
	private KcBaseKh selectKcBaseKh;
	private boolean edited=false;
	//用于判断某些字段是否有修改
	private String date = "";
	private String je = "";
	private String jeDisStr = "";
	private String slRealStr = "";
	private String slRealBulkStr = "";
	//应收款
	private double yeYsk = 0.0;
	 String deleteIds ="";

	//配送日期
	private TextView psDate;
	
	private List<CxPsDeliveryD>cxPsDeliveryDs = new ArrayList<CxPsDeliveryD>();
	private List<CxPsLossD> cxPsLossDs = new ArrayList<CxPsLossD>();
	private List<TSysUserInfo> psyList = new ArrayList<TSysUserInfo>();
	private CXOnOfflineServer server;
	private CXOnOfflineServiceImpl service;
	private boolean ifShowFailMsg =true;

	private boolean isAfirm = false;
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
            /*********货品返回***********/
            if (requestCode == 1000) {//
                if (resultCode != 1) {
                } else {
                    List<KcBaseHp> kcBaseHpList = (ArrayList<KcBaseHp>) data.getSerializableExtra("KcBaseHpList");
					Iterator<KcBaseHp> iterator = kcBaseHpList.iterator();
					String hpNames = "";
					while (iterator.hasNext()) {
						KcBaseHp s = iterator.next();
						boolean ifExists = false;
						Iterator<CxPsDeliveryD> iter = cxPsDeliveryDs.iterator();
						while (iter.hasNext()) {
							// Duplicates are matched by product name, not by hpId. Matching names
							// are collected for one toast and skipped, while the other picks in
							// the same batch are still added.
							if (iter.next().getHpName().equals(s.getHpName())) {
								hpNames += "【"+s.getHpName() + "】";
								ifExists = true;
								break;
							}
						}
						//货品不存在
						if (!ifExists) {
							CxPsDeliveryD kcHpKc = new CxPsDeliveryD();
							kcHpKc.setHpId(s.getHpId());
							kcHpKc.setPackageUnit(s.getPackageUnit());
							kcHpKc.setPackageNum(s.getPackageNum());
							kcHpKc.setHpName(s.getHpName());
							kcHpKc.setUnit(s.getUnit());
							kcHpKc.setDjPrice(s.getDjSale());
							kcHpKc.setBarcode(s.getBarcode());
							kcHpKc.setIfComPackage(s.getIfComPackage());
							kcHpKc.setKcCkUnitType(s.getKcCkUnitType());
							kcHpKc.setEaType(cxPsDelivery.getEaType());
							kcHpKc.setIfUnboxing(s.getIfUnboxing());
							//离线配送
							if("1".equals(getUserInfo().getIfOffLinePs())&&!cxPsDelivery.isIfOnline()) {
								kcHpKc.setPsId(cxPsDelivery.getPsId());
								kcHpKc.setPsdId(OfflineDBUtil.createPrimaryKey());
								kcHpKc.setShipId(cxPsDelivery.getShipId());
							}
							// The row is added before the price lookup so that the loop below
							// finds it and overwrites the sale price with the customer price.
							// Without a customer price the row keeps djSale.
							cxPsDeliveryDs.add(kcHpKc);
							//离线配送也要调用定价
							if(selectKcBaseKh!=null&&!Validation.isEmpty(selectKcBaseKh.getWldwId())) {
								if("1".equals(getUserInfo().getIfOffLinePs())&&!cxPsDelivery.isIfOnline()){
									KcBaseKhHp kcBaseKhHp = server.getHPDeFaultPrice(selectKcBaseKh.getWldwId()+"", s.getHpId()+"", getUserInfo().getKhKcLevel());
									//查询客户货品定价
									if(kcBaseKhHp!=null&&!Validation.isEmpty(kcBaseKhHp.getHpId())) {
										// This updates every row with the same hpId, not only the
										// new one, so older rows of that product also get the
										// customer price and minimum box count.
										for(int i = 0;i<cxPsDeliveryDs.size();i++) {
											CxPsDeliveryD p = cxPsDeliveryDs.get(i);
											//设置默认单价
											if(kcBaseKhHp.getHpId().equals(p.getHpId()+"")) {
												p.setDjPrice(kcBaseKhHp.getDjDefault());//设置单价
												p.setSlHpPackageBegin(kcBaseKhHp.getSlPackage());//设置最小配货箱
												//如果是条码配货，则补足最小箱
												if(cxPsDeliveryDs.get(i).getIfComPackage()!=null&&cxPsDeliveryDs.get(i).getIfComPackage()==1) {//条码配货
													cxPsDeliveryDs.get(i).setSlHpPackageReal(kcBaseKhHp.getSlPackage());
													cxPsDeliveryDs.get(i).setSlHpReal(kcBaseKhHp.getSlZm());
												}
											}
										}
										refreshMXListView();
									}
								}else{
									// Online, the customer price arrives through the service
									// callback for "kcbasekhhp_money", not here. One request is
									// sent for each new product.
									final List<NameValuePair> params = new ArrayList<NameValuePair>();
									params.add(new BasicNameValuePair("hpId", s.getHpId()+""));
									params.add(new BasicNameValuePair("wldwId", selectKcBaseKh.getWldwId()+""));
									params.add(new BasicNameValuePair("khKcLevel", getUserInfo().getKhKcLevel()));
									params.add(new BasicNameValuePair("ifDefault", "0"));
									showProgressBarDialog();
									service.doMyExcute("kcbasekhhp_money", params, KcBaseKhHp.class);
								}
							}
						}
					}
					if(!Validation.isEmpty(hpNames)){
						showToast(hpNames + "已经存在！");
					}
					// The form is marked as edited even when every picked product was a duplicate.
					edited = true;
					refreshMXListView();
                }
				/*********损耗货品返回***********/ //
			} else if (requestCode == 1001) {
				if (resultCode != 1) {
				} else {
					List<KcBaseHp> kcBaseHpList = (ArrayList<KcBaseHp>) data.getSerializableExtra("KcBaseHpList");
					Iterator<KcBaseHp> iterator = kcBaseHpList.iterator();
					String hpNames = "";
					while (iterator.hasNext()) {
						KcBaseHp s = iterator.next();
						boolean ifExists = false;
						Iterator<CxPsLossD> iter = cxPsLossDs.iterator();
						while (iter.hasNext()) {
							if (iter.next().getHpName().equals(s.getHpName())) {
								hpNames += "【" + s.getHpName() + "】";
								ifExists = true;
								break;
							}
						}
						//货品不存在
						if (!ifExists) {
							CxPsLossD kcHpKc = new CxPsLossD();
							kcHpKc.setOrgid(s.getOrgid());
							kcHpKc.setHpId(s.getHpId());
							kcHpKc.setPackageUnit(s.getPackageUnit());
							kcHpKc.setPackageNum(s.getPackageNum());
							kcHpKc.setHpName(s.getHpName());
							kcHpKc.setUnit(s.getUnit());
							kcHpKc.setDjPrice(s.getDjSale());
							// Loss rows get no offline keys, unlike delivery rows.
							if("1".equals(getUserInfo().getIfOffLinePs())) {
								if(!cxPsDelivery.isIfOnline()){
								}
							}

							cxPsLossDs.add(kcHpKc);

						}
					}
					if (!Validation.isEmpty(hpNames)) {
						showToast(hpNames + "已经存在！");
					}
					edited = true;
					refreshLossListView();
				}
			} else if (requestCode == 7) {
				if (resultCode == Activity.RESULT_OK) {
					Serializable seriale = data.getSerializableExtra("result");
					if (seriale instanceof CxBaseLine) {
						cxBaseLine = (CxBaseLine) seriale;
						linename.setText(cxBaseLine.getLinename());
						edited = true;
					} else if (seriale instanceof TSysUserInfo) {
						driverUser = (TSysUserInfo) seriale;
						driverName.setText(driverUser.getUserFullName());
						driverName.setError(null);
						driverName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
						edited = true;
					} else if(seriale instanceof CkInfo){
						// ckSelectType must be set to 0 or 1 before the warehouse picker opens.
						// With the initial −1, a returned warehouse is ignored.
						switch(ckSelectType){
							case 0:
								ckOut = (CkInfo)seriale;
								ckOutName.setText(ckOut.getCkName());
								ckOutName.setError(null);
								ckOutName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
								edited = true;
								break;
							case 1:
								ckIn = (CkInfo)seriale;
								ckInName.setText(ckIn.getCkName());
								ckInName.setError(null);
								ckInName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
								edited = true;
								break;
						}
					} else if(seriale instanceof CwBaseBank){
						cwBaseBank = (CwBaseBank)seriale;
						bankName.setText(cwBaseBank.getBankName());
						edited = true;
					}else if(seriale instanceof KcBaseKh) {
						if(seriale==null){
							return;
						}
						selectKcBaseKh = (KcBaseKh) seriale;
						wldwName.setText(selectKcBaseKh.getWldwName());
						wldwName.setError(null);
						wldwName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
						//获取收款方式
						getPayTypeChange(selectKcBaseKh.getPayType());
						// Pay type "0" fills the bank from the logged-in user's default bank
						// instead of asking for one.
						if("0".equals(selectKcBaseKh.getPayType())){
							cwBaseBank = new CwBaseBank();
							cwBaseBank.setBankId(new Integer(getUserInfo().getBankId()));
							cwBaseBank.setBankName(getUserInfo().getBankName());
							bankName.setText(getUserInfo().getBankName());
						}
						//选中客户后重置客户信息
						cxPsDelivery.setWldwId(selectKcBaseKh.getWldwId() + "");
						// A customer with no eaType is treated as type 1.
						if(!Validation.isEmpty(selectKcBaseKh.getEaType())){
							cxPsDelivery.setEaType(new Integer(selectKcBaseKh.getEaType()));
						}else{
							cxPsDelivery.setEaType(1);
						}
						cxPsDelivery.setPayType(selectKcBaseKh.getPayType());
						cxPsDelivery.setTakeType(selectKcBaseKh.getTakeType());
						cxPsDelivery.setSlPackageBegin(selectKcBaseKh.getSlPackage());
						cxPsDelivery.setJeMust(selectKcBaseKh.getJeMust());
						cxPsDelivery.setJeHave(selectKcBaseKh.getJeHave());
						cxPsDelivery.setJePre(selectKcBaseKh.getJePre());
						// The running balance is (jeMust − jeHave) plus the current account
						// amount. For example, 500 − 200 + 50 gives 350.
						double sub = StringUtil.sub(cxPsDelivery.getJeMust(), cxPsDelivery.getJeHave());
						double txtToNum = StringUtil.txtToNum(jeAccount.getText().toString());
						lj_jeAccount.setText(NumUtil.numToStr(StringUtil.add(sub, txtToNum)));
						setSlPackageEnd();
						ifShowQsBtn();
						edited = true;
						// This replaces the whole detail list with the server's list for the
						// chosen customer, so products picked before the customer was chosen are
						// dropped.
						cxPsDeliveryDs = server.getHPDetailList(selectKcBaseKh.getWldwId()+"",cxPsDelivery);
						refreshMXListView();
						cxBaseLine = server.getLine(selectKcBaseKh.getWldwId()+"");
						linename.setText(cxBaseLine.getLinename());
					}else if(seriale instanceof KcBaseHp) {
						//选择货品
						KcBaseHp s = (KcBaseHp) seriale;

						// The single-product pick creates a psdId whenever the delivery is not
						// online, without checking the user flag. It always prices through the
						// local server call and always fills the real box count.
						boolean ifExists = false;
						Iterator<CxPsDeliveryD> iter = cxPsDeliveryDs.iterator();
						while (iter.hasNext()) {
							if (iter.next().getHpName().equals(s.getHpName())) {
								showToast("【" + s.getHpName() + "】" + "已经存在！");
								ifExists = true;
								break;
							}
						}
						if (!ifExists) {
							CxPsDeliveryD kcHpKc = new CxPsDeliveryD();
							kcHpKc.setOrgid(s.getOrgid());
							kcHpKc.setPsId(cxPsDelivery.getPsId());
							//离线配送标识
							if(!cxPsDelivery.isIfOnline()) {
								kcHpKc.setPsdId(OfflineDBUtil.createPrimaryKey());
							}
							kcHpKc.setHpId(s.getHpId());
							kcHpKc.setPackageUnit(s.getPackageUnit());
							kcHpKc.setPackageNum(s.getPackageNum());
							kcHpKc.setHpName(s.getHpName());
							kcHpKc.setUnit(s.getUnit());
							kcHpKc.setDjPrice(s.getDjSale());
							kcHpKc.setBarcode(s.getBarcode());
							kcHpKc.setShipId(cxPsDelivery.getShipId());
							cxPsDeliveryDs.add(kcHpKc);
							edited = true;
							//更新明细
							refreshMXListView();
							if(selectKcBaseKh!=null&&!Validation.isEmpty(selectKcBaseKh.getWldwId())){
								//更新后查询定价
								final KcBaseKhHp kcBaseKhHp = server.getHPDeFaultPrice(selectKcBaseKh.getWldwId()+"", s.getHpId()+"", getUserInfo().getKhKcLevel());
								//查询客户货品定价
								if(kcBaseKhHp!=null&&!Validation.isEmpty(kcBaseKhHp.getHpId())) {
									for(int i = 0;i<cxPsDeliveryDs.size();i++) {
										CxPsDeliveryD p = cxPsDeliveryDs.get(i);
										//设置默认单价
										if(kcBaseKhHp.getHpId().equals(p.getHpId()+"")) {
											p.setDjPrice(kcBaseKhHp.getDjDefault());//设置单价
											//设置最小配货箱
											p.setSlHpPackageBegin(kcBaseKhHp.getSlPackage());
											p.setSlHpPackageReal(kcBaseKhHp.getSlPackage());
											//设置默认配货量
											cxPsDeliveryDs.get(i).setSlHpReal(kcBaseKhHp.getSlZm());
										}
									}
									refreshMXListView();
								}
							}
							return;
						}
					}
				} else if(resultCode == 100){
					if(data.getSerializableExtra("kcBaseKh")==null){
						return;
					}
					selectKcBaseKh = (KcBaseKh) data.getSerializableExtra("kcBaseKh");
					wldwName.setText(selectKcBaseKh.getWldwName());
					wldwName.setError(null);
					wldwName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
					//选择客户后将应收款反填到应收款
					cxPsDelivery.setJePre(selectKcBaseKh.getJePre());
					jePre.setText(NumUtil.numToStr(cxPsDelivery.getJePre()));
					// yeYsk keeps the receivable as loaded when the customer was chosen.
					yeYsk = cxPsDelivery.getJePre();
					//获取收款方式
					getPayTypeChange(selectKcBaseKh.getPayType());
					if("0".equals(selectKcBaseKh.getPayType())){
						cwBaseBank = new CwBaseBank();
						cwBaseBank.setBankId(new Integer(getUserInfo().getBankId()));
						cwBaseBank.setBankName(getUserInfo().getBankName());
						bankName.setText(getUserInfo().getBankName());
					}
					//选中客户后重置客户信息
					cxPsDelivery.setWldwId(selectKcBaseKh.getWldwId() + "");
					cxPsDelivery.setMiniNum(selectKcBaseKh.getMiniNum());
					if(!Validation.isEmpty(selectKcBaseKh.getEaType())){
						cxPsDelivery.setEaType(new Integer(selectKcBaseKh.getEaType()));
					}else{
						cxPsDelivery.setEaType(1);
					}
					cxPsDelivery.setPayType(selectKcBaseKh.getPayType());
					cxPsDelivery.setTakeType(selectKcBaseKh.getTakeType());
					cxPsDelivery.setSlPackageBegin(selectKcBaseKh.getSlPackage());
					cxPsDelivery.setJeMust(selectKcBaseKh.getJeMust());
					cxPsDelivery.setJeHave(selectKcBaseKh.getJeHave());
					cxPsDelivery.setChargingType(selectKcBaseKh.getChargingType());//收费方式
					cxPsDelivery.setSlBulkBegin(selectKcBaseKh.getSlBulk());//散箱转整箱起始值
					cxPsDelivery.setBoxMin(selectKcBaseKh.getBoxMin());//整箱装箱量起始值
					cxPsDelivery.setBoxMax(selectKcBaseKh.getBoxMax());//整箱装箱量结束值
					cxPsDelivery.setBoxMinBulk(selectKcBaseKh.getBoxMinBulk());//散箱装箱量起始值
					cxPsDelivery.setBoxMaxBulk(selectKcBaseKh.getBoxMaxBulk());//散箱装箱量结束值
					cxPsDelivery.setPsFrequency(selectKcBaseKh.getPsFrequency());//配送频率
					cxPsDelivery.setDefaultUsePre(selectKcBaseKh.getDefaultUsePre());//默认抵用LJYE
					// When the customer uses the prepaid balance by default, the this-payment
					// fields are hidden so no separate payment is entered.
					if(cxPsDelivery!=null&&cxPsDelivery.getDefaultUsePre()!=null&&cxPsDelivery.getDefaultUsePre().intValue()==1){//是
						findViewById(R.id.jeThisPayView).setVisibility(View.GONE);
						findViewById(R.id.jeThisPayTr).setVisibility(View.GONE);
					}
					double sub = StringUtil.sub(cxPsDelivery.getJeMust(), cxPsDelivery.getJeHave());
					double txtToNum = StringUtil.txtToNum(jeAccount.getText().toString());
					lj_jeAccount.setText(NumUtil.numToStr(StringUtil.add(sub, txtToNum)));
					setSlPackageEnd();
					ifShowQsBtn();
					setInItView(cxPsDelivery);
					edited = true;
					showProgressBarDialog();

					final List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("wldwId", selectKcBaseKh.getWldwId() + ""));
					params.add(new BasicNameValuePair("ifSale", "12"));
					params.add(new BasicNameValuePair("khKcLevel", getUserInfo().getKhKcLevel()));
					params.add(new BasicNameValuePair("ifDefault", "0"));
					service.doMyExcute("kcbasekhhp_list", params, KcBaseKhHp.class);
					final List<NameValuePair> setparams = new ArrayList<NameValuePair>();
					setparams.add(new BasicNameValuePair("khId", selectKcBaseKh.getWldwId() + ""));
					setparams.add(new BasicNameValuePair("funcType", "lineByKhId"));
					setparams.add(new BasicNameValuePair("isApp", "app"));
					service.doMyExcute("lineByKhId", setparams, CxBaseLine.class);
				}
			} else if (requestCode == 99) {
				if (resultCode != 100) {
				} else {
					driverUser = (TSysUserInfo) data.getSerializableExtra("tSysUserInfo");
					driverName.setText(driverUser.getUserFullName());
					driverName.setError(null);
					driverName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
					edited = true;
				}
			} else if (requestCode == 98) {
				if (resultCode != 7) {
				} else {
					// The selected list replaces psyList. The first two entries become PSUser1 and
					// PSUser2, and any further ones appear only in the joined name. An empty list
					// leaves both users unchanged and clears the name.
					psyList.clear();
					psyList = (List<TSysUserInfo>) data.getSerializableExtra("psyList");
					String name = "";

					for (int i = 0; i < psyList.size(); i++) {
						TSysUserInfo vo = psyList.get(i);
						if (name != null && name.length() > 0) {
							name += "," + vo.getUserFullName();
						} else {
							name = vo.getUserFullName();
						}
						if (i == 0) {
							PSUser1 = vo;
							psUserName1.setError(null);
							psUserName1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
						}
						if (i == 1) {
							PSUser2 = vo;
						}
					}
					psUserName1.setText(name);
					edited = true;
				}
			} else if (requestCode == 96) {
				if (resultCode != 91) {
				} else {
					// The car result is applied through setItemCarFunc only when the picker
					// returns 91.
					setItemCarFunc((CxPsDelivery) data.getSerializableExtra("cxPsDelivery"));
				}
			} else if (requestCode == 91) {
				if (resultCode != 1929) {
				} else {
					ckOut = (CkInfo) data.getSerializableExtra("voInfo");
					ckOutName.setText(ckOut.getCkName());
					ckOutName.setError(null);
					ckOutName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
					edited = true;
				}
			} else if (requestCode == 92) {
				if (resultCode != 1929) {
				} else {
					ckIn = (CkInfo) data.getSerializableExtra("voInfo");
					ckInName.setText(ckIn.getCkName());
					ckInName.setError(null);
					ckInName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
					edited = true;
				}
			} else if (requestCode == 93) {
				if (resultCode != 100) {
				} else {
					cxBaseLine = (CxBaseLine) data.getSerializableExtra("cxBaseLine");
					linename.setText(cxBaseLine.getLinename());
					edited = true;
				}
			} else if (requestCode == 90) {
				if (resultCode == 100) {
					cwBaseBank = (CwBaseBank) data.getSerializableExtra("cwBaseBank");
					bankName.setText(cwBaseBank.getBankName());
					edited = true;
				}
			}
			else if (requestCode == 20 && resultCode == RESULT_OK) {
				// A delivery that is offline for this user should not show a failure message on
				// the following save.
				if("1".equals(getUserInfo().getIfOffLinePs())&&!cxPsDelivery.isIfOnline()){
					ifShowFailMsg =false;
				}
					// Take type "5" reloads the delivery instead of confirming it. A null take
					// type throws and ends here in the catch.
					if(cxPsDelivery.getTakeType().equals("5")) {
						if("1".equals(getUserInfo().getIfOffLinePs())&&!cxPsDelivery.isIfOnline()){
							//从离线库重新读取主单
							cxPsDelivery = server.input(cxPsDelivery.getPsId());
							deleteIds  = "";
							slPackageEnd.setText(NumUtil.numToStr(cxPsDelivery.getSlPackageEnd()));
							slPackageReal.setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReal()));
							slBulkEnd.setText(NumUtil.numToStr(cxPsDelivery.getSlBulkEnd()));
							slBulkReal.setText(NumUtil.numToStr(cxPsDelivery.getSlBulkReal()));
							date = psDate.getText().toString();
							je = jeThisPay.getText().toString();
							jeDisStr = jeDis.getText().toString();
							slRealStr = slPackageReal.getText().toString();
							slRealBulkStr = slBulkReal.getText().toString();
							new Intent();
							// The reloaded delivery is handed back to the caller through the
							// incoming intent with result 100.
							data.putExtra("cxPsDelivery", cxPsDelivery);
							setResult(100, data);
							refreshMXListView();
							refreshStatus();

						}else{
							showProgressBarDialog();
							List<NameValuePair> keyValues = ParamUtil.getParamList(cxPsDelivery,"cxPsDelivery");
							keyValues.add(new BasicNameValuePair("psId",cxPsDelivery.getPsId()+""));
							// Online, the reload result is handled by the "cxPsDelivery_input"
							// callback.
							service.doMyExcute("cxPsDelivery_input", keyValues, CxPsDelivery.class);
						}
						return;
					}

					// Status 9 is skipped. Any other status is saved with "check_yes" and without
					// the failure message.
					if(cxPsDelivery.getStatus()!=9){
						isAfirm = false;
						ifShowFailMsg = false;
						saveMainForm("check_yes");
						dismissProgressBarDialog();
					}

			}else if (requestCode == 20 && resultCode == 304) {
				// Result 304 reloads the delivery the same way as take type "5", whatever the take
				// type is.
				if("1".equals(getUserInfo().getIfOffLinePs())&&!cxPsDelivery.isIfOnline()){
					cxPsDelivery = server.input(cxPsDelivery.getPsId());
					deleteIds  = "";
					slPackageEnd.setText(NumUtil.numToStr(cxPsDelivery.getSlPackageEnd()));
					slPackageReal.setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReal()));
					slBulkEnd.setText(NumUtil.numToStr(cxPsDelivery.getSlBulkEnd()));
					slBulkReal.setText(NumUtil.numToStr(cxPsDelivery.getSlBulkReal()));
					date = psDate.getText().toString();
					je = jeThisPay.getText().toString();
					jeDisStr = jeDis.getText().toString();
					slRealStr = slPackageReal.getText().toString();
					slRealBulkStr = slBulkReal.getText().toString();
					new Intent();
					data.putExtra("cxPsDelivery", cxPsDelivery);
					setResult(100, data);
					refreshMXListView();
					refreshStatus();

				}else{
					showProgressBarDialog();
					List<NameValuePair> keyValues = ParamUtil.getParamList(cxPsDelivery,"cxPsDelivery");
					keyValues.add(new BasicNameValuePair("psId",cxPsDelivery.getPsId()+""));
					service.doMyExcute("cxPsDelivery_input", keyValues, CxPsDelivery.class);
				}
			}//签收 
			else if (requestCode == 2000 && resultCode == 100) {
				// Signing starts again here with no argument after the sign screen returns 100.
				qianShou(null);
				//备注信息
			} else if (requestCode == 1 && resultCode == 100) {
				String strRemark = data.getStringExtra("remark");
				remark.setText(strRemark);
			}
		}catch(Exception e){
			Log.e("e", "",e);
		}
	}

	
	
}

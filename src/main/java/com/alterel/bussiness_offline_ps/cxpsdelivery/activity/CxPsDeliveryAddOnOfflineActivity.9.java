package com.alterel.bussiness_offline_ps.cxpsdelivery.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.alterel.bussiness.ckmanage.activity.CkListActivity;
import com.alterel.bussiness.ckmanage.entity.CkInfo;
import com.alterel.bussiness.cw.cwbasebank.activity.CwBaseBankSelectActivity;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsLossD;
import com.alterel.bussiness.cx.cxpsship.activity.CxBaseHpSelectActivity;
import com.alterel.bussiness.cx.cxpsship.activity.CxBaseLineSelectActivity;
import com.alterel.bussiness.cx.cxpsship.activity.TSysPsyUserInfoSelectActivity;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhSelectActivity;
import com.alterel.bussiness.system.user.activity.TSysUserInfoSelectActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.bussiness_offline.cxps.basedata.activity.CommonSelectionActivity;
import com.alterel.bussiness_offline.cxps.basedata.entity.CommonSelectionParams;
import com.alterel.bussiness_offline.db.OfflineDBHelper;
import com.alterel.bussiness_offline_ps.cxpsdelivery.adapter.CxPsDeliveryDOnOfflineAdapter;
import com.alterel.bussiness_offline_ps.cxpsdelivery.adapter.CxPsLossDOnOfflineAdapter;
import com.alterel.bussiness_offline_ps.cxpsdelivery.receiver.ResultReceiver;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServer;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServiceImpl;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CxPsDeliveryAddOnOfflineActivity extends BaseActivity {

	private CxPsDelivery cxPsDelivery;

	private ListView listView;
	private TextView slPackageEnd;
	private EditText slPackageReal;
	private TextView slBulkEnd;
	private EditText slBulkReal;
	private EditText jeThisPay;
	private TextView itemCar;
	private TextView itemCarName;
	private EditText jeDis;// 抹零
	private TextView psDate;

	private Button btnSave;
	private Button btnSubmit;
	private Button btnCheck;
	private Button btnUncheck;
	private Button btnDelete;
	private Button btnJe;
	private Button btnUpdate;
	private Button btnSaveApp;
	private Button btnPos;

	private Integer bp;

	private CkInfo ckOut, ckIn;
	private int ckSelectType = -1;

	private boolean edited = false;
	private String date = "", je = "", jeDisStr = "", slRealStr = "", slRealBulkStr = "";
	private boolean isEdit = false;
	/**
	 * Comma-separated ids of stored detail rows removed in this session; lossDeleteIds does the
	 * same for loss rows.
	 */
	String deleteIds = "";
	String lossDeleteIds = "";
	private int jeDamageType = 0;


	private List<CxPsDeliveryD> cxPsDeliveryDs = new ArrayList<CxPsDeliveryD>();
	private List<CxPsLossD> cxPsLossDs = new ArrayList<CxPsLossD>();
	private List<TSysUserInfo> psyList = new ArrayList<TSysUserInfo>();
	/**
	 * Evaluated once when the activity object is constructed, so getUserInfo() must already work
	 * then, and later changes to the user setting are not picked up.
	 */
	private boolean isKcCkSumShowType = getUserInfo().getKcCkSumShowType() == 1 ? true
			: false;
	private boolean isPsHs00 = false;

	private OfflineDBHelper dbHelper;
	private CXOnOfflineServer server;
	private CXOnOfflineServiceImpl service;

	private ResultReceiver resultReceiver;
	private ListView lossListView;

	/**
	 * Every offline picker returns under request code 7, so the result handler cannot tell them
	 * apart by code; the warehouse pickers set ckSelectType first to mark out (0) or in (1). Only
	 * the org id is passed as a parameter.
	 */
	private void gotoSelectionActivity(CommonSelectionParams.ParamType paramType) {
		Intent intent = new Intent(Acitivity_This, CommonSelectionActivity.class);
		paramType.ordinal();
		String[] params = {getUserInfo().getOrgId()};
		CommonSelectionParams selectionParams = new CommonSelectionParams(paramType, params);
		intent.putExtra(CommonSelectionParams.TAG, selectionParams);
		startActivityForResult(intent, 7);
	}

	/**
	 * A null delivery or an empty car id resets to the user's default warehouses; the in-warehouse
	 * is filled only when a return warehouse is configured, otherwise it stays an empty CkInfo.
	 * With a car, both out and in point at the car id.
	 */
	public void setItemCarFunc(CxPsDelivery delivery) {
		if (delivery == null
				|| Validation.isEmpty(delivery.getItemCarId())) {
			cxPsDelivery.setShipId(null);
			itemCar.setText("");
			itemCarName.setText("");
			ckOut = new CkInfo();
			ckOut.setCkId(new Integer(getUserInfo().getCkId()));
			ckOut.setCkName(getUserInfo().getCkName());
			ckIn = new CkInfo();
			if (!Validation.isEmpty(getUserInfo().getCkIdReturn())) {
				ckIn.setCkId(new Integer(getUserInfo().getCkIdReturn()));
				ckIn.setCkName(getUserInfo().getCkNameReturn());
			}
		} else {
			cxPsDelivery.setShipId(delivery.getShipId());
			itemCar.setText(delivery.getItemCarId() + "");
			itemCarName.setText(delivery.getCarNumber());
			itemCarName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			ckOut = new CkInfo();
			ckOut.setCkId(delivery.getItemCarId());
			ckOut.setCkName(delivery.getCarNumber());
			ckIn = new CkInfo();
			ckIn.setCkId(delivery.getItemCarId());
			ckIn.setCkName(delivery.getCarNumber());
		}
	}

	public void selectKH(View view) {
		if (!ifClickState()) {
			return;
		}
		if("1".equals(getUserInfo().getIfOffLinePs())) {
			gotoSelectionActivity(CommonSelectionParams.ParamType.Kh);
			return;
		}
			Intent intent = new Intent(this, KcBaseKhSelectActivity.class);
			startActivityForResult(intent, 7);

	}

	public void selectJBR(View view) {
		if (!ifClickState()) {
			return;
		}
		if("1".equals(getUserInfo().getIfOffLinePs())) {
			gotoSelectionActivity(CommonSelectionParams.ParamType.User);
			return;
		}
			Intent it13 = new Intent(this, TSysUserInfoSelectActivity.class);
			it13.putExtra("position", "1");
			if (!Rights.isGranted("/cx/cxPsShip!allDriver.action*")) {
				it13.putExtra("allDriver", "y");
			}
			startActivityForResult(it13, 99);
	}



	//选择配送员
	public void selectPSY1(View view) {
		if (!ifClickState()) {
			return;
		}

		Intent intent = new Intent(Acitivity_This,
				TSysPsyUserInfoSelectActivity.class);
		// The cast relies on the list being an ArrayList, which is Serializable.
		intent.putExtra("psyList", (Serializable) psyList);
		intent.putExtra("position", "2");
		if("1".equals(getUserInfo().getIfOffLinePs())){
			intent.putExtra("ifOffline", "1");
		}
		startActivityForResult(intent, 98);
	}

	/**
	 * @param view
	 *            选择车辆
	 */
	public void selectCar(View view) {
		if (!ifClickState()) {
			return;
		}

		// The picker opens only while no car is set; once a car is chosen it cannot be changed
		// here.
		if (Validation.isEmpty(itemCarName.getText().toString())) {
			Intent intent = new Intent(this, MyPsTaskSelectActivity.class);
			intent.putExtra("searchType", "allCar");
			intent.putExtra("isAllowClear", "true");

			startActivityForResult(intent, 96);
		}
	}

	/**
	 * @param view
	 *            选择仓库out
	 */

	public void selectCKOut(View view) {
		if (!ifClickState()) {
			return;
		}
		if("1".equals(getUserInfo().getIfOffLinePs())) {
			ckSelectType = 0;
			gotoSelectionActivity(CommonSelectionParams.ParamType.Ck);
			return;
		}
		Intent intent = new Intent(this, CkListActivity.class);
		intent.putExtra("ISSELECT", "YES");
		startActivityForResult(intent, 91);
	}

	/**
	 * @param view
	 *            选择仓库in
	 */

	public void selectCKIn(View view) {
		if (!ifClickState()) {
			return;
		}
		if("1".equals(getUserInfo().getIfOffLinePs())) {
			ckSelectType = 1;
			gotoSelectionActivity(CommonSelectionParams.ParamType.Ck);
			return;
		}
		Intent intent = new Intent(this, CkListActivity.class);
		intent.putExtra("ISSELECT", "YES");
		startActivityForResult(intent, 92);
	}

	public void selectLine(View view) {
		if (!ifClickState()) {
			return;
		}
		if("1".equals(getUserInfo().getIfOffLinePs())) {
			gotoSelectionActivity(CommonSelectionParams.ParamType.Line);
			return;
		}
		Intent intent = new Intent(this, CxBaseLineSelectActivity.class);
		startActivityForResult(intent, 93);
	}

	/**
	 * @param view
	 *            下拉列表：选择银行账号
	 */
	public void selectBank(View view) {
		// Unlike the other pickers, this checks only the status and not the shipment link.
		if (!statusCan("" + cxPsDelivery.getStatus())) {
			return;
		}
		if("1".equals(getUserInfo().getIfOffLinePs())) {
			gotoSelectionActivity(CommonSelectionParams.ParamType.Bank);
			return;
		}
		Intent intent = new Intent(this, CwBaseBankSelectActivity.class);
		startActivityForResult(intent, 90);
	}

	public void selectHP(View v, int position) {
		if (!statusCan("" + cxPsDelivery.getStatus())) {
			return;
		}
		// When the user setting IfDeliKhHp is "1", wldwId must be chosen before items can be
		// picked.
		if ("1".equals("" + getUserInfo().getIfDeliKhHp())) {
			if (cxPsDelivery.getWldwId() == null) {
				showToast("请先选择餐厅");
				return;
			}
		}
		Intent intent = new Intent(this, CxBaseHpSelectActivity.class);
		intent.putExtra("shipId", cxPsDelivery.getShipId());
		intent.putExtra("ifSale", "12");
		intent.putExtra("stopIf", "0");
		intent.putExtra("wldwId", cxPsDelivery.getWldwId());
		// The offline flag is set only for offline-mode users editing a local document.
		if ("1".equals(getUserInfo().getIfOffLinePs()) && !cxPsDelivery.isIfOnline()) {
			intent.putExtra("ifOffline", "1");
		}
		intent.putExtra("adapterModel", 1);
		// Position 0 and 1 return under different request codes; any other position opens nothing.
		if (position == 0) {
			startActivityForResult(intent, 1000);
		}
		if (position == 1) {
			startActivityForResult(intent, 1001);
		}
	}

	/**
	 * The id is recorded before removal so that rows already stored can be deleted on save.
	 */
	public void delete(CxPsDeliveryD cxPsDeliveryD) {
		if (cxPsDeliveryD == null) {
			return;
		} else {
			setDeleteIds(cxPsDeliveryD);
			cxPsDeliveryDs.remove(cxPsDeliveryD);
		}
		resetListViewHeight();
	}

	public void deleteLoss(CxPsLossD cxPsLossD) {
		if (cxPsLossD == null) {
			return;
		} else {
			setDeleteIds(cxPsLossD);
			cxPsLossDs.remove(cxPsLossD);
		}
		resetListViewHeight();
	}

	/**
	 * Only rows that already have an id are recorded; rows without one are simply dropped from the
	 * list. Ids are joined with commas and no leading comma, e.g. "12" then "12,15". Duplicates
	 * are not filtered.
	 */
	public void setDeleteIds(CxPsDeliveryD cxPsDeliveryD) {
		if(cxPsDeliveryD.getPsdId() == null) {
			return;
		}
		if ("".equals(deleteIds)) {
			deleteIds = deleteIds + cxPsDeliveryD.getPsdId();
		} else {
			deleteIds = deleteIds + ","
					+ cxPsDeliveryD.getPsdId();
		}
	}

	public void setDeleteIds(CxPsLossD cxPsLossD) {
		if(cxPsLossD.getLossdId() == null) {
			return;
		}
		if ("".equals(lossDeleteIds)) {
			lossDeleteIds = lossDeleteIds + cxPsLossD.getLossdId();
		} else {
			lossDeleteIds = lossDeleteIds + ","
					+ cxPsLossD.getLossdId();
		}
	}

	public void refreshStatus() {
		hideShowBtn(cxPsDelivery.getStatus());
		onMyViewClick();
		refreshMXListView();
		// The loss list is shown only when jeDamageType is 1.
		if (jeDamageType == 1) {
			refreshLossListView();
		}
	}

	/**
	 * Header fields are editable only while statusCan allows it and the delivery is not tied to a
	 * shipment. In same-ps mode, a shipment-linked delivery is still editable if the delivery
	 * itself has ifSamePs "1".
	 */
	public boolean ifClickState() {
		boolean flag = false;
		if ("1".equals("" + getUserInfo().getIfSamePs())) {
			flag = statusCan("" + cxPsDelivery.getStatus())
					&& (Validation.isEmpty(cxPsDelivery.getShipId()) || "1".equals(""
					+ cxPsDelivery.getIfSamePs())) ? true : false;
		} else {
			flag = statusCan("" + cxPsDelivery.getStatus())
					&& Validation.isEmpty(cxPsDelivery.getShipId());
		}

		return flag;
	}

	public void deleteVo(View view) {
		try {
			if (Rights.isGranted("/cx/cxPsDelivery!delete.action*")) {
				showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {
					@Override
					public void clickOk(ConfirmDialog dialog) {
						dialog.dismiss();
						// Online documents are deleted through an asynchronous request whose
						// result arrives via the receiver. Local ones are deleted at once, then
						// the screen closes with result code 100.
						List<NameValuePair> params = ParamUtil.getParamList(cxPsDelivery, null);
						if (cxPsDelivery.isIfOnline()) {
							params.add(new BasicNameValuePair("psId", cxPsDelivery.getPsId().toString()));
							params.add(new BasicNameValuePair("type", "deleteDetail"));
							service.doMyExcute("cxPsDelivery_delete", params, CxPsDelivery.class);
						} else {
							// 离线单据直接删除本地数据
							server.delete(cxPsDelivery);
							Intent intent = new Intent();
							setResult(100, intent);
							finish();
						}
					}
				});
			} else {
				showToast("您没有权限");
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.error("deleteVo", e);
		}
	}

	/**
	 * 判断状态
	 */
	public boolean statusCan(String statusStr) {
		if ("1".equals(getUserInfo().getKcIfCheck())) {
			if ("0".equals("" + cxPsDelivery.getStatus())
					|| "-1".equals("" + cxPsDelivery.getStatus())) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 查询明细
	 */
	public void getList() {
		// Without a psId there is nothing stored to load.
		if (Validation.isEmpty(cxPsDelivery.getPsId())) {
			return;
		}
		// Local offline documents are read synchronously from the database. Otherwise the detail
		// and loss lists are fetched as two separate asynchronous requests.
		if ("1".equals(getUserInfo().getIfOffLinePs()) && !cxPsDelivery.isIfOnline()) {
			cxPsDeliveryDs = server.getDetailList(cxPsDelivery.getPsId());
			refreshMXListView();
		} else {
			showProgressBarDialog();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// 需要的数据
			params.add(new BasicNameValuePair("psId", cxPsDelivery.getPsId().toString()+""));
			// 开始访问网络,加载数据
			service.doMyExcute("cxPsDeliveryD_list", params,
					CxPsDeliveryD.class);
			showProgressBarDialog();
			List<NameValuePair> params2 = new ArrayList<NameValuePair>();
			// 需要的数据
			params2.add(new BasicNameValuePair("psId", cxPsDelivery.getPsId().toString() + ""));
			service.doMyExcute("cxPsLossD_list", params2, CxPsLossD.class);
		}
	}

	protected void refreshLossListView() {
		CxPsLossDOnOfflineAdapter adapter = new CxPsLossDOnOfflineAdapter(this, cxPsLossDs,
				statusCan("" + cxPsDelivery.getStatus()), cxPsDelivery.getEaType());

		lossListView.setAdapter(adapter);

		resetListViewHeight();
	}

	public void refreshMXListView() {
		CxPsDeliveryDOnOfflineAdapter adapter = new CxPsDeliveryDOnOfflineAdapter(this,
				cxPsDeliveryDs, statusCan("" + cxPsDelivery.getStatus()),
				cxPsDelivery.getEaType(), cxPsDelivery.getChargingType());

		listView.setAdapter(adapter);

		resetListViewHeight();
	}

	public void hideShowBtn(Integer status) {
		// A null status is treated as 0, i.e. saved.
		status = status == null ? 0 : status;
		// With internal checking off, the buttons keep their layout visibility.
		if ("0".equals(getUserInfo().getKcIfCheck())) {// 不启用内部单据审核
			return;
		}
		btnDelete.setVisibility(View.GONE);
		btnUpdate.setVisibility(View.GONE);
		btnSave.setVisibility(View.GONE);
		btnSubmit.setVisibility(View.GONE);
		btnCheck.setVisibility(View.GONE);
		btnUncheck.setVisibility(View.GONE);
		btnJe.setVisibility(View.GONE);
		btnSaveApp.setVisibility(View.GONE);
		if (status == 0 || status == -1) {// 已保存
			btnJe.setVisibility(View.VISIBLE);
			if (Rights.isGranted("/cx/cxPsDelivery!delete.action*")&&!Validation.isEmpty(cxPsDelivery.getPsId())) {
				btnDelete.setVisibility(View.VISIBLE);
			}
			if ("2".equals(cxPsDelivery.getTakeType())) {
				btnSaveApp.setVisibility(View.VISIBLE);
			} else if("9".equals(cxPsDelivery.getTakeType())){
				btnSaveApp.setVisibility(View.VISIBLE);
			}else {
				btnSave.setVisibility(View.VISIBLE);
			}
			// The null check is needed before comparing the Integer to 1, since unboxing null
			// throws.
			if (bp != null && bp == 1 && (ClientApplication.isIbox()||ClientApplication.isSunmi())) {
				btnPos.setVisibility(View.VISIBLE);
			} else {
				btnPos.setVisibility(View.GONE);
			}
		} else if (status == 1) {// 已提交
			if (Rights.isGranted("/cx/cxPsDelivery!check.action*")) {
				btnUpdate.setVisibility(View.VISIBLE);
			}
			btnPos.setVisibility(View.GONE);
		} else if (status == 9) {// 已审核
			if (Rights.isGranted("/cx/cxPsDelivery!return.action*")) {
				btnUpdate.setVisibility(View.VISIBLE);
			}
			btnPos.setVisibility(View.GONE);
		}

	}

	@Override
	public boolean isUpdate() {
		// Compares each field with the snapshot taken on load. edited never resets here, so once
		// true it stays true.
		if (!date.equals(psDate.getText().toString())) {
			edited = true;
		}
		// Amounts are compared as doubles with empty text counted as 0, so "5" and "5.0" are
		// equal. Non-numeric text makes parseDouble throw.
		if (((Validation.isEmpty(je) ? 0 : Double.parseDouble(je)) != (!Validation
				.isEmpty(jeThisPay.getText().toString()) ? Double
				.parseDouble(jeThisPay.getText().toString()) : 0))) {
			edited = true;
		}
		if (((Validation.isEmpty(jeDisStr) ? 0 : Double
				.parseDouble(jeDisStr)) != (Validation.isEmpty(jeDis.getText()
				.toString()) ? 0 : Double.parseDouble(jeDis.getText()
				.toString())))) {
			edited = true;
		}
		if (!slRealStr.equals(slPackageReal.getText().toString())) {
			edited = true;
		}
		if (isEdit) {
			edited = true;
		}
		if(!slRealBulkStr.equals(slBulkReal.getText().toString())){
			edited = true;
		}

		return edited;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both broadcast receivers are unregistered without checks, so they must have been
		// registered; resultReceiver may be null.
		unregisterReceiver(sendReceiver);
		unregisterReceiver(receiveReceiver);
		if (resultReceiver != null) {
			unregisterReceiver(resultReceiver);
		}
		dbHelper.close();
	}

	public void setIsEdit() {
		isEdit = true;
	}

	/**
	 * For each line with ifComPackage 1, the end quantity is ps + gift - loss - return - back. For
	 * example, 10 + 2 - 1 - 3 - 0 = 8. It goes to the bulk total when sum-show mode is on and
	 * kcCkUnitType is 1, otherwise to the package total.
	 */
	public void setSlPackageEnd() {
		double ps = 0, jiii = 0;
		double slPackEnd = 0;
		double slPackEndAdu = 0;
		double slPackSum = 0;
		double slBulkEndAdu = 0;
		for (CxPsDeliveryD cu : this.cxPsDeliveryDs) {
			// Sums every line regardless of ifComPackage; a zero total sets isPsHs00.
			jiii += cu.getSlPackagePs() + cu.getSlPackageGift() + cu.getSlPackageLoss() + cu.getSlPackageReturn() + cu.getSlPackageBack();
			
			if(cu.getIfComPackage() != null && cu.getIfComPackage() == 1) {
				slPackEnd = StringUtil.sub(
						StringUtil.add(cu.getSlPackagePs(), cu.getSlPackageGift()), 
						cu.getSlPackageLoss());
				slPackEnd = StringUtil.sub(slPackEnd, cu.getSlPackageReturn());
				slPackEnd = StringUtil.sub(slPackEnd, cu.getSlPackageBack());
				
				if(isKcCkSumShowType && "1".equals(cu.getKcCkUnitType() + "")) {
						slPackEndAdu = StringUtil.add(slPackEndAdu, slPackEnd);
				} else {
					slPackSum = StringUtil.add(slPackSum, slPackEnd);
				}
				
			}
		}
		if(jiii == 0) {
			isPsHs00 = true;
		} else {
			isPsHs00 = false;
		}
		// The package end shown is the package total plus the delivery's slPackageBegin.
		slBulkEndAdu = StringUtil.add(slPackSum, cxPsDelivery.getSlPackageBegin());
		slPackageEnd.setText(NumUtil.numToStr(slBulkEndAdu));

		// Outside sum-show mode, no line is added to slPackEndAdu, so the bulk end shows 0.
		if(isKcCkSumShowType) {
			slPackEndAdu = StringUtil.add(slPackEndAdu, cxPsDelivery.getSlBulkBegin());
			slBulkEnd.setText(NumUtil.numToStr(slPackEndAdu));
		} else {
			slBulkEnd.setText("0");
		}

		// With KhKcLevel "1", the real package count is the sum of (slHpPackageReal -
		// slHpPackageBegin) over package lines plus slPackageBegin, and bulk real is forced to 0.
		// Otherwise the real fields copy the computed end values.
		if("1".equals(getUserInfo().getKhKcLevel())) {
			for (CxPsDeliveryD cu : this.cxPsDeliveryDs) {
				if(cu.getIfComPackage() != null && cu.getIfComPackage() == 1) {
					double hpBeginKh = StringUtil.sub(cu.getSlHpPackageReal(), cu.getSlHpPackageBegin());
					ps = StringUtil.add(ps, hpBeginKh);
				}
			}
			ps = StringUtil.add(ps, cxPsDelivery.getSlPackageBegin());
			slPackageReal.setText(NumUtil.numToStr(ps));
			slBulkReal.setText("0");
		} else {
			slPackageReal.setText(NumUtil.numToStr(slBulkEndAdu));
			slBulkReal.setText(NumUtil.numToStr(slPackEndAdu));
		}
		// Marks the form as changed so isUpdate reports true even if the shown numbers match the
		// snapshot.
		edited = true;
	}
}

/*
 * Provides the screen for adding or editing a member recharge record, shown as two tabbed pages of
 * HyRechargePageFragment. Both pages share this activity's hyRecharge and hyMember objects.
 * Pickers started with request code 7 fill in the member, bank account and handler. setHyReCharge
 * validates the charge page and copies its values into hyRecharge before each save request.
 * Replies from the services arrive in doRefresh and are told apart by request code, while
 * oldHyRecharge holds a snapshot that isUpdate compares against to detect unsaved edits.
 */
package com.alterel.bussiness.hy.hyrecharge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwbasebank.activity.CwBaseBankSelectActivity;
import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.hy.hymember.activity.HyMemberListActivity;
import com.alterel.bussiness.hy.hymember.entity.HyMember;
import com.alterel.bussiness.hy.hymember.service.HyMemberService;
import com.alterel.bussiness.hy.hymembertype.entity.HyMemberType;
import com.alterel.bussiness.hy.hymembertype.service.HyMemberTypeService;
import com.alterel.bussiness.hy.hyrecharge.adapter.HyRechargePageAdapter;
import com.alterel.bussiness.hy.hyrecharge.entity.HyRecharge;
import com.alterel.bussiness.hy.hyrecharge.fragment.HyRechargePageFragment;
import com.alterel.bussiness.hy.hyrecharge.service.HyRechargeService;
import com.alterel.bussiness.system.user.activity.TSysUserSelectActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.common.util.DateSelectUtil;
import com.alterel.common.util.ObjectUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;
import com.viewpagerindicator.TabPageIndicator;

import java.io.Serializable;
import java.util.List;

/**
 * 会员充值信息设置页面
 * 
 */
public class HyRechargeUpdateActivity extends BaseActivity {

	/********************对象、变量*******************/
	// 充值信息页面
	private HyRechargePageFragment chargeFragment;
	// 编辑的会员充值信息
	private HyRecharge hyRecharge;
	// 编辑前的会员充值信息
	private HyRecharge oldHyRecharge = new HyRecharge();
	// 需要编辑的会员
	private HyMember hyMember = new HyMember();
	// 会员充值业务逻辑代理类
	private HyRechargeService hyRechargeService = new HyRechargeService(Acitivity_This);
	// 会员业务逻辑代理类
	private HyMemberService hyMemberService = new HyMemberService(Acitivity_This);
	// 会员类型业务逻辑代理类
	private HyMemberTypeService hyMemberTypeService = new HyMemberTypeService(Acitivity_This);
	
	/********************状态标志*********************/
	private boolean isUpdate = false;
	/**
	 * Set by add or continueAdd just before the save request, and read in doRefresh when the save
	 * reply arrives to decide whether to reset the form for another entry.
	 */
	private boolean isContinue = false;

	/********************界面控件*********************/
	// 标题
	private TabPageIndicator hyRechargeTPI;
	private ViewPager hyRechargeVP;
	private Button continueAddBTN;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.alterel.framework.activity.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hy_hyrecharge_detail);
		initIntentVal();
		// initIntentVal must run first so hyRecharge is non-null; the screen is in edit mode only
		// when the record carries a rid.
		isUpdate = (hyRecharge.getRid()==null?isUpdate:true);
		hyRechargeTPI = (TabPageIndicator) findViewById(R.id.hyrecharge_tpi);
		hyRechargeVP = (ViewPager) findViewById(R.id.hyrecharge_pager);
		hyRechargeVP.setAdapter(new HyRechargePageAdapter(
				getSupportFragmentManager(), Acitivity_This, hyRecharge,hyMember,isUpdate));
		hyRechargeVP.setCurrentItem(0);
		// With two pages, a limit of 2 keeps both fragments alive, so setHyReCharge can read the
		// charge page's views even while the member page is showing.
		hyRechargeVP.setOffscreenPageLimit(2);
		hyRechargeTPI.setViewPager(hyRechargeVP);
		continueAddBTN = (Button) findViewById(R.id.btn_continueadd);
		// An existing record only has the member code, so the full member is looked up to fill the
		// member page; "save and continue" is hidden in edit mode.
		if(isUpdate){
			requestSearchHyMember(hyRecharge.getMcode());
			continueAddBTN.setVisibility(View.GONE);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.alterel.framework.activity.BaseActivity#isUpdate()
	 */
	@Override
	public boolean isUpdate() {
		// A record without a rid is new, and never reports unsaved changes.
		if (hyRecharge.getRid() == null) {
			return false;
		}
		// Copies the current form values into hyRecharge so they can be compared with the
		// snapshot; on failed validation it shows a toast, but the comparison still runs.
		setHyReCharge();
		// 判断对应字段，如果不相同的话就提示是否保存
		return !ObjectUtil.isObjEqual(hyRecharge, oldHyRecharge, new String[] {
				"ifInvoice", "remark" });
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.alterel.framework.activity.BaseActivity#doRefresh(com.alterel.framework
	 * .entity.BaseMessage)
	 */
	@Override
	public void doRefresh(BaseMessage baseMessage) {
		// Dismissed before the success check so the dialog also closes when a request fails.
		dismissProgressBarDialog();
		if (!baseMessage.isSuccess()) {
			showToast("加载异常！");
			return;
		}
		String requestCode = baseMessage.getRequestCode();
		if (requestCode.equals("hymember_list")) {
			List<HyMember> hyMs = (List<HyMember>)baseMessage.getData();
			// An empty result list means no member matches the code; otherwise only the first entry is read.
			if (hyMs.isEmpty()) {
				showToast("未找到对应会员！");
				return;
			}
			// The member query asks for one record, and only the first match is used to refresh
			// the member page.
			hyMember = hyMs.get(0);
			HyRechargePageFragment
			.refreshHyMemberInfo(hyMember);
		}else
		if (requestCode.equals("hyrecharge_saveorupdate")) {
			// The server's saved record replaces the local one and is snapshotted again, so
			// isUpdate sees no pending edits right after a save.
			hyRecharge = (HyRecharge) baseMessage.getData();
			doClone();
			setResult(303);
			showToast("会员:"+hyMember.getMname()+" 充值成功！");
			// After "save and continue", a blank record is created and the adapter is rebuilt so
			// the new fragments bind to it; isUpdate stays false here, because the continue button
			// is hidden in edit mode.
			if(isContinue){
				initNewHyReCharge();
				hyRechargeVP.removeAllViews();
				hyRechargeVP.setAdapter(new HyRechargePageAdapter(
						getSupportFragmentManager(), Acitivity_This, hyRecharge,hyMember,isUpdate));
				hyRechargeVP.setCurrentItem(0);
				hyRechargeVP.setOffscreenPageLimit(2);
				hyRechargeTPI.setViewPager(hyRechargeVP);
			}else{
				// chargeFragment was set by setHyReCharge before the save, so the code assigned by
				// the server is shown on the same page.
				chargeFragment.getCzCodeTV().setText(hyRecharge.getCzCode());
			}
		}else if (requestCode.equals("hymembertype_list")) {
			List<HyMemberType> hyMTs = (List<HyMemberType>)baseMessage.getData();
			// Only the first matching member type is used, to refresh the card rate.
			HyMemberType hyMT = hyMTs.get(0);
			HyRechargePageFragment
			.refreshCardRate(hyMT);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.FragmentActivity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// All three pickers share request code 7, so the extra that is present decides what gets
		// updated; resultCode is not checked, and an intent may carry any mix of the three extras.
		switch (requestCode) {
		case 7:
			// 根据返回的数据设置会员、收款账户、经手人
			if (intent == null)
				return;
			HyMember voInfo = (HyMember) intent.getSerializableExtra("voInfo");
			if (voInfo != null) {
				hyMember = voInfo;
				// Setting mid lets the member check in setHyReCharge pass.
				hyRecharge.setMid(voInfo.getMid().toString());
				HyRechargePageFragment.refreshHyMemberInfo(voInfo);
				// The reply comes back to doRefresh as "hymembertype_list" and updates the card
				// rate for the chosen member's type.
				hyMemberTypeService.requestSearchHyMemberType(null, voInfo.getMtName());
			}
			CwBaseBank cwBaseBank = (CwBaseBank) intent.getSerializableExtra("cwBaseBank");
			if (cwBaseBank != null) {
				// Setting bankId lets the bank account check in setHyReCharge pass.
				hyRecharge.setBankId(cwBaseBank.getBankId().toString());
				hyRecharge.setBankCode(cwBaseBank.getBankCode());
				hyRecharge.setBankName(cwBaseBank.getBankName());
				HyRechargePageFragment.refreshBankName(cwBaseBank.getBankName());;
			}
			TSysUserInfo tSysUserInfo = 
					(TSysUserInfo) intent.getSerializableExtra("TSysUserInfo");
			if(tSysUserInfo !=null){
				hyRecharge.setSaleUserId(tSysUserInfo.getUserId());
				hyRecharge.setSaleUserName(tSysUserInfo.getUserFullName());
				HyRechargePageFragment.refreshSaleUserName(tSysUserInfo.getUserFullName());
			}
			break;
		}
	}
	
	// 保存事件
	public void add(View view) {
		// Saves and stays on the current record; the reply is handled in doRefresh.
		isContinue = false;
		if(this.setHyReCharge()){
			showProgressBarDialog();
			hyRechargeService.requestSaveOrUpdateHyReCharge(hyRecharge);
		}
	}
	
	// 保存并继续新增事件
	public void continueAdd(View view){
		// Identical to add except for the flag, which makes doRefresh clear the form after a
		// successful save.
		isContinue = true;
		if(this.setHyReCharge()){
			showProgressBarDialog();
			hyRechargeService.requestSaveOrUpdateHyReCharge(hyRecharge);
		}
	}
	
	// 选择收款账户
	public void toCwBaseBankSelectActivity(){
		// The chosen account comes back through onActivityResult as the "cwBaseBank" extra.
		Intent intent = new Intent(HyRechargeUpdateActivity.this,
				CwBaseBankSelectActivity.class);
		startActivityForResult(intent, 7);
	}
	
	// 选择会员
	public void toHyMemberListActivity(){
		// The chosen member comes back through onActivityResult as the "voInfo" extra.
		Intent intent = new Intent(HyRechargeUpdateActivity.this, HyMemberListActivity.class);
		intent.putExtra("ISSELECT", "YES");
		startActivityForResult(intent, 7);
	}
	
	// 选择经手人
	public void toTSysUserSelectActivity(){
		// The chosen user comes back through onActivityResult as the "TSysUserInfo" extra.
		Intent intent = new Intent(HyRechargeUpdateActivity.this,
				TSysUserSelectActivity.class);
		startActivityForResult(intent, 7);
	}
	
	/** 通过会员编码查询会员表信息 */
	private void requestSearchHyMember(String mCode) {
		showProgressBarDialog();
		HyMember svo = new HyMember();
		svo.setMcode(mCode);
		svo.setCardKind(-1l);
		svo.setIfIntegral(-1l);
		svo.setIfSign(-1l);
		// The reply reaches doRefresh under "hymember_list".
		hyMemberService.requestSearchHyMemberList(svo, 1, 1);
	}

	/** 初始化传递过来的参数 */
	@SuppressWarnings("rawtypes")
	private void initIntentVal() {
		// With no "HyRecharge" extra the screen starts a new record; otherwise it edits the passed
		// record and snapshots it for change detection.
		Serializable invAdjustSe = getIntent().getSerializableExtra(
				"HyRecharge");
		if (invAdjustSe == null) {
			initNewHyReCharge();
		} else {
			hyRecharge = (HyRecharge) invAdjustSe;
			doClone();
		}
	}

	// 初始化新增的充值单据对象
	private void initNewHyReCharge() {
		hyRecharge = new HyRecharge();
		// Integer.valueOf throws NumberFormatException if the user's org id is not numeric text.
		hyRecharge.setOrgid(Integer.valueOf(getUserInfo().getOrgId()));
	}
	
	// 保存编辑前的充值单据副本
	private void doClone() {
		// isUpdate compares hyRecharge against this snapshot.
		oldHyRecharge = (HyRecharge) hyRecharge.clone();
	}
	
	/**
	 * Reads every input from the charge page, which is adapter item 1. It checks in order that a
	 * member was picked, a bank account was picked, and an amount was entered. On the first
	 * failure it shows a toast and returns false, leaving hyRecharge unchanged. Otherwise it
	 * writes the form values and the operator's date and id, then returns true.
	 */
	private boolean setHyReCharge(){
		chargeFragment = (HyRechargePageFragment) ((HyRechargePageAdapter) hyRechargeVP
						.getAdapter()).getItem(1);
		String czDate = this.chargeFragment.getCzDateTV()
				.getText().toString();
		String bankName = this.chargeFragment.getBankNameTV()
				.getText().toString();
		String saleUserName = this.chargeFragment.getSaleUserNameTV()
				.getText().toString();
		String jeCz = this.chargeFragment.getJeCzET().getText().toString();
		String cardRate = this.chargeFragment.getCardRateTV()
				.getText().toString();
		String jeGift = this.chargeFragment.getJeGiftTV()
				.getText().toString();
		boolean ifInvoice = this.chargeFragment.getIsinVoiceRB().isChecked();
		String remark = this.chargeFragment.getRemarkET().getText().toString();
		//校验数据
		if(StringUtil.isBlank(hyRecharge.getMid())){
			showToast("请选择需要充值的会员后再进行保存！");
			return false;
		}
		if(StringUtil.isBlank(hyRecharge.getBankId())){
			showToast("请选择收款账户后再进行保存！");
			return false;
		}
		if(StringUtil.isBlank(jeCz)){
			showToast("请选择填写充值金额后再进行保存！");
			return false;
		}
		//设置对象
		hyRecharge.setCzDate(czDate);
		hyRecharge.setSaleUserName(saleUserName);
		// Double.valueOf parses the text, so "100" becomes 100.0, and any text that is not a
		// number throws NumberFormatException.
		hyRecharge.setJeCz(Double.valueOf(jeCz));
		hyRecharge.setCardrate(Double.valueOf(cardRate));
		hyRecharge.setJeGift(Double.valueOf(jeGift));
		hyRecharge.setIfInvoice(ifInvoice);
		hyRecharge.setRemark(remark);
		//系统数据
		hyRecharge.setOperDate(DateSelectUtil.getNowday());
		hyRecharge.setOperUserId(Integer.valueOf(getUserInfo().getUserId()));
		// The bank name is taken from the displayed text, which replaces the name stored when the
		// account was picked.
		hyRecharge.setBankName(bankName);
		return true;
	}
}

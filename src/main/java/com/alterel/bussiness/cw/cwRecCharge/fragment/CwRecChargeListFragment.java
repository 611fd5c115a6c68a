/*
 * Shows the summary of one charge account in a table: user name, two amounts and a percentage.
 * There is no paging. loadChargeMsg asks the service for the record, and doRefresh shows either
 * the filled table or an error line. The record is requested when the view is built, each time the
 * fragment becomes visible, and after the charge form returns 100. The three buttons all need the
 * chaId of the loaded record in voInfo, and they show a toast when it is missing.
 */
package com.alterel.bussiness.cw.cwRecCharge.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwRecCharge.activity.CwRecChargeDEditActivity;
import com.alterel.bussiness.cw.cwRecCharge.activity.CwRecChargeDListActivity;
import com.alterel.bussiness.cw.cwRecCharge.entity.CwRecCharge;
import com.alterel.bussiness.cw.cwRecCharge.service.CwRecChargeServiceImpl;
import com.alterel.bussiness.system.log.activity.UpLogListActivity;
import com.alterel.common.util.Rights;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.fragment.BaseFragment;

public final class CwRecChargeListFragment extends BaseFragment {

	
	/**
	 * Passed to setLayout in onCreate.
	 */
	protected static final int TABLAYOUT =R.layout.cw_rec_czsk_charge;
	
	private TextView txt_userName;
	
	private TextView txt_jeCha;
	
	private TextView txt_jeAllow;
	
	private TextView txt_tcCha;
	
	private TextView txt_errorMsg;
	
	private CwRecChargeServiceImpl service;
	
	private TableLayout tableLayout;
	
	/**
	 * The last record loaded; it stays null until a "cwreccharge" reply succeeds.
	 */
	private CwRecCharge voInfo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//指定布局文件
		setLayout(TABLAYOUT);
		service=new CwRecChargeServiceImpl(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view =super.onCreateView(inflater, container, savedInstanceState);
		
		txt_userName=(TextView)view.findViewById(R.id.txt_userName);
		txt_jeCha=(TextView)view.findViewById(R.id.txt_jeCha);
		txt_jeAllow=(TextView)view.findViewById(R.id.txt_jeAllow);
		txt_tcCha=(TextView)view.findViewById(R.id.txt_tcCha);
		txt_errorMsg=(TextView)view.findViewById(R.id.txt_errorMsg);
		tableLayout=(TableLayout)view.findViewById(R.id.tl_charge);
		
		view.findViewById(R.id.btn_czHistory).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				to_Cz_History();
			}
		});
		
		view.findViewById(R.id.btn_upHistory).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				to_Up_History();
			}});
		
		view.findViewById(R.id.btn_CZ).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				to_Cz_Form();
			}});
		
		// One right controls both the charge button and the charge history button; the top-up
		// history button is always shown.
		if(Rights.isGranted("/cw/cwRecCharge!cz.action*")){
			view.findViewById(R.id.btn_CZ).setVisibility(View.VISIBLE);
			view.findViewById(R.id.btn_czHistory).setVisibility(View.VISIBLE);
		}else{
			view.findViewById(R.id.btn_CZ).setVisibility(View.GONE);
			view.findViewById(R.id.btn_czHistory).setVisibility(View.GONE);
		}
		
		// This request can overlap with the one from setUserVisibleHint; each reply simply redraws
		// the table.
		loadChargeMsg();
		
		return view;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The hint can arrive before onCreate, so loadChargeMsg creates the service itself when it
		// is missing.
		if (isVisibleToUser) {
			loadChargeMsg();
		}
	}
	/**
	 * 查询上分记录
	 */
	public void to_Up_History(){
		try {
			// An empty chaId shows a toast asking the user to refresh instead of opening the
			// screen; exceptions are printed.
			if(Validation.isEmpty(voInfo.getChaId())){
				this.getParentActivity().showToast("获取信息失败,请刷新后再试！");
			}else{
				Intent intent = new Intent(this.getActivity(),
						UpLogListActivity.class);
				intent.putExtra("modelId", voInfo.getChaId() + "");
				// The log screen is given a fixed class name, and the account id as text.
				intent.putExtra("className", "com.alterel.model.cw.CwRecCharge");
				this.startActivityForResult(intent, 100);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 查询充值记录
	 */
	public void to_Cz_History(){
		try {
			if(Validation.isEmpty(voInfo.getChaId())){
				this.getParentActivity().showToast("获取信息失败,请刷新后再试！");
			}else{
				Intent intent = new Intent(this.getActivity(),
						CwRecChargeDListActivity.class);
				intent.putExtra("chaId", voInfo.getChaId() + "");
				intent.putExtra("userName", voInfo.getUserName());
				// onActivityResult handles neither 100 nor 200, so returning from either history
				// screen does not reload.
				this.startActivityForResult(intent, 200);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 充值
	 */
	public void to_Cz_Form(){
		try {
			if(Validation.isEmpty(voInfo.getChaId())){
				this.getParentActivity().showToast("获取信息失败,请刷新后再试！");
			}else{
				Intent intent = new Intent(this.getActivity(),
						CwRecChargeDEditActivity.class);
				intent.putExtra("chaId", voInfo.getChaId() + "");
				this.startActivityForResult(intent, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a return from the charge form with result 100 reloads the summary.
		switch (requestCode) {
			case 1:
				if (resultCode == 100) {
					loadChargeMsg();
				}
				break;
		}
	}
	
	@Override
	public void doRefresh(BaseMessage baseMessage) {
		
		this.getParentActivity().dismissProgressBarDialog();
		
		// Both views are hidden first, so a successful reply with any other request code leaves
		// both hidden.
		tableLayout.setVisibility(View.GONE);
		txt_errorMsg.setVisibility(View.GONE);
		
		if(!baseMessage.isSuccess()){
			txt_errorMsg.setVisibility(View.VISIBLE);
			tableLayout.setVisibility(View.GONE);
			txt_errorMsg.setText(baseMessage.getMsg()+"");
			this.getParentActivity().showToast("加载异常！"+baseMessage.getMsg());
			
		}else {
			if(baseMessage.getRequestCode().equals("cwreccharge")){
				// The cast fails if the data is not a CwRecCharge.
				voInfo = (CwRecCharge) baseMessage.getData();
				inputLabel(voInfo);
			}
		}
	}
	
	private void inputLabel(CwRecCharge baseMessage){
		
		try {
			txt_errorMsg.setVisibility(View.GONE);
			tableLayout.setVisibility(View.VISIBLE);
			
			txt_userName.setText(baseMessage.getUserName());
			// Amounts are concatenated without formatting; tcCha gets a percent sign, e.g. 5 shows
			// "5%".
			txt_jeCha.setText("￥"+baseMessage.getJeCha());
			txt_jeAllow.setText("￥"+baseMessage.getJeAllow());
			txt_tcCha.setText(baseMessage.getTcCha()+"%");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void loadChargeMsg(){
		// Creates the service when this runs before onCreate, as it can from setUserVisibleHint.
		if(service==null)service=new CwRecChargeServiceImpl(this);
		// A fragment the system recreates (rotation, restore) did not come through FragmentFactory,
		// so it takes its activity once attached.
		if(getParentActivity()==null)setParentActivity((BaseActivity) getActivity());
		// Dismissed at the top of doRefresh.
		this.getParentActivity().showProgressBarDialog("载入信息......");
		service.getMyChargeMsg();
	}
	
	/**
	 * Searching here just reloads the same summary.
	 */
	public void tosearch(View v) {
		loadChargeMsg();
	}

}

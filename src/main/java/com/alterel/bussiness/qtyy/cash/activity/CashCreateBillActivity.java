/*
 * Builds a bill in one of two modes, picked by a radio group whose buttons carry the tags new and
 * add. switchLayout puts the matching fragment into cash_new_layout under a tag equal to the mode
 * name, and clickOk forwards to that fragment through CashCreateBillFragmentAble. doRefresh closes
 * the screen with result 1009 when a reception_create_bill request succeeds and shows the message
 * on any failure.
 */
package com.alterel.bussiness.qtyy.cash.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.qtyy.cash.fragment.CashCreateNewBillFragment;
import com.alterel.bussiness.qtyy.cash.fragment.CashCreateToTeamBillFragment;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

public class CashCreateBillActivity extends BaseActivity {
	private RadioGroup mSwitchLayoutRadioGroup;
	private CashCreateBillFragmentAble mCurrentFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qt_cash_create_bill_layout);
		mSwitchLayoutRadioGroup = (RadioGroup) findViewById(R.id.rg_layout);
		mSwitchLayoutRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The checked button's tag, not its id, picks the mode; a tag other than new or
				// add leaves the current fragment in place.
				String tag = group.findViewById(checkedId).getTag().toString();
				if("new".equals(tag)){
					switchLayout("新开单");
				}else if("add".equals(tag)){
					switchLayout("加入团队");
				}
			}
		});
		switchLayout("新开单");
	}
	
	
	/**
	 * 切换布局
	 * @param name
	 */
	private void switchLayout(String name){
		// A name other than the two known ones leaves holderViewId at 0 and mCurrentFragment as it
		// was, so the null check below only returns when no fragment was ever set.
		int holderViewId = 0;
		//创建Fragment对象
		if(name.equals("新开单")){
			mCurrentFragment = CashCreateNewBillFragment.newInstance();
			holderViewId = R.id.cash_new_layout;
		}else if(name.equals("加入团队")){
			mCurrentFragment = CashCreateToTeamBillFragment.newInstance();
			holderViewId = R.id.cash_new_layout;
		}
		if(mCurrentFragment==null){
			return;
		}
		//获取Fragment管理器
		FragmentManager fm = getSupportFragmentManager();
		//通过TAG查找Fragment对象是否已存在
		Fragment fragment = fm.findFragmentByTag(name);
		// A new instance is made on every call but committed only when no fragment has this tag;
		// otherwise the existing fragment is kept and becomes the one clickOk talks to.
		if(fragment == null){
			//开始处理Fragment
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.replace(holderViewId, (Fragment)mCurrentFragment, name);
			transaction.commit();
		}else{
			mCurrentFragment = (CashCreateBillFragmentAble)fragment;
		}
	}
	
	@Override
	public void doRefresh(BaseMessage baseMessage) {
		super.doRefresh(baseMessage);
		dismissProgressBarDialog();
		if(baseMessage.isSuccess()){
			// A success for any other request code leaves the screen open.
			if("reception_create_bill".equals(baseMessage.getRequestCode())){
				setResult(1009);
				onBackPressed();
			}
			
		}else{
			Toast.makeText(getApplicationContext(), baseMessage.getMsg(), Toast.LENGTH_SHORT).show();
		}
	}
	
	public void clickCancel(View view){
		onBackPressed();
	}
	
	public void clickOk(View view){
		if(mCurrentFragment!=null){
			mCurrentFragment.clickOk(view);
		}
	}
	
	/**
	 * Each fragment shown in cash_new_layout must implement this, since switchLayout casts between
	 * it and Fragment in both directions.
	 */
	public  interface CashCreateBillFragmentAble{
		void clickOk(View view);
	}
}

/*
 * Shows the current table state and lets the user pick a target table, then sends a change-table
 * request. The current state comes from the intent extra CashTableState and is drawn into the item
 * view; changeTable opens CashSelectTableActivity, and onActivityResult draws the chosen table
 * into the change-table layout. clickOk sends the current fbtId and the target table id through
 * the service, and doRefresh closes the screen with result 1011 on success or shows the message
 * otherwise.
 */
package com.alterel.bussiness.qtyy.cash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.qtyy.cash.entity.CashTableState;
import com.alterel.bussiness.qtyy.cash.service.CashSeriviceImpl;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

public class CashChangeTableActivity extends BaseActivity {
	private CashSeriviceImpl mCashSeriviceImpl;
	private LinearLayout mChangeTableLayout;
	private CashTableState mCurrtentCashTableState;
	private CashTableState mtargetCashTableState;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qt_cash_changetable_layout);
		mChangeTableLayout = (LinearLayout) findViewById(R.id.changetable_layout);
		mCashSeriviceImpl = new CashSeriviceImpl(this);
		
		// The screen needs this extra: initView and clickOk use mCurrtentCashTableState without a
		// null check.
		mCurrtentCashTableState = (CashTableState) getIntent().getSerializableExtra("CashTableState");
		
		initView();
	}
	
	private void initView(){
		View view = findViewById(R.id.cash_tablelist_item);
		changeView(view,mCurrtentCashTableState);
	}
	
	/**
	 * 选择目标台号
	 * @param view
	 */
	public void changeTable(View view){
		Intent intent = new Intent(this,CashSelectTableActivity.class);
		// isSingle and State are passed on to CashSelectTableActivity; request code 11 is the one
		// onActivityResult matches.
		intent.putExtra("isSingle", true);
		intent.putExtra("State", 0);
		startActivityForResult(intent,11);
	}
	
	public void clickOk(View view){
		// Nothing is sent until a target with a table id has come back from the picker.
		if(mtargetCashTableState==null||mtargetCashTableState.getTableid()==null){
			showToast("请选择客位");
			return;
		}
		// The progress dialog shown here is dismissed in doRefresh when the reply arrives.
		showProgressBarDialog();
		mCashSeriviceImpl.changeTable("reception_change_table", ""+mCurrtentCashTableState.getFbtId(), ""+mtargetCashTableState.getTableid());
	}
	
	
	
	/**
	 * Copies code, name, people over capacity (for example 3 and 8 give 3/8) and the state's color
	 * into the given view's children and returns that same view.
	 */
	private View changeView(View view,CashTableState cashTableState){
			((TextView) view.findViewById(R.id.tv_code)).setText(cashTableState.getTablecode());
			((TextView) view.findViewById(R.id.tv_name)).setText(cashTableState.getTablename());
			((TextView) view.findViewById(R.id.tv_count)).setText(cashTableState.getPeopleNum()+"/"+cashTableState.getCapacity());
			// With a null remark the text view keeps what it held, which for a freshly inflated
			// item is its layout default.
			if(cashTableState.getTermRemark()!=null){
				((TextView) view.findViewById(R.id.tv_team_remark)).setText(cashTableState.getTermRemark());
			}
			view.setBackgroundColor(cashTableState.getTableColor(this));
		return view;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only result 1010 for request 11 counts; each new choice replaces the one before, since
		// the layout is emptied before the new view is added.
		if(requestCode==11&&resultCode==1010){//选择目标台体
			mtargetCashTableState = (CashTableState) data.getSerializableExtra("CashTableState");
			
			View view = LayoutInflater.from(this).inflate(R.layout.qt_cash_list_item, null);
			mChangeTableLayout.removeAllViews();
			view = changeView(view,mtargetCashTableState);
			mChangeTableLayout.addView(view);
		}
	}
	
	@Override
	public void doRefresh(BaseMessage baseMessage) {
		super.doRefresh(baseMessage);
		dismissProgressBarDialog();
		if(baseMessage.isSuccess()){
			setResult(1011);
			onBackPressed();
		}else{
			showToast(baseMessage.getMsg());
		}
	}
	
	
}

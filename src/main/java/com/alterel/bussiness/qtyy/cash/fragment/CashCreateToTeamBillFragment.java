/*
 * Builds a new bill for a table from the meal shift and table the host activity's intent carries,
 * lets the user pick tables and type a head count, and asks the server to create the bill when the
 * host activity calls clickOk. onCreateView inflates the layout, creates the CashSeriviceImpl
 * request helper, wires the views and then copies the intent data into the shared mBill. The table
 * picker is started for request code 11; when it returns result code 1010, onActivityResult takes
 * the chosen table's foodId into mBill and shows that table's name. The isAddTeam flag decides
 * whether the picker allows one table or several, and which team flags clickOk sends.
 */
package com.alterel.bussiness.qtyy.cash.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.qtyy.cash.activity.CashCreateBillActivity;
import com.alterel.bussiness.qtyy.cash.activity.CashSelectMemberActivity;
import com.alterel.bussiness.qtyy.cash.activity.CashSelectServicerActivity;
import com.alterel.bussiness.qtyy.cash.activity.CashSelectTableActivity;
import com.alterel.bussiness.qtyy.cash.entity.CashMealShift;
import com.alterel.bussiness.qtyy.cash.entity.CashTableState;
import com.alterel.bussiness.qtyy.cash.entity.CyfoodBill;
import com.alterel.bussiness.qtyy.cash.service.CashSeriviceImpl;
import com.alterel.common.util.StringUtil;
import com.alterel.customerview.BottomPop;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;

import java.util.List;

public class CashCreateToTeamBillFragment extends Fragment implements CashCreateBillActivity.CashCreateBillFragmentAble{

	private CashSeriviceImpl mCashSeriviceImpl;
	private CashMealShift mCashMealShift;
	private CashTableState mCashTableState;
	/**
	 * Shared bill state: getIntentData fills the shift, main table and sales user,
	 * onActivityResult sets the foodId and clears the table list, and clickOk sends the whole
	 * object to the server.
	 */
	public CyfoodBill mBill = new CyfoodBill();
	private LinearLayout mAddTableContent;
	private EditText mCountEditText;
	private View mLayout;
	/**
	 * Defaults to true; it is passed as the picker's isSingle flag, makes clickOk reset isTeam to
	 * "0", and is sent as toTeam "1" when true or "0" when false.
	 */
	public boolean isAddTeam = true;
	
	public String isTeam = "0";
	public String peopleNum = "0";
	
	private TextView mSnNameTextView,mNumTextView;
	
	public static CashCreateToTeamBillFragment newInstance(){
		CashCreateToTeamBillFragment fragment = new CashCreateToTeamBillFragment();
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mLayout = inflater.inflate(R.layout.qt_cash_create_bill_layout_add, null);
		// The host activity must be a BaseActivity, or this cast throws ClassCastException; the
		// same cast is used when opening the number keypad.
		mCashSeriviceImpl = new CashSeriviceImpl((BaseActivity) getActivity());
		// initView must run first, because getIntentData writes into the text views that initView
		// looks up.
		initView(mLayout);
		getIntentData();
		return mLayout;
	}
	
	private void initView(View layout){
		mNumTextView = (TextView) layout.findViewById(R.id.tv_num);
		mSnNameTextView = (TextView) layout.findViewById(R.id.tv_msname);
		mCountEditText = (EditText) layout.findViewById(R.id.et_count);
		mAddTableContent = (LinearLayout) layout.findViewById(R.id.ll_addtable_content);
		
		mLayout.findViewById(R.id.tr_selecttable).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectTable(view);
			}
		});
		
		mCountEditText.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the finger-up event opens the BottomPop number keypad against the touched
				// field; returning true for every event consumes the touch, so the EditText's own
				// touch handling never runs.
				if (event.getAction() == MotionEvent.ACTION_UP)
					new BottomPop.Builder((BaseActivity) getActivity()).createNumberKeyoard().show((TextView) v);
				return true;
			}
		});
	}
	
	//截取数据
	private void getIntentData(){
		// Both extras must be set by whoever starts the host activity; if either is missing, the
		// getters below throw NullPointerException.
		mCashMealShift = (CashMealShift) getActivity().getIntent().getSerializableExtra("CashMealShift");
		mCashTableState = (CashTableState) getActivity().getIntent().getSerializableExtra("CashTableState");
		
		mSnNameTextView.setText(mCashMealShift.getMsname());
		mNumTextView.setText(""+mCashTableState.getTablecode());
		
		mBill.setMsid(mCashMealShift.getMsid());
		mBill.setTablecodeMain(mCashTableState.getTablecode());
		mBill.setTableidMain(mCashTableState.getTableid());
		// The sales user is the logged-in user from ClientApplication, with the text user id
		// turned into a number by StringUtil.txtToInt.
		mBill.setSaleUserId(StringUtil.txtToInt(ClientApplication.getUserInfo().getUserId()));
		mBill.setSaleUserName(ClientApplication.getUserInfo().getUserName());
	}

	@Override
	public void clickOk(View view) {
		if (isAddTeam) {
			isTeam = "0";
		}
		// The typed text is sent unchanged, so an empty field sends an empty peopleNum.
		peopleNum = mCountEditText.getText().toString();
		mCashSeriviceImpl.createBill(CashSeriviceImpl.CREATE_BILL_ACTION, mBill, isTeam, peopleNum, isAddTeam ? "1" : "0");
	}
	
	public void selectServer(View view){
		Intent intent = new Intent(getActivity(),
				CashSelectServicerActivity.class);
		// Request codes 9 and 8 are not handled in onActivityResult; only code 11 is read there.
		startActivityForResult(intent, 9);
	}

	public void selectMember(View view) {
		Intent intent = new Intent(getActivity(),
				CashSelectMemberActivity.class);
		startActivityForResult(intent, 8);
	}

	public void selectTable(View view) {
		Intent intent = new Intent(getActivity(), CashSelectTableActivity.class);
		// With isAddTeam true the picker is told to allow a single table; the ids of the tables
		// already on the bill go along under "tableId".
		intent.putExtra("State", 1);
		// 有时候是多选。有时候是单选
		intent.putExtra("isSingle", isAddTeam);
		intent.putExtra("tableId", getBillTableIds());
		startActivityForResult(intent, 11);
	}
	
	// 得到当前订单的餐台信息
	private String getBillTableIds() {
		// Joins the bill's table ids with commas, so tables with ids 3 and 7 give "3,7"; a null or
		// empty table list gives "".
		String billTableIds = "";
		if (mBill.getTableList() != null) {
			for (CashTableState state : mBill.getTableList()) {
				if ("".equals(billTableIds)) {
					billTableIds += state.getTableid();
				} else {
					billTableIds = billTableIds + "," + state.getTableid();
				}
			}
		}
		return billTableIds;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both checks must hold, request 11 from selectTable and result code 1010, before the
		// returned extra is read.
		boolean isSuccess = (requestCode == 11)
				& (resultCode == 1010);
		if (isSuccess) {
			CashTableState state = (CashTableState) data.getSerializableExtra("CashTableState");
			// 清空掉以前的数据
			if (mBill.getTableList() != null) {
				// The previous selection is cleared before the new one is applied, so the list
				// never keeps tables from an earlier pick.
				mBill.getTableList().clear();
			}
			mBill.setFoodId(state.getFoodId());
			
			// The content area is emptied first, so it shows only the latest table name and not a
			// growing list.
			mAddTableContent.removeAllViews();
			TextView textView = new TextView(getActivity());
			textView.setText(state.getTablename());
			mAddTableContent.addView(textView);
		}
	}
}

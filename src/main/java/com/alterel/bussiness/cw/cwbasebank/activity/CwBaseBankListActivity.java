/*
 * Shows the bank list, lets the user filter it by name, and lets them add, edit or delete a bank;
 * when started with ISSELECT equal to YES, tapping a row returns that bank to the caller instead.
 * Loads and deletes go to CwBaseBankServiceImpl under the request codes "cwbasebank_list" and
 * "cwbasebank_delete", and doRefresh handles each reply by its request code. Add and edit open
 * child screens with request codes 0 and 1. Result code 100 from the add screen appends the
 * returned bank locally, while result code 100 from the edit screen reloads the whole list.
 * selectCbk holds the row being deleted from the confirm dialog until the delete reply arrives.
 */
package com.alterel.bussiness.cw.cwbasebank.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwbasebank.adapter.CwBaseBankListAdapter;
import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.cw.cwbasebank.service.CwBaseBankServiceImpl;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CwBaseBankListActivity extends BaseActivity{
	
	public final static String ISSELECT="ISSELECT";
	public final static String YES="YES";
	/**
	 * True only when the starting intent carried ISSELECT equal to YES; each adapter gets this
	 * flag, so a row tap selects the bank instead of editing it.
	 */
	private boolean selected;
	
	/**
	 * Used as the result code, not as a request code, when selectObj returns the chosen bank under
	 * VOINFO.
	 */
	public final static int REQUEST_CODE_SELECTCK=2329;
	public final static String VOINFO="voInfo";
	private CwBaseBankServiceImpl cwService=new CwBaseBankServiceImpl(this);
	private List<CwBaseBank> cwBaseBankInfos; 
	private ListView listView ;
	private CwBaseBank selectCbk;
	private EditText bankName;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cw_cwbasebank_cwbasebank_list);

		listView=(ListView)findViewById(R.id.cwBaseBank_lv_info);
		bankName=(EditText)findViewById(R.id.bankName);
	     LayoutInflater mInflater =LayoutInflater.from(this);
	    getList();
	    // A missing extra gives null, and YES.equals(null) is false, so the screen defaults to
	    // edit mode.
	    selected=YES.equals((String)getIntent().getSerializableExtra(ISSELECT));
	}
	
	public void search(View v){
		showProgressBarDialog();
    	List<NameValuePair> params=new ArrayList<NameValuePair>();
    	// An empty field sends an empty bankName. The reply goes through the same
    	// "cwbasebank_list" branch as getList, so it replaces the shown list.
    	params.add(new BasicNameValuePair("bankName", bankName.getText().toString()));
    	cwService.doMyExcute("cwbasebank_list", params, CwBaseBank.class);
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if(requestCode==0){
				// Only 100 means the add screen returned a bank; any other result is ignored.
				if(resultCode!=100)return;
				CwBaseBank cwBaseBank=(CwBaseBank)data.getSerializableExtra("cwBaseBank");
				// cwBaseBankInfos stays null until a list reply sets it, so it is created here
				// before the new bank is appended.
				if (cwBaseBankInfos == null) {
					cwBaseBankInfos = new ArrayList<CwBaseBank>();
				}
				cwBaseBankInfos.add(cwBaseBank);
				refreshListView();
			}else if(requestCode==1){
				if(resultCode==100){
					// After an edit the list is fetched again rather than patched in place.
					getList();
				}
			}
		} catch (Exception e) {
			// A failure here, such as null data arriving with result 100, is only logged.
			Log.e("e", "",e);
		}
	}
	
	public void delete(final CwBaseBank cwInfo){
		// Remembered so that the delete reply in doRefresh knows which item to drop from the local
		// list.
		this.selectCbk=cwInfo;
		new ConfirmDialog(CwBaseBankListActivity.this, "是否删除该项", null, new ConfirmDialog.DialogClickListener() {


			@Override
			public void clickOk(ConfirmDialog confirmDialog) {
				showProgressBarDialog("正在删除......");
				List<NameValuePair> paramList=ParamUtil.getParamList(cwInfo,null);
				cwService.deleteCw("cwbasebank_delete", paramList);
			}
		}).show();
	}
	
	
	public void edit(CwBaseBank cwInfo){
		this.selectCbk=cwInfo;
		Intent intent = new Intent(this, CwBaseBankEditActivity.class);
		intent.putExtra("cwBaseBank", cwInfo);
		startActivityForResult(intent,1);
	}
	
	public void add(View v){
		Intent intent = new Intent(this, CwBaseBankAddActivity.class);
		startActivityForResult(intent,0);
	}
	
	public void getList(){
		showProgressBarDialog();
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		cwService.doMyExcute("cwbasebank_list", params,CwBaseBank.class);
	} 
	
	public void refreshListView(){
		// Each refresh builds a new adapter and passes it the select-mode flag.
		CwBaseBankListAdapter listViewAdapter=new CwBaseBankListAdapter(this, cwBaseBankInfos, selected);
		listView.setAdapter(listViewAdapter);
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		// Both progress dialogs are closed before branching, so a failed request also clears them.
		dismissProgressBarDialog();
		hideProgressDialog();
		if(!msg.isSuccess()){
			showToast("加载异常!"+msg.getMsg());
		}else{
			String requestCode=msg.getRequestCode();
			if(requestCode.equals("cwbasebank_list")){
				// The reply replaces the list instead of extending it, so a search shows only its
				// own matches.
				cwBaseBankInfos=(List<CwBaseBank>)msg.getData();
				refreshListView();
			}
			else if(requestCode.equals("cwbasebank_delete")){
				try {
					// The deleted bank is removed from the local list without fetching again. If
					// the removal throws, the exception is swallowed, no toast appears and
					// selectCbk stays set.
					ListUtil.deleteItem(cwBaseBankInfos, selectCbk);
					refreshListView();
					showToast("删除成功");
					selectCbk=null;
				} catch (Exception e) {				
				}
				
			}
		}
	
	}

	public void selectObj(CwBaseBank cwInfo){
		Intent intent=new Intent();
		intent.putExtra(VOINFO, cwInfo);
		// The result code is REQUEST_CODE_SELECTCK (2329), so the caller must check for that value
		// rather than RESULT_OK.
		this.setResult(REQUEST_CODE_SELECTCK, intent);
		this.finish();
	}
	
}

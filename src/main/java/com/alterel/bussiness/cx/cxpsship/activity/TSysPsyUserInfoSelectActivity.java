/*
 * Lets the user pick delivery staff from a user list and hands the picks back to the calling
 * screen. `getList` loads users either from the local offline table (when the "ifOffline" extra is
 * "1") or from the server; the server answer arrives in `doRefresh`. Both paths build
 * `arrSelected` with one flag per loaded user and set the flag for each user whose id matches one
 * in the incoming `psyList`. `select` enforces the limit of two staff on that shared flag array,
 * and `selectOk` turns the set flags into the `psyList` result.
 */
package com.alterel.bussiness.cx.cxpsship.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.adapter.TSysPsyUserInfoSelectAdapter;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.bussiness.system.user.service.UserServiceImpl;
import com.alterel.bussiness_offline.db.OfflineDBHelper;
import com.alterel.bussiness_offline.db.OfflineDBUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TSysPsyUserInfoSelectActivity extends BaseActivity {
	protected static final String TAG = "TSysUserInfoListActivity";
	protected static final String QUERY = "tsysuserinfo_list";	
	protected static final String PERFIX = "tsysUserInfo";
	public static final String VOINFO = "voInfo";
	public static final String RESET = "TRUE";
	protected static final int TABLAYOUT = R.layout.system_psy_tsysuserinfo_list;
	protected static final int TABLISTVIEW = R.id.tsysuserinfo_lv_info;
	
	public static final int RESULT_CODE_SELECTCAR = 91;

	private ListView listView;
	private List list = new ArrayList();
	
	private TextView searchTxt;
	private TextView title;
	private TSysUserInfo selectObj;
	private UserServiceImpl service = new UserServiceImpl(this);
	private DialogInterface psw_dialog;
	private List<TSysUserInfo> psyList = new ArrayList<TSysUserInfo>();
	private String position;
	private boolean[] arrSelected;//记录每个用户是否被选择
	private String ifOffline = "0";
	private OfflineDBHelper dbHelper = new OfflineDBHelper(Acitivity_This);
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(TABLAYOUT);
		
		searchTxt = (TextView) findViewById(R.id.txt_earch);
		title = (TextView)findViewById(R.id.title);
		title.setText("选择用户");
		// Appending "" turns a missing extra into the text "null", which is why the default title
		// is kept in that case.
		String sTitle = getIntent().getSerializableExtra("title")+"";
		if(!"null".equals(sTitle)){
			title.setText(sTitle);
		}
		
		listView = (ListView) findViewById(TABLISTVIEW);
		this.psyList = (List<TSysUserInfo>) getIntent().getSerializableExtra("psyList");
		this.position = getIntent().getSerializableExtra("position")+"";
		ifOffline = getIntent().getStringExtra("ifOffline");
		
		// Add and search controls are hidden, so the server query always sends the search box's
		// current text without the user being able to change it.
		findViewById(R.id.btn_Add).setVisibility(View.GONE);
		findViewById(R.id.layout_search).setVisibility(View.GONE);
		
		getList();
	}

	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0 && resultCode == 100) {
			try{
				TSysUserInfo p = (TSysUserInfo) data
						.getSerializableExtra(VOINFO);
			}catch(Exception e){
				Log.e(TAG, "", e);
			}
			
		}
	}

	
	/**
	 * 配送员选择时最多2人
	 */
	public void select(int position, boolean[] arrSelected){
		// Keeps the caller's array as the screen's selection state, so later loads and `selectOk`
		// read the same flags.
		this.arrSelected = arrSelected;
		int count = 0;
		for(boolean b : arrSelected){
			if(b){
				count++;
			}
		}
		// Counts after the tap has been applied: with users 0 and 2 already ticked and user 5 just
		// ticked, count is 3, so flag 5 is reset to false, the list is redrawn and a toast
		// explains the limit.
		if(count>=3){
			if(arrSelected[position]){
				arrSelected[position] = false;
				refreshListView();
				showToast("配送员最多选两位");
				return;
			}
		}
	}
	
    public void getList(){
    	if("1".equals(ifOffline)){
    		String[] whereArgs = new String[]{getUserInfo().getOrgId()};
			// Loads users of the signed-in user's organisation whose ct_id is null and whose
			// user_state is not 99, ordered by full name; each row is copied into a `TSysUserInfo`
			// by `OfflineDBUtil.setCursorToObject`.
			Cursor cursor = dbHelper.query("T_SYS_USER_INFO", null, "orgid = ? and ct_id is null and user_state<>99 ", whereArgs, "user_full_name");
			if(cursor.moveToFirst()){
				do{
					TSysUserInfo obj = new TSysUserInfo();
					OfflineDBUtil.setCursorToObject(obj, cursor);
					this.list.add(obj);
				}while(cursor.moveToNext());
			}
			cursor.close();
			// The flag array is sized only after all rows are added, so its indexes match `list`
			// one to one.
			arrSelected = new boolean[list.size()];
			if(psyList!=null&&psyList.size()>0){
				for(int i = 0; i<list.size(); i++){
					TSysUserInfo user = (TSysUserInfo)list.get(i);
					for(int j=0; j<psyList.size(); j++){
				    	TSysUserInfo psy = psyList.get(j);
				    	if(psy.getUserId()!=null&&(psy.getUserId().equals(user.getUserId())||psy.getUserId().equals(user.getUserId()))){
				    		arrSelected[i]=true;
				    	}
				    }
				}
			}
			refreshListView();
    	}else{
    		List<NameValuePair> params = new ArrayList<NameValuePair>();
    		if(position!=null&&position.length()>0){
    			params.add(new BasicNameValuePair("position",position));
			}
			params.add(new BasicNameValuePair("stopIf","0"));
			// Asks for 9999 rows per page so all matching active users (stopIf 0) come back in one
			// answer.
			params.add(new BasicNameValuePair("items_per_page",""+9999));
			params.add(new BasicNameValuePair("tsysUserInfo.userName",searchTxt.getText().toString()));
	    	showProgressBarDialog();
	    	service.doMyExcute(QUERY, params, TSysUserInfo.class);
    	}
    }    
    
	/**
	 *保存
	 */
	public void selectOk(View v){
		psyList = new ArrayList<TSysUserInfo>();
		// If nothing has loaded yet, `arrSelected` is null and an empty `psyList` is returned.
		for(int i = 0; arrSelected!=null && i<arrSelected.length; i++){
			if(arrSelected[i]){
				TSysUserInfo psy=(TSysUserInfo)list.get(i);
				psyList.add(psy);
			}
		}
		Intent intent = new Intent();
		intent.putExtra("psyList", (Serializable)psyList);
		// Result code 7 and the "psyList" extra are what the caller reads; the list is passed as a
		// `Serializable`.
		TSysPsyUserInfoSelectActivity.this.setResult(7, intent);
		TSysPsyUserInfoSelectActivity.this.finish();
	}
	public void refreshListView() {
		// The adapter is given the same `list` and `arrSelected` the screen uses, so flag indexes
		// stay aligned with rows.
		TSysPsyUserInfoSelectAdapter adapter = new TSysPsyUserInfoSelectAdapter(
				this, list,arrSelected);
		listView.setAdapter(adapter);  	
	}

	@Override
	public void doRefresh(BaseMessage baseMessage) {
		dismissProgressBarDialog();
		if(!baseMessage.isSuccess()){
			showToast("加载异常!\n"+baseMessage.getMsg());
			return;
    	}
		
		// Only the user-list query is handled; the server list replaces `list`, and preselection
		// is rebuilt from `psyList` the same way as in the offline path.
		if (QUERY.equals(baseMessage.getRequestCode())) {
			this.list = (List) baseMessage.getData();
			arrSelected = new boolean[list.size()];
			if(psyList!=null&&psyList.size()>0){
				for(int i = 0; i<list.size(); i++){
					TSysUserInfo user = (TSysUserInfo)list.get(i);
					for(int j=0; j<psyList.size(); j++){
				    	TSysUserInfo psy = psyList.get(j);
				    	if(psy.getUserId()!=null&&(psy.getUserId().equals(user.getUserId())||psy.getUserId().equals(user.getUserId()))){
				    		arrSelected[i]=true;
				    	}
				    }
				}
			}
			refreshListView();
		}  	
	}

}

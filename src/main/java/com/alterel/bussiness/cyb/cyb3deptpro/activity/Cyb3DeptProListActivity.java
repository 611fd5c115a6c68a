/*
 * Lists department project records loaded from the server as cyb3DeptPro_list, and lets the user
 * search by code, add, edit, delete or, in selection mode, pick one. Add and edit open the form
 * screens with request codes 0 and 1. A result code of 100 brings back the saved record, which is
 * appended to or updated in the local list without a reload. Deletion remembers the record, asks
 * for confirmation, and removes it locally once doRefresh sees cyb3DeptPro_delete succeed.
 */
package com.alterel.bussiness.cyb.cyb3deptpro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cyb3deptpro.adapter.Cyb3DeptProListAdapter;
import com.alterel.bussiness.cyb.cyb3deptpro.entity.Cyb3DeptPro;
import com.alterel.bussiness.cyb.cyb3deptpro.service.Cyb3DeptProServiceImpl;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class Cyb3DeptProListActivity extends BaseActivity {
	public static final int RESULT_CODE_SUCCESS1=56;
	public static final String VOINFO="voInfo";
	public static final String ISSELECT = "ISSELECT";
	public static final String TAGFLG="TAG";
	public static final String YES="YES";
	private EditText proCode;
	private Cyb3DeptPro Cyb3DeptPro;
	private ListView listView;
	private List<Cyb3DeptPro> Cyb3DeptProInfos;
	private Cyb3DeptProServiceImpl service = new Cyb3DeptProServiceImpl(this);
	/**
	 * Set from the ISSELECT extra; only the exact string YES turns it on, and it is passed to each
	 * new adapter.
	 */
	private boolean selected;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cyb_cyb3deptpro_cyb3deptpro_list);
		listView = (ListView)findViewById(R.id.cyb3deptpro_lv_info);
		proCode=(EditText)findViewById(R.id.proCode);
		LayoutInflater inflater = LayoutInflater.from(this);
		String flg = (String) getIntent().getSerializableExtra(ISSELECT);
		selected= YES.equals(flg)? true:false;
		getList();
	}
	//查询方法
	public void search(View v){
		showProgressBarDialog();
		service.getList("cyb3DeptPro_list", proCode.getText().toString());
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			try {
				// 100 is the result code both form screens set after a successful save; any other
				// result, such as backing out, leaves the list untouched.
				if (resultCode == 100) {
					Cyb3DeptPro vo = (Cyb3DeptPro) data.getSerializableExtra(Cyb3DeptProAddActivity.PERFIX);
					// The new record is appended locally without a reload. If the list was never
					// loaded, a new one is started.
					if (Cyb3DeptProInfos == null) {
						Cyb3DeptProInfos = new ArrayList<Cyb3DeptPro>();
					}
					Cyb3DeptProInfos.add(vo);
					refreshListView();
				}
			} catch (Exception e) {
				Log.e("e", "", e);
			}
		} else if (requestCode == 1) {
			try {
				if (resultCode == 100) {
					Cyb3DeptPro vo = (Cyb3DeptPro) data.getSerializableExtra(Cyb3DeptProEditActivity.PERFIX);
					// Hands the edited record and the current list to ListUtil.updateItem; any
					// exception here is logged, not shown.
					ListUtil.updateItem(Cyb3DeptProInfos, vo);
					refreshListView();
				}
			} catch (Exception e) {
				Log.e("e", "", e);
			}
		}
	}
	
	//删除
	public void delete(final Cyb3DeptPro cwInfo){
		// Kept so doRefresh knows which record to drop once the server confirms the delete.
		this.Cyb3DeptPro = cwInfo;
		ConfirmDialog builder = new ConfirmDialog(this, "是否删除该项", null, new ConfirmDialog.DialogClickListener() {
            @Override
            public void clickOk(ConfirmDialog dialog) {
        		showProgressBarDialog("正在删除......");
        		List<NameValuePair> paramList = ParamUtil.getParamList(cwInfo, null);
        		service.deleteCw("cyb3DeptPro_delete", paramList);
            }
        });
        builder.show();
		
	}
	
	//编辑
	public void edit(Cyb3DeptPro info){
		this.Cyb3DeptPro = info;
		Intent intent =new Intent(this, Cyb3DeptProEditActivity.class);
		intent.putExtra(Cyb3DeptProEditActivity.PERFIX, info);
		startActivityForResult(intent, 1);
	}
	
	//新增
	public void add(View v){
		Intent intent =new Intent(this, Cyb3DeptProAddActivity.class);
		startActivityForResult(intent, 0);
	}
	
	
	public void getList(){
		showProgressBarDialog();
		// An empty code is sent as the filter for the initial load.
		service.getList("cyb3DeptPro_list", "");
	}
	public void selectObj(Cyb3DeptPro ckInfo) {
        Intent result = new Intent();
       
        result.putExtra(VOINFO, ckInfo);
        // Result code 56 with the record under VOINFO is what the calling screen receives in
        // selection mode.
        setResult(RESULT_CODE_SUCCESS1, result);
        finish();
    }
	public void refreshListView(){
		// A new adapter is built on each refresh, rather than notifying the old one.
		Cyb3DeptProListAdapter adapter = new Cyb3DeptProListAdapter(this, Cyb3DeptProInfos, selected);
		listView.setAdapter(adapter);
	}
	
	@Override
	public void doRefresh(BaseMessage message) {
		dismissProgressBarDialog();
		if (message.isSuccess()) {
			String request = message.getRequestCode();
			if(request.equals("cyb3DeptPro_list")){
				Cyb3DeptProInfos=(List<Cyb3DeptPro>) message.getData();
				refreshListView();
			}else if(request.equals("cyb3DeptPro_delete")){
				try {
					// The record remembered by delete is removed and cleared only after this
					// success; a failed message shows the server's text instead.
					ListUtil.deleteItem(Cyb3DeptProInfos, Cyb3DeptPro);
					refreshListView();
					showToast("删除成功");
					Cyb3DeptPro=null;
				} catch (Exception e) {
					
				}
				
			}
		} else {
			showToast("加载异常!" + message.getMsg());
		}
		
	}

}

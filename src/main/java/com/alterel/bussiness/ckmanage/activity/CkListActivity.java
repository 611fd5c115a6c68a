/*
 * Paged list of records that lets the user add, edit and delete them, or choose one for the
 * caller. Starting it with ISSELECT equal to YES sets a flag passed to the adapter, and selectObj
 * returns the chosen row. getList posts a page request for the user's organisation. doRefresh
 * handles page and deletion replies and rebuilds the adapter each time. Add and edit open
 * CkAddActivity and CkEditActivity with request codes 0 and 1, and onActivityResult patches or
 * reloads the list based on their result codes. selectCk holds the row being deleted until the
 * server reply arrives.
 */
package com.alterel.bussiness.ckmanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.ckmanage.adapter.CkListAdapter;
import com.alterel.bussiness.ckmanage.entity.CkInfo;
import com.alterel.bussiness.ckmanage.service.CkServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.customerview.dialog.LevelSelectDialog;
import com.alterel.framework.activity.BasePageActivity;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.entity.TreeItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CkListActivity extends BasePageActivity<CkInfo> {
	private CkServiceImpl ckService = new CkServiceImpl(this);
	public static final String ISSELECT = "ISSELECT";
	public static final String YES = "YES";
	public static final String VOINFO = "voInfo";
	public static final int REQUEST_CODE_SELECTCK = 1929;
	
	private boolean selected;
	private CkInfo selectCk;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ck_list);
		setListView((ListView)findViewById(R.id.ck_lv_info));
		// Any other value, or no extra at all, leaves selected false.
		String isSelectStr = (String) getIntent().getSerializableExtra(ISSELECT);
		selected = YES.equals(isSelectStr);
		if(!Rights.isGranted("/kc/ck!input.action.add*")){
			findViewById(R.id.btn_Add).setVisibility(View.GONE);
		}
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	try {
    		// Request 0 is the add screen and 1 the edit screen. Result 100 carries the saved
    		// object in "ckInfo". A -1 from the edit screen means the record was deleted, so the
    		// page is fetched again.
    		if(requestCode == 0){
    			if(resultCode==100){
    				CkInfo cvo = (CkInfo) data.getSerializableExtra("ckInfo");
    				showToast("保存成功");
                    addItem(cvo);
                    refreshListView();
    			}
    		}else if(requestCode == 1){
    			if(resultCode==100){ 
    				CkInfo cvo = (CkInfo) data.getSerializableExtra("ckInfo");
    				showToast("保存成功");
                    updateItem(cvo);
                    refreshListView();
    			}else if(resultCode==-1){
    				showToast("删除成功");
                    getList();
    			}
    		}
		} catch (Exception e) {
			Log.e("e", "", e);
		}
    };
	
	/**
	 * 删除
	 */
	public void delete(final CkInfo ckInfo){
		this.selectCk = ckInfo;
		this.showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {
			@Override
			public void clickOk(ConfirmDialog confirmDialog) {
				List<NameValuePair> pairs = ParamUtil.getParamList(ckInfo, null);
		         ckService.deleteCk("ck_delete", pairs);
			}
		});
	}

	/**
	 * 修改
	 * @param ckInfo
	 */
	public void edit(CkInfo ckInfo) {
		this.selectCk = ckInfo;
		Intent intent = new Intent(CkListActivity.this,CkEditActivity.class);
		intent.putExtra("ckInfo", ckInfo);
        startActivityForResult(intent, 1);
	}

	
	/**
	 * 添加
	 * @param view
	 */
    public void add(View view){
    	//跳转新增仓库界面
				Intent intent = new Intent(CkListActivity.this,CkAddActivity.class);
				this.startActivityForResult(intent, 0);
    }
	
	/**
	 * 获取列表list
	 */
	@Override
	public void getList() {
		this.showProgressDialog("正在加载中", "请稍候...");
		// The flags are turned into strings so they compare as text. For example, ifReturnIn 0
		// always filters on kinds 1 and 2, while any other value sends kind 1 alone unless
		// ifOpenDb is 1.
		String returnin = getUserInfo().getIfReturnIn()+"";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("current_page", getCurrentPage() + ""));
		// The page size is fixed at 10 rows.
		params.add(new BasicNameValuePair("items_per_page", "10"));
	    params.add(new BasicNameValuePair("orgid", getUserInfo().getOrgId()));
	   // 按需要传递其他参数
		if(!"0".equals(returnin)){
			if("1".equals(getUserInfo().getIfOpenDb()+"")){
				params.add(new BasicNameValuePair("ckKindStr", "('1','2')"));
			}else{
				params.add(new BasicNameValuePair("ckKind", "1"));
			}
		}else{
			params.add(new BasicNameValuePair("ckKindStr", "('1','2')"));
		}
        
        ckService.getCkList("ck_list",params,CkInfo.class);
		

	}

	/**
	 * 刷新listView
	 */
	@Override
	public void refreshListView() {
		// A new adapter is built on every refresh, so the selection flag and the current items are
		// read again each time.
		CkListAdapter adapter = new CkListAdapter(this,getItems(), selected);
		getListView().setAdapter(adapter);
		this.refreshPageInfo();
	}

	@Override
	public void doRefresh(BaseMessage message) {
		this.hideProgressDialog();
		if(!message.isSuccess()){
			showToast("加载异常!"+message.getMsg());
		}else{
			String requestCode = message.getRequestCode();
			if(requestCode.equals("ck_list")){
				setPageList((List<CkInfo>) message.getData());
				refreshListView();
				refreshPageInfo(message.getTotalPage(),message.getRecords());
			}else if(requestCode.equals("ck_delete")){
				try {
					// Removes the row remembered by delete; selectCk is cleared afterwards so a
					// later reply cannot remove it twice.
					removeItem(selectCk);
					refreshListView();
					showToast("删除成功");
					selectCk = null;
				} catch (Exception e) {
				}
			} else if(requestCode.equals("hp_fl")){
				try {
					List list = (List) message.getData();
					LevelSelectDialog lsd = new LevelSelectDialog(this, "test", (TreeItem)list.get(0), new ConfirmDialog.DialogClickListener() {
						@Override
						public void clickOk(ConfirmDialog confirmDialog) {
							Log.i("4", ""+confirmDialog.getResult());
							
						}
					});
					lsd.show();
					Log.i("obj", ""+list);
				} catch (Exception e) {
					Log.e("e", "e", e);
				}
			}
		}
		
	}

	public void selectObj(CkInfo ckInfo) {
		Intent intent = new Intent();
		intent.putExtra(VOINFO, ckInfo);
		// The calling activity receives REQUEST_CODE_SELECTCK as the result code, with the chosen
		// row under VOINFO.
		setResult(REQUEST_CODE_SELECTCK,intent);
		this.finish();
	}

}

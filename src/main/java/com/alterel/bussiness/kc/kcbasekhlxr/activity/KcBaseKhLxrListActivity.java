/*
 * Pages through the contacts of the KcBaseKh passed in the intent and lets the user add, edit or
 * delete them. getSearchParamMap supplies the record's wldwId and getList passes it to the
 * service; the reply comes back to doRefresh as kcBaseKhLxr_list and fills the page. add and edit
 * open KcBaseKhLxrEditActivity with request codes 0 and 1, and onActivityResult reloads the page
 * when it returns result code 100. delete asks for confirmation and sends the request, then
 * doRefresh updates the list using the record kept in selectKcBaseKhLxr.
 */
package com.alterel.bussiness.kc.kcbasekhlxr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness.kc.kcbasekhlxr.adapter.KcBaseKhLxrListAdapter;
import com.alterel.bussiness.kc.kcbasekhlxr.entity.KcBaseKhLxr;
import com.alterel.bussiness.kc.kcbasekhlxr.service.KcBaseKhLxrServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class KcBaseKhLxrListActivity extends PageActivity{
	
	private KcBaseKhLxrServiceImpl service = new KcBaseKhLxrServiceImpl(this);
	private KcBaseKh kcBaseKh;
	private TextView title ;
	
	private KcBaseKhLxr selectKcBaseKhLxr;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcbasekhlxr_kcbasekhlxr_list);		
		// The kcBaseKh extra is required: the title, the search map and both edit launches
		// dereference it.
		this.kcBaseKh =  (KcBaseKh) this.getIntent().getSerializableExtra("kcBaseKh");
		setListView((ListView)this.findViewById(R.id.kcBaseLxr_lv_info));
		title = (TextView)this.findViewById(R.id.title);
		title.setText("["+this.kcBaseKh.getWldwName()+"]客户联系人");
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
	        //requestCode标示请求的标示   resultCode表示有数据  
	        
	        if (requestCode == 0 )  {  
	            // Add (request 0) and edit (request 1) both reload only on result code 100; any
	            // other result, including leaving the edit screen without saving, leaves the list
	            // unchanged.
	            switch(resultCode)  {  
	               case 100:  
	            	   this.getPageList(true);  
	               break;
	               default:
	            	   
	            }  
	        }else if(requestCode == 1 && resultCode == 100 ){
	        	this.getPageList(true);  
	        }
		} catch (Exception e) {
			Log.e("e", "", e);
		} 
    }  
	
	/**
	 * 
	 * 简单的删除
	 * 
	 * @param selectKcBaseKhLxr
	 */
	public void delete(final KcBaseKhLxr selectKcBaseKhLxr){
		// Stored so that doRefresh, when the delete reply arrives, knows which record was removed
		// and whether it was the primary contact.
		this.selectKcBaseKhLxr = selectKcBaseKhLxr;
		this.showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {			
			@Override
			public void clickOk(ConfirmDialog dialog) {
				dialog.dismiss();
				// getParamList is given a null prefix here, whereas the edit screen passes
				// kcBaseKhLxr.
				List<NameValuePair> pairs = ParamUtil.getParamList(selectKcBaseKhLxr, null);
				service.delete("kcBaseKhLxr_delete", pairs);
			}
		});
	}
	
	
	/**
	 * 
	 * 编辑界面
	 * 跳转到联系人的编辑界面
	 * @param kcBaseKhLxr
	 */
	public void edit(KcBaseKhLxr kcBaseKhLxr){
		// edit also overwrites selectKcBaseKhLxr, which is the field doRefresh reads when a delete
		// reply arrives.
		this.selectKcBaseKhLxr = kcBaseKhLxr;
		
		Intent intent = new Intent(this, KcBaseKhLxrEditActivity.class);
		intent.putExtra("kcBaseKh", this.kcBaseKh);
		intent.putExtra("kcBaseKhLxr", this.selectKcBaseKhLxr);

		startActivityForResult(intent, 1);
	}

	public void add(View v) {
		Intent intent = new Intent(this, KcBaseKhLxrEditActivity.class);
		intent.putExtra("kcBaseKh", this.kcBaseKh);
		startActivityForResult(intent, 0);
	}

	@Override
	public void doRefresh(BaseMessage bbase) {
		this.hideProgressDialog();
		
		if (bbase.isSuccess()){
			if("kcBaseKhLxr_delete".equals(bbase.getRequestCode())){
				try {
					// Deleting the primary contact reloads the page from the server; any other
					// contact is removed from the local items and the list is redrawn without a
					// new request.
					if(this.selectKcBaseKhLxr.getIfPrimary()==1){
						this.getPageList(true);
					}else{
						this.removeItem(this.selectKcBaseKhLxr);
						this.refreshListView();
					}
					this.showToast("删除成功");
					this.selectKcBaseKhLxr = null;
				} catch (Exception e) {
					Log.e("KcBaseKhLxrListActivity", e.toString(), e);
				}
			}else if("kcBaseKhLxr_list".equals(bbase.getRequestCode())){
				this.dismissProgressBarDialog();
				List<KcBaseKhLxr> list1 = (List<KcBaseKhLxr>)bbase.getData();
				this.setPageList(list1);
				this.refreshListView();
				this.refreshPageInfo(bbase.getTotalPage(), bbase.getRecords());
			}
		}else{
			Toast toast = Toast.makeText(this.getApplicationContext(), "加载异常!"+bbase.getMsg(), Toast.LENGTH_LONG);
			//显示的位置 中心
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			this.dismissProgressBarDialog();
		}
	}

	@Override
	public void refreshListView() {
		// A new adapter is built over getItems() on every refresh, rather than notifying an
		// existing one.
		KcBaseKhLxrListAdapter kcBaseKhLxrListAdapter = new KcBaseKhLxrListAdapter(this, this.getItems());
		this.getListView().setAdapter(kcBaseKhLxrListAdapter);
		this.refreshPageInfo();
	}

	@Override
	public Map getSearchParamMap() {
		Map<String, Object> map = new HashMap<String, Object>();
		// wldwId is stored as a String by appending an empty string.
		map.put("wldwId", this.kcBaseKh.getWldwId()+"");
		return map;
	}

	@Override
	public void getList(Map map) {
		this.showProgressBarDialog();
		// The cast relies on getSearchParamMap having stored a String under wldwId; any other type
		// there would throw ClassCastException.
		String wldwId = (String) map.get("wldwId");
		service.getKhLxrList(wldwId);
	}
}

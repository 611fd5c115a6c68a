/*
 * Shows the make-method entries of one item passed in under VOINFO. The entries are loaded by that
 * item's id on start and on each search. Adds and edits go to CybItemMakeMethodEditActivity for a
 * result, where 100 means success, and are merged into objList locally. Deletes go to the server,
 * and the reply in doRefresh removes selectObj from objList. objList is the only data the adapter
 * sees, and each refreshListView wraps it in a new adapter.
 */
package com.alterel.bussiness.cyb.cybitem.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybitem.adapter.CybItemMakeMethodListAdapter;
import com.alterel.bussiness.cyb.cybitem.entity.CybItem;
import com.alterel.bussiness.cyb.cybitem.entity.CybItemMakeMethod;
import com.alterel.bussiness.cyb.service.CybServiceImpl;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CybItemMakeMethodListActivity extends BaseActivity{
	
	protected static final String TAG = "CybItemMakeMethodListActivity";
	
	//CybItemMakeMethod表
	protected static final String QUERY = "cybitemmakemethod_list";
	
	//删除已有CybItemMakeMethod
	protected static final String DELETE = "cybitemmakemethod_delete" ;
	
	protected static final int TABLAYOUT = R.layout.cyb_cybitem_cybitemmakemethod_list ;
	protected static final int TABLISTVIEW = R.id.item_lv_info ;

	public static final String VOINFO = "voInfo" ;
	public static final String PKID="pkId";
	private TextView searchTxt ;  //查询关键字名称
	private ListView listView ;   //列表
	private CybServiceImpl service = new CybServiceImpl(this) ;  //服务

	/**
	 * String form of the parent item id. It is sent as "itemid" in every query and passed under
	 * PKID to the editor for new entries.
	 */
	private String pkId;//主表物品id
	private CybItemMakeMethod selectObj ;
	
	/**
	 * Null until the first QUERY reply. A later QUERY reply replaces it entirely, dropping any
	 * locally added entries.
	 */
	private List<CybItemMakeMethod> objList; //对象集合
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(TABLAYOUT);
		searchTxt = (TextView) findViewById(R.id.txt_earch) ;
		listView = (ListView) findViewById(TABLISTVIEW);
		//设置初始值
		setInitValue();
		//获取列表
		getList() ;
	}
	
	
	
	
	private void setInitValue() {
		//获取父表的主键id
		CybItem parentObj= (CybItem)getIntent().getSerializableExtra(VOINFO);//主表品项对象
		// The VOINFO extra must hold a CybItem. Without it, getItemid throws here during onCreate.
		this.pkId = parentObj.getItemid()+"";
		((TextView) findViewById(R.id.titleId)).setText(parentObj.getItemname()+"\n制作方法");
	}




	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (requestCode == 0) {
				//新增
				//100代表添加成功
				if (resultCode != 100) {
					return;
				}
				CybItemMakeMethod voinfo= (CybItemMakeMethod)data.getSerializableExtra(VOINFO);
				// objList is only filled by the QUERY reply. Before that, an add starts a new
				// list.
				if (objList == null) {
					objList = new ArrayList<CybItemMakeMethod>();
				}
				// The entry returned by the editor is appended without a new query.
				objList.add(voinfo);
				refreshListView() ;
			} else if (requestCode == 1) {
				//修改
				if (resultCode != 100) {
					return;
				}
				CybItemMakeMethod voinfo= (CybItemMakeMethod)data.getSerializableExtra(VOINFO);
				//用工具类的方法进行更新
				ListUtil.updateItem(objList, voinfo);
				refreshListView() ;
			} else if (requestCode == 4){
				if(resultCode != 100){
					return;
				}
				refreshListView();
			} else if(requestCode == 3) {
				// Results other than 100 for requests 3 and 4 leave the list unchanged.
				if(resultCode==100){//成功
					refreshListView();
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "", e) ;
		}
	}
	
	/**
	 * delete 删除对象
	 * @param voInfo
	 */
	public void delete(final CybItemMakeMethod voInfo){
	    // Stored so that the DELETE reply in doRefresh knows which entry to remove from objList.
	    this.selectObj = voInfo ;
		//确认提示
		showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener(){
			public void clickOk(ConfirmDialog dialog){
				dialog.dismiss() ;
				//处理执行
				showProgressBarDialog() ;
				List<NameValuePair> paramList = ParamUtil.getParamList(voInfo, null) ;
				service.doMyExcute(DELETE, paramList, CybItem.class) ;
			}
		}) ;
	}
	
	/**
	 * edit 修改制作方法
	 * @param voInfo
	 */
	public void edit(CybItemMakeMethod voInfo) {
		this.selectObj = voInfo ;
		Intent intent = new Intent(CybItemMakeMethodListActivity.this, CybItemMakeMethodEditActivity.class);
		intent.putExtra(VOINFO, voInfo);
		startActivityForResult(intent, 1);
	}
	
	
	/**
	 * add 添加
	 * @param v
	 */
	public void add(View v){
		//1.打开增加制作方法页面,获取增加页面的返回值
		//2.根据返回值调用刷新列表
		Intent intent = new Intent(CybItemMakeMethodListActivity.this, CybItemMakeMethodEditActivity.class);
		// Without this id the editor would create an entry with no parent item.
		intent.putExtra(PKID, pkId);//父表的主键id
		startActivityForResult(intent, 0);
	}
	
	/**
	 * 查询
	 * @param v
	 */
	public void search(View v){
		//调用查询条件
		getList() ;
	}
	/**
	 * 获取数据
	 */
	public void getList() {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>() ;
		//加入查询关键字
		paramList.add(new BasicNameValuePair("searchTxt", searchTxt.getText().toString()));
		// The query is limited to the parent item's entries, and the keyword filters within them.
		paramList.add(new BasicNameValuePair("itemid", this.pkId));
		showProgressBarDialog() ;
		service.doMyExcute(QUERY, paramList, CybItemMakeMethod.class) ;
	}

	/**
	 * 更新列表界面
	 */
	public void refreshListView() {
		// A fresh adapter over objList is set each time, so any change to the list shows after
		// this call.
		CybItemMakeMethodListAdapter adaptObj = new CybItemMakeMethodListAdapter(this, objList);
		listView.setAdapter(adaptObj);
	}
	
	
	
	/**
	 * @param message
	 * doRefresh 加载类表数据
	 */
	@Override
	public void doRefresh(BaseMessage message) {
		hideProgressDialog() ;
		dismissProgressBarDialog();
		if (!message.isSuccess()) {
			showToast("加载异常!\n" + message.getMsg());
		} else {
			String requestCode = message.getRequestCode() ;
			if(QUERY.equals(requestCode)) {
				// The server's list replaces the local one.
				objList = (List<CybItemMakeMethod>) message.getData() ;
				refreshListView() ;
			} else if(DELETE.equals(requestCode)) {
				try {
					// Exceptions here, for example when objList is still null, are swallowed: no
					// toast appears and selectObj is kept.
					objList.remove(selectObj);
					//用adapter适配器显示
					refreshListView();
					showToast("删除成功!");
					//清空对象
					selectObj = null ;
				} catch(Exception e) {
					
				}
			}

		}
	}
}

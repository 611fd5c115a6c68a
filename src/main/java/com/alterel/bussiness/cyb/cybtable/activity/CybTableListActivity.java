/*
 * Paged, searchable list of tables, from which the user adds one table, adds a range, edits or
 * deletes. Loading goes through the PageActivity superclass: search calls getPageList, getList
 * sends "cybTable_list", and the reply in doRefresh fills the page and rebinds the list through
 * refreshListView. Add and edit open CybTableEditActivity, and batch add opens
 * CybTableAddPatchActivity. Their results return to onActivityResult, which adds an item, replaces
 * one or reloads the page. Deletion remembers the chosen item in selectCybTable so that the
 * "cybTable_delete" reply can remove it from the list.
 */
package com.alterel.bussiness.cyb.cybtable.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybtable.adapter.CybTableListAdapter;
import com.alterel.bussiness.cyb.cybtable.entity.CybTable;
import com.alterel.bussiness.cyb.cybtable.service.CybTableServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class CybTableListActivity extends PageActivity {

		//新增批量的编码
		public static final int REQUEST_CODE_ADDPATCH = 9;
		
		//当前选中的客位
		private CybTable selectCybTable;
		//查询用的名称
		private EditText tablename;
		
		//业务服务对象
		private CybTableServiceImpl cybTableService = new CybTableServiceImpl(this);

	
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.cyb_cybtable_cybtable_list);
			//初始化查询条件
			tablename = (EditText)findViewById(R.id.et_searchusecode);
			//绑定列表
			setListView((ListView) findViewById(R.id.vo_lv_info));
		}
		
	
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			try {
				// Request 0 is the single add. The returned record is shown at once, then the page
				// is reloaded so order and counts match the server.
				if(requestCode == 0 && resultCode == 100) {
					CybTable bean = (CybTable)data.getSerializableExtra("cybTable");
					//增加到列表项目中
					addItem(bean);
					//刷新列表显示
					refreshListView();
					//再向服务器请求，拿最新的数据
					getPageList(true);
				}
				// Request 1 is an edit. The returned record replaces the matching item in place,
				// with no reload.
				if(requestCode == 1 && resultCode == 100) {
					//要更新的项目
					selectCybTable = (CybTable)data.getSerializableExtra("cybTable");
					//更新项目
					updateItem(selectCybTable);
					//刷新列表显示
					refreshListView();
				}
				
				
				//如果进入批量新增返回这里就要进行重新查找
				if (requestCode == REQUEST_CODE_ADDPATCH && resultCode == 100) {
					//再向服务器请求，拿最新的数据
					getPageList(true);
				}
			} catch (Exception e) {
				Log.e("e", "", e);
			}
		}
		
		/**
		 * 向服务器请求，删除某项目
		 * @param cybtable
		 */
		public void delete(final CybTable cybtable) {
			// Remembered so the delete reply can remove this item. edit and the edit result also
			// write this field, so the removed item is whichever was stored last.
			selectCybTable = cybtable;
			//弹出确认框
			showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {
				// The delete request is sent only after the user confirms. getParamList gets null
				// as its second argument here, where the edit screens pass "cybTable".
				@Override
				public void clickOk(ConfirmDialog dialog) {
					//移除对话框
					dialog.dismiss();
					//设置参数
					List<NameValuePair> list  = ParamUtil.getParamList(cybtable,null);
					//向服务发出请求，获取返回值
					cybTableService.delete("cybTable_delete", list);
				}
			});
		}
		
	
		/**
		 * 跳转到编辑页编辑某项目
		 * @param cybTable
		 */
		public void edit(CybTable cybTable) {
			//保存当前操作的项目
			selectCybTable = cybTable;
			//跳转到编辑页,该页面返回值在OnactivityResult中处理
			Intent intent = new Intent(CybTableListActivity.this, CybTableEditActivity.class);
			// The record travels as a Serializable extra, which CybTableEditActivity reads in
			// setInitValue to fill its form.
			intent.putExtra("cybTable", cybTable);
			startActivityForResult(intent, 1);
		}
		
		/**
		 * 批量新增
		 * @param view
		 */
		public void addPach(View view) {
			Intent intent = new Intent(CybTableListActivity.this, CybTableAddPatchActivity.class);
			// Code 9 makes onActivityResult reload the page, since the batch screen returns no
			// records.
			startActivityForResult(intent, REQUEST_CODE_ADDPATCH);
		}
		
		
		/**
		 * 跳转到新增页
		 * 
		 * @param view
		 */
		public void add(View view) {
			Intent intent = new Intent(CybTableListActivity.this, CybTableEditActivity.class);
			// No extra is passed, so CybTableEditActivity starts with a blank record in add mode.
			startActivityForResult(intent, 0);
		}
		
		/**
		 * 查询数据更新
		 * 
		 * @param view
		 */
		public void search(View view) {
			//再向服务器请求，拿最新的数据
			getPageList(true);
		}
		
		/**
		 * 服务器请求刷新数据通知,所有服务的处理结果都在此处理,所有的refresh信息就不用在进行handler的处理了
		 */
		@Override
		public void doRefresh(BaseMessage message) {
			//隐藏进度条
			hideProgressDialog();
			if (!message.isSuccess()) {
				//加载信息错误
				showToast("加载异常!" + message.getMsg());
				//关闭进度条
				dismissProgressBarDialog();
			} else {
				String requestCode = message.getRequestCode();
				//发生变化
				if (requestCode.equals("cybTable_list")) {//列表页
					//页面列表加载
					dismissProgressBarDialog();
					//绑定列表项目
					setPageList((List) message.getData());
					//刷新列表项目
					refreshListView();
					//刷新翻页列表信息
					refreshPageInfo(message.getTotalPage(), message.getRecords());

				}  else if (requestCode.equals("cybTable_delete")) {//删除页
					// If removeItem throws, the toast and the reset of selectCybTable are skipped
					// along with the rest of the block.
					try {
						//移除项目
						removeItem(selectCybTable);
						//刷新列表项目
						refreshListView();
						//提示删除成功
						showToast("删除成功");
						//选中的项目清空
						selectCybTable = null;
					} catch (Exception e) {
						//忽略异常
					}
				}
			}
		}//end dorefresh

		/**
		 * 重写列表项目刷新
		 */
		@Override
		public void refreshListView() {
			// A new adapter is built over getItems on every call, so each add, update or removal
			// is shown by rebinding the whole list.
			CybTableListAdapter adapter = new CybTableListAdapter(this,getItems());
			getListView().setAdapter(adapter);
			//刷新翻页列表信息
			refreshPageInfo();
		}

		@Override
		public Map getSearchParamMap() {
			Map map = new HashMap();
			// The key "tablename" must match the one getList reads.
			map.put("tablename", tablename.getText().toString());
			return map;
		}
		
		/**
		 * 由页面翻页超类调用，进行列表列表的加载刷新，页面实现即可
		 * @param map
		 */
		@Override
		public void getList(Map map) {
			// doRefresh closes this progress dialog whether "cybTable_list" succeeds or fails.
			showProgressBarDialog();
			//取得查询名称
			String tablenameStr = (String)map.get("tablename");
			//用网页操作去取列表信息
			cybTableService.getList("cybTable_list", tablenameStr);
		}
	}

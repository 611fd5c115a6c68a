/*
 * Lists pay kinds and sends the user to add, edit or delete them. onCreate requests
 * "cyfoodPaykind_list", and doRefresh stores the returned list and shows it through a new
 * CyfoodPaykindAdapter. Add and edit open CyfoodPaykindEditActivity with request codes 0 and 1,
 * and the returned entity is either appended or put in place through ListUtil. A delete is sent
 * after confirmation, and the remembered item is removed from the list once the server reports
 * success. Every change builds a new adapter over the same list.
 */
package com.alterel.bussiness.reception.cyfoodpaykind.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.reception.cyfoodpaykind.adapter.CyfoodPaykindAdapter;
import com.alterel.bussiness.reception.cyfoodpaykind.entity.CyfoodPaykind;
import com.alterel.bussiness.reception.cyfoodpaykind.service.PayKindServiceImpl;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class CyfoodPaykindListActivity extends BaseActivity{

	private ListView listView;
	
	PayKindServiceImpl service = new PayKindServiceImpl(this);
	/**
	 * Null until the list response arrives; adding is the only path that creates the list earlier.
	 */
	private List<CyfoodPaykind> cyfoodPaykinds;
	
	//保存当前选中的CyfoodPaykind
	private CyfoodPaykind selectCyfoodPaykind;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.reception_cyfoodpaykind_cyfoodpaykind_list);
		
		listView = (ListView) findViewById(R.id.vo_lv_info);
		
		LayoutInflater.from(this);
		//请求支付方式列表
		getCyfoodPaykindList();
	}
	
	/**
	 * 请求支付方式列表数据
	 */
	private void getCyfoodPaykindList() {
		showProgressBarDialog();
		// No filter parameters are sent with this request.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		service.doMyExcute("cyfoodPaykind_list", params, CyfoodPaykind.class);
	}
	
	/**
	 * 当编辑和保存后调用的方法,根据requestCode来判断是编辑还是保存
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch(requestCode){
			case 0:
				//判断如果保存的操作,将实体类数据添加到数据集合中
				if(resultCode == 100){
					try {
						CyfoodPaykind cyfoodPaykind = (CyfoodPaykind) data.getSerializableExtra("cyfoodPaykind");
						// A pay kind can be saved before the list has loaded, so the list is
						// created on demand here.
						if (cyfoodPaykinds == null) cyfoodPaykinds = new ArrayList<CyfoodPaykind>();
						cyfoodPaykinds.add(cyfoodPaykind);
						//更新ListView  的adapter，显示最新的数据信息
						CyfoodPaykindAdapter CyfoodPaykindAdapter = new CyfoodPaykindAdapter(this, cyfoodPaykinds);
						listView.setAdapter(CyfoodPaykindAdapter);
						showToast("保存成功");
					} catch (Exception e) {
						Log.e("e", "", e);
					}
				}
				break;
			case 1:
				//在编辑页面点击的编辑保存后,数据集合同步更新,编辑也是同步更新
				if(resultCode == 100){
					try {
						CyfoodPaykind cyfoodPaykind = (CyfoodPaykind) data.getSerializableExtra("cyfoodPaykind");
						// The returned entity is passed to ListUtil.updateItem to replace its
						// match in cyfoodPaykinds.
						ListUtil.updateItem(cyfoodPaykinds, cyfoodPaykind);
						//更新listView的adapter，显示最新的数据信息
						CyfoodPaykindAdapter CyfoodPaykindAdapter = new CyfoodPaykindAdapter(this, cyfoodPaykinds);
						listView.setAdapter(CyfoodPaykindAdapter);
						showToast("保存成功");
					} catch (Exception e) {
						Log.e("e", "", e);
					}
				}
				break;
		}
	}
	
	/**
	 * 新增页面---打开编辑页面
	 * @param v
	 */
	public void add(View v) {
		Intent intent = new Intent(this, CyfoodPaykindEditActivity.class);
		startActivityForResult(intent, 0);
	}
	
	/**
	 * 删除唯一标识码CyfoodPaykind 
	 * @param cyfoodPaykind
	 */
	public void delete(CyfoodPaykind cyfoodPaykind){
		// Remembered so doRefresh can remove it once the server confirms. A second delete before
		// that reply overwrites it.
		this.selectCyfoodPaykind = cyfoodPaykind;
		showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener(){
			@Override
			public void clickOk(ConfirmDialog dialog) {
				dialog.dismiss();
				// Parameters are built with a null prefix, unlike the "cyfoodPaykind" prefix used
				// by the edit screen's save.
				List<NameValuePair> params = ParamUtil.getParamList(cyfoodPaykind, null);
				service.delete("cyfoodPaykind_delete", params);
			}
		});
	}
	
	/**
	 * 编辑---打开编辑页面
	 * @param cyfoodPaykind
	 */
	public void edit(CyfoodPaykind cyfoodPaykind){
		// The returned entity is what updates the list; this field is set here as well.
		this.selectCyfoodPaykind = cyfoodPaykind;
		Intent intent = new Intent(this, CyfoodPaykindEditActivity.class);
		intent.putExtra("cyfoodPaykind", cyfoodPaykind);
		startActivityForResult(intent, 1);
	}
	
	/**
	 * 得到数据成功以后,更新UI
	 * @param baseMessage
	 */
	@Override
	public void doRefresh(BaseMessage baseMessage) {
		hideProgressDialog();
		if(!baseMessage.isSuccess()){
			Toast toast = Toast.makeText(this.getApplicationContext(), "加载异常!"+baseMessage.getMsg(),
			Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			dismissProgressBarDialog();
		} else {
			if("cyfoodPaykind_delete".equals(baseMessage.getRequestCode())){
				try {
					Toast.makeText(this, "删除成功！", Toast.LENGTH_SHORT).show();
					//设置删除后的页面
					ListUtil.deleteItem(cyfoodPaykinds, selectCyfoodPaykind);
					CyfoodPaykindAdapter CyfoodPaykindAdapter = new CyfoodPaykindAdapter(this, cyfoodPaykinds);
					listView.setAdapter(CyfoodPaykindAdapter);
					selectCyfoodPaykind = null;
				} catch (Exception e) {
					Log.e("CyfoodPaykindListActivity", e.toString(), e);
				}
			} else if("cyfoodPaykind_list".equals(baseMessage.getRequestCode())){
				dismissProgressBarDialog();
				// Replaces the held list outright, including any items appended before this
				// response arrived.
				cyfoodPaykinds = (List<CyfoodPaykind>) baseMessage.getData();
				//得到数据后,进行页面绑定actvity并给该activity控件适配器
				CyfoodPaykindAdapter CyfoodPaykindAdapter = new CyfoodPaykindAdapter(this, cyfoodPaykinds);
				listView.setAdapter(CyfoodPaykindAdapter);
			}
		}
	}
}

/*
 * Shows a paged list of production lines and lets the user change the goods each line produces.
 * getList sends the plBaseline_list request, and doRefresh routes each reply by its request code,
 * reloading the list after either update succeeds. select records the chosen line in plBaseLine,
 * then either confirms a pack update or opens the goods picker with request code 20.
 * onActivityResult confirms the picked item and calls updatePlBaseLineHp. Both update methods read
 * plBaseLine, so select must run first.
 */
package com.alterel.bussiness.pl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.pl.adapter.PlBaseLineAdapter;
import com.alterel.bussiness.pl.entity.PlBaseLine;
import com.alterel.bussiness.pl.service.PlBaseLineService;
import com.alterel.common.util.Validation;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 路线生产计划Activity
 */
public class PlBaseLineActivity extends PageActivity{
	
	private PlBaseLineService service;// 手机端服务类
	
	/**
	 * Set only in select and read by the confirm dialogs and both update methods.
	 */
	private PlBaseLine plBaseLine;// 选中的对象

	/**
	 * onCreate初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pl_base_line_list);
		service = new PlBaseLineService(this);
		
		ListView listView = (ListView) findViewById(R.id.list_item_btn);
		// Registers the list with PageActivity so that getItems and the paging helpers work on it.
		this.setListView(listView);
	}

	/**
	 * 刷新列表展示主键数据
	 */
	@Override
	public void refreshListView() {
		// A new adapter is built over getItems on each refresh instead of updating the old one.
		PlBaseLineAdapter adapter = new PlBaseLineAdapter(PlBaseLineActivity.this, getItems());
		getListView().setAdapter(adapter);
		this.refreshPageInfo();	
	}

	@Override
	public void getList(Map param) {
		// The param argument is ignored; every call requests the current page with a fixed page
		// size of 20.
		List<NameValuePair> par = new ArrayList<NameValuePair>();
		par.add(new BasicNameValuePair("isAll", "y"));
		par.add(new BasicNameValuePair("current_page", "" + this.getCurrentPage()));
		par.add(new BasicNameValuePair("items_per_page", "20"));
		// This request code must match the plBaseline_list branch in doRefresh.
		service.doMyExcute("plBaseline_list", par, PlBaseLine.class);
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		this.hideProgressDialog();
		// Failure replies of every request code land here and only show a toast.
		if(!msg.isSuccess()){
			this.showToast("加载异常!" + msg.getMsg());
			this.dismissProgressBarDialog();
		}else{
			if("plBaseline_list".equals(msg.getRequestCode())){
				this.dismissProgressBarDialog();
				// The page data must be stored before refreshListView, which reads it back through
				// getItems.
				this.setPageList((List)msg.getData());
				this.refreshListView();
				this.refreshPageInfo(msg.getTotalPage(),msg.getRecords());
			}else if("plbaseline_update_hp".equals(msg.getRequestCode())){//更换货品
				this.showToast("更换货品成功");
				// Reloads the current page so the changed goods show up.
				this.getList(null);
			}else if("plbaseline_update_pack_hp".equals(msg.getRequestCode())){//更换货品
				this.showToast("更换货品成功");
				this.getList(null);
			}
		}
	}

	/**
	 * 选择货品Btn点击事件
	 * @param plBaseLine
	 */
	public void select(final PlBaseLine plBaseLine){
		this.plBaseLine = plBaseLine;
		// For example, parentId 5 with ifOnlySelect 0 asks to confirm a pack update. parentId 0
		// with ifOnlySelect 1 opens the picker with lineId. parentId 5 with ifOnlySelect 1 opens
		// the picker without lineId.
		if(plBaseLine.getParentId() != null  && plBaseLine.getParentId()>0 && plBaseLine.getIfOnlySelect() != 1){//上箱
			this.showMyConfirmDialog("提示", "您确定要更换【" + plBaseLine.getLineName() + "】的生产货品为上箱的货品？", new ConfirmDialog.DialogClickListener() {
				
				@Override
				public void clickOk(ConfirmDialog dialog) {
					dialog.dismiss();
					try {
						updatePlBaseLinePackHp();
					} catch (Exception e) {
						e.printStackTrace();
					}						
				}
			});
		}else{
			Intent intent = new Intent(PlBaseLineActivity.this,PlBaseLineHpSelectActivity.class);
			intent.putExtra("adapterModel", 2);
			if(plBaseLine.getParentId() != null  && plBaseLine.getParentId()==0 && plBaseLine.getIfOnlySelect() ==1){				
				intent.putExtra("lineId", plBaseLine.getLineId()+"");
			}
			// Request code 20 is the only case onActivityResult handles.
			startActivityForResult(intent, 20);
		}		
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 20:	
				// Only result code 1 counts as a pick; any other code is ignored.
				if (resultCode == 1){
					try {
						// Takes the first item of the returned list. An empty list or missing
						// extras throws here, and the outer catch drops the exception silently.
						final KcBaseHp kcBaseHp = ((ArrayList<KcBaseHp>)data.getSerializableExtra("KcBaseHpList")).get(0);
						if(kcBaseHp==null){
							return;
						}
						this.showMyConfirmDialog("提示", "您确定要更换【" + plBaseLine.getLineName() + "】的生产货品为【" + kcBaseHp.getHpName() + "】？", new ConfirmDialog.DialogClickListener() {
							
							@Override
							public void clickOk(ConfirmDialog dialog) {
								dialog.dismiss();
								try {
									updatePlBaseLineHp(kcBaseHp);
								} catch (Exception e) {
									e.printStackTrace();
								}						
							}
						});
					} catch (Exception e) {
						
					}					
			}
			break;
		}
	}
	
	/**
	 * 选择生产货品
	 */
	public void updatePlBaseLineHp(KcBaseHp kcBaseHp){
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("type", "updateDeviceHp"));
		// hpIds is omitted when hpId is empty, so the request then carries only type and lineId.
		if(kcBaseHp!=null && !Validation.isEmpty(kcBaseHp.getHpId())){
			pairs.add(new BasicNameValuePair("hpIds", kcBaseHp.getHpId()+""));
		}
		pairs.add(new BasicNameValuePair("lineId", plBaseLine.getLineId()+""));
		service.doMyExcute("plbaseline_update_hp", pairs, null);
	}
	
	/**
	 * 选择上箱生产货品
	 */
	public void updatePlBaseLinePackHp(){
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// The pack update sends just lineId and no type or goods id.
		pairs.add(new BasicNameValuePair("lineId", plBaseLine.getLineId()+""));
		service.doMyExcute("plbaseline_update_pack_hp", pairs, null);
	}

	@Override
	public Map getSearchParamMap() {
		// Returns null, so PageActivity receives no search parameters from this screen.
		return null;
	}
}

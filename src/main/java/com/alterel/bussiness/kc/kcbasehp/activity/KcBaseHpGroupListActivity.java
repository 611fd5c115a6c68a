/*
 * Shows the material-list lines of one parent product passed under "kcBaseHp" and loads them with
 * request "kcBaseHpGroup_list" filtered by groupHpId. add and edit open KcBaseHpGroupEditActivity
 * with request codes 0 and 1; a result of 100 carries the saved line, which is appended to or
 * updated in kcBaseHpGroups. delete asks for confirmation and sends "kcBaseHpGroup_delete".
 * doRefresh dispatches on the request code and sets a new adapter over kcBaseHpGroups after each
 * change.
 */
package com.alterel.bussiness.kc.kcbasehp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasehp.adapter.KcBaseHpGroupListAdapter;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHpGroup;
import com.alterel.bussiness.kc.kcbasehp.service.KcBaseHpGroupServiceImpl;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 组合货品明细列表
 */
public class KcBaseHpGroupListActivity extends BaseActivity {
	
	private TextView title;
	
	private ListView listView;
	
	/**
	 * Lines shown in the list: set from the list reply, then changed in place by add, edit and
	 * delete results rather than reloaded from the server.
	 */
	private List<KcBaseHpGroup> kcBaseHpGroups;
	
	/**
	 * Line waiting for a delete reply; doRefresh removes it from kcBaseHpGroups and then clears
	 * it.
	 */
	private KcBaseHpGroup selectKcBaseHpGroup;

	private KcBaseHp kcBaseHp;
	
	private KcBaseHpGroupServiceImpl kcBaseHpGroupService = new KcBaseHpGroupServiceImpl(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcbasehp_kcbasehpgroup_list);
		
		listView = (ListView) findViewById(R.id.kcBaseHpGroup_lv_info);
		LayoutInflater.from(this);
		title =(TextView)findViewById(R.id.title);
		// The load starts as soon as the views exist; the result lands in doRefresh.
		getKcBaseHpGroupList();
	}
	
	//根据主货品ID获取组合明细
	private void getKcBaseHpGroupList(){
		showProgressBarDialog();
		Intent intent = getIntent();
		// The parent product must be in the intent; without it the title line throws.
		kcBaseHp = (KcBaseHp)intent.getSerializableExtra("kcBaseHp");
		title.setText("["+kcBaseHp.getHpName()+"]物料清单");
		List<NameValuePair> searchParam = new ArrayList<NameValuePair>();
		// groupHpId limits the reply to lines of this parent product's id.
		searchParam.add(new BasicNameValuePair("groupHpId",kcBaseHp.getHpId()+""));
		kcBaseHpGroupService.doMyExcute("kcBaseHpGroup_list", searchParam, KcBaseHpGroup.class);
	}
	
	//新增或编辑后刷新列表
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Request code 0 is the add flow; kcBaseHpGroups may still be null if the list reply
			// has not arrived, so it is created on demand.
			if (requestCode == 0) {
				switch (resultCode) {
				case 100:
					try {
						KcBaseHpGroup k = (KcBaseHpGroup)data.getSerializableExtra("kcBaseHpGroup");
						if (kcBaseHpGroups == null) {
							kcBaseHpGroups = new ArrayList<KcBaseHpGroup>();
						}
						kcBaseHpGroups.add(k);
						// A fresh adapter is set each time instead of notifying the old one.
						KcBaseHpGroupListAdapter adapter = new KcBaseHpGroupListAdapter(KcBaseHpGroupListActivity.this, kcBaseHpGroups);
						listView.setAdapter(adapter);
						showToast("保存成功");
					} catch (Exception e) {
						Log.e("e", "", e);
					}
					break;
				default:
					break;
				}
			}else if(requestCode == 1){
				try {
					if (resultCode == 100) {
						KcBaseHpGroup k = (KcBaseHpGroup)data.getSerializableExtra("kcBaseHpGroup");
						String name = (String)data.getSerializableExtra("name");
						ListUtil.updateItem(kcBaseHpGroups, k);
						KcBaseHpGroupListAdapter adapter = new KcBaseHpGroupListAdapter(KcBaseHpGroupListActivity.this, kcBaseHpGroups);
						listView.setAdapter(adapter);
						showToast("保存成功");
					}
				} catch (Exception e) {
					Log.e("e", "", e);
				}
			}
	}

	/**
	 * item is captured by the dialog callback, and its fields are flattened without a prefix into
	 * the delete parameters.
	 */
	public void delete(KcBaseHpGroup item) {
		selectKcBaseHpGroup = item;
		this.showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {
	        @Override
	        public void clickOk(ConfirmDialog dialog) {
	            dialog.dismiss();
				final List<NameValuePair> paramList = ParamUtil.getParamList(item, null);
				kcBaseHpGroupService.delete("kcBaseHpGroup_delete", paramList);
	        }
	    });
	}
	
	public void edit(KcBaseHpGroup item){
		selectKcBaseHpGroup = item;
		// The parent product is reread from this activity's own intent and forwarded, so the
		// editor can show it in its title and reject it as a component.
		Intent intent = getIntent();
		kcBaseHp = (KcBaseHp)intent.getSerializableExtra("kcBaseHp");
		intent = new Intent(this, KcBaseHpGroupEditActivity.class);
		intent.putExtra("kcBaseHpGroup", item);
		intent.putExtra("kcBaseHp",kcBaseHp);
		// Request code 1 routes the editor's result to the edit branch of onActivityResult.
		startActivityForResult(intent, 1);
	}

	public void add(View v) {
		Intent intent = getIntent();
		kcBaseHp = (KcBaseHp)intent.getSerializableExtra("kcBaseHp");
		intent = new Intent(this, KcBaseHpGroupEditActivity.class);
		intent.putExtra("kcBaseHp",kcBaseHp);
		// Request code 0 routes the editor's result to the add branch, which appends the new line.
		startActivityForResult(intent, 0);
	}
	
	@Override
	public void doRefresh(BaseMessage entity) {
		hideProgressDialog();
		// Failures show a long toast centred on screen and return early, leaving the list as it
		// was.
		if(!entity.isSuccess()){
			Toast toast = Toast.makeText(this.getApplicationContext(), "加载异常!" + entity.getMsg(), Toast.LENGTH_LONG);
			//显示位置
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			dismissProgressBarDialog();
			return ;
		}
		if("kcBaseHpGroup_delete".equals(entity.getRequestCode())){
			try {
				Toast.makeText(this, "删除成功！", Toast.LENGTH_SHORT).show();
				// Removes the confirmed line locally rather than reloading the list.
				ListUtil.deleteItem(kcBaseHpGroups, selectKcBaseHpGroup);
				KcBaseHpGroupListAdapter adapter = new KcBaseHpGroupListAdapter(this, kcBaseHpGroups);
				listView.setAdapter(adapter);
				selectKcBaseHpGroup = null;
			} catch (Exception e) {
				Log.e("KcBaseHpGroupListActivity", e.toString(), e);
			}
		} else if("kcBaseHpGroup_list".equals(entity.getRequestCode())){
			dismissProgressBarDialog();
			// Unchecked cast: the service was asked for KcBaseHpGroup elements for this request
			// code.
			kcBaseHpGroups = (List<KcBaseHpGroup>)entity.getData();
			KcBaseHpGroupListAdapter adapter = new KcBaseHpGroupListAdapter(this, kcBaseHpGroups);
			listView.setAdapter(adapter);
		}
		
	}
}

/*
 * Shows a paged, searchable list of roles and starts every role action from it. Add and edit open
 * TSysRoleInfoEditActivity for a result, while delete, list loading and permission changes go
 * through RoleServiceImpl. Each request carries an action constant, and doRefresh routes the reply
 * by that same constant. Granting permissions is a chain: purview loads the menu tree,
 * openRoleTreeDialog shows it, the dialog's OK calls saveRoleToPurviewII, and the reply triggers
 * saveRoleLog and reloadRoleMappings. The fields selectObj, purRoleObj, selectRoleId, temp_rights
 * and temp_noRights carry state from one step to the next.
 */
package com.alterel.bussiness.system.role.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.system.log.entity.UpdateLog;
import com.alterel.bussiness.system.log.service.UpLogServiceImpl;
import com.alterel.bussiness.system.role.adapter.TSysRoleInfoListAdapter;
import com.alterel.bussiness.system.role.entity.Role;
import com.alterel.bussiness.system.role.service.RoleServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.Validation;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.customerview.dialog.TreeSelectDialog;
import com.alterel.framework.activity.BasePageActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.entity.TreeItem;
import com.alterel.framework.server.impl.TomCacheServiceImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 功能: 角色列表
 * 
 */
public class TSysRoleInfoListActivity extends BasePageActivity {

	protected static final String QUERY_MENU ="tsysmenuinfo_list";
	protected static final String QUERY = "tsysroleinfo_list";
	protected static final String DELETE = "tsysroleinfo_delete";
	protected static final String TAG = "TSysRoleInfoListActivity";
	protected static final String PERFIX = "tsysRoleInfo";
	protected static final String SAVE_ROLEPURVIEW = "tsysroleinfo_roleToPurview";
	protected static final int TABLAYOUT = R.layout.system_role_tsysroleinfo_list;
	protected static final int TABLISTVIEW = R.id.tsysroleinfo_lv_info;
	
	protected static final String VOINFO = "voInfo";
    
	/**
	 * This is the role the current action works on. delete, edit and purview set it. The DELETE
	 * reply removes it from the list, and it is cleared again after a delete or once the tree
	 * dialog has taken it.
	 */
	private Role selectObj;
	private List menuList = null;
	private TextView searchTxt;
	
	private Role purRoleObj;//记录角色
	private String temp_rights;//新增加多少权限
	private String temp_noRights;//减少多少权限
	private String selectRoleId;//角色id
	
	private UpLogServiceImpl logService = new UpLogServiceImpl(this);
	
	private TomCacheServiceImpl tomCacheServiceImpl = new TomCacheServiceImpl(this);
	
	private RoleServiceImpl service = new RoleServiceImpl(this);
	
	/** 布局信息 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.menuList = null;
		super.onCreate(savedInstanceState);
		setContentView(TABLAYOUT);
		searchTxt =(TextView) findViewById(R.id.txt_earch);
		this.setListView((ListView) findViewById(TABLISTVIEW));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is add and 1 is edit; for 3 and 4 the list is only redrawn. Any other
		// result code than 100 means nothing was saved. Any exception, for example from a null
		// data intent, is printed and ignored.
		try {
			if (requestCode == 0) {// 新增的单据
				if (resultCode != 100) {
					return;
				}
				Role vo = (Role) data.getSerializableExtra(VOINFO);
				this.showToast("保存成功");
				addItem(vo);
				refreshListView();
			} else if (requestCode == 1) {//修改
				if (resultCode != 100) {
					return;
				}
				Role vo = (Role) data.getSerializableExtra(VOINFO);
				this.showToast("保存成功");
				updateItem(vo);
				refreshListView();
			}else if (requestCode == 4) {
				if (resultCode != 100) {
					return;
				}
				refreshListView();
			}else if (requestCode == 3) {
				if (resultCode != 100) {
					return;
				}
				refreshListView();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void delete(final Role voInfo) {
		if (!Rights.isGranted("/system/role!delete.action*")) {
			showToast("您没有权限");
			return;
		}
		
		// The DELETE reply is not used to find which row went away, so the role is stored here for
		// doRefresh to remove.
		selectObj = voInfo;
		this.showConfirmDialog("提示", "您确定删除吗？",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showProgressBarDialog();
						// Parameters are built with no prefix, unlike the edit screen, which uses
						// "tsysRoleInfo".
						List<NameValuePair> list = ParamUtil.getParamList(
								voInfo, null);
						service.doMyExcute(DELETE, list, Role.class);
					}
				});
	}

	public void edit(Role selectObj) {
		if (!Rights.isGranted("/system/role!update.action*")) {
			showToast("您没有权限");
			return;
		}
		this.selectObj = selectObj;
		Intent intent = new Intent(this, TSysRoleInfoEditActivity.class);
		intent.putExtra(VOINFO, selectObj);
		// Request code 1 sends the result to the edit branch of onActivityResult.
		this.startActivityForResult(intent, 1);
	}
	
	/**
	 * role to user
	 * @param voInfo
	 */
	public void roleToUser(Role voInfo) {
		Intent intent = new Intent(this, TSysRoleToUserViewActivity.class);
		intent.putExtra(VOINFO, voInfo);
		this.startActivity(intent);
	}
	
	/**
	 * 功能: 角色授权
	 * 
	 * @param selectObj
	 */
	public void purview(Role selectObj) {
		if (!Rights.isGranted("/system/role!roleTopurview.action*")) {
			showToast("您没有权限");
			return;
		}
		this.selectObj = selectObj;
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("roleId", selectObj.getRoleId()));
		// The role id is kept so that reloadRoleMappings can use it after the later save reply.
		selectRoleId =  selectObj.getRoleId();
		showProgressBarDialog();
		// The reply is parsed as TreeItem and handled by the QUERY_MENU branch, which opens the
		// tree dialog.
		service.doMyExcute(QUERY_MENU, list,TreeItem.class);
	}
	
	/**
	 * 角色权限保存
	 * 
	 * @param selectRoleId
	 * @param rights
	 *            选中的item id 逗号分割,空字符串是全部去掉
	 */
	public void saveRoleToPurview(String selectRoleId, String rights) {
		// Sends only roleId and rights. Unlike saveRoleToPurviewII, it sends no purview flag and
		// leaves temp_rights and temp_noRights as they are.
		this.selectRoleId = selectRoleId;
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("roleId", selectRoleId));
		list.add(new BasicNameValuePair("rights", rights));
		showProgressBarDialog();
		service.doMyExcute(SAVE_ROLEPURVIEW, list, null);
	}
	
	/**
	 * 角色权限保存,权限授权-2
	 * 
	 * @param selectRoleId
	 * @param rights
	 *            选中的item id 逗号分割,空字符串是全部去掉
	 * @param noRights
	 *            未选中的item id 逗号分割
	 */
	public void saveRoleToPurviewII(String selectRoleId, String rights,String noRights) {
		this.selectRoleId = selectRoleId;
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("purview", "2"));
		list.add(new BasicNameValuePair("roleId", selectRoleId));
		list.add(new BasicNameValuePair("rights", rights));
		list.add(new BasicNameValuePair("noRights", noRights));
		showProgressBarDialog();
		// Both id lists are held until the SAVE_ROLEPURVIEW reply, so that saveRoleLog can
		// describe what changed.
		this.temp_rights = rights;//authority--保存权限过渡字段
		this.temp_noRights = noRights;//authority--保存权限过渡字段
		service.doMyExcute(SAVE_ROLEPURVIEW, list, null);
	}
	
	public void add(View view) {
		if (!Rights.isGranted("/system/role!input.action.add*")) {
			showToast("您没有权限");
			return;
		}
		Intent intent = new Intent(this, TSysRoleInfoEditActivity.class);
		this.startActivityForResult(intent, 0);
	}
	
	public void search(View v) {
		// Paging is reset only when items are already loaded; getList then asks for the current
		// page again with the search text.
		if (getItems() != null) clearPageInfo();
		getList();
	}
	
	@Override
	public void getList() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("current_page", getCurrentPage()
				+ ""));
		// The page size is fixed at 10. An empty search box is sent as an empty roleName.
		list.add(new BasicNameValuePair("items_per_page", "10"));
		list.add(new BasicNameValuePair("roleName", searchTxt.getText().toString()));
		showProgressBarDialog();
		service.doMyExcute(QUERY, list, Role.class);
	}
	
	@Override
	public void refreshListView() {
		// A new adapter is built over getItems() each time rather than the old one being notified.
		TSysRoleInfoListAdapter adapter = new TSysRoleInfoListAdapter(this,
				getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}
	
	/** 数据处理信息 */
	@Override
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		if (!msg.isSuccess()) {
			this.showToast("加载异常!\n" + msg.getMsg());
			return;
		}
		String reqCode = msg.getRequestCode();
		if (QUERY.equals(reqCode)) {
			// The page data is replaced first; then the total pages and record count from the
			// reply update the paging display.
			this.setPageList((List) msg.getData());
			this.refreshListView();
			this.refreshPageInfo(msg.getTotalPage(), msg.getRecords());
		} else if (DELETE.equals(reqCode)) {
			try {
				// Any exception during removal or refresh is dropped without a message.
				this.removeItem(selectObj);
				this.refreshListView();
				this.showToast("删除成功!");
				selectObj = null;
				refresh_Role();
			} catch (Exception e) {
			}
		}else if(QUERY_MENU.equals(reqCode)){
	    	// If the reply has no data, menuList ends up null, and openRoleTreeDialog reports the
	    	// failure.
	    	menuList = (List)msg.getData();
	    	openRoleTreeDialog();
	    	selectObj = null;
	    }else if(SAVE_ROLEPURVIEW.equals(reqCode)){
	    	// Both save methods use this action, so both replies end here and write a log entry.
	    	showToast("操作成功!");
	    	saveRoleLog();
	        reloadRoleMappings();
	    }
	}
	
	/**
	 * 向系统日志中写入权限日志
	 */
	public void saveRoleLog() {
		try {
			//机构id为"0"时不记录
			if("0".equals(ClientApplication.getUserInfo().getOrgId())){
				return;
			}
			//长度规定
			temp_rights = temp_rights.length() > 100 ? temp_rights.substring(0, 100) : temp_rights;
			// Each list is cut to its first 100 characters. For example, a 130-character id list
			// keeps characters 0 to 99 and can end partway through an id.
			temp_noRights = temp_noRights.length() > 100 ? temp_noRights.substring(0, 100) : temp_noRights;
			// The role shown in the log comes from purRoleObj, which openRoleTreeDialog set when
			// the dialog opened.
			String txt = ClientApplication.getUserInfo().getFullName()+"("+ClientApplication.getUserInfo().getUserId()+")"+"安卓端为角色【"+purRoleObj.getRoleName()+"】(ID:"+purRoleObj.getRoleId()+")授权";
			txt += "：<br/>增加(" + temp_rights + ")<br/>取消("+temp_noRights+")";
			UpdateLog vo = new UpdateLog();
			vo.setModelId(""+purRoleObj.getRoleId());
			vo.setClassName("com.alterel.model.system.TSysRoleInfo");
			vo.setUrlFlg("/system/role");
			vo.setTxt(txt);
			// The state is cleared before saveLog is called. If an earlier line throws, the state
			// stays as it was and the exception is only printed.
			purRoleObj = null;
			temp_noRights = "";
			temp_rights = "";
			logService.saveLog(vo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 树选择框
	 */
	public void openRoleTreeDialog() {
		// A null menuList means the QUERY_MENU reply had no data.
		if(menuList == null){
			showToast("获取数据失败,请重试.");
			return;
		}
		String title ="为角色["+ selectObj.getRoleName() + "]授权";
		// The role id is captured in a final local for the listener, because selectObj is nulled
		// straight after.
		final String roleId = selectObj.getRoleId();
		purRoleObj = selectObj;//记录角色
		selectObj = null;
		
	    TreeSelectDialog dialog = new TreeSelectDialog(this, title,
		(TreeItem)menuList.get(0),new ConfirmDialog.DialogClickListener() {
				
				@Override
				public void clickOk(ConfirmDialog dialog) {
					List<TreeItem> li = (List)dialog.getcheckObj();
					String parameter = "";
					// The checked ids are joined and the trailing comma is dropped. For example,
					// ids 3, 7 and 9 give "3,7,9," and then "3,7,9". No checked items leaves "".
					if(!Validation.isEmptyList(li)){
						String ids = "";
						for (Iterator iterator = li.iterator(); iterator.hasNext();) {
							TreeItem it = (TreeItem) iterator.next();
							ids += it.getId() + ",";
						}
						parameter = ids.substring(0, ids.length() - 1);
					}
					
					//未选中的权限
					List<TreeItem> unCheckObj = (List) dialog
							.getUnCheckObj();
					String noParameter = "";
					if(!Validation.isEmptyList(unCheckObj)){
						String ids = "";
						for (Iterator iterator = unCheckObj.iterator(); iterator.hasNext();) {
							TreeItem it = (TreeItem) iterator.next();
							ids += it.getId() + ",";
						}
						noParameter = ids.substring(0, ids.length() - 1);
					}
					// The checked and unchecked lists are both sent, so the server gets the grants
					// and the removals in one request.
					saveRoleToPurviewII(roleId, parameter , noParameter);
				}
			});	
			
		dialog.show();
	}
	
	
	public void refresh_Role() {
		try {
			tomCacheServiceImpl.refreshHelper("role");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void reloadRoleMappings() {
		try {
			// Uses the selectRoleId set by purview or by the save methods, so it must run after
			// one of them.
			tomCacheServiceImpl.reloadRoleMappings(selectRoleId,null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	     
}

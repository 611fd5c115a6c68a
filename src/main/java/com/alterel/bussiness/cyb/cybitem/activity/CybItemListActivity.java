/*
 * Lists items from a paged server query and lets the user add, edit or delete them, or open
 * sub-lists for an item. Edit, delete and the sub-list actions check a permission path through
 * Rights first, and the add button is hidden without its own permission. Queries and deletes go
 * out through CybServiceImpl.doMyExcute with a request code, and doRefresh tells the replies apart
 * by that code. Screens started for a result report back in onActivityResult, where result code
 * 100 means success and the local list is patched, then redrawn. selectObj holds the row being
 * deleted, edited or given a nutrition value until its reply arrives. When opened with ISSELECT
 * set to YES, the adapter is built in selection mode and selectObj(...) hands the picked item back
 * to the caller.
 */
package com.alterel.bussiness.cyb.cybitem.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybitem.adapter.CybItemListAdapter;
import com.alterel.bussiness.cyb.cybitem.entity.CybItem;
import com.alterel.bussiness.cyb.service.CybServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BasePageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @description 菜品表
 * 
 */
public class CybItemListActivity extends BasePageActivity{
	
	protected static final String TAG = "CybItemListActivity";
	
	//CybItem表
	protected static final String QUERY = "cybitem_list";
	
	
	
	//删除已有CybItem
	protected static final String DELETE = "cybitem_delete" ;
	
	protected static final int TABLAYOUT = R.layout.cyb_cybitem_cybitem_list ;
	protected static final int TABLISTVIEW = R.id.CybItem_lv_info ;

	/**
	 * Extra key under which an item travels between this list, its edit and sub-list screens, and
	 * a caller that picked one.
	 */
	public static final String VOINFO = "voInfo" ;
	/**
	 * Result code sent back by selectObj(...), so the caller can tell a pick apart from other
	 * results.
	 */
	public static final int SELECTITEMSUSESS=1098;
	public static final String PKID="pkId";
	/**
	 * Extra key for selection mode; only the exact value YES turns it on.
	 */
	public static final String ISSELECT="ISSELECT";
	public static final String YES="YES";
	private TextView searchTxt ;  //查询关键字名称
	/**
	 * True only when the starting intent carries ISSELECT equal to YES; passed to every new
	 * adapter in refreshListView.
	 */
	private boolean selected;
	private CybServiceImpl service = new CybServiceImpl(this) ;  //服务

	/**
	 * Item that an action is waiting on: delete removes it on the DELETE reply, and result 1923
	 * writes an effect into it.
	 */
	private CybItem selectObj ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//判断是否选择
		this.selected=YES.equals((String) getIntent().getSerializableExtra(ISSELECT));
		super.onCreate(savedInstanceState);
		setContentView(TABLAYOUT);
		searchTxt = (TextView) findViewById(R.id.txt_earch) ;
		// Hands the list view to the base class, which is what getListView returns when
		// refreshListView sets the adapter.
		setListView((ListView) findViewById(TABLISTVIEW));
		
		setGrandtedRight();
	}
	
	/**
	 * setGrandtedRight 设置权限
	 */
	protected void setGrandtedRight(){
		// Without the add permission the add button becomes INVISIBLE, so add(View) cannot be
		// reached from it.
		if(!Rights.isGranted("/cyb/cybItem!input.action.add*")){
			findViewById(R.id.btn_add).setVisibility(View.INVISIBLE);
		}
	}
	
	
	/**
	 * Request codes: 0 is add, 1 is edit, 3 is shared by all four sub-list screens, 4 only
	 * redraws. Any result other than 100 is ignored, except 1923 on request 3.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (requestCode == 0) {
				//新增
				//100代表添加成功
				if (resultCode != 100) {
					return;
				}
				// The new item is appended locally with addItem, so it shows without a new query.
				CybItem voinfo= (CybItem)data.getSerializableExtra(VOINFO);
				addItem(voinfo);
				refreshListView() ;
			} else if (requestCode == 1) {
				//修改
				if (resultCode != 100) {
					return;
				}
				CybItem voinfo= (CybItem)data.getSerializableExtra(VOINFO);
				updateItem(voinfo);
				refreshListView() ;
			} else if (requestCode == 4){
				if(resultCode != 100){
					return;
				}
				refreshListView();
			} else if(requestCode == 3) {
				if(resultCode==100){//成功
					refreshListView();
				} else if (resultCode==1923){
					// Result 1923 carries an "effect" string for selectObj. Among the request-3
					// starters, only selectNutrition sets selectObj.
					String effect=(String)data.getSerializableExtra("effect");
					selectObj.setEffect(effect);
					updateItem(selectObj);
					selectObj=null;
					refreshListView();
				}
			}
		} catch (Exception e) {
			// Any exception, such as a null data intent on a success code, is logged and the list
			// is left as it was.
			Log.e(TAG, "", e) ;
		}
	}
	
	

	public void delete(final CybItem voInfo){
		// The permission check runs before selectObj is stored, so a refused delete leaves the
		// earlier selection in place.
		if(!Rights.isGranted("/cyb/cybItem!delete.action*")){
			showToast("对不起,您没有该操作的权限");
			return;
		}
		// Stored so that doRefresh knows which row to remove when the DELETE reply arrives.
		this.selectObj = voInfo ;
	    //确认提示
		showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener(){
			public void clickOk(ConfirmDialog dialog){
				dialog.dismiss() ;
				//处理执行
				showProgressBarDialog() ;
				List<NameValuePair> paramList = ParamUtil.getParamList(voInfo, null) ;
				// Progress stays shown until doRefresh handles the DELETE reply.
				service.doMyExcute(DELETE, paramList, CybItem.class) ;
			}
		}) ;
	}
	
	/**
	 * edit 修改商品
	 * @param voInfo
	 */
	public void edit(CybItem voInfo) {
		if(!Rights.isGranted("/cyb/cybItem!update.action*")){
			showToast("对不起,您没有该操作的权限");
			return;
		}
		this.selectObj = voInfo ;
		Intent intent = new Intent(CybItemListActivity.this, CybItemEditActivity.class);
		intent.putExtra(VOINFO, voInfo);
		// Request 1 routes the returned item to updateItem in onActivityResult.
		startActivityForResult(intent, 1);
	}
	
	/**
	 * selectMethod 选择制作方法
	 * @param voInfo
	 */
	public void selectMethod(CybItem voInfo) {
		if(!Rights.isGranted("/cyb/cybItem!update.action*")){
			showToast("对不起,您没有该操作的权限");
			return;
		}
		Intent intent = new Intent(CybItemListActivity.this, CybItemMakeMethodListActivity.class);
		intent.putExtra(VOINFO, voInfo);
		// Request code 3 is shared with nutrition, hp and packages, so onActivityResult cannot
		// tell these screens apart.
		startActivityForResult(intent, 3);
	}
	
	/**
	 * selectNutrition 选择营养价值
	 * @param voInfo
	 */
	public void selectNutrition(CybItem voInfo) {
		if(!Rights.isGranted("/cyb/cybItem!update.action*")){
			showToast("对不起,您没有该操作的权限");
			return;
		}
		this.selectObj = voInfo ;
		Intent intent = new Intent(CybItemListActivity.this, CybItemNutritionListActivity.class);
		intent.putExtra(VOINFO, voInfo);
		startActivityForResult(intent, 3);
	}
	
	/**
	 * selectItemHp 选择景点
	 * @param voInfo
	 */
	public void selectItemHp(CybItem voInfo) {
		if(!Rights.isGranted("/cyb/cybItem!update.action*")){
			showToast("对不起,您没有该操作的权限");
			return;
		}
		Intent intent = new Intent(CybItemListActivity.this, CybItemHpListActivity.class);
		intent.putExtra(VOINFO, voInfo);
		startActivityForResult(intent, 3);
	}
	
	/**
	 * selectPackages 选择套餐
	 * @param voInfo
	 */
	public void selectPackages(CybItem voInfo) {
		if(!Rights.isGranted("/cyb/cybItemPackages.action*")){
			showToast("对不起,您没有该操作的权限");
			return;
		}
		// Only packagesFlg equal to 1 counts as a package. A value of 0 or 2 shows the toast with
		// the item name and opens nothing.
		if(voInfo.getPackagesFlg()!=1){
			showToast("品项【"+voInfo.getItemname()+"】不是套餐!");
			return;
		}
		Intent intent = new Intent(CybItemListActivity.this, CybItemPackagesListActivity.class);
		intent.putExtra(VOINFO, voInfo);
		startActivityForResult(intent, 3);
	}
	
	/**
	 * add 添加
	 * @param v
	 */
	public void add(View v){
		//1.打开增加商品页面,获取增加页面的返回值
		//2.根据返回值调用刷新列表
		startActivityForResult(new Intent(CybItemListActivity.this, CybItemEditActivity.class), 0);
	}
	
	/**
	 * 查询
	 * @param v
	 */
	public void search(View v){
		//调用查询条件
		if (getItems() != null) clearPageInfo();
		// Page info is cleared only when a list is already held. On the first search getItems
		// returns null and nothing is cleared.
		getList() ;
	}
	/**
	 * 获取数据
	 */
	@Override
	public void getList() {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>() ;
		//add 各个分页查询的参数
		paramList.add(new BasicNameValuePair("current_page", ""+getCurrentPage())) ;
		// The page size is fixed at 10 rows. The page number comes from the base class's
		// getCurrentPage.
		paramList.add(new BasicNameValuePair("items_per_page", "10")) ;
		//加入查询关键字
		paramList.add(new BasicNameValuePair("searchTxt", searchTxt.getText().toString()));
		showProgressBarDialog() ;
		
		// The reply arrives in doRefresh under QUERY and replaces the page's list there.
		service.doMyExcute(QUERY, paramList, CybItem.class) ;
	}

	/**
	 * 更新列表界面
	 */
	@Override
	public void refreshListView() {
		// A new adapter is built from getItems on each redraw, so local adds, updates and removals
		// show at once.
		CybItemListAdapter adaptObj = new CybItemListAdapter(this, getItems(),selected);
		getListView().setAdapter(adaptObj);
		super.refreshPageInfo();
	}
	
	/**
	 * @param message
	 * doRefresh 加载类表数据
	 */
	@Override
	public void doRefresh(BaseMessage message) {
		// Both progress dialogs are closed before the success check, so a failed reply does not
		// leave one showing.
		hideProgressDialog() ;
		dismissProgressBarDialog();
		if (!message.isSuccess()) {
			showToast("加载异常!\n" + message.getMsg());
		} else {
			String requestCode = message.getRequestCode() ;
			if(QUERY.equals(requestCode)) {
				// setPageList stores the page. refreshPageInfo then receives the server's total
				// page and record counts for the pager.
				setPageList((List<CybItem>)message.getData()) ;
				refreshListView() ;
				refreshPageInfo(message.getTotalPage(), message.getRecords()) ;
			} else if(DELETE.equals(requestCode)) {
				try {
					// If this throws, the exception is swallowed: no toast appears and selectObj
					// is kept.
					removeItem(selectObj);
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

	/**
	 * Used in selection mode: returns the item with SELECTITEMSUSESS and closes, so
	 * onActivityResult here is never involved.
	 */
	public void selectObj(CybItem voInfo) {
		Intent intent = new Intent() ;
		intent.putExtra(VOINFO, voInfo);
		setResult(SELECTITEMSUSESS, intent);
		finish();
	}
}

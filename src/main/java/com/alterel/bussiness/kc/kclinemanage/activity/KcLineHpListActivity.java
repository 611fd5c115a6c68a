/*
 * Shows the default goods of one line, lets the user add goods picked in a selection screen and
 * remove rows, and saves both kinds of change in one service call. Added rows go into mxList and
 * the page items. Deleted rows move from mxList into tempRemoveList, and change marks that there
 * are unsaved edits. Server responses arrive in doRefresh and are told apart by request code: a
 * query replaces mxList, a save clears the pending removals, and a failure puts removed rows back.
 * backMain offers to save unsaved edits and sets finish so the screen closes only after the save
 * succeeds.
 */
package com.alterel.bussiness.kc.kclinemanage.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasehp.activity.KcBaseHpSelectActivity;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kclinemanage.adapter.CxBaseLineHpListAdapter;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLineHp;
import com.alterel.bussiness.kc.kclinemanage.service.KcLineService;
import com.alterel.common.util.Rights;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KcLineHpListActivity extends PageActivity {
	
	public static final String VOINFO = "voInfo";
	public static final String PKID = "pkId";
	
	protected static final String TAG = "KcLineHpListActivity";
	/**
	 * Request codes passed to KcLineService and matched against msg.getRequestCode() in doRefresh.
	 */
	protected static final String QUERY = "cxBaseLineHp_list";
	protected static final String DELETE = "cxBaseLineHp_delete";
	protected static final String UPDATA = "cxBaseLineHp_updata";
	protected static final int TABLAYOUT = R.layout.cx_kcline_kclinehp_list;
	protected static final int TABLISTVIEW = R.id.kcbasekhhp_lv_info;

	/**
	 * Last row passed to delete; a DELETE response removes it from the page items and then resets
	 * it to null.
	 */
	private CxBaseLineHp selectObj;
	/**
	 * Rows currently shown for the line, including unsaved additions; the whole list is sent on
	 * save and is replaced by each query result.
	 */
	private List<CxBaseLineHp> mxList;
	/**
	 * Rows removed locally but not yet saved; cleared after a successful query or save, and put
	 * back by rebackDelMX when a request fails.
	 */
	private List<CxBaseLineHp> tempRemoveList;
	
	private TextView title;
	private EditText searchTxt;
	
	private boolean change;//是否修改了明细
	/**
	 * Set to true only by the confirm button of the save prompt; doRefresh closes the screen after
	 * a successful save when it is set, and a failure resets it.
	 */
	private boolean finish;
	
	private CxBaseLine voInfo;//单据信息对象，此param为通过intent传递时使用
	private String pkId; // 单据信息对象主键Id
	
	private KcLineService service = new KcLineService(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		finish = false;
		change = false;
		mxList = new ArrayList<CxBaseLineHp>();
		tempRemoveList = new ArrayList<CxBaseLineHp>();
		super.onCreate(savedInstanceState);
		
		setContentView(TABLAYOUT);
		title = (TextView)findViewById(R.id.titleHead);
		searchTxt = (EditText)findViewById(R.id.txt_earch);
		
		ListView lv = (ListView)findViewById(TABLISTVIEW);
		setListView(lv);		//必须执行,初始化展示Listview
		
		// The "CxBaseLine" extra is put by KcLineListActivity.setDefaultHp; pkId becomes that line
		// id as a string.
		if(voInfo == null)//获得intent内容
			voInfo = (CxBaseLine)getIntent().getSerializableExtra("CxBaseLine");
		 //初始化基本参数
		if(Validation.isEmpty(pkId) && voInfo != null)
			pkId = voInfo.getLineid()+"";
		title.setText(Html.fromHtml(voInfo.getLinename()+"<br>")+"-默认货品");
		
		((View) findViewById(R.id.btn_newmx).getParent())
		.setOnClickListener(new View.OnClickListener() {
			public void onClick(View clickedView) {
				try {
					addItemObj(clickedView);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});//设置增加按钮的事件
	}
	/**
	 * 【查货】---------增加明细按钮
	 * @param v
	 * @throws Exception
	 */
	public void addItemObj(View v) throws Exception {
		   if (!Rights.isGranted( "/cx" + "/cxBaseLineHp!input.action.add*")) {
		       showToast( "对不起" + "," + "您没有该操作的权限");
		       return;
		   }
		   // Opens the goods picker with request code 0 and fixed extras; the chosen goods come
		   // back in onActivityResult.
		   Intent intent = new Intent(KcLineHpListActivity.this, KcBaseHpSelectActivity.class);
		   intent.putExtra("ifSale", "1");
		   intent.putExtra("stopIf", "0");
		   intent.putExtra("adapterModel", 1);
		   startActivityForResult(intent, 0);
	}
	/**
	 * 【明细】---------Adapter事件---------【确定】---------返回调用的事件
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 0)
		if(requestCode == 0){
			// Only result code 1 carries the "KcBaseHpList" extra; other results are ignored.
			if(resultCode == 1){
				String msg ="";
				try {
					ArrayList<KcBaseHp> hpList = 
						(ArrayList<KcBaseHp>)data.getSerializableExtra("KcBaseHpList");
					// The label lets an already-present item skip straight to the next picked
					// item. For example, picking A and B when B is already listed adds only A and
					// leaves msg as "【B's name】 ".
					hh:
					for (KcBaseHp kcBaseKhHp : hpList) {
						for (CxBaseLineHp mx : mxList) {
							// Ids are compared as strings because rows store the id as a string.
							// Since each new row is added to mxList at once, an id picked twice in
							// one batch is also reported as existing.
							if(mx.getHpId().equals(kcBaseKhHp.getHpId()+"")){
								msg += "【" + mx.getHpName() +"】 ";
								continue hh;
							}
						}
						//创建明细
						CxBaseLineHp mx;
						// A new row has no linehpId until it is saved, which is why doRefresh
						// reloads after a save.
						mx = new CxBaseLineHp();
						mx.setHpId(kcBaseKhHp.getHpId()+"");
						mx.setHpName(kcBaseKhHp.getHpName());
						mx.setGgType(kcBaseKhHp.getGgType());
						mx.setUnit(kcBaseKhHp.getUnit());
						mx.setHpCode(kcBaseKhHp.getHpCode());
						mxList.add(mx);//加入集合
						addItem(mx);
						refreshListView();
						change = true;
					}
					if(!Validation.isEmpty(msg))
						Toast.makeText(this, msg +"已经存在！", Toast.LENGTH_SHORT).show();
					
					refreshListView();
				} catch (Exception e) {
					// On any exception, rows added before it stay in mxList and change stays set.
					Log.e(TAG, "", e);
				}
			}
		}
	}
	/**
	 * 删除事件
	 * @param obj
	 */
	public void delete(final CxBaseLineHp obj) {
		if (!Rights.isGranted( "/cx" + "/cxBaseLineHp!delete.action*")) {
			showToast("对不起" + "," + "您没有该操作的权限");
			return;
		}
		// Removal is local only; nothing reaches the server until save sends tempRemoveList.
		this.selectObj = obj;
		//中间处理
		mxList.remove(obj);
		tempRemoveList.add(obj);
		removeItem(selectObj);
		refreshListView();
		change = true;
	}
	/**
	 * 返回主界面的事件,主动finish,并且判断是否有修改过输入内容,如有则提示保存在返回。
	 * @param v 的事件源
	 */
	public void backMain(View v) {
		// Cleared first so a confirmation from an earlier prompt does not close the screen after a
		// later save.
		finish = false;
		if(change) {
			new AlertDialog.Builder(this).setMessage("您修改一些数据，是否先保存？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish = true;
							dialog.dismiss();
							save(null);//保存可能是服务端错误，异步返回之后再关闭窗口
						}
					}).setNegativeButton("取消",	new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Cancel discards the local edits by closing without saving.
							finish();
						}
					}).show();
		} else
			finish();
	}
	/**
	 * 保存事件
	 * @param view 的事件源
	 */
	public void save(View view){
		// When reached from backMain's confirm, a denied right sends no request, so the screen
		// stays open with finish still true.
		if (!Rights.isGranted( "/cx" + "/cxBaseLineHp!update.action*")) {
		    showToast( "对不起" + "," + "您没有该操作的权限");
		    return;
		}
		showProgressBarDialog();
	     // The current list and the pending removals go in one request whose response is handled
	     // under UPDATA.
	     service.saveOrUpdateAll(
	    		 UPDATA, pkId, mxList, tempRemoveList);
	}
	/**
	 * 刷新列表
	 */
	@Override
	public void refreshListView() {
		// The adapter is rebuilt on every refresh over the current page items.
		CxBaseLineHpListAdapter adapter = new CxBaseLineHpListAdapter(this, getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();//分页的刷新
	}
	/**
	 * 这里是所有【网络请求】的响应方法
	 * 由msg中requestCode对不同的请求的不同处理,
	 * 包含cxBaseLineHp_list查询列表,
	 * cxBaseLineHp_delete 删除数据,
	 * cxBaseLineHp_updata 增加修改数据
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void doRefresh(BaseMessage msg) {
		// Both kinds of progress dialog are closed for every response, success or failure.
		hideProgressDialog();
		dismissProgressBarDialog();
		
		if (!msg.isSuccess()) {
			showToast("加载异常!\n" + msg.getMsg());//显示错误
			// Any failed request, including a query, puts removed rows back.
			rebackDelMX();
			finish = false;
		} else {
			String requestCode = msg.getRequestCode();
			if (QUERY.equals(requestCode)) {//初始化
				// The server list becomes the working list, so pending removals and the change
				// flag are reset to match it.
				mxList = (List<CxBaseLineHp>) msg.getData();
				setPageList(mxList);
				refreshListView();
				refreshPageInfo(msg.getTotalPage(), msg.getRecords());
				tempRemoveList.clear();				//清空临时保存的删除项的集合
				change = false;
			} else if (DELETE.equals(requestCode)) {//删除
				try {
					removeItem(selectObj);
					refreshListView();
					showToast("删除成功!");
					selectObj = null;
				} catch (Exception e) {
					// A failure while updating the list after a delete is ignored without a
					// message.
					return;
				}
			} else if (UPDATA.equals(requestCode)) {//修改和增加
				//新增的明细没有后台生成的主键，只能重新获取刷新
				showToast("保存成功！");
				// A row without linehpId was added in this session; one such row is enough to
				// reload the whole list to pick up the new keys.
				for (CxBaseLineHp mx : mxList) {
					if(Validation.isEmpty(mx.getLinehpId())){
						getPageList(true);
						break;
					}
				}
				tempRemoveList.clear(); // 清空临时保存的删除项的集合
				change = false;
				// Closes only when the save came from the confirm button in backMain.
				if(finish)//保存后再退出
					finish();
			}
		}
	}
	/**
	 * 恢复临时删除的数据
	 */
	public void rebackDelMX() {
		if(!Validation.isEmptyList(tempRemoveList)){//有删除的数据
			// Restored rows are appended at the end of mxList and the items, so their order can
			// differ from before the deletion.
			for (CxBaseLineHp mx : tempRemoveList) {
				mxList.add(mx);
				addItem(mx);
			}
			tempRemoveList.clear();
			refreshListView();
		}
	}
	/**
	 * 设置是否修改了明细
	 * @param change
	 */
	public void setChange(boolean change) {
		this.change = change;
	}
	/**
	 * 【列表】---------查询事件
	 * @param v
	 */
	public void search(View v){
		getPageList(true);
	}
	/**
	 * 【列表】---------组织查询参数
	 * @return 参数Map
	 */
	@Override
	public Map getSearchParamMap() {
		// The progress dialog opened here is closed in doRefresh when the query answers.
		showProgressBarDialog();
		Map map = new HashMap();
		// The search box text is used as it is, possibly empty.
		map.put("hpCode", searchTxt.getText().toString());
		return map;
	}
	/**
	 * 【列表】---------请求网络查询
	 */
	@Override
	public void getList(Map map) {
		//初始化基本参数
		if(voInfo == null)	//获得intent内容
			voInfo = (CxBaseLine)getIntent().getSerializableExtra("CxBaseLine");
		if(Validation.isEmpty(pkId) && voInfo != null)
			pkId = voInfo.getLineid()+"";

		String hpcode = (String) map.get("hpCode");
		// Tagged QUERY so that doRefresh replaces mxList with the result.
		service.getKcLineHpList(QUERY, pkId, hpcode);
	}
}

/*
 * Shows and edits the goods-with-price rows kept for one customer, the KcBaseKh whose wldwId keys
 * the list. getList asks for up to 9999 rows, doRefresh receives each response and stores or
 * applies it, and refreshListView rebuilds the adapter from mxList filtered by the search box.
 * Rows come in from the goods picker or the add form through onActivityResult, can be edited there
 * or by typing a price in the list, and are deleted only in memory. save then sends the whole
 * current list in one request. The change flag tracks unsaved edits, and backMain uses it together
 * with finish to offer a save before closing.
 */
package com.alterel.bussiness.kc.kcbasekhhp.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.activity.CxBaseHpSelectActivity;
import com.alterel.bussiness.cyb.service.CybServiceImpl;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhEditMainActivity;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness.kc.kcbasekhhp.adapter.KcBaseKhHpListAdapter;
import com.alterel.bussiness.kc.kcbasekhhp.entity.KcBaseKhHp;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.Validation;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KcBaseKhHpListActivity extends BaseActivity { 
	
	protected static final String TAG = "KcBaseKhHpListActivity";
	
	
	/**
	 * Request names passed to doMyExcute; doRefresh compares msg.getRequestCode() with them to
	 * decide what a response means.
	 */
	protected static final String QUERY = "kcbasekhhp_list";
	protected static final String DELETE = "kcbasekhhp_delete";
	protected static final String UPDATA = "kcbasekhhp_updata";
	
	protected static final int TABLAYOUT = R.layout.kc_kcbasekhhp_kcbasekhhp_list;
	protected static final int TABLISTVIEW = R.id.kcbasekhhp_lv_info;
	private ListView listView;
	private KcBaseKh voInfo ;// 上一级传过来的VO对象
	/**
	 * Row last chosen for delete or edit; the DELETE branch of doRefresh removes this exact object
	 * from mxList.
	 */
	private KcBaseKhHp selectObj;
	private CybServiceImpl service = new CybServiceImpl(this);
	private TextView title;
	private EditText searchTxt ;// 搜索文本
	public static final String PKID = "pkId";
	public static final String VOINFO = "voInfo";
	/**
	 * Customer key sent by save; it is set only in getList, from voInfo's wldwId.
	 */
	private  String pkId;
	/**
	 * Rows on screen and the rows save sends; a QUERY response replaces the whole list.
	 */
	private List<KcBaseKhHp> mxList;
	/**
	 * Rows deleted locally since the last successful save; a failed request puts them back into
	 * mxList through rebackDelMX.
	 */
	private List<KcBaseKhHp> tempRemoveList;
	
	private BroadcastReceiver mMyListIsDoneReceiver;
	//商品信息是否有更改
	private boolean change ;
	/**
	 * Set only when the user chooses to save from backMain's dialog, so the UPDATA success in
	 * doRefresh also closes the screen.
	 */
	private boolean finish ;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both lists start empty so onActivityResult, delete and refreshListView can use them
		// before any query has answered.
		finish = false;
		change = false;
		mxList  = new ArrayList<KcBaseKhHp>();
		tempRemoveList  = new ArrayList<KcBaseKhHp>();
		super.onCreate(savedInstanceState);
		setContentView(TABLAYOUT);
		
		title = (TextView) this.findViewById(R.id.titleHead);
		searchTxt = (EditText)this.findViewById(R.id.txt_earch);
		listView = (ListView)this.findViewById(TABLISTVIEW);
		View btn_newmx = this.findViewById(R.id.btn_newmx);
		((View) btn_newmx.getParent()).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				try {
					addItemObj(v);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// 从客户列表(合约价格)打开时，客户由 intent 传入
		if (getIntent().getSerializableExtra(VOINFO) != null) {
			voInfo = (KcBaseKh) getIntent().getSerializableExtra(VOINFO);
			getList();
		}
		
		
	}
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Code 0 comes from both addItemObj and add; the selection screen returns result code 1
			// with "KcBaseHpList", the add form returns 100 with the new row under "voInfo".
			if(requestCode==0){//新增
				if(requestCode==0&&resultCode==1){
					ArrayList<KcBaseHp> kcBaseHpList = (ArrayList<KcBaseHp>) data.getSerializableExtra("KcBaseHpList");
					// Each picked item becomes a new row unless its hpId is already listed, which
					// only raises a toast; picking items 5 and 8 while row 5 exists adds just 8.
					for (KcBaseHp kcBaseHp : kcBaseHpList) {
						boolean isExit = false;//标识，是否已经有选过的商品，已经存在数组中
						for (KcBaseKhHp mx : mxList) {
							// Row hpIds are strings, so the picked item's id is turned into text
							// before comparing.
							if(mx.getHpId().equals(kcBaseHp.getHpId()+"")){
								isExit = true;
								Toast.makeText(this, "【"+mx.getHpName()+"】已经存在！", Toast.LENGTH_SHORT).show();
								break;
							}
						}
						if(!isExit){
							KcBaseKhHp object  = new KcBaseKhHp();
							object.setHpId(kcBaseHp.getHpId()+"");
							object.setHpName(kcBaseHp.getHpName());
							object.setGgType(kcBaseHp.getGgType());
							object.setUnit(kcBaseHp.getUnit());
							object.setHpCode(kcBaseHp.getHpCode());
							// New rows belong to the logged-in user's org and start at price 0.0
							// until a price is typed in the list.
							object.setOrgid(Integer.parseInt(getUserInfo().getOrgId()));
							object.setDjDefault(0.0);
							object.setPackageUnit(kcBaseHp.getPackageUnit());
							mxList.add(object);
							change = true;
						}
					}
					refreshListView();
					
				}else if(resultCode==100){//新增表单
					// The add form hands back a finished row, which is appended without the
					// duplicate check.
					mxList.add((KcBaseKhHp) data.getSerializableExtra("voInfo"));
					change = true;
					refreshListView();
				}
			}else if(requestCode==1){//编辑
				if(requestCode==1&&resultCode==100){
					KcBaseKhHp mx =  (KcBaseKhHp) data.getSerializableExtra("voInfo");
					ListUtil.updateItem(mxList, mx);
					refreshListView();
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "", e);
		}
		
		
	}
	/**
	 * 删除
	 * @param voInfo
	 */
	public void delete(final KcBaseKhHp voInfo){
		
		// Needs the delete right; without it nothing is removed.
		if(!Rights.isGranted("/kc/kcBaseKhHp!delete.action*")){
			showToast("对不起,您没有该操作的权限");
			return ;
		}
		selectObj = voInfo;
		showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener(){
			@Override
			public void clickOk(ConfirmDialog dialog) {
				dialog.dismiss();
				// Removal is local only: the row leaves mxList and waits in tempRemoveList, so the
				// next save simply leaves it out of the lists it sends.
				mxList.remove(voInfo);
				tempRemoveList.add(voInfo);
				change = true;
				refreshListView();
			}});
	}
	
	
	/**
	 * 初始化
	 */
	public void init(){
		// Takes the customer from the static field of the edit screen and loads rows only when it
		// has a wldwId, since getList builds the query from it.
		voInfo = KcBaseKhEditMainActivity.voInfo;
		if(voInfo!=null&&voInfo.getWldwId()!=null){
			getList();
		}
	}
	
	
	/**
	 * 搜索
	 * @param v
	 */
	public void search(View v){
		refreshListView();
	}
	
	/**
	 * 返回主页
	 * @param v
	 */
	public void backMain(View v){
		// Reset so that only a save chosen in this dialog closes the screen when the UPDATA
		// response arrives.
		finish = false;
		if(change){
			new AlertDialog.Builder(this)
			.setMessage("您修改一些数据，是否先保存？")
			.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish = true;
							dialog.dismiss();
							// save ignores its view argument, so null is passed; the screen closes
							// later, in doRefresh, once the save succeeds.
							save(null);
							
						}
			}).setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialog, int which) {
							dialog.dismiss();
							// Choosing not to save drops the pending changes and closes at once.
							finish();
					}
			}).show();
			
		}else{
			finish();
		}
		
	}
	
	
	/**
	 * 修改
	 * @param voInfo
	 */
	public void edit(KcBaseKhHp voInfo){
		this.selectObj = voInfo;
		
		Intent it = new Intent(this,KcBaseKhHpEditActivity.class);
		it.putExtra(VOINFO, voInfo);
		// Request code 1 routes the edit form's result to the edit branch of onActivityResult.
		startActivityForResult(it, 1);
		
	}
	
	
	/**
	 * 新增
	 * @param v
	 */
	public void add(View v){
		Intent it = new Intent(this,KcBaseKhHpEditActivity.class);
		it.putExtra("pkId", (String)getIntent().getSerializableExtra("pkId"));
		// Request code 0 is shared with the goods picker; the form's result code 100 tells the two
		// apart.
		startActivityForResult(it, 0);
		
	}
	
	public void addItemObj(View v)throws Exception{
		if(!Rights.isGranted("/kc/kcBaseKhHp!input.action.add*")){
			showToast("对不起,您没有该操作的权限");
			return ;
		}
		Intent intent ;
		intent = new Intent(this,CxBaseHpSelectActivity.class);
		// onActivityResult expects the picker to answer with result code 1 and the chosen items
		// under KcBaseHpList.
		intent.putExtra("adapterModel", 1);
		startActivityForResult(intent, 0);
	}
	
	/**
	 * 保存
	 * @param v
	 */
	public void save(View v){
		if(!Rights.isGranted("/kc/kcBaseKhHp!update.action*")){
			showToast("对不起,您没有该操作的权限");
			return ;
		}
		showProgressBarDialog();
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("pkId", pkId));
		param.add(new BasicNameValuePair("saveType", "loadSave"));
		//缓存数组
		String hpIdArr = "";
		String djSoArr = "";
		String orgIdArr = "";
		if(!Validation.isEmptyList(mxList)){
			for (KcBaseKhHp mx : mxList) {
				hpIdArr += mx.getHpId()+",";
				djSoArr += mx.getDjDefault()+",";
				// A row without an org still adds its comma, keeping all three lists the same
				// length.
				orgIdArr += (Validation.isEmpty(mx.getOrgid())?"":mx.getOrgid()) +",";
			}
		}
		param.add(new BasicNameValuePair("hpIdArr", hpIdArr));
		param.add(new BasicNameValuePair("djSoArr", djSoArr));
		param.add(new BasicNameValuePair("orgIdArr", orgIdArr));
		service.doMyExcute(UPDATA, param, KcBaseKhHp.class);
		
	}

	public void getList(){
		showProgressBarDialog();
		// Stored here so a later save targets the same customer.
		pkId = voInfo.getWldwId()+"";
		 
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("items_per_page", "9999"));
		param.add(new BasicNameValuePair("kcBaseKhHp.wldwId", voInfo.getWldwId()+""));
		// The whole list is always loaded; the search box filters it locally in refreshListView.
		param.add(new BasicNameValuePair("hpCode", ""));
		service.doMyExcute(QUERY, param, KcBaseKhHp.class);
	}
	
	public void refreshListView(){
		// A fresh adapter is built on every refresh from the filtered rows and the customer's
		// eaType; voInfo and searchTxt must already be set.
		KcBaseKhHpListAdapter adapter = new KcBaseKhHpListAdapter(this,matching(mxList, searchTxt.getText().toString()), voInfo.getEaType());
		listView.setAdapter(adapter);
	}

	/** The rows whose code or name holds the search text, ignoring case; all rows for no text. */
	public static List<KcBaseKhHp> matching(List<KcBaseKhHp> mxList, String text){
		// Both sides are lowercased before the test. With empty text the same list object is
		// returned, otherwise a new list holding the matching rows; for example text "Ab" keeps a
		// row coded "XAB-1".
		String key = text.toLowerCase();
		List<KcBaseKhHp> shown = mxList;
		if(key.length()>0){
			shown = new ArrayList<KcBaseKhHp>();
			for (KcBaseKhHp mx : mxList) {
				if((mx.getHpCode()+"").toLowerCase().contains(key)||(mx.getHpName()+"").toLowerCase().contains(key)){
					shown.add(mx);
				}
			}
		}
		return shown;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void doRefresh(BaseMessage msg) {
		// Both progress dialogs close for every response, success or not.
		hideProgressDialog();
		dismissProgressBarDialog();
		if(!msg.isSuccess()){
			showToast("加载异常!\n"+msg.getMsg());
			// Any failed request, not only a save, puts locally deleted rows back.
			rebackDelMX();
		}else{
			String requestCode = msg.getRequestCode();
			if(QUERY.equals(requestCode)){
				// The response replaces mxList, so rows added or removed before the query answered
				// are dropped.
				mxList = (List<KcBaseKhHp>)msg.getData();
				refreshListView();
			}else if(DELETE.equals(requestCode)){
				try {
					// Removes the row held in selectObj; an exception here is ignored.
					mxList.remove(selectObj);
					refreshListView();
					showToast("删除成功!");
					selectObj = null;
				} catch (Exception e) {}
				
			}else if(UPDATA.equals(requestCode)){
				showToast("保存成功！");
				// After a successful save, the deletions are final and nothing is pending.
				tempRemoveList.clear();
				change = false ;
				if(finish){
					finish();
				}
			}
		}		
	}
	/**
	 * 删除失败的时候补回来
	 */
	public void rebackDelMX(){
		if(!Validation.isEmptyList(tempRemoveList)){
			for (KcBaseKhHp mx : tempRemoveList) {
				// Restored rows are appended at the end, not at their former places.
				mxList.add(mx);
			}
			tempRemoveList.clear();
			refreshListView();
		}
		
	}
	/**
	 * Called by the list adapter each time a price is typed in a row.
	 */
	public void setChange(boolean change) {
		this.change = change;
		
	}
	
	

}

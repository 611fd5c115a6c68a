/*
 * Shows and edits the default goods list of one customer inside the customer edit screen
 * (KcBaseKhEditMainActivity2). init takes the customer from the parent activity, and getList asks
 * the server for its goods; doRefresh then stores the rows in mxList and keeps a snapshot of each
 * row in oldMap. Adding, editing and deleting only change mxList in memory and set change, until
 * save posts the whole list as comma-joined strings. When the save succeeds, the queued change
 * logs are written and the list is reloaded. When a request fails, removed rows come back from
 * tempRemoveList and the queued logs are dropped.
 */
package com.alterel.bussiness.kc.kcbasekh.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.activity.CxBaseHpSelectActivity;
import com.alterel.bussiness.cyb.service.CybServiceImpl;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhEditMainActivity2;
import com.alterel.bussiness.kc.kcbasekh.adapter.KcBaseKhHpListFragmentAdapter;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness.kc.kcbasekhhp.activity.KcBaseKhHpEditActivity;
import com.alterel.bussiness.kc.kcbasekhhp.activity.KcBaseKhHpListActivity;
import com.alterel.bussiness.kc.kcbasekhhp.entity.KcBaseKhHp;
import com.alterel.bussiness.system.log.entity.UpdateLog;
import com.alterel.bussiness.system.log.service.UpLogServiceImpl;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.ObjectUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.Validation;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.fragment.PageFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 *功能：基础客户编辑界面中的默认货品页面fragment，新增/编辑列表均在里面
 */
public class KcBaseKhHpListFragment extends PageFragment{
	protected static final String TAG = "KcBaseKhHpListActivity";
	protected static final int TABLAYOUT = R.layout.kc_kcbasekhhp_kcbasekhhp_list;
	protected static final int TABLISTVIEW = R.id.kcbasekhhp_lv_info;
	/**
	 * PROPERTY and LABEL are parallel arrays: the label at index i names the field at index i in
	 * the change text built by ObjectUtil.ComPareObj during save.
	 */
	protected static final String[] PROPERTY = { "hpName","eaType","djDefault","ifDefault"};
	protected static final String[] LABEL = {"货品名称","价格单位","价格","常用货品"};
	protected static final String QUERY = "kcbasekhhp_list";
	public static final String VOINFO = "voInfo";
	protected static final String DELETE = "kcbasekhhp_delete";
	protected static final String UPDATA = "kcbasekhhp_updata";
	public static final String PKID = "pkId";
	private LinearLayout saveBtn;
	private EditText searchTxt;
	private ListView listView;
	private 	KcBaseKhHp selectObj;
	  
	private TextView title;
	private KcBaseKh voInfo;
	private String pkId;
	/**
	 * Set only when the user chooses to save in backMain's dialog, so that a successful save also
	 * closes the activity; a failed request resets it.
	 */
	private boolean finish;
	/**
	 * True once the list holds unsaved adds or deletes; backMain checks it before leaving and a
	 * successful save clears it.
	 */
	private boolean change;
	private CybServiceImpl service = new CybServiceImpl(this);
	private List<KcBaseKhHp> mxList;
	/**
	 * Rows deleted since the last successful save, kept so that rebackDelMX can put them back if a
	 * request fails.
	 */
	private List<KcBaseKhHp> tempRemoveList;
	String changeVal="";
	private BroadcastReceiver mMyListIsDoneReceiver;
	/**
	 * Code-to-text rules for eaType and ifDefault, used by ObjectUtil.ComPareObj so that logs show
	 * readable values instead of the raw codes.
	 */
	Map ruleMap = new HashMap();
	/**
	 * Snapshot of the rows as last loaded, keyed by hpId, which save compares each current row
	 * against.
	 */
	Map oldMap =new HashMap();
	/**
	 * Log entries queued by delete and save; they are written only after a successful save and
	 * cleared on any failure.
	 */
	private List  updateLogList=new ArrayList(); //日志
	private UpLogServiceImpl logService = new UpLogServiceImpl(this);//日志服务
	public void onCreate(Bundle savedInstanceState) {
		finish=false;
		change=false;
		mxList = new ArrayList<KcBaseKhHp>();
		tempRemoveList= new ArrayList<KcBaseKhHp>();
		super.onCreate(savedInstanceState);
		setLayout(TABLAYOUT);
		// For example, an eaType change from 1 to 2 is logged with the texts for 1 and 2 rather
		// than with the digits.
		ruleMap.put("eaType", "1=计量单位,2=包装单位");
		ruleMap.put("ifDefault", "0=是,1=否");
	}
	@Override
	public View onCreateView(LayoutInflater inflater,  ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		// The status view is hidden when the user's kcIfCheck setting is "0".
		if("0".equals(getUserInfo().getKcIfCheck())){
			view.findViewById(R.id.statusTV).setVisibility(View.GONE);    
		}
		title = (TextView)view.findViewById(R.id.titleHead);	
		searchTxt = (EditText)view.findViewById(R.id.txt_earch);	
		view.findViewById(R.id.l_btns).setVisibility(View.GONE);
		saveBtn = (LinearLayout)view.findViewById(R.id.l_hj_02);
		saveBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				save(v);
			}
		});
		listView = (ListView)view.findViewById(TABLISTVIEW);
		//绑定新增按钮
		((View) view.findViewById(R.id.btn_newmx).getParent()).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					addItemObj(v); //与add不同方法
					// Marks the goods page as edited on the shared static flag of the parent
					// activity.
					KcBaseKhEditMainActivity2.isHpEdit=true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		listView.setDividerHeight(0);
		setListView(listView);
		return view;
		
	}

	//ActivityResult带返回结果，返回后触发  
	public void onActivityResult(final int requestCode, final int resultCode,final Intent data) {
		try{
			if(requestCode==0){//选中货品信息以后
				if (requestCode == 0 && resultCode == 1){
					List<KcBaseHp> selectList=(ArrayList<KcBaseHp>)data.getSerializableExtra("KcBaseHpList");
					// The labelled continue skips a picked item whose hpId is already in mxList
					// and shows a toast for it, so picking a product twice never adds a duplicate
					// row.
					loop:for(KcBaseHp temp :selectList){
						for(KcBaseKhHp mx: mxList){
							// hpId is kept as a String on the row, so the picked item's id is
							// turned into a string before the compare.
							if(mx.getHpId().equals(""+temp.getHpId())){
								String opt="【"+mx.getHpName()+"】已经存在！";
								Toast.makeText(getActivity(),opt, Toast.LENGTH_SHORT).show();
								continue loop;//跳出这层循环
							}
						}
						KcBaseKhHp obj = new KcBaseKhHp();
						//根据选中的货品，来赋值明细
						obj.setHpId(""+temp.getHpId());
						obj.setHpName(temp.getHpName());
						obj.setGgType(temp.getGgType());
						obj.setUnit(temp.getUnit());
						obj.setHpCode(temp.getHpCode());
						// New rows start with a price of 0, marked as not common, with the user's
						// orgId and with the customer's default price unit, which must parse as an
						// integer.
						obj.setOrgid(Integer.parseInt(getUserInfo().getOrgId()));
						obj.setDjDefault(0d);
						obj.setPackageUnit(temp.getPackageUnit());
						obj.setIfDefault(0);//是否常用
						obj.setEaType(Integer.parseInt(voInfo.getEaType()));//默认单位类型
						//加入马上显示
						mxList.add(obj);
						KcBaseKhEditMainActivity2.isHpEdit=true;
						change=true;
					}
					refreshListView();
				}
			}else if(requestCode==1){//修改单个明细以后
				if (requestCode == 1 && resultCode == 100) {
					// 修改以后
					KcBaseKhHp returnVo = (KcBaseKhHp) data.getSerializableExtra("voInfo");
					// ListUtil.updateItem merges the returned copy into mxList; nothing goes to
					// the server until save.
					ListUtil.updateItem(mxList, returnVo);//更新数据
					refreshListView();
				}
			}
		}catch (Exception e){
			Log.e(TAG, "", e);
		}
	}

	/**
	 * Deletes only from memory after the user confirms. The server learns of it through the next
	 * save, which sends the list without that row.
	 */
	public void delete(final KcBaseKhHp voInfo){
		if (!Rights.isGranted("/kc/kcBaseKhHp!delete.action*") ) {
			showToast("对不起,您没有该操作的权限");
			return;	
		}
		this.selectObj = voInfo;

		showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {
			public void clickOk(ConfirmDialog dialog) {
				dialog.dismiss();
				mxList.remove(voInfo);
				tempRemoveList.add(voInfo);//移除的明细，记录(用于保存失败时，恢复数据)
				// A log entry is queued only for rows that carry a wldwHpId; unsaved rows added in
				// this session leave no removal log.
				if(voInfo.getWldwHpId()!=null){
					UpdateLog updateLog = new UpdateLog();
					updateLog.setModelId(voInfo.getWldwId()+"");
					updateLog.setClassName("com.alterel.model.kc.KcBaseKh");
					updateLog.setUrlFlg("/kc/kcBaseKh");
					updateLog.setTxt("已移除默认货品【"+voInfo.getHpName()+"】");
					updateLogList.add(updateLog);
				}
				KcBaseKhEditMainActivity2.isHpEdit=true;
				change=true;
				refreshListView();
			}
		});
	}

	/**
	 * Loads the list only when the parent's customer already has a wldwId; for a customer with no
	 * wldwId the list stays empty.
	 */
	public void init(){
		voInfo=((KcBaseKhEditMainActivity2)getParentActivity()).getKcBaseKh();
		if(voInfo!=null&&voInfo.getWldwId()!=null){
			getList(null);
		}
	}
	/**
	 * Reloads from the server; the typed text is applied later, when refreshListView filters the
	 * loaded rows.
	 */
	public void search(View view){
		getList(null);
	}
	/*
	 * 跳转回到上一个Activity
	 */
	public void backMain(View view){
		finish=false;
		if(change){
			// Choosing "确定" sets finish and saves, and the activity closes only after the server
			// reports success. Choosing "取消" closes at once and drops unsaved changes.
			new AlertDialog.Builder(getActivity()).setMessage("您修改一些数据，是否先保存？").setPositiveButton("确定",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					finish=true;
					dialogInterface.dismiss();
					save(null);
				}
			 }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				 @Override
				 public void onClick(DialogInterface dialogInterface, int i) {
					 dialogInterface.dismiss();
					 getActivity().finish();
				 }
			 }).show();
        }else{
        	getActivity().finish();
        }
	}
	public void edit(KcBaseKhHp voInfo){
		this.selectObj = voInfo;
		Intent intent = new Intent(getActivity(), KcBaseKhHpEditActivity.class);
		intent.putExtra(VOINFO, voInfo);
		startActivityForResult(intent, 1);
	}

	public void add(View view){
		Intent intent = new Intent(getActivity(), KcBaseKhHpEditActivity.class);
		// Passes on the pkId from the hosting activity's intent and uses request 0, the same code
		// as the goods picker.
		intent.putExtra(PKID, (String) getActivity().getIntent().getSerializableExtra(PKID));
		startActivityForResult(intent, 0);
	}
	public void addItemObj(View view) throws Exception{
		if (!Rights.isGranted("/kc/kcBaseKhHp!input.action.add*")) {
			showToast("对不起,您没有该操作的权限");
			return;	
		}
		Intent intent = new Intent(getActivity(), CxBaseHpSelectActivity.class);
		intent.putExtra("adapterModel", 1); 	//用于判断用哪一种ListAdapter样式
		intent.putExtra("stopIf", "0"); 	//用于是否可以选中停用货品1=可以,0=不能
		startActivityForResult(intent, 0);
	}
	 
	/**
	 * Posts every row in mxList as parallel strings in which each value is followed by a comma.
	 * For example, rows with hpId 5 and 7 and prices 2.0 and 3.5 give hpIdArr "5,7," and djSoArr
	 * "2.0,3.5,". pkId is the value set by the last getList call.
	 */
	public void save(View view){
		if (!Rights.isGranted("/kc/kcBaseKhHp!update.action*") ) {
			showToast("对不起,您没有该操作的权限");
			return;	
		}
		showProgressBarDialog();
		List<NameValuePair> paramMap = new ArrayList();	
		paramMap.add(new BasicNameValuePair("pkId", pkId));
        paramMap.add(new BasicNameValuePair("saveType","loadSave"));//来源列表保存
		String hpIdArr ="";//货品数组
		String djSoArr ="";//货品价格
		String orgIdArr ="";
		String ifDefault="";//是否常用
		String eaType="";//价格单位
		if(!Validation.isEmptyList(mxList)){
			for(KcBaseKhHp obj :mxList){
				hpIdArr += obj.getHpId()+",";
				djSoArr += obj.getDjDefault()+",";
				ifDefault += obj.getIfDefault()+",";
				eaType += obj.getEaType()+",";
				// An empty orgid still adds a comma, so all five strings keep the same number of
				// entries.
				orgIdArr += (Validation.isEmpty(obj.getOrgid())?"":obj.getOrgid())+",";
				//获取原来的(以便用于比较)
				KcBaseKhHp	oldObj=(KcBaseKhHp)oldMap.get(obj.getHpId());
				// A row found in oldMap is logged only when ComPareObj reports a difference; a row
				// missing from oldMap is logged as a new default product with its price.
				if(oldObj!=null){//存在的情况下进行比较(原来的、现在的)
						changeVal = ObjectUtil.ComPareObj(oldObj, obj,PROPERTY,LABEL,ruleMap);
						UpdateLog updateLog = new UpdateLog();
						updateLog.setModelId(voInfo.getWldwId()+"");
						updateLog.setClassName("com.alterel.model.kc.KcBaseKh");
						updateLog.setUrlFlg("/kc/kcBaseKh");
						updateLog.setValMsg("("+oldObj.getHpName()+")"+changeVal);
						if(!Validation.isEmpty(changeVal)){
							updateLogList.add(updateLog);
						}
				}else{//不存在当做新增
					UpdateLog updateLog = new UpdateLog();
					updateLog.setModelId(voInfo.getWldwId()+"");
					updateLog.setClassName("com.alterel.model.kc.KcBaseKh");
					updateLog.setUrlFlg("/kc/kcBaseKh");
					updateLog.setTxt("已添加默认货品【"+obj.getHpName()+"】，货品价格“"+obj.getDjDefault()+"元”");
					updateLogList.add(updateLog);
				}
			}
		}
		paramMap.add(new BasicNameValuePair("hpIdArr", hpIdArr));
		paramMap.add(new BasicNameValuePair("djSoArr", djSoArr));
		paramMap.add(new BasicNameValuePair("orgIdArr", orgIdArr));
		paramMap.add(new BasicNameValuePair("ifDefault", ifDefault));
		paramMap.add(new BasicNameValuePair("eaType", eaType));
		service.doMyExcute(UPDATA, paramMap,KcBaseKhHp.class);
	}





	@Override
	public Map getSearchParamMap() {
		// Returns an empty map; getList builds its own parameters from voInfo.
		return new HashMap();	
	}

	@Override
	public void getList(Map paramMap) {
		if(voInfo==null)
			return ;
		showProgressBarDialog();
		// pkId is taken from the customer here, so save sends the id of the customer most recently
		// loaded.
		pkId=voInfo.getWldwId()+"";
        List valueNameList = new ArrayList();
        // 9999 per page loads all rows of this customer at once; the search text filters them
        // locally in refreshListView.
        valueNameList.add(new BasicNameValuePair("items_per_page", "9999"));
        valueNameList.add(new BasicNameValuePair("kcBaseKhHp.wldwId", voInfo.getWldwId()+""));
        valueNameList.add(new BasicNameValuePair("hpCode", ""));

        service.doMyExcute(QUERY, valueNameList,KcBaseKhHp.class);		

	}
	@Override
	public void refreshListView() {
		String eaType =null;
		if(voInfo!=null){
			eaType=voInfo.getEaType();
		}
		// The search text is found in the code or the name, ignoring case.
		List<KcBaseKhHp> shown = KcBaseKhHpListActivity.matching(mxList, searchTxt.getText().toString());
		// Builds a new adapter on each refresh, using the customer's eaType, from the rows that
		// match the search text.
		KcBaseKhHpListFragmentAdapter adapter = new KcBaseKhHpListFragmentAdapter(this,shown,eaType);
		listView.setAdapter(adapter);
		refreshPageInfo();
	}
	@Override
	public void doRefresh(BaseMessage message) {
		hideProgressDialog();
		dismissProgressBarDialog();
		// On any failure, removed rows are restored and queued logs and the finish flag are reset,
		// so a retry starts from the list the user sees.
		if(!message.isSuccess()){
			showToast("加载异常!\n"+message.getMsg());
			rebackDelMX();
			updateLogList.clear();
			finish=false;
			return;
		}
		String requestCode = message.getRequestCode();
		if(QUERY.equals(requestCode)){
			// The server rows replace mxList completely, and oldMap is rebuilt from copies so that
			// later in-place edits to mxList rows leave the snapshot unchanged.
			mxList = (List<KcBaseKhHp>)message.getData();
			oldMap.clear();
			for(int i=0;i<mxList.size();i++){
				KcBaseKhHp mx=mxList.get(i);
				// The copy keeps every field listed in PROPERTY, which is all that ComPareObj
				// needs.
				KcBaseKhHp  obj =new KcBaseKhHp();
				obj.setHpId(mx.getHpId());
				obj.setHpName(mx.getHpName());
				obj.setWldwHpId(mx.getWldwHpId());
				obj.setEaType(mx.getEaType());
				obj.setDjDefault(mx.getDjDefault());
				obj.setIfComPackage(mx.getIfComPackage());
				obj.setIfDefault(mx.getIfDefault());
				oldMap.put(mx.getHpId(), obj);
			}
			refreshListView();
		} else if(DELETE.equals(requestCode)){
			try {
				mxList.remove(selectObj);
				refreshListView();
				showToast("删除成功!");
				selectObj = null;
			} catch (Exception e) {
			}
		}else if(UPDATA.equals(requestCode)){
			showToast("保存成功！");
			// The change flags are cleared before getList runs, so the reload rebuilds oldMap from
			// the newly saved state.
			tempRemoveList.clear();//已保存，清空移除记录，以避免恢复时误操作
			KcBaseKhEditMainActivity2.isHpEdit=false;
			change=false;//改变状态
			// Logs are written one by one through UpLogServiceImpl, only after the server has
			// accepted the save.
			for(int i=0;i<updateLogList.size();i++){
				logService.saveLog((UpdateLog)updateLogList.get(i));
			}
			updateLogList.clear();
			getList(null);
			if(finish){
				getActivity().finish();
			}
		}
	}  
     

   /**
    * 请求失败时，把移除的货品，重新带回到明细列表中
    */
	public void rebackDelMX(){
		// Restored rows are added to the end of mxList, so their position may differ from where
		// they were before.
		if(!Validation.isEmptyList(tempRemoveList)){
			for(KcBaseKhHp obj:tempRemoveList){
				mxList.add(obj);
			}
			tempRemoveList.clear();
			refreshListView();
		}
	}
	/**
	 * Lets the hosting activity set or reset the unsaved-changes flag that backMain checks.
	 */
	public void setChange(boolean change) {
		this.change = change;
	}
}

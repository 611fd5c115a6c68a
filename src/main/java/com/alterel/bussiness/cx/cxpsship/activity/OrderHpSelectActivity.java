/*
 * Shows the goods lines for one route so the user can view one, pick one or tick several, and
 * returns the choice to the calling screen. Setup reads the caller's extras, hides the add button
 * without the right, and starts the server query; `doRefresh` turns the returned JSON rows into
 * `CxKhOrderD` objects and rebuilds the list adapter. The mode passed in `adapterModel` decides
 * what a row tap does and whether the confirm panel is shown. The adapter's selection flags line
 * up by index with `list`, because both come from the same list in `updateListView`.
 */
package com.alterel.bussiness.cx.cxpsship.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxKhOrderD;
import com.alterel.bussiness.cx.cxpsship.adapter.OrderHpSelectAdapter;
import com.alterel.bussiness.kc.kcbasehp.service.KcBaseHpServiceImpl;
import com.alterel.bussiness_offline.db.OfflineDBHelper;
import com.alterel.common.util.Rights;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderHpSelectActivity extends BaseActivity{
	
	private KcBaseHpServiceImpl kcBaseHpServiceImpl = new KcBaseHpServiceImpl(this);
	public static final String KCBASEHP = "KcBaseHp";
	public static final String SEARCH_WLDWID = "wldwId"; 
	public static final String SEARCH_STOPIF = "stopIf";
	public static final String SEARCH_IFSALE = "ifSale";
	public static final String SEARCH_SHIPID = "shipId";
	public static final int ITEMS_PER_PAGE = 10;
	
	private ListView kcBaseHpLV;
	private EditText keywordET;
	private EditText EthpName;
	private OrderHpSelectAdapter adapter;
	private List list;
	private LinearLayout layout;
	//适配器模式，0为详单模式，1为多选，2为单选
	public static final String ADAPTER_MODEL = "adapterModel";
	public static final int RESULT_CODE_SELECT = 1;
	private int adapterModel = 0;
	private String ifOffline = "0";
	
	private OfflineDBHelper dbHelper = new OfflineDBHelper(Acitivity_This);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_select_list);
		
		// `initView` sends the query before `getAdapterModel` reads the mode; the mode is only
		// needed once the answer arrives and the adapter is built.
		initView();
		getAdapterModel();
	}
	
	/**
	 * 后台加载数据后的刷新界面
	 */
	@Override
	public void doRefresh(BaseMessage baseMessage){
		dismissProgressBarDialog();
		super.doRefresh(baseMessage);
		if(!baseMessage.isSuccess()){
			showToast("操作失败:\n"+baseMessage.getMsg());
		}else{
			// Rows parsed before a `JSONException` are kept: if the third object has no HP_NAME,
			// the first two are still shown, and the error is only logged.
			List list = new ArrayList();
			JSONArray jsonArray = (JSONArray)baseMessage.getData();
			try {
				int len = jsonArray.length();
				for(int i = 0; i < len; i++){
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					CxKhOrderD khOrderD = new CxKhOrderD();
					khOrderD.setHpId(jsonObj.getInt("HP_ID"));
					khOrderD.setHpName(jsonObj.getString("HP_NAME"));
					khOrderD.setAmount(jsonObj.getDouble("AMOUNT"));
					khOrderD.setPackageUnit(jsonObj.getString("PACKAGE_UNIT"));
					khOrderD.setPackageNum(jsonObj.getInt("PACKAGE_NUM"));
					khOrderD.setIfComPackage(jsonObj.getInt("IF_COM_PACKAGE"));
					khOrderD.setKcCkUnitType(jsonObj.getInt("KC_CK_UNIT_TYPE"));
					list.add(khOrderD);
				}
			} catch (JSONException e) {
				Log.e("doRefresh", e.getMessage());
			}
			this.list = list;
			refreshListView();
		}
	}
	
	/**
	 * 直接提交选择对象，不经过sure方法
	 */
	public void selectObj(CxKhOrderD obj){
		// Wraps the single row in a list so the caller reads the same `cxKhOrderDList` extra and
		// result code 1 as in multi-select.
		ArrayList khOrderDList = new ArrayList<CxKhOrderD>();
		khOrderDList.add(obj);
		Intent intent = new Intent();
		intent.putExtra("cxKhOrderDList", khOrderDList);
		setResult(RESULT_CODE_SELECT, intent);
		
		//返回选择到的行
		onBackPressed();	
	}
	/**
	 * Collects rows whose adapter flag is set, using the same index into `list`; before any data
	 * has loaded the adapter is null and an empty list is returned.
	 */
	public void sure(View v){
		
		boolean[] selected = adapter != null ? adapter.getArrSelected() : new boolean[0];
		ArrayList khOrderDList = new ArrayList<CxKhOrderD>();
		for(int i = 0; i < selected.length; i++){
			if(selected[i]){
				khOrderDList.add((CxKhOrderD)list.get(i));
			}
		}
		Intent intent = new Intent();
		intent.putExtra("cxKhOrderDList", khOrderDList);
		setResult(RESULT_CODE_SELECT, intent);
		
		//返回选择到的行
		onBackPressed();	
	}
	
	
	public void refreshListView(){
		updateListView(list);
	}
	
	
	private void initView(){
		this.keywordET = (EditText) findViewById(R.id.et_keyword);
		this.kcBaseHpLV = (ListView) findViewById(R.id.lv_kcbasehp);
		layout=(LinearLayout)findViewById(R.id.comfir_bottom_panel);
		EthpName=(EditText)findViewById(R.id.txt_hpName);
		kcBaseHpLV.setOnItemClickListener(new KcHpLVOnItemClickListener());
		// The add button stays visible only when the current user holds the add right for base
		// goods.
		if(!Rights.isGranted("/kc/kcBaseHp!input.action.add*")){
			findViewById(R.id.btn_Add).setVisibility(View.GONE);
		}	
		ifOffline = getIntent().getStringExtra("ifOffline");
		getList();
	}
	
	private void getAdapterModel(){
		this.adapterModel = getIntent().getIntExtra(ADAPTER_MODEL, adapterModel);
		// Only multi-select (mode 1) needs the confirm panel and barcode button; detail mode 0 and
		// single-select mode 2 finish on a row tap.
		if(adapterModel!=1){
			layout.setVisibility(View.GONE);
			ImageButton btn = (ImageButton)findViewById(R.id.btn_barcode);
			btn.setVisibility(View.GONE);
		}
	}
	private void updateListView(List<CxKhOrderD> kcBaseHpList){
		
		// A new adapter is built on every refresh, so earlier selection flags are dropped along
		// with the old adapter.
		adapter = new OrderHpSelectAdapter(OrderHpSelectActivity.this, kcBaseHpList, adapterModel);
		kcBaseHpLV.setAdapter(adapter);
	}
	
	
	/**
	 * 查询列表
	 */
	public void getList(){
		// Shows the progress dialog that `doRefresh` dismisses; a missing "lineid" extra sends
		// route "0".
		showProgressBarDialog();
		Integer lineId=getIntent().getIntExtra("lineid", 0);
		kcBaseHpServiceImpl.orderHpSumList(""+lineId);
	}
	
	
	/**
	 * 查询操作
	 */
	public void search(View v){
		getList();
	}
	
	
	class KcHpLVOnItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			CxKhOrderD obj = (CxKhOrderD) list.get(position);
				
			if(adapterModel == 2){//adapterModel为2的单选模式
				selectObj(obj);
			}else if(adapterModel == 1){
				// Toggles the adapter's flag in place and updates the tapped row's checkbox
				// directly, so the list is not rebuilt and `sure` later reads the same flag.
				adapter.getArrSelected()[position] = !adapter.getArrSelected()[position];
				CheckBox ckb = (CheckBox)view.findViewById(R.id.checkbox);
				ckb.setChecked(adapter.getArrSelected()[position]);
			}else if(adapterModel == 0){//adapterModel为0为详单模式
				Intent intent = new Intent();
				intent.putExtra("CxKhOrderD", obj);
				// Detail mode returns the single row under "CxKhOrderD" with result code 100
				// rather than `RESULT_CODE_SELECT`.
				OrderHpSelectActivity.this.setResult(100, intent);
				OrderHpSelectActivity.this.finish();
			}
		}
	}
	/**
	 * Lets callers put the wanted mode into the launching intent under `ADAPTER_MODEL`; without it
	 * the screen opens in detail mode 0.
	 */
	public static Bundle setAdapterModelBundle(final int adapterModel){
		Bundle bundle = new Bundle();
		bundle.putInt(ADAPTER_MODEL, adapterModel);
		return bundle;
	}
}

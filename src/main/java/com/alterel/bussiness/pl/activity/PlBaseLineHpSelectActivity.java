/*
 * Lets the user pick materials for a line, either online through a paged service request or
 * offline from the local database on a worker thread. Online results come back in doRefresh and
 * offline results in mHandler; both store them with setPageList and rebuild the adapter. The mode
 * comes from an intent extra: 0 returns the tapped item with result code 100, 1 toggles checkboxes
 * and sure returns the checked items, and 2 returns the tapped item at once with
 * RESULT_CODE_SELECT. The barcode scanner and the add-material screen are both started with
 * request code 0, and onActivityResult tells them apart by result code.
 */
package com.alterel.bussiness.pl.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasehp.activity.KcBaseHpEditActivity;
import com.alterel.bussiness.kc.kcbasehp.adapter.KcBaseHpSelectAdapter;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kcbasehp.service.KcBaseHpServiceImpl;
import com.alterel.bussiness_offline.db.OfflineDBHelper;
import com.alterel.bussiness_offline.db.OfflineDBUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.zxing.activity.CaptureActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * <p>
 * PageActivity的子类
 * </p>
 * <p>
 * 物料信息列表
 * </p>
 */
public class PlBaseLineHpSelectActivity extends PageActivity {
	/**
	 * Responses to its requests reach doRefresh, which tells them apart by request code such as
	 * kcBasehp_scan.
	 */
	private KcBaseHpServiceImpl kcBaseHpServiceImpl = new KcBaseHpServiceImpl(this);
	/**
	 * Replaced on every refresh and holds the selection flags by list position; it stays null
	 * until the first list is shown, which sure checks for.
	 */
	private KcBaseHpSelectAdapter adapter;
	
	private OfflineDBHelper dbHelper;//本地数据库
	
	private ListView kcBaseHpLV;
	private LinearLayout layout;
	private EditText keywordET;
	
	/**
	 * 0 is the default mode and 2 means single select; getAdapterModel overwrites it from the
	 * intent.
	 */
	private int adapterModel=0;//adapterModel=1多选
	
	/**
	 * Only "1" selects the local database; onCreate overwrites it with the extra, which may be
	 * null and then counts as online.
	 */
	private String ifOffline = "0";
	/**
	 * 处理选择的resultCode
	 */
	public static final int RESULT_CODE_SELECT = 0x01;

	/**
	 * Key written by setAdapterModelBundle and read by getAdapterModel.
	 */
	public static final String ADAPTER_MODEL="adapterModel";
	/**
	 * 列表名称
	 */
	public static final String KCBASEHP ="KcBaseHp";
	
	/**
	 * 页面中每页显示的物料数目
	 */
	public static final int ITEMS_PER_PAGE = 10;
	
	/**
	 * 物料搜索参数：是否可销
	 */
	public static final String SEARCH_IFSALE = "ifSale";
	
	/**
	 * 物料搜索参数：停用标志
	 */
	public static final String SEARCH_STOPIF = "stopIf";

	/**
	 * 配送物流
	 */
	public static final String SEARCH_SHIPID = "shipId";
	
	public static final String SEARCH_LINEID = "lineId";

	/**
	 * Sent with every online request; the offline query does not filter on it.
	 */
	public String lineId;
	public String ifPsDelivery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before any list load so the offline thread can query it.
		dbHelper = new OfflineDBHelper(Acitivity_This);
		setContentView(R.layout.kc_kcbasehp_kcbasehpselect_list);
		ifOffline = this.getIntent().getStringExtra("ifOffline");//是否离线
		ifPsDelivery = this.getIntent().getStringExtra("ifPsDelivery");//ifPsDelivery=1  加载配送物流配送物料
		lineId = this.getIntent().getStringExtra("lineId");
		initView();
		// Must run after initView, because it hides the confirm panel that initView looks up.
		getAdapterModel();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Request code 0 is shared by the scanner and the add screen, so the result code
			// decides the branch.
			if (requestCode == 0) {
				// The scanned text goes to the server for lookup; the reply is handled in
				// doRefresh and returned through selectObj.
				if (resultCode == RESULT_OK) {
					String returnResult = data.getStringExtra("result");
					List<NameValuePair> nvpList = new ArrayList<NameValuePair>();
					nvpList.add(new BasicNameValuePair("type","searchBarcode"));
					nvpList.add(new BasicNameValuePair("barcode", returnResult));
					kcBaseHpServiceImpl.doMyExcute("kcBasehp_scan",nvpList, KcBaseHp.class);
				} else if (resultCode == 100) {
					KcBaseHp kcBaseHp = (KcBaseHp) data.getSerializableExtra("kcBaseHp");//新增物料
					if (this.adapterModel == 2) {//单选
						List<KcBaseHp> kcList = new ArrayList<KcBaseHp>();
						kcList.add(kcBaseHp);
						Intent intent = new Intent();
						intent.putExtra("KcBaseHpList", (Serializable)kcList);
						setResult(RESULT_CODE_SELECT, intent);
						finish();
					}else {
						addItem(kcBaseHp);
						refreshListView();
					}
				}else if (resultCode == 302) {
					setResult(303);
					finish();
				}
			}

		} catch (Exception e) {
			// Failures such as a missing data intent are only logged, and the activity stays open.
			Log.e("e", "", e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void doRefresh(BaseMessage message) {
		// Every response ends the wait, so the dialog is closed before anything else.
		dismissProgressBarDialog();//关闭方法
		super.doRefresh(message);
		if (message.isSuccess()) {
			// A scan result is returned as a single selection in every mode.
			if ("kcBasehp_scan".equals(message.getRequestCode())) {
				KcBaseHp kcBaseHp = (KcBaseHp) message.getData();
				this.selectObj(kcBaseHp);
			}else {
				// 从message中取出物料列表
				List<KcBaseHp> kcBaseHpList = (List<KcBaseHp>) message.getData();
				// 放入分页列表
				setPageList(kcBaseHpList);
				// 刷新物料列表
				refreshListView();
				// 刷新页面信息
				refreshPageInfo(message.getTotalPage(), message.getRecords());
			}
		} else {
			// On failure the current list is kept.
			showToast("操作失败:\n" + message.getMsg());
		}
	}
	
	public void addHP(View view) {
		Intent intent = new Intent(PlBaseLineHpSelectActivity.this, KcBaseHpEditActivity.class);
		startActivityForResult(intent, 0);
	}

	/**
	 * Wraps one item in a list under the same key that sure uses, so callers read one shape in
	 * both modes.
	 */
	public void selectObj(KcBaseHp kcBaseHp){
		List<KcBaseHp> kcList = new ArrayList<KcBaseHp>();
		kcList.add(kcBaseHp);
		Intent intent = new Intent();
		intent.putExtra("KcBaseHpList", (Serializable)kcList);
		setResult(RESULT_CODE_SELECT, intent);
		this.onBackPressed();
	}
	
	class KcHpLVOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// The position indexes getItems, which is the same list the adapter was built from.
			KcBaseHp kcBaseHp=(KcBaseHp) getItems().get(position);
			if (adapterModel == 2) {//单选
				selectObj(kcBaseHp);
			}else if (adapterModel == 1) {//多选
				// Toggles the flag and sets the checkbox directly instead of rebuilding the
				// adapter.
				adapter.getArrSelected()[position] = !adapter.getArrSelected()[position];
				CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox);
				cb.setChecked(adapter.getArrSelected()[position]);
			}else if (adapterModel == 0){
				Intent intent = new Intent();
				intent.putExtra("KcBaseHp", kcBaseHp);
				setResult(100, intent);
				finish();
			}
		}
	}
	
	public void sure (View view){
		// Before the first load there are no flags, so an empty list is returned.
		boolean [] arrSelected = adapter != null ? adapter.getArrSelected() : new boolean[0];
		List<KcBaseHp> kcList = new ArrayList<KcBaseHp>();
		// Flag index i maps to item i; for example flags {false,true,true} return items 1 and 2.
		for (int i = 0; i < arrSelected.length; i++) {
			if (arrSelected[i]) {
				KcBaseHp kcBaseHp = (KcBaseHp) getItems().get(i);
				kcList.add(kcBaseHp);
			}
		}
		
		Intent intent = new Intent();
		intent.putExtra("KcBaseHpList", (Serializable)kcList);
		setResult(RESULT_CODE_SELECT, intent);
		this.onBackPressed();
	}
	
	public void search(View view) {
		// 获得搜索(重新获取第一页数据并显示)
		getPageList(true);
	}
	
	@Override
	public Map getSearchParamMap() {
		// 获取搜索条件
		String keyword = keywordET.getText().toString();
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		// getList reads the keyword back under the same key "code".
		paramsMap.put("code", keyword);
		return paramsMap;
	}

	@Override
	public void getList(Map paramsMap) {
		showProgressBarDialog();
		String keyword = (String)paramsMap.get("code");
		
		String ifSale = this.getIntent().getStringExtra(SEARCH_IFSALE);
		String shipId = "";
		// The ship filter applies only when the user's ifDeliShipHp is "1"; otherwise shipId stays
		// empty and neither path filters by it.
		if ("1".equals(this.getUserInfo().getIfDeliShipHp())) {  //配送物流启用，则启用配送物流筛选
			shipId = this.getIntent().getStringExtra(SEARCH_SHIPID);
		}
		String stopIf = this.getIntent().getStringExtra(SEARCH_STOPIF);
		// The offline query runs off the main thread, and its result arrives in mHandler.
		if ("1".equals(ifOffline)){
			//离线物料加载
			Thread updateThread = new Thread(new FetchDataRunnable(shipId,keyword,ifSale,stopIf));
			updateThread.start();
		}else{
			List<NameValuePair> nvpList = new ArrayList<NameValuePair>();
			nvpList.add(new BasicNameValuePair("hpCode", keyword));
			nvpList.add(new BasicNameValuePair("lineId", lineId));
			nvpList.add(new BasicNameValuePair("ifSale", ifSale));
			nvpList.add(new BasicNameValuePair("stopIf", stopIf));
			nvpList.add(new BasicNameValuePair("shipId", shipId));
			if (!Validation.isEmpty(ifPsDelivery)) {
				nvpList.add(new BasicNameValuePair("ifPsDelivery", ifPsDelivery));
			}
			// Page number from the paging base class, with a fixed page size of ITEMS_PER_PAGE.
			nvpList.add(new BasicNameValuePair("current_page", ""+ getCurrentPage()));
			nvpList.add(new BasicNameValuePair("items_per_page",ITEMS_PER_PAGE + ""));
			kcBaseHpServiceImpl.request("plBaseline_hp_list", nvpList, KcBaseHp.class);
		}
	}

	@Override
	public void refreshListView() {
		updateListView(getItems());
	}
	
	/**
	 * Lets callers build the extras that set the selection mode.
	 */
	public static Bundle setAdapterModelBundle(int adapterModel) {
		Bundle b = new Bundle();
		b.putInt(ADAPTER_MODEL, adapterModel);
		return b;
	}

	/**
	 * 扫描条码
	 * 
	 * @param view
	 */
	public void scanBarCode(View view) {
		Intent openCameraIntent = new Intent(PlBaseLineHpSelectActivity.this,
				CaptureActivity.class);
		startActivityForResult(openCameraIntent, 0);
	}
	
	private void initView() {
		keywordET = (EditText) findViewById(R.id.et_keyword);
		kcBaseHpLV=(ListView) findViewById(R.id.lv_kcbasehp);
		layout = (LinearLayout) findViewById(R.id.comfir_bottom_panel);
		setListView(kcBaseHpLV);
		this.getListView().setOnItemClickListener(new KcHpLVOnItemClickListener());
		// The add button is hidden unless the user has the add right.
		if (!Rights.isGranted("/kc/kcBaseHp!input.action.add*")) {
			findViewById(R.id.btn_Add).setVisibility(View.GONE);
		}
	}
	
	private void getAdapterModel(){
		adapterModel = this.getIntent().getIntExtra(ADAPTER_MODEL,adapterModel);
		
		// Only multi-select mode shows the confirm panel and the barcode button.
		if (adapterModel != 1) {//非多选时隐藏确认栏和条码按钮
			layout.setVisibility(View.GONE);
			ImageButton btn_barcode = (ImageButton) findViewById(R.id.btn_barcode);
			btn_barcode.setVisibility(View.GONE);
		}
	}
	
	private void updateListView(List<KcBaseHp> kcbPaprdList) {
		// A new adapter is built on every refresh with the current mode, so old selection flags
		// are not carried over.
		adapter = new KcBaseHpSelectAdapter(PlBaseLineHpSelectActivity.this, kcbPaprdList,adapterModel);
		kcBaseHpLV.setAdapter(adapter);
	}
	
	/**
	 * 离线物料加载线程
	 */
	class FetchDataRunnable implements Runnable {

		String keyword;//名称编码
		String ifSale,stopIf, shipId;

		FetchDataRunnable(String shipId,String keyword,String ifSale,String stopIf) {
			this.shipId = shipId;
			this.keyword = keyword;
			this.ifSale = ifSale;
			this.stopIf = stopIf;
		}

		@Override
		public void run() {
			List<String> args = new ArrayList<String>();
			args.add(getUserInfo().getOrgId());
			// Clauses use ? placeholders, and args is filled in the same order they are appended.
			String selection = " ORGID=? ";
			
			if ("1".equals(getUserInfo().getIfDeliShipHp())) {
				if (!Validation.isEmpty(shipId)) {	//不为空则筛选配送物流
					selection += " AND HP_ID IN (select HP_ID from CX_PS_SHIP_D where SHIP_ID =?) ";
					args.add(shipId);
				}
			}
			
			if (!Validation.isEmpty(keyword)) {
				selection += " AND (HP_CODE LIKE ? OR HP_NAME LIKE ? "
						+" OR GG_TYPE LIKE ? ) ";
				// For keyword "ab" the pattern is "%ab%", bound once each for code, name and
				// GG_TYPE.
				String pattern = "%" + keyword + "%";
				args.add(pattern);
				args.add(pattern);
				args.add(pattern);
			}
			if (!Validation.isEmpty(ifSale)) {
				// "12" matches IF_SALE 1 or 2; any other value is placed into the clause as
				// written.
				if ("12".equals(ifSale)) {
					selection += "  AND (IF_SALE =1 or IF_SALE=2) ";
				}else {
					selection += "  AND IF_SALE =" + ifSale + " ";
				}
			}
			if (!Validation.isEmpty(stopIf))
				selection += "  AND STOP_IF =" + stopIf + " ";
			String[] selectionArgs = args.toArray(new String[args.size()]);
			
			// Every matching row is read, sorted by HP_CODE, without paging.
			Cursor cursor = dbHelper.query("KC_BASE_HP", null,
					selection, selectionArgs, "HP_CODE");
			List<KcBaseHp> basicList = new ArrayList<KcBaseHp>();
			if (cursor.moveToFirst()) {
				do {
					KcBaseHp kcBaseHp = new KcBaseHp();
					OfflineDBUtil.setCursorToObject(kcBaseHp, cursor);
					basicList.add(kcBaseHp);
				} while (cursor.moveToNext());
			}
			// The list goes to mHandler so the list view is updated on the main thread.
			Message msg = mHandler.obtainMessage();
			msg.obj = basicList;
			mHandler.sendMessage(msg);
			cursor.close();

		}

	}
	
	/**
	 * Created with the activity on the main thread, so handleMessage runs there.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			dismissProgressBarDialog();
			List<KcBaseHp> kcBaseList = (List<KcBaseHp>) msg.obj;
			// An empty result replaces the earlier list and page info as well. Offline results
			// always show as a single page holding every matching row.
			if (kcBaseList != null) {
				setPageList(kcBaseList);
				refreshListView();
				refreshPageInfo(1, kcBaseList.size());
			}
		};
	};
}

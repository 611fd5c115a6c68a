/*
 * Lists stock-count goods from a paged search and returns the chosen ones to the calling screen as
 * a list under "KcBaseHpList" with result code RESULT_CODE_SELECT. The int extra "adapterModel"
 * sets how a row tap works: radio mode returns the tapped item at once, checkbox mode toggles it
 * until sure() returns every checked item, and NONE returns the item with result 100. The barcode
 * scanner and the add-goods screen both start with request code 0, so onActivityResult tells them
 * apart by result code. Server replies reach doRefresh, which treats "kcBasehp_scan" as a scan hit
 * and anything else as a result page. A warehouse picked with request code 42 sets the warehouse
 * used by later searches.
 */
package com.alterel.bussiness.kc.kcpd.activity;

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
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.ckmanage.activity.CkListActivity;
import com.alterel.bussiness.ckmanage.entity.CkInfo;
import com.alterel.bussiness.kc.kcbasehp.activity.KcBaseHpEditActivity;
import com.alterel.bussiness.kc.kcpd.adapter.KcPdHpSelectAdapter;
import com.alterel.bussiness.kc.kcpd.entity.KcPdHp;
import com.alterel.bussiness.kc.kcpd.service.KcPdHpServiceImpl;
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
 * 盘点商品-选择-列表
 *
 */
public class KcPdHpSelectActivity extends PageActivity {

	public static final String KCBASEHP = "KcBaseHp";
	/**
	 * 盘点商品选择-返回结果码
	 */
	public static final int RESULT_CODE_SELECT = 1;
	public static final String ADAPTER_MODEL = "adapterModel";
	public static final int ITEMS_PER_PAGE = 10;// 每页显示数目
	public static final int REQUEST_CODE_SELECTCKIN = 42;// 请求编号
	
	/**
	 * The service is built with this activity, and its replies come back through doRefresh under
	 * the request code passed to each call.
	 */
	private KcPdHpServiceImpl kcBaseHpServiceImpl = new KcPdHpServiceImpl(this);
	/** 适配器模式。多选，还是单选 */
	private int adapterModel = KcPdHpSelectAdapter.NONE;
	/** 盘点仓库 */
	private CkInfo ckIn;
	/**
	 * Builds a Bundle holding the selection mode under ADAPTER_MODEL, which callers can attach as
	 * intent extras for getAdapterModel to read.
	 */
	public static Bundle setAdapterModelBundle(int type) {
		Bundle arguments = new Bundle();
		arguments.putInt(ADAPTER_MODEL, type);
		return arguments;
	}

	private EditText keywordET;
	private TextView ckView;
	private ListView kcBaseHpLV;
	private KcPdHpSelectAdapter adapter;
	/** 当前列表显示的商品，用于刷新时保留勾选 */
	private List<KcPdHp> shownItems;
	private LinearLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcpd_kcpdhpselect_list);
		initView();
		getAdapterModel();		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		
		try{
			// Request code 0 is shared by the scanner and the add-goods screen: RESULT_OK carries
			// a scanned barcode, 100 carries a finished goods item, and 302 closes this screen
			// with 303 so the caller can switch to goods management.
			if(requestCode == 0){
				if (resultCode == RESULT_OK) {
					//扫码返回
					String barCode = intent.getStringExtra("result");
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("type", "searchBarcode"));
					params.add(new BasicNameValuePair("barcode", barCode));
					kcBaseHpServiceImpl.doMyExcute("kcBasehp_scan", params, KcPdHp.class);
				}
				if (resultCode == 100) {
					//返回当前货品
					KcPdHp kcBaseHp  = (KcPdHp)intent.getSerializableExtra("kcBaseHp");
					if(adapterModel == KcPdHpSelectAdapter.RADIOBUTTON){					
						List<KcPdHp> list = new ArrayList<KcPdHp>();
						list.add(kcBaseHp);
						Intent intent2 = new Intent();
						intent2.putExtra("KcBaseHpList", (Serializable)list);
						setResult(RESULT_CODE_SELECT, intent2);
						finish();
					}else{
						// Outside radio mode the returned item is added to the current page, and
						// the rebuild keeps the existing check marks.
						addItem(kcBaseHp);
						refreshListView();
					}
				}
				if(resultCode == 302){
					//切换至货品管理界面
					setResult(303);
					finish();
				}
			}else{
				// The warehouse list answers with 1929 and the CkInfo under "voInfo". Only later
				// searches use the new warehouse; the shown list is not reloaded here.
				if(requestCode == REQUEST_CODE_SELECTCKIN && resultCode == 1929){
					//选择仓库
					ckIn = (CkInfo)intent.getSerializableExtra("voInfo");
					ckView.setText(ckIn.getCkName());
				}
			}
			
		}catch(Exception e){
			// Any failure, such as a missing extra or a null CkInfo, is only logged, and the
			// screen stays open.
			Log.e("e", "", e);
		}
	}
	
	@Override
	public void doRefresh(BaseMessage message) {
		// The progress dialog is closed before the success check, so it also goes away on failure.
		dismissProgressBarDialog();
		super.doRefresh(message);
		if (!message.isSuccess()) {
			showToast("操作失败:\n" + message.getMsg());
			return;
		}
		// A scan hit is returned at once as a one-item selection, whatever the selection mode.
		if("kcBasehp_scan".equals(message.getRequestCode())){
			@SuppressWarnings("unchecked")
			KcPdHp kcBaseHp = (KcPdHp)message.getData();
			selectObj(kcBaseHp);
		}else{
			setPageList((List)message.getData());
			refreshListView();
			refreshPageInfo(message.getTotalPage(),message.getRecords());
		}
	}

	/**
	 * 打开添加商品界面
	 * @param view
	 */
	public void addHP(View view) {
		Intent intent = new Intent(this, KcBaseHpEditActivity.class);
		startActivityForResult(intent, 0);
	}

	public void selectObj(KcPdHp kcBaseHp) {
		List<KcPdHp> list = new ArrayList<KcPdHp>();
		list.add(kcBaseHp);
		Intent intent = new Intent();
		intent.putExtra("KcBaseHpList",(Serializable)list);
		setResult(RESULT_CODE_SELECT, intent);
		// onBackPressed finishes the activity, so the result set just above is what the caller
		// receives.
		onBackPressed();
	}

	/**
	 * 选择多个，单击确认按钮
	 * @param view
	 */
	@SuppressWarnings("unchecked")
	public void sure(View view) {
		// The selection flags are indexed in step with getItems(). With no adapter yet, an empty
		// list is returned. For example, flags [false, true, true] return items 1 and 2.
		boolean[] arrSelected = adapter != null ? adapter.getArrSelected() : new boolean[0];
		List<KcPdHp> list = new ArrayList<KcPdHp>();
		for (int i = 0; i < arrSelected.length; i++) {
			if (arrSelected[i]) {
				list.add((KcPdHp) getItems().get(i));
			}
		}
		Intent intent = new Intent();
		intent.putExtra("KcBaseHpList",(Serializable)list);
		setResult(RESULT_CODE_SELECT, intent);
		onBackPressed();
	}

	public void search(View view) {
		getPageList(true);
	}

	@Override
	public Map getSearchParamMap() {
		String keyword = keywordET.getText().toString();
		Map paramMap = new HashMap();
		paramMap.put("code", keyword);
		return paramMap;
	}

	@Override
	public void getList(Map params) {
		showProgressBarDialog();
		String keyword = (String) params.get("code");
		// Searches use the chosen warehouse's id, else the user's own, with the keyword typed in
		// "code" and 10 rows per page.
		kcBaseHpServiceImpl.requestSearchKcBaseHpSelectList(ckIn != null ? ckIn.getCkId() + "" : getUserInfo().getCkId(),"", keyword, getCurrentPage(),ITEMS_PER_PAGE);
	}

	@Override
	public void refreshListView() {
		updateListView(getItems());
		
	}

	/**
	 * Each refresh creates a new adapter with fresh flags. Each new item is looked up by equals in
	 * shownItems, and its old flag is copied across. For example, old [A, B] with B checked and
	 * new [C, A, B] gives flag 2 true. Items not found keep the adapter's default.
	 */
	private void updateListView(List<KcPdHp> list) {
		boolean[] oldSelected = adapter == null ? null : adapter.getArrSelected();
		adapter = new KcPdHpSelectAdapter(this,list,adapterModel);
		boolean[] newSelected = adapter.getArrSelected();
		if (oldSelected != null && newSelected != null && shownItems != null) {
			for (int i = 0; i < list.size() && i < newSelected.length; i++) {
				int j = shownItems.indexOf(list.get(i));
				if (j >= 0 && j < oldSelected.length) {
					newSelected[i] = oldSelected[j];
				}
			}
		}
		// This is a copy, so later changes to the page list do not change what the next refresh
		// compares against.
		shownItems = new ArrayList<KcPdHp>(list);
		kcBaseHpLV.setAdapter(adapter);
		
	}
	
	/**
	 * 扫一扫
	 * @param view
	 */
	public void scanBarCode(View view){
		Intent intent = new Intent(this, CaptureActivity.class);
		startActivityForResult(intent, 0);
	}
	
	

	/**
	 * 初始化mainListView
	 */
	private void initView() {
		keywordET = (EditText)findViewById(R.id.et_keyword);
		ckView = (TextView)findViewById(R.id.ckId);
		kcBaseHpLV = (ListView) findViewById(R.id.lv_kcbasehp);
		layout = (LinearLayout)findViewById(R.id.comfir_bottom_panel);
		setListView(kcBaseHpLV);
		getListView().setOnItemClickListener(new KcHpLVOnItemClickListener());
		
		// 设置选择仓库
		((View) ckView.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				selectCK(ckView);
			}
		});
	}

	/**
	 * 选择仓库
	 * @param view
	 */
	public void selectCK(View view) {
		Intent moduleIntent = new Intent(this, CkListActivity.class);
		moduleIntent.putExtra("ISSELECT", "YES");
		// The picker's answer comes back under REQUEST_CODE_SELECTCKIN and is handled in
		// onActivityResult.
		startActivityForResult(moduleIntent, REQUEST_CODE_SELECTCKIN);
	}

	/**
	 * 获取适配器模式
	 */
	private void getAdapterModel() {
		// If the extra is absent, the mode stays NONE.
		adapterModel = getIntent().getIntExtra(ADAPTER_MODEL, adapterModel);
		// The confirm panel and scan button show only in multi-select mode.
		if(adapterModel != KcPdHpSelectAdapter.CHECKBOX){
			layout.setVisibility(View.GONE);
			((ImageButton)findViewById(R.id.btn_barcode)).setVisibility(View.GONE);
		}
	}

	class KcHpLVOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, final View view,final int position, long id) {
			KcPdHp kcBaseHp  = (KcPdHp)getItems().get(position);
			if(adapterModel == KcPdHpSelectAdapter.RADIOBUTTON){// 单选
				selectObj(kcBaseHp);
			}else if(adapterModel == KcPdHpSelectAdapter.CHECKBOX){// 多选
				
				// Checkbox mode flips the flag and updates only the tapped row's checkbox, without
				// rebuilding the list.
				adapter.getArrSelected()[position] = !adapter.getArrSelected()[position];
				CheckBox cb = (CheckBox)view.findViewById(R.id.checkbox);
				cb.setChecked(adapter.getArrSelected()[position]);
			}else if(adapterModel == KcPdHpSelectAdapter.NONE){
				// NONE mode returns the tapped item under "KcPdHp" with result code 100.
				Intent intent = new Intent();
				intent.putExtra("KcPdHp", kcBaseHp);
				KcPdHpSelectActivity.this.setResult(100, intent);
				finish();
			}
		}

	}
}

/*
 * Lets the user pick KcBaseHp items in one of three modes read from the adapterModel extra. Mode 0
 * returns one item under result 100. Mode 1 toggles checkboxes and returns the checked items as a
 * list on confirm. Mode 2 returns the tapped item at once as a one-item list. Rows load online
 * through KcBaseHpServiceImpl, answering in doRefresh, or, when ifOffline is "1", from the local
 * KC_BASE_HP table on a worker thread that hands them to mHandler. Both paths store the rows in
 * the shared list field and rebuild the adapter, whose selection array is indexed by row position.
 */
package com.alterel.bussiness.cx.cxpsship.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.adapter.CxBaseHpSelectAdapter;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kcbasehp.service.KcBaseHpServiceImpl;
import com.alterel.bussiness_offline.db.OfflineDBHelper;
import com.alterel.bussiness_offline.db.OfflineDBUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CxBaseHpSelectActivity extends BaseActivity{
	private EditText keywordET;
	private ListView kcBaseHpLV;
	private List list;
	private KcBaseHpServiceImpl kcBaseHpServiceImpl=new KcBaseHpServiceImpl(
			this);
	public final static String KCBASEHP = "KcBaseHp";
	private EditText EthpName;
	private CxBaseHpSelectAdapter adapter;
	public final static int ITEMS_PER_PAGE = 10;
	public final static int RESULT_CODE_SELECT = 1;
	public final static String ADAPTER_MODEL = "adapterModel";
	public final static String SEARCH_WLDWID = "wldwId";
	public final static String SEARCH_SHIPID = "shipId";
	public final static String SEARCH_IFSALE = "ifSale";
	public final static String SEARCH_STOPIF = "stopIf";
	private LinearLayout layout;
	private OfflineDBHelper dbHelper = new OfflineDBHelper(Acitivity_This);
	
	private int adapterModel=0;// adapterModel为0,单选;为1,多选;为2,直接选中
	private String ifOffline = "0";

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may update
	 * views; the worker thread only posts its rows here.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressBarDialog();
			list = (List) msg.obj;
			refreshListView();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_kcbasehp_kcbasehpselect_list);
		initView();
		getAdapterModel();

	}

	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		super.doRefresh(msg);
		if (!msg.isSuccess()) {
			showToast("操作失败:\n" + msg.getMsg());
		} else {
			String rc = msg.getRequestCode();
			// A scan reply holds one KcBaseHp and returns it at once; every other successful reply
			// is taken as the whole list.
			if ("kcBasehp_scan".equals(rc)) {
				KcBaseHp basehp = (KcBaseHp) msg.getData();
				selectObj(basehp);
			} else {
				list = (List) msg.getData();
				refreshListView();
			}
		}
	}

	public void selectObj(KcBaseHp kcBaseHp) {
		// The single item is wrapped in a list so callers read the same KcBaseHpList extra as
		// after a multi-select.
		List list = new ArrayList();
		list.add(kcBaseHp);
		Intent _intent = new Intent();
		_intent.putExtra("KcBaseHpList", (Serializable) list);
		setResult(RESULT_CODE_SELECT, _intent);
		onBackPressed();
	}

	public void sure(View view) {
		List kcBaseHpList = new ArrayList();
		// With no adapter yet an empty array is used, so confirming before the list loads returns
		// an empty list.
		boolean arrSelected[] = adapter != null ? adapter.getArrSelected() : new boolean[0];
		for (int i = 0; i < arrSelected.length; i++) {
			boolean isSelect = arrSelected[i];
			if (isSelect) {
				// The selection flags are indexed by position in list, which holds, because list
				// and the adapter are always replaced together.
				KcBaseHp kcBaseHp = (KcBaseHp) list.get(i);
				kcBaseHpList.add(kcBaseHp);
			}

		}
		Intent _intent = new Intent();
		_intent.putExtra("KcBaseHpList", (Serializable) kcBaseHpList);
		setResult(RESULT_CODE_SELECT, _intent);
		onBackPressed();
	}

	public void refreshListView() {
		updateListView(list);
	}

	/**
	 * Helper for callers to build the extras bundle that carries the selection mode.
	 */
	public static Bundle setAdapterModelBundle(int adapterModel) {
		Bundle args = new Bundle();
		args.putInt(ADAPTER_MODEL, adapterModel);
		return args;
	}

	private void initView() {
		keywordET = (EditText) findViewById(R.id.et_keyword);
		kcBaseHpLV = (ListView) findViewById(R.id.lv_kcbasehp);
		layout = (LinearLayout) findViewById(R.id.comfir_bottom_panel);
		EthpName = (EditText) findViewById(R.id.txt_hpName);
		kcBaseHpLV.setOnItemClickListener(new KcHpLVOnItemClickListener());
		// The add button is hidden unless the user holds this right.
		if (!Rights.isGranted("/kc/kcBaseHp!input.action.add*")) {
			this.findViewById(R.id.btn_Add).setVisibility(View.GONE);
		}
		// This is read before getList, which branches on it; a missing extra gives null and so the
		// online path.
		this.ifOffline = getIntent().getStringExtra("ifOffline");
		getList();
	}

	private void getAdapterModel() {
		Intent intent = getIntent();
		// The mode keeps 0 (single select) when the extra is absent; only mode 1 keeps the confirm
		// panel and barcode button visible.
		adapterModel = intent.getIntExtra(ADAPTER_MODEL, adapterModel);
		if (adapterModel != 1) {// 等于1时多选多余,各于1时单选或直接选中,故隐藏
			layout.setVisibility(View.GONE);
			ImageButton barcodeBtn=(ImageButton)findViewById(R.id.btn_barcode);
			barcodeBtn.setVisibility(View.GONE);
		}
	}

	private void updateListView(List<KcBaseHp> list) {
		adapter = new CxBaseHpSelectAdapter(this, list, adapterModel);
		kcBaseHpLV.setAdapter(adapter);
	}

	public void getList() {
		showProgressBarDialog();
		Intent intent = getIntent();
		String ifSale = intent.getStringExtra(SEARCH_IFSALE);
		String stopIf = intent.getStringExtra(SEARCH_STOPIF);
		// The name filter is used only by the online request; the offline query has no name
		// condition.
		String hpName = EthpName.getText().toString();
		String wldwId = "";
		String shipId = "";
		// The ship and customer filters are applied only when the user's matching delivery setting
		// is "1"; otherwise they stay empty strings.
		if("1".equals(getUserInfo().getIfDeliShipHp()))
			shipId = intent.getStringExtra(SEARCH_SHIPID);
		String ifDeliKhHp = "" + getUserInfo().getIfDeliKhHp();
		// 配货选客户时，根据客户配货属性区分是否按线路配货(ifDeliKhHp:1-按线路配货)
		if ("1".equals(ifDeliKhHp))
			wldwId = intent.getStringExtra(SEARCH_WLDWID);
		// The offline path gets the ship filter, ifSale and stopIf; wldwId and the name are used
		// only online.
		if ("1".equals(ifOffline)) {
			new Thread(new FetchDataRunnable(shipId, ifSale, stopIf)).start();
		}
		else
			kcBaseHpServiceImpl.requestSearchKcBaseHpSelectList(getUserInfo()
				.getCkId(), "", (ifSale != null) ? ifSale : null, "0", shipId,
				(wldwId != null) ? wldwId : null, hpName);
	}

	private class KcHpLVOnItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long arg3) {
			KcBaseHp kcBaseHpSelect = (KcBaseHp) list.get(position);
			// Mode 2 returns at once. Mode 1 flips this row's flag in the adapter and sets its
			// checkbox directly, without rebuilding the list. Mode 0 returns the item under result
			// code 100 rather than RESULT_CODE_SELECT.
			if (adapterModel == 2) {
				selectObj(kcBaseHpSelect);
			} else if (adapterModel == 1) {
				boolean flag = adapter.getArrSelected()[position];
				flag = !flag;
				adapter.getArrSelected()[position] = flag;
				CheckBox _checkBox = (CheckBox) view
						.findViewById(R.id.checkbox);
				_checkBox.setChecked(adapter.getArrSelected()[position]);
			} else if (adapterModel == 0) {
				Intent _intent = new Intent();
				_intent.putExtra("KcBaseHp", kcBaseHpSelect);
				setResult(100, _intent);
				finish();
			}
		}
	}

	public void search(View view) {
		getList();
	}
	
	class FetchDataRunnable implements Runnable{
		private String shipId;
		private String ifSale;
		private String stopIf;
		
		FetchDataRunnable(String shipId, String ifSale, String stopIf){
			this.shipId = shipId;
			this.ifSale = ifSale;
			this.stopIf = stopIf;
		}

		@Override
		public void run() {
			List<String> selectionArgs = new ArrayList<String>();
			selectionArgs.add(getUserInfo().getOrgId());
			String selection = " ORGID=? ";
			// With ship filtering on and a ship id given, rows are limited to HP_ID values listed
			// for that ship in CX_PS_SHIP_D.
			if ("1".equals(getUserInfo().getIfDeliShipHp())// 配货分线配时
					&& !Validation.isEmpty(shipId)) {
				selection += "  AND HP_ID IN (select HP_ID from CX_PS_SHIP_D where SHIP_ID =?) ";
				selectionArgs.add(shipId);
			}
			
			if (!Validation.isEmpty(ifSale)) {
				// "12" matches IF_SALE 1 or 2 and takes no argument. Any other value is cast to an
				// integer and matched exactly, so "1" gives IF_SALE = 1.
				if ("12".equals(ifSale)) {
					selection += "  AND (IF_SALE =1 or IF_SALE =2)  ";
				}else {
					selection += "  AND IF_SALE =CAST(? AS INTEGER) ";
					selectionArgs.add(ifSale);
				}
			}
			
			if(!Validation.isEmpty(stopIf)){
				selection += "  AND STOP_IF =CAST(? AS INTEGER) ";
				selectionArgs.add(stopIf);
			}
			// Rows come back ordered by HP_CODE with all columns, and OfflineDBUtil copies each
			// one into a new KcBaseHp.
			Cursor cursor = dbHelper.query("KC_BASE_HP", null, selection,
					selectionArgs.toArray(new String[selectionArgs.size()]), "HP_CODE");
			List hpList = new ArrayList();
			// An empty result skips the loop, and an empty list is posted.
			if(cursor.moveToFirst()){
				do {
					KcBaseHp item = new KcBaseHp();
					OfflineDBUtil.setCursorToObject(item, cursor);
					hpList.add(item);
				} while (cursor.moveToNext());
			}
			
			// The rows go through mHandler so that list and the adapter change only on the main
			// thread.
			Message msg = mHandler.obtainMessage();
			msg.obj = hpList;
			mHandler.sendMessage(msg);
			
			cursor.close();
			 
		}
		
	}
	
}

/*
 * List screen for auto-open item records that loads them from the service, filters them by item
 * name, and opens the edit screen to add or change a record. Service replies arrive in doRefresh,
 * keyed by request code, and edit results arrive in onActivityResult; both paths update the
 * in-memory list and rebuild the adapter. When started with ISSELECT set to YES it runs in pick
 * mode, which is passed to the adapter, and selectObj returns the chosen record to the caller.
 */
package com.alterel.bussiness.cyb.cybitemopenauto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybitemopenauto.adapter.CybItemOpenAutoListAdapter;
import com.alterel.bussiness.cyb.cybitemopenauto.entity.CybItemOpenAuto;
import com.alterel.bussiness.cyb.cybitemopenauto.service.CybItemOpenAutoServiceImpl;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class CybItemOpenAutoListActivity extends BaseActivity {
	public static final String ISSELECT = "ISSELECT";
	public static final String TAGFLG = "TAG";
	public static final String YES = "YES";
	public static final String VOINFO = "voInfo";
	  public static String 	CYBITEMOPENAUTO = "cybitemopenauto";
	private ListView listView;// 列表
	/**
	 * In-memory copy of the records shown; each list reply replaces it, and add, edit and delete
	 * results patch it.
	 */
	private List<CybItemOpenAuto> CybItemOpenAutoInfos;
	private CybItemOpenAutoServiceImpl service = new CybItemOpenAutoServiceImpl(this);
	/**
	 * Record chosen for delete or edit, kept so doRefresh can remove it from the list once the
	 * server confirms the delete.
	 */
	private CybItemOpenAuto CybItemOpenAuto;// 临时保存的Cyb信息
	private EditText et_itemname;
	private boolean selected;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cyb_cybitemopenauto_cybitemopenauto_list);
		listView = (ListView) findViewById(R.id.CybItemOpenAuto_lv_info);
		et_itemname =(EditText) findViewById(R.id.et_itemname);
		LayoutInflater.from(this);
		// Pick mode is on only when the ISSELECT extra equals YES; a missing extra leaves it off.
		selected = YES.equals((String)getIntent().getSerializableExtra(ISSELECT));
		getList(); 
	}
	
	
	public void search(View v) {
		showProgressBarDialog();
		// Sends the name text as the filter; getList sends an empty one, and both replies use the
		// cybitemopenauto_list code.
		service.getList("cybitemopenauto_list", et_itemname.getText().toString());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		try {
			switch (requestCode) {
			// Request 0 comes from add: the new record is appended, and the list is created first
			// if no load has finished yet.
			case 0:
				if (resultCode == 100) {
					CybItemOpenAuto newCybItemKind = (CybItemOpenAuto) data.getSerializableExtra("cybItemOpenAuto");
					if (CybItemOpenAutoInfos == null) {
						CybItemOpenAutoInfos = new ArrayList<CybItemOpenAuto>();
					}
					CybItemOpenAutoInfos.add(newCybItemKind);
					refreshListView();
				}
				break;
			case 1:
				// Request 1 comes from edit: the returned record is handed to ListUtil.updateItem
				// along with the current list.
				if (resultCode == 100) {
					CybItemOpenAuto newCybItemKind = (CybItemOpenAuto) data.getSerializableExtra("cybItemOpenAuto");
					ListUtil.updateItem(CybItemOpenAutoInfos, newCybItemKind);
					refreshListView();
				}
				break;
			}
		} catch (Exception e) {
			Log.e("e", "", e);
		}
	}

	/**
	 * 删除记录
	 * 
	 * @param cwInfo
	 */
	public void delete(final CybItemOpenAuto cwInfo) {
		this.CybItemOpenAuto = cwInfo;
		ConfirmDialog dialog = new ConfirmDialog(this, "是否删除该项", null, new ConfirmDialog.DialogClickListener() {
			@Override
			public void clickOk(ConfirmDialog dialog) {
				showProgressBarDialog("正在删除......");
				// A null prefix is passed to ParamUtil.getParamList, unlike the prefix the edit
				// screen uses when it saves.
				List<NameValuePair> requestList = ParamUtil.getParamList(cwInfo, null);
				service.deleteCw("cybitemopenauto_delete", requestList);
			}
		});
		dialog.show();
	}

	/**
	 * 编辑记录
	 * 
	 * @param cwInfo
	 */
	public void edit(CybItemOpenAuto cwInfo) {
		this.CybItemOpenAuto = cwInfo;
		Intent intent = new Intent(this, CybItemOpenAutoEditActivity.class);
		intent.putExtra("cybitemopenauto", cwInfo);
		startActivityForResult(intent, 1);
	}

	public void add(View v) {
		Intent intent = new Intent(this, CybItemOpenAutoEditActivity.class);
		startActivityForResult(intent, 0);
	}

	public void getList() {
		showProgressBarDialog();
		service.getList("cybitemopenauto_list","");
	}
	public void selectObj(CybItemOpenAuto vo){
		Intent intent = new Intent();
		intent.putExtra(VOINFO, vo);
		// Result code 56, with the record under voInfo, goes back to the screen that started this
		// one for a pick.
		setResult(RESULT_CODE_SUCCESS1, intent);
		finish();
	}
	public void refreshListView() {
		// A new adapter is built on every refresh so that it picks up the current list and mode.
		CybItemOpenAutoListAdapter adapter = new CybItemOpenAutoListAdapter(this, CybItemOpenAutoInfos,selected);
		listView.setAdapter(adapter);
	}
	 public static final int RESULT_CODE_SUCCESS1 = 56;
	@Override
	public void doRefresh(BaseMessage message) {
		dismissProgressBarDialog();
		if (!message.isSuccess()) {
			showToast( "加载异常!" + message.getMsg());
		} else {
			String requestCode = message.getRequestCode();
			if (requestCode.equals("cybitemopenauto_list")) {
				CybItemOpenAutoInfos = (List<CybItemOpenAuto>) message.getData();
				refreshListView();
			} else if (requestCode.equals("cybitemopenauto_delete")) {
				try {
					// Removes the record that delete stored, then clears that field.
					ListUtil.deleteItem(CybItemOpenAutoInfos, CybItemOpenAuto);
					refreshListView();
					showToast("删除成功");
					CybItemOpenAuto = null;
				} catch (Exception e) {
				}
			}
		}
	}
}

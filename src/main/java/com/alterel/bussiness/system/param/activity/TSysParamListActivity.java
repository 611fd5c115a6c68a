/*
 * Lists the parameters of one parameter type and lets the user search, add, edit and delete them.
 * The type arrives as a TSysParamType under voInfo. Queries and deletes go through
 * ParamServiceImpl and come back in doRefresh, told apart by request code. Adds and edits open
 * TSysParamEditActivity and return through onActivityResult with codes 0 and 1. objList holds the
 * rows shown. selectObj remembers the row a pending delete acts on, so doRefresh can drop it
 * without querying again.
 */
package com.alterel.bussiness.system.param.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.system.param.adapter.ParamListAdapter;
import com.alterel.bussiness.system.param.entity.TSysParam;
import com.alterel.bussiness.system.param.entity.TSysParamType;
import com.alterel.bussiness.system.param.service.ParamServiceImpl;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TSysParamListActivity extends BaseActivity {
	protected static final String TAG = "TSysParamListActivity";
	protected static final int TABLAYOUT = R.layout.system_param_param_list;
	protected static final int TABLISTVIEW = R.id.param_lv_info;
	protected static final String DELETE = "param_delete";
	protected static final String QUERY = "param_list";
	protected static final String VOINFO = "voInfo";

	/**
	 * Type id of the shown parameters. It is set in getList and passed to the edit screen, so a
	 * new parameter gets this type.
	 */
	private String pkId = "";
	private ParamServiceImpl service = new ParamServiceImpl(this);

	private ListView listView;
	private TextView searchTxt;
	private TextView title;
	private List<TSysParam> objList;
	/**
	 * Row last chosen for delete or edit. After a successful delete it is removed from objList and
	 * cleared.
	 */
	private TSysParam selectObj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(TABLAYOUT);
		searchTxt = (TextView) findViewById(R.id.txt_earch);
		title = (TextView) findViewById(R.id.title);
		listView = (ListView) findViewById(TABLISTVIEW);
		getList();
	}

	public void add(View v) {
		Intent intent = new Intent(this, TSysParamEditActivity.class);
		intent.putExtra("pkId", pkId);
		// Request code 0 marks an add; onActivityResult appends the returned parameter.
		startActivityForResult(intent, 0);
	}

	public void delete(final TSysParam voInfo) {
		selectObj = voInfo;
		showMyConfirmDialog("提示", "您确定删除吗？",
				new ConfirmDialog.DialogClickListener() {

					@Override
					public void clickOk(ConfirmDialog dialog) {
						dialog.dismiss();
						showProgressBarDialog();
						List<NameValuePair> paramList = ParamUtil.getParamList(voInfo, null);
						service.doMyExcute(DELETE, paramList, TSysParam.class);
					}
				});
	}

	public void edit(TSysParam voInfo) {
		selectObj = voInfo;
		Intent intent = new Intent(this, TSysParamEditActivity.class);
		intent.putExtra(VOINFO, voInfo);
		intent.putExtra("pkId", pkId);
		// Request code 1 marks an edit; onActivityResult replaces the matching row.
		startActivityForResult(intent, 1);
	}

	public void search(View v) {
		getList();
	}

	public void getList() {
		showProgressBarDialog();
		// The type is read from the intent on every call, so search keeps the same type. The query
		// filters by the search text as paramValue and by paramTypeId.
		TSysParamType voInfo = (TSysParamType) getIntent().getSerializableExtra(VOINFO);
		pkId = voInfo.getParamTypeId();
		title.setText("[" + voInfo.getParamTypeValue() + "]\n明细参数");
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("paramValue", searchTxt.getText()
				.toString()));
		paramList.add(new BasicNameValuePair("paramTypeId",pkId));
		showProgressBarDialog();
		service.doMyExcute(QUERY, paramList, TSysParam.class);
	}

	public void refreshListView() {
		ParamListAdapter adapter = new ParamListAdapter(this, objList);
		listView.setAdapter(adapter);
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		hideProgressDialog();
		if (!msg.isSuccess()) {
			showToast("加载异常!\n" + msg.getMsg());
		} else {
			String requestCode = msg.getRequestCode();
			if (QUERY.equals(requestCode)) {
				objList = (List<TSysParam>) msg.getData();
				refreshListView();
			} else if (DELETE.equals(requestCode)) {
				// The row is removed locally through List.remove, which matches selectObj by
				// equals.
				objList.remove(selectObj);
				refreshListView();
				showToast("删除成功!");
				selectObj = null;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (requestCode == 0) {
				if (resultCode != 100)
					return;
				TSysParam voInfo = (TSysParam) data.getSerializableExtra(VOINFO);
				// objList is still null if no query has succeeded yet, so it is created before the
				// new row is appended.
				if (objList == null) {
					objList = new ArrayList<TSysParam>();
				}
				objList.add(voInfo);
				refreshListView();
			} else if (requestCode == 1) {
				if (resultCode != 100)
					return;
				TSysParam voInfo = (TSysParam) data.getSerializableExtra(VOINFO);
				// The edited parameter replaces its row in objList through ListUtil.updateItem.
				ListUtil.updateItem(objList, voInfo);
				refreshListView();
			}
		} catch (Exception e) {
			// Any exception here, such as one from a missing extra, is only logged, and the list
			// screen stays open.
			Log.e(TAG, "", e);
		}
	}
}

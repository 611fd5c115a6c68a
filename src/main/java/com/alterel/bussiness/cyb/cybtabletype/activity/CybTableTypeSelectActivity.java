/*
 * Lets the user pick a table type and returns it to the caller under the "cybTableType" extra with
 * result code 100. On create it loads the list with request key "cybtabletype_list" and shows it
 * with CybTableTypeSelectAdapter. A type created through the add button is returned at once as the
 * selection.
 */
package com.alterel.bussiness.cyb.cybtabletype.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.service.CwServiceImpl;
import com.alterel.bussiness.cyb.cybtabletype.adapter.CybTableTypeSelectAdapter;
import com.alterel.bussiness.cyb.cybtabletype.entity.CybTableType;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class CybTableTypeSelectActivity extends BaseActivity {
	/**
	 * The list is requested through CwServiceImpl, not the cyb service, but with the same
	 * "cybtabletype_list" key the list activity uses.
	 */
	private CwServiceImpl kcService = new CwServiceImpl(this);
	private CybTableType cybTableType;
	private List<CybTableType> cybTableTypes;
	private ListView listView;
	private TextView title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cyb_cybtabletype_selecttabletype_list);
		title = (TextView) this.findViewById(R.id.title);
		title.setText("选择客位类型");
		listView = (ListView) this.findViewById(R.id.vo_lv_info);
		LayoutInflater.from(this);
		getList();
	}

	/**
	 * A newly saved type is selected straight away, so adding one from here also closes this
	 * screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			/** 新增的保存按钮返回结果 **/
			if (resultCode == 100) {
				try {
					CybTableType voInfo = (CybTableType) data
							.getSerializableExtra("voInfo");
					select(voInfo);
				} catch (Exception e) {
					Log.e("e", "", e);
				}
			}
		}
	}

	public void add(View view) {
		Intent intent = new Intent(this, CybTableTypeEditActivity.class);
		startActivityForResult(intent, 0);
	}

	/**
	 * The result carries the extra key "cybTableType", not "voInfo", so callers must read that
	 * key.
	 */
	public void select(CybTableType cybTableType) {
		this.cybTableType = cybTableType;
		Intent intent = new Intent();
		intent.putExtra("cybTableType", this.cybTableType);
		setResult(100, intent);
		finish();
	}

	@Override
	public void doRefresh(BaseMessage message) {
		// The progress dialog closes on any failure, but on success it closes only for the list
		// response. A success with any other key leaves it showing.
		if (!message.isSuccess()) {
			dismissProgressBarDialog();
			showToast("加载异常!" + message.getMsg());
		} else {
			if (message.getRequestCode().equals("cybtabletype_list")) {
				dismissProgressBarDialog();
				cybTableTypes = (List<CybTableType>) message.getData();
				CybTableTypeSelectAdapter listAdapter = new CybTableTypeSelectAdapter(
						this, cybTableTypes);
				listView.setAdapter(listAdapter);
			}
		}
	}

	/**
	 * An empty parameter list asks for all types at once.
	 */
	public void getList() {
		showProgressBarDialog();
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		kcService.doMyExcute("cybtabletype_list", nameValuePair,
				CybTableType.class);
	}

}

/*
 * Lets the user choose a warehouse and type a goods name, then returns both to the caller.
 * onCreate asks the service for the warehouse list. doRefresh fills the spinner from the "ck_list"
 * reply, and its listener turns the chosen row into ckId. search puts ckId and the typed name into
 * the result intent with code 100 and closes, which KcCkKcfbListActivity reads back in its
 * onActivityResult.
 */
package com.alterel.bussiness.kc.kcckkcfb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import cn.icyt.android.R;

import com.alterel.bussiness.ckmanage.entity.CkInfo;
import com.alterel.bussiness.kc.kcckkcfb.serivice.KcCkKcfbSeriviceImpl;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

public class KcCkKcfbSearchActivity extends BaseActivity {
	private KcCkKcfbSeriviceImpl service = new KcCkKcfbSeriviceImpl(this);
	private EditText hpName;
	private Spinner ckNameSpinner;
	ArrayAdapter<String> adapter1;
	/**
	 * Warehouses from the "ck_list" reply, in spinner order after the leading entry. Once set, it
	 * also stops getCkList from asking again.
	 */
	private List<CkInfo> ckInfos;
	/**
	 * Empty string when the leading "全部" entry is selected, otherwise the chosen warehouse id as
	 * text. It stays null until the spinner reports a selection.
	 */
	private String ckId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcckkcfb_kcfb_search);

		hpName = (EditText) findViewById(R.id.hpName);
		ckNameSpinner = (Spinner) findViewById(R.id.ckName);
		getCkList();
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		this.hideProgressDialog();
		if (!msg.isSuccess()) {
			this.showToast("加载异常!" + msg.getMsg());
			dismissProgressBarDialog();
		} else {
			if ("ck_list".equals(msg.getRequestCode())) {
				ckInfos = (List<CkInfo>) msg.getData();
				List<String> list = new ArrayList<String>();
				// Row 0 is the "全部" entry, so the spinner has one row more than ckInfos. With two
				// warehouses it shows three rows.
				list.add("全部");
				for (int i = 0; i < ckInfos.size(); i++) {
					list.add(ckInfos.get(i).getCkName());
				}
				adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
						list);
				adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				ckNameSpinner.setAdapter(adapter1);
				ckNameSpinner.setTag(list);

				ckNameSpinner
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								// Spinner position p maps to ckInfos.get(p - 1); for example,
								// position 2 picks the second warehouse.
								if (position == 0) {
									ckId = "";
								} else {
									ckId = "" + ckInfos.get(position - 1).getCkId();
								}
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {

							}
						});
			}
			if ("kcCkKcfb_list".equals(msg.getRequestCode())) {
				Intent intent = new Intent();
				intent.putStringArrayListExtra("list", (ArrayList) msg.getData());
				this.setResult(100, intent);
				finish();
			}
		}
	}

	private void getCkList() {
		if (ckInfos == null) {
			service.getCkList("ck_list");
		}
	}

	public void search(View view) {
		Intent intent = new Intent();
		intent.putExtra("ckId", ckId);
		// The goods name is passed exactly as typed, so it may be empty.
		intent.putExtra("hpName", hpName.getText().toString());
		this.setResult(100, intent);
		finish();
	}
}

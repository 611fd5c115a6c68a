/*
 * Lists feedback entries for the date shown in the date field and opens pages to add or view one.
 * onCreate binds the date field and list, and getList shows a progress bar and asks
 * SuggestServiceImpl for that date's entries. The reply arrives in doRefresh, which builds a new
 * adapter from the returned list. Coming back from the add page or a date choice triggers another
 * load.
 */
package com.alterel.bussiness.systemservice.suggest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.systemservice.suggest.adapter.SuggestAdapter;
import com.alterel.bussiness.systemservice.suggest.entity.Suggest;
import com.alterel.bussiness.systemservice.suggest.service.SuggestServiceImpl;
import com.alterel.common.util.DateFunc;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

/* 问题反馈
 * 
 */
public class SuggestActivity extends BaseActivity {
	private List<Suggest> list;
	/**
	 * getList overwrites this with the date field's text before every load, so the text on screen
	 * decides the query.
	 */
	private String deliveryDate = DateFunc.getNowString();
	private ListView listView;
	private TextView ddate;
	private SuggestServiceImpl service = new SuggestServiceImpl(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.systemservice_suggest_list);
		ddate = (TextView) findViewById(R.id.sptv_search_date);
		setDateView(ddate);
		listView = (ListView) this.findViewById(R.id.suggest_lv_info);
		getList();
	}

	@Override
	public void doRefresh(BaseMessage message) {
		hideProgressDialog();
		// Any failed reply shows its message and stops here, whatever its request code.
		if (!message.isSuccess()) {
			this.showToast("加载异常!" + message.getMsg());
			dismissProgressBarDialog();
			return;
		} else if ("suggest_list".equals(message.getRequestCode())) {
			dismissProgressBarDialog();
			try {
				list = (List<Suggest>) message.getData();
				refreshListView();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void refreshListView() {
		SuggestAdapter adapter = new SuggestAdapter(this, list);
		listView.setAdapter(adapter);
	}

	/**
	 * 跳转到新增页面
	 * 
	 * @param view
	 */
	public void add(View view) {
		Intent it = new Intent(this, SuggestEditActivity.class);
		startActivityForResult(it, 0);
	}

	/**
	 * 跳转到查看页面
	 * 
	 * @param suggest
	 */
	public void view(Suggest suggest) {
		Intent it = new Intent(this, SuggestViewActivity.class);
		it.putExtra("suggest", suggest);
		startActivityForResult(it, 3);
	}

	public void search(View view) {
		getList();
	}

	/**
	 * 页面返回回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Result 100 from request 4 carries the chosen date in the deliveryDate extra. From
			// request 0, the add page, it means an entry was saved. Request 3 from view is not
			// matched, so viewing never reloads. Errors such as null data are caught and logged.
			if (requestCode == 4 && resultCode == 100) {
				// 日期选择
				this.deliveryDate = (String) data.getSerializableExtra("deliveryDate");
				ddate.setText(deliveryDate);
				getList();
			} else if (requestCode == 0 && resultCode == 100) {
				getList();
			}
		} catch (Exception e) {
			Log.e("e", "", e);
		}
	}

	public void getList() {
		showProgressBarDialog();
		deliveryDate = ddate.getText().toString();
		service.getSuggestList(deliveryDate);
	}
}

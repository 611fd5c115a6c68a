package com.alterel.bussiness.cyb.cybarea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.service.CwServiceImpl;
import com.alterel.bussiness.cyb.cybarea.adapter.CybAreaSelectAdapter;
import com.alterel.bussiness.cyb.cybarea.entity.CybArea;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * A picker for a consumption area. It loads the areas into a list and returns the chosen one to
 * its caller under "cybArea" with result code 100. Adding a new area through CybAreaEditActivity
 * selects it right away.
 */
public class CybAreaSelectActivity extends BaseActivity {
	private CwServiceImpl kcService;
	private CybArea cybArea;
	private ListView listView;
	private TextView title;
	private List<CybArea> cybAreas;

	public CybAreaSelectActivity() {
		// Built in the constructor with the activity, so replies come back to this activity's
		// doRefresh.
		kcService = new CwServiceImpl(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cyb_cybtabletype_selecttabletype_list);
		title = (TextView) findViewById(R.id.title);
		title.setText("选择消费区域");
		listView = (ListView) this.findViewById(R.id.vo_lv_info);
		LayoutInflater.from(this);
		getList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A new area saved by the edit screen, sent back with result code 100, is returned to the
		// caller at once as the selection.
		if (requestCode == 0) {
			if (resultCode != 100) {
				return;
			}
			try {
				CybArea cybArea = (CybArea) data.getSerializableExtra("voInfo");
				select(cybArea);
			} catch (Exception e) {
				Log.e("e", "", e);
			}
		}

	}

	public void add(View view) {
		Intent intent = new Intent(this, CybAreaEditActivity.class);
		this.startActivityForResult(intent, 0);
	}

	/**
	 * Ends this screen; the caller reads the area from the "cybArea" extra.
	 */
	public void select(CybArea cybArea) {
		this.cybArea = cybArea;
		Intent intent = new Intent();
		intent.putExtra("cybArea", this.cybArea);
		setResult(100, intent);
		finish();
	}

	public void doRefresh(BaseMessage message) {

		if (!message.isSuccess()) {
			this.dismissProgressBarDialog();
			showToast("加载异常!" + message.getMsg());
			return;
		}
		String requestFlag = message.getRequestCode();
		// Only replies with the "cybarea_list" code fill the list; replies with any other code are
		// ignored.
		if (requestFlag.equals("cybarea_list")) {
			this.dismissProgressBarDialog();
			cybAreas = (List<CybArea>) message.getData();
			CybAreaSelectAdapter adapter = new CybAreaSelectAdapter(this,
					cybAreas);
			listView.setAdapter(adapter);
		}

	}

	/**
	 * Uses the same "cybarea_list" request code as CybAreaListActivity's query.
	 */
	public void getList() {
		showProgressBarDialog();
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		kcService.doMyExcute("cybarea_list", paramList, CybArea.class);
	}

}

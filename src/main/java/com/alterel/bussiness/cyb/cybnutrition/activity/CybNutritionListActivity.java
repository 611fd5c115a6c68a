/*
 * Lists nutrition records and either manages them or picks one for the caller. An ISSELECT extra
 * equal to "YES" puts the adapter in select mode, where selectObj returns the item under voInfo
 * with result code 56. Otherwise add and edit open CybNutritionEditActivity with request codes 0
 * and 1, and the returned record is merged into the cached list without a reload. delete asks for
 * confirmation, sends cybNutrition_delete, and doRefresh removes the remembered item once the
 * reply succeeds.
 */
package com.alterel.bussiness.cyb.cybnutrition.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybnutrition.adapter.CybNutritionListAdapter;
import com.alterel.bussiness.cyb.cybnutrition.entity.CybNutrition;
import com.alterel.bussiness.cyb.cybnutrition.service.CybNutritionServiceImpl;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 营养信息
 * 
 *
 */
public class CybNutritionListActivity extends BaseActivity {

	/**
	 * The caller compares against 56 to know that a record was picked.
	 */
	public static final int RESULT_CODE_SUCCESS1 = 56;//返回标识
	//标识
	public static final String ISSELECT = "ISSELECT";
	//是否选择
	public static final String YES ="YES";
	public static final String VOINFO ="voInfo";
	public static final String TAGFLG = "TAG";
	
	private ListView listView;
	private EditText et_nuname;
	private List<CybNutrition> CybNutritionInfos;
	/**
	 * The item last passed to delete or edit. doRefresh removes it from the list after a
	 * successful delete and then clears it.
	 */
	private CybNutrition CybNutrition;
	private boolean selected;

	private CybNutritionServiceImpl service = new CybNutritionServiceImpl(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cyb_cybnutrition_cybnutrition_list);
		listView = (ListView) findViewById(R.id.CybNutrition_lv_info);
		et_nuname = (EditText)findViewById(R.id.et_nuname);
		LayoutInflater.from(this);
		Intent intent = getIntent();
		// The extra is read as a serializable and cast to String. A missing value, or any value
		// other than "YES", leaves the screen in manage mode.
		selected = YES.equals((String)intent.getSerializableExtra(ISSELECT));

		this.getList();
	}
	
	public void search(View view){
		showProgressBarDialog();
		// The search uses the same request code as the first load, so doRefresh replaces the whole
		// list with the filtered result.
		service.getList("cybNutrition_list", et_nuname.getText().toString());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// 0:新增 1:编辑 100:保存成功
			if (requestCode == 0
					&& resultCode == 100) {
				CybNutrition CybNutrition = (CybNutrition) data
					.getSerializableExtra("cybNutrition");
				if (CybNutritionInfos == null) {
					CybNutritionInfos = new ArrayList<CybNutrition>();
				}
				// A new record is appended at the end of the cached list; nothing is reloaded from
				// the server.
				CybNutritionInfos.add(CybNutrition);
				this.refreshListView();
			} else if (requestCode == 1
					&& resultCode == 100) {
				CybNutrition coInfo = (CybNutrition) data
					.getSerializableExtra("cybNutrition");
				// An edit replaces the matching entry through ListUtil.updateItem instead of
				// appending.
				ListUtil.updateItem(CybNutritionInfos, coInfo);
				this.refreshListView();
			}
		} catch (Exception e) {
			// Errors are only logged, and the list keeps its former content.
			Log.e("e", "", e);
		}

	}

	public void delete(final CybNutrition cwInfo) {
		// The item is stored so doRefresh knows which entry to drop when the cybNutrition_delete
		// reply arrives.
		this.CybNutrition = cwInfo;
		new ConfirmDialog(this, "是否删除该项", null,
				new ConfirmDialog.DialogClickListener() {
					@Override
					public void clickOk(ConfirmDialog dialog) {
						showProgressBarDialog("正在删除......");
						List<NameValuePair> params = ParamUtil.getParamList(
								cwInfo, null);
						service.deleteCw("cybNutrition_delete", params);
					}
				}).show();
	}

	public void edit(CybNutrition CybNutrition) {
		this.CybNutrition = CybNutrition;
		Intent intent = new Intent(this, CybNutritionEditActivity.class);
		intent.putExtra("cybNutrition", CybNutrition);
		startActivityForResult(intent, 1);
	}

	public void add(View view) {
		Intent intent = new Intent(this, CybNutritionEditActivity.class);
		startActivityForResult(intent, 0);
	}

	public void getList() {
		this.showProgressBarDialog();
		service.getList("cybNutrition_list","");
	}

	public void selectObj(CybNutrition coInfo) {
		Intent intent = new Intent();
		intent.putExtra(VOINFO, coInfo);
		setResult(RESULT_CODE_SUCCESS1, intent);// 标识选择对象
		finish();
	}

	public void refreshListView() {
		// A new adapter is built on every refresh, so no adapter state from the previous list is
		// carried over.
		CybNutritionListAdapter cwInfoListAdapter = new CybNutritionListAdapter(
				this, CybNutritionInfos, selected);
		listView.setAdapter(cwInfoListAdapter);
	}

	@Override
	public void doRefresh(BaseMessage message) {
		this.dismissProgressBarDialog();
		if (!message.isSuccess()) {
			this.showToast("加载异常!" + message.getMsg());
		} else {
			String requestCode = message.getRequestCode();
			if (requestCode.equals("cybNutrition_list")) {
				CybNutritionInfos = (List<CybNutrition>) message.getData();
				refreshListView();
			} else if (requestCode.equals("cybNutrition_delete")) {
				try {
					ListUtil.deleteItem(CybNutritionInfos, CybNutrition);
					this.refreshListView();
					// The success toast appears only after the item has been removed locally.
					this.showToast("删除成功");
					CybNutrition = null;
				} catch (Exception e) {
				}
			}
		}
	}
}

/*
 * Shows and edits the nutrient rows of one item together with the item's effect text. The item
 * arrives as the VOINFO extra, getList requests its rows, and doRefresh handles every reply by its
 * request code. Rows picked on the nutrient selection screen come back through onActivityResult,
 * and deletions only remove rows on screen while parking them in tempRemoveList. Nothing reaches
 * the server until save sends the whole remaining list. A failed reply puts parked rows back, and
 * a successful save clears them, resets the dirty state and hands the effect text back to the
 * caller.
 */
package com.alterel.bussiness.cyb.cybitem.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybitem.adapter.CybItemNutritionListAdapter;
import com.alterel.bussiness.cyb.cybitem.entity.CybItem;
import com.alterel.bussiness.cyb.cybitem.entity.CybItemNutrition;
import com.alterel.bussiness.cyb.cybnutrition.activity.CybNutritionSelectActivity;
import com.alterel.bussiness.cyb.cybnutrition.entity.CybNutrition;
import com.alterel.bussiness.cyb.service.CybServiceImpl;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.Validation;
import com.alterel.common.util.ViewUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CybItemNutritionListActivity extends BaseActivity {
	public static final String PKID = "pkId";
	public static final String VOINFO = "voInfo";
	public static final String EFFECT = "effect";
	/**
	 * Request codes passed to the service; doRefresh picks its branch by comparing the reply's
	 * request code with these.
	 */
	protected static final String QUERY = "cybitemnutrition_list";
	protected static final String DELETE = "cybitemnutrition_delete";
	protected static final String UPDATA = "cybitemnutrition_updata";
	protected static final int TABLAYOUT = R.layout.cyb_cybitem_cybitemnutrition_list;
	protected static final int TABLISTVIEW = R.id.item_lv_info;

	protected static final String TAG = "CybItemNutritionListActivity";
	/**
	 * Result code set after a successful save, with the effect text under EFFECT.
	 */
	public static final int RETURNEFFECT = 1923;
	private CybServiceImpl service = new CybServiceImpl(this);

	private List<CybItemNutrition> mxList;
	private ListView listView;
	private TextView title;
	private String pkId;

	private CybItemNutrition selectObj;
	private CybItem voInfo;
	private EditText effect;
	/**
	 * Set to true only when the user confirms saving in backMain's prompt, so that a successful
	 * save also closes the screen.
	 */
	private boolean finish = false;
	/**
	 * Dirty flag set by additions and deletions; backMain checks it, together with the effect
	 * text, to decide whether to ask about saving.
	 */
	private boolean change = false;
	/**
	 * Effect text as last loaded or saved; backMain compares the field against it to detect edits.
	 */
	private String savedEffect = "";
	/**
	 * Rows deleted on screen since the last successful save; rebackDelMX restores them when a
	 * request fails.
	 */
	private List<CybItemNutrition> tempRemoveList=new ArrayList<CybItemNutrition>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Starts as an empty list so additions and save work before the query reply arrives;
		// doRefresh replaces it on QUERY.
		mxList = new ArrayList<CybItemNutrition>(); // 默认为空
		super.onCreate(savedInstanceState);
		setContentView(TABLAYOUT);

		// 标题
		title = (TextView) findViewById(R.id.titleHead);
		effect = (EditText) findViewById(R.id.effect);
		// 列表
		listView = (ListView) findViewById(TABLISTVIEW);

		// 获取列表
		getList();

		((View) findViewById(R.id.btn_newmx).getParent()).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Opens the nutrient selection screen with request code 0; the picked rows are
					// handled in onActivityResult.
					addItemObj(v);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	public void getList() {
		// The caller must pass the item under VOINFO. Because effect and savedEffect both start
		// from its effect text, backMain sees no change until the user edits the field.
		voInfo = (CybItem) getIntent().getSerializableExtra(VOINFO);
		effect.setText(voInfo.getEffect());
		savedEffect = effect.getText().toString();
		// Html.fromHtml turns the <br> into a line break, so the title shows the item name above
		// the label.
		title.setText(Html.fromHtml(voInfo.getItemname() + "<br>") + "营养成分");
		showProgressBarDialog();

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Kept as text because save sends the same item id again.
		pkId = voInfo.getItemid() + "";
		params.add(new BasicNameValuePair("itemid", pkId));
		service.doMyExcute(QUERY, params, CybItemNutrition.class);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		CybItemNutrition mx = null;
		try {
			if (requestCode == 0) {
				// The selection screen returns result 109 with a list under "VOLIST". Each entry
				// becomes a new row, and a null eat amount becomes content 0. For example, two
				// picked nutrients add two rows and set change.
				if (requestCode == 0 && resultCode == 109) { // 营养成分->营养信息
					List<CybNutrition> nutList = (List<CybNutrition>) data.getSerializableExtra("VOLIST");
					for(CybNutrition nut :nutList){
						mx = new CybItemNutrition();
						mx.setNuid(nut.getNuid() + "");
						mx.setNucode(nut.getNucode());
						mx.setNuname(nut.getNuname());
						mx.setUnitName(nut.getUnitName());
						mx.setNuContent(nut.getNuEatNum() == null ? 0 : nut.getNuEatNum());
						// If the org id doesn't parse, the exception ends the loop: rows added so
						// far stay in mxList, but the view isn't refreshed.
						mx.setOrgid(Integer.parseInt(getUserInfo().getOrgId()));
						mxList.add(mx);
						change = true;
					}
					refreshListView();
				}
			} else if (requestCode == 1) {
				if (requestCode == 1 && resultCode == 100) {
					mx = (CybItemNutrition) data.getSerializableExtra(VOINFO);
					// Result 100 on request 1 carries an edited row, which replaces its matching
					// entry in the list.
					ListUtil.updateItem(mxList, mx);
					refreshListView();
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "", e);
		}
	}

	/**
	 * Deletion is local. The row leaves mxList and is parked in tempRemoveList; the server learns
	 * of it only when save sends the list without it.
	 */
	public void delete(final CybItemNutrition voInfo) {
		selectObj = voInfo;
		showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {
			@Override
			public void clickOk(final ConfirmDialog cdialog) {
				cdialog.dismiss();
				mxList.remove(voInfo);
				tempRemoveList.add(voInfo);
				change=true;
				refreshListView();
			}
		});
	}

	public void add(View view) {
	}

	public void edit(CybItemNutrition voInfo) {
	}

	/**
	 * Clears finish first. Confirming saves with finish set, so only a successful save closes the
	 * screen. Cancelling closes at once and discards the edits.
	 */
	public void backMain(View view) {
		finish = false;
		if (change || !effect.getText().toString().equals(savedEffect)) {
			new AlertDialog.Builder(this).setMessage("您修改一些数据，是否先保存？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					finish = true;
					dialog.dismiss();
					save(null);
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					dialog.dismiss();
					finish();
				}
			}).show();
		} else {
			finish();
		}
	}

	public void addItemObj(View view) throws Exception {
		startActivityForResult(new Intent(this, CybNutritionSelectActivity.class), 0);
	}

	public void save(View view) {
		// An empty list is never sent, so a state with every row deleted can't be saved from here.
		if (Validation.isEmptyList(mxList)) {
			showToast("请添加明细!");
			return;
		}
		showProgressBarDialog();

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("itemid", pkId));
		params.add(new BasicNameValuePair("effect", effect.getText().toString()));
		// Both strings list the rows in the same order, each value followed by a comma, so
		// position pairs an id with its content. For example, ids 3 and 7 give "3,7,".
		String nuids="";
		String nuContents="";
		if(!Validation.isEmptyList(mxList)){
			for(CybItemNutrition obj :mxList){
				nuids+=obj.getNuid()+",";
				nuContents+=obj.getNuContent()+",";
			}
		}
		params.add(new BasicNameValuePair("nuid", nuids));
		params.add(new BasicNameValuePair("nuContent", nuContents));
		service.doMyExcute(UPDATA, params, CybItemNutrition.class);
	}

	public void refreshListView() {
		// A new adapter is built on each refresh. The list height is then reset from its rows.
		CybItemNutritionListAdapter adapter = new CybItemNutritionListAdapter(this, mxList);
		listView.setAdapter(adapter);
		ViewUtil.resetListViewHeight(listView);
	}

	@Override
	public void doRefresh(BaseMessage baseMsg) {
		hideProgressDialog();
		dismissProgressBarDialog();
		if (!baseMsg.isSuccess()) {
			showToast("加载异常!\n" + baseMsg.getMsg());
			// Any failed request, including a save, puts the locally deleted rows back.
			rebackDelMX();
			return;
		}
		String code = baseMsg.getRequestCode();
		if(QUERY.equals(code)){
			// Replaces the whole list, so any rows added before this reply are dropped.
			mxList = (List<CybItemNutrition>) baseMsg.getData();
			refreshListView();// "刷新列表"
		}else if (DELETE.equals(code)) {
			try{
				mxList.remove(selectObj);
				refreshListView();
				showToast("删除成功!");
				selectObj=null;
			}catch(Exception e){
			}
		}else if (UPDATA.equals(code)) {
			showToast("保存成功!");
			// After a save the parked deletions are final, and the current text becomes the new
			// baseline for backMain.
			tempRemoveList.clear();
			change = false;
			savedEffect = effect.getText().toString();
			Intent data = new Intent();
			data.putExtra(EFFECT, effect.getText().toString());
			setResult(RETURNEFFECT, data);
			if (finish) {
				finish();
			}
		}
	}
	
	/**
	 * Restored rows are appended at the end of the list, not put back at their former positions.
	 */
	public void rebackDelMX(){
		if (!Validation.isEmptyList(tempRemoveList)) {
			for(CybItemNutrition obj :tempRemoveList){
				mxList.add(obj);
			}
			tempRemoveList.clear();
			refreshListView();
		}
	}
	/**
	 * Lets code outside this class mark or clear the dirty flag that backMain checks.
	 */
	public void setChange(boolean ischange){
		this.change=ischange;
	}
}

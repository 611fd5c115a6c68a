/*
 * Browses a tree of KcBaseHpfl categories that is held entirely in memory. onCreate loads the full
 * list once through kcBaseHpfl_list; doRefresh stores it in setDataList and shows the top level,
 * which is parent id 0. hpfl opens a category by filtering on flParentId and appends its name to
 * the title path, and back climbs one level. add and edit start other screens whose results are
 * merged back in onActivityResult. A delete is removed from the local list only after a successful
 * kcBaseHpfl_delete response.
 */
package com.alterel.bussiness.kc.kcbasehpfl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasehpfl.adapter.KcBaseHpflAdapter;
import com.alterel.bussiness.kc.kcbasehpfl.entity.KcBaseHpfl;
import com.alterel.bussiness.kc.service.KCServiceImpl;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class KcBaseHpflActivity extends BaseActivity {

	/**
	 * Every request from this screen goes through this service, and doRefresh handles the
	 * responses by request code.
	 */
	private KCServiceImpl service = new KCServiceImpl(Acitivity_This);

	/**
	 * Full category list that every filter runs over; it is null until the first list response
	 * arrives.
	 */
	private List<KcBaseHpfl> setDataList;// 目前空间中的数据
	private List<KcBaseHpfl> kcBaseHpfls;
	/**
	 * Row last passed to delete, edit or hpfl; doRefresh removes this row when a delete succeeds.
	 */
	private KcBaseHpfl kcBaseHpfl ;
	/**
	 * Copy of the category currently opened by hpfl, or null at the top level; it is passed to the
	 * add screen as the parent.
	 */
	private KcBaseHpfl Hpfl;
	private TextView textId;
	private ListView listView;
	/**
	 * Title path sent to the add and edit screens, built from category names joined by '-'.
	 */
	private String text = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcbasehpfl_hpfl_list);
		listView = (ListView)findViewById(R.id.kcBaseHpfl_lv_info);
		LayoutInflater.from(this);
		textId = (TextView)findViewById(R.id.text_id);
		// The request is asynchronous, so setDataList is only filled once doRefresh runs.
		getList();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 comes from add and 1 from edit; only resultCode 100 counts as a saved
		// result.
		switch(requestCode){
		case 0:
			if(resultCode == 100){
				try {
					KcBaseHpfl kcBaseHpfl = (KcBaseHpfl)data.getSerializableExtra("kcBaseHpfladd");
					// Needed because setDataList can still be null if the list response has not
					// arrived yet.
					if (setDataList == null) {
						setDataList = new ArrayList<KcBaseHpfl>();
					}
					setDataList.add(kcBaseHpfl);
					showToast("保存成功");
					// Shows the new item's siblings; for example, a new item with flParentId 5
					// brings up every loaded item whose parent is 5.
					refreshListView(setData(kcBaseHpfl.getFlParentId()));
				} catch (Exception e) {
					Log.e("e","",e);
				}
			}

			break;
		case 1:
			if(resultCode == 100){
				try {
					KcBaseHpfl kcBaseHpfl = (KcBaseHpfl)data.getSerializableExtra("kcBaseHpfl");
					showToast("保存成功");
					// The returned item goes into setDataList through ListUtil.updateItem before
					// the edited item's siblings are redrawn.
					ListUtil.updateItem(setDataList, kcBaseHpfl);
					refreshListView(setData(kcBaseHpfl.getFlParentId()));

				} catch (Exception e) {
					Log.e("e","",e);
				}
			}
			break;
		}
	}

	/**
	 * 请求货品分类列表数据
	 */
	public void getList() {
		// Sends no filters, so the whole category set comes back in one response and all later
		// navigation filters it locally.
		List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
		service.doMyExcute("kcBaseHpfl_list", requestParams,KcBaseHpfl.class);
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		// Dismissed first for every response, failures included.
		dismissProgressBarDialog();
		if(!msg.isSuccess()){
			showToast("加载异常"+ msg.getMsg());
		}else {//请求成功
			if ("kcBaseHpfl_list".equals(msg.getRequestCode())) {//列表数据
				kcBaseHpfls = (List<KcBaseHpfl>) msg.getData();
				setDataList = (List<KcBaseHpfl>) msg.getData();
				// Parent id 0 marks the top level.
				refreshListView(setData(0));
			}else if(msg.getRequestCode().equals("kcBaseHpfl_delete")){
				try {
					// Removes the row remembered in kcBaseHpfl and redraws the list of its
					// parent's children.
					setDataList.remove(kcBaseHpfl);
					refreshListView(setData(kcBaseHpfl.getFlParentId()));
					showToast("删除成功");
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public void back(View source) {

		// At the top level, back leaves the screen through BaseActivity.back and resets the title.
		if(Hpfl == null){
			super.back(source);
			text = "货品分类";
			textId.setText("货品分类");
		}else{
			List<KcBaseHpfl> list = new ArrayList<KcBaseHpfl>();
			List<KcBaseHpfl> list1 = new ArrayList<KcBaseHpfl>();
			int levelid = 0;
			int parentId = 0;
			if(Hpfl != null){
				levelid = Hpfl.getLevelid();
			}
			// Keeps only items on the current level whose parent matches the current category's
			// parent. Together these are the current category's siblings, the list that was
			// showing before hpfl opened it.
			for(int i = 0;i< setDataList.size();i++){
				KcBaseHpfl kcBaseHpfl = setDataList.get(i);
				if(kcBaseHpfl.getLevelid() == levelid){
					list.add(kcBaseHpfl);
				}
			}
			parentId = Hpfl.getFlParentId();
			for(int i = 0;i<list.size();i++){
				KcBaseHpfl kcBaseHpfl1 = list.get(i);
				if(kcBaseHpfl1.getFlParentId() == parentId){
					list1.add(kcBaseHpfl1);
				}
			}
			// At level 1 the parent is the root, so the current category is cleared. Deeper down,
			// the item one level up whose flId equals parentId becomes current; for example,
			// leaving a level-3 category with parent 12 makes the level-2 item with flId 12
			// current.
			if(levelid == 1){
				Hpfl = null;
			}else if(levelid > 1){
				// 返回上一级时当前分类改为父分类
				List<KcBaseHpfl> list2 = new ArrayList<KcBaseHpfl>();
				for(int i = 0;i< setDataList.size();i++){
					KcBaseHpfl kcBaseHpfl = setDataList.get(i);
					if(kcBaseHpfl.getLevelid() == (levelid-1)
							&& Integer.valueOf(parentId).equals(kcBaseHpfl.getFlId())){
						list2.add(kcBaseHpfl);
					}
				}
				// If no such parent is found, Hpfl keeps the category being left.
				if(list2.size() != 0){
					Hpfl = list2.get(0);
				}
			}
			// Drops the last '-' segment of the title, so 'A-B-C' becomes 'A-B'.
			text =textId.getText().toString().substring(0, textId.getText().toString().lastIndexOf("-"));
			textId.setText(text);
			refreshListView(list1);
		}
	}


	/**
	 * Passes the current category (null at the top level) as the parent, along with the title
	 * path; the result comes back under request code 0.
	 */
	public void add(View source) {
		Intent intent = new Intent(this,KcBaseHpflAddActivity.class);
		intent.putExtra("kcBaseHpfl", Hpfl);
		intent.putExtra("text", text);
		startActivityForResult(intent, 0);
	}


	/**
	 * Refuses to delete when any loaded item has this one as its parent. Otherwise it asks for
	 * confirmation and sends the whole item as parameters built by ParamUtil.
	 */
	public void delete(final KcBaseHpfl kcBaseHpfl){
		this.kcBaseHpfl = kcBaseHpfl;
		final int flId = kcBaseHpfl.getFlId();
		List<KcBaseHpfl> list = new ArrayList<KcBaseHpfl>();
		for(int i = 0;i< setDataList.size();i++){
			KcBaseHpfl kcBaseHpfl1 = setDataList.get(i);
			if(kcBaseHpfl1.getFlParentId() == flId){
				list.add(kcBaseHpfl1);
			}
		}
		if(list.size()>=1){
			showToast("改分类存在子节点不能删除");

		}else{
			new ConfirmDialog(this, "是否删除该项", null, new ConfirmDialog.DialogClickListener() {

				@Override
				public void clickOk(ConfirmDialog dialog) {
					showProgressBarDialog("正在删除......");
					List<NameValuePair> param = ParamUtil.getParamList(kcBaseHpfl, null);
					service.doMyExcute("kcBaseHpfl_delete", param, null);
				}
			}).show();
		}


	}

	/**
	 * The result comes back under request code 1.
	 */
	public void edit(KcBaseHpfl kcBaseHpfl){
		this.kcBaseHpfl = kcBaseHpfl;
		Intent intent = new Intent(this,KcBaseHpflEditActivity.class);
		intent.putExtra("kcBaseHpfl", kcBaseHpfl);
		intent.putExtra("text", text);
		startActivityForResult(intent, 1);
	}

	/**
	 * Opens a category: lists its children, extends the title, and stores a copy of the category
	 * in Hpfl. The list is replaced even when there are no children, and a toast reports that
	 * case.
	 */
	public void hpfl(KcBaseHpfl kcBaseHpfl){
		this.kcBaseHpfl = kcBaseHpfl;
		final int flId = kcBaseHpfl.getFlId();
		text = textId.getText()+"-"+kcBaseHpfl.getFlName();
		List<KcBaseHpfl> list = new ArrayList<KcBaseHpfl>();
		for(int i = 0;i< setDataList.size();i++){
			KcBaseHpfl kcBaseHpfl1 = setDataList.get(i);
			if(kcBaseHpfl1.getFlParentId() == flId){
				list.add(kcBaseHpfl1);
			}
		}
		textId.setText(text);

		// Builds a new object rather than keeping the row, copying only these fields and taking
		// orgid from getOrgId.
		this.Hpfl = new KcBaseHpfl();
		Hpfl.setFlId(kcBaseHpfl.getFlId());
		Hpfl.setFlParentId(kcBaseHpfl.getFlParentId());
		Hpfl.setLevelid(kcBaseHpfl.getLevelid());
		Hpfl.setHpflAllName(kcBaseHpfl.getHpflAllName());
		Hpfl.setSortcode(kcBaseHpfl.getSortcode());
		Hpfl.setOrgid(Integer.valueOf(getOrgId()));
		refreshListView(list);
		if(list.size()==0){
			showToast("该分类没有子分类!");
		}

	}


	/**
	 * A new adapter is created on every refresh; the old one is never updated.
	 */
	public void refreshListView(List<KcBaseHpfl> kcBaseHpfls){
		KcBaseHpflAdapter adapter = new KcBaseHpflAdapter(this,kcBaseHpfls);
		listView.setAdapter(adapter);
	}


	/**
	 * Returns the items whose flParentId equals index, in setDataList order; for example, index 0
	 * gives the top level.
	 */
	public List<KcBaseHpfl> setData(int index){
		List<KcBaseHpfl> list = new ArrayList<KcBaseHpfl>();

		for(int i = 0;i< setDataList.size();i++){
			KcBaseHpfl kcBaseHpfl = setDataList.get(i);
			if(kcBaseHpfl.getFlParentId() == index){
				list.add(kcBaseHpfl);
			}
		}
		return list;
	}

}

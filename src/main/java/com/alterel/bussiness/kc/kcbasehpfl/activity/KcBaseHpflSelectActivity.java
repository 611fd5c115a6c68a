/*
 * Lets the user pick a category by going down its tree from one flat list that is loaded once.
 * onCreate requests "kcBaseHpfl_list". doRefresh stores the list in setDataList, marks the entries
 * that have children and shows the roots, which have parent id 0. hpfl opens a category: it shows
 * that category's children, or returns the category through select with result code 100 if it has
 * none. Hpfl holds the open category and textId holds a breadcrumb joined with "-". back uses both
 * to go up one level, and at the root it calls the base back.
 */
package com.alterel.bussiness.kc.kcbasehpfl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasehpfl.adapter.KcBaseHpflSelectAdapter;
import com.alterel.bussiness.kc.kcbasehpfl.entity.KcBaseHpfl;
import com.alterel.bussiness.kc.service.KCServiceImpl;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 货品分类选择界面
 */
public class KcBaseHpflSelectActivity extends BaseActivity{

	private KCServiceImpl service = new KCServiceImpl(Acitivity_This);
	private ListView listView;
	private KcBaseHpfl kcBaseHpfl;
	private TextView textId;
	/**
	 * The open category, or null at the root. back reads its level and parent id to find the
	 * entries to show again.
	 */
	private KcBaseHpfl Hpfl;
	private String text = "";
	/**
	 * The full list from the server; all moves through the tree filter it in memory without new
	 * requests.
	 */
	private List<KcBaseHpfl> setDataList;
	private List<KcBaseHpfl> kcBaseHpfls;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcbasehpfl_hpfl_select_list);
		
		listView = (ListView) findViewById(R.id.kcBasehpfl_lv_info);
		
		LayoutInflater.from(this);
		
		textId = (TextView) findViewById(R.id.text_id);
		
		getList();
		
	}
	
	public void getList(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Empty parameters fetch the whole list in one request.
		service.doMyExcute("kcBaseHpfl_list", params, KcBaseHpfl.class);
		
	}

	@Override
	public void doRefresh(BaseMessage message) {
		// The progress dialog is closed first, so both the failure and the success branch close
		// it.
		dismissProgressBarDialog();
		if (!message.isSuccess()) {
			showToast("加载异常" + message.getMsg());
			return;
		}else{
			if("kcBaseHpfl_list".equals(message.getRequestCode())){
				setDataList = (List<KcBaseHpfl>) message.getData();
				
				// setArbType returns the same entries in the same order, with type "yes" set on
				// each one that is a parent of another.
				setDataList = setArbType();
				
				// Parent id 0 marks a root; the add screen gives roots that value.
				List<KcBaseHpfl> roots =  setData(0);

				refreshListView(roots);
			}
		}
	}
	
	@Override
	public void back(View view) {
		if(Hpfl == null){
			super.back(view);
			text = "货品分类";
			textId.setText(text);
		}else{
			
			List<KcBaseHpfl> list = new ArrayList<KcBaseHpfl>();
			List<KcBaseHpfl> list1 = new ArrayList<KcBaseHpfl>();
			int level = 0;
			if(Hpfl!=null){
				level = Hpfl.getLevelid();
			}
			// Collects the siblings of the open category, which are the entries at its level with
			// the same parent id. For example, if B is open at level 2 under A (id 1), these are
			// all level-2 entries with parent 1.
			for (int i = 0; i < setDataList.size(); i++) {
				KcBaseHpfl hpfl = setDataList.get(i);
				int levelid = hpfl.getLevelid(); 
				if(levelid==level){
					list.add(hpfl);
				}
			}
			int FlParentId = Hpfl.getFlParentId();
			for (int i = 0; i < list.size(); i++) {
				KcBaseHpfl hpfl = list.get(i);
				int flparent = hpfl.getFlParentId();
				if(flparent == FlParentId){
					list1.add(hpfl);
				}
			}
			// Level 1 goes back to the root. Deeper levels take the parent of the open category,
			// one level up, as the open category.
			if(level==1){
				Hpfl = null;
			}else if(level>1){
				// Finds the parent by its id one level up. If none is found, Hpfl is left as it
				// was.
				list = new ArrayList<KcBaseHpfl>();
				for (int i = 0; i < setDataList.size(); i++) {
					KcBaseHpfl hpfl = setDataList.get(i);
					int levelid = hpfl.getLevelid(); 
					if(levelid==(level-1) && hpfl.getFlId()==FlParentId){
						list.add(hpfl);
					}
				}
				if(list.size()!=0){
					this.Hpfl = list.get(0);	
				}
			}
			// Drops the last "-" part, so "X-A-B" becomes "X-A". Each call to hpfl adds one "-",
			// so one must be there.
			text = textId.getText().toString()
					.substring(0, textId.getText().toString().lastIndexOf("-"));
			textId.setText(text);
			
			refreshListView(list1);
		}
	}
	
	
	/**
	 * 货品分类
	 * @param hpfl
	 */
	public void select(KcBaseHpfl hpfl){	
		kcBaseHpfl = hpfl;
		
		Intent intent = new Intent();
		//把返回数据存入Intent  
		intent.putExtra("kcBaseHpfl", kcBaseHpfl);
		//设置返回数据  
		setResult(100, intent);  
		finish();
	}
	
	public void addHPFL(View view){
		Intent intent = new Intent(this,KcBaseHpflActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 货品分类
	 * @param hpfl
	 */
	public void hpfl(KcBaseHpfl hpfl){
		this.kcBaseHpfl = hpfl;
		int flId = hpfl.getFlId();
		// Adds the opened name to the breadcrumb that back later shortens.
		text = textId.getText()+"-"+hpfl.getFlName();
		
		List<KcBaseHpfl> list = new ArrayList<KcBaseHpfl>();
		for (int i = 0; i < setDataList.size(); i++) {
			KcBaseHpfl model = setDataList.get(i);
			// Only direct children match, not deeper ones.
			if (model.getFlParentId() == flId) {
				list.add(model);
			}
		}  
		textId.setText(text);
		// Only the hierarchy fields and the current organisation id are kept; this is all that
		// back needs.
		Hpfl = new KcBaseHpfl();
		Hpfl.setFlId(hpfl.getFlId());
		Hpfl.setFlParentId(hpfl.getFlParentId());
		Hpfl.setLevelid(hpfl.getLevelid());
		Hpfl.setHpflAllName(hpfl.getHpflAllName());
		Hpfl.setSortcode(hpfl.getSortcode());
		Hpfl.setOrgid(Integer.valueOf(this.getOrgId()));
		
		// A category with no children is chosen at once and the screen closes; otherwise its
		// children are shown.
		if(list.size()==0){
			select(hpfl);
		}
		else{
			refreshListView(list);
		}
	}
	
	public void refreshListView(List<KcBaseHpfl> list){
		KcBaseHpflSelectAdapter adapter = new KcBaseHpflSelectAdapter(this,
				list);
		listView.setAdapter(adapter);
	}
	
	public List<KcBaseHpfl> setData(int FlParentId){
		// Keeps the entries with the given parent id, in list order.
		List<KcBaseHpfl> listHpfl = new ArrayList<KcBaseHpfl>();
		for (int i = 0; i < setDataList.size(); i++) {
			KcBaseHpfl hpfl = setDataList.get(i);
			
			if(hpfl.getFlParentId()==FlParentId){
				listHpfl.add(hpfl);
			}
		}
		return listHpfl;
	}
	
	/**
	 * 标记含有子分类的货品分类
	 * @return
	 */
	public List<KcBaseHpfl> setArbType(){
		// Compares every entry with every other entry, so a list of n entries takes n*n checks.
		// Entries are changed in place, and the type of a leaf is left as it was.
		List<KcBaseHpfl> list = new ArrayList<KcBaseHpfl>();
		for (int i = 0; i < setDataList.size(); i++) {
			KcBaseHpfl hpfl = setDataList.get(i);
			int flid = hpfl.getFlId();
			for(int j = 0; j < setDataList.size(); j++){
				KcBaseHpfl _hpfl = setDataList.get(j);
				int flparentid = _hpfl.getFlParentId();
				if(flparentid==flid){
					hpfl.setType("yes");
				}
			}
			list.add(hpfl);
		}
		return list;
	}

}

/*
 * Lets the user pick a material category by walking a tree of categories one level at a time, then
 * returns the chosen category to the calling screen. onCreate asks the service for the whole flat
 * list. doRefresh stores that list in setDataList, marks the entries that have children, and shows
 * the entries whose parent id is 0. Tapping a row calls gysfl, which shows that row's children, or
 * returns the row through select when it has none. back climbs one level using Gysfl, the category
 * whose children are on screen, and trims the title text to match.
 */
package com.alterel.bussiness.kc.kcbasewlfl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasewlfl.adapter.KcBaseWlflSelectAdapter;
import com.alterel.bussiness.kc.kcbasewlfl.entity.KcBaseWlfl;
import com.alterel.bussiness.kc.service.KCServiceImpl;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 基础物料业务分类
 * 
 * 
 */
public class KcBaseWlflSelectActivity extends BaseActivity {
	private String TAG = "KcBaseWlflActivity";
	private ListView listView;
	private KCServiceImpl service = new KCServiceImpl(Acitivity_This);
	private List<KcBaseWlfl> kcBaseWlfls;
	/**
	 * Full flat list from the server. Every list shown later is filtered from it, so gysfl, back
	 * and setData need doRefresh to have filled it first.
	 */
	private List<KcBaseWlfl> setDataList;
	private KcBaseWlfl kcBaseWlfl;
	private TextView textId;
	/**
	 * Title path built by joining names with "-": opening A and then B appends "-A" and then "-B".
	 */
	private String text = "";
	/**
	 * Copy of the category whose children are currently shown; it is null while the top level is
	 * on screen.
	 */
	private KcBaseWlfl Gysfl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcbasewlfl_wlfl_select_list);
		listView = (ListView) findViewById(R.id.kcBasewlfl_lv_info);
		LayoutInflater inflater = LayoutInflater.from(this);
		textId = (TextView) findViewById(R.id.text_id);
		getList();
	}

	public void getList() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// The reply arrives asynchronously in doRefresh under the request code "kcBaseWlfl_list".
		service.doMyExcute("kcBaseWlfl_list", params, KcBaseWlfl.class);
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		this.hideProgressDialog();
		if (!msg.isSuccess()) {
			showToast("加载异常" + msg.getMsg());
		} else {
			if ("kcBaseWlfl_list".equals(msg.getRequestCode())) {
				// 请求物料分类列表后的数据刷新
				setDataList = (List<KcBaseWlfl>) msg.getData();
				// Marking has to happen before the first list is built, so the adapter can show
				// arrows on the parent categories.
				setDataList = setArbType();
				List<KcBaseWlfl> dataList = setData(0);
				refreshListView(dataList);
			}
		}
	}

	@Override
	public void back(View v) {
		if (Gysfl == null) {

			super.back(v);
			text = "供应商分类";
			textId.setText("供应商分类");

		} else {
			List<KcBaseWlfl> data = new ArrayList<KcBaseWlfl>();
			List<KcBaseWlfl> dataList = new ArrayList<KcBaseWlfl>();
			int levelid = 0;
			if (Gysfl != null) {
				levelid = Gysfl.getLevelid();
			}
			// The siblings are found in two passes: first the entries at Gysfl's level, then those
			// with Gysfl's parent. For example, a Gysfl at level 2 with parent 5 shows every
			// level-2 entry whose parent is 5, which is the list the user saw before opening it.
			for (int i = 0; i < setDataList.size(); i++) {
				KcBaseWlfl entity = setDataList.get(i);
				if (entity.getLevelid() == levelid) {
					data.add(entity);
				}
			}
			int FlParentId = Gysfl.getFlParentId();
			for (int l = 0; l < data.size(); l++) {
				KcBaseWlfl entity = data.get(l);
				if (entity.getFlParentId() == FlParentId) {
					dataList.add(entity);
				}
			}
			// Going back from level 1 returns to the top level, so Gysfl is cleared. Otherwise it
			// becomes its parent, one level up.
			if (levelid == 1) {
				Gysfl = null;
			} else {
				// Gysfl becomes the entry one level up whose id equals the old parent id, for
				// example category 5 at level 1. If no such entry is found, Gysfl keeps its old
				// value.
				if (Gysfl.getLevelid() > 1) {
					List<KcBaseWlfl> setData1 = new ArrayList<KcBaseWlfl>();
					for (int i = 0; i < setDataList.size(); i++) {
						KcBaseWlfl entity = setDataList.get(i);
						if (entity.getLevelid() == levelid - 1 && entity.getFlId() == FlParentId) {
							setData1.add(entity);
						}
					}
					if (setData1.size() != 0) {
						this.Gysfl = setData1.get(0);

					}
				}
			}
			// Drops the last "-name" segment added by gysfl, so "X-A-B" becomes "X-A".
			text = textId.getText().toString().substring(0,
					textId.getText().toString().lastIndexOf("-"));

			textId.setText(text);
			refreshListView(dataList);
		}
	}

	/**
	 * 物料分类 选择
	 * 
	 * @param kcBaseWlfl
	 */
	public void select(KcBaseWlfl kcBaseWlfl) {
		this.kcBaseWlfl = kcBaseWlfl;
		// 此处执行选择后的操作
		Intent it = new Intent();
		it.putExtra("kcBaseWlfl", this.kcBaseWlfl);
		// The caller receives result code 100 with the entity under the "kcBaseWlfl" extra, and
		// then this screen closes.
		this.setResult(100, it);
		finish();

	}

	public void addWLFL(View v) {
		Intent it = new Intent(this, KcBaseWlflActivity.class);
		startActivity(it);

	}

	/**
	 * 显示所选分类的下级分类, 没有下级时直接选中该分类
	 * 
	 * @param kcBaseWlfl
	 */
	public void gysfl(KcBaseWlfl kcBaseWlfl) {
		this.kcBaseWlfl = kcBaseWlfl;
		int id = kcBaseWlfl.getFlId();

		// The title is extended before the code knows whether the row has children; a leaf row is
		// returned through select, so the screen closes anyway.
		text = textId.getText() + "-" + kcBaseWlfl.getFlName();
		List<KcBaseWlfl> dataList = new ArrayList<KcBaseWlfl>();
		// 查询父级id等于选择的数据信息的id进行显示
		for (int i = 0; i < setDataList.size(); i++) {
			KcBaseWlfl entity = setDataList.get(i);
			if (entity.getFlParentId() == id) {
				dataList.add(entity);
			}
		}
		textId.setText(text);
		// Gysfl is a fresh copy holding only the fields back needs, plus the org id from
		// getOrgId(), which must parse as an integer.
		Gysfl = new KcBaseWlfl();
		Gysfl.setFlId(kcBaseWlfl.getFlId());
		Gysfl.setFlParentId(kcBaseWlfl.getFlParentId());
		Gysfl.setLevelid(kcBaseWlfl.getLevelid());
		Gysfl.setGysflAllName(kcBaseWlfl.getGysflAllName());
		Gysfl.setSortcode(kcBaseWlfl.getSortcode());
		Gysfl.setOrgid(Integer.valueOf(getOrgId()));
		if (dataList.size() == 0) {
			select(kcBaseWlfl);
		} else {
			refreshListView(dataList);

		}

	}

	public void refreshListView(List<KcBaseWlfl> dataList) {
		KcBaseWlflSelectAdapter adapter = new KcBaseWlflSelectAdapter(this,
				dataList);
		listView.setAdapter(adapter);

	}
	
	/**
	 * Returns the entries whose parent id equals pid; doRefresh passes 0 to get the top level.
	 */
	public List<KcBaseWlfl> setData(int pid){
		List<KcBaseWlfl> dataList = new ArrayList<KcBaseWlfl>();
		for (int k = 0; k < setDataList.size(); k++) {
			KcBaseWlfl t = setDataList.get(k);
			 // 如果是一级 父节点 为 0
			if (t.getFlParentId() == pid) {
				dataList.add(t);
			}
		}
		return dataList;
	}
	/**
	 * 设置数据的类型
	 * @return
	 */
	public List<KcBaseWlfl> setArbType(){
		
		// Marks an entry with type "yes" when any entry names it as parent, by comparing every
		// pair (n squared checks). It changes the entries in place and returns a list of the same
		// objects in the same order.
		List<KcBaseWlfl> dataList = new ArrayList<KcBaseWlfl>();
		for (int i = 0; i < setDataList.size(); i++) {
			
			KcBaseWlfl t = setDataList.get(i);
			int FlId = t.getFlId();
			for (int j = 0; j < setDataList.size(); j++) {
				KcBaseWlfl t2 = setDataList.get(j);
				if(t2.getFlParentId() == FlId){
					t.setType("yes");
				}
			}
			dataList.add(t);
			
		}
		return dataList;
		
	}

}

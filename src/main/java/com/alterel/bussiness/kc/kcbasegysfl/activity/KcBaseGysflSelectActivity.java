/*
 * Lets the user pick a supplier category by drilling down a category tree that is loaded once as a
 * flat list. getList asks the service for the list, and doRefresh receives it, marks which entries
 * have children and shows the entries whose parent id is 0. Tapping a row calls gysfl, which
 * appends the name to the title and shows that entry's children, or hands the entry back to the
 * caller through select when it has none. back walks one level up using the level and parent id
 * held in Gysfl, and trims the title to match.
 */
package com.alterel.bussiness.kc.kcbasegysfl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasegysfl.adapter.KcBaseGysflSelectAdapter;
import com.alterel.bussiness.kc.kcbasegysfl.entity.KcBaseGysfl;
import com.alterel.bussiness.kc.service.KCServiceImpl;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class KcBaseGysflSelectActivity extends BaseActivity {

	private List<KcBaseGysfl> kcBaseGysfls;
	private KcBaseGysfl kcBaseGysfl;
	/**
	 * Full flat category list from the last successful load; gysfl, back and setData filter it by
	 * parent id and level, so it must be set before any row is tapped.
	 */
	private List<KcBaseGysfl> setDataList;
	private ListView listView;
	private TextView textId;
	/**
	 * Copy of the category whose children are on screen, or null at the top level; back reads it
	 * to decide which level to show next.
	 */
	private KcBaseGysfl Gysfl;
	private String TAG = "KcBaseGysflActivity";
	private KCServiceImpl service = new KCServiceImpl(Acitivity_This);
	/**
	 * Mirrors the title text after each drill-down or step back.
	 */
	private String text = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcbasegysfl_gysfl_select_list);
		this.listView = (ListView) this
				.findViewById(R.id.kcBasegysfl_lv_info);
		LayoutInflater.from(this);
		textId = (TextView) findViewById(R.id.text_id);
		// Only starts the load; the result arrives later through doRefresh.
		getList();
	}

	public void getList() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		service.doMyExcute("kcBaseGysfl_list", params, KcBaseGysfl.class);
	}

	/**
	 * 数据刷新
	 */
	@Override
	public void doRefresh(BaseMessage baseMessage) {
		hideProgressDialog();
		// A failed request only shows a toast and leaves the current list as it was.
		if (!baseMessage.isSuccess()) {
			showToast("加载异常" + baseMessage.getMsg());
		} else if ("kcBaseGysfl_list".equals(baseMessage.getRequestCode())) {
			setDataList = (List) baseMessage.getData();
			// Replaces the raw list with the same entries after marking those that are the parent
			// of some entry, so the row adapter can show an arrow.
			setDataList = setArbType();
			// Parent id 0 marks a top-level category.
			List<KcBaseGysfl> list = setData(0);
			refreshListView(list);
		}
	}

	/*
	 * @see com.alterel.framework.activity.BaseActivity#back(android.view.View)
	 */
	@Override
	public void back(View v) {
		// At the top level the step back is left to the base class.
		if (this.Gysfl == null) {
			super.back(v);
			text = "供应商分类";
			textId.setText("供应商分类");
		} else {
			String newStrId = "";
			int L = 0; // 当前等级
			int pId = 0; // 当前分类的父类ID
			List<KcBaseGysfl> list = new ArrayList<KcBaseGysfl>();
			List<KcBaseGysfl> list1 = new ArrayList<KcBaseGysfl>();
			if (this.Gysfl == null)
				L = 0;
			else
				L = this.Gysfl.getLevelid();
			// 遍历出相同等级的分类数据
			for (int i = 0; i < setDataList.size(); i++) {
				KcBaseGysfl kcBaseGysfl = setDataList.get(i);
				int level = kcBaseGysfl.getLevelid();
				if (level == L) {
					list.add(kcBaseGysfl);
				}
			}
			// list1 ends up holding the entries at Gysfl's level that share its parent, which is
			// the list Gysfl was tapped from.
			pId = this.Gysfl.getFlParentId();
			// 遍历出相同父类ID的分类数据
			for (int j = 0; j < list.size(); j++) {
				KcBaseGysfl kcBaseGysfl = list.get(j);
				int flParentid = kcBaseGysfl.getFlParentId();
				if (flParentid == pId) {
					list1.add(kcBaseGysfl);
				}
			}
			// Moves Gysfl one level up: at level 1 it goes back to null, otherwise to the entry at
			// level L-1 whose id equals the parent id; if no entry matches, Gysfl stays unchanged.
			if (L == 1) {
				this.Gysfl = null;
			} else if (this.Gysfl.getLevelid() > 1) {
				List<KcBaseGysfl> listnew = new ArrayList<KcBaseGysfl>();
				for (int i = 0; i < setDataList.size(); i++) {
					KcBaseGysfl flnew = setDataList.get(i);
					int levelnew = flnew.getLevelid();
					if (levelnew == L - 1 && flnew.getFlId() == pId) {
						listnew.add(flnew);
					}
				}
				if (listnew.size() != 0) {
					this.Gysfl = listnew.get(0);
				}
			}
			newStrId = textId.getText().toString();
			// Drops the last "-name" segment that gysfl added; for a title "X-A-B" the result is
			// "X-A". If the title holds no "-", lastIndexOf returns -1 and substring throws.
			text = newStrId.substring(0, newStrId.lastIndexOf("-"));
			textId.setText(text);
			this.refreshListView(list1);
		}
	}

	/**
	 * Returns the chosen category to the calling activity with result code 100 under the extra key
	 * "kcBaseGysfl", then closes this screen.
	 */
	public void select(KcBaseGysfl kcBaseGysfl) {
		this.kcBaseGysfl = kcBaseGysfl;
		Intent intent = new Intent();
		intent.putExtra("kcBaseGysfl", this.kcBaseGysfl);
		setResult(100, intent);
		finish();// 该Activity终止
	}

	/**
	 * Opens KcBaseGysflActivity without waiting for a result.
	 */
	public void addGYSFL(View v) {
		Intent intent = new Intent(this, KcBaseGysflActivity.class);
		startActivity(intent);
	}

	// 进入至子集
	public void gysfl(KcBaseGysfl kcBaseGysfl) {
		this.kcBaseGysfl = kcBaseGysfl;
		// The title grows by one "-name" segment per level, which back later removes.
		int flid = this.kcBaseGysfl.getFlId();
		text = textId.getText() + "-" + kcBaseGysfl.getFlName();
		List<KcBaseGysfl> list = new ArrayList<KcBaseGysfl>();
		// 查找点击分类的子分类
		for (int i = 0; i < setDataList.size(); i++) {
			KcBaseGysfl flnew = setDataList.get(i);
			int flnewparentId = flnew.getFlParentId();
			if (flnewparentId == flid) {
				list.add(flnew);
			}
		}
		

		textId.setText(text);
		// Copy of the tapped entry; back reads only its level, id and parent id. The org id is
		// parsed from getOrgId, so a non-numeric value throws NumberFormatException.
		this.Gysfl = new KcBaseGysfl();
		this.Gysfl.setFlId(kcBaseGysfl.getFlId());
		this.Gysfl.setFlParentId(kcBaseGysfl.getFlParentId());
		this.Gysfl.setLevelid(kcBaseGysfl.getLevelid());
		this.Gysfl.setGysflAllName(kcBaseGysfl.getGysflAllName());
		this.Gysfl.setSortcode(kcBaseGysfl.getSortcode());
		this.Gysfl.setOrgid(Integer.valueOf(this.getOrgId()));

		// A leaf is returned at once; the title was already extended, but the activity then
		// finishes.
		if (list.size() == 0) {
			this.select(kcBaseGysfl);
		} else {
			this.refreshListView(list);
		}
	}

	/**
	 * 刷新ListView数据源
	 * 
	 * @param list
	 */
	public void refreshListView(List list) {
		// A new adapter is built on every refresh, so any row state held by the old adapter is
		// dropped.
		KcBaseGysflSelectAdapter adapter = new KcBaseGysflSelectAdapter(this,
				list);
		listView.setAdapter(adapter);
	}

	/**
	 * Returns the entries whose parent id equals i, in list order, or an empty list when none
	 * match.
	 */
	public List<KcBaseGysfl> setData(int i) {
		List<KcBaseGysfl> list = new ArrayList<KcBaseGysfl>();
		for (int j = 0; j < setDataList.size(); j++) {
			KcBaseGysfl kcbaseGysfl = setDataList.get(j);
			int classid = kcbaseGysfl.getFlParentId();
			if (classid == i) {
				list.add(kcbaseGysfl);
			}
		}

		return list;
	}

	/**
	 * For each entry, scans all entries for one whose parent id equals its id and sets its type to
	 * "yes" if found; entries without children keep whatever type they had. Works in place in n²
	 * time and returns the same objects in the same order. Example: ids 1 and 2, where 2 has
	 * parent 1, marks only entry 1.
	 */
	public List<KcBaseGysfl> setArbType() {
		List<KcBaseGysfl> list = new ArrayList<KcBaseGysfl>();
		for (int i = 0; i < setDataList.size(); i++) {
			KcBaseGysfl kcbaseGysfl = setDataList.get(i);
			int classid = kcbaseGysfl.getFlId();
			for (int j = 0; j < setDataList.size(); j++) {
				int aa = setDataList.get(j).getFlParentId();
				if (aa == classid) {
					kcbaseGysfl.setType("yes");
				}
			}

			list.add(kcbaseGysfl);
		}

		return list;
	}
}

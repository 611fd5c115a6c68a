/*
 * Shows customer categories as a tree, one level at a time, from a flat list loaded once with the
 * request kcBaseKhfl_list. Each level is filtered from setDataList by parent id. khfl drills into
 * a category and back climbs out, while textId keeps a path joined with '-'. Add and edit open
 * child screens with request codes 0 and 1. A result code of 100 merges the returned item into
 * setDataList and redraws its parent's children. Delete checks for children locally before sending
 * kcBaseKhfl_delete, and the item is removed only when the server answers.
 */
package com.alterel.bussiness.kc.kcbasekhfl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasekhfl.adapter.KcBaseKhflAdapter;
import com.alterel.bussiness.kc.kcbasekhfl.entity.KcBaseKhfl;
import com.alterel.bussiness.kc.service.KCServiceImpl;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class KcBaseKhflActivity extends BaseActivity {
	private ListView listView;
	/**
	 * Full flat category list from the server; add, edit and delete results are merged into it.
	 */
	private List<KcBaseKhfl> setDataList;
	/**
	 * Last category passed to delete, edit or khfl; the delete response removes this exact object
	 * and redraws its siblings.
	 */
	private KcBaseKhfl kcBaseKhfl;

	/**
	 * Copy of the category being viewed; null means the top level, which both back and add rely
	 * on.
	 */
	private KcBaseKhfl Khfl;
	
	private List<KcBaseKhfl> kcBaseKhfls;
	private KCServiceImpl service = new KCServiceImpl(this);
	/**
	 * Path handed to the add and edit screens; it stays empty until khfl or back sets it.
	 */
	private String text = "";
	// 显示当前分类路径
	private TextView textId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcbasekhfl_khfl_list);
		this.listView = (ListView) findViewById(R.id.kcBasekhfl_lv_info);
		LayoutInflater.from(this);
		this.textId = (TextView) findViewById(R.id.text_id);

		getList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (requestCode == 0) {
				if (resultCode == 100) {
					// setDataList is still null if the first load failed, so it is created before
					// adding.
					KcBaseKhfl kcBaseKhfladd = (KcBaseKhfl) data.getSerializableExtra("kcBaseKhfladd");
					if (setDataList == null) {
						setDataList = new ArrayList<KcBaseKhfl>();
					}
					setDataList.add(kcBaseKhfladd);

					showToast("保存成功");
					refreshListView(setData(kcBaseKhfladd.getFlParentId()));
					 
				}
			} else if (requestCode == 1) {
				if (resultCode == 100) {
					KcBaseKhfl kcBaseKhfl = (KcBaseKhfl) data.getSerializableExtra("kcBaseKhfl");
					showToast("保存成功");
					ListUtil.updateItem(setDataList,kcBaseKhfl);
					refreshListView(setData(kcBaseKhfl.getFlParentId()));
					 
				}
			}
		} catch (Exception e) {
			// Any exception is only logged and leaves the list as it was.
			Log.e("e", "", e);
		}
	}

	/**
	 * The answer arrives asynchronously in doRefresh under the same request code.
	 */
	public void getList() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		service.doMyExcute("kcBaseKhfl_list", params, KcBaseKhfl.class);
	}

	/**
	 * Receives every service answer of this screen, told apart by request code. Top-level
	 * categories have parent id 0, so the first display is setData(0).
	 */
	@Override
	public void doRefresh(BaseMessage obj) {
		dismissProgressBarDialog();
		// 刷新列表
		if (!obj.isSuccess()) {
			showToast("加载异常" + obj.getMsg());
		} else {

			if ("kcBaseKhfl_list".equals(obj.getRequestCode())) {
				
				kcBaseKhfls = (List<KcBaseKhfl>) obj.getData();
				setDataList = (List<KcBaseKhfl>) obj.getData();
				refreshListView(setData(0));

			} else if (obj.getRequestCode().equals("kcBaseKhfl_delete")) {
				try {
					// An exception here is swallowed, so neither the redraw nor the toast happens.
					setDataList.remove(kcBaseKhfl);
					refreshListView(setData(kcBaseKhfl.getFlParentId()));
					showToast("删除成功");

				} catch (Exception e) {
				}
			}
		}

	}

	/**
	 * With nothing entered, the base back handling runs. Otherwise list2 gets the categories at
	 * the current level DJ that share Khfl's parent, and Khfl moves up one level. Example: inside
	 * B (level 2, parent id 5), list2 holds the level-2 items under 5, and Khfl becomes the
	 * level-1 item with id 5.
	 */
	@Override
	public void back(View view) {

		if (Khfl == null) {
			super.back(view);

			textId.setText("客户分类");
			text = "客户分类";
		} else {
			List<KcBaseKhfl> list = new ArrayList<KcBaseKhfl>();
			List<KcBaseKhfl> list2 = new ArrayList<KcBaseKhfl>();
			int DJ = 0;
			if (Khfl != null) {
				DJ = Khfl.getLevelid();
			}
			for (int i = 0; i < setDataList.size(); i++) {
				KcBaseKhfl khfl = setDataList.get(i);
				if (khfl.getLevelid() == (DJ)) {
					list.add(khfl);
				}
			}
			int id = Khfl.getFlParentId();
			for (int i = 0; i < list.size(); i++) {
				KcBaseKhfl khflt = list.get(i);
				if ((khflt.getFlParentId()) == id) {
					list2.add(khflt);
				}
			}

			if (DJ == 1) {
				Khfl = null;
			} else if (DJ > 1) {
				List<KcBaseKhfl> list3 = new ArrayList<KcBaseKhfl>();
				for (int i = 0; i < setDataList.size(); i++) {
					KcBaseKhfl khfl = setDataList.get(i);
					if (khfl.getLevelid() == (DJ - 1) && khfl.getFlId() == id) {
						list3.add(khfl);
					}
				}
				// If no parent is found, Khfl is left unchanged.
				if (list3.size() == 0) {
				} else {
					Khfl = list3.get(0);
				}
			}

			// Drops the last '-' segment, e.g. 客户分类-A-B becomes 客户分类-A. khfl appends a '-'
			// whenever it sets Khfl, so a '-' is present.
			text = textId.getText().toString().substring(0, textId.getText().toString().lastIndexOf("-"));

			textId.setText(text);

			refreshListView(list2);
		}
	}

	/**
	 * Khfl is the parent of the new category; when null, the add screen creates a root.
	 */
	public void add(View view) {
		Intent it = new Intent(KcBaseKhflActivity.this, KcBaseKhflAddActivity.class);
		it.putExtra("kcBaseKhfl", Khfl);
		it.putExtra("text", text);
		startActivityForResult(it, 0);
	}

	/**
	 * Refused when any category in the flat list has this id as its parent. Otherwise, after
	 * confirmation, the whole object is sent as parameters.
	 */
	public void delete(final KcBaseKhfl kcBaseKhfl) {
		this.kcBaseKhfl = kcBaseKhfl;
		final int id = kcBaseKhfl.getFlId();
		List<KcBaseKhfl> list = new ArrayList<KcBaseKhfl>();
		
		for (int i = 0; i < setDataList.size(); i++) {
			KcBaseKhfl khfl = setDataList.get(i);
			if (khfl.getFlParentId() == (id)) {
				list.add(khfl);
			}
		}
		if (list.size() >= 1) {
			showToast("改分类存在子节点不能删除");
		} else {
			new ConfirmDialog(KcBaseKhflActivity.this, "是否删除该项", null, new ConfirmDialog.DialogClickListener() {
				@Override
				public void clickOk(ConfirmDialog dialog) {
					showProgressBarDialog("正在删除......");
					List<NameValuePair> params = ParamUtil.getParamList(kcBaseKhfl, null);
					service.doMyExcute("kcBaseKhfl_delete", params, null);
				}
			}).show();
		}

	}

	public void edit(KcBaseKhfl kcBaseKhfl) {
		this.kcBaseKhfl = kcBaseKhfl;
		Intent it = new Intent(KcBaseKhflActivity.this, KcBaseKhflEditActivity.class);
		it.putExtra("kcBaseKhfl", kcBaseKhfl);
		it.putExtra("text", text);
		startActivityForResult(it, 1);
	}

	/**
	 * Shows the direct children of the chosen category, appends its name to the path and keeps a
	 * copy in Khfl for back and add.
	 */
	public void khfl(KcBaseKhfl khfl) {
		this.kcBaseKhfl = khfl;
		int id = khfl.getFlId();
		text = textId.getText() + "-" + khfl.getFlName();
		List<KcBaseKhfl> list = new ArrayList<KcBaseKhfl>();
		for (int i = 0; i < setDataList.size(); i++) {
			KcBaseKhfl kcbasekhfl = setDataList.get(i);
			if (kcbasekhfl.getFlParentId() == (id)) {
				list.add(kcbasekhfl);
			}
		}

		textId.setText(text);
		Khfl = new KcBaseKhfl();
		Khfl.setFlId(khfl.getFlId());
		Khfl.setFlParentId(khfl.getFlParentId());
		Khfl.setLevelid(khfl.getLevelid());
		Khfl.setKhflAllName(khfl.getKhflAllName());
		Khfl.setSortcode(khfl.getSortcode());
		Khfl.setOrgid(Integer.valueOf(getOrgId()));

		refreshListView(list);

		// Even with no children the level changes, so back works from the empty list.
		if (list.size() == 0) {
			showToast("该分类没有子分类!");
		}
	}

	public void refreshListView(List<KcBaseKhfl> setDataList) {
		KcBaseKhflAdapter adapter = new KcBaseKhflAdapter(this, setDataList);
		listView.setAdapter(adapter);
	}

	/**
	 * Direct children of the given parent id in the flat list; 0 gives the top level.
	 */
	public List<KcBaseKhfl> setData(int id) {
		List<KcBaseKhfl> list = new ArrayList<KcBaseKhfl>();
		for (int i = 0; i < setDataList.size(); i++) {
			KcBaseKhfl khfl = setDataList.get(i);
			if (khfl.getFlParentId() == (id)) {
				list.add(khfl);
			}
		}
		return list;
	}
}

/*
 * Shows a single-choice list and reports the tapped row as the result. Entries come as an ordered
 * label/value map, a list of objects with a named value field, or a plain string array; each
 * constructor fills values (the row texts) and selectedIndex before init builds the ListView. The
 * OK button is hidden, so a tap stores the selection and calls fireClickOk at once. flag decides
 * whether the result is the backing list element or the row's text.
 */
package com.alterel.customerview.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.common.util.ListUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建单选框类型的对话框
 */
@SuppressWarnings("unchecked")
public class SelectDialog extends ConfirmDialog {

	private Object selectedObj;

	private ListView listView;

	private String[] values;

	private CheckedTextView cv;

	private List list;

	/**
	 * Position of the preselected row, -1 when nothing matches.
	 */
	private int selectedIndex = -1;

	/**
	 * 1 when rows are backed by list, -1 for the string-array form, where the result is the row
	 * text.
	 */
	private int flag = -1;

	public SelectDialog(Context context, String title,
			LinkedHashMap<String, String> items, String selectedKey,
			ConfirmDialog.DialogClickListener listener) {
		super(context, title, null, listener);
		// LinkedHashMap keeps insertion order, so index i matches row i; e.g. items
		// {"A":"1","B":"2"} with selectedKey "B" give selectedIndex 1 and selectedObj {label:B,
		// value:2}.
		Iterator<String> iterator = items.keySet().iterator();
		int i = 0;
		String[] values = new String[items.size()];
		list = new ArrayList();
		while (iterator.hasNext()) {
			String key = iterator.next();
			String value = items.get(key);
			Map item = new HashMap();
			item.put("label", key);
			item.put("value", value);
			list.add(item);
			values[i] = key;
			if (key.equals(selectedKey)) {
				this.selectedObj = item;
				this.selectedIndex = i;
			}
			i++;
		}
		this.flag = 1;
		this.values = values;
		init();
		putContentView(listView);
	}

	public SelectDialog(Context context, String title,
			LinkedHashMap<String, String> items,
			ConfirmDialog.DialogClickListener listener) {
		this(context, title, items, null, listener);
	}

	public SelectDialog(Context context, String title, List list,
			String valueField, ConfirmDialog.DialogClickListener listener) {
		this(context, title, list, valueField, null, listener);
	}

	public SelectDialog(Context context, String title, List list,
			String valueField, Object selectedObj,
			ConfirmDialog.DialogClickListener listener) {
		// The row texts and the preselected index come from ListUtil, applied to list, valueField
		// and selectedObj.
		super(context, title, null, listener);
		this.list = list;
		this.selectedObj = selectedObj;
		this.flag = 1;
		this.values = ListUtil.getStringValuesInArray(list, valueField);
		this.selectedIndex = ListUtil.getIndexInArray(this.list,
				this.selectedObj);
		init();
		putContentView(listView);
	}

	public SelectDialog(Context context, String title, String[] values,
			ConfirmDialog.DialogClickListener listener) {
		this(context, title, values, null, listener);
	}

	/**
	 * Before a tap getResult returns this String; after one it returns the row text as a
	 * CharSequence.
	 */
	public SelectDialog(Context context, String title, String[] values,
			String selectedObj, ConfirmDialog.DialogClickListener listener) {

		super(context, title, null, listener);
		this.values = values;
		this.selectedObj = selectedObj;
		this.flag = -1;
		this.selectedIndex = ListUtil.getIndexInArray(values, selectedObj);
		init();
		putContentView(listView);
	}

	/**
	 * Builds a single-choice ListView over values and keeps the preselected row's CheckedTextView
	 * so the click handler can uncheck it.
	 */
	public void init() {
		dialog_this.btn_ok.setVisibility(View.GONE);
		listView = new ListView(this.getContext());
		ArrayAdapter adapter = new ArrayAdapter(this.getContext(),
				R.layout.select_dialog_list_item, values);
		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setItemChecked(selectedIndex, true);
		if (selectedIndex >= 0) {
			cv = (CheckedTextView) listView.getAdapter().getView(selectedIndex,
					null, listView);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				if (cv != null) {
					cv.setChecked(false);
				}
				cv = (CheckedTextView) view;
				cv.setChecked(true);
				// flag above zero returns the map or object behind the row, otherwise its
				// displayed text.
				if (flag > 0) {
					selectedObj = list.get(position);
				} else {
					selectedObj = cv.getText();
				}
				// Confirms immediately, since there is no OK button to press.
				fireClickOk();
			}
		});
	}

	@Override
	public Object getResult() {
		return this.selectedObj;
	}
}

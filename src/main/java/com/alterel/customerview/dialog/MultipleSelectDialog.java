/*
 * Shows a ListView in multiple-choice mode inside the confirm dialog, over either a string array
 * (flag -1) or a list of objects labelled by one field (flag 1). The constructors work out the
 * option labels, the starting selection list and that selection's row indexes, then init checks
 * those rows. Each click adds or removes the row's backing object, either the list element or the
 * string, in the selectedObj list that getResult returns.
 */
package com.alterel.customerview.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.common.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class MultipleSelectDialog extends ConfirmDialog {

	private Object selectedObj;
	private int[] selectedIndexs;
	private int flag = -1; // value>0:list; value<0:string; default:-1

	private ListView listView;
	private String[] values;
	private List list;

	public MultipleSelectDialog(Context context, String title,
			String[] values, String[] selectedValue, DialogClickListener listener) {
		super(context, title, null, listener);
		this.values = values;
		selectedObj = ListUtil.asList(selectedValue);
		flag = -1;
		selectedIndexs = ListUtil.getIndexsInArray(this.values, selectedValue);
		init();
		putContentView(listView);
	}

	public MultipleSelectDialog(Context context, String title,
			String[] selectedValue, DialogClickListener listener) {
		// The array fills the values slot of the (String[], String[]) constructor, so it becomes
		// the option list and null is passed as the selection.
		this(context, title, selectedValue, null, listener);
	}

	public MultipleSelectDialog(Context context, String title, List values,
			String fieldName, DialogClickListener listener) {
		// A bare null binds to the List overload, the most specific match, so the selection starts
		// as a new empty ArrayList.
		this(context, title, values, fieldName, null, listener);
	}

	public MultipleSelectDialog(Context context, String title, List values,
			String fieldName, List selectedObjs, DialogClickListener listener) {
		super(context, title, null, listener);
		this.list = values;
		this.selectedObj = selectedObjs != null ? selectedObjs : new ArrayList();
		flag = 1;
		this.values = ListUtil.getStringValuesInArray(list, fieldName);
		selectedIndexs = ListUtil.getIndexsInArray(this.list, selectedObjs);
		init();
		putContentView(listView);
	}

	public MultipleSelectDialog(Context context, String title, List values,
			String fieldName, Object selectedObj, DialogClickListener listener) {
		this(context, title, values, fieldName, ListUtil.asList(selectedObj),
				listener);
	}

	@SuppressWarnings("unchecked")
	public void updateSelectedObjs(Object obj, boolean selected) {
		try {
			if (flag < 0)
				obj = (String) obj;
			if (selected)
				ListUtil.addItem((List) selectedObj, obj);
			else
				ListUtil.deleteItem((List) selectedObj, obj);
		} catch (Exception e) {
			// Failures, such as selectedObj not being a List, are logged and dropped, so the row's
			// check mark still changes on screen.
			Log.e("error", "", e);
		}
	}

	public void initChecked() {
		if (selectedIndexs == null)
			return;
		for (int i = 0; i < selectedIndexs.length; i++) {
			this.listView.setItemChecked(selectedIndexs[i], true);
		}

	}

	public void init() {
		this.listView = new ListView(getContext());
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
				R.layout.multiple_select_dialog_list_item, values);
		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// Runs after setChoiceMode because ListView ignores setItemChecked while its choice mode
		// is none.
		initChecked();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				CheckedTextView cv = (CheckedTextView) view;
				// In multiple mode, ListView toggles the position's checked state before calling
				// this listener, so the row is synced to that state and it decides between add and
				// remove.
				cv.setChecked(listView.isItemChecked(position));
				Object obj = null;
				if (flag > 0) {
					obj = list.get(position);
				} else
					obj = values[position];
				updateSelectedObjs(obj, cv.isChecked());
			}
		});
	}

	@Override
	public Object getResult() {
		return selectedObj;
	}

}

/*
 * Lets the user choose a paper width from a two-item spinner and stores it through PrinterSetup.
 * onCreate loads any stored row into id and pType, and save then updates that row, or inserts a
 * new one when no row was found.
 */
package com.alterel.bussiness.cx.cxpsdelivery.dbsqllite;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import cn.icyt.android.R;

import com.alterel.customerview.spinnertext.ListChoicePanelUtil;
import com.alterel.customerview.spinnertext.SpinnerTextView;
import com.alterel.framework.activity.BaseActivity;

public class PrinterSetupActivity extends BaseActivity {


	private SpinnerTextView paperType;
	/**
	 * Index 0 is the default shown when nothing is stored.
	 */
	private String[] paperType_name={"58mm", "80mm"};		//纸的大小类型

	private String pType;
	private PrinterSetup printerDb;
	private int id=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.print_setup_edit);

		paperType=(SpinnerTextView)findViewById(R.id.statusSpinner);
		paperType.setArrayContent(paperType_name);
        paperType.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
            @Override
            public void OnSingleChoiceClick(View param, int position) {
                //记录选中的纸张类型
                paperType.setTag(paperType_name[position]);
            }
        });

        printerDb = new PrinterSetup(this);
		Cursor cursor = printerDb.select();
		// On an empty table moveToFirst fails and isAfterLast is already true, so the loop is
		// skipped and id stays 0. When there are several rows, the last one read wins.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			int idIndex = cursor.getColumnIndex("_id");
			int stextIndex = cursor.getColumnIndex("stext");
			id = cursor.getInt(idIndex);
			pType = cursor.getString(stextIndex);
			cursor.moveToNext();
		}
		cursor.close();
		// An id of 0 means no row was read, since autoincrement ids start at 1.
		if (id != 0 ){
			paperType.setText(pType);
		}else{
			paperType.setText(paperType_name[0]);
		}
	}

	/**
	 * Saves the text the spinner shows, not the tag set when an item is chosen.
	 */
	public void save(View view) {
		if (id == 0) {
			printerDb.insert(paperType.getText().toString());
		} else {
			printerDb.update(id, paperType.getText().toString());
		}
		showToast("保存成功！");
	}
}

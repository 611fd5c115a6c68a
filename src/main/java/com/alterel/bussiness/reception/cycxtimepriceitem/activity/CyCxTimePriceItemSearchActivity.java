/*
 * Shows the two search criteria, prefilled from the caller's intent, and returns the edited values
 * to the list screen with result code 303. The list screen reads them back under ITEM_NAME and
 * ITEM_CODE.
 */
package com.alterel.bussiness.reception.cycxtimepriceitem.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.icyt.android.R;

import com.alterel.framework.activity.BaseActivity;

public class CyCxTimePriceItemSearchActivity extends BaseActivity {
	/**
	 * The values of these keys are also the literals the list screen reads in onActivityResult.
	 */
	public static final String ITEM_NAME = "itemName";
	public static final String ITEM_CODE = "itemCode";

	private EditText itemNameET, itemCodeET;
	private String itemCode, itemName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reception_cycxtimepriceitem_timepriceitem_search);
		
		initIntentVal();

		itemNameET = (EditText) findViewById(R.id.et_itemname);
		itemCodeET = (EditText) findViewById(R.id.et_itemcode);
		
		itemNameET.setText(itemName);
		itemCodeET.setText(itemCode);
	}

	private void initIntentVal() {
		Intent intent = getIntent();
		itemName = intent.getStringExtra(ITEM_NAME);
		itemCode = intent.getStringExtra(ITEM_CODE);
	}

	public void search(View view) {
		// Empty fields come back as empty strings, not null, so clearing a field still sends a
		// criterion.
		itemName = itemNameET.getText().toString();
		itemCode = itemCodeET.getText().toString();

		Intent result = new Intent();
		result.putExtra(ITEM_NAME, itemName);
		result.putExtra(ITEM_CODE, itemCode);

		setResult(303, result);
		finish();
	}
	
	public void add(View view) {
		Intent intent = new Intent(Acitivity_This,
				CyCxTimePriceItemUpdateActivity.class);
		startActivity(intent);
	}
}

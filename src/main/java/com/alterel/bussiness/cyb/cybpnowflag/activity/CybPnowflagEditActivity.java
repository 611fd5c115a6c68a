/*
 * Lets the user change an item's cost price and standard price and send the change to the server.
 * onCreate wires both price fields to a popup number keyboard and fills them from the CybItem
 * passed in under the "cybPnowflag" extra. save checks that neither field is empty, builds request
 * parameters from a modified copy of that item and posts them under the request code
 * "cybPnowflag_update". doRefresh receives the reply, and on success it returns the saved item to
 * the caller with result code 100 and closes the screen.
 */
package com.alterel.bussiness.cyb.cybpnowflag.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybitem.entity.CybItem;
import com.alterel.bussiness.cyb.cybpnowflag.service.CybPnowflagServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.BottomPop;
import com.alterel.customerview.numberview.NumberKeyoard;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CybPnowflagEditActivity extends BaseActivity {

	/**
	 * Prefix for the parameter names that ParamUtil.getParamList builds from the item's fields in
	 * save.
	 */
	protected static final String PERFIX = "cybItem";
	private CybPnowflagServiceImpl cwService = new CybPnowflagServiceImpl(this);
	private EditText costPrice,stdPrice;
	/**
	 * Item being edited; it is not null after setInitValue, which creates a new CybItem when no
	 * extra was passed in.
	 */
	private CybItem cybItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cyb_cybpnowflag_cybpnowflag_edit);
		
		costPrice=(EditText)findViewById(R.id.costPrice);
		stdPrice=(EditText)findViewById(R.id.stdPrice);
		
		// Returning true for every event consumes the touch, so the field's own touch handling
		// does not run and only the popup number keyboard edits the field.
		costPrice.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the finger-up event opens the keyboard; down and move events are swallowed,
				// so one tap opens it once.
				if (event.getAction() != MotionEvent.ACTION_UP) {
					return true;
				}
				BottomPop keyoard = new BottomPop.Builder(CybPnowflagEditActivity.this)
						.setAfterChangeTextable(new NumberKeyoard.OnAfterChangeTextable() {
							@Override
							public void changeText(TextView textView) {
								StringUtil.txtToNum(textView.getText().toString());
							}
						}).createNumberKeyoard();
				keyoard.show(costPrice);
				return true;
			}
		});

		stdPrice.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() != MotionEvent.ACTION_UP) {
					return true;
				}
				BottomPop keyoard = new BottomPop.Builder(CybPnowflagEditActivity.this)
						.setAfterChangeTextable(new NumberKeyoard.OnAfterChangeTextable() {
							@Override
							public void changeText(TextView textView) {
								StringUtil.txtToNum(textView.getText().toString());
							}
						}).createNumberKeyoard();
				keyoard.show(stdPrice);
				return true;
			}
		});
	

		setInitValue();
	}

	private void setInitValue() {
		cybItem=(CybItem)getIntent().getSerializableExtra("cybPnowflag");
		if (cybItem != null) {
				costPrice.setText(cybItem.getCostPrice() + "");
				stdPrice.setText(cybItem.getStdPrice() + "");
		} else {
			cybItem = new CybItem();
		}
	}

	private CybItem getNewCybItemInfo() throws Exception {
		if (cybItem == null)
			cybItem = new CybItem();
		// The new prices are set on the object returned by ParamUtil.cloneObject, and cybItem
		// itself is not modified here.
		CybItem cup = (CybItem) ParamUtil.cloneObject(cybItem);
		// Double.valueOf throws NumberFormatException for text that is not a number; save checks
		// only that the field is not empty.
		cup.setCostPrice(Double.valueOf(costPrice.getText().toString()));
		cup.setStdPrice(Double.valueOf(stdPrice.getText().toString()));
		cup.setOrgid(Integer.valueOf(getOrgId()));
		return cup;
	}

	/**
	 * Takes a View, matching the signature of a layout click handler; an empty field shows a toast
	 * and returns before any request is sent.
	 */
	public void save(View view) throws Exception {
		if(Validation.isEmpty(costPrice.getText().toString())){
			Toast.makeText(getApplicationContext(), "成本价格不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if(Validation.isEmpty(stdPrice.getText().toString())){
			Toast.makeText(getApplicationContext(), "标准价格不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// The progress dialog opened here is closed in doRefresh when the reply arrives.
		showProgressBarDialog();
		

		List<NameValuePair> paramList = ParamUtil.getParamList(getNewCybItemInfo(), PERFIX);// 把对象转换成参数
		//添加类型
		paramList.add(new BasicNameValuePair("cybItem.cybItemKind.itemKindId", getNewCybItemInfo().getItemKindId()));
		paramList.add(new BasicNameValuePair("priceNow", "yes"));
		
		
		// doRefresh compares the reply against this request code to recognise it.
		cwService.saveCyb("cybPnowflag_update",paramList);
	}

	//返回后同时刷新主页面List
	@Override
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		// On failure the dialog is already closed, the server message is shown and the screen
		// stays open so the user can try again.
		if (!msg.isSuccess()) {
			Toast.makeText(this, "操作失败:\n" + msg.getMsg(),
					Toast.LENGTH_SHORT).show();
			return;
		}
		if ("cybPnowflag_update".equals(msg.getRequestCode())) {
			Toast.makeText(this, "保存成功！", Toast.LENGTH_SHORT).show();
			// The item returned by the server replaces cybItem, so the caller receives the saved
			// values rather than the form input.
			cybItem = (CybItem) msg.getData();
			
			Intent data = new Intent();
			data.putExtra("cybPnowflag", cybItem);
			// CybPnowflagListActivity checks for result code 100 and the "cybPnowflag" extra
			// before it updates its list.
			this.setResult(100, data);
			this.finish();
		}
	}
}

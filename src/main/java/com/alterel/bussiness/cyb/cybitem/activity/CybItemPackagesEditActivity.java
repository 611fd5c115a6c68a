/*
 * Edits one package component of an item. It works on either an existing record passed as "voInfo"
 * or a new record built for the parent item id passed under PKID. onCreate binds the views, fills
 * them from the record and then wires the listeners. Tapping the name row opens the item list in
 * selection mode. Tapping price, quantity or quantityAdd opens a numeric pop-up keyboard, and any
 * change recomputes account as price times quantity. save sends a copy of the record carrying the
 * screen values, and doRefresh returns the server's record to the caller with result 100 and
 * closes. isUpdate compares the record with the screen values over the listed properties.
 */
package com.alterel.bussiness.cyb.cybitem.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybitem.entity.CybItem;
import com.alterel.bussiness.cyb.cybitem.entity.CybItemPackages;
import com.alterel.bussiness.cyb.service.CybServiceImpl;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.ObjectUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.BottomPop;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CybItemPackagesEditActivity extends BaseActivity {

	protected static final int TABLAYOUT = R.layout.cyb_cybitem_cybitempackages_edit;
	public static final String TAG = "CybItemPackagesEditActivity";
	protected static final String PERFIX = "cybItemPackages";
	protected static final String UPDATA = "cybitempackages_updata";
	/**
	 * The only fields isUpdate compares; a change to the code or the name alone doesn't count as
	 * an update.
	 */
	protected static final String[] PROPERTY = new String[] { "itemIpid", "unitAdd", "quantity", "quantityAdd",
			"price", "account", "remark" };
	/**
	 * Record as loaded or as returned by the server. getNewInfo works on a clone, so this stays
	 * the baseline until a save succeeds.
	 */
	private CybItemPackages voInfo;
	private CybServiceImpl service;

	private TextView itemIpCode;
	private TextView itemIpName;
	private TextView itemIpid;
	private TextView account;
	private TextView unitAdd;
	private EditText quantity;
	private EditText quantityAdd;
	private EditText price;
	private EditText remark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(TABLAYOUT);
		service = new CybServiceImpl(this);
		// 获取界面信息
		getInitValue();
		// 设置界面信息
		setInitValue();
		// 2.设置界面逻辑
		onMyViewClick();
	}

	/**
	 * Runs after setInitValue, so filling the fields doesn't fire the account watchers. The stored
	 * account is shown until price, quantity or quantityAdd changes.
	 */
	public void onMyViewClick() {
		((View) findViewById(R.id.itemIpName).getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					selectItem(v);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		OnMyFocusChangeListener(price);
		OnMyFocusChangeListener(quantity);
		OnMyFocusChangeListener(quantityAdd);
	}

	/**
	 * Despite its name, it attaches a click handler that opens the number keyboard and a watcher
	 * that recomputes account.
	 */
	public void OnMyFocusChangeListener(final EditText editText) {
		editText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 弹出输入框
				BottomPop.Builder builder = new BottomPop.Builder(CybItemPackagesEditActivity.this);
				TextView target = (TextView) v;
				// The keyboard writes into whichever field was tapped.
				builder.createNumberKeyoard().show(target);
			}
		});
		// 设置计算逻辑
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// Both values are reread from the fields whatever changed, and quantityAdd is not
				// part of the product. For example, price 2.5 and quantity 4 give account 10.
				double price = StringUtil.txtToNum(CybItemPackagesEditActivity.this.price.getText().toString());
				double quantity = StringUtil.txtToNum(CybItemPackagesEditActivity.this.quantity.getText().toString());
				
				double account = price * quantity;
				CybItemPackagesEditActivity.this.account.setText(NumUtil.numToStr(account));
			}
		});
	}

	private void getInitValue() {
		itemIpid = (TextView) findViewById(R.id.itemIpid);
		itemIpName = (TextView) findViewById(R.id.itemIpName);
		itemIpCode = (TextView) findViewById(R.id.itemIpCode);
		account = (TextView) findViewById(R.id.account);
		unitAdd = (TextView) findViewById(R.id.unitAdd);
		quantity = (EditText) findViewById(R.id.quantity);
		quantityAdd = (EditText) findViewById(R.id.quantityAdd);
		price = (EditText) findViewById(R.id.price);
		remark = (EditText) findViewById(R.id.remark);

	}

	private void setInitValue() {
		voInfo = (CybItemPackages) getIntent().getSerializableExtra("voInfo");
		if (voInfo == null) {
			// No record means a new one. The parent id comes as text from the list screen, and
			// quantity, price and account start at zero.
			String pkId = (String) getIntent().getSerializableExtra(CybItemPackagesListActivity.PKID);
			voInfo = new CybItemPackages();
			voInfo.setItemid(pkId);
			voInfo.setOrgid(Integer.parseInt(getOrgId()));
			voInfo.setQuantity(0.0);
			voInfo.setPrice(0.0);
			voInfo.setAccount(0.0);
		}

		itemIpCode.setText(voInfo.getItemIpCode());
		itemIpid.setText(voInfo.getItemIpid());
		itemIpName.setText(voInfo.getItemIpName());
		unitAdd.setText(voInfo.getUnitAdd());
		quantity.setText(NumUtil.numToStr(voInfo.getQuantity()));
		quantityAdd.setText(NumUtil.numToStr(voInfo.getQuantityAdd()));
		price.setText(NumUtil.numToStr(voInfo.getPrice()));
		account.setText(NumUtil.numToStr(voInfo.getAccount()));
		remark.setText(voInfo.getRemark());
	}

	private CybItemPackages getNewInfo() throws Exception {
		// Cloning keeps voInfo unchanged, so isUpdate can compare the original against the screen.
		CybItemPackages newInfo = (CybItemPackages) ParamUtil.cloneObject(voInfo);
		newInfo.setItemIpid(itemIpid.getText().toString());
		newInfo.setItemIpCode(itemIpCode.getText().toString());
		newInfo.setItemIpName(itemIpName.getText().toString());

		newInfo.setUnitAdd(unitAdd.getText().toString());
		newInfo.setQuantity(StringUtil.txtToNum((quantity.getText().toString())));
		newInfo.setQuantityAdd(StringUtil.txtToNum((quantityAdd.getText().toString())));
		newInfo.setPrice(StringUtil.txtToNum((price.getText().toString())));
		// Account is taken from its field, so it holds the last computed product.
		newInfo.setAccount(StringUtil.txtToNum((account.getText().toString())));
		newInfo.setRemark(remark.getText().toString());

		return newInfo;
	}

	public void save(View view) throws Exception {
		// The component name is the only required value; it is filled by choosing an item.
		if (Validation.isEmpty(itemIpName.getText().toString())) {
			showToast("名称不能为空");
			return;
		}
		showProgressBarDialog();
		CybItemPackages newInfo = getNewInfo();
		// The record's fields are sent under the PERFIX prefix. Two more pairs then link the
		// parent item and the chosen component item.
		List<NameValuePair> params = ParamUtil.getParamList(newInfo, PERFIX);
		/** 组装品 */
		params.add(new BasicNameValuePair(PERFIX + ".cybItemByItemid.itemid", newInfo.getItemid() + ""));
		// The component id is the text in itemIpid, set when an item is chosen.
		params.add(new BasicNameValuePair(PERFIX + ".cybItemByIpItemid.itemid", newInfo.getItemIpid() + ""));

		service.doMyExcute(UPDATA, params, CybItemPackages.class);
	}

	@Override
	public void doRefresh(BaseMessage baseMsg) {
		Acitivity_This.hideProgressDialog();
		dismissProgressBarDialog();
		if (!baseMsg.isSuccess()) {
			showToast("操作失败:\n" + baseMsg.getMsg());
			return;
		}
		String code = baseMsg.getRequestCode();
		if (UPDATA.equals(code)) {
			// The server's record replaces voInfo. It is returned with result 100, which the list
			// screen accepts for both adding and editing.
			voInfo = (CybItemPackages) baseMsg.getData();

			Intent intent = new Intent();
			intent.putExtra("voInfo", voInfo);
			setResult(100, intent);

			finish();
		}
	}

	@Override
	public boolean isUpdate() {
		try {
			return !ObjectUtil.isObjEqual(voInfo, getNewInfo(), PROPERTY);
		} catch (Exception e) {
			return false;
		}
	}

	
	/**
	 * Opens the item list in selection mode with request code 7; the choice comes back with result
	 * 1098.
	 */
	public void selectItem(View v) throws Exception{
		Intent newIntent = new Intent(this, CybItemListActivity.class);
		newIntent.putExtra("ISSELECT", "YES");
		startActivityForResult(newIntent, 7);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 7 && resultCode == 1098) {// 添加品
			try {
				CybItem ipObj = (CybItem) data.getSerializableExtra("voInfo");
				// The chosen item's id is stored as text, and its code, name and unit fill the
				// other fields.
				itemIpid.setText("" + ipObj.getItemid());
				itemIpCode.setText(ipObj.getItemcode());
				itemIpName.setText(ipObj.getItemname());
				unitAdd.setText(ipObj.getUnitAdd());
			} catch (Exception e) {
				Log.e(TAG, "", e);
			}
		}
	}
}

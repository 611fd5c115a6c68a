/*
 * Edit screen for an auto-open item record, used both to add a record and to change one passed in
 * by the list screen. The form is filled from the intent extra, the item fields can be picked from
 * the item list through startActivityForResult, and the quantity is typed on a popup number
 * keypad. save validates the form, builds a copy of the record from the form values and sends it
 * through the service. The reply comes back in doRefresh, which returns the saved record to the
 * caller with result code 100 and closes the screen.
 */
package com.alterel.bussiness.cyb.cybitemopenauto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybitem.activity.CybItemListActivity;
import com.alterel.bussiness.cyb.cybitem.entity.CybItem;
import com.alterel.bussiness.cyb.cybitemopenauto.entity.CybItemOpenAuto;
import com.alterel.bussiness.cyb.cybitemopenauto.service.CybItemOpenAutoServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.customerview.BottomPop;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

import org.apache.http.NameValuePair;

public class CybItemOpenAutoEditActivity extends BaseActivity {
	 /**
	  * Passed to ParamUtil.getParamList together with the record when the save request is built.
	  */
	 protected static final String PERFIX = "cybItemOpenAuto";
	private TextView itemcode;
	private TextView itemname;
	private TextView itemid;
	private EditText quantity;
	/**
	 * Record being edited; it is replaced by the intent extra in setInitValue and by the server's
	 * saved copy in doRefresh.
	 */
	private CybItemOpenAuto cybItemOpenAuto = new CybItemOpenAuto();
	private CybItemOpenAutoServiceImpl service = new CybItemOpenAutoServiceImpl(this);
	private RadioGroup quaOpenFlg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cyb_cybitemopenauto_cybitemopenauto_edit);
		itemcode = (TextView) findViewById(R.id.itemcode);
		itemname = (TextView) findViewById(R.id.itemname);
		itemid = (TextView) findViewById(R.id.itemid);
		quantity = (EditText) findViewById(R.id.quantity);
		quaOpenFlg = (RadioGroup) findViewById(R.id.quaOpenFlg);
		setInitValue();
		quantity.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Opens the keypad once per touch, when the finger lifts; returning false lets the
				// field handle the touch as usual.
				if (event.getAction() != MotionEvent.ACTION_UP) {
					return false;
				}
				TextView t = (TextView) v;
				BottomPop pop = new BottomPop.Builder(CybItemOpenAutoEditActivity.this).createNumberKeyoard();
				pop.show(t);
				return false;
			}
		});
		((View)itemcode.getParent()).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectItem(itemcode);
				
			}
		});
	}

	/**
	 * Reads the record under the key cybitemopenauto; when the extra is absent, as when adding, a
	 * fresh record is kept so later steps never see null.
	 */
	private void setInitValue() {
		cybItemOpenAuto = (CybItemOpenAuto) getIntent().getSerializableExtra("cybitemopenauto");
		if (cybItemOpenAuto != null) {
			this.itemid.setText(cybItemOpenAuto.getItemid());
			this.itemcode.setText(cybItemOpenAuto.getItemcode());
			this.itemname.setText(cybItemOpenAuto.getItemname());
			this.quantity.setText(cybItemOpenAuto.getQuantity() + "");
			// A flag of 1 checks quaOpenFlg1; any other value, such as 0, checks quaOpenFlg0.
			quaOpenFlg.check(cybItemOpenAuto.getQuaOpenFlg() == 1?R.id.quaOpenFlg1:R.id.quaOpenFlg0);
		} else {
			cybItemOpenAuto = new CybItemOpenAuto();
		}
	}

	private CybItemOpenAuto getNewCybItemOpenAutoInfo() throws Exception {
		if (cybItemOpenAuto == null) {
			cybItemOpenAuto = new CybItemOpenAuto();
		}
		// Form values go into the object returned by ParamUtil.cloneObject, so the cybItemOpenAuto
		// field itself is reassigned only when the server reply arrives.
		final CybItemOpenAuto obj = (CybItemOpenAuto) ParamUtil.cloneObject(cybItemOpenAuto);

		obj.setItemid(itemid.getText().toString());
		obj.setItemcode(itemcode.getText().toString());
		obj.setItemname(itemname.getText().toString());
		// Before this, save checks that the text is not empty and parses as a number.
		obj.setQuantity(Double.parseDouble(quantity.getText().toString()));
		// Stores 1 when quaOpenFlg1 is checked and 0 otherwise, the same mapping setInitValue
		// reads.
		obj.setQuaOpenFlg(quaOpenFlg.getCheckedRadioButtonId()==R.id.quaOpenFlg1?1:0);
		obj.setOrgid(Integer.valueOf(getOrgId()));
		return obj;
	}

	public void save(View v) throws Exception {
		if (itemcode.getText().length() < 1) {
			Toast.makeText(getApplicationContext(), "编号不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (itemname.getText().length() < 1) {
			Toast.makeText(getApplicationContext(), "名称不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (quantity.getText().length() < 1) {
			Toast.makeText(getApplicationContext(), "数量不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			Double.parseDouble(quantity.getText().toString());
		} catch (NumberFormatException e) {
			Toast.makeText(getApplicationContext(), "数量格式不正确", Toast.LENGTH_SHORT).show();
			return;
		}
		// The progress dialog stays up until doRefresh dismisses it, and the request code sent
		// here must match the one doRefresh checks.
		showProgressBarDialog();
		CybItemOpenAuto cw = getNewCybItemOpenAutoInfo();
		List<NameValuePair> requestList = ParamUtil.getParamList(cw, PERFIX);
		service.saveCyb("cybItemOpenAuto_update", requestList);
	}
	public void selectItem(View v){
		Intent intent = new Intent(this,CybItemListActivity.class);
		intent.putExtra(CybItemOpenAutoListActivity.ISSELECT, CybItemOpenAutoListActivity.YES);
		// Request code 7 is the one onActivityResult handles.
		startActivityForResult(intent, 7);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 7:
			// Only result code 1098 fills the item fields; any other result leaves the form
			// unchanged.
			if(resultCode==1098){
				CybItem obj = (CybItem) data.getSerializableExtra("voInfo");
				itemcode.setText(obj.getItemcode());
				itemname.setText(obj.getItemname());
				itemid.setText(obj.getItemid()+"");
			}
			break;
		}
	}
	@Override
	public void doRefresh(BaseMessage message) {
		dismissProgressBarDialog();
		// A failed reply keeps the screen open so the user can try again.
		if (!message.isSuccess()) {
			Toast.makeText(this,"操作失败:\n" + message.getMsg(), Toast.LENGTH_SHORT).show();
			return;
		}
		if ("cybItemOpenAuto_update".equals(message.getRequestCode())) {
			Toast.makeText(this,"保存成功！",  Toast.LENGTH_SHORT).show();
			cybItemOpenAuto = (CybItemOpenAuto) message.getData();
			Intent intent = new Intent();
			intent.putExtra("cybItemOpenAuto", cybItemOpenAuto);
			// Result 100 and the key cybItemOpenAuto are what CybItemOpenAutoListActivity checks
			// before it updates its list.
			setResult(100, intent);
			finish();
		}
	}
}

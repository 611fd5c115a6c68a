/*
 * Shows a delivery note as a print preview and sends it to the Bluetooth printer. Opening the
 * screen reads the delivery from the intent and starts two service requests, one for its detail
 * lines and one for the monthly sum; each reply reaches doRefresh, which rebuilds the print data
 * and the preview text. Pressing print checks Bluetooth, opens the device picker when no address
 * is stored, and otherwise prints with the font size and line height typed on the screen. A chosen
 * address is saved in preferences under "printer" and read back on the next launch.
 */
package com.alterel.bussiness.cx.print;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness.cx.cxpsdelivery.service.CXServiceImpl;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 打印预览
 */
public class PrintViewActivity extends BaseActivity {
	private TextView mInfoTV;
	private CheckBox mCodeCB;
	// 打印信息
	private PrintData mPrintData;
	private Button mPrintBtn;
	/* 打印内容 */
	private String mPrintStr;
	private CXServiceImpl service;
	protected CxPsDelivery cxPsDelivery;
	protected List<CxPsDeliveryD> cxPsDeliveryDs = new ArrayList<CxPsDeliveryD>();
	private String mSelectedBDAddress;
	/**
	 * Blocks a second tap from starting another print while one is running; printTask clears it
	 * and sets it again.
	 */
	private boolean isClickedPrint = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_print_view_activity);
		initViews();
		initData();
	}

	private void initViews() {
		mPrintBtn = (Button) findViewById(R.id.btn_print);
		mInfoTV = (TextView) findViewById(R.id.tv_info);
		mCodeCB = (CheckBox) findViewById(R.id.cb_code);
		// Called before the listener is attached, so it does not set BluetoothPrint.printCode; the
		// flag follows the box only after the user toggles it.
		mCodeCB.setChecked(true);
		mCodeCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				BluetoothPrint.printCode = isChecked;
			}
		});
	}

	private void initData() {
		// The starting screen must supply the delivery under the class's simple name; the lines
		// below use it right away.
		cxPsDelivery = (CxPsDelivery) getIntent().getSerializableExtra(
				CxPsDelivery.class.getSimpleName());
		cxPsDelivery.setOrgName(getUserInfo().getOrgName());
		// A missing org phone is stored as "" so the printed note never shows null.
		String tel = Validation.isEmpty(getUserInfo().getOrgTel()) ? "" : getUserInfo().getOrgTel();
		cxPsDelivery.setOrgTel(tel);
		fetchCxPsDeliveryDs();
		// Reuses the printer chosen in an earlier session, if one was saved.
		if (StringUtil.isNotBlank(ClientApplication.mPrefs.getString("printer", null))) {
			mSelectedBDAddress = ClientApplication.mPrefs.getString("printer", null);
		}
		if(StringUtil.isEmpty(mSelectedBDAddress)){
			showToast("没有找到蓝牙设备[PrintView]");
		}
	}

	/**
	 * 获取配送单
	 */
	protected void fetchCxPsDeliveryDs() {
		service = new CXServiceImpl(Acitivity_This);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("psId", cxPsDelivery.getPsId()
				.toString()));
		// Both requests answer through doRefresh, which tells them apart by request code.
		service.doMyExcute("cxPsDeliveryD_list", params,
				CxPsDeliveryD.class);
		service.fetchDeliveryMonthSum(cxPsDelivery.getPsDate(),
				cxPsDelivery.getWldwId());// 月销售额

	}

	@Override
	public void doRefresh(BaseMessage message) {
		this.dismissProgressBarDialog();
		if (!message.isSuccess()) {
			showToast("操作失败:\n" + message.getMsg());
		} else {
			if ("cxPsDeliveryD_list".equals(message.getRequestCode())) {
				cxPsDeliveryDs = (List<CxPsDeliveryD>) message.getData();
				// The detail reply keeps a monthly sum that is already set and fills "--" only
				// when none is, so slPs is never left empty.
				cxPsDelivery.setSlPs(!TextUtils.isEmpty(cxPsDelivery.getSlPs())?cxPsDelivery.getSlPs():"--");
				refresh();
			} else if ("delivery_month_sum".equals(message.getRequestCode())) {
				String mouthNum = "--";
				if(!TextUtils.isEmpty((String) message.getData())){
					mouthNum = (String) message.getData();
				}
				cxPsDelivery.setSlPs(mouthNum);
				refresh();
			}
		}
	}

	protected void refresh() {
		// Rebuilt on each reply so the preview and mPrintData stay the same; print3 sends
		// mPrintData, not the preview text.
		mPrintData = PrintDataUtil.SetDeliveryPrintData(cxPsDelivery,
				cxPsDeliveryDs);
		mPrintStr = mPrintData.getContent();
		mInfoTV.setText(mPrintStr.replace("@", "\n"));
	}

	private void printTask() {
		if (!isClickedPrint) {
			return;
		} else {
			isClickedPrint = false;
		}
		PrintStatusBox psb = new PrintStatusBox(PrintViewActivity.this, mPrintBtn);
		try {
			EditText editFontSize=(EditText)this.findViewById(R.id.fontSize);
			EditText editLineHeight=(EditText)this.findViewById(R.id.lineHeight);
			String fontSizeStr=editFontSize.getText().toString();
			String lineHeightStr=editLineHeight.getText().toString();
			// Empty fields fall back to font size 3.5 and line height 4; non-numeric text throws
			// NumberFormatException, which is caught below and closes the status box.
			double printFontSize=TextUtils.isEmpty(fontSizeStr)?3.5:Double.valueOf(fontSizeStr);
			int lineHeight=TextUtils.isEmpty(lineHeightStr)?4:Integer.valueOf(lineHeightStr);
			// Print3's boolean result is not checked; RESULT_OK is set whenever it returns without
			// throwing.
			BluetoothPrint.Print3(psb,mSelectedBDAddress, mPrintData,printFontSize,lineHeight);
			setResult(RESULT_OK);
		} catch (icytException e) {
			psb.Close();
			e.printStackTrace();
		} catch (NumberFormatException e) {
			psb.Close();
			e.printStackTrace();
		}
		// Reset after Print3 returns or a caught exception, so the button works again.
		isClickedPrint = true;
	}

	public void print(View view) {
		try {
			// With Bluetooth off the system enable prompt is shown, and onActivityResult continues
			// from its answer.
			if (BluetoothPrint.BluetoothOk(PrintViewActivity.this)) {
				if (StringUtil.isBlank(mSelectedBDAddress)) {
					toBluetooth();
				} else {
					printTask();
				}
			} else {
				startActivityForResult(new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE),
						BluetoothPrint.REQUEST_TURNON_BLUETOOTH);
			}
		} catch (icytException e) {
			Log.e(PrintViewActivity.class.getSimpleName(), e.getMessage());
		}
	}

	/**
	 * Always opens the picker, even with a printer saved, so the user can change printers.
	 */
	public void printer(View view) {
		try {
			if (BluetoothPrint.BluetoothOk(PrintViewActivity.this)) {
				toBluetooth();
			} else {
				startActivityForResult(new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE),
						BluetoothPrint.REQUEST_TURNON_BLUETOOTH);
			}
		} catch (icytException e) {
			Log.e(PrintViewActivity.class.getSimpleName(), e.getMessage());
		}
	}

	/**
	 * 跳转去蓝牙查看
	 * 
	 * @throws icytException
	 */
	private void toBluetooth() throws icytException {
		Intent intent = new Intent(this, BluetoothDeviceListActivity.class);
		startActivityForResult(intent, BluetoothPrint.REQUEST_SELECT_PRINT);

	}

	/** 页面返回监听 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == BluetoothPrint.REQUEST_SELECT_PRINT
				&& resultCode == RESULT_OK) {
			if (data != null) {
				mSelectedBDAddress = data
						.getStringExtra(BluetoothPrint.BDAddressString);
				// commit writes the address to preferences at once, so the next launch of this
				// screen finds it.
				ClientApplication.editor.putString("printer", mSelectedBDAddress).commit();
				showToast("已链接");
			}
		} else if (requestCode == BluetoothPrint.REQUEST_TURNON_BLUETOOTH
				&& resultCode == RESULT_OK) {
			Intent intent = new Intent(this, BluetoothDeviceListActivity.class);
			startActivityForResult(intent, BluetoothPrint.REQUEST_SELECT_PRINT);
		}
	}
}

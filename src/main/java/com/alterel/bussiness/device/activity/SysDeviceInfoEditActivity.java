/*
 * Edits one device record and sends it to the server for saving. onCreate looks up the views, then
 * loads the record from saved state, the launching intent or a new default, and copies it into the
 * form. The chosen type lives both in a spinner offering types "2" and "3" and in deviceTypeEt,
 * and the spinner listener keeps the two in step, clearing the picked addresses when the type
 * changes. save copies the form back into the record and calls the service, and doRefresh finishes
 * with RESULT_OK when the save reply succeeds.
 */
package com.alterel.bussiness.device.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.device.entity.SysDeviceInfo;
import com.alterel.bussiness.device.service.SysDeviceInfoService;
import com.alterel.common.util.Validation;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.customerview.dialog.SelectLabelDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SysDeviceInfoEditActivity extends BaseActivity {

	public static final int REQUEST_CODE_SELECTHP = 11;

	private EditText deviceTypeEt;
	private Spinner deviceType;
	private TextView labelCodesEt;
	private EditText remarkEt;
	private RadioGroup labelstateRg;
	private Button scanBtn;
	private EditText orgIdEt;

	private SysDeviceInfo deviceInfo;

	private SysDeviceInfoService mService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sys_device_edit);
		mService = new SysDeviceInfoService(Acitivity_This);
		findViews();
		// Must follow findViews, because it writes into those views and searches the spinner's
		// items.
		initIntentVal(savedInstanceState);

		((View) labelCodesEt.getParent()).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The whole row holding the address field is the click target, so tapping anywhere
				// in it opens the selection dialog.
				selectDevices(labelCodesEt);
			}
		});

	}

	/**
	 * 选择标签
	 * 
	 * @param view
	 */
	public void selectDevices(View view) {
		showSelectDevicesDialog("", new ConfirmDialog.DialogClickListener() {

			@Override
			public void clickOk(ConfirmDialog dialog) {
				List<Map<String, String>> results = dialog.getResults();
				// 拼接设备地址，绑定到显示框
				String showLabels = "";
				// Joins each selected entry's "address" with commas: entries A and B give "A,B",
				// and no entries give an empty string.
				for (int i = 0; i < results.size(); i++) {
					Map<String, String> label = results.get(i);
					String address = label.get("address");
					if (i == 0) {
						showLabels = address;
					} else {
						showLabels += "," + address;
					}
				}
				labelCodesEt.setText(showLabels);
			}
		});
		// 按设备类型过滤
		String deviceType = deviceTypeEt.getText().toString();
		// The filter follows the type held in deviceTypeEt; a type other than "2" or "3" adds
		// none.
		if ("2".equals(deviceType)) {
			getDeviceDialog().addPrinterFilter();
		}
		if ("3".equals(deviceType)) {
			getDeviceDialog().addScanerFilter();
		}
		
	}

	/**
	 * 将键值对转换为下拉框数据
	 */
	private List<Map<String, String>> bulidSimpleSPData(Map<String, String> map) {
		// Each entry becomes a map whose "text1" is shown and whose "value" is the key; order
		// follows the map's iteration, so the LinkedHashMap in findViews keeps type "2" at
		// position 0.
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		for (String key : map.keySet()) {
			Map<String, String> data = new HashMap<String, String>();
			data.put("text1", map.get(key));// 显示的内容
			data.put("value", key);// 实际值
			result.add(data);
		}
		return result;
	}

	private static BaseAdapter createSPAdapter(Activity context,
			List<Map<String, String>> data) {

		// Only "text1" is bound to the row's text view; the items stay the data maps, so spinner
		// items can be read back as maps holding "value".
		SimpleAdapter adapter = new SimpleAdapter(
				context,
				data,
				android.R.layout.simple_spinner_item,
				new String[] { "text1", },
				new int[] { android.R.id.text1 });
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	/**
	 * Returns the first index whose "value" parses to typeId, and 0 when none does: with values
	 * "2","3", typeId 3 gives 1 and typeId 5 gives 0. A non-numeric value makes Long.valueOf throw
	 * NumberFormatException.
	 */
	private static int calcuSelectPosition(long typeId,
			List<Map<String, String>> list) {
		int pos = 0;
		for (int i = 0; i < list.size(); i++) {
			if (Long.valueOf(list.get(i).get("value")).longValue() == typeId) {
				return i;
			}
		}
		return pos;
	}

	private void findViews() {
		labelCodesEt = (TextView) findViewById(R.id.et_codes);
		remarkEt = (EditText) findViewById(R.id.et_remark);
		labelstateRg = (RadioGroup) findViewById(R.id.rg_labelstate);
		// Lets a long comma-joined address list wrap instead of scrolling sideways.
		labelCodesEt.setHorizontallyScrolling(false);
		orgIdEt = (EditText) findViewById(R.id.et_orgId);
		deviceTypeEt = (EditText) findViewById(R.id.deviceType_et);
		deviceType = (Spinner) findViewById(R.id.deviceType);
		Map<String, String> data = new LinkedHashMap<String, String>();
		data.put("2", "便携式蓝牙打印机");
		data.put("3", "电子标签蓝牙扫描仪");
		deviceType.setAdapter(createSPAdapter(this, bulidSimpleSPData(data)));
		deviceType.setSelection(0, true);
		// Matches position 0, so the listener attached next sees no type change on its first
		// callback and clears nothing.
		deviceTypeEt.setText("2");
		deviceType.setOnItemSelectedListener(new SpOnItemSelectListener());

	}

	/**
	 * 从Bunlde 初始化
	 * 
	 * @param bundle
	 */
	private void initIntentVal(Bundle bundle) {

		// Saved state wins over the intent extra; with neither, a new record defaults its status
		// to "1".
		if (bundle != null && bundle.getSerializable("SysDeviceInfo")!=null) {
			deviceInfo = (SysDeviceInfo) bundle.getSerializable("SysDeviceInfo");
		} else {
			Intent i = getIntent();
			if (i == null) {
				deviceInfo = new SysDeviceInfo();
				deviceInfo.setStatus("1");// 默认配置
			} else {
				deviceInfo = (SysDeviceInfo) i
						.getSerializableExtra("SysDeviceInfo");
				if (deviceInfo == null) {
					deviceInfo = new SysDeviceInfo();
					deviceInfo.setStatus("1");// 默认配置
				}
				Validation.isEmpty(deviceInfo.getDeviceId());
			}

		}

		remarkEt.setText(deviceInfo.getRemark());
		String savedType = deviceInfo.getDeviceType();
		if (!TextUtils.isEmpty(savedType)) {
			// Set before the spinner moves, so the listener finds the value unchanged and keeps
			// the loaded address list.
			deviceTypeEt.setText(savedType);
			for (int p = 0; p < deviceType.getCount(); p++) {
				if (savedType.equals(((Map) deviceType.getItemAtPosition(p)).get("value"))) {
					deviceType.setSelection(p, true);
				}
			}
		}
		labelCodesEt.setText(deviceInfo.getMac());
		// The organisation field comes from getOrgId(), not the record, and save writes that field
		// back into the record.
		orgIdEt.setText(getOrgId());
		((RadioButton) labelstateRg.getChildAt(0)).setChecked(deviceInfo
				.getStatus().equals("1"));
		((RadioButton) labelstateRg.getChildAt(1)).setChecked(deviceInfo
				.getStatus().equals("0"));
	}

	protected void onSaveInstanceState(Bundle outState) {
		// Only the record is stored; form edits reach it only through save, and initIntentVal
		// refills the form from it.
		outState.putSerializable("SysDeviceInfo", deviceInfo);
		super.onSaveInstanceState(outState);
	}

	public void save(View v) {
		String codes = labelCodesEt.getText().toString();
		String remark = remarkEt.getText().toString();
		// Status is "1" when the first radio button is checked and "0" otherwise.
		String state = ((RadioButton) labelstateRg.getChildAt(0)).isChecked() ? "1"
				: "0";
		String orgId = orgIdEt.getText().toString();
		String deviceType = deviceTypeEt.getText().toString();

		// Returns before any record field changes, so a rejected save leaves the record as loaded.
		if (TextUtils.isEmpty(codes)) {
			showToast("请选择设备后再进行操作！");
			return;
		}
		deviceInfo.setOrgId(orgId);
		deviceInfo.setDeviceType(deviceType);
		deviceInfo.setStatus(state);
		deviceInfo.setMac(codes);
		deviceInfo.setRemark(remark);

		// doRefresh dismisses this dialog for every reply, success or failure.
		showProgressBarDialog();
		mService.requestSaveOrUpdateDevices(deviceInfo);
	}

	/**
	 * 物品扫描
	 * 
	 * @param v
	 */
	public void scan(View v) {
		scanUHF(SelectLabelDialog.SHOW_LABEL_CODE);
	}

	@Override
	public void doRefresh(BaseMessage message) {
		dismissProgressBarDialog();
		if (!message.isSuccess()) {
			showToast("加载异常！" + message.getMsg());
			return;
		} else {
			if (message.getRequestCode().equals(
					SysDeviceInfoService.DEVICE_SAVE)) {
				showToast("操作成功！");
				setResult(Activity.RESULT_OK);
				finish();
			}
		}
	}

	class SpOnItemSelectListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			String deviceTypeValue = (String) (((Map) ((Spinner) parent)
					.getAdapter().getItem(position)).get("value"));
			// Addresses picked under the old type's filter no longer fit, so they are cleared.
			if (!deviceTypeValue
					.equals(deviceTypeEt.getText().toString())) {
				// 设备类型发生变化
				labelCodesEt.setText("");
			}
			deviceTypeEt.setText(deviceTypeValue);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

}

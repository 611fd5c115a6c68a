/*
 * Edits and stores the Bluetooth printer and scanner settings. onCreate loads any saved
 * PrinterSetup and ScanerSetup through their services and fills the text views, falling back to
 * the first paper and font choice. Tapping a device row opens the base activity's device dialog,
 * and its Map result fills that row's labels and starts a connection. save writes the shown text
 * back, inserting when no record was loaded and updating by id otherwise. The scanner section
 * appears only when LabelUtil.isValidUseLabel() holds, and the second printer row only when the
 * user's ifPrintDevMut is 1.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.basemanage.label.util.LabelUtil;
import com.alterel.bussiness_offline_ps.cxpsdelivery.entity.PrinterSetup;
import com.alterel.bussiness_offline_ps.cxpsdelivery.entity.ScanerSetup;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.PrinterSetupServiceImpl;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.ScanerSetupServiceImpl;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.customerview.spinnertext.ListChoicePanelUtil;
import com.alterel.customerview.spinnertext.SpinnerTextView;
import com.alterel.framework.activity.BaseActivity;

import java.util.Map;

public class BlueToothDeviceSetupActivity extends BaseActivity {

	private SpinnerTextView paperType;
	/**
	 * Paper width choices; the spinner's index maps into this array, and entry 0 is the default
	 * when nothing is saved.
	 */
	private String paperType_name[]={"58mm","80mm"};
	private TextView printerAddress,printerName;
	private TextView printerAddress1,printerName1;
	private TextView scanerAddress,scanerName;
	private PrinterSetupServiceImpl printerService;
	private ScanerSetupServiceImpl scanerService;
	private PrinterSetup printerSetup;
	private ScanerSetup scanerSetup;
	private SpinnerTextView fontType;
	/**
	 * Font size choices; entry 0 is used when no setup is saved or its font type is null.
	 */
	private String fontType_name[]={"小","大"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bluetooth_device_setup_edit);
		paperType=(SpinnerTextView) findViewById(R.id.statusSpinner);
		printerAddress=(TextView) findViewById(R.id.printer_address);
		printerName=(TextView) findViewById(R.id.printer_name);
		printerAddress1=(TextView) findViewById(R.id.printer_address1);
		printerName1=(TextView) findViewById(R.id.printer_name1);
		
		fontType = (SpinnerTextView)findViewById(R.id.printer_fontType);
		fontType.setArrayContent(fontType_name);
		
		scanerAddress=(TextView) findViewById(R.id.scaner_address);
		scanerName=(TextView) findViewById(R.id.scaner_name);
		paperType.setArrayContent(paperType_name);
		paperType.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
			@Override
			public void OnSingleChoiceClick(View v, int index) {
				// The picked label is kept as the view tag, but save reads the displayed text
				// rather than this tag.
				paperType.setTag(paperType_name[index]);
			}
		});
		
		fontType.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable(){
			@Override
			public void OnSingleChoiceClick(View v, int index) {
				fontType.setTag(fontType_name[index]);
			}
		});
		
		printerService=new PrinterSetupServiceImpl(this);
		scanerService=new ScanerSetupServiceImpl(this);
		// printerSetup stays null when nothing is stored, and save uses that null to choose insert
		// over update.
		printerSetup=printerService.select();
		if(printerSetup!=null){
			paperType.setText(printerSetup.getWidth());
			printerAddress.setText(printerSetup.getAddress());
			printerName.setText(printerSetup.getName());
			// The second printer's address and name may be null, so an empty string is shown in
			// that case.
			printerAddress1.setText(printerSetup.getAddress1()==null?"":printerSetup.getAddress1());
			printerName1.setText(printerSetup.getName1()!=null?printerSetup.getName1():"");
			
			if(printerSetup.getFontType()!=null)
				fontType.setText(printerSetup.getFontType());
			else
				fontType.setText(fontType_name[0]);
		
		}
		else{
			paperType.setText(paperType_name[0]);
			
			fontType.setText(fontType_name[0]);
		}
		//选择默认取设备
		((View)printerName.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectPrinter(printerName);	
			}
		});
		
		((View)printerName1.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectPrinter_1(printerName1);	
			}
		});
		
		// Without label use, the scanner row stays hidden, no listener is set and scanerSetup
		// stays null.
		if(LabelUtil.isValidUseLabel()){
		findViewById(R.id.tl_scaner).setVisibility(View.VISIBLE);
		scanerSetup=scanerService.select();
		if(scanerSetup!=null){
			scanerAddress.setText(scanerSetup.getAddress());
			scanerName.setText(scanerSetup.getName());
		}
		((View)scanerName.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectScaner(scanerName);	
			}
		});
		checkEventBusRegister();
		}
		
		// The null check comes first because getIfPrintDevMut() is compared to 1 after it, and a
		// null would fail there.
		if(getUserInfo().getIfPrintDevMut()!=null && getUserInfo().getIfPrintDevMut()==1){
			findViewById(R.id.tl_kcuse_1).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.tl_kcuse_1).setVisibility(View.GONE);
		}
		
	}

	/**
	 * Copies the "address" and "name" entries of a chosen device into the first printer's labels
	 * and always returns true.
	 */
	@Override
	public boolean onSelectPrinter(Map data) {
		printerAddress.setText((String)data.get("address"));
		printerName.setText((String)data.get("name"));
		return true;
	}
	
	/**
	 * The second printer's device map uses the keys "address1" and "name1" instead.
	 */
	public boolean onSelectPrinter_1(Map data) {
		printerAddress1.setText((String)data.get("address1"));
		printerName1.setText((String)data.get("name1"));
		return true;
	}
	
	@Override
	public boolean onSelectScaner(Map data) {
		scanerAddress.setText((String)data.get("address"));
		scanerName.setText((String)data.get("name"));
		return true;
	}
	
    public void selectPrinter(View v){
    	// On OK, the dialog result is read as a Map, shown in the labels, and its address is
    	// connected with the printer handler before the dialog closes.
    	this.showSelectDeviceDialog("", new ConfirmDialog.DialogClickListener() {
			@Override
			public void clickOk(ConfirmDialog dialog) {
				Map data=(Map) dialog.getResult();
				onSelectPrinter(data);
				//连接蓝牙设备
				String address=(String) data.get("address");
				doConnectPrinterDevice(address,getPrinterHandler());
				dialog.dismiss();
			}
		});
   }
    
    public void selectPrinter_1(View v){
    	this.showSelectDeviceDialog_1("", new ConfirmDialog.DialogClickListener() {
    		
			@Override
			public void clickOk(ConfirmDialog dialog) {
				Map data=(Map) dialog.getResult();
				onSelectPrinter_1(data);
				//连接蓝牙设备
				String address1=(String) data.get("address1");
				// The second printer connects with only its address and no handler.
				doConnectPrinterDevice_1(address1);
				dialog.dismiss();
			}
		});
   }
   
    public void selectScaner(View v){
    this.showSelectDeviceDialog("", new ConfirmDialog.DialogClickListener() {
		@Override
		public void clickOk(ConfirmDialog dialog) {
			Map data=(Map) dialog.getResult();
			onSelectScaner(data);
			//连接蓝牙设备
			String address=(String) data.get("address");
			// The scanner connects with a null handler.
			doConnectScanerDevice(address,null);
			dialog.dismiss();
		}
    });
	getDeviceDialog().addScanerFilter();
    }

	
	/**
	 * Reads every value from the displayed text, so whatever the views show is stored. The scanner
	 * row is written with type "1" whether or not the scanner section was shown. A toast is shown
	 * and the activity finishes afterwards.
	 */
	public void save(View v){
		String fontTypeName = fontType.getText().toString();
		String name1=printerName1.getText().toString();
		String address1=printerAddress1.getText().toString();
		
		
		if(printerSetup==null)
			printerService.insert(paperType.getText().toString(), printerName.getText().toString(), 
					printerAddress.getText().toString(), fontTypeName, name1, address1);
		else
			printerService.update(printerSetup.getPrinterId(), paperType.getText().toString(), 
					printerName.getText().toString(), printerAddress.getText().toString(), fontTypeName, name1, address1);
		
		if(scanerSetup==null)
			scanerService.insert("1", scanerName.getText().toString(), scanerAddress.getText().toString());
		else
			scanerService.update(scanerSetup.getScanerId(), "1", scanerName.getText().toString(), scanerAddress.getText().toString());
		
		showToast("蓝牙设备已设置！");
		finish();
	}
	

	
}

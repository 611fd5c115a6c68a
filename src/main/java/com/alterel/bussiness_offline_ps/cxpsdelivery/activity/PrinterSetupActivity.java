/*
 * Edits the saved printer settings: paper width, font size and one or two Bluetooth printers.
 * onCreate loads the single stored PrinterSetup through PrinterSetupServiceImpl, or shows defaults
 * when none exists, and hides the second printer rows unless the user allows several print
 * devices. Tapping a printer row opens a device picker; the chosen device fills the fields and a
 * connection is attempted. save() writes the displayed values back, inserting when nothing was
 * loaded and updating by printer id otherwise.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness_offline_ps.cxpsdelivery.entity.PrinterSetup;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.PrinterSetupServiceImpl;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.customerview.spinnertext.ListChoicePanelUtil;
import com.alterel.customerview.spinnertext.SpinnerTextView;
import com.alterel.framework.activity.BaseActivity;

import java.util.Map;

public class PrinterSetupActivity extends BaseActivity {

    /**
     * Index-aligned with the choices shown in the paperType picker; the first entry is the
     * default.
     */
    private String[] paperType_name = new String[]{"58mm", "80mm"};
    /**
     * Only "小" (small) and "大" (large) are offered; "小" is the default.
     */
    private String[] fontType_name = new String[]{"小", "大"};
    private SpinnerTextView paperType;//纸张类型
    private TextView address;//蓝牙地址
    private TextView printerName;//打印机名称
    private TextView address1;//蓝牙地址
    private TextView printerName1;//打印机名称
    private SpinnerTextView fontType;//字体类型

    /**
     * Null until a setup has been saved, which is what decides insert versus update in save().
     */
    private PrinterSetup setup;
    private PrinterSetupServiceImpl service;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.print_setup_edit);

        paperType = (SpinnerTextView) findViewById(R.id.statusSpinner);
        address = (TextView) findViewById(R.id.printer_address);
        printerName = (TextView) findViewById(R.id.printer_name);
        address1 = (TextView) findViewById(R.id.printer_address1);
        printerName1 = (TextView) findViewById(R.id.printer_name1);
        fontType = (SpinnerTextView) findViewById(R.id.printer_fontType);

        paperType.setArrayContent(paperType_name);
        fontType.setArrayContent(fontType_name);

        paperType.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {

            public void OnSingleChoiceClick(View view, int index) {
                paperType.setTag(paperType_name[index]);
            }
        });
        fontType.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {

            public void OnSingleChoiceClick(View view, int index) {
                fontType.setTag(fontType_name[index]);
            }
        });
        service = new PrinterSetupServiceImpl(this);
        setup = service.select();
        if (setup != null) {//有设置过则设置相应的数据
            paperType.setText(setup.getWidth());
            address.setText(setup.getAddress());
            printerName.setText(setup.getName());
            address1.setText(setup.getAddress1() == null ? "" : setup.getAddress1());
            printerName1.setText(setup.getName1() == null ? "" : setup.getName1());
            // Any stored font value other than "大", including null, is shown and kept as "小", so
            // the picker always displays one of its two choices.
            if (!"大".equals(setup.getFontType())) {
                setup.setFontType("小");
            }
            fontType.setText(setup.getFontType());
        } else {//若没设置过则设置默认值
            paperType.setText(paperType_name[0]);
            fontType.setText(fontType_name[0]);
        }

        ((View) printerName.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPrinter(printerName);
            }


        });
        ((View) printerName1.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPrinter_1(printerName1);
            }


        });

        // The second printer rows and their divider lines show only when the user's multi-device
        // flag is exactly 1; a null flag hides them.
        if (getUserInfo().getIfPrintDevMut() == null || getUserInfo().getIfPrintDevMut() != 1) {
            findViewById(R.id.tableRow_for_printName1).setVisibility(View.GONE);
            findViewById(R.id.tableRow_for_address1).setVisibility(View.GONE);
            findViewById(R.id.line_for_printName1).setVisibility(View.GONE);
            findViewById(R.id.line_for_address1).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tableRow_for_printName1).setVisibility(View.VISIBLE);
            findViewById(R.id.tableRow_for_address1).setVisibility(View.VISIBLE);
            findViewById(R.id.line_for_printName1).setVisibility(View.VISIBLE);
            findViewById(R.id.line_for_address1).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the first printer fields from the picker result's "address" and "name" keys.
     */
    @Override
    public boolean onSelectPrinter(Map param) {
        address.setText((String) param.get("address"));
        printerName.setText((String) param.get("name"));
        return true;
    }


    public void selectPrinter(View view) {
        showSelectDeviceDialog("", new ConfirmDialog.DialogClickListener() {
            @Override
            public void clickOk(ConfirmDialog dialog) {
                Map param = (Map) dialog.getResult();
                PrinterSetupActivity.this.onSelectPrinter(param);
                String address = (String) param.get("address");//蓝牙地址
                // Connects at once to the chosen Bluetooth address using the base activity's
                // printer handler.
                PrinterSetupActivity.this.doConnectPrinterDevice(address, PrinterSetupActivity.this.getPrinterHandler());
                dialog.dismiss();
            }
        });
    }
    public void selectPrinter_1(View view) {
        showSelectDeviceDialog_1("", new ConfirmDialog.DialogClickListener() {
            @Override
            public void clickOk(ConfirmDialog dialog) {
                Map param = (Map) dialog.getResult();
                PrinterSetupActivity.this.onSelectPrinter_1(param);
                String address1 = (String) param.get("address1");
                // The second printer connects by address only, using the "address1" key of the
                // picker result.
                PrinterSetupActivity.this.doConnectPrinterDevice_1(address1);
                dialog.dismiss();
            }
        });
    }

    /**
     * Missing "address1" or "name1" values become "", so the fields are never set to null.
     */
    public boolean onSelectPrinter_1(Map param) {
        address1.setText(param.get("address1") == null?"":(String) param.get("address1"));
        printerName1.setText(param.get("name1") != null?(String) param.get("name1"):"");
        return true;
    }


    /**
     * Reads each value from the displayed text, not from the picker tags, so a loaded setup that
     * was not changed is written back as shown.
     */
    public void save(View view) {
        String fontType_text = fontType.getText().toString();
        String printName1_text = printerName1.getText().toString();
        String address1_text = address1.getText().toString();
        if (setup == null) {
            service.insert(paperType.getText().toString(), printerName.getText().toString(),
                    address.getText().toString(), fontType_text, printName1_text, address1_text);

        } else {
            service.update(setup.getPrinterId(), paperType.getText().toString(), printerName.getText().toString(),
                    address.getText().toString(), fontType_text, printName1_text, address1_text);
        }
        // The toast and finish follow whether or not the insert or update changed anything,
        // because the service result is not checked.
        showToast("打印机已设置！");
        finish();

    }
}

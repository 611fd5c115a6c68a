/*
 * Loads all deliveries tied to the receipt passed in the intent and turns each one into printable
 * text. It then fetches signature images one delivery at a time while a progress dialog counts
 * them, and the print button sends all text and images to the printer. The chain runs getList,
 * then doRefresh("PsSjData"), then getSignImages and afterGetImage in turn. currentPsIndex is the
 * shared cursor, and each signature request waits for the previous reply. list holds the print
 * entries in the same order as cxPsDeliverys, and the adapter is built over it, which lets a
 * signature reply be matched by index.
 */
package com.alterel.bussiness.cx.cxpsdelivery.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.adapter.CxPsDeliveryListPrintAdapter;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliverPrint;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxReceipt;
import com.alterel.bussiness.cx.cxpsdelivery.service.CXServiceImpl;
import com.alterel.bussiness.cx.print.BluetoothService;
import com.alterel.bussiness.cx.print.PrintData;
import com.alterel.bussiness.cx.print.PrintDataUtil;
import com.alterel.common.util.ViewUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public 	class CxPsDeliveryListPrintActivity extends BaseActivity {
    private static final String TAG = "BTPrinter";
    private static final boolean D = true;

    private Button mPrintButton;
    private String mOutStringBuffer;

    // Message types sent from the BluetoothService Handler
    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";

    // Intent request codes
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;

    private static final int REQUEST_SIGNNAEM = 3;
    // Layout Views
    private TextView deviceName;

    // Name of the connected device
    private String mConnectedDeviceName = null;
    // Member object for the services
    private BluetoothService mService = null;

    private PrintData mPrintData;

    private ImageView iv;
    /**
     * Read from the "cxReceipt" extra, and getList dereferences it, so the extra must be present.
     */
    private CxReceipt cxReceipt;
    protected CxPsDelivery cxPsDelivery;
    /**
     * Replaced by the PsSjData reply, and its size bounds the signature loop.
     */
    protected List<CxPsDelivery> cxPsDeliverys = new ArrayList<>();
    private ListView mylistView;
    private CXServiceImpl service;
    private Button btn_signName, btn_select_print;
    private boolean flag = false;
    private String slps = "";
    private ProgressBar loadingPb;
    private TextView countTv;
    private TextView countTextTv;
    /**
     * Starts at 0 and is only ever incremented, in afterGetImage, so the signature pass runs once
     * per activity instance.
     */
    private int currentPsIndex = 0;
    private Dialog dialoPro;
    /**
     * One CxPsDeliverPrint per delivery, added to on each PsSjData reply and read by print.
     */
    private List list = new ArrayList();

    /**
     * Message types sent from the BluetoothService Handler
     */
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (D) {
            Log.e(TAG, "+++ ON CREATE +++");

        }
        setContentView(R.layout.cx_delivery_print_list_view);
        deviceName = (TextView) findViewById(R.id.deviceName);
        mylistView = (ListView) findViewById(R.id.list_info);
        cxReceipt = (CxReceipt) getIntent().getSerializableExtra("cxReceipt");
        service = new CXServiceImpl(Acitivity_This);
        mPrintButton = (Button) findViewById(R.id.btn_print);
        mPrintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                print("");
            }
        });
        getList();
    }

    public void getList() {
        showProgressBarDialog();
        service.PsSjData("" + cxReceipt.getSjmId());
    }

    /**
     * 描述：listView的设置.
     *
     */
    @SuppressWarnings("unchecked")
    public void refreshListView(List list) {
        CxPsDeliveryListPrintAdapter adapter = new CxPsDeliveryListPrintAdapter(this, list);
        mylistView.setAdapter(adapter);
        resetListViewHeight();

    }

    public void resetListViewHeight() {
        //动态设置ListView的高度
        ViewUtil.resetListViewHeight(mylistView);
    }

    /**
     * 描述：数据加载完成后的回调函数．刷新 listview的布局．
     *
     * @param baseMessage the base message
     */
    @SuppressWarnings("unchecked")
    @Override
    public void doRefresh(BaseMessage baseMessage) {
        dismissProgressBarDialog();
        if (!baseMessage.isSuccess()) {
            // A failed signature request still advances the loop through afterGetImage, so one
            // missing image does not stop the others.
            if ("signName".equals(baseMessage.getRequestCode())) {
                afterGetImage();
            }else {
                showToast("加载失败:\n" + baseMessage.getMsg());
            }
        } else {
            if ("PsSjData".equals(baseMessage.getRequestCode())) {
                cxPsDeliverys = (List<CxPsDelivery>) baseMessage.getData();
                // Org name and phone are copied from the user before the text is built. The loss
                // variant is used only when getJeDamageType() is 1 and the loss list is non-null.
                // An empty reply shows nothing and starts no signature loop.
                if (cxPsDeliverys.size() > 0) {
                    for (int i = 0; i < cxPsDeliverys.size(); i++) {
                        CxPsDelivery del = cxPsDeliverys.get(i);
                        CxPsDeliverPrint cxPsDeliverPrint = new CxPsDeliverPrint();
                        //从用户获取机构名和电话
                        del.setOrgName(getUserInfo().getOrgName());
                        del.setOrgTel(getUserInfo().getOrgTel());
                        if(getUserInfo().getJeDamageType() == 1 && del.getLossList() != null){ //判断含损耗
                            cxPsDeliverPrint.setPrintStr(PrintDataUtil.SetDeliveryPrintData5_8(del, del.getList(), del.getLossList()).getContent());
                        }else {
                            cxPsDeliverPrint.setPrintStr(PrintDataUtil.SetDeliveryPrintData5_8(del, del.getList()).getContent());

                        }
                        list.add(cxPsDeliverPrint);
                    }
                    // The dialog must exist before the first signature request, because
                    // afterGetImage calls refreshProgress, which reads loadingPb.
                    refreshListView(list);
                    showUploadDataDialog(cxPsDeliverys.size());
                    getSignImages();
                }
            } else if ("signName".equals(baseMessage.getRequestCode())) {
                Bitmap bit = (Bitmap) baseMessage.getData();
                // The image goes onto the adapter item at currentPsIndex before afterGetImage
                // moves the index on.
                CxPsDeliverPrint cxp = (CxPsDeliverPrint) mylistView.getAdapter().getItem(currentPsIndex);
                cxp.setImage(bit);
                afterGetImage();
            }
        }
    }

    private void getSignImages() {
        if (cxPsDeliverys.size() > 0) {
            // Each delivery checks getSignNameIf before its image is requested; afterGetImage
            // calls back here for the later ones.
            CxPsDelivery cxrc = cxPsDeliverys.get(currentPsIndex);
            String psId = cxrc.getPsId();
            // Only deliveries whose getSignNameIf is 1 ask for an image; the rest move straight to
            // the next delivery.
            if (cxrc.getSignNameIf() != null && cxrc.getSignNameIf() == 1) {
                service.getSignNameImg("signName", psId);//得到签名图片做判断
            } else {
                afterGetImage();
            }
        }
    }

    private void afterGetImage() {
        // Each delivery adds 1 to the progress, whether or not it had an image. With three
        // deliveries the bar reads 1, 2, 3, and after the third the dialog is closed. mShowing is
        // set back to true before dismiss, and the list is redrawn so the images appear.
        refreshProgress(1);
        currentPsIndex++;
        if (currentPsIndex == cxPsDeliverys.size()) {//图片加载完了
            try {
                if (field != null) {
                    field.set(dialoPro, true);
                }
                dialoPro.dismiss();
                refreshListView(list);
            } catch (Exception e) {
            }
        } else {
            getSignImages();
        }
    }

    public void print(String event) {
        // An empty list only shows a toast. "@" in each stored text becomes a newline, empty text
        // is skipped, and each entry's image is added after its text.
        if (list.size() <= 0) {
            showToast("没有数据可打印");
            return;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {

            CxPsDeliverPrint cl = (CxPsDeliverPrint) list.get(i);
            String reg = cl.getPrintStr().replace("@", "\n");
            if (reg.length() > 0) {
                addPrintContent(reg);
            }
            addPrintContent(cl.getImage());
            addPrintLine(3);
        }
        print();
    }


    /**
     * Reflective handle to the dialog's "mShowing". It stays null if the lookup fails, which
     * afterGetImage checks.
     */
    Field field = null;

    public void showUploadDataDialog(int totalCount) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Acitivity_This);
        final View uploadDataView = LayoutInflater.from(Acitivity_This).inflate(
                R.layout.cx_ps_delivery_show_progressbar, null);
        loadingPb = (ProgressBar) uploadDataView.findViewById(R.id.pb_loading);
        countTv = (TextView) uploadDataView.findViewById(R.id.tv_count);
        countTextTv = (TextView) uploadDataView
                .findViewById(R.id.tv_count_text);
        setLoadingText("获取签名进度");
        TextView totalCountTv = (TextView) uploadDataView.findViewById(R.id.tv_totalcount);
        builder.setView(uploadDataView);
        totalCountTv.setText(totalCount + "");
        // The bar's maximum is the number of deliveries, and refreshProgress moves it by one per
        // delivery.
        loadingPb.setMax(totalCount);
        dialoPro = builder.show();
        if (totalCount == 0) {
            dialoPro.dismiss();
        }
        try {
            // The field is looked up on the superclass of the dialog's class. Any failure is
            // printed, and field keeps its previous value.
            field = dialoPro.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialoPro, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshProgress(int changed) {
        // Adds the change to the bar and mirrors the new total in the count text.
        loadingPb.setProgress(loadingPb.getProgress() + changed);
        countTv.setText(loadingPb.getProgress() + "");
    }

    private void setLoadingText(String text) {
        countTextTv.setText(text);
    }
}

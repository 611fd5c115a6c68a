package com.alterel.bussiness_offline_ps.cxpsdelivery.activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;
import com.alterel.bussiness.basemanage.label.service.LabelService;
import com.alterel.bussiness.basemanage.label.util.LabelUtil;
import com.alterel.bussiness.cw.cwbasebank.activity.CwBaseBankSelectActivity;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsLossD;
import com.alterel.bussiness.cx.cxpsship.activity.CxBaseHpSelectActivity;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kcbasekhhp.entity.KcBaseKhHp;
import com.alterel.bussiness_offline.cxps.basedata.activity.CommonSelectionActivity;
import com.alterel.bussiness_offline.cxps.basedata.entity.CommonSelectionParams;
import com.alterel.bussiness_offline.db.OfflineDBHelper;
import com.alterel.bussiness_offline.db.OfflineDBUtil;
import com.alterel.bussiness_offline_ps.cxpsdelivery.adapter.CxPsDeliveryEditListOnOfflineAdapter;
import com.alterel.bussiness_offline_ps.cxpsdelivery.adapter.CxPsLossEditListOnOfflineAdapter;
import com.alterel.bussiness_offline_ps.cxpsdelivery.receiver.ResultReceiver;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServer;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServiceImpl;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.dialog.SelectLabelDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CxPsDeliveryEditOnOfflineActivity extends BaseActivity {

    private ListView listView;
    private CxPsDeliveryEditListOnOfflineAdapter adapter;
    private CxPsDelivery cxPsDelivery;

    private boolean edited = false;
    private TextView psDate;
    private String date = "";
    private EditText jeThisPay;
    private EditText jeDis;
    private String je = "";
    private String jeDisStr = "";

    private String slRealStr = "";
    private String slRealBulkStr = "";
    private EditText slPackageReal;
    private EditText slBulkReal;
    private Dialog payDialog;
    private boolean isEdit = false;

    private LabelService labelService = new LabelService(this);
    private Button btnSaveApp,qianShouBtn,btnJe;
    private Integer bp;
    private Button btnUpdate, btnSubmit, btnSave, btnUncheck, btnCheck, btnPos,  btnPsScan,btnHsScan;
    private String uploadPsId  = "";
    private int jeDamageType = 0;
    private List<CxPsDeliveryD> cxPsDeliveryDs = new ArrayList<CxPsDeliveryD>();
    private List<CxPsLossD> cxPsLossDs = new ArrayList<CxPsLossD>();
    private ListView lossListView;
    private CxPsLossEditListOnOfflineAdapter lossAdapter;
    private CXOnOfflineServer server;
    private CXOnOfflineServiceImpl service;
    private OfflineDBHelper dbHelper;
    private com.alterel.bussiness_offline_ps.cxpsdelivery.receiver.ResultReceiver resultReceiver;
    private boolean ifShowFailMsg = true;
    private boolean isGoRec=false;//防止重复提交 save9

    private Boolean isOrderPs = false;
    private String currentScanFlag = null;

    public void selectHP(View view,int isDong){
        // Products can be added only while the delivery is editable and is not an order-based
        // delivery.
        if(statusCan(cxPsDelivery.getStatus() + "")&&!isOrderPs){
            Intent intent = new Intent(this, CxBaseHpSelectActivity.class);
            intent.putExtra("shipId", cxPsDelivery.getShipId());
            intent.putExtra("ifSale", "12");
            intent.putExtra("stopIf", "0");
            intent.putExtra("wldwId", cxPsDelivery.getWldwId());
            // The offline selector is used only when the user works in offline mode and this
            // delivery has not come from the server. The same test picks the local or remote path
            // throughout this class.
            if("1".equals(getUserInfo().getIfOffLinePs())&&!cxPsDelivery.isIfOnline()){
                intent.putExtra("ifOffline","1");
            }

            intent.putExtra("adapterModel", 1);

            // isDong picks the request code, 0 giving 1000 and 1 giving 1001, so the result
            // handler can tell the two selections apart. Any other value starts nothing.
            if (isDong == 0) {
                startActivityForResult(intent, 1000);
            }
            if (isDong == 1) {
                startActivityForResult(intent, 1001);
            }
        }
    }

    public void selectBank(View view){
        if (statusCan(cxPsDelivery.getStatus()+"")) {
            if("1".equals(getUserInfo().getIfOffLinePs())){
                String[] userIds = new String[]{getUserInfo().getOrgId()};
                Intent intent = new Intent(Acitivity_This,CommonSelectionActivity.class);
                // The selection type is taken by its position in ParamType, so reordering that
                // enum changes what this screen selects.
                CommonSelectionParams commonSelectionParams = new CommonSelectionParams(CommonSelectionParams.ParamType.values()[10], userIds);
                intent.putExtra(CommonSelectionParams.TAG,commonSelectionParams);
                // Both branches use request code 90, so one result handler serves the offline and
                // the online bank selection.
                startActivityForResult(intent,90);
            }else {
                Intent intent = new Intent(this, CwBaseBankSelectActivity.class);

                startActivityForResult(intent, 90);
            }
        }
    }

    /**
     * Buttons are refreshed first, then the views, then the lists. The loss list exists only when
     * jeDamageType is 1.
     */
    public void refreshStatus() {

        hideShowBtn(cxPsDelivery.getStatus());
        onMyViewClick();
        refreshMXListView();

        if(jeDamageType ==1) {
            refreshLossListView();
        }
    }

    protected void refreshMXListView() {
        // The adapter is rebuilt on every refresh so that row editability follows the current
        // status.
        adapter = new CxPsDeliveryEditListOnOfflineAdapter(this, cxPsDeliveryDs, statusCan(cxPsDelivery.getStatus() + ""), cxPsDelivery.getEaType(), cxPsDelivery.getChargingType(),isOrderPs);
        listView.setAdapter(adapter);
        // The height is recalculated after the new adapter is set, so it matches the new row
        // count.
        resetListViewHeight();
    }

    protected void refreshLossListView() {
        lossAdapter = new CxPsLossEditListOnOfflineAdapter(this, cxPsLossDs, statusCan(cxPsDelivery.getStatus() + ""), cxPsDelivery.getEaType());
        lossListView.setAdapter(lossAdapter);
        resetListViewHeight();
    }


    /**
     * status is unboxed in the comparisons below, so a null status throws NullPointerException.
     */
    public void hideShowBtn(Integer status) {
        // When the check setting is "0", the buttons are left exactly as they are.
        if("0".equals(getUserInfo().getKcIfCheck())){
            return;
        }
        // Every action button is hidden first, and then only those allowed for this status are
        // shown again.
        btnUpdate.setVisibility(View.GONE);
        btnSave.setVisibility(View.GONE);
        btnSubmit.setVisibility(View.GONE);
        btnCheck.setVisibility(View.GONE);
        btnUncheck.setVisibility(View.GONE);
        btnJe.setVisibility(View.GONE);
        btnSaveApp.setVisibility(View.GONE);
        qianShouBtn.setVisibility(View.GONE);

        if((ClientApplication.isIbox()||ClientApplication.isSunmi())&&getUserInfo()!=null||"0".equals(getUserInfo().getIfMobileNoPs() + "")){
            qianShouBtn.setVisibility(View.VISIBLE);

            if (status == -1) {
                findViewById(R.id.btn_delete).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.btn_delete).setVisibility(View.GONE);
            }
            // Statuses 0 and -1 are editable, and only -1 may be deleted. Status 1 needs the check
            // right and status 9 the return right before update is offered.
            if (status == 0 || status == -1) {
                btnJe.setVisibility(View.VISIBLE);
                if ("2".equals(cxPsDelivery.getTakeType())){
                    btnSaveApp.setVisibility(View.VISIBLE);
                }else if("9".equals(cxPsDelivery.getTakeType())){
                    btnSaveApp.setVisibility(View.VISIBLE);
                }else{
                    btnSave.setVisibility(View.VISIBLE);
                }
                if (bp != null && bp == 1&&(ClientApplication.isIbox()||ClientApplication.isSunmi())) {
                    btnPos.setVisibility(View.VISIBLE);
                } else {
                    btnPos.setVisibility(View.GONE);
                }
                if (LabelUtil.isValidUseLabel()) {
                    btnPsScan.setVisibility(View.VISIBLE);
                    btnHsScan.setVisibility(View.VISIBLE);
                } else {
                    btnPsScan.setVisibility(View.GONE);
                    btnHsScan.setVisibility(View.GONE);
                }
            }  else {
                //rights
                if (status == 1) {
                    if (Rights.isGranted("/cx/cxPsDelivery!check.action*")) {
                        btnUpdate.setVisibility(View.VISIBLE);
                    }
                    btnPos.setVisibility(View.GONE);
                } else if (status == 9) {

                    if (Rights.isGranted("/cx/cxPsDelivery!return.action*")) {
                        btnUpdate.setVisibility(View.VISIBLE);

                    }

                    btnPos.setVisibility(View.GONE);
                }
            }
        }
    }

    public boolean statusCan(String status) {
        // This returns true when checking is not enabled for the user, or when the delivery status
        // is 0 or -1.
        if(!"1".equals(getUserInfo().getKcIfCheck())||"0".equals(cxPsDelivery.getStatus()+"")||"-1".equals(cxPsDelivery.getStatus()+"")){
            return true;
        }
        return false;
    }

    public void getList() {
        //如果主pk为空的情况不查询detail
        if (Validation.isEmpty(cxPsDelivery.getPsId())) {
            return;
        }
        // Offline detail is read from the local database synchronously, and the totals are
        // recomputed at once.
        if("1".equals(getUserInfo().getIfOffLinePs())&&!cxPsDelivery.isIfOnline()){
            cxPsDeliveryDs =server.getDetailList(cxPsDelivery.getPsId());
            dismissProgressBarDialog();
            refreshMXListView();
            setJeAccount(false);
        }else {
            // Online mode sends two requests, one for details and one for losses. Their results
            // arrive later through the service callbacks.
            showProgressBarDialog();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("psId", cxPsDelivery.getPsId()
                    .toString()));
            service.doMyExcute("cxPsDeliveryD_list", params,
                    CxPsDeliveryD.class);

            //查询损坏列表
            showProgressBarDialog();
            List<NameValuePair> params2 = new ArrayList<NameValuePair>();
            params2.add(new BasicNameValuePair("psId", cxPsDelivery.getPsId()
                    .toString()));
            service.doMyExcute("cxPsLossD_list",params2, CxPsLossD.class);
        }
    }

    @Override
    public boolean isUpdate() {
        // edited never goes back to false here, so once any change has been seen the form stays
        // marked as changed.
        if (!date.equals(psDate.getText().toString())) {
            edited = true;
        }
        // Amounts are compared as numbers, so "10" and "10.0" are equal and an empty field counts
        // as 0. Text that is not a number throws NumberFormatException.
        double je1 = 0;
        double je2 = 0;
        if(!Validation.isEmpty(je)) {
            je1 = Double.parseDouble(je);
        }
        if(!Validation.isEmpty(jeThisPay.getText().toString())) {
            je2 = Double.parseDouble(jeThisPay.getText().toString());
        }
        if (je1 != je2) {
            edited = true;
        }

        double je3= 0;
        double je4 = 0;
        if(!Validation.isEmpty(jeDisStr)) {
            je3 = Double.parseDouble(jeDisStr);
        }
        if(!Validation.isEmpty(jeDis.getText().toString())) {
            je4 = Double.parseDouble(jeDis.getText().toString());
        }
        if (je3 != je4) {
            edited = true;
        }

        // Package counts are compared as raw text.
        if (!slRealStr.equals(slPackageReal.getText().toString())) {
            edited = true;
        }

        if(isEdit){
            edited = true;
        }

        if (!slRealBulkStr.equals(slBulkReal.getText().toString())) {
            edited = true;
        }

        return edited;
    }

    /**
     * This returns false when one label appears in both the delivery and the return lists. For
     * example, "A,B" and "B,C" share B. It returns true when labels are off or either list is
     * empty.
     */
    private boolean checkLabel(CxPsDeliveryD cxPsDeliveryD){
        if (LabelUtil.isValidUseLabel() &&!Validation.isEmpty(cxPsDeliveryD.getLabelPSs()) && !Validation.isEmpty(cxPsDeliveryD.getLabelHSs())) {
            String[] labelPS = cxPsDeliveryD.getLabelPSs().split(",");
            String[] labelHS = cxPsDeliveryD.getLabelHSs().split(",");
            List<String> psLabelList = new ArrayList<>(Arrays.asList(labelPS));
            List<String> hsLabelList = new ArrayList<>(Arrays.asList(labelHS));
            psLabelList.retainAll(hsLabelList);
            if(psLabelList.size()>0){
                return false;
            }
        }
        return true;
    }

    private void afterSelectedHPs(List<KcBaseHp> hps, Map<String, List<String>> hpLabelMap) {
        String hpNames = "";
        for (KcBaseHp hp : hps) {
            //标签相关begin
            List<String> labelList = null;
            String labels = null;
            int count=0;
            // Labels are looked up by the product id as a string. count and labels stay 0 and null
            // when the product has no scanned labels.
            if (hpLabelMap != null && (labelList = hpLabelMap.get(hp.getHpId() + "")) != null) {
                count = labelList.size();
                labels =  ListUtil.join(labelList, ",");
            }
            //标签相关end
            boolean exist = false;
            for (CxPsDeliveryD psD : cxPsDeliveryDs) {
                // hpId is unboxed on both sides, so a null id throws. Only the first row with this
                // product is updated, because the loop breaks on it.
                if (psD.getHpId().intValue() == hp.getHpId().intValue()) {
                    hpNames += "【" + hp.getHpName() + "】";
                    //标签相关begin
                    if (hpLabelMap != null) {
                        if(currentScanFlag!=null&& currentScanFlag.equals("PS")){
                            List<String> newLabels =  LabelUtil.getAllNoRepeatLabels(labels, psD.getLabelPSs());
                            // The package count is set to the size of the label list returned, not
                            // added to the old count.
                            psD.setSlPackagePs(newLabels.size());
                            psD.setLabelPSs(ListUtil.join(newLabels, ","));
                        }
                        if(currentScanFlag!=null&& currentScanFlag.equals("HS")){
                            List<String> newLabels =  LabelUtil.getAllNoRepeatLabels(labels, psD.getLabelHSs());
                            psD.setSlPackageReturn(newLabels.size());
                            psD.setLabelHSs(ListUtil.join(newLabels, ","));
                        }
                        // A label found in both the delivery and the return lists is only
                        // reported; the row is still kept.
                        if(!checkLabel(psD)){
                            showToast(hp.getHpName()+"重复扫描（配送与回收均被扫描）");
                        }
                    }
                    //标签相关end
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                CxPsDeliveryD cxPsDeliveryD = new CxPsDeliveryD();
                cxPsDeliveryD.setOrgid(hp.getOrgid());
                cxPsDeliveryD.setHpId(hp.getHpId());
                cxPsDeliveryD.setPackageUnit(hp.getPackageUnit());
                cxPsDeliveryD.setPackageNum(hp.getPackageNum());
                cxPsDeliveryD.setHpName(hp.getHpName());
                cxPsDeliveryD.setUnit(hp.getUnit());
                cxPsDeliveryD.setDjPrice(hp.getDjSale());
                cxPsDeliveryD.setBarcode(hp.getBarcode());
                cxPsDeliveryD.setIfComPackage(hp.getIfComPackage());
                cxPsDeliveryD.setKcCkUnitType(hp.getKcCkUnitType());
                cxPsDeliveryD.setEaType(cxPsDelivery.getEaType());
                cxPsDeliveryD.setIfUnboxing(hp.getIfUnboxing());
                // Offline rows need their parent id, a locally created primary key and the ship id
                // before they are saved locally.
                if("1".equals(getUserInfo().getIfOffLinePs())&&!cxPsDelivery.isIfOnline()){
                    cxPsDeliveryD.setPsId(cxPsDelivery.getPsId());
                    cxPsDeliveryD.setPsdId(OfflineDBUtil.createPrimaryKey());
                    cxPsDeliveryD.setShipId(cxPsDelivery.getShipId());
                }
                //标签相关begin
                if(currentScanFlag!=null&& currentScanFlag.equals("PS")){
                    cxPsDeliveryD.setSlPackagePs(count);
                    cxPsDeliveryD.setLabelPSs(labels);
                }
                if(currentScanFlag!=null&& currentScanFlag.equals("HS")){
                    cxPsDeliveryD.setSlPackageReturn(count);
                    cxPsDeliveryD.setLabelHSs(labels);
                }
                //标签相关end

                cxPsDeliveryDs.add(cxPsDeliveryD);
                //重新查询合同价格
                if (cxPsDelivery != null && !Validation.isEmpty(cxPsDelivery.getWldwId())) {
                    if("1".equals(getUserInfo().getIfOffLinePs())&&!cxPsDelivery.isIfOnline()){
                        KcBaseKhHp khHp = server.getHPDeFaultPrice(cxPsDelivery.getWldwId()+"",
                                hp.getHpId()+"",getUserInfo().getKhKcLevel());
                        // Every row with this product id takes the customer's default price. Rows
                        // packaged as a combination also take the real package and unit
                        // quantities.
                        if(khHp!=null&&!Validation.isEmpty(khHp.getHpId())){
                            for (int i = 0; i < cxPsDeliveryDs.size(); i++) {
                                //找到hpId相等的一项
                                if (khHp.getHpId().equals(cxPsDeliveryDs.get(i).getHpId()+"")) {
                                    cxPsDeliveryDs.get(i).setDjPrice(khHp.getDjDefault());
                                    cxPsDeliveryDs.get(i).setSlHpPackageBegin(khHp.getSlPackage());
                                    cxPsDeliveryDs.get(i).setEaType(khHp.getEaType());
                                    if (cxPsDeliveryDs.get(i).getIfComPackage() == 1) {
                                        cxPsDeliveryDs.get(i).setSlHpPackageReal(khHp.getSlPackage());
                                        cxPsDeliveryDs.get(i).setSlHpReal(khHp.getSlZm());
                                    }
                                }
                            }
                            refreshMXListView();
                        }
                    }else {
                        // Online price lookup is asynchronous, so the new row shows the product's
                        // sale price until the reply arrives.
                        showProgressBarDialog();
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("hpId", hp.getHpId()+""));
                        params.add(new BasicNameValuePair("wldwId", cxPsDelivery.getWldwId()));//单位id
                        params.add(new BasicNameValuePair("khKcLevel", getUserInfo().getKhKcLevel()));
                        params.add(new BasicNameValuePair("ifDefault", "0"));

                        service.doMyExcute("kcbasekhhp_money", params, KcBaseKhHp.class);
                    }
                }

            }
        }
        Validation.isEmpty(hpNames);
        edited = true;
        refreshMXListView();
    }

    public void toPsScan(View btnView) {
        currentScanFlag ="PS";
        scanUHF(SelectLabelDialog.SHOW_LABEL_CUSTOMER);
    }
    public void toHsScan(View btnView) {
        currentScanFlag ="HS";
        scanUHF(SelectLabelDialog.SHOW_LABEL_CUSTOMER);
    }


    @Override
    public void afterScan(SelectLabelDialog dialog) {
        afterSelectedHPs(dialog.getSelectedHPs(), dialog.getHpLabelMap());
    }

    @Override
    public void onAfterFindEpc(String epc) {
        labelService.getLabelHpInfo(epc);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        //广播接收注销
        unregisterReceiver(sendReceiver);
        unregisterReceiver(receiveReceiver);
        // resultReceiver is unregistered only when it was created.
        if (resultReceiver != null) unregisterReceiver(resultReceiver);
        //关闭数据库资源
        dbHelper.close();
    }

    /**
     * Each call uploads one delivery, the first unsynced one for this ship, together with its
     * details. uploadPsId holds its id.
     */
    public void uploadOffPsDatas(){
        ifShowFailMsg = false;
        List<CxPsDelivery> cxPsDeliverys = server.fetchUnSynCxPsDeliveries(cxPsDelivery.getShipId());
        if(cxPsDeliverys!=null&&cxPsDeliverys.size()>0){
            CxPsDelivery ps = cxPsDeliverys.get(0);
            uploadPsId = ps.getPsId();
            List<CxPsDeliveryD> ds  = server.getDetailList(ps.getPsId());
            server.uploadOfflineCxPsDeliveryData(ps, ds);
        }
    }

    public void connectUser(View view) throws Exception{
        Intent intent = new Intent(this,CxPsDeliveryEditKhRegisterActivity.class);
        intent.putExtra("cxPsDelivery",cxPsDelivery);
        // connectUser and openQRCode share request code 34.
        startActivityForResult(intent,34);
    }

    public void openQRCode(View view) throws Exception{
        Intent intent = new Intent(this,UserQRMallActivity.class);
        intent.putExtra("userId",cxPsDelivery.getRoleUserId()!=null?cxPsDelivery.getRoleUserId()+"":"");
        intent.putExtra("cxPsDelivery",cxPsDelivery);
        startActivityForResult(intent,34);
    }



    public void goRec(View view) {
        try {
            // The flag is set before saving, so a second tap while save9 is running is ignored.
            if(!isGoRec) {
                isGoRec = true;
                saveMainForm("save9");
            }
        } catch (Exception e) {
            Log.e("e","",e);
        }
    }


    public void closeDialog(View view) {
        if(payDialog!=null){
            payDialog.dismiss();
        }
    }
    public void closeDialog() {
        if(payDialog!=null){
            payDialog.dismiss();
        }
    }
    public void selectTypePay(int typePay) {
        Intent intent = new Intent("sunmi.payment.L3");

        // The current time in milliseconds serves as the transaction id.
        String transid = System.currentTimeMillis() + "";
        intent.putExtra("transId", transid);
        intent.putExtra("transType", 0);
        intent.putExtra("paymentType", typePay);
        // The pay field must hold a number; empty text throws here.
        double amount = Double.parseDouble(jeThisPay.getText().toString());
        // Card payment (type 0) below 5 is refused and the dialog is closed.
        if(typePay==0){
            //刷卡金额 不能低于5
            if(amount<5){
                showToast("刷卡金额不能低于5元");
                closeDialog();
                return;
            }
        }
        // The amount is sent in hundredths, so 25.5 becomes 2550.
        int money = (int) (amount*100);
        intent.putExtra("amount", Long.parseLong(money + ""));
        intent.putExtra("appId", getPackageName());
        Log.e("transId",transid);
        // If no app handles the payment intent, only a message is shown and the dialog stays open.
        if (StringUtil.isIntentExisting(intent, this)) {
            closeDialog();
            startActivityForResult(intent, 2001);
        } else {
            showToast("未安装乐刷支付APP");
        }
    }
}

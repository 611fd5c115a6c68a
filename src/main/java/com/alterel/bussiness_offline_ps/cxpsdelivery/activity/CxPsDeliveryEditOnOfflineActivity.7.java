package com.alterel.bussiness_offline_ps.cxpsdelivery.activity;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.telephony.SmsManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;
import com.alterel.bussiness.basemanage.label.service.LabelService;
import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsLossD;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxSmsDfs;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kcbasekhhp.entity.KcBaseKhHp;
import com.alterel.bussiness_offline_ps.cxpsdelivery.entity.CxPsFeedBack;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServer;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.server.impl.LoginServiceImpl;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Offline-capable edit screen for a delivery order (配送单). Server responses arrive in doRefresh
 * keyed by request code, and child screens report back through onActivityResult.
 */
public class CxPsDeliveryEditOnOfflineActivity extends BaseActivity {

    private SmsManager smsManager;
    // 短信发送与送达广播的动作名
    private static String SENT_SMS_ATION = "SENT_SMS_ACTION";
    private static String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";

    private EditText remark, slPackageReal, slBulkReal, jeThisPay, jeDis;
    private TextView t_boxMax;
    /**
     * ifPlanStore becomes true once a positive planStore arrives, and from then on the box label
     * reads as a suggestion rather than a maximum.
     */
    private boolean ifPlanStore = false,ifOpendFeedBack=false;

    /**
     * 配送单
     */
    private CxPsDelivery cxPsDelivery;

    private CwBaseBank cwBaseBank;
    private TextView psDate,lately_date;
    private TextView bankName;
    private CxPsDelivery latelyPsVo;
    private CxPsFeedBack cxPsFeedBack;
    private String returnreason;
    private CXOnOfflineServer server;

    private String submitStatus = "save";
    private boolean isAfirm = false, isClose = false, edited = false;
    private String deleteIds = "", date = "", je = "", jeDisStr = "";
    private String slRealStr = "", slRealBulkStr = "";

    private LoginServiceImpl serviceImpl = new LoginServiceImpl(Acitivity_This);
    /**
     * Id of the delivery record whose upload is in flight. It is marked synced when the
     * upload_cxpsdelivery_data response succeeds.
     */
    private String uploadPsId = "";

    /**
     * 往来帐结余预收款
     **/
    private double yeYsk = 0.00D;
    private static boolean DEBUG;

    private List<CxPsDeliveryD> cxPsDeliveryDs = new ArrayList<CxPsDeliveryD>();
    private List<CxPsLossD> cxPsLossDs = new ArrayList<CxPsLossD>();

    /**
     * When false, the next failed response shows no toast and only sets this back to true, so
     * exactly one failure is swallowed.
     */
    private boolean ifShowFailMsg = true;
    private boolean isGoRec = false;
    /**
     * Allows a single createWxAppletCode request per screen: it is cleared before the request is
     * made, whether it was triggered by a null bitmap or by a failure.
     */
    private boolean isGetWxCode = true;
    private boolean ifPrint = false;

    //签收按钮
    private Button qianShouBtn;
    //签字图片、小程序码图片、证书图片
    private Bitmap bm0,bm1,bm2;

    /**
     * Dispatches every server response by request code. On success, cxPsDelivery_add drives the
     * next step from the flags isGoRec, isClose, ifOpendFeedBack, ifPrint and isAfirm, which
     * earlier actions set.
     */
    @Override
    public void doRefresh(BaseMessage msg) {
        Acitivity_This.hideProgressDialog();
        if (msg.isSuccess()) {

            if("getWxAppletCode".equals(msg.getRequestCode())){
                bm1=(Bitmap) msg.getData();
                // A successful response without a bitmap falls back to asking the server to create
                // the code, but only the first time.
                if(bm1==null && isGetWxCode){
                    isGetWxCode=false;
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("wldwId", cxPsDelivery.getWldwId()));
                    serviceImpl.request("createWxAppletCode", params, null);
                }
            }else if ("getPredictStore".equals(msg.getRequestCode())) {
                try{
                    JSONObject jo = (JSONObject) msg.getData();
                    double planStore=jo.getDouble("planStore");
                    // Only a positive prediction overrides boxMax. With zero or a negative value,
                    // the label and boxMax are left as they were.
                    if (planStore>0){
                        cxPsDelivery.setBoxMax(planStore);
                        ifPlanStore=true;
                        // Prints up to four decimals with no trailing zeros, for example 12.50 as
                        // 12.5 and 3.14159 as 3.1416.
                        DecimalFormat df=new DecimalFormat("###.####");
                        String boxMax="<font color='gray' size='12' >" + (ifPlanStore?"建议:":"最大:") + "</font><font color='red' size='16' >" + df.format(cxPsDelivery.getBoxMax()) + "</font>) ";
                        t_boxMax.setText(Html.fromHtml(boxMax));
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }else if ("createWxAppletCode".equals(msg.getRequestCode())) {
                try{
                    JSONObject jo = (JSONObject) msg.getData();
                    if(jo!=null){
                        byte[] decode = Base64.decode(jo.getString("img"), Base64.DEFAULT);
                        bm1 = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }else if ("getCertificateImg".equals(msg.getRequestCode())) {
                try{
                    JSONObject jo = (JSONObject) msg.getData();
                    if(jo!=null){
                        byte[] decode = Base64.decode(jo.getString("img"), Base64.DEFAULT);
                        bm2 = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }else if ("slpackage_ps_offline".equals(msg.getRequestCode())) {
                // Adds the server quantity to each line's slPackagePs. An empty reply counts as 0,
                // so "12.5" with lines of 3 and 4 gives 19.5, which is stored as the text "19.5".
                double num=Double.parseDouble(TextUtils.isEmpty((String) msg.getData())?"0.00":((String) msg.getData()));
                for(CxPsDeliveryD d:cxPsDeliveryDs){
                    num=num+d.getSlPackagePs();
                }
                cxPsDelivery.setSlPs(num+"");

            }else if ("delivery_month_sum".equals(msg.getRequestCode())) {
                // An empty monthly sum is shown as "--" rather than 0.
                String slPs=TextUtils.isEmpty((String) msg.getData())?"--":((String) msg.getData());
                cxPsDelivery.setSlPs(slPs);
            }else if ("getSignNameImg".equals(msg.getRequestCode())) {
                bm0=(Bitmap)msg.getData();
            }else if (msg.getRequestCode().equals("upload_cxpsdelivery_data")){
                // The record is marked synced before uploadOffPsDatas runs again. The fail-message
                // flag is restored so that the next upload's failure is reported.
                server.updateDeliveryDateSyncSuccess(uploadPsId);
                ifShowFailMsg = true;
                uploadOffPsDatas();
            }else if ("cxPsDelivery_add".equals(msg.getRequestCode())) {
                dismissProgressBarDialog();
                cxPsDelivery = (CxPsDelivery) msg.getData();
                Intent it = new Intent();
                it.putExtra("cxPsDelivery", cxPsDelivery);
                setResult(100, it);

                // isGoRec is a one-shot flag: it is cleared before the receipt screen opens, so a
                // later save does not reopen it.
                if (isGoRec) {
                    isGoRec = false;
                    Intent i = new Intent(CxPsDeliveryEditOnOfflineActivity.this, CxPsRecEditActivity.class);
                    i.putExtra("cxPsDeliveryDs", (Serializable) cxPsDeliveryDs);
                    i.putExtra("cxPsLossDs", (Serializable) cxPsLossDs);
                    i.putExtra("cxPsDelivery", cxPsDelivery);
                    startActivityForResult(i, 20);
                } else {
                    if (isClose) {
                        // A closed order opens the feedback dialog only when its status is not -1
                        // and feedback is enabled. Otherwise the no-print signing screen opens,
                        // unless the order is being returned or printing was requested.
                        if (cxPsDelivery.getStatus() != -1 && ifOpendFeedBack) {
                            ifPrint = false;
                            try {
                                feedBackOpenDialog();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (!"return".equals(submitStatus) && !ifPrint) {
                                Intent intent = new Intent(this, CxPsSignForDeliveryWriteNameNoPrintActivity.class);
                                intent.putExtra("cxPsDelivery", cxPsDelivery);
                                intent.putExtra("cxPsDeliveryDs", (Serializable) cxPsDeliveryDs);
                                intent.putExtra("cxPsLossDs", (Serializable) cxPsLossDs);
                                startActivityForResult(intent, 20);
                            }
                        }
                    }
                }
                // The save succeeded, so pending edits and deletions are cleared. The current
                // field texts are kept as the saved values.
                edited = false;
                deleteIds = "";

                date = psDate.getText().toString();
                je = jeThisPay.getText().toString();
                yeYsk = cxPsDelivery.getJePre();
                jeDisStr = jeDis.getText().toString();
                slRealStr = slPackageReal.getText().toString();
                slRealBulkStr = slBulkReal.getText().toString();
                refreshStatus();
                // isAfirm is cleared after this block whether or not the signing step ran or
                // threw.
                if (isAfirm) {
                    try {
                        // 取货方式为4或5时直接进入签名打印，否则打开签收对话框
                        if (cxPsDelivery.getTakeType().equals("4") || cxPsDelivery.getTakeType().equals("5")) {
                            goToSignNamePrint();
                        } else {
                            qianShouOpenDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                isAfirm = false;
                // Only a plain save or submit reloads the detail lists. Review results
                // (check_yes/check_no) and returns do not.
                if ("save".equals(submitStatus) || "submit".equals(submitStatus))
                    getList();
            } else if ("cxPsDelivery_delete".equals(msg.getRequestCode())) {
                finish();
            } else if ("latelyPs".equals(msg.getRequestCode())) {
                latelyPsVo = (CxPsDelivery) msg.getData();
                if (latelyPsVo != null) {
                    lately_date.setText(latelyPsVo.getPsDate());
                    lately_date.setTextColor(Color.BLACK);
                }
            } else if ("cxPsDeliveryD_list".equals(msg.getRequestCode())) {
                dismissProgressBarDialog();
                cxPsDeliveryDs.clear();
                cxPsDeliveryDs.addAll((List<CxPsDeliveryD>) msg.getData());
                refreshMXListView();
                setSlPackageEnd();
            } else if ("cxPsLossD_list".equals(msg.getRequestCode())) {
                dismissProgressBarDialog();
                cxPsLossDs.clear();
                cxPsLossDs.addAll((List<CxPsLossD>) msg.getData());
                refreshLossListView();
            } else if ("kcbasekhhp_money".equals(msg.getRequestCode())) {
                dismissProgressBarDialog();
                KcBaseKhHp khHp = (KcBaseKhHp) msg.getData();
                if (khHp != null && !Validation.isEmpty(khHp.getHpId())) {
                    for (int i = 0; i < cxPsDeliveryDs.size(); i++) {
                        // The item ids are compared as text. Every line with that item gets the
                        // customer-specific price and package quantities, not just the first one.
                        if (khHp.getHpId().equals(cxPsDeliveryDs.get(i).getHpId() + "")) {
                            cxPsDeliveryDs.get(i).setDjPrice(khHp.getDjDefault());
                            cxPsDeliveryDs.get(i).setSlHpPackageBegin(khHp.getSlPackage());
                            cxPsDeliveryDs.get(i).setSlHpPackageReal(khHp.getSlPackage());
                            cxPsDeliveryDs.get(i).setSlHpReal(khHp.getSlZm());
                            cxPsDeliveryDs.get(i).setEaType(khHp.getEaType());
                        }
                    }
                    refreshMXListView();
                }
            } else if ("cxPsDelivery_dxsuc".equals(msg.getRequestCode())) {
                dismissProgressBarDialog();
                qianShouBtn.setVisibility(View.GONE);
                Intent it = new Intent();
                it.putExtra("cxPsDelivery", cxPsDelivery);
                setResult(100, it);
                finish();
            }else if ("getfeedBackVo".equals(msg.getRequestCode())) {
                cxPsFeedBack=(CxPsFeedBack)msg.getData();
            }else if ("saveOrupdateFeedBackVo".equals(msg.getRequestCode())) {
                cxPsFeedBack=(CxPsFeedBack)msg.getData();
                if(ifPrint){
                    Intent intent = new Intent(this, CxPsSignForDeliveryWriteNameOnOfflineActivity.class);
                    intent.putExtra("cxPsDelivery", cxPsDelivery);
                    intent.putExtra("cxPsDeliveryDs", (Serializable) cxPsDeliveryDs);
                    intent.putExtra("cxPsLossDs", (Serializable) cxPsLossDs);
                    startActivityForResult(intent, 20);
                }else{
                    Intent intent = new Intent(this, CxPsSignForDeliveryWriteNameNoPrintActivity.class);
                    intent.putExtra("cxPsDelivery", cxPsDelivery);
                    intent.putExtra("cxPsDeliveryDs", (Serializable) cxPsDeliveryDs);
                    intent.putExtra("cxPsLossDs", (Serializable) cxPsLossDs);
                    startActivityForResult(intent, 20);
                }

            } else if ("cxPsDelivery_list".equals(msg.getRequestCode())) {
                // Take type "1" marks the order status 9 and texts the recipient. Types "2" and
                // "3" finish at once with result 100. Any other type does nothing further here.
                if ("1".equals(cxPsDelivery.getTakeType())) {
                    cxPsDelivery.setStatus(9);
                    refreshStatus();
                    CxSmsDfs dfs = ((CxSmsDfs) msg.getData());
                    String mobile = dfs.getMobile();
                    String msgContent = dfs.getMsgContent();
                    smsManager = SmsManager.getDefault();
                    // 如果短信没有超过限制长度，则返回一个长度的List。
                    List<String> texts = smsManager.divideMessage(msgContent);
                    Intent sentIntent = new Intent(SENT_SMS_ATION);
                    sentIntent.putExtra(SENT_SMS_ATION, mobile);
                    // Both broadcasts use request code 0, but their actions differ, so they are
                    // distinct PendingIntents. FLAG_UPDATE_CURRENT refreshes the mobile extra on
                    // reuse.
                    PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, sentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    Intent deliverIntent = new Intent(DELIVERED_SMS_ACTION);
                    deliverIntent.putExtra(DELIVERED_SMS_ACTION, mobile);
                    PendingIntent deliverPI = PendingIntent.getBroadcast(this, 0, deliverIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    // An exception in any part stops the remaining parts. Parts already sent stay
                    // in the sent box.
                    try {
                        for (String text : texts) {
                            // 发送短信，传递sentPI参数。
                            smsManager.sendTextMessage(mobile, null, text, sentPI, deliverPI);
                            /* 写入已发送短信 */
                            ContentValues values = new ContentValues();
                            values.put("address", mobile);
                            values.put("person", "");
                            values.put("protocol", "0");
                            values.put("read", "1");
                            values.put("status", "-1");
                            values.put("body", text);
                            // Each part is also written into the device's sent SMS box so that it
                            // appears in the messaging app.
                            getApplicationContext().getContentResolver().insert(Uri.parse("content://sms/sent"), values);
                        }
                    } catch (Exception ex) {
                        dismissProgressBarDialog();
                        Toast.makeText(this, mobile + " 短信发送失败！", Toast.LENGTH_SHORT).show();
                        if (DEBUG) {
                            Log.e("runtask", ex.getMessage());
                        }
                    }
                } else if ("3".equals(cxPsDelivery.getTakeType()) || "2".equals(cxPsDelivery.getTakeType())) {
                    dismissProgressBarDialog();
                    showToast("签收成功");
                    qianShouBtn.setVisibility(View.GONE);
                    Intent it = new Intent();
                    it.putExtra("cxPsDelivery", cxPsDelivery);
                    setResult(100, it);
                    finish();
                }
            } else if (msg.getRequestCode().equals(LabelService.LABEL_GET_HP)) {
                KcBaseHp hp = (KcBaseHp) msg.getData();
                if (hp != null) {
                    // Items without an hpId are ignored and never reach the label dialog.
                    if (hp.getHpId() != null)
                        getSelectLabelDialog().addShowHps(hp);
                }
            }
        } else {
            dismissProgressBarDialog();
            if (ifShowFailMsg) {
                // Failures of these optional lookups are silent, as is any 404. A failed
                // applet-code lookup still triggers the one-time create request.
                if ("404".equals(msg.getStatusCode()) || "getWxAppletCode".equals(msg.getRequestCode()) || "getSignNameImg".equals(msg.getRequestCode()) || "slpackage_ps_offline".equals(msg.getRequestCode()) || "delivery_month_sum".equals(msg.getRequestCode()) || "getCertificateImg".equals(msg.getRequestCode()) || "getPredictStore".equals(msg.getRequestCode())) {
                    if("getWxAppletCode".equals(msg.getRequestCode()) && isGetWxCode){
                        isGetWxCode=false;
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("wldwId", cxPsDelivery.getWldwId()));
                        serviceImpl.request("createWxAppletCode", params, null);
                    }
                } else {
                    showToast("操作失败:\n" + msg.getMsg());
                }
            } else {
                ifShowFailMsg = true;
            }
        }
    }


    /**
     * Review dialog. Choosing "No" requires a reason. Saving with check_yes or check_no clears
     * isAfirm, so the save response does not start the signing flow.
     */
    public void openCheckForm(View v) throws Exception{
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.kc_kcsale_check_win, null);
        // 初始化组件
        final RadioGroup ifCheck = (RadioGroup) view.findViewById(R.id.ifCheck);
        final TextView returnReason = (TextView) view.findViewById(R.id.returnReason);
        final LinearLayout reasonLayout = (LinearLayout) view.findViewById(R.id.reasonLayoutID);
        reasonLayout.setVisibility(View.INVISIBLE);// 不可见但占位
        ifCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.check_No) {
                    reasonLayout.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.check_Yes) {
                    reasonLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
        adb.setView(view);
        adb.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean ifCH = false;
                if (ifCheck.getCheckedRadioButtonId() == R.id.check_Yes) {
                    ifCH = true;
                }
                returnreason = returnReason.getText().toString();
                Field field = null;
                try {
                    // 通过反射控制对话框在点击按钮后是否关闭
                    if(ANDROID_VERSION<10){
                        field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                    }
                    if (!ifCH && Validation.isEmpty(returnreason)) {
                        Toast.makeText(getApplicationContext(), "请输入不通过原因", Toast.LENGTH_SHORT).show();
                        if(ANDROID_VERSION<10){
                            field.set(dialog, false);
                        }
                        dialog.dismiss();
                    } else {
                        if (ifCH) {
                            // An approval never carries a return reason, even if one was typed
                            // before switching to "Yes".
                            returnreason = "";
                        }
                        isAfirm = false;
                        submitStatus = ifCH?"check_yes":"check_no";
                        saveMainForm(submitStatus);
                        if(ANDROID_VERSION<10){
                            field.set(dialog, true);
                        }
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        adb.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Field field = null;
                    if(ANDROID_VERSION<10){
                        field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                        field.set(dialog, true);
                    }
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        adb.create().show();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // 1000 returns the selected items for delivery lines and stops here. 1001 returns
            // items for loss lines.
            if (requestCode == 1000 && resultCode == 1) {
                ArrayList<KcBaseHp> kcBaseHpList = (ArrayList<KcBaseHp>) data.getSerializableExtra("KcBaseHpList");
                Map<String, List<String>> outHpMap = null;
                afterSelectedHPs(kcBaseHpList, outHpMap);
                return;
            }
            if (requestCode == 1001 && resultCode == 1) {
                ArrayList<KcBaseHp> kcBaseHpList = (ArrayList<KcBaseHp>) data.getSerializableExtra("KcBaseHpList");
                CxPsLossD lossD = null;
                String lossMsg = "";
                boolean exist = false;
                for (KcBaseHp hp : kcBaseHpList) {
                    exist = false;
                    for (CxPsLossD psLossD : cxPsLossDs) {
                        // Items are de-duplicated against existing loss lines by name, not id.
                        // Duplicates are skipped and listed in one toast.
                        if (psLossD.getHpName().equals(hp.getHpName())) {
                            lossMsg = lossMsg + "【" + hp.getHpName() + "】";
                            exist = true;
                            break;
                        }
                    }
                    if (!exist) {
                        lossD = new CxPsLossD();
                        lossD.setOrgid(hp.getOrgid());
                        lossD.setHpId(hp.getHpId());
                        lossD.setPackageUnit(hp.getPackageUnit());
                        lossD.setPackageNum(hp.getPackageNum());
                        lossD.setHpName(hp.getHpName());
                        lossD.setUnit(hp.getUnit());
                        // The price falls back from sale price to outbound cost to purchase price.
                        // If all are empty, djPrice is left unset.
                        if (!Validation.isEmpty(Double.valueOf(hp.getDjSale()))) {
                            lossD.setDjPrice(hp.getDjSale());
                        } else if (!Validation.isEmpty(Double.valueOf(hp.getDjCkcb()))) {
                            lossD.setDjPrice(hp.getDjCkcb());
                        } else if (!Validation.isEmpty(Double.valueOf(hp.getDjBuy()))) {
                            lossD.setDjPrice(hp.getDjBuy());
                        }
                        if("1".equals(getUserInfo().getIfOffLinePs())){
                            cxPsDelivery.isIfOnline();
                        }
                        cxPsLossDs.add(lossD);
                    }

                }
                if (!Validation.isEmpty(lossMsg)) {
                    showToast(lossMsg + "已经存在！");
                }
                // The form counts as edited even when every selected item was a duplicate.
                edited = true;
                refreshLossListView();
            }
            // Bank selection can come back as result -1 with extra "result" or as 100 with extra
            // "cwBaseBank". Both update the bank name.
            if (requestCode == 90 && resultCode == -1) {
                cwBaseBank = (CwBaseBank) data.getSerializableExtra("result");
                bankName.setText(cwBaseBank.getBankName());
                edited = true;
            } else if (requestCode == 90 && resultCode == 100) {// 选择银行
                cwBaseBank = (CwBaseBank) data.getSerializableExtra("cwBaseBank");
                bankName.setText(cwBaseBank.getBankName());
                edited = true;
            } else if (requestCode == 20 && resultCode == -1) {// 签收结果
                Intent it = new Intent();
                setResult(100, it);
                finish();
            } else if (requestCode == 20 && resultCode == 304) {
                Intent it = new Intent();
                setResult(100, it);
                finish();
            } else if(requestCode == 34 && resultCode == 100){
                findViewById(R.id.btn_connect).setVisibility(View.GONE);
            } else if (requestCode == 2000 && resultCode == 100) {
                qianShou(null);
            } else if (requestCode == 1 && resultCode == 100) {// 备注
                String resultRemark = data.getStringExtra("remark");
                remark.setText(resultRemark);
            }
        } catch (Exception E) {
            Log.e("e", "", E);
        }
    }

}

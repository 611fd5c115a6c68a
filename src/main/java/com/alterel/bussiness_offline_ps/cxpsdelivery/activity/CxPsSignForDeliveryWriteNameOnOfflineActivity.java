/*
 * Lets a driver capture a customer's signature for a delivery, store or upload it, and then print
 * the delivery receipt. onCreate builds the views and calls setInitValue, which reads the delivery
 * and its lines from the intent and starts requests for a stored signature, QR code, certificate
 * image and monthly total; their replies all arrive in doRefresh keyed by request code. qianShou
 * compresses the signature and saves it to a local file. It then either uploads it, with doRefresh
 * calling afterSign on success, or marks the delivery signed in the offline database and calls
 * afterSign directly. afterSign prints through sendMessage, and afterPrint updates print counts
 * and may offer a reprint.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.icyt.android.R;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsLossD;
import com.alterel.bussiness.cx.cxpsdelivery.service.CXServiceImpl;
import com.alterel.bussiness.cx.print.PrintData;
import com.alterel.bussiness.cx.print.PrintDataUtil;
import com.alterel.bussiness.cx.print.v1.CxCpclPrintDataUtil;
import com.alterel.bussiness_offline.db.OfflineDBHelper;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServer;
import com.alterel.bussiness_offline_ps.cxpsdelivery.util.PsKhQRUtil;
import com.alterel.bussiness_offline_ps.cxpsship.service.CxPsShipOnOfflineServer;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.FileUtil;
import com.alterel.common.util.HttpUtil;
import com.alterel.common.util.LogUtil;
import com.alterel.common.util.ThreadPoolManager;
import com.alterel.common.util.Validation;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.server.impl.LoginServiceImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 配送离线签名
 */
public class CxPsSignForDeliveryWriteNameOnOfflineActivity extends BaseActivity {

    /**
     * Hand-drawn canvas placed in the writename_view frame; the signature that is saved and
     * printed comes from mSignaturePad instead, and this view is otherwise only reset by clear().
     */
    PaintView mView;
    DisplayMetrics dm;
    private Button qianShouButton;
    /**
     * Read at the end of afterPrint to decide whether to finish; qianShou sets it false only for
     * an unsigned print, where the reprint dialog decides instead.
     */
    private boolean ifClose = true;
    private CxPsDelivery cxPsDelivery;
    private SignaturePad mSignaturePad;
    /**
     * Compressed signature from the pad, kept until afterSign copies it into signBitmap for
     * printing.
     */
    Bitmap signNameBitmap;
    private ImageView iv;
    /**
     * Signature image placed on the receipt: a local file offline, the server's image online, or
     * the new pad signature after signing.
     */
    private Bitmap signBitmap;
    /**
     * Filled by a successful getWxAppletCode reply, or by decoding the img field of a
     * createWxAppletCode reply.
     */
    private Bitmap wxAppletCodeBitmap;
    /**
     * Decoded from the getCertificateImg reply and appended near the end of every text receipt.
     */
    private Bitmap certificateBitmap;
    private boolean ifPrint = false;
    // 打印后是否弹框询问再次打印
    private boolean ifShowComfirmDialog = false;

    private PrintData mPrintData;
    private String mOutStringBuffer;
    private CXServiceImpl service;

    private OfflineDBHelper dbHelper;
    private CxPsShipOnOfflineServer mServer;

    private List<CxPsDeliveryD> cxPsDeliveryDs = new ArrayList<CxPsDeliveryD>();
    private List<CxPsLossD> cxPsLossDs = new ArrayList<CxPsLossD>();

    /**
     * Used only for the offline monthly-total request, which needs a live connection.
     */
    private CXOnOfflineServer offlineServer = new CXOnOfflineServer(Acitivity_This);

    /**
     * Lets a failed getWxAppletCode trigger exactly one createWxAppletCode request; cleared on the
     * first failure.
     */
    private boolean isGetWxCode = true;
    private LoginServiceImpl serviceImpl=new LoginServiceImpl(Acitivity_This);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cx_cxpsdelivery_signfor_cxpsdeliveryps_writename);
        service = new CXServiceImpl(this);
        dbHelper = new OfflineDBHelper(Acitivity_This);
        // Offline delivery store over the SQLite helper; the helper is closed in onDestroy.
        mServer = new CxPsShipOnOfflineServer(dbHelper);
        dm = new DisplayMetrics();
        // dm must be filled before PaintView is constructed, because its init sizes the cache
        // bitmap from dm.widthPixels and dm.heightPixels.
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mView = new PaintView(this);
        FrameLayout fl = (FrameLayout) this.findViewById(R.id.writename_view);
        fl.addView(mView);
        mView.requestFocus();
        this.iv = (ImageView) findViewById(R.id.iv_signNameImg);
        this.qianShouButton = (Button) findViewById(R.id.btn_qianShou2);
        mSignaturePad=(SignaturePad)findViewById(R.id.signature_pad);

        // Pen widths are tuned per device: 8 to 12 on Sunmi and a fixed 6 on iBox; other devices
        // keep the pad defaults.
        if(ClientApplication.isSunmi()){
            mSignaturePad.setMinWidth(8f);
            mSignaturePad.setMaxWidth(12f);
        }
        if (ClientApplication.isIbox() ) {
            mSignaturePad.setMinWidth(6f);
            mSignaturePad.setMaxWidth(6f);
        }

        mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
			public void onStartSigning() {}
            @Override
            public void onSigned() {
                //Event triggered when the pad is signed
            }

            @Override
            public void onClear() {
                //Event triggered when the pad is cleared
            }
        });
        // Runs last, because getSignName inside it toggles iv, mSignaturePad and btn_qianShou,
        // which must already be looked up.
        this.setInitValue();

    }

    private void checkYesAfterPrint(){
        // saveMainForm("check_yes") goes to a pool thread so the save does not block the caller;
        // any exception is only logged, and afterPrint does not wait for it.
        ThreadPoolManager.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    saveMainForm("check_yes");
                } catch (Exception e) {
                    e.printStackTrace();
	                LogUtil.e(e);
                    log.debug(e);
                }
            }
        });
    }

    @Override
    public void afterPrint() {
            // Online deliveries bump the server print count and, unless status is 9, also save a
            // check_yes in the background. Offline deliveries bump the count in the local table.
            // The in-memory printNum is raised by one either way.
            if (cxPsDelivery.isIfOnline()) {
                service.updatePrintNum(cxPsDelivery.getPsId());
                if(cxPsDelivery.getStatus() != 9){
                    try {
                        checkYesAfterPrint();
                    } catch (Exception e) {
                        e.printStackTrace();
	                    LogUtil.e(e);
	                    log.debug(e);
                    }
                }
            } else {
                mServer.updatePrintNum(cxPsDelivery);
            }
            cxPsDelivery.setPrintNum(cxPsDelivery.getPrintNum()+1);
            setResult(Activity.RESULT_OK, new Intent());
        // The reprint question is asked only after an unsigned print. Except on iBox, a Looper is
        // prepared on the current thread and looped until either button quits it, so afterPrint
        // blocks until the user answers. If prepare throws, as when the thread already has a
        // looper, no loop runs and the dialog does not block.
        if (this.ifShowComfirmDialog) {
            // 多次打印的提示
            Looper preparedLooper = null;
            if(!ClientApplication.isIbox()){
                try {
                    Looper.prepare();
                    preparedLooper = Looper.myLooper();
                } catch (Exception e) {
                    e.printStackTrace();
	                LogUtil.e(e);
                    log.debug(e);
                }
            }
	        final Looper dialogLooper = preparedLooper;
	        showMyConfirmDialog("提示", "是否再次打印？",
					new ConfirmDialog.DialogClickListener() {
						@Override
						public void clickOk(ConfirmDialog myDialog) {
							myDialog.dismiss();
							if (dialogLooper != null) {
								dialogLooper.quit();
							}
							sendMessage();
						}
					}, new ConfirmDialog.DialogClickCancelListener() {
						@Override
						public void clickCancel(ConfirmDialog myDialog) {
							myDialog.dismiss();
							if (dialogLooper != null) {
								dialogLooper.quit();
							}
							// Cancel finishes here because ifClose was set false for an unsigned
							// print, so the check below would not close the activity.
							finish();
						}
					});
	        if(dialogLooper != null){
		        Looper.loop();
	        }
        }
        if (this.ifClose) {
            finish();
        }
    }

    private void sendMessage() {

        // With IfPrintDevMut equal to 1 the receipt is sent as CPCL data through print_1.
        // Otherwise it is built as text plus images: '@' in the template content marks line
        // breaks, then come the signature, an optional QR section and the certificate, and three
        // feed lines before print().
        if (getUserInfo().getIfPrintDevMut() != null && getUserInfo().getIfPrintDevMut() == 1) {
            this.print_1("1", CxCpclPrintDataUtil.setDeliveryPrintData(cxPsDelivery, cxPsDeliveryDs));
        } else {
            mPrintData = PrintDataUtil.SetDeliveryPrintData5_8(cxPsDelivery, cxPsDeliveryDs, cxPsLossDs);
            mOutStringBuffer = mPrintData.getContent();

	        String mOutString = mOutStringBuffer.replace("@", "\n");

            // An empty text body prints nothing at all, including the images.
            if (mOutString.length() > 0) {
                addPrintContent(mOutString);
                addPrintContent(signBitmap);
                // QR output needs IfMallOpenKhqr 1 and a nonzero IfMallOpen. A value of 1 prints
                // the generated APP code. Any other nonzero value prints the mini-program code,
                // and only if it has already loaded.
                if (getUserInfo().getIfMallOpenKhqr() == 1
                        && getUserInfo().getIfMallOpen() != 0) {
                    if (getUserInfo().getIfMallOpen() == 1) {
                        addPrintContent(PsKhQRUtil.createQRImageHead(cxPsDelivery));
                        addPrintContent("\n    APP二维码");
                    } else if(wxAppletCodeBitmap!=null){
                        addPrintLine(1);
                        addPrintContent(wxAppletCodeBitmap);
                        addPrintContent("\n    小程序二维码");
                        addPrintLine(1);
                    }

                }
                // 添加证书图片
                addPrintContent(certificateBitmap);

                addPrintLine(3);
                print();
            }
        }
    }

    /**
     * 保存主单据
     *
     * @param saveType 保存类型
     * @throws Exception
     */
    public void saveMainForm(String saveType) throws Exception {
        // Saves the header and its lines in one call tagged with saveType, passing an empty string
        // as the last argument.
        service.saveOrUpdateAll(saveType, this.cxPsDelivery,
                this.cxPsDeliveryDs, "");
    }

    /*
     * 初始化信息
     */
    private void setInitValue() {
        // The intent must carry cxPsDelivery, because it is dereferenced on the very next line;
        // cxPsDeliveryDs and cxPsLossDs replace the empty lists the fields start with.
        cxPsDelivery = (CxPsDelivery) this.getIntent().getSerializableExtra(
                "cxPsDelivery");
        this.cxPsDelivery.setOrgName(getUserInfo().getOrgName());
        this.cxPsDelivery.setOrgTel(getUserInfo().getOrgTel());
        this.cxPsDeliveryDs = (List<CxPsDeliveryD>) this.getIntent()
                .getSerializableExtra("cxPsDeliveryDs");
        this.cxPsLossDs = (List<CxPsLossD>) this.getIntent().getSerializableExtra("cxPsLossDs");
        this.getSignName();

        if (getUserInfo().getIfMallOpenKhqr() == 1) {
            if (cxPsDelivery != null) {
                serviceImpl.getWxAppletCode("getWxAppletCode", cxPsDelivery.getWldwId());
            }
        }
        // The certificate image is requested by delivery date. A failed reply is not shown to the
        // user; doRefresh skips the toast for getCertificateImg.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("psDate", cxPsDelivery.getPsDate()));
        serviceImpl.request("getCertificateImg", params, null);
        // The monthly total is fetched only when IfPrintMonthPs is "1". Offline deliveries are
        // queried only with a live connection, and the result overwrites slPs in doRefresh.
        if ("1".equals(getUserInfo().getIfPrintMonthPs())) {
            if (cxPsDelivery.isIfOnline()) {
                service.fetchDeliveryMonthSum(cxPsDelivery.getPsDate(), cxPsDelivery.getWldwId());
            }
            else if (HttpUtil.checkConnection(Acitivity_This)) {
                offlineServer.fetchDeliveryMonthSum(cxPsDelivery.getPsDate(), cxPsDelivery.getWldwId(), cxPsDelivery.getPsId().toString());
            }
        }
    }

    /**
     * 取签名图片
     */
    private void getSignName() {
        // Only take types "5" and "4" adjust the views; any other type leaves the layout defaults.
        if ("5".equals(cxPsDelivery.getTakeType())||"4".equals(cxPsDelivery.getTakeType())) {
            // An online delivery with a stored image path fetches it from the server, and
            // doRefresh then shows it or falls back to the pad on failure. Without a path, the pad
            // and sign button are shown.
            if (cxPsDelivery.isIfOnline()) {
                if (!Validation.isEmpty(cxPsDelivery.getSignImagePath())) {
                    showProgressBarDialog();
                    service.getSignNameImg("getSignNameImg", cxPsDelivery.getPsId());
                } else {
                    iv.setVisibility(View.GONE);
                    mSignaturePad.setVisibility(View.VISIBLE);
                    findViewById(R.id.btn_qianShou).setVisibility(View.VISIBLE);
                }
            } else {
                // An offline delivery shows the locally saved signature if one exists; it becomes
                // signBitmap, so a later print can go ahead without re-signing.
                File signImage = FileUtil.getLocalSignImage(cxPsDelivery.getPsId());
                if (signImage != null) {
                    signBitmap = BitmapFactory.decodeFile(signImage.getAbsolutePath());
                    iv.setVisibility(View.VISIBLE);
                    mSignaturePad.setVisibility(View.GONE);
                    findViewById(R.id.btn_qianShou).setVisibility(View.GONE);
                    iv.setImageBitmap(signBitmap);
                } else {
                    iv.setVisibility(View.GONE);
                    mSignaturePad.setVisibility(View.VISIBLE);
                    findViewById(R.id.btn_qianShou).setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /*
     * 清除签名
     */
    public void clear(View v) {
        mSignaturePad.clear();
        mView.clear();
    }

    /*
     * 签收
     */
    public void qianShou(View v) {
        // A delivery without a psId can be neither signed nor printed, so the call does nothing.
        if (Validation.isEmpty(cxPsDelivery.getPsId())) {
            return;
        }

        ifPrint = true;
        if (!mSignaturePad.isEmpty()) {
            ifShowComfirmDialog = false;
            //生成图片
            Bitmap tempSignBitmap = mSignaturePad.getSignatureBitmap();
	        Bitmap bitmap;
	        // inSampleSize shrinks each side by that factor, and BitmapFactory rounds it down to a
	        // power of two, so 3 acts as 2. With 8, a 1080x720 pad bitmap decodes to about 135x90.
	        if (ClientApplication.isSunmi()) {
		        bitmap = comp(tempSignBitmap, 3);// 商米签名图片
	        } else if (ClientApplication.isIbox()) {
		        bitmap = comp(tempSignBitmap, 3);// iBox签名图片
	        } else {
		        bitmap = comp(tempSignBitmap, 8);
	        }
            if(bitmap==null){
                this.showToast("签名失败");
                return;
            }else{
                this.showProgressBarDialog();
            }
            //保存图片
            boolean signSaved = false;
            try {
                // The signature is kept as <psId>.cx under cxClient/signImage. A failed write is
                // only printed; the local path below stops on it, while the upload goes on.
                File file = new File(ClientApplication.getExternalFilesDir() + "/cxClient/signImage");
                if (!file.exists()) {
                    file.mkdirs();
                }
                File signFile = new File(ClientApplication.getExternalFilesDir() + "/cxClient/signImage", cxPsDelivery.getPsId() + ".cx");
                if (!signFile.exists()) {
                    signFile.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(signFile);
                try {
                    signSaved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                } finally {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ifClose = true;
            // The upload path runs when offline delivery is disabled or the delivery is online.
            // The request code is psSignName whenever serverNo is above 0; otherwise it is
            // signName with a non-blank ctId and signName_sj without one. doRefresh treats all
            // three as a successful signing.
            if (!("1".equals(getUserInfo().getIfOffLinePs()))
                    || cxPsDelivery.isIfOnline()) {
                this.signNameBitmap = bitmap;
                if (getUserInfo().getCtId() != null
                        && !getUserInfo().getCtId().trim().equals("")) {
                    if (ClientApplication.getUserInfo().getServerNo() != null && ClientApplication.getUserInfo().getServerNo() > 0) {
                        service.signName("psSignName", bitmap, cxPsDelivery.getPsId());
                    } else {
                        service.signName("signName", bitmap, cxPsDelivery.getPsId());
                    }
                } else {
                    if (ClientApplication.getUserInfo().getServerNo() != null && ClientApplication.getUserInfo().getServerNo() > 0) {
                        service.signName("psSignName", bitmap, cxPsDelivery.getPsId());
                    } else {
                        service.signName("signName_sj", bitmap, cxPsDelivery.getPsId());
                    }
                }
            } else {
                // The offline path relies on the saved file as its only copy of the signature, so
                // a failed write stops here before the row is marked signed.
                if (!signSaved) {
                    this.dismissProgressBarDialog();
                    this.showToast("签名失败");
                    return;
                }
                // Marks the local row as affirmed, checked, saved and signed with status 9,
                // stamping the current user and time on both the affirm and check fields.
                ContentValues cv = new ContentValues();
                cv.put("AFFIRM_IF", "1");
                cv.put("STATUS", "9");
                cv.put("IF_SAVE", "1");
                cv.put("AFFIRM_USERID", getUserInfo().getUserId());
                cv.put("AFFIRM_DATE", DateFunc.getNowString());
                cv.put("CHECK_USER_ID", getUserInfo().getUserId());
                cv.put("CHECK_DATE", DateFunc.getNowString());
                cv.put("SIGNNAME_IF", "1");
                mServer.updateCxPsDelivery(cv, cxPsDelivery.getPsId()
                        .toString());
                signNameBitmap = bitmap;
                setResult(Activity.RESULT_OK, new Intent());
	            dismissProgressBarDialog();
                showToast("签收成功");
                afterSign();
            }

        } else {
            // With an empty pad but an existing signature image, the receipt prints straight away
            // and the activity closes after printing.
            if (signBitmap != null) {
                ifClose=true;
                ifShowComfirmDialog = false;
                this.sendMessage();
            } else {
                // With no signature at all the user must confirm. OK prints without closing and
                // asks about a reprint afterwards; the single-listener dialog form passes no
                // cancel action.
                showMyConfirmDialog("提示", "确定不签名打印吗？", new ConfirmDialog.DialogClickListener() {

                    @Override
                    public void clickOk(ConfirmDialog myDialog) {
                        myDialog.dismiss();
                        ifClose = false;
                        ifShowComfirmDialog = true;
                        sendMessage();
                    }
                });
            }

        }

    }

    /**
     * 接口返回
     *
     * @param bmsg
     */
    @Override
    public void doRefresh(BaseMessage bmsg) {

        // Every async reply lands here. Both progress dialogs are hidden first, because any
        // request may have shown one.
        Acitivity_This.hideProgressDialog();
        dismissProgressBarDialog();
        if (!bmsg.isSuccess()) {
            // Failures show a toast except for status 404 and certificate requests. A failed
            // signature fetch re-opens the pad, and the first failed mini-program code fetch falls
            // back to creating one for the customer.
            if (!"404".equals(bmsg.getStatusCode()))
                if (!"getCertificateImg".equals(bmsg.getRequestCode()))
                    showToast("操作失败:\n"+bmsg.getMsg()+"\n请重新操作！");
            if ("getSignNameImg".equals(bmsg.getRequestCode())) {

                iv.setVisibility(View.GONE);
                mSignaturePad.setVisibility(View.VISIBLE);
                findViewById(R.id.btn_qianShou).setVisibility(View.VISIBLE);
            }
            if ("getWxAppletCode".equals(bmsg.getRequestCode())&&isGetWxCode) {
                isGetWxCode = false;
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("wldwId", cxPsDelivery.getWldwId()));
                serviceImpl.request("createWxAppletCode", params, null);
            }
            return;
        }

        // Any of the four signing codes counts as success and goes on to printing.
        if ("qianshou".equals(bmsg.getRequestCode()) || "psSignName".equals(bmsg.getRequestCode())
                || "signName".equals(bmsg.getRequestCode()) || "signName_sj".equals(bmsg.getRequestCode())) {
            dismissProgressBarDialog();
            setResult(Activity.RESULT_OK, new Intent());
            afterSign();

        } else {
            if ("getWxAppletCode".equals(bmsg.getRequestCode())) {
                wxAppletCodeBitmap = (Bitmap) bmsg.getData();
            } else if ("createWxAppletCode".equals(bmsg.getRequestCode())) {
                try {
                    // The create and certificate replies both carry a JSON object whose img field
                    // is Base64 image data; a decode error is only printed, and the bitmap stays
                    // as it was.
                    JSONObject jsonObject = (JSONObject) bmsg.getData();
                    if (jsonObject != null) {
                        byte[] decode = Base64.decode(jsonObject.getString("img"), Base64.DEFAULT);
                        wxAppletCodeBitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("getCertificateImg".equals(bmsg.getRequestCode())) {
                try {
                    JSONObject jsonObject = (JSONObject) bmsg.getData();
                    if (jsonObject != null) {
                        byte[] decode = Base64.decode(jsonObject.getString("img"), Base64.DEFAULT);
                        certificateBitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if ("getSignNameImg".equals(bmsg.getRequestCode())) {
                    this.signBitmap = (Bitmap) bmsg.getData();
                    iv.setVisibility(View.VISIBLE);
                    mSignaturePad.setVisibility(View.GONE);
                    findViewById(R.id.btn_qianShou).setVisibility(View.GONE);
                    this.iv.setImageBitmap(signBitmap);
                } else if ("slpackage_ps_offline".equals(bmsg.getRequestCode())) {
                    // The reply is a base count, empty meaning 0.0, and each line's getSlPackagePs
                    // is added to it. For example, "2.5" with lines of 1.0 and 3.0 gives slPs
                    // "6.5".
                    String data = (String) bmsg.getData();

                    double dPs = Double.parseDouble(TextUtils.isEmpty(data) ? "0.0" : data);
                    for (CxPsDeliveryD d :
                            cxPsDeliveryDs) {
                        dPs += d.getSlPackagePs();
                    }
                    cxPsDelivery.setSlPs(dPs + "");
                } else if ("delivery_month_sum".equals(bmsg.getRequestCode())) {
                    String slPs = (String) bmsg.getData();
                    // An empty monthly total is printed as "--" rather than left blank.
                    if (TextUtils.isEmpty(slPs)) {
                        slPs = "--";
                    }
                    cxPsDelivery.setSlPs(slPs);
                }
            }
        }
    }

    /**
     * 签后操作
     */
    private void afterSign() {
        // A pad with strokes means a new signature was just made, so it replaces any stored image.
        // An empty pad keeps signBitmap as loaded.
        if (!mSignaturePad.isEmpty())
            this.signBitmap = signNameBitmap;
        this.sendMessage();
    }

    /**
     * 压缩图片
     */
    private Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // JPEG quality is lowered until the data is at most 100 KB. The first loop pass
            // re-encodes at 100, then 90, 80 and so on, so 250 KB at quality 100 re-encodes at
            // 100, then tries 90. The result is decoded back into a new Bitmap.
            image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
            int options = 100;
            while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
                baos.reset();
                image.compress(Bitmap.CompressFormat.JPEG, options, baos);
                options -= 10;// 每次都减少10

            }

            Bitmap bitmap = BitmapFactory.decodeStream(
                    new ByteArrayInputStream(baos.toByteArray()), null, null);// 把压缩后的数据baos存放到ByteArrayInputStream中
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;

    }

    /**
     * 压缩图片
     */
    private boolean compressImageToFile(Bitmap image,String fileUrl) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
            int options = 100;
            // Uses the same quality loop as compressImage, then writes the final JPEG bytes to
            // fileUrl instead of decoding them.
            while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
                baos.reset();
                image.compress(Bitmap.CompressFormat.JPEG, options, baos);
                options -= 10;// 每次都减少10
            }

            byte[] jpgData = baos.toByteArray();
            if (jpgData == null) return true;
            FileOutputStream fos = new FileOutputStream(new File(fileUrl));
            fos.write(jpgData);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            return true;
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;

    }

    private Bitmap comp(Bitmap image, float h, float w) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        // Data over 1024 KB as a lossless PNG is re-encoded as JPEG at quality 50 before decoding.
        if (baos.toByteArray().length / 1024 > 1024) {// 判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 这里压缩50%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        // With inJustDecodeBounds only the dimensions are read into outWidth and outHeight; no
        // pixels are decoded.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);

        newOpts.inJustDecodeBounds = false;

        int w2 = newOpts.outWidth;
        int h2 = newOpts.outHeight;
        float hh = h;
        float ww = w;
        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;//be=1表示不缩放
        // The sample size comes from the longer side against its bound. For example, 1200x800 with
        // w 480 gives be 2. A square image, or one within bounds, keeps be at 1.
        if (w2 > h2 && w2 > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w2 < h2 && h2 > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0) be = 1;
        newOpts.inSampleSize = be;//设置缩放比例
        // The first decode consumed the stream, so a fresh one is opened over the same bytes.
        isBm = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        return bitmap;
    }

    private Bitmap comp(Bitmap image, int inSampleSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        if (baos.toByteArray().length / 1024 > 1024) {// 判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 这里压缩50%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);

        newOpts.inJustDecodeBounds = false;

        // A sample size of zero or below is treated as 1, meaning full size.
        if (inSampleSize <= 0) inSampleSize = 1;
        newOpts.inSampleSize = inSampleSize;//设置缩放比例
        isBm = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        return bitmap;
    }

    /**
     * Finished strokes are drawn into an off-screen cache bitmap, and the stroke in progress lives
     * in path; onDraw paints the cache and then the live path. isNull tracks whether anything has
     * been touched since the last clear.
     */
    class PaintView extends View {
        private Paint paint;
        private Canvas cacheCanvas;
        private Bitmap cachebBitmap;
        private Path path;
        private float cur_x, cur_y;
        private boolean isNull = true;

        public boolean isNull() {
            return isNull;
        }

        public void setNull(boolean aNull) {
            isNull = aNull;
        }

        public Bitmap getCachebBitmap() {
            return cachebBitmap;
        }

        @SuppressWarnings("deprecation")
        private void init() {
            paint = new Paint();
            paint.setAntiAlias(true); // 锯齿不显示
            paint.setStrokeWidth(10); // 设置画笔宽度
            paint.setStyle(Paint.Style.STROKE); // 空心效果
            paint.setColor(Color.BLACK);

            // 背景
            path = new Path();
            // The cache starts at screen width by screen height minus 50 pixels and is filled
            // white.
            cachebBitmap = Bitmap.createBitmap(dm.widthPixels,
                    dm.heightPixels - 50, Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(cachebBitmap);
            cacheCanvas.drawColor(Color.WHITE);
        }

        public void clear() {
            this.setNull(true);
            // 清屏操作
            if (cacheCanvas != null) {
                // Painting the whole cache white with the stroke paint erases every committed
                // stroke; the colour is set back to black so later strokes draw normally.
                paint.setColor(Color.WHITE);
                cacheCanvas.drawPaint(paint); // 设置画布颜色
                paint.setColor(Color.BLACK);
                cacheCanvas.drawColor(Color.WHITE); // 刷新
                invalidate(); // 刷新屏幕
            }

        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(cachebBitmap, 0, 0, null); // 画图
            canvas.drawPath(path, paint); // 当前笔迹
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // 创建新位图缓冲区
            int curw = cachebBitmap != null ? cachebBitmap.getWidth() : 0;
            int curh = cachebBitmap != null ? cachebBitmap.getHeight() : 0;
            // The buffer only ever grows. A cache of 1080x1870 with a view of 1080x2000 becomes
            // 1080x2000, and the old content is copied into the top-left corner.
            if (curw >= w && curh >= h) {
                return;
            }
            if (curw < w)
                curw = w;
            if (curh < h)
                curh = h;

            Bitmap newBitmap = Bitmap.createBitmap(curw, curh,
                    Bitmap.Config.ARGB_8888);
            Canvas newCanvas = new Canvas();
            newCanvas.setBitmap(newBitmap);
            if (cachebBitmap != null) {
                newCanvas.drawBitmap(cachebBitmap, 0, 0, null);
            }
            cachebBitmap = newBitmap;
            cacheCanvas = newCanvas;
        }

        public PaintView(Context context) {
            super(context);
            init();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Any touch action, even one not handled below, marks the canvas as drawn on.
            isNull = false; // 不为空画布
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    cur_x = x;
                    cur_y = y;
                    // 路径，移到手指当前位置，从此为起始位置开始画
                    path.moveTo(cur_x, cur_y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The previous point is the control point and the new point is the end, so
                    // each move extends the stroke as a smooth curve.
                    path.quadTo(cur_x, cur_y, x, y); // 贝塞尔曲线
                    cur_x = x;
                    cur_y = y;
                    break;
                case MotionEvent.ACTION_UP:
                    // On lift the stroke is committed to the cache and the path is emptied, so
                    // onDraw stops drawing it twice.
                    cacheCanvas.drawPath(path, paint);
                    path.reset(); // 清除路径
                    break;
            }
            invalidate();
            return true;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database helper opened in onCreate, which mServer uses for the offline
        // updates.
        dbHelper.close();
    }
}

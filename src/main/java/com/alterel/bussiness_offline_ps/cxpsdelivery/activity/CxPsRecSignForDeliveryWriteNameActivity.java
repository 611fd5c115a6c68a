/*
 * Activity where a delivery is signed for and its slip printed. It reads the delivery, its detail
 * and loss lists and an optional receipt from the launching intent, then shows either an existing
 * signature image or a SignaturePad. On signing it downsamples the drawn bitmap, writes it as a
 * PNG file, and then either marks the delivery signed in the local database or sends the bitmap to
 * the server. After a successful sign, afterSign feeds sendMessage, which queues the slip text,
 * the signature image and any receipt for print(). afterPrint, a BaseActivity override, records
 * the print count and uses the flags set in qianShou to close or offer a reprint, while doRefresh
 * routes service results by request code.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.activity;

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
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.icyt.android.R;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsLossD;
import com.alterel.bussiness.cx.cxpsdelivery.service.CXServiceImpl;
import com.alterel.bussiness.cx.print.PrintData;
import com.alterel.bussiness.cx.print.PrintDataUtil;
import com.alterel.bussiness_offline.db.OfflineDBHelper;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServer;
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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：签收签名
 */
public class CxPsRecSignForDeliveryWriteNameActivity extends BaseActivity {

    /**
     * Filled in onCreate before PaintView is constructed, because PaintView.init sizes its cache
     * bitmap from these metrics.
     */
    DisplayMetrics dm;

    /**
     * Freehand view added to the writename_view frame and cleared together with the pad; the
     * bitmaps printed and uploaded here come from mSignaturePad.
     */
    PaintView mView;

    private ImageView iv;
    private Button qianShouButton;
    private PrintData mPrintData;

    private SignaturePad mSignaturePad;                 //手写板
    /**
     * Bitmap from the latest signing, set before the local update or the server request so that
     * afterSign can copy it into printBitmap.
     */
    Bitmap signNameBitmap;                              //签名图片
    /**
     * Image printed below each slip: a signature loaded by getSignName or doRefresh, or the new
     * signature after afterSign; when it is null and the pad is empty, qianShou asks before
     * printing unsigned.
     */
    private Bitmap printBitmap;                         //签名图片

    /**
     * Read by afterPrint: true finishes the activity after printing; qianShou sets it false only
     * on a confirmed unsigned print, leaving the reprint dialog to decide.
     */
    private boolean ifClose = true;                     //打印完成是否关闭页面
    private boolean ifPrint = false;                    //签收打印
    /**
     * When true, afterPrint asks whether to print again; only the unsigned-print confirmation sets
     * it.
     */
    private boolean ifShowComfirmDialog = false;        //弹出对话框提示再次打印
    /**
     * Slip text from PrintDataUtil, in which '@' marks line breaks; sendMessage swaps them for
     * newlines.
     */
    private String mOutStringBuffer;                    //要发送给打印机的内容

    private CXServiceImpl service;
    private CxPsDelivery cxPsDelivery;
    /**
     * These empty lists are replaced by intent extras in setInitValue, which gives null when an
     * extra is absent.
     */
    private List<CxPsDeliveryD> cxPsDeliveryDs = new ArrayList<>();
    private List<CxPsLossD> cxPsLossDs = new ArrayList<>();
    /**
     * Optional receipt; sendMessage prints it only when it is non-null and has a positive mid.
     */
    private CwRecRec cwRecRec;
    private List cwRecRecDs = new ArrayList<>();

    private CXOnOfflineServer offlineServer = new CXOnOfflineServer(Acitivity_This);

    /**
     * Opened in onCreate and closed in onDestroy; mServer is built on it.
     */
    private OfflineDBHelper dbHelper;
    private CxPsShipOnOfflineServer mServer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cx_cxpsdelivery_signfor_cxpsdeliveryps_writename);

        service = new CXServiceImpl(this);

        dbHelper = new OfflineDBHelper(Acitivity_This);
        mServer = new CxPsShipOnOfflineServer(dbHelper);
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mView = new PaintView(this);
        ((FrameLayout) findViewById(R.id.writename_view)).addView(mView);
        mView.requestFocus();
        iv = findViewById(R.id.iv_signNameImg);
        qianShouButton = (Button) findViewById(R.id.btn_qianShou2);

        mSignaturePad = (SignaturePad) findViewById(R.id.signature_pad);
        // Device-specific stroke widths: Sunmi gets 8 to 12, Ibox a fixed 6, and other devices
        // keep the pad's defaults.
        if (ClientApplication.isSunmi()) {
            mSignaturePad.setMinWidth(8);
            mSignaturePad.setMaxWidth(12);
        }
        if (ClientApplication.isIbox()) {
            mSignaturePad.setMinWidth(6);
            mSignaturePad.setMaxWidth(6);
        }
        // The callbacks are empty; signing state is read later through isEmpty in qianShou and
        // afterSign.
        mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
			public void onStartSigning() {}
            @Override
            public void onSigned() {
            }

            @Override
            public void onClear() {
            }
        });
        // Runs last because getSignName inside it toggles iv, mSignaturePad and the sign button,
        // which must already be found.
        setInitValue();
    }

    /**
     * Runs saveMainForm with request code check_yes on the thread pool; exceptions inside the task
     * are logged here, since they cannot reach the catch in afterPrint.
     */
    private void checkYesAfterPrint() {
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
        // Online deliveries bump the print count through the service and, unless status is already
        // 9 (the STATUS value the offline sign path writes), also save the form as check_yes in
        // the background; offline ones bump the count through mServer.
        if (this.cxPsDelivery.isIfOnline()) {
            service.updatePrintNum(this.cxPsDelivery.getPsId());
            if (cxPsDelivery.getStatus() != 9) {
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
        // The in-memory count is raised in both branches.
        cxPsDelivery.setPrintNum(cxPsDelivery.getPrintNum() + 1);
        setResult(RESULT_OK, new Intent());
        // Only a confirmed unsigned print sets this flag. Outside Ibox devices a looper is
        // prepared on the current thread and Looper.loop blocks until a dialog button quits it, so
        // the code below waits for the answer. If the thread already has a looper, prepare throws,
        // the error is logged and the dialog shows without blocking.
        if (ifShowComfirmDialog) {
            Looper preparedLooper = null;
            if (!ClientApplication.isIbox()) {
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
            // OK prints again through sendMessage; Cancel closes the activity.
            showMyConfirmDialog("提示", "是否再次打印？", new ConfirmDialog.DialogClickListener() {
                        @Override
                        public void clickOk(ConfirmDialog dialog) {
                            dialog.dismiss();
                            if (dialogLooper != null) {
                                dialogLooper.quit();
                            }
                            sendMessage();
                        }
                    }, new ConfirmDialog.DialogClickCancelListener() {
                        @Override
                        public void clickCancel(ConfirmDialog dialog) {
                            dialog.dismiss();
                            if (dialogLooper != null) {
                                dialogLooper.quit();
                            }
                            finish();
                        }
                    }
            );
            if (dialogLooper != null) {
                Looper.loop();
            }
        }
        // ifClose is false after an unsigned print, so then the activity stays open unless Cancel
        // was chosen.
        if (ifClose) {
            finish();
        }
    }


    /**
     * Queues the slip text with '@' turned into line breaks, the signature image and three feed
     * lines, all skipped when the text is empty; then, for a receipt with a positive mid, the
     * receipt text stamped with the user's organisation name and phone plus the same image;
     * print() sends everything queued.
     */
    private void sendMessage() {
        mPrintData = PrintDataUtil.SetDeliveryPrintData5_8(cxPsDelivery, cxPsDeliveryDs, cxPsLossDs);
        mOutStringBuffer = mPrintData.getContent();
        String data = mOutStringBuffer.replace("@", "\n");
        if (data.length() > 0) {
            addPrintContent(data);
            addPrintContent(printBitmap);
            addPrintLine(3);
        }

        if (cwRecRec != null && cwRecRec.getMid() != null && cwRecRec.getMid() > 0) {
            cwRecRec.setOrgName(getUserInfo().getOrgName());
            cwRecRec.setTel(getUserInfo().getOrgTel());
            data = PrintDataUtil.SetRecPrintData(cwRecRec, cwRecRecDs).getContent().replace("@", "\n");
            addPrintContent(data);
            addPrintContent(printBitmap);
            addPrintLine(3);
        }
        print();
    }

    /**
     * Saves the delivery and its detail list through the service under the given request code; in
     * this file only checkYesAfterPrint calls it.
     */
    public void saveMainForm(String req) throws Exception {
        service.saveOrUpdateAll(req, cxPsDelivery, cxPsDeliveryDs, "");
    }

    /**
     * The intent must carry cxPsDelivery, since it is dereferenced at once; the other extras may
     * be missing and then leave null fields.
     */
    private void setInitValue() {
        cxPsDelivery = (CxPsDelivery) getIntent().getSerializableExtra("cxPsDelivery");
        cxPsDelivery.setOrgName(getUserInfo().getOrgName());
        cxPsDelivery.setOrgTel(getUserInfo().getOrgTel());
        cxPsDeliveryDs = (List<CxPsDeliveryD>) getIntent().getSerializableExtra("cxPsDeliveryDs");
        cxPsLossDs = (List<CxPsLossD>) getIntent().getSerializableExtra("cxPsLossDs");
        cwRecRec = (CwRecRec) getIntent().getSerializableExtra("cwRecRec");
        cwRecRecDs = (List) getIntent().getSerializableExtra("cwRecRecDs");
        // getSignName reads cxPsDelivery, so it must run after the extras are loaded.
        getSignName();
        // With the user's monthly print flag at 1, a month total is requested from the service for
        // online deliveries, or from the offline server only when a connection exists; doRefresh's
        // delivery_month_sum branch stores a returned total, or -- when empty, in slPs.
        if ("1".equals(getUserInfo().getIfPrintMonthPs())) {
            if (cxPsDelivery.isIfOnline()) {
                service.fetchDeliveryMonthSum(cxPsDelivery.getPsDate(), cxPsDelivery.getWldwId());
            } else {
                if (HttpUtil.checkConnection(Acitivity_This)) {
                    offlineServer.fetchDeliveryMonthSum(cxPsDelivery.getPsDate(), cxPsDelivery.getWldwId(), cxPsDelivery.getPsId().toString());
                }
            }
        }
    }

    /**
     * Only take types 5 and 4 change the views; other types keep the layout's visibility. An
     * online delivery with a sign image path requests the image (shown by doRefresh, with the pad
     * restored on failure), and one without a path shows the pad. An offline delivery shows the
     * local signature file when FileUtil finds one, decoding it into printBitmap for printing;
     * otherwise it shows the pad.
     */
    private void getSignName() {
        if ("5".equals(cxPsDelivery.getTakeType()) || "4".equals(cxPsDelivery.getTakeType())) {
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
                File file = FileUtil.getLocalSignImage(cxPsDelivery.getPsId());
                if (file != null) {
                    printBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    iv.setVisibility(View.VISIBLE);
                    mSignaturePad.setVisibility(View.GONE);
                    findViewById(R.id.btn_qianShou).setVisibility(View.GONE);
                    iv.setImageBitmap(printBitmap);
                } else {
                    iv.setVisibility(View.GONE);
                    mSignaturePad.setVisibility(View.VISIBLE);
                    findViewById(R.id.btn_qianShou).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Wipes both the signature pad and the freehand PaintView.
     */
    public void clear(View view) {
        mSignaturePad.clear();
        mView.clear();
    }

    /**
     * Does nothing without a psId. With a drawn signature it downsamples the pad bitmap, saves it
     * as a file, then signs locally or through the server; with an empty pad it prints an existing
     * signature image or asks before printing unsigned.
     */
    public void qianShou(View view) {
        if (Validation.isEmpty(cxPsDelivery.getPsId())) {
            return;
        }
        ifPrint = true;
        if (!mSignaturePad.isEmpty()) {
            ifShowComfirmDialog = false;
            Bitmap bmp = mSignaturePad.getSignatureBitmap();
            // Sunmi and Ibox decode at sample size 3, other devices at 8; with 8, a 1200x600 pad
            // bitmap decodes to about 150x75. comp gives null when decoding fails, which is
            // reported as a failed signature.
            if (ClientApplication.isSunmi()) {
                bmp = comp(bmp, 3);
            } else if (ClientApplication.isIbox()) {
                bmp = comp(bmp, 3);
            } else {
                bmp = comp(bmp, 8);
            }
            if (bmp == null) {
                showToast("签名失败");
            } else {
                showProgressBarDialog();

                boolean signSaved = false;
                try {
                    // The signature is stored as PNG in "<psId>.cx" under signImage, replacing any
                    // earlier file. Exceptions are only printed; the local path below stops if the
                    // save failed, while the server path goes on.
                    File dir = new File(ClientApplication.getExternalFilesDir() + "/cxClient/" + "signImage");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File file = new File(ClientApplication.getExternalFilesDir() + "/cxClient/" + "signImage", this.cxPsDelivery.getPsId() + ".cx");
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    FileOutputStream out = new FileOutputStream(file);
                    // signSaved becomes true only after compress reports success and the stream
                    // has closed; an exception in either leaves it false.
                    boolean written;
                    try {
                        written = bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } finally {
                        out.close();
                    }
                    signSaved = written;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ifClose = true;
                // Local signing applies when the user works offline (flag 1) and this delivery is
                // not online; it requires the file written above.
                if ("1".equals(getUserInfo().getIfOffLinePs()) && !cxPsDelivery.isIfOnline()) {
                    if (!signSaved) {
                        dismissProgressBarDialog();
                        showToast("签名失败");
                        return;
                    }
                    // Marks the local row affirmed, status 9, saved and signed, using the current
                    // user and time for both the affirm and the check fields.
                    ContentValues values = new ContentValues();
                    values.put("AFFIRM_IF", "1");//是否签批
                    values.put("STATUS", "9");//已送达
                    values.put("IF_SAVE", "1");
                    values.put("AFFIRM_USERID", getUserInfo().getUserId());
                    values.put("AFFIRM_DATE", DateFunc.getNowString());
                    values.put("CHECK_USER_ID", getUserInfo().getUserId());
                    values.put("CHECK_DATE", DateFunc.getNowString());
                    values.put("SIGNNAME_IF", "1");
                    mServer.updateCxPsDelivery(values, this.cxPsDelivery.getPsId().toString());

                    // Must be set before afterSign, which copies it into printBitmap.
                    signNameBitmap = bmp;
                    setResult(RESULT_OK, new Intent());
                    dismissProgressBarDialog();
                    showToast("签收成功");
                    afterSign();
                } else {
                    // Set before the request so that doRefresh's success branch prints this bitmap
                    // through afterSign.
                    signNameBitmap = bmp;
                    // A positive serverNo always gives psSignName; otherwise a null or blank ctId
                    // gives signName_sj and a set one gives signName. doRefresh handles all three
                    // alike on success.
                    if (getUserInfo().getCtId() == null || getUserInfo().getCtId().trim().equals("")) {
                        if (ClientApplication.getUserInfo().getServerNo() != null && ClientApplication.getUserInfo().getServerNo() > 0) {
                            service.signName("psSignName", bmp, cxPsDelivery.getPsId());
                        } else {
                            service.signName("signName_sj", bmp, cxPsDelivery.getPsId());
                        }
                    } else {
                        if (ClientApplication.getUserInfo().getServerNo() != null && ClientApplication.getUserInfo().getServerNo() > 0) {
                            service.signName("psSignName", bmp, cxPsDelivery.getPsId());
                        } else {
                            service.signName("signName", bmp, cxPsDelivery.getPsId());
                        }
                    }
                }
            }
        } else {
            // An image loaded by getSignName is printed as is, and the activity closes after
            // printing.
            if (printBitmap != null) {
                ifClose = true;
                ifShowComfirmDialog = false;
                sendMessage();
            } else {
                // Confirming keeps the activity open after printing and makes afterPrint ask about
                // a reprint.
                showMyConfirmDialog("提示", "确定不签名打印吗？", new ConfirmDialog.DialogClickListener() {
                            @Override
                            public void clickOk(ConfirmDialog dialog) {
                                dialog.dismiss();
                                ifClose = false;
                                ifShowComfirmDialog = true;
                                sendMessage();
                            }
                        });
            }
        }
    }

    /**
     * Hides both progress dialogs, then routes by request code. On failure a toast shows unless
     * the status code is 404, and a failed image fetch falls back to the signature pad.
     */
    @Override
    public void doRefresh(BaseMessage result) {
        Acitivity_This.hideProgressDialog();
        dismissProgressBarDialog();
        if (!result.isSuccess()) {
            if (!"404".equals(result.getStatusCode())) {
                showToast("操作失败:" + "\n" + result.getMsg() + "\n请重新操作！");
            }
            if ("getSignNameImg".equals(result.getRequestCode())) {
                iv.setVisibility(View.GONE);
                mSignaturePad.setVisibility(View.VISIBLE);
                findViewById(R.id.btn_qianShou).setVisibility(View.VISIBLE);
            }
            return;
        }
        // Success of qianshou or any of the three sign requests leads to printing through
        // afterSign.
        if ("qianshou".equals(result.getRequestCode()) || "psSignName".equals(result.getRequestCode())
                || "signName".equals(result.getRequestCode()) || "signName_sj".equals(result.getRequestCode())) {
            dismissProgressBarDialog();
            setResult(RESULT_OK, new Intent());
            afterSign();
        } else if ("getSignNameImg".equals(result.getRequestCode())) {
            printBitmap = (Bitmap) result.getData();
            iv.setVisibility(View.VISIBLE);
            mSignaturePad.setVisibility(View.GONE);
            findViewById(R.id.btn_qianShou).setVisibility(View.GONE);
            iv.setImageBitmap(printBitmap);
        } else if ("slpackage_ps_offline".equals(result.getRequestCode())) {
            // An empty result counts as 0, and each detail's getSlPackagePs is added before the
            // sum is stored as text. Example: data 12.5 with details of 3 and 4.5 gives slPs 20.0.
            double cashSum = Double.parseDouble(TextUtils.isEmpty((String) result.getData()) ? "0.0" : (String) result.getData());
            for (CxPsDeliveryD cxPsDeliveryD : cxPsDeliveryDs) {
                cashSum = cashSum + cxPsDeliveryD.getSlPackagePs();
            }
            cxPsDelivery.setSlPs(cashSum + "");
        } else if ("delivery_month_sum".equals(result.getRequestCode())) {
            // An empty month total is stored as --.
            String monthTotal = TextUtils.isEmpty((String) result.getData()) ? "--" : (String) result.getData();
            cxPsDelivery.setSlPs(monthTotal);
        }
    }

    /**
     * Uses the new signature only when the pad holds one; otherwise printBitmap keeps what
     * getSignName or doRefresh loaded, which may be null.
     */
    private void afterSign() {
        if (!mSignaturePad.isEmpty()) {
            printBitmap = signNameBitmap;
        }
        sendMessage();
    }

    /**
     * Freehand view backed by an off-screen bitmap: finished strokes are painted into
     * cachebBitmap, and the stroke in progress lives in path and is drawn on top in onDraw.
     */
    class PaintView extends View {

        private Paint paint;
        private Canvas cacheCanvas;
        private Bitmap cachebBitmap;
        private Path path;

        public Bitmap getCachebBitmap() {
            return cachebBitmap;
        }

        /**
         * Last touch point; each move draws a quadratic curve from it to the new point.
         */
        private float cur_x, cur_y;

        public PaintView(Context context) {
            super(context);
            init();
        }

        /**
         * True until the first touch and again after clear.
         */
        private boolean isNull = true;

        public boolean isNull() {
            return isNull;
        }

        public void setNull(boolean aNull) {
            isNull = aNull;
        }

        private void init() {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(10f);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            path = new Path();

            // The cache starts at the screen width by the height minus 50 pixels, filled white;
            // onSizeChanged enlarges it when the view is bigger.
            cachebBitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels - 50, Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(cachebBitmap);
            cacheCanvas.drawColor(Color.WHITE);
        }

        /**
         * Resets isNull, repaints the whole cache white and redraws.
         */
        public void clear() {
            isNull = true;
            if (cacheCanvas != null) {
                paint.setColor(Color.WHITE);
                cacheCanvas.drawPaint(paint);
                paint.setColor(Color.BLACK);
                cacheCanvas.drawColor(Color.WHITE);
                invalidate();
            }
        }

        /**
         * Cache first, then the unfinished stroke, so a stroke shows while the finger is still
         * down.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(cachebBitmap, 0, 0, null);
            canvas.drawPath(path, paint);
        }

        /**
         * The cache only grows and is kept when the view shrinks. Example: a 1080x1870 cache in a
         * 1080x2000 view becomes 1080x2000, with the old drawing copied to the top-left and the
         * added rows left transparent.
         */
        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            //创建跟view一样大小的bitmap
            int curw = cachebBitmap == null ? 0 : cachebBitmap.getWidth();
            int curh = cachebBitmap == null ? 0 : cachebBitmap.getHeight();
            if (curw >= w && curh >= h) {
                return;
            }

            if (curw < w)
                curw = w;
            if (curh < h)
                curh = h;

            Bitmap newBit = Bitmap.createBitmap(curw, curh, Bitmap.Config.ARGB_8888);
            Canvas newCanvas = new Canvas();//创建画布
            newCanvas.setBitmap(newBit);//设置画布的画纸
            if (cachebBitmap != null) {
                newCanvas.drawBitmap(cachebBitmap, 0, 0, null);
            }
            cachebBitmap = newBit;
            cacheCanvas = newCanvas;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Any touch marks the view as non-empty.
            isNull = false;
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    cur_x = x;
                    cur_y = y;
                    path.moveTo(cur_x, cur_y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    path.quadTo(cur_x, cur_y, x, y);
                    cur_x = x;
                    cur_y = y;
                    break;
                case MotionEvent.ACTION_UP:
                    // On lift the stroke is committed to the cache and the path emptied, so the
                    // next stroke starts fresh.
                    cacheCanvas.drawPath(path, paint);
                    path.reset();
                    break;
            }
            invalidate();
            // Returning true keeps the move and up events of the gesture coming to this view.
            return true;
        }
    }

    /**
     * Re-encodes as JPEG at falling quality until the byte count divided by 1024 is 100 or less
     * (103423 bytes passes), then decodes the result. Inside the loop, quality runs 100 again,
     * then 90, 80 and so on; if it falls below 0 while still too large, compress throws, the
     * exception is caught and null is returned.
     */
    private Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            int options = 100;
            while (baos.toByteArray().length / 1024 > 100) {
                baos.reset();
                image.compress(Bitmap.CompressFormat.JPEG, options, baos);
                options = options - 10;
            }
            ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
            return BitmapFactory.decodeStream(isBm, null, null);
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
     * Uses the same quality loop as compressImage but writes the JPEG bytes to filePath instead of
     * decoding them; only IOException is caught, and every path that does not throw returns true.
     */
    private boolean compressImageToFile(Bitmap image, String filePath) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            int options = 100;
            while (baos.toByteArray().length / 1024 > 100) {
                baos.reset();
                image.compress(Bitmap.CompressFormat.JPEG, options, baos);
                options = options - 10;
            }
            byte[] bs = baos.toByteArray();
            if (bs != null) {
                FileOutputStream out = new FileOutputStream(new File(filePath));
                out.write(bs);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }


    /**
     * Downsamples by an integer factor taken from the longer side. The bitmap is encoded, its size
     * is read by a bounds-only decode, and a second decode applies inSampleSize.
     */
    private Bitmap comp(Bitmap image, float maxHeight, float maxWidth) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if (baos.toByteArray().length / 1024 > 1024) {//判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);//这里压缩50%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float ww = maxWidth;
        float hh = maxHeight;
        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;
        // Example: 1600x900 with maxWidth 480 gives be = 3; a square image matches neither branch
        // and keeps be = 1.
        if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0) be = 1;
        newOpts.inSampleSize = be;//设置缩放比例
        //重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        return bitmap;
    }

    /**
     * Same encoding and two-pass decode as the other comp, but with a caller-given sample size; 0
     * or a negative value becomes 1, meaning no downsampling.
     */
    private Bitmap comp(Bitmap image, int sampleSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if (baos.toByteArray().length / 1024 > 1024) {//判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);//这里压缩50%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        if (sampleSize <= 0) {
            sampleSize = 1;
        }
        newOpts.inSampleSize = sampleSize;//设置缩放比例
        //重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        return bitmap;
    }

    /**
     * dbHelper is closed after super.onDestroy, so mServer must not be used after this point.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dbHelper.close();
    }
}

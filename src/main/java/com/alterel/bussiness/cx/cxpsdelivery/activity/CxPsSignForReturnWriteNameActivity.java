/*
 * Lets the user sign for a delivery return, or reuse a signature already stored on the server, and
 * then prints a return slip that carries the signature image. On creation it reads the return and
 * its detail lines from the intent. It then either downloads the stored signature image or shows
 * the signature pad. Signing compresses the pad bitmap, saves a PNG copy locally and uploads it;
 * the server reply in doRefresh sets the return to status 9 and starts printing. After printing,
 * afterPrint saves the check result for returns not at status 9, may offer a reprint dialog, and
 * closes the screen depending on the ifClose and ifShowComfirmDialog flags that the signing path
 * set.
 */
package com.alterel.bussiness.cx.cxpsdelivery.activity;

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
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.icyt.android.R;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsReturn;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsReturnD;
import com.alterel.bussiness.cx.cxpsdelivery.service.CXServiceImpl;
import com.alterel.bussiness.cx.cxpsship.service.CxPsShipServiceImpl;
import com.alterel.bussiness.cx.print.PrintData;
import com.alterel.bussiness.cx.print.PrintDataUtil;
import com.alterel.common.util.LogUtil;
import com.alterel.common.util.Rights;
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

public class CxPsSignForReturnWriteNameActivity extends BaseActivity {
    /**签收*/
    private CxPsShipServiceImpl service;
    /**
     * Saves or submits the return and its lines, while service fetches and uploads the signature
     * image.
     */
    private CXServiceImpl mServer;
    private CxPsReturn cxPsReturn;
    private Bitmap signImageBitmap;
    private ImageView signImageView;
    private SignaturePad mSignaturePad;
    private Button qianShouButton;
    /**
     * Replaced by the list from the intent in setInitValue, then used both for the printed slip
     * and for the save request.
     */
    private List<CxPsReturnD> cxPsReturnDs=new ArrayList<CxPsReturnD>();
    /**
     * Carried from the intent unchanged and passed only to the save-or-update request.
     */
    private String deleteIds;
    private PrintData mPrintData;
    private String mOutStringBuffer;
    /**
     * When true, afterPrint finishes the screen at its end; only the no-signature confirm path
     * sets it false, leaving the reprint dialog to decide.
     */
    private boolean ifClose=true;
    private boolean ifPrint=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cx_cxpsdelivery_signfor_cxpsdeliveryps_writename);
        service = new CxPsShipServiceImpl(Acitivity_This);
        mServer = new CXServiceImpl(Acitivity_This);


        // The metrics must be filled before PaintView is built, because its init sizes the cache
        // bitmap from them.
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        mView = new PaintView(this);
        FrameLayout frame = (FrameLayout)findViewById(R.id.writename_view);
        frame.addView(mView);
        mView.requestFocus();

        //签名图片
        signImageView= (ImageView) findViewById(R.id.iv_signNameImg);
        //签收按钮
        qianShouButton=(Button) findViewById(R.id.btn_qianShou2);
        //签名
        mSignaturePad =  (SignaturePad) findViewById(R.id.signature_pad);
        // Device-specific stroke widths: Sunmi gets 8 to 12, Ibox a fixed 6, and other devices
        // keep the pad defaults.
        if(ClientApplication.isSunmi()){
            mSignaturePad.setMinWidth(8);
            mSignaturePad.setMaxWidth(12);
        }
        if(ClientApplication.isIbox()){
            mSignaturePad.setMinWidth((float) 6);
            mSignaturePad.setMaxWidth((float) 6);
        }
        // The callbacks do nothing; qianShou reads the pad state through isEmpty instead.
        mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
            }

            @Override
            public void onSigned() {
            }

            @Override
            public void onClear() {
            }
        });
        // Runs last because getSignName changes the visibility of views looked up above.
        setInitValue();

    }
    /**打印之后保存数据并修改状态*/
    private void checkYesAfterPrint()
    {
        // The save runs on a pool thread, and any failure is only logged, so the caller goes on to
        // the dialog and finish either way.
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
        // Status 9 is what doRefresh sets after a successful signature upload, so a return already
        // at 9 skips the check save.
        if (cxPsReturn.getStatus()!=9){
            try {
                checkYesAfterPrint();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(e);
                log.debug(e);
            }
        }
        setResult(RESULT_OK,new Intent());
        if (ifShowComfirmDialog) {
            // On devices other than Ibox, a Looper is prepared for the current thread so the
            // dialog can run a blocking message loop; if the thread already has one, prepare
            // throws, the catch logs it, and no loop is entered.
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
            // OK prints again through sendMessage, and Cancel finishes the screen; both quit the
            // prepared loop so afterPrint can continue.
            showMyConfirmDialog("提示", "是否再次打印？",
                    new ConfirmDialog.DialogClickListener() {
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
            // Blocks here until a button handler quits the looper, so the ifClose check below runs
            // only after the user has chosen.
            if(dialogLooper != null){
                Looper.loop();
            }
        }
        if (ifClose)
        finish();
    }
    /**组装打印内容并打印*/
    private void sendMessage() {
        // Builds the slip text from the return and its detail lines; PrintDataUtil decides the
        // layout.
        mPrintData = PrintDataUtil.SetReturnPrintData5_8(cxPsReturn,cxPsReturnDs);
        mOutStringBuffer = mPrintData.getContent();
        // '@' marks line breaks in the built content, for example "A@B" becomes "A\nB".
        String content = mOutStringBuffer.replace("@","\n");
        // Empty content prints nothing, not even the signature image.
        if (content.length() > 0) {
            addPrintContent(content);
            //打印签名图片
            addPrintContent(signImageBitmap);
            // Feeds three blank lines after the image.
            addPrintLine(3);
            print();
        }
    }
    public void saveMainForm(String requestCode) throws Exception {
        // Users who hold the check right save the whole return with its lines and deleted ids;
        // other users only submit a check_yes for the return id.
        if(Rights.isGranted("/cx/cxPsReturn!check.action*")){
            mServer.requestSaveOrUpdateDeliReturn("save_or_submit_chekyes", cxPsReturn, cxPsReturnDs,deleteIds);
        }else{
            mServer.requestSubmitDeliReturn("check_yes",cxPsReturn.getReturnId().toString(),"");
        }
    }
    /**初始化值*/
    private void setInitValue() {
        // The intent must carry cxPsReturn, because the next line dereferences it.
        cxPsReturn= (CxPsReturn) getIntent().getSerializableExtra("cxPsReturn");
        cxPsReturn.setOrgName(getUserInfo().getOrgName());
        cxPsReturnDs= (List<CxPsReturnD> ) getIntent().getSerializableExtra("cxPsReturnDs");
        deleteIds=(String) getIntent().getSerializableExtra("deleteIds");
        getSignName();
    }


    /*************************************签名********************************************************/
    /**
     * 获取签名图片
     */
    private void getSignName() {
        // A stored signature path means the image is fetched and shown in doRefresh; otherwise the
        // pad and the sign button are shown at once.
        if(!Validation.isEmpty(cxPsReturn.getSignImagePath())){
            showProgressBarDialog();
            // 获取签名图片
            service.getSignNameReturnImg("getSignNameReturnImg",cxPsReturn.getReturnId()+"");
        }else {
            signImageView.setVisibility(View.GONE);
            mSignaturePad.setVisibility(View.VISIBLE);
            findViewById(R.id.btn_qianShou).setVisibility(View.VISIBLE);
        }
    }

    DisplayMetrics displayMetrics;
    PaintView mView;
    /**
     * Clears both the signature pad and the freehand PaintView.
     */
    public void clear(View v){
        mSignaturePad.clear();
        mView.clear();
    }
    /**
     * The compressed bitmap that was uploaded, kept so that afterSign can print it.
     */
    Bitmap signNameBitmap;
    /**
     * True only on the no-signature path, where afterPrint then asks whether to print again.
     */
    boolean ifShowComfirmDialog=false;
    public void qianShou(View v){
        // Without a ship id the button does nothing, because the saved image file is named after
        // it.
        if(Validation.isEmpty(cxPsReturn.getShipId())){
            return;
        }
        ifPrint=true;
        //签名
        if(!mSignaturePad.isEmpty()){
            ifShowComfirmDialog=false;
            Bitmap signatureBitmap = mSignaturePad.getSignatureBitmap();
            Bitmap signBitmap;
            // Sample size 3 for Sunmi and Ibox, 8 otherwise; with 8, an 800x400 pad bitmap decodes
            // to about 100x50.
            if(ClientApplication.isSunmi()){
                signBitmap=comp(signatureBitmap,3);
            }else if(ClientApplication.isIbox()){
                signBitmap=comp(signatureBitmap,3);
            }else {
                signBitmap=comp(signatureBitmap,8);
            }
            if (signBitmap==null) {
                showToast("签名失败");
            }else{
                showProgressBarDialog();
                try {
                    // File errors are only printed, so the upload below still goes ahead without a
                    // local copy.
                    File photoPath = new File(ClientApplication.getExternalFilesDir() + "/cxClient/shipImage");
                    if (!photoPath.exists()) {
                        photoPath.mkdirs();
                    }
                    // One file per ship id with the .cx extension; signing again overwrites it.
                    File file = new File(ClientApplication.getExternalFilesDir() + "/cxClient/shipImage", cxPsReturn.getShipId() + ".cx");
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        // PNG is lossless, so the quality argument of 100 has no effect here.
                        signBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } finally {
                        out.close();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                ifClose=true;
                signNameBitmap=signBitmap;
                //是否是服务器端,如果是调用签收接口
                if (!(ClientApplication.getUserInfo().getServerNo()==null||ClientApplication.getUserInfo().getServerNo()<=0)) {
                    service.signReturnName("retunSignName",signBitmap, cxPsReturn.getReturnId()+"",cxPsReturnDs);
                }else{
                    service.signReturnName("delireturn_saveOrUpdate",signBitmap, cxPsReturn.getReturnId()+"",cxPsReturnDs);
                }
            }
        }else {
            // A signature already downloaded from the server is printed as is, with no new upload.
            if (signImageBitmap!=null) {
                ifClose=true;
                ifShowComfirmDialog=false;
                sendMessage();
            }else{
                showMyConfirmDialog("提示", "确定不签名打印吗？",
                        new ConfirmDialog.DialogClickListener() {
                            @Override
                            public void clickOk(ConfirmDialog dialog) {
                                dialog.dismiss();
                                // ifClose false plus ifShowComfirmDialog true hand the closing
                                // decision to the reprint dialog in afterPrint.
                                ifClose=false;
                                ifShowComfirmDialog=true;
                                sendMessage();
                            }
                        }
                );
            }
        }
    }

    @Override
    public void doRefresh(BaseMessage msg) {
        Acitivity_This.hideProgressDialog();
        dismissProgressBarDialog();
        if (!msg.isSuccess()) {
            // 404 failures show no toast, but the fallback to the pad below still applies.
            if(!"404".equals(msg.getStatusCode())){
                showToast("操作失败:\n" + msg.getMsg()+"\n请重新操作！");
            }
            // If the stored signature cannot be fetched, the pad is shown so the user can sign
            // again.
            if("getSignNameReturnImg".equals(msg.getRequestCode())){
                signImageView.setVisibility(View.GONE);
                mSignaturePad.setVisibility(View.VISIBLE);
                findViewById(R.id.btn_qianShou).setVisibility(View.VISIBLE);
            }
        }else {
            if ("qianshou".equals(msg.getRequestCode())||"delireturn_saveOrUpdate".equals(msg.getRequestCode())||"retunSignName".equals(msg.getRequestCode())){//签收
                dismissProgressBarDialog();
                // Setting status 9 makes afterPrint skip the check save for this return.
                cxPsReturn.setStatus(9);
                setResult(RESULT_OK,new Intent());
                afterSign();
            }else if("getSignNameReturnImg".equals(msg.getRequestCode())) {//获取签名图片
                // For this request code the message data is the decoded signature image.
                signImageBitmap= (Bitmap) msg.getData();
                signImageView.setVisibility(View.VISIBLE);
                mSignaturePad.setVisibility(View.GONE);
                findViewById(R.id.btn_qianShou).setVisibility(View.GONE);
                signImageView.setImageBitmap(signImageBitmap);
            }
        }
    }

    /**更新数据*/
    private void afterSign() {
        // The pad still holds the drawing after a fresh upload, so the uploaded bitmap becomes the
        // one printed.
        if(!mSignaturePad.isEmpty()){
            signImageBitmap=signNameBitmap;
        }
        sendMessage();
    }

/***************************************压缩图片*********************************************************/
    private Bitmap compressImage(Bitmap image) {
        // Re-encodes as JPEG at falling quality until the bytes fit in 100 KB, then decodes them
        // back to a Bitmap; on any exception it returns null.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            int options = 100;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);

            // The first pass re-encodes at 100 before the step down, so a 250 KB image is tried at
            // 100, 100, 90, 80 and so on; once quality drops below 0, compress throws and the
            // catch returns null.
            while ( baos.toByteArray().length / 1024>100) {
                baos.reset();
                image.compress(Bitmap.CompressFormat.JPEG, options, baos);
                options -= 10;
            }
            ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
            Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
            return bitmap;
        }catch (Exception e){
            e.printStackTrace();
        }
        finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Uses the same shrink-to-100 KB JPEG loop as compressImage, then writes the resulting bytes
     * to filePath.
     */
    private boolean compressImageToFile(Bitmap image,String filePath) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            int options = 100;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            while ( baos.toByteArray().length / 1024>100) {
                baos.reset();
                image.compress(Bitmap.CompressFormat.JPEG, options, baos);
                options -= 10;
            }
            byte[] result=baos.toByteArray();
            if (result!=null) {
                FileOutputStream fileOutputStream = new FileOutputStream(new File(filePath));
                fileOutputStream.write(result);
                return true;
            }
        }catch (IOException e){
            e.printStackTrace();
        }catch (Throwable e){
            // 其他异常不打印，同样返回true
        }
        finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Downsamples so that the longer side lands near the target: ww is used when the image is
     * wider than it is tall, and hh when it is taller than it is wide.
     */
    private Bitmap comp(Bitmap image,float hh,float ww) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        // Encodings over 1024 KB are redone as JPEG at quality 50 before decoding.
        if( baos.toByteArray().length / 1024>1024) {//判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);//这里压缩50%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        // A bounds-only decode returns no bitmap but fills outWidth and outHeight.
        BitmapFactory.decodeStream(isBm, null, newOpts);//此时返回bm为空
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh1 = hh;//目标高度
        float ww1 = ww;//目标宽度
        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;//be=1表示不缩放
        // Example: w=1200, h=600, ww=480 gives be=(int)(1200/480)=2; a square image matches
        // neither branch and keeps be=1.
        if (w > h && w > ww1) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww1);
        } else if (w < h && h > hh1) {//如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh1);
        }
        // Casting a ratio below 1 gives 0, so this restores 1, meaning no scaling.
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;//设置缩放比例
        //重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        return bitmap;
    }

    /**
     * Same encode-and-decode steps as the other comp, but the sample size is given directly
     * instead of being worked out from target dimensions.
     */
    private Bitmap comp(Bitmap image,int indict) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        if( baos.toByteArray().length / 1024>1024) {//判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);//这里压缩50%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(isBm, null, newOpts);//此时返回bm为空
        newOpts.inJustDecodeBounds = false;
        newOpts.inSampleSize = indict;//设置缩放比例
        // Zero or negative sample sizes fall back to 1, so the bitmap is decoded at full size.
        if (indict <= 0)
            newOpts.inSampleSize = 1;
        //重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        return bitmap;
    }
    /**
     * A freehand drawing view: finished strokes are drawn into cachebBitmap, and the stroke in
     * progress lives in path until the finger lifts.
     */
    class PaintView extends View {

        private float cur_x;
        private Path path;
        private float cur_y;
        private Canvas cacheCanvas;
        private Bitmap cachebBitmap;
        /**
         * Set false by any touch and true again by clear.
         */
        private boolean isNull=true;
        public PaintView(Context context) {
            super(context);
            init();
        }
        public boolean isNull(){
            return isNull;
        }
        public void setNull(boolean flag){
            isNull=flag;
        }
        private Paint paint;
        public Bitmap getCachebBitmap(){
            return cachebBitmap;
        }

        private void init() {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(10.0f);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            path = new Path();
            // Sized to the full screen width and the screen height minus 50 pixels, which is why
            // displayMetrics must be set before this view is built.
            cachebBitmap = Bitmap.createBitmap(displayMetrics.widthPixels, displayMetrics.heightPixels-50, Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(cachebBitmap);
            cacheCanvas.drawColor(Color.WHITE);
        }

        public void clear() {
            isNull = true;
            if (cacheCanvas != null) {
                paint.setColor(Color.WHITE);
                // Fills the cache with white to erase it, then restores black for later strokes.
                cacheCanvas.drawPaint(paint);
                paint.setColor(Color.BLACK);
                cacheCanvas.drawColor(Color.WHITE);
                invalidate();
            }

        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Draws the committed strokes first, then the stroke still in progress on top.
            canvas.drawBitmap(cachebBitmap, 0, 0, null);
            canvas.drawPath(path, paint);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // The cache only grows: if it is 1080x1870 and the view becomes 1080x2000, a 1080x2000
            // bitmap is made and the old content is copied to its top-left.
            int curW = cachebBitmap != null ? cachebBitmap.getWidth() : 0;
            int curH = cachebBitmap != null ? cachebBitmap.getHeight() : 0;
            if (curW >= w && curH >= h) {
                return;
            }

            if (curW < w)
                curW = w;
            if (curH < h)
                curH = h;

            Bitmap newBitmap = Bitmap.createBitmap(curW, curH, Bitmap.Config.ARGB_8888);
            Canvas newCanvas = new Canvas();
            newCanvas.setBitmap(newBitmap);
            if (cachebBitmap != null) {
                newCanvas.drawBitmap(cachebBitmap, 0, 0, null);
            }
            cachebBitmap = newBitmap;
            cacheCanvas = newCanvas;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Any touch marks the view as drawn on, even one that leaves no visible mark.
            isNull=false;
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    cur_x = x;
                    cur_y = y;
                    path.moveTo(cur_x, cur_y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Uses the previous point as the control point of the curve toward the new
                    // one.
                    path.quadTo(cur_x, cur_y, x, y);
                    cur_x = x;
                    cur_y = y;
                    break;
                case MotionEvent.ACTION_UP:
                    // On lift, the stroke is committed to the cache and the path is emptied for
                    // the next stroke.
                    cacheCanvas.drawPath(path, paint);
                    path.reset();
                    break;
                default:
                    break;

            }
            invalidate();
            // Returning true keeps the move and up events of this gesture coming to this view.
            return true;
        }
    }
}

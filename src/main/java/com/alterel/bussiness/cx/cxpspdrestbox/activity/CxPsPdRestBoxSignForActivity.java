/*
 * Captures a handwritten signature for a CxCtcxsPd passed in the intent, and prints the record
 * with it. If the record has a sign image URL, the image is fetched and shown; otherwise the
 * SignaturePad is shown. qianShou takes one of three paths: it downsamples a new drawing, saves it
 * as a PNG and uploads it; it prints the stored image directly; or, after confirmation, it prints
 * with no signature. A successful upload leads through doRefresh and afterSign to sendMessage.
 * afterPrint then either closes the screen or offers a reprint, depending on ifClose and
 * ifShowComfirmDialog.
 */
package com.alterel.bussiness.cx.cxpspdrestbox.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.icyt.android.R;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.alterel.bussiness.cx.cxpspdrestbox.entity.CxCtcxsPd;
import com.alterel.bussiness.cx.cxpspdrestbox.service.CxPsPdRestBoxService;
import com.alterel.bussiness.cx.print.PrintData;
import com.alterel.bussiness.cx.print.PrintDataUtil;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServer;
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

/**
 * 手写签名界面
 */
public class CxPsPdRestBoxSignForActivity extends BaseActivity {
    private static final boolean D = true;
    private CxPsPdRestBoxService service;
    /**
     * When true, afterPrint finishes the activity. Only the unsigned-print path sets it to false.
     */
    private boolean ifClose = true;
    private boolean ifPrint = false;
    /**
     * When true, afterPrint asks whether to print again. Only the unsigned-print path sets it to
     * true.
     */
    private boolean ifShowComfirmDialog = false;
    private CXOnOfflineServer offlineServer = new CXOnOfflineServer(Acitivity_This);

    /**
     * Used both as the upload target and as the request code that doRefresh matches. A non-empty
     * "urlName" extra replaces it.
     */
    private String urlName = "signNameBox";

    /**
     * Filled in onCreate before PaintView is built, because PaintView.init sizes its cache bitmap
     * from these metrics.
     */
    DisplayMetrics dm;
    private CxCtcxsPd mCxCtcxsPd;
    private Button qianShouButton;
    private SignaturePad mSignaturePad;

    private ImageView iv;

    /**
     * Holds the bitmap just uploaded; afterSign copies it into signImageBitmap for printing.
     */
    Bitmap signNameBitmap;
    /**
     * Holds the image that gets printed: either one fetched in doRefresh or a newly uploaded
     * signature. It is null while no signature exists.
     */
    private Bitmap signImageBitmap;

    private PrintData mPrintData;
    /**
     * Holds the print text; sendMessage replaces each '@' in it with a newline.
     */
    private String mOutStringBuffer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cx_cxpsdelivery_signfor_cxpsdeliveryps_writename);

        service = new CxPsPdRestBoxService(this);

        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Must come after dm is filled, because init reads dm.widthPixels and dm.heightPixels.
        mView = new PaintView(this);

        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.writename_view);
        frameLayout.addView(mView);
        mView.requestFocus();

        iv = (ImageView) findViewById(R.id.iv_signNameImg);

        qianShouButton = (Button) findViewById(R.id.btn_qianShou2);

        mSignaturePad = (SignaturePad) findViewById(R.id.signature_pad);
        // The callbacks do nothing; qianShou checks mSignaturePad.isEmpty() directly.
        mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
			public void onStartSigning() {}
            @Override
            public void onSigned() {
            }
            @Override
            public void onClear() {
            }
        });

        // Runs after the views are looked up, because getSignName toggles the visibility of iv,
        // the pad and the sign button.
        setInitValue();
    }

    @Override
    public void afterPrint() {
        // RESULT_OK is set before any dialog, so the caller sees success whether the user reprints
        // or cancels.
        setResult(RESULT_OK,
                new Intent());
        // Only the unsigned path reaches this dialog. OK reprints through sendMessage and cancel
        // finishes; ifClose is false on that path, so the screen stays open until the user
        // chooses.
        if(ifShowComfirmDialog){
            showMyConfirmDialog("提示","是否再次打印？",new ConfirmDialog.DialogClickListener() {
                @Override
                public void clickOk(ConfirmDialog confirmDialog) {
                    confirmDialog.dismiss();
                    sendMessage();
                }
            },new ConfirmDialog.DialogClickCancelListener() {
                @Override
                public void clickCancel(ConfirmDialog confirmDialog) {
                    confirmDialog.dismiss();
                    finish();

                }
            });
        }
        // On the signed paths, ifClose is true and the dialog flag is false, so the screen closes
        // right after printing.
        if(ifClose){
            finish();
        }
    }


    private void sendMessage() {
        // The print data is rebuilt from the record on each call, so a reprint produces the same
        // output.
        mPrintData = PrintDataUtil.SetPdRestBoxPrintData(mCxCtcxsPd);
        mOutStringBuffer = mPrintData.getContent();
        String content = mOutStringBuffer;
        content = content.replace("@", "\n");

        // Nothing is queued or printed when the content is empty. The signature is added after the
        // text so that it prints below it.
        if (content.length() > 0) {
            addPrintContent(content);
            addPrintContent(signImageBitmap);
            addPrintLine(3);
            print();
        }
    }

    private void setInitValue(){
        // The record must arrive under "mCxCtcxsPd", because getSignName dereferences it straight
        // away.
        mCxCtcxsPd = (CxCtcxsPd) getIntent().getSerializableExtra("mCxCtcxsPd");

        // The extra is read as a Serializable and cast to String. A missing or empty value keeps
        // "signNameBox".
        if(!Validation.isEmpty((String)getIntent().getSerializableExtra("urlName"))){
            urlName = (String)getIntent().getSerializableExtra("urlName");
        }
        getSignName();
    }

    private void getSignName(){
        // With an image URL, the image is fetched, and doRefresh either shows it or falls back to
        // the pad. Without a URL, the pad and the sign button are shown at once.
        if(!Validation.isEmpty(mCxCtcxsPd.getSignImageUrl())){
            showProgressBarDialog();
            service.getSignNameImg("getRecSignNameImg",""+mCxCtcxsPd.getPdId());
        }else{
            iv.setVisibility(View.GONE);
            mSignaturePad.setVisibility(View.VISIBLE);
            findViewById(R.id.btn_qianShou).setVisibility(View.VISIBLE);
        }
    }



    PaintView mView;

    public void clear(View v) {
        // qianShou reads only the pad, so PaintView's drawing plays no part in the signature.
        mSignaturePad.clear();
        mView.clear();
    }

    public void qianShou(View v)
    {
        // A record without a pdId is ignored, since the pdId names both the saved file and the
        // upload.
        if(Validation.isEmpty(mCxCtcxsPd.getPdId())){
            return;
        }
        ifPrint = true;

        // The three paths are: a new drawing is uploaded; otherwise an image loaded earlier is
        // printed; otherwise the user is asked to confirm printing with no signature.
        if (!mSignaturePad.isEmpty()) {
            ifShowComfirmDialog = false;
            Bitmap signNameBitmapTemp = mSignaturePad.getSignatureBitmap();
            Bitmap bitmap;
            // Sunmi and Ibox devices decode with sample size 3, and all others with 8. With 8, a
            // signature 1080 pixels wide decodes to 135 pixels.
            if (ClientApplication.isSunmi()) {
                bitmap = comp(signNameBitmapTemp, 3);
            }else if(ClientApplication.isIbox()){
                bitmap = comp(signNameBitmapTemp, 3);
            }else {
                bitmap = comp(signNameBitmapTemp, 8);
            }
            // comp returns null when decoding fails. In that case nothing is saved or uploaded.
            if (bitmap == null) {
                showToast("签名失败");
                return;
            }
            showProgressBarDialog();
            try{
                // The image is stored as <pdId>.cx under cxClient/signImage in the external files
                // dir. A failed write is only printed, and the upload still goes ahead.
                File dirFile = new File(ClientApplication.getExternalFilesDir()+"/cxClient/signImage");
                if(!dirFile.exists()){
                    dirFile.mkdirs();
                }
                File myCaptureFile = new File(ClientApplication.getExternalFilesDir()+"/cxClient/signImage"+"", mCxCtcxsPd.getPdId()+".cx");
                if(!myCaptureFile.exists()){
                    myCaptureFile.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(myCaptureFile);
                try {
                    // The data is PNG despite the .cx extension; the quality value 100 has no
                    // effect for PNG.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                } finally {
                    fos.close();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            ifClose = true;
            signNameBitmap = bitmap;
            // Users with a positive server number upload under "boxSignName", and all others under
            // urlName. doRefresh accepts either code.
            if(ClientApplication.getUserInfo().getServerNo() != null &&
                    ClientApplication.getUserInfo().getServerNo() > 0){
                service.signNamePdRestBox("boxSignName",bitmap,mCxCtcxsPd.getPdId()+"");
            }else{
                service.signNamePdRestBox(urlName,bitmap,mCxCtcxsPd.getPdId()+"");
            }
        } else {
            // Nothing was drawn, but an image was loaded earlier, so it is printed without any
            // upload.
            if (signImageBitmap != null) { //有签名数据直接打印
                ifClose = true;
                ifShowComfirmDialog = false;

                sendMessage();
            } else {
                showMyConfirmDialog("提示",
                        "确定不签名打印吗？",new ConfirmDialog.DialogClickListener() {
                            @Override
                            public void clickOk(ConfirmDialog confirmDialog) {
                                confirmDialog.dismiss();
                                // An unsigned print keeps the screen open and lets afterPrint
                                // offer a reprint.
                                ifClose = false;
                                ifShowComfirmDialog = true;
                                sendMessage();
                            }
                        });
            }
        }

    }

    @Override
    public void doRefresh(BaseMessage message) {
        Acitivity_This.hideProgressDialog();
        if(!message.isSuccess()){
            dismissProgressBarDialog();
            // A 404 failure shows no toast. Any failed image fetch switches to the pad, so the
            // user can still sign.
            if(!"404".equals(message.getStatusCode())){
                showToast("操作失败:\n" + message.getMsg()+"\n请重新操作！");
            }
            if("getRecSignNameImg".equals(message.getRequestCode())){
                iv.setVisibility(View.GONE);
                mSignaturePad.setVisibility(View.VISIBLE);
                findViewById(R.id.btn_qianShou).setVisibility(View.VISIBLE);
            }
            return;
        }
        // The upload succeeded, so the result is marked OK and printing follows.
        if(urlName.equals(message.getRequestCode()) || "boxSignName".equals(message.getRequestCode())){
            dismissProgressBarDialog();
            setResult(RESULT_OK,
                    new Intent());
            afterSign();
        }else if("getRecSignNameImg".equals(message.getRequestCode())){
            dismissProgressBarDialog();
            //获取签收图片成功
            Bitmap bitmap = (Bitmap) message.getData();
            signImageBitmap = bitmap;
            iv.setVisibility(View.VISIBLE);
            mSignaturePad.setVisibility(View.GONE);
            findViewById(R.id.btn_qianShou).setVisibility(View.GONE);
            iv.setImageBitmap(bitmap);
        }
    }

    private void afterSign(){
        // Only a new drawing replaces the stored image; qianShou set signNameBitmap before
        // uploading.
        if(!mSignaturePad.isEmpty()){
            signImageBitmap = signNameBitmap;
        }
        sendMessage();
    }

    /**
     * Re-encodes the image as JPEG, lowering quality from 100 in steps of 10 until the data is no
     * more than 100 KB, then decodes it back. It returns null on any exception; for example, a
     * quality that drops below zero makes compress throw.
     */
    private Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap bitmap;
        try {
            image.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, baos);
            int options = 100;
            // Integer division means the loop stops below 103424 bytes. For example, 103423 bytes
            // gives 100, which passes; 103424 gives 101, which repeats.
            while (baos.toByteArray().length / 1024 > 100) {
                baos.reset();
                image.compress(Bitmap.CompressFormat.JPEG, options,
                        baos);
                options -= 10;
            }

            ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
            BitmapFactory.Options buildOptions = null;
            bitmap = BitmapFactory.decodeStream(isBm, null, buildOptions);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    /**
     * Runs the same quality-lowering loop as compressImage, then writes the bytes to fileName. It
     * returns true on every path, including after an exception.
     */
    private boolean compressImageToFile(Bitmap image,String fileName){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            image.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, baos);
            int options = 100;
            while (baos.toByteArray().length / 1024 > 100) {
                baos.reset();
                image.compress(Bitmap.CompressFormat.JPEG, options,
                        baos);
                options -= 10;
            }

            byte[] buffer = baos.toByteArray();
            if(buffer != null){
                FileOutputStream fos = new FileOutputStream(new File(fileName));
                fos.write(buffer);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // any other failure is swallowed; the result stays true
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
     * Chooses a sample size from the bounds hh and ww, using only the longer side. For a 1600x900
     * image with ww 480, be = (int)(1600/480) = 3. An image that is exactly square is never
     * downsampled.
     */
    private Bitmap comp(Bitmap image,float hh,float ww) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // PNG data over 1 MB is re-encoded as JPEG at quality 50 before it is decoded.
        if (baos.toByteArray().length / 1024 > 1024) {//判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);//这里压缩50%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this decode returns no bitmap and only fills outWidth and
        // outHeight.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;//be=1表示不缩放
        if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0) be = 1;
        newOpts.inSampleSize = be;//设置缩放比例
        //重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        isBm = new ByteArrayInputStream(baos.toByteArray());
        // A fresh stream is needed here because the bounds pass consumed the first one.
        bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        return bitmap;
    }

    /**
     * Same as the bounds-based comp, but with a fixed sample size; a value of zero or less becomes
     * 1. The bounds measured in the first pass are not used.
     */
    private Bitmap comp(Bitmap image,int inSampleSize) {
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
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        if(inSampleSize <= 0){
            inSampleSize = 1;
        }
        newOpts.inSampleSize = inSampleSize;//设置缩放比例
        //重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        isBm = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        return bitmap;
    }

    /**
     * A freehand drawing view: finished strokes live in an off-screen cache bitmap, and onDraw
     * paints the cache first and then the stroke in progress on top.
     */
    class PaintView extends View {
        private Path path;
        private Paint paint;
        private Canvas cacheCanvas;
        private Bitmap cachebBitmap;
        /**
         * False after the first touch; clear() sets it back to true.
         */
        private boolean isNull = true;
        private float cur_x, cur_y;

        public PaintView(Context context) {
            super(context);
            init();
        }

        public boolean isNull() {
            return isNull;
        }

        public void setNull(boolean isNull) {
            this.isNull = isNull;
        }

        public Bitmap getCachebBitmap() {
            return cachebBitmap;
        }

        private void init() {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(10);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            path = new Path();
            // The cache is created before layout, sized to the screen minus 50 pixels of height.
            // onSizeChanged enlarges it if the view turns out bigger.
            cachebBitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels - 50, Config.ARGB_8888);
            cacheCanvas = new Canvas(cachebBitmap);
            cacheCanvas.drawColor(Color.WHITE);
        }

        public void clear() {
            isNull = true;
            if (cacheCanvas != null) {
                paint.setColor(Color.WHITE);
                // Painting the whole cache white erases all strokes. The paint is then set back to
                // black for later strokes.
                cacheCanvas.drawPaint(paint);
                paint.setColor(Color.BLACK);
                cacheCanvas.drawColor(Color.WHITE);
                invalidate();
            }
        }

        @SuppressLint("DrawAllocation")
        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(cachebBitmap, 0, 0, null);
            canvas.drawPath(path, paint);
        }

        @SuppressLint("WrongCall")
        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // The cache only grows. If it already covers the new size it is kept; otherwise a
            // bitmap with the larger of each dimension is made, and the old content is copied to
            // its top-left. For example, a 1080x1870 cache in a 1080x1920 view becomes 1080x1920.
            int curW = cachebBitmap != null ? cachebBitmap.getWidth() : 0;
            int curH = cachebBitmap != null ? cachebBitmap.getHeight() : 0;
            if (curW >= w && curH >= h) {
                return;
            }

            if (curW < w)
                curW = w;

            if (curH < h)
                curH = h;

            Bitmap newBitmap = null;
            newBitmap = Bitmap.createBitmap(curW, curH, Config.ARGB_8888);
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
                    // The previous point serves as the control point and the new point as the end,
                    // which smooths the stroke between touch samples.
                    path.quadTo(cur_x, cur_y, x, y);
                    cur_x = x;
                    cur_y = y;
                    break;
                case MotionEvent.ACTION_UP:
                    // On finger up, the stroke is stamped into the cache, and the path is reset so
                    // the next stroke starts empty.
                    cacheCanvas.drawPath(path, paint);
                    path.reset();
                    break;
            }
            invalidate();
            // Returning true keeps the gesture, so the following MOVE and UP events reach this
            // view.
            return true;
        }
    }
    
}

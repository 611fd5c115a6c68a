/*
 * Captures a handwritten signature for a check record, saves it as a PNG file, uploads it through
 * CwServiceImpl and then prints the check's receipt with the signature image. onCreate fills the
 * display metrics, builds the drawing views and reads the intent extras. qianShou then starts
 * either the upload or, when nothing was signed and the user confirms, an immediate print.
 * doRefresh receives the upload reply and calls sendMessage, which builds and queues the print
 * content. afterPrint then uses the ifClose and ifShowComfirmDialog flags, set in qianShou, to
 * decide whether to offer a reprint and whether to close.
 */
package com.alterel.bussiness.cw.cwrecrec.activity;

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
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecCheck;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.bussiness.cw.cwrecrec.service.CwServiceImpl;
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
import java.util.ArrayList;

/**
 * 描述：签收手写签名界面
 */
public class CwRecCheckSignForCheckWriteNameOnOfflineActivity extends BaseActivity {
    private SignaturePad mSignaturePad;
    private Button qianShouButton;
    private String mOutStringBuffer;
    private CwServiceImpl service;
    private ArrayList<CwRecRec> selectList;
    private CwRecCheck cwRecCheck;
    private PrintData mPrintData;
    DisplayMetrics dm;
    PaintView mView;
    private ImageView iv;
    /**
     * Bitmap that sendMessage prints. qianShou assigns it only after a signature has been scaled
     * down and saved.
     */
    Bitmap signNameBitmap;
    /**
     * Read by afterPrint: true closes the activity after printing. The unsigned path sets it false
     * so that the reprint dialog decides instead.
     */
    private boolean ifClose = true;
    private boolean ifShowComfirmDialog = false;//是否显示 再次打印对话框
    private CXOnOfflineServer offlineServer = new CXOnOfflineServer(Acitivity_This);
    /**
     * Request code for the upload and key for choosing the print layout. It is replaced by the
     * intent's urlName extra when that extra is non-empty.
     */
    private  String urlName = "signNameCheck";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cx_cxpsdelivery_signfor_cxpsdeliveryps_writename);
        service = new CwServiceImpl(this);
        // The metrics must be filled before the PaintView is created below, because its init sizes
        // the cache bitmap from dm.widthPixels and dm.heightPixels.
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mView = new PaintView(this);
        FrameLayout ll = (FrameLayout) findViewById(R.id.writename_view);
        ll.addView(mView);
        mView.requestFocus();
        iv = (ImageView)findViewById(R.id.iv_signNameImg);
        qianShouButton = (Button)findViewById(R.id.btn_qianShou2);
        mSignaturePad = (SignaturePad) findViewById(R.id.signature_pad);
        // Stroke widths are set for the two device types that ClientApplication reports. Other
        // devices keep the SignaturePad defaults.
        if(ClientApplication.isSunmi()){
            mSignaturePad.setMinWidth(8);
            mSignaturePad.setMaxWidth(12);
        }
        if(ClientApplication.isIbox()){
            mSignaturePad.setMinWidth(6);
            mSignaturePad.setMaxWidth(6);
        }
        mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            public void onStartSigning() {}
            @Override
            public void onSigned() {
            }

            @Override
            public void onClear() {
            }
        });
        // Only the SignaturePad is shown for input, and the preview image stays hidden.
        iv.setVisibility(View.GONE);
        mSignaturePad.setVisibility(View.VISIBLE);
        setInitValue();
    }

    /**
     * 打印结束后调用
     */
    @Override
    public void afterPrint() {
        setResult(RESULT_OK, new Intent());
        if(ifShowComfirmDialog){
            final Looper looper;
            // Under the first device check, when the current thread has no Looper, one is
            // prepared. Looper.loop() below then blocks until either dialog button calls quit(),
            // so afterPrint returns only after the user answers.
            if(ClientApplication.isSunmi() && Looper.myLooper() == null){
                Looper.prepare();
                looper = Looper.myLooper();
            } else {
                looper = null;
            }
            // OK prints again through sendMessage, which leads back to afterPrint and so to this
            // dialog once more. Cancel closes the activity.
            showMyConfirmDialog("提示", "是否再次打印？",
                    new ConfirmDialog.DialogClickListener() {
                        @Override
                        public void clickOk(ConfirmDialog dialog) {
                            dialog.dismiss();
                            sendMessage();
                            if (looper != null) {
                                looper.quit();
                            }
                        }
                    }, new ConfirmDialog.DialogClickCancelListener() {
                        @Override
                        public void clickCancel(ConfirmDialog dialog) {
                            dialog.dismiss();
                            finish();
                            if (looper != null) {
                                looper.quit();
                            }
                        }
                    });
            if(looper != null){
                Looper.loop();
            }
        }

        // In the signed path ifClose is true and no dialog is shown, so the activity closes after
        // the single print.
        if (ifClose) {
            finish();
        }
        return;
    }

    /**
     * 初始化打印内容
     */
    private void sendMessage() {
        //设置打印内容
        cwRecCheck.setOrgName(getUserInfo().getOrgName());
        // Only the cwRecRec_handAccountSignName request uses the rec-rec print layout. Every other
        // urlName, including the default signNameCheck, uses the job layout.
        if("cwRecRec_handAccountSignName".equals(urlName)){
            mPrintData = PrintDataUtil.SetCxRecRecPrintData(cwRecCheck,selectList);
        }else {
            mPrintData = PrintDataUtil.SetCxRecJobPrintData(cwRecCheck,selectList);
        }
        mOutStringBuffer = mPrintData.getContent();
        String temp = mOutStringBuffer.replace("@","\n");

        // Each @ in the print content becomes a line break, and empty content prints nothing. The
        // text is queued first, the signature image after it, and print() then outputs what was
        // added.
        if(temp.length() > 0){
            //添加打印内容
            addPrintContent(temp);
            //打印签名
            addPrintContent(signNameBitmap);
            addPrintLine(3);
            print();
        }
    }

    /**
     * 初始化
     */
    private void setInitValue() {
        // Both extras are expected to be present: qianShou and sendMessage call methods on
        // cwRecCheck without a null check.
        selectList = (ArrayList<CwRecRec>)this.getIntent().getSerializableExtra("selectList");
        cwRecCheck = (CwRecCheck)this.getIntent().getSerializableExtra("cwRecCheck");
        if(!Validation.isEmpty((String)this.getIntent().getSerializableExtra("urlName"))){
            urlName = (String)this.getIntent().getSerializableExtra("urlName");
        }
    }

    /**
     * 清除按钮
     *
     * @param v
     */
    public void clear(View v) {
        mSignaturePad.clear();
        mView.clear();
    }



    /**
     * 签收按钮
     *
     * @param v
     */
    public void qianShou(View v) {
        // Without a check code there is neither a file name nor an upload key, so the tap is
        // ignored.
        if (Validation.isEmpty(cwRecCheck.getCheckCode())) {
            return;
        }
        // An empty pad asks for confirmation and then prints at once without uploading. The flags
        // make afterPrint offer a reprint and keep the activity open.
        if (mSignaturePad.isEmpty()) {
            showMyConfirmDialog("提示", "确定不签名打印吗？", new ConfirmDialog.DialogClickListener() {
                @Override
                public void clickOk(ConfirmDialog dialog) {
                    dialog.dismiss();
                    ifClose = false;
                    ifShowComfirmDialog = true;
                    sendMessage();
                }
            });
        } else {
            ifShowComfirmDialog = false;
            // This local variable shadows the field. The field is assigned only from the scaled
            // result further down.
            Bitmap signNameBitmap = mSignaturePad.getSignatureBitmap();
            Bitmap bitmap;
            // The sample factor is 3 on the two checked device types and 8 elsewhere, so a
            // signature 1080 pixels wide becomes about 360 or 135 pixels wide.
            if(ClientApplication.isSunmi()){
                bitmap = comp(signNameBitmap, 3);
            }else if(ClientApplication.isIbox()){
                bitmap = comp(signNameBitmap, 3);
            }else {
                bitmap = comp(signNameBitmap, 8);
            }
            if (bitmap == null) {
                showToast("签名失败");
                return;
            }
            showProgressBarDialog();
            try {
                // The directory is created first so that the file can be created in it. The file
                // is named after the check code with a .cx suffix, and FileOutputStream overwrites
                // it on each signing.
                File file = new File(ClientApplication.getExternalFilesDir()+ "/cxClient/signImage");
                if (!file.exists()) {
                    file.mkdirs();
                }
                file = new File(ClientApplication.getExternalFilesDir()+ "/cxClient/signImage", cwRecCheck.getCheckCode()+".cx");
                if (!file.exists()) {
                    file.createNewFile();
                }
                //创建文件输出流引用并指向File
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                } finally {
                    fos.close();
                }
            } catch (Exception e) {
                // A failed save is only logged. The upload below still runs with the in-memory
                // bitmap.
                e.printStackTrace();
            }
            ifClose = true;
            this.signNameBitmap = bitmap;
            // A positive server number sends the signature under the jkSignName request code; a
            // null or non-positive one uses urlName. doRefresh accepts either reply.
            if (ClientApplication.getUserInfo().getServerNo() != null && ClientApplication.getUserInfo().getServerNo() > 0) {
                //保存至中心,不离线
                service.signName("jkSignName", bitmap, cwRecCheck.getCheckCode());
            } else {
                service.signName(urlName, bitmap, cwRecCheck.getCheckCode());
            }
            return;
        }
    }

    @Override
    public void doRefresh(BaseMessage msg) {
        // On a failed reply the progress dialogs close and the server message is shown, except for
        // status code 404, which shows nothing.
        Acitivity_This.hideProgressDialog();
        if(!msg.isSuccess()){
            dismissProgressBarDialog();
            if(!"404".equals(msg.getStatusCode())){
                showToast("操作失败:\n"+msg.getMsg()+"\n请重新操作！");
            }
            return;
        }
        // Only replies for the two signature requests trigger printing. Other successful request
        // codes are ignored.
        if (urlName.equals(msg.getRequestCode())) {
            dismissProgressBarDialog();
            setResult(RESULT_OK, new Intent());
            sendMessage();
        }else if("jkSignName".equals(msg.getRequestCode())){
            dismissProgressBarDialog();
            setResult(RESULT_OK, new Intent());
            sendMessage();
        }
    }

    //图片压缩
    private Bitmap compressImage(Bitmap image) {
        // Re-encodes the image as JPEG until the integer kilobyte count is at most 100, so the
        // loop keeps going from 103,424 bytes up. The first round repeats quality 100, the next
        // uses 90, then 80, and so on. The final bytes are decoded back into a bitmap, and an
        // exception returns null.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            image.compress(Bitmap.CompressFormat.JPEG,
                    100, baos);//质量压缩方法，100表示不压缩，把压缩后的数据存放到baos中
            int options = 100;
            while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
                baos.reset();// 重置baos即清空baos
                image.compress(Bitmap.CompressFormat.JPEG,
                        options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
                options -= 10;// 每次都减少10
            }
            ByteArrayInputStream isBm = new ByteArrayInputStream(
                    baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
            Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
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
     * Runs the same shrinking loop as compressImage, but writes the final JPEG bytes to filePath
     * instead of decoding them.
     */
    private boolean compressImageToFile(Bitmap image, String filePath) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            image.compress(Bitmap.CompressFormat.JPEG,
                    100, baos);//质量压缩方法，100表示不压缩，把压缩后的数据存放到baos中
            int options = 100;
            while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
                baos.reset();// 重置baos即清空baos
                image.compress(Bitmap.CompressFormat.JPEG,
                        options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
                options -= 10;// 每次都减少10
            }
            byte[] byteArray = baos.toByteArray();
            if (byteArray != null) {
                // 根据字节数组生成文件
                FileOutputStream fos = new FileOutputStream(new File(filePath));
                fos.write(byteArray);
                return true;
            } else {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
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
     * 通过限制图片大小进行图片压缩
     *
     * @param bitmap 原比特图
     * @param hh     限制高
     * @param ww     限制宽
     * @return 压缩后比特图
     */
    private Bitmap comp(Bitmap bitmap, float hh, float ww) {
        //baos内存中开辟的字节输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //压缩第1步，100相当于不压缩，把原图写入到输出流
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        //返回字节大小
        //如果图片大于1M，再进行质量压缩
        if (baos.toByteArray().length / 1024 > 1024) {
            // The PNG is replaced by a quality-50 JPEG only when the integer kilobyte count
            // exceeds 1024, that is, from 1,049,600 bytes.
            baos.reset(); // 重置baos即清空baos
            //压缩第2步，质量压缩50，表示压缩50%，写入带baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        }

        //把压缩后的图片从baos中存放到bais中
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        //创建图片工厂设置类
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //只加载图片资源
        newOpts.inJustDecodeBounds = true;
        //把bais解码给bitmap，此时bitmap为空
        Bitmap bitmapTemp = BitmapFactory.decodeStream(isBm, null, newOpts);

        // The bounds-only decode above filled outWidth and outHeight and returned no bitmap.
        // Clearing the flag makes the next decode produce pixels.
        newOpts.inJustDecodeBounds = false;
        //原始图片宽、高
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        int be = 1;//be=1表示不缩放
        // The factor comes from the longer side. A 1080×600 image with ww 400 gives 1080/400 =
        // 2.7, truncated to 2. A square image matches neither branch and keeps factor 1.
        if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0) be = 1;
        newOpts.inSampleSize = be;//设置缩放比例

        //把压缩后的数据baos存放到ByteArrayInputStream中
        isBm = new ByteArrayInputStream(baos.toByteArray());
        // A new stream is needed because the bounds decode consumed the first one.
        bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        return bitmap;
    }

    private Bitmap comp(Bitmap bitmap, int dragCount) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // Same size rule as the other comp: PNG first, and JPEG at quality 50 only above 1024 KB.
        if (baos.toByteArray().length / 1024 > 1024) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this decode only fills the size fields. The pixel decode
        // below reads a fresh stream over the same bytes.
        Bitmap bitmapTemp = BitmapFactory.decodeStream(isBm, null, newOpts);

        newOpts.inJustDecodeBounds = false;
        // A dragCount of zero or less falls back to 1, which decodes at full size.
        newOpts.inSampleSize = dragCount > 0 ? dragCount : 1;//设置缩放比例

        isBm = new ByteArrayInputStream(baos.toByteArray());
        bitmapTemp = BitmapFactory.decodeStream(isBm, null, newOpts);

        return bitmapTemp;
    }

    /**
     * Draws freehand strokes into an off-screen bitmap. onDraw paints the stroke in progress, held
     * in path, over the cached bitmap; when the finger lifts, the stroke is painted into the cache
     * and the path is reset.
     */
    class PaintView extends View {
        /**
         * True until any touch event arrives, and true again after clear().
         */
        private boolean isNull = true;
        private Path path;
        private Paint paint;
        private Bitmap cachebBitmap;
        private Canvas cacheCanvas;

        public boolean isNull() {
            return isNull;
        }
        public void setNull(boolean aNull) {
            isNull = aNull;
        }

        public Bitmap getCachebBitmap() {
            return cachebBitmap;
        }

        public PaintView(Context context) {
            super(context);
            init();
        }

        private void init() {
            //初始化画笔
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(10);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            //初始化路径
            path = new Path();
            //创建缓冲位图
            cachebBitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels - 50, Bitmap.Config.ARGB_8888);
            //设置背景色为白色
            cacheCanvas = new Canvas(cachebBitmap);
            cacheCanvas.drawColor(Color.WHITE);
        }

        /**
         * 清除
         */
        public void clear() {
            // Fills the cache white so that committed strokes disappear, then redraws the view.
            isNull = true;
            if (cacheCanvas != null) {
                paint.setColor(Color.WHITE);
                cacheCanvas.drawPaint(paint);
                paint.setColor(Color.BLACK);
                cacheCanvas.drawColor(Color.WHITE);
                invalidate();
            }
        }

        private float cur_x, cur_y;

        @Override
        protected void onDraw(Canvas canvas) {
            //将缓冲画布内容显示
            canvas.drawBitmap(cachebBitmap, 0, 0, null);
            //显示绘制路径
            canvas.drawPath(path, paint);
        }


        /**
         * The first two arguments carry the new view size, as View.onSizeChanged passes them. The
         * cache therefore only grows to cover the view, earlier strokes are copied at the origin,
         * and a smaller view keeps the larger cache.
         */
        @Override
        protected void onSizeChanged(int oWidth, int oHeight, int nWidth, int nHeight) {
            int width = 0;
            int height = 0;
            if (cachebBitmap != null) {
                width = cachebBitmap.getWidth();
                height = cachebBitmap.getHeight();
            }
            if (width < oWidth || height < oHeight) {
                width = Math.max(width, oWidth);
                height = Math.max(height, oHeight);
                Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas();
                canvas.setBitmap(newBitmap);
                if (cachebBitmap != null) {
                    canvas.drawBitmap(cachebBitmap, 0, 0, null);
                }
                cachebBitmap = newBitmap;
                cacheCanvas = canvas;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent keyCode) {
            isNull = false;
            //获取发生该事件的坐标
            float x = keyCode.getX();
            float y = keyCode.getY();
            switch (keyCode.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //移至(x,y)坐标点
                    cur_x = x;
                    cur_y = y;
                    path.moveTo(x, y);
                    break;
                // Each move adds a quadratic curve using the previous touch point as control. With
                // the previous point (10,10) and a new point (20,15), quadTo(10,10,20,15) curves
                // from the path's last point to (20,15).
                case MotionEvent.ACTION_MOVE:
                     /*
                     使用贝塞尔曲线画线。调用lineTo()，是直接从一个点连接到另一个点。之所以连接线会显得粗细不均匀，
                     是因为，压感不能直接避免连线引起的，通过控制绘制的频率可以控制点的连接密集度
                  */
                    path.quadTo(cur_x, cur_y, x, y);
                    //再次变换坐标点
                    cur_x = x;
                    cur_y = y;
                    break;
                // Lifting the finger commits the stroke to the cache so that it survives
                // path.reset().
                case MotionEvent.ACTION_UP:
                    cacheCanvas.drawPath(path, paint);
                    path.reset();
                    break;

            }
            //更新绘图
            invalidate();
            // Returning true keeps the MOVE and UP events of this gesture coming to this view.
            return true;
        }
    }
}

/*
 * Drives the screen where a receipt record is signed and printed. setInitValue reads the record
 * from the intent and requests its detail lines ("cwRecRecD_list") and, when the record already
 * has a signature path, the stored signature image. qianShou downsamples the pad drawing, saves it
 * as a PNG and uploads it. doRefresh routes each reply by request code, and a finished upload
 * leads through afterSign to sendMessage, which prints. The flags ifClose and ifShowComfirmDialog,
 * set before printing, decide in afterPrint whether the screen closes or offers to print again.
 */
package com.alterel.bussiness.cw.cwrecrec.activity;

import android.app.Activity;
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
import com.alterel.bussiness.cw.cwpaypay.entity.CwDj;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRecD;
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
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CwRecSignForRecWriteNameOnOfflineActivity extends BaseActivity{

	private static final boolean D = true;

	private Bitmap signImageBitmap;
	private CwRecRec cwRecRec;
	private CwServiceImpl service;
	private String backToTag;
	private PrintData mPrintData;
	/**
	 * True after a signed upload or a print that reuses the stored signature; the unsigned-print
	 * path sets it false so afterPrint does not finish the screen.
	 */
	private boolean ifClose=true;//判断是否finish
	private boolean ifPrint=false;//判断是否打印
	/**
	 * Set true only when the user confirms printing without a signature, so afterPrint then asks
	 * whether to print again.
	 */
	private boolean ifShowComfirmDialog=false;//判断是否打印弹框再次打印
	private String mOutStringBuffer;
	private List<CwRecRecD> cwRecRecDs=new ArrayList<>();

	private Button qianShouButton;
	private ImageView iv;
	private SignaturePad mSignaturePad;
	private CXOnOfflineServer offlineServer=new CXOnOfflineServer(Acitivity_This);
	/**
	 * Request code used for the upload when the server number is absent or not positive; an intent
	 * extra "urlName" can replace it, and doRefresh matches it to detect the upload reply.
	 */
	private String urlName = "signNameRec";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_cxpsdelivery_signfor_cxpsdeliveryps_writename);

		service = new CwServiceImpl(this);
        // dm must be filled before PaintView is built, because its init sizes the cache bitmap
        // from dm.widthPixels and dm.heightPixels.
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        mView = new PaintView(this);
        FrameLayout frame = (FrameLayout) findViewById(R.id.writename_view);
        frame.addView(mView);
        mView.requestFocus();

        iv = (ImageView) findViewById(R.id.iv_signNameImg);
        qianShouButton=(Button)findViewById(R.id.btn_qianShou2);
        mSignaturePad=(SignaturePad) findViewById(R.id.signature_pad);
		if (ClientApplication.isSunmi()){
			//sunmi手写笔设置
			 mSignaturePad.setMinWidth(8);
			 mSignaturePad.setMaxWidth(12);
		 }
		// Checked after the Sunmi branch, so on a device matching both, the Ibox widths of 6 are
		// the ones kept.
		if (ClientApplication.isIbox()){
			//ibox手写笔设置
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
		 setInitValue();
	}
	
	@Override
	public void afterPrint(){
    	setResult(Activity.RESULT_OK, new Intent());
		// Only after an unsigned print. On Sunmi, a thread without a Looper gets one prepared, and
		// Looper.loop() below blocks until either dialog button calls quit; if the thread already
		// has a Looper, ownLooper is cleared and no loop is run.
		if(ifShowComfirmDialog){
			//sunmi手持需为当前线程准备Looper
			boolean ownLooper = ClientApplication.isSunmi();
			if (ownLooper){
				if (Looper.myLooper() == null){
					Looper.prepare();
				}else {
					ownLooper = false;
				}
			}
			final Looper looper = ownLooper ? Looper.myLooper() : null;
			showMyConfirmDialog("提示", "是否再次打印？", new ConfirmDialog.DialogClickListener() {

				@Override
				public void clickOk(ConfirmDialog confimDialog) {
					confimDialog.dismiss();
					if (looper != null){
						looper.quit();
					}
					// Printing again rebuilds the content from the current record and detail
					// lines.
					sendMessage();
				}
			},new ConfirmDialog.DialogClickCancelListener() {
				@Override
				public void clickCancel(ConfirmDialog confimDialog) {
					confimDialog.dismiss();
					finish();
					if (looper != null){
						looper.quit();
					}
				}
			});
			if (looper != null){
				Looper.loop();
			}
		}
    	// Runs once the dialog loop has returned; on the unsigned path ifClose is false, so only
    	// the cancel button closes the screen.
    	if(ifClose){
    		finish();
    	}

    }

	
	//生成收款打印内容并连同签名图片发送打印
    private void sendMessage() {

		// Uses whatever detail lines cwRecRecDs holds at this moment, so a print before the list
		// reply arrives has no lines.
		mPrintData = PrintDataUtil.SetRecPrintData(cwRecRec, cwRecRecDs);

		mOutStringBuffer = mPrintData.getContent();
		// The print content marks line breaks with '@'; with an empty result nothing is sent to
		// the printer.
		String content = mOutStringBuffer.replace("@", "\n");
		if (content.length() > 0) { 				//发送给打印机
			addPrintContent(content);

			// The signature goes after the text; it is the stored image or the freshly uploaded
			// one set by afterSign.
			addPrintContent(signImageBitmap);

			addPrintLine(3);
            print();
		}
            
    }
	
	
	private void setInitValue(){
		// The intent must carry "cwRecRec", because its mid is read below and a missing record
		// throws.
		cwRecRec = (CwRecRec)this.getIntent().getSerializableExtra("cwRecRec");
		backToTag = (String)this.getIntent().getSerializableExtra("backToTag");
		if(!Validation.isEmpty((String)this.getIntent().getSerializableExtra("urlName")))
			urlName = (String)this.getIntent().getSerializableExtra("urlName");
		cwRecRec.setOrgName(getUserInfo().getOrgName());
		cwRecRec.setTel(getUserInfo().getOrgTel());
		// Runs before the detail-list request, so the image request and the list request can be
		// pending together.
		getSignName();//检查是否签名过
		showProgressBarDialog();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("mid", cwRecRec.getMid().toString()));
        service.doMyExcute("cwRecRecD_list", params, CwDj.class);
	}
	
	
	
	/**
	 * 检查是否签名过，有则加载签名图片，无则显示签名板及签名按钮
	 */
	private void getSignName(){
		// A non-empty stored path means a signature exists: fetch it and leave the pad hidden;
		// otherwise show the pad and the sign button.
		if(!Validation.isEmpty(cwRecRec.getSignImagePath())){
			showProgressBarDialog();
			service.getSignNameImg("getRecSignNameImg", cwRecRec.getMid()+"");
		}else {
			iv.setVisibility(View.GONE);
			mSignaturePad.setVisibility(View.VISIBLE);
			findViewById(R.id.btn_qianShou).setVisibility(View.VISIBLE);
		}
	}
	
	public void clear(View view) {

        mSignaturePad.clear();
        // Clears both the signature pad and the freehand PaintView.
        mView.clear();
    }

	private Bitmap signNameBitmap;
    public void qianShou(View view) {
    	// A record without a mid cannot be uploaded or named on disk, so signing does nothing.
    	if(Validation.isEmpty(cwRecRec.getMid()))
    		return;
    	ifPrint = true;
    	if(!mSignaturePad.isEmpty()){
    		ifShowComfirmDialog=false;
    		Bitmap b = mSignaturePad.getSignatureBitmap();

			// Sunmi and Ibox devices keep more detail (factor 3) than other devices (factor 8).
			if (ClientApplication.isSunmi()){
				b = sampleBitmap(b, 3);
			}else if (ClientApplication.isIbox()){
				b = sampleBitmap(b, 3);
			}else {
				b = sampleBitmap(b, 8);
			}

    		if(b == null){
    			showToast("签名失败");
    		}else {
    			showProgressBarDialog();
    			try {
					// The PNG is saved as <mid>.cx under the app's external files directory. Any
					// failure here is only logged, and the upload below still runs.
					File file = new File(ClientApplication.getExternalFilesDir() + "/cxClient/signImage");
						if (!file.exists()){
							file.mkdirs();
						}
					File cxFile = new File(ClientApplication.getExternalFilesDir() + "/cxClient/signImage",cwRecRec.getMid() + ".cx");
					if (!cxFile.exists()){
						cxFile.createNewFile();
					}
					FileOutputStream inputStram = new FileOutputStream(cxFile);
					b.compress(Bitmap.CompressFormat.PNG, 100, inputStram);
					inputStram.close();
				}catch (Exception e){
					e.printStackTrace();
				}
    			ifClose = true;
    			signNameBitmap = b;
    			// A positive server number chooses the "recSignName" request; otherwise urlName is
    			// used. doRefresh treats a reply to either one as the upload finishing.
    			if(ClientApplication.getUserInfo().getServerNo()!=null&&ClientApplication.getUserInfo().getServerNo()>0)
    				service.signName("recSignName", b, cwRecRec.getMid()+"");
    			else
    				service.signName(urlName, b, cwRecRec.getMid()+"");
    		}
    	}else{
    		// With no drawing but a loaded signature, the stored image is printed and no upload is
    		// made.
    		if(signImageBitmap != null){
    			ifClose = true;
    			ifShowComfirmDialog=false;
    			sendMessage();
    		}else{
    			showMyConfirmDialog("提示", "确定不签名打印吗？", new ConfirmDialog.DialogClickListener() {
    				@Override
    				public void clickOk(ConfirmDialog confimDialog) {
    					confimDialog.dismiss();
        				// Printing without a signature keeps the screen open and lets afterPrint
        				// offer to print again.
        				ifClose = false;
        				ifShowComfirmDialog = true;
        		    	sendMessage();
    				}
    			});
    		}
    	}
    }

	@Override
	public void doRefresh(BaseMessage baseMessage) {hideProgressDialog();
		if(!baseMessage.isSuccess()){
			dismissProgressBarDialog();
			// A 404 status fails without a toast; a failed image fetch still falls back to showing
			// the empty pad for a new signature.
			if(!("404".equals(baseMessage.getStatusCode())))
	    		showToast("操作失败:\n"
	    				+ baseMessage.getMsg() + "\n请重新操作！");
	    	if("getRecSignNameImg".equals(baseMessage.getRequestCode())){
	    		iv.setVisibility(View.GONE);
				mSignaturePad.setVisibility(View.VISIBLE);
				findViewById(R.id.btn_qianShou).setVisibility(View.VISIBLE);
	        }
			return;
		}
		if("cwRecRecD_list".equals(baseMessage.getRequestCode())){
			dismissProgressBarDialog();
			List<CwDj> cwDjs = (List<CwDj>)baseMessage.getData();
			// Clearing first keeps a repeated list reply from duplicating lines.
			cwRecRecDs.clear();
			for (CwDj cwDj:cwDjs) {
				CwRecRecD rd = new CwRecRecD();
				rd.setDid(cwDj.getDID());
				rd.setDjId(cwDj.getDJID());
				rd.setMcode(cwDj.getDJCODE());
				rd.setDjKind(cwDj.getDJKIND());
				rd.setJeThis(cwDj.getJETHIS());
				rd.setJeDis(cwDj.getJE_DIS());
				rd.setJeNoPay(cwDj.getJE_NOPAY());
				rd.setJeAccount(cwDj.getJEACCOUNT());
				rd.setDjName(cwDj.getDJNAME());
				rd.setMdate(cwDj.getDJDATE());
				rd.setPsDate(cwDj.getPS_DATE());
				rd.setSlPackagePs(cwDj.getSL_PACKAGE_PS());
				this.cwRecRecDs.add(rd);
			}
		}else if(urlName.equals(baseMessage.getRequestCode())||"recSignName".equals(baseMessage.getRequestCode())){
			dismissProgressBarDialog();
            setResult(Activity.RESULT_OK, new Intent());
            afterSign();
        }else if("getRecSignNameImg".equals(baseMessage.getRequestCode())){
			dismissProgressBarDialog();
        	signImageBitmap = (Bitmap)baseMessage.getData();
        	iv.setVisibility(View.VISIBLE);
			mSignaturePad.setVisibility(View.GONE);
			findViewById(R.id.btn_qianShou).setVisibility(View.GONE);
        	iv.setImageBitmap(signImageBitmap);
        }
	}
	
	/**
	 * When a new drawing was uploaded it replaces any stored signature for printing; otherwise the
	 * signature loaded earlier is kept.
	 */
	private void afterSign(){
    	if(!mSignaturePad.isEmpty())
    		signImageBitmap = signNameBitmap;
		sendMessage();
    }
	
	//压缩图片大小
    private Bitmap compressImage(Bitmap image) {  
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try{
            image.compress(Bitmap.CompressFormat.JPEG, 100, baos);  
            int options = 100;  
            // Re-encodes as JPEG, lowering quality by 10 each pass until the size in whole KB is
            // 100 or less; integer division means 102,399 bytes (99 KB) already passes.
            while ( baos.toByteArray().length / 1024>100) {  
                baos.reset();  
                image.compress(Bitmap.CompressFormat.JPEG, options, baos);  
                options -= 10;  
            }  
            ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());  
            return BitmapFactory.decodeStream(isBm, null, null);  
        }catch(Exception e){
        	e.printStackTrace();  
        	return null;
        }finally{
        	try {
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}  
        }
    }
    
  //压缩图片后保存
    private boolean compressImageToFile(Bitmap image,String path) {  
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try{
            image.compress(Bitmap.CompressFormat.JPEG, 100, baos);  
            int options = 100;  
            // Same quality loop as compressImage, after which the JPEG bytes are written to path.
            while ( baos.toByteArray().length / 1024>100) {  
                baos.reset();  
                image.compress(Bitmap.CompressFormat.JPEG, options, baos);  
                options -= 10;  
            }  
            byte[] imageByte = baos.toByteArray();
            if(imageByte != null){
		        //写入  
		        File picFile = new File(path);  
		        FileOutputStream fout = new FileOutputStream(picFile);  
		        fout.write(imageByte);  
		    }  
            return true;
        }catch(Exception e){
        	e.printStackTrace();  
        	return true;
        }finally{
        	try {
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}  
        }
    }

    private Bitmap scaleBitmap(final Bitmap image, float maxHeight, float maxWidth){
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	image.compress(Bitmap.CompressFormat.PNG, 100, baos);
    	// Encodes as lossless PNG, and re-encodes as JPEG at quality 50 only when the PNG exceeds
    	// 1024 KB.
    	if((baos.toByteArray().length / 1024)>1024){
    		baos.reset();
    		image.compress(Bitmap.CompressFormat.JPEG, 50, baos);
    	}
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());  
    	BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;  
        // Reads only the width and height; the stream is used up, so a new one is made before the
        // real decode.
        BitmapFactory.decodeStream(isBm, null, options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth;  
        int h = options.outHeight;  
        int ratioim = 1;
        // The sample factor comes from the longer side: 1600x900 with maxWidth 400 gives 4,
        // decoding about 400x225. A square image, or one already within bounds, keeps factor 1.
        if(w>h&&w>maxWidth){
        	float ratio = options.outWidth / maxWidth;
        	ratioim = (int)ratio;
        }else if(w<h&&h>maxHeight){
        	float ratio = options.outHeight / maxHeight;
        	ratioim = (int)ratio;
        }
        options.inSampleSize = (ratioim > 0) ? ratioim : 1;
    	isBm = new ByteArrayInputStream(baos.toByteArray());  
    	return BitmapFactory.decodeStream(isBm, null, options); 
    }
    
    /**
     * Decodes the bitmap at reduced size through the same PNG-or-JPEG round trip as scaleBitmap.
     * Android rounds inSampleSize down to a power of two, so 3 behaves as 2 and 8 gives one eighth
     * per side, e.g. 800x400 to 100x50.
     */
    private Bitmap sampleBitmap(final Bitmap image, int inSampleSize) {  
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	image.compress(Bitmap.CompressFormat.PNG, 100, baos);
    	if((baos.toByteArray().length / 1024)>1024){
    		baos.reset();
    		image.compress(Bitmap.CompressFormat.JPEG, 50, baos);
    	}
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());  
    	BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;  
        // The bounds pass reads the header only; inJustDecodeBounds is reset so the second decode
        // returns pixels.
        BitmapFactory.decodeStream(isBm, null, options);
        options.inJustDecodeBounds = false;
        
        options.inSampleSize = (inSampleSize > 0) ? inSampleSize : 1;
        isBm = new ByteArrayInputStream(baos.toByteArray());  
        return BitmapFactory.decodeStream(isBm, null, options); 
    }
	
	@Override
	public void back(View view) {
		// Opening from the to-do list restarts that list activity; any other tag just closes the
		// screen.
		if("CwRecRecDoRecListActivity".equals(backToTag)){
			Intent intent = new Intent(this, CwRecRecDoRecListActivity.class);
			startActivity(intent);
			finish();
		} else
	    	finish();
	}
	DisplayMetrics dm;
	PaintView mView;
	/**
	 * Freehand drawing view. Strokes build up in path while the finger moves and are copied onto
	 * cachebBitmap on lift, so onDraw can show the finished strokes plus the one in progress.
	 */
	class PaintView extends View {

	    private Paint paint;

	    private Canvas cacheCanvas;

		private Bitmap cachebBitmap;
	    private Path path;
	    private float cur_x, cur_y;

		/**
		 * True until the first touch and again after clear; any touch, even a tap, makes it false.
		 */
		private boolean isNull = true;

		public boolean isNull(){
			return isNull;
		}

		public void setNull(final boolean isNull){
			this.isNull = isNull;
		}

		public Bitmap getCachebBitmap() {
			return cachebBitmap;
		}

		public PaintView(Context context) {
	        super(context);
			init();
	    }

		private void init() {
			paint = new Paint();
	        paint.setAntiAlias(true);

	        paint.setStrokeWidth(10);
	        paint.setStyle(Paint.Style.STROKE);
	        paint.setColor(Color.BLACK);

	        path = new Path();

	        // 定义一个bitmap,用来把path绘制上去，然后显示到onDraw的canvas里
	        cachebBitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels - 50,
	                Bitmap.Config.ARGB_8888);
	        cacheCanvas = new Canvas(cachebBitmap);

	        cacheCanvas.drawColor(Color.WHITE);
		}

		/**
		 * Paints the cache white; the current path is not reset here.
		 */
		public void clear(){
			isNull = true;
	        if(cacheCanvas!=null) {
				paint.setColor(Color.WHITE);
				cacheCanvas.drawPaint(paint);
				paint.setColor(Color.BLACK);
				cacheCanvas.drawColor(Color.WHITE);
				invalidate();
	        }
		}

	    @Override
	    protected void onDraw(Canvas canvas) {
	        // 先绘制缓存位图，再绘制当前正在书写的笔迹
	    	canvas.drawBitmap(cachebBitmap, 0, 0, null);
	        canvas.drawPath(path, paint);
	    }

	    @Override
	    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	        int newWidth = w;
	        int newHeight = h;

	        int bitmapWidth = 0;
	        int bitmapHeight = 0;
			if(cachebBitmap != null){
				bitmapWidth = cachebBitmap.getWidth();
				bitmapHeight = cachebBitmap.getHeight();
			}
			// The cache only grows: each side is widened to the new view size if smaller, and the
			// old drawing is copied into the top-left corner.
			if(bitmapWidth < newWidth || bitmapHeight < newHeight){
				Bitmap bitmap = Bitmap.createBitmap(bitmapWidth < newWidth ? newWidth
		                : bitmapWidth, bitmapHeight < newHeight ? newHeight
		                : bitmapHeight, Bitmap.Config.ARGB_8888);
            	Canvas canvas = new Canvas();
				canvas.setBitmap(bitmap);
				if(cachebBitmap != null) {
					canvas.drawBitmap(cachebBitmap, 0, 0, null);
				}
				cachebBitmap = bitmap;
				cacheCanvas = canvas;
			}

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

	            // A quadratic curve with the previous point as control and the new point as end
	            // smooths the stroke between touch samples.
	            path.quadTo(cur_x, cur_y, x, y);
	            cur_x = x;
	            cur_y = y;
	            break;

	        case MotionEvent.ACTION_UP:
	            // Committing the stroke to the cache before resetting path keeps it visible in
	            // later onDraw calls.
	            cacheCanvas.drawPath(path, paint);
	            path.reset();
	            break;
	        }
	        invalidate();

	        return true;
	    }
	}
}

/*
 * Runs the delivery sign-off screen. It loads a delivery header with its detail and loss lists
 * from the Intent, then shows either a signature already stored for the delivery or a
 * SignaturePad. When a new signature is drawn, qianShou downsamples it and writes it to a PNG
 * file. It then either marks the local record as signed and prints, or uploads the bitmap through
 * CXServiceImpl. doRefresh handles BaseMessage results whose request codes match those passed to
 * the service calls. afterPrint updates print counts, can save the document with the check_yes tag
 * and can offer a reprint before finishing.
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
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsLossD;
import com.alterel.bussiness.cx.cxpsdelivery.service.CXServiceImpl;
import com.alterel.bussiness.cx.print.PrintData;
import com.alterel.bussiness.cx.print.PrintDataUtil;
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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：签收
 */
public   class CxPsSignForDeliveryWriteNameNoPrintActivity extends BaseActivity{
	
	//签名生成的图片  
	protected Bitmap signNameBitmap;
	private Button qianShouButton;
	/**
	 * Header of the delivery being signed, taken from the "cxPsDelivery" Intent extra in
	 * setInitValue; its psId names the signature file and keys every update.
	 */
	private CxPsDelivery cxPsDelivery;
	/**
	 * The empty initial list is replaced in setInitValue by the "cxPsDeliveryDs" extra, so the
	 * field becomes null if the Intent lacks that extra.
	 */
	private List<CxPsDeliveryD> cxPsDeliveryDs = new ArrayList<CxPsDeliveryD>();
	private List<CxPsLossD> cxPsLossDs = new ArrayList<CxPsLossD>();
	
	/**
	 * Serves the online path: image fetch, signature upload, print count, month sum and
	 * saveOrUpdateAll.
	 */
	private CXServiceImpl service;

	private String mOutStringBuffer;
	private PrintData mPrintData;
	/**
	 * Opened in onCreate and shared with mServer; closed in onDestroy.
	 */
	private OfflineDBHelper dbHelper;
	private CxPsShipOnOfflineServer mServer;
	/**
	 * Read at the end of afterPrint to decide whether to finish; qianShou sets it true before
	 * either save path.
	 */
	private boolean ifClose = true;//表示点击是否签收按钮后是否关闭当前页面
	private boolean ifPrint = false;//表示点击签收按钮后是否打印
	/**
	 * Gates the "print again?" dialog in afterPrint; qianShou sets it false when a new signature
	 * is drawn.
	 */
	private boolean ifShowComfirmDialog = false;
    /**手写签名画板*/
    PaintView mView;
    /**
     * Must be filled before PaintView is built, because PaintView.init sizes its cache bitmap from
     * these metrics.
     */
    DisplayMetrics dm;
    private SignaturePad mSignaturePad;
    private ImageView iv;
    private Bitmap signImageBitmap;
	/**
	 * Used for the month-sum request when the delivery is offline but a network connection exists.
	 */
	private CXOnOfflineServer offlineServer = new CXOnOfflineServer(Acitivity_This);
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_cxpsdelivery_signfor_cxpsdeliveryps_writename);
		service=new CXServiceImpl(this);
		dbHelper=new OfflineDBHelper(Acitivity_This);
		mServer=new CxPsShipOnOfflineServer(dbHelper);
		dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);  
        // Created only after dm is filled, since the PaintView constructor reads dm.widthPixels
        // and dm.heightPixels.
        mView=new PaintView(this);  
        FrameLayout frameLayout=(FrameLayout)findViewById(R.id.writename_view);  
        frameLayout.addView(mView);
        mView.requestFocus();
        iv = (ImageView)findViewById(R.id.iv_signNameImg);
        qianShouButton = (Button)findViewById(R.id.btn_qianShou2);
        mSignaturePad = (SignaturePad) findViewById(R.id.signature_pad);
		// Sunmi devices get a variable pen width of 8 to 12; when a device reports both Sunmi and
		// iBox, the iBox block below runs later and its fixed width of 6 wins.
		if(ClientApplication.isSunmi()){
			mSignaturePad.setMinWidth(8f);
			mSignaturePad.setMaxWidth(12f);
		}

		if(ClientApplication.isIbox()){
			mSignaturePad.setMinWidth(6f);
			mSignaturePad.setMaxWidth(6f);
		}
		// All three callbacks are empty, so signing state is read later through
		// mSignaturePad.isEmpty() rather than tracked here.
		mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
			public void onStartSigning() {}
			
			@Override
			public void onSigned() {
				
			}
			
			@Override
			public void onClear() {
				
			}
		});
        // Runs last because getSignName toggles iv, mSignaturePad and the sign button, which must
        // already be looked up.
        setInitValue();
	}

	/**
	 *
	 * 在后台线程中以 check_yes 保存单据
	 */
	private void checkYesAfterPrint() {
		// The save runs on a pool thread, so an exception from saveOrUpdateAll is only logged
		// there and never reaches the caller's try block.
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
	public void afterPrint(){
		// Online deliveries raise the print count on the server, offline ones in the local
		// database through mServer.
		if(cxPsDelivery.isIfOnline()){
			service.updatePrintNum(cxPsDelivery.getPsId());
			// Status 9 is the STATUS value qianShou writes on offline sign-off; deliveries with
			// that status skip the check_yes save.
			if(cxPsDelivery.getStatus()!=9){
				try {
					checkYesAfterPrint();
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.e(e);
					log.debug(e);
				}
			}
		}else{
			mServer.updatePrintNum(cxPsDelivery);
		}
		// The in-memory count rises by one on both paths, so a reprint from the dialog builds its
		// content with the updated number.
		cxPsDelivery.setPrintNum(cxPsDelivery.getPrintNum()+1);
		setResult(RESULT_OK, new Intent());
		if(ifShowComfirmDialog){
			//Sunmi 设备上为当前线程准备 Looper 后再显示对话框
			if(ClientApplication.isSunmi()){
				Looper.prepare();
			}
			// Ok rebuilds and prints the content again; Cancel closes the dialog and finishes the
			// activity.
			showMyConfirmDialog("提示", "是否再次打印？", new ConfirmDialog.DialogClickListener() {
				
				@Override
				public void clickOk(ConfirmDialog dialog) {
					dialog.dismiss();
					sendMessage();
				}
			}, new ConfirmDialog.DialogClickCancelListener() {
				
				@Override
				public void clickCancel(ConfirmDialog dialog) {
					dialog.dismiss();
					finish();
				}
			});
			if(ClientApplication.isSunmi()){
				// Looper.loop blocks this thread until its looper quits, so on Sunmi the ifClose
				// check below runs only after that.
				Looper.loop();
			}
		}
		// When ifClose is true the activity finishes right after the dialog is shown, or right
		// after printing when no dialog is shown.
		if(ifClose){
			finish();
		}
		
	}
	/***打印*/
	private void sendMessage() {
		// Builds the print layout from the header, detail lines and loss lines, using their
		// current field values, including slPs and printNum.
		mPrintData = PrintDataUtil.SetDeliveryPrintData5_8(cxPsDelivery, cxPsDeliveryDs,cxPsLossDs);
		//获取打印的文本内容
		mOutStringBuffer = mPrintData.getContent();
		//改变@为回车
		String printContent = mOutStringBuffer.replace("@", "\n");
		//用于判断是否有打印的内容
		if (printContent.length() > 0) {
			// Order on paper: text, then the signature bitmap (null when no signature was loaded
			// or drawn), then the optional customer QR code, then three blank lines.
			addPrintContent(printContent);
			//签名图片
			addPrintContent(signImageBitmap);
			//开启商城客户二维码时打印二维码
			if(getUserInfo().getIfMallOpenKhqr() == 1){
				addPrintContent(PsKhQRUtil.createQRImageHead(cxPsDelivery));
			}
			//增加空白行
			addPrintLine(3);
			print();
		}
		
	}
	
	/**
	 * 保存单据
	 * @throws Exception
	 */
	public void saveMainForm(String tag) throws Exception{
		// The tag is forwarded as-is; afterPrint passes "check_yes", and the empty last argument
		// is fixed here.
		service.saveOrUpdateAll(tag, cxPsDelivery, cxPsDeliveryDs, "");
	}
	
	private void setInitValue() {
		// Precondition: the Intent must carry "cxPsDelivery", since the next line dereferences it
		// at once.
		cxPsDelivery = (CxPsDelivery) getIntent().getSerializableExtra("cxPsDelivery");
		cxPsDelivery.setOrgName(getUserInfo().getOrgName());
		cxPsDelivery.setOrgTel(getUserInfo().getOrgTel());
		cxPsDeliveryDs = (List<CxPsDeliveryD>) getIntent().getSerializableExtra("cxPsDeliveryDs");
		cxPsLossDs = (List<CxPsLossD>) getIntent().getSerializableExtra("cxPsLossDs");
		
		getSignName();
		
		// The month sum is requested only when the user flag is "1". Online deliveries use the
		// service; offline ones are requested only if HttpUtil reports a connection, and otherwise
		// nothing is sent.
		if("1".equals(getUserInfo().getIfPrintMonthPs())){
        	if(cxPsDelivery.isIfOnline()){
        		service.fetchDeliveryMonthSum(cxPsDelivery.getPsDate(),cxPsDelivery.getWldwId());
        	}else if(HttpUtil.checkConnection(Acitivity_This)){
        		offlineServer.fetchDeliveryMonthSum(cxPsDelivery.getPsDate(),cxPsDelivery.getWldwId(),cxPsDelivery.getPsId().toString());
        	}
        }
	} 
	
	private void getSignName() {
		// Only take types "5" and "4" choose between a stored image and the pad; for any other
		// type the layout's default visibility stays.
		if("5".equals(cxPsDelivery.getTakeType()) || "4".equals(cxPsDelivery.getTakeType())){
			if(cxPsDelivery.isIfOnline()){
				// A non-empty image path means a server copy exists. It is fetched asynchronously,
				// and doRefresh shows it on success or falls back to the pad on failure.
				if(!Validation.isEmpty(cxPsDelivery.getSignImagePath())){
					//有图片，获取图片
					showProgressBarDialog();
					service.getSignNameImg("getSignNameImg", cxPsDelivery.getPsId());
				}else{
					iv.setVisibility(View.GONE);
					mSignaturePad.setVisibility(View.VISIBLE);
					findViewById(R.id.btn_qianShou).setVisibility(View.VISIBLE);
				}
			}else{
				File signImage = FileUtil.getLocalSignImage(cxPsDelivery.getPsId());
				if (signImage!=null) {
					// decodeFile returns null for a file that cannot be decoded, in which case the
					// image view is shown empty and qianShou treats it as no signature.
					signImageBitmap = BitmapFactory.decodeFile(signImage.getAbsolutePath());
					iv.setVisibility(View.VISIBLE);
					mSignaturePad.setVisibility(View.GONE);
					findViewById(R.id.btn_qianShou).setVisibility(View.GONE);
					iv.setImageBitmap(signImageBitmap);
				}else{
					iv.setVisibility(View.GONE);
					mSignaturePad.setVisibility(View.VISIBLE);
					findViewById(R.id.btn_qianShou).setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	public void clear(View view){
		// Clears both drawing surfaces, so neither keeps old strokes after a retry.
		mSignaturePad.clear();
        mView.clear();
	}
	
	
	public void qianShou(View view) {
		// Without a psId there is no file name or record key, so the button does nothing.
		if (Validation.isEmpty(cxPsDelivery.getPsId())) {
			return;
		}
		ifPrint = true;
		if (!mSignaturePad.isEmpty()) {
			ifShowComfirmDialog = false;
			Bitmap bitmap = mSignaturePad.getSignatureBitmap();
			Bitmap bitmap2 = null;
			// Sunmi and iBox use sample size 3, other devices 8. For example, a 1080x600 pad at
			// size 8 decodes to 135x75.
			if(ClientApplication.isSunmi()){
				bitmap2 = comp(bitmap, 3);
			}else if(ClientApplication.isIbox()){
				bitmap2 = comp(bitmap, 3);
			}else{
				bitmap2 = comp(bitmap, 8);
			}
			// comp returns null when the encoded bytes cannot be decoded, which leads to the
			// "签名失败" toast below.
			if(bitmap2!=null){
				showProgressBarDialog();
				boolean signSaved = false;
				try {
					// The signature is stored as PNG bytes in <psId>.cx, replacing any earlier
					// file for the same delivery. A write failure is only printed; the offline
					// path below stops on it, while the server path goes on.
					File dir = new File(ClientApplication.getExternalFilesDir() + "/cxClient/signImage");
					if (!dir.exists()){//签名图片目录不存在时创建
						dir.mkdirs();
					}
					File file = new File(ClientApplication.getExternalFilesDir() + "/cxClient/signImage",cxPsDelivery.getPsId()+".cx");
					if (!file.exists() ){
						file.createNewFile();
					}
					FileOutputStream fos = new FileOutputStream(file);
					// The inner finally closes the stream even if compress throws; the outer catch
					// then leaves signSaved false.
					try {
						signSaved = bitmap2.compress(Bitmap.CompressFormat.PNG, 100, fos);
					} finally {
						fos.close();
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
				ifClose=true;
				// The local path is taken only when the user's offline flag is "1" and the
				// delivery is not online; every other case uploads, even for an offline delivery.
				if("1".equals(getUserInfo().getIfOffLinePs()) && cxPsDelivery.isIfOnline()==false){
					if(!signSaved){
						dismissProgressBarDialog();
						showToast("签名失败");
						return;
					}
					// Marks the local row as affirmed, checked, saved and signed, with STATUS "9"
					// and the current user and time.
					ContentValues values = new ContentValues();
					values.put("AFFIRM_IF", "1");
					values.put("STATUS", "9");
					values.put("IF_SAVE", "1");
					values.put("AFFIRM_USERID", getUserInfo().getUserId());
					values.put("AFFIRM_DATE", DateFunc.getNowString());
					values.put("CHECK_USER_ID", getUserInfo().getUserId());
					values.put("CHECK_DATE", DateFunc.getNowString());
					values.put("SIGNNAME_IF","1");
					mServer.updateCxPsDelivery(values,cxPsDelivery.getPsId().toString());
					signNameBitmap = bitmap2;
					setResult(RESULT_OK, new Intent());
					dismissProgressBarDialog();
					showToast("签收成功");
					// finish() does not stop this method, so afterSign still runs and prints the
					// new signature before the activity is torn down.
					finish();
					afterSign();
				}else{
					// Request code: serverNo > 0 gives "psSignName" regardless of ctId; otherwise
					// a non-blank ctId gives "signName" and a blank one "signName_sj". doRefresh
					// finishes on any of them.
					signNameBitmap = bitmap2;
					if(getUserInfo().getCtId()!=null && !getUserInfo().getCtId().trim().equals("")){
						if(ClientApplication.getUserInfo().getServerNo()!=null&&  ClientApplication.getUserInfo().getServerNo().intValue() >0){
							service.signName("psSignName",bitmap2, cxPsDelivery.getPsId());
						}else{
							service.signName("signName",bitmap2, cxPsDelivery.getPsId());
						}
					}else{
						if(ClientApplication.getUserInfo().getServerNo()!=null&&  ClientApplication.getUserInfo().getServerNo().intValue() >0){
							service.signName("psSignName",bitmap2, cxPsDelivery.getPsId());
						}else{
							service.signName("signName_sj",bitmap2, cxPsDelivery.getPsId());
						}
					}
				}

			}else{
				showToast("签名失败");
			}
		}else {
			// An empty pad with a stored image counts as already signed: the activity returns OK
			// without saving anything.
			if (signImageBitmap!=null) {
				setResult(RESULT_OK, new Intent());
				finish();
			}else {
				// Confirming returns OK with no signature saved.
				showMyConfirmDialog("提示", "确定不签名吗？", new ConfirmDialog.DialogClickListener() {
					@Override
					public void clickOk(ConfirmDialog dialog) {
						dialog.dismiss();
						Intent intent = new Intent();
						setResult(RESULT_OK, intent);
						finish();
					}
				});
			}
		}
	}
	
	@Override
	public void doRefresh(BaseMessage msg) {
		// Both progress dialogs are dismissed for every reply, success or failure, before
		// branching.
		Acitivity_This.hideProgressDialog();
		dismissProgressBarDialog();
		if(msg.isSuccess()){
			// Each upload code, and "qianshou", ends the screen with RESULT_OK.
			if("qianshou".equals(msg.getRequestCode()) || "psSignName".equals(msg.getRequestCode())|| "signName".equals(msg.getRequestCode())|| "signName_sj".equals(msg.getRequestCode())){
				dismissProgressBarDialog();
				setResult(RESULT_OK, new Intent());
				finish();
			}else if("getSignNameImg".equals(msg.getRequestCode())){
				// The reply data for this request is the decoded signature bitmap; it is kept for
				// printing and the pad is hidden.
				signImageBitmap = (Bitmap) msg.getData();
				iv.setVisibility(View.VISIBLE);
				mSignaturePad.setVisibility(View.GONE);
				findViewById(R.id.btn_qianShou).setVisibility(View.GONE);
				iv.setImageBitmap(signImageBitmap);
			}else if("slpackage_ps_offline".equals(msg.getRequestCode())){
				// Empty data counts as 0.0. Each detail's package amount is then added; for
				// example, "2.5" with details of 1 and 3 gives "6.5". The value is stored as a
				// string in slPs.
				String result = TextUtils.isEmpty((String) msg.getData()) ? "0.0":(String) msg.getData();
				double bigPackageCount = Double.parseDouble(result);
				for (CxPsDeliveryD d : cxPsDeliveryDs) {
					bigPackageCount = d.getSlPackagePs() + bigPackageCount;		
				}
				cxPsDelivery.setSlPs(bigPackageCount+"");
			}else if("delivery_month_sum".equals(msg.getRequestCode())){
				// Empty data is shown as "--". Both this branch and the one above write slPs, so
				// the later reply wins.
				String result = TextUtils.isEmpty((String) msg.getData()) ? "--" :(String) msg.getData();
				cxPsDelivery.setSlPs(result);
			}
		} else {
			// A "404" status code suppresses the failure toast, but the image-fetch fallback below
			// still runs.
			if(!"404".equals(msg.getStatusCode())){
				showToast("操作失败:\n" +msg.getMsg() + "\n请重新操作！" );
			}

			if("getSignNameImg".equals(msg.getRequestCode())){
				iv.setVisibility(View.GONE);
				mSignaturePad.setVisibility(View.VISIBLE);
				findViewById(R.id.btn_qianShou).setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * 功能：离线状态下签名与打印
	 * */
	private void afterSign(){
		// Uses the new signature for printing only when the pad has strokes; otherwise any loaded
		// signImageBitmap stays.
		if (!mSignaturePad.isEmpty()) {
			signImageBitmap = signNameBitmap;
		}
		sendMessage();
	}
	
	 /**
     * 压缩至100k以内
     */
    private Bitmap compressImage(Bitmap image) {  
  
        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        try {
        	image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            int options = 100;
            while ( baos.toByteArray().length / 1024>100) {  //循环判断如果压缩后图片是否大于100kb,大于继续压缩        
                baos.reset();//重置baos即清空baos  
                image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中  
                options -= 10;//每次都减少10  
            }
            ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中  
            Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片  
            return bitmap;
        } catch (Exception e) {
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

	
	/**
     * 压缩至100k以内并写入文件
     */
    private boolean compressImageToFile(Bitmap image,String path) {  
  
        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        try {
        	image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        	int options = 100;
        	while ( baos.toByteArray().length / 1024>100) {  //循环判断如果压缩后图片是否大于100kb,大于继续压缩        
        		baos.reset();//重置baos即清空baos  
        		image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中  
        		options -= 10;//每次都减少10  
        	}
        	byte[] byteArray = baos.toByteArray();
        	if (byteArray==null) {
        		return true;
        	}else {
        		FileOutputStream fos = new FileOutputStream(new File(path));  
        		fos.write(byteArray);  
        		return true;
        	}
        } catch (IOException e) {
        	e.printStackTrace();
        	return true;
        } catch (Throwable e) {
        	return true;
        }finally{
        	try {
        		baos.close();
        	} catch (IOException e) {
        		e.printStackTrace();
        	}
        }
  
    }
	
	/** 
	 * 图片压缩
	 * Bitmap.CompressFormat 这个参数可以接受三种参数：JPEG、PNG 以及WEBP 
	 * */  
    private Bitmap comp(Bitmap image,float hh,float ww) {  
//         字节流的输出，也就是存放流  
        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
//         将bitmap放入字节流，PNG不损失原画质，转成JPEG的压缩比为50%  
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);  
        if( baos.toByteArray().length / 1024>1024) {//判断bitmap占用空间是否大于1024KB，如果大于则压缩50%  
            //重置baos即让下一次的写入覆盖之前的内容  
        	baos.reset();
        	image.compress(Bitmap.CompressFormat.JPEG, 50, baos);//这里压缩50%，把压缩后的数据存放到baos中 
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;  
        //此时返回bitmap为null，因为inJustDecodeBounds=true  
        Bitmap bitmap = BitmapFactory.decodeStream(isBm,null,options);  
        options.inJustDecodeBounds = false;  
        int w = options.outWidth;  
        int h = options.outHeight;  
        //计算缩放比
         int be = 1;  
         if (w > h && w > ww) {  
                 be = (int) (options.outWidth / ww);  
         } else if (w < h && h > hh) {  
                be = (int) (options.outHeight / hh);  
         }   
         if (be <= 0)  
                be = 1;  
         options.inSampleSize = be;  
        bitmap=BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, options);  
        return bitmap;  
    }  
    
    /** 
   	 * 图片压缩，按指定采样率缩小
   	 * Bitmap.CompressFormat 这个参数可以接受三种参数：JPEG、PNG 以及WEBP
   	 * */  
       private Bitmap comp(Bitmap image,int ssize) {  
       	 /** 字节流的输出，也就是存放流*/  
            ByteArrayOutputStream baos = new ByteArrayOutputStream();  
   	 /** 将bitmap放入字节流，PNG不损失原画质，转成JPEG的压缩比为50%*/  
            image.compress(Bitmap.CompressFormat.PNG, 100, baos);  
            // Integer division of the PNG size decides the re-encode. For example, 1,100,000 bytes
            // gives 1074 KB and switches to JPEG at quality 50, while 1,049,599 bytes gives 1024
            // and stays PNG.
            int oSize = baos.toByteArray().length;
            if( oSize / 1024>1024) {//判断bitmap占用空间是否大于1024KB，如果大于则压缩50%  
               //重置baos即让下一次的写入覆盖之前的内容  
   			baos.reset();
   			image.compress(Bitmap.CompressFormat.JPEG, 50, baos);//这里压缩50%，把压缩后的数据存放到baos中 
   		}
   	/** 将字节流baos转为字节流isBm*/ 
   	ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
   	
   	/** 压缩设置*/
   	BitmapFactory.Options options = new BitmapFactory.Options();
   	
   	/** 设置为true*/
   	options.inJustDecodeBounds = true;  
      
      /** 
   	 * 因为inJustDecodeBounds=true，所以返回bitmap为null
   	 * */  
   	Bitmap bitmap = BitmapFactory.decodeStream(isBm,null,options);  
      // The bounds-only pass leaves the bitmap null; the real decode below reads a fresh stream,
      // because isBm was already consumed.
      options.inJustDecodeBounds = false;  
   	
       /** 采样率取传入值，不大于0时取1*/
        options.inSampleSize = ssize <= 0 ? 1 : ssize;  
   /** 按采样率把字节流转换成Bitmap*/
       bitmap=BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, options);  
        // Null when the bytes cannot be decoded.
        return bitmap;  
       }  
	
	/**
	 * Offscreen-cached freehand drawing. Touch events extend a Path that onDraw paints over the
	 * cache bitmap; on ACTION_UP the path is burned into the cache and reset.
	 */
	class PaintView extends View{
		
		private Paint paint;
		private Canvas cacheCanvas;
		private Bitmap cachebBitmap;
		private Path path;
		private float cur_x,cur_y;
		/**
		 * True until the first touch and set back to true by clear.
		 */
		private boolean isNull=true;
		
		public boolean isNull() {
			return isNull;
		}
		public void setNull(boolean isNull) {
			this.isNull = isNull;
		}
		public PaintView(Context context){
			super(context);
			init();
		}
		
		public Bitmap getCachebBitmap(){
			return cachebBitmap;
		}
		
		private void init(){
			paint=new Paint();
			paint.setAntiAlias(true);
			paint.setStrokeWidth(10f);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.BLACK);
			path=new Path();
			// The cache is the full screen width by the screen height minus 50 px, and is drawn
			// white so cleared areas match the background.
			cachebBitmap=Bitmap.createBitmap(dm.widthPixels,dm.heightPixels-50, Bitmap.Config.ARGB_8888);
			cacheCanvas=new Canvas(cachebBitmap);
			cacheCanvas.drawColor(Color.WHITE);
		}
		
		public void clear(){  
	        isNull=true;
	        if (cacheCanvas != null) { 
	            // Painting with the white stroke paint is followed by drawColor(WHITE), which
	            // covers the whole cache; the colour is set back to black for later strokes.
	            paint.setColor(Color.WHITE);  
	            cacheCanvas.drawPaint(paint);  
	            paint.setColor(Color.BLACK);  
	            cacheCanvas.drawColor(Color.WHITE);  
	            invalidate();  
	        }  
	    }

		@Override
	    protected void onDraw(Canvas canvas) {
	        canvas.drawBitmap(cachebBitmap, 0, 0, null);  
	        canvas.drawPath(path, paint);  
	    }
	  
	    @Override  
	    protected void onSizeChanged(int w, int h, int oldw, int oldh) {  
	        // The cache only grows. For example, a 1080x1870 cache in a 1080x1920 view becomes
	        // 1080x1920 with the old strokes copied at the origin; a smaller view keeps the
	        // current cache.
	        int curW = cachebBitmap != null ? cachebBitmap.getWidth() : 0;  
	        int curH = cachebBitmap != null ? cachebBitmap.getHeight() : 0;  
	        if (curW >= w && curH >= h) {  
	            return;  
	        }  
	        if (curW < w) curW = w;  
	        if (curH < h) curH = h;  
	        Bitmap newBitmap = Bitmap.createBitmap(curW, curH,  
	                Bitmap.Config.ARGB_8888);  
	        Canvas newCanvas = new Canvas();  
	        newCanvas.setBitmap(newBitmap);  
	        if (cachebBitmap != null) {  
	            newCanvas.drawBitmap(cachebBitmap, 0, 0, null);  
	        }            
	        cachebBitmap = newBitmap;  
	        cacheCanvas = newCanvas;  
	    }  
	    //onTouchEvent是android平台框架层响应触屏事件所用的方法 
	    @Override  
	    public boolean onTouchEvent(MotionEvent event) {  
	    	// Any touch, even one that draws nothing, marks the view as non-empty.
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
	                // The previous point is the control point and the new point the end, which
	                // smooths the stroke between touch samples.
	                path.quadTo(cur_x, cur_y, x, y);  
	                cur_x = x;  
	                cur_y = y;  
	                break;  
	  
	            case MotionEvent.ACTION_UP:  
	                // Committing on ACTION_UP keeps finished strokes after path.reset(), since
	                // onDraw repaints the cache first.
	                cacheCanvas.drawPath(path, paint);  
	                path.reset();   
	                break;  
	        }     
	        invalidate();  
	  
	        // Returning true for ACTION_DOWN is what keeps the following MOVE and UP events coming
	        // to this view.
	        return true;  
	    }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closed after super.onDestroy; mServer holds the same helper and must not be used after
		// this.
		dbHelper.close();
	}

	
}

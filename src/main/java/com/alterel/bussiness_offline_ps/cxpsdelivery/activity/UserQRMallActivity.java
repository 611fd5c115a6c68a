/*
 * Shows, prints and shares QR codes for one customer record: an app QR built on the device from a
 * loaded user or the passed delivery record, and wx and zfb applet codes fetched from the server
 * by the record's wldwId. onCreate chooses the app QR source and, when the mall flag is not 1,
 * starts both code fetches. Every server reply comes back through doRefresh, which dispatches on
 * the request code. An empty or failed fetch triggers a create request at most once per flag, and
 * a refresh deletes the server images, resets those flags and fetches again. The latest bitmaps
 * live in fields that printQr and the share methods read, so those only produce output after a
 * fetch or create has filled them.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServiceImpl;
import com.alterel.bussiness_offline_ps.cxpsdelivery.util.PsKhQRUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.entity.UserInfo;
import com.alterel.framework.server.impl.LoginServiceImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UserQRMallActivity extends BaseActivity {

    /**
     * Request code for the user lookup; doRefresh compares each reply's request code against it to
     * choose the branch that builds the app QR.
     */
    protected static final String GET_USER_MSG = "cxPsDelivery_list";
    private ImageView ivTwoCode = null;//二维码
    private ImageView ivWxCode = null;//微信二维码
    private ImageView ivZfbCode = null;//支付宝二维码
    private String userId;	//用户ID
    private CxPsDelivery cxPsDelivery;//客户实例
    private Bitmap bitmap;
    private Bitmap wxCodeBitmap;
    private Bitmap zfbCodeBitmap;
    private TextView tv_title = null;
    /**
     * Static, so the refresh throttle is shared by every instance of this activity and outlives
     * recreating it; refresh clears it and the task from timer sets it back.
     */
    private static Boolean isRefreshBtn = true;
    /**
     * Each of these two flags allows one create request for its code. It is cleared when that
     * request is sent and set again only after a successful deleteCodeImg, so repeated empty
     * replies cannot keep sending create requests.
     */
    private Boolean zfbFlag = true;
    private Boolean wxFlag = true;
    private TextView ivTwoCodeText;
    private TextView ivWxCodeText;

    /**
     * All requests in this class go through this service, and doRefresh tells the replies apart by
     * the request code given to it.
     */
    LoginServiceImpl serviceImpl = new LoginServiceImpl(Acitivity_This);
    private CXOnOfflineServiceImpl service = new CXOnOfflineServiceImpl(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cx_ps_delivery_edit_kh_qr);
        ivTwoCode =  findViewById(R.id.iv_two_code);
        ivWxCode =  findViewById(R.id.iv_wx_code);
        ivZfbCode =  findViewById(R.id.iv_zfb_code);
        tv_title = findViewById(R.id.tv_title);
        ivTwoCodeText = findViewById(R.id.iv_two_code_text);
        ivWxCodeText = findViewById(R.id.iv_wx_code_text);


        userId = (String) getIntent().getSerializableExtra("userId");
        cxPsDelivery = (CxPsDelivery) getIntent().getSerializableExtra("cxPsDelivery");
        // A non-empty userId wins: the app QR then comes from the user loaded in doRefresh.
        // Otherwise the QR is built at once from the delivery record, and the title is set only on
        // this second path.
        if(!Validation.isEmpty(userId)) {
            loadUser();
        }else {
            if(cxPsDelivery!=null){//在这里创建二维码图片  
                bitmap  = com.alterel.bussiness_offline_ps.cxpsdelivery.util.PsKhQRUtil.createQRImage(cxPsDelivery);
                ivTwoCode.setImageBitmap(bitmap);
                tv_title.setText(cxPsDelivery.getWldwName());
            }
        }

        // Mall flag 1 shows only the app QR; any other value hides it and shows the wx code
        // instead. The zfb view's visibility is not changed here.
        if(this.getUserInfo().getIfMallOpen()==1){//商城开通了
            ivTwoCode.setVisibility(View.VISIBLE);
            ivTwoCodeText.setVisibility(View.VISIBLE);
            ivWxCode.setVisibility(View.GONE);
            ivWxCodeText.setVisibility(View.GONE);
        }else{//商城没有开通
            ivTwoCode.setVisibility(View.GONE);
            ivTwoCodeText.setVisibility(View.GONE);
            ivWxCode.setVisibility(View.VISIBLE);
            ivWxCodeText.setVisibility(View.VISIBLE);
            // Both fetches need the record's wldwId, so without a delivery record nothing is
            // requested and the wx view stays empty.
            if(cxPsDelivery!=null){
                this.showProgressBarDialog("获取小程序二维码中...");//显示等待
                serviceImpl.getWxAppletCode("getWxAppletCode",this.cxPsDelivery.getWldwId());
                serviceImpl.getZfbAppletCode("getZfbAppletCode",this.cxPsDelivery.getWldwId());
            }
        }
    }

    //刷新二维码
    public void refresh(View v){
        // Refresh works on the delivery record's codes, so it does nothing when no record was
        // passed in.
        if (cxPsDelivery==null){
            return;
        }
        // A tap clears the flag and starts a 60000 ms timer, so any tap in the next 60 seconds
        // only shows the toast, even in another instance. New codes are fetched only after
        // deleteCodeImg succeeds in doRefresh.
        if (isRefreshBtn){
            isRefreshBtn=false;
            this.showProgressBarDialog("刷新二维码中...");//显示等待
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("wldwId", cxPsDelivery.getWldwId()));
            serviceImpl.request("deleteCodeImg", params, null);
            timer(60000);
        }else{
            showToast("刷新太频繁了，请稍后再试");
        }
    }
    /*
     * time毫秒后重置 isRefreshBtn
     */
    public static void timer(int time){
        // A new Timer is made on each call; its task runs once on that Timer's own thread, not the
        // UI thread, and only writes the static flag.
        java.util.Timer timer = new java.util.Timer();
        java.util.TimerTask timerTask = new java.util.TimerTask(){
            @Override
            public void run() {
                isRefreshBtn = true;
            }
        };
        // time毫秒后执行此任务
        timer.schedule(timerTask, time);
    }

    //打印二维码
    public void printQr(View v){

        // Only value 2 prints the wx code; every other value, 1 included, prints the app QR. A
        // bitmap that is still null adds nothing, yet print is called either way.
        if(this.getUserInfo().getIfMallOpen()==2){
            if(this.wxCodeBitmap!=null){
                this.addPrintContent(wxCodeBitmap);
                this.addPrintLine(1);
                this.addPrintContent("    小程序二维码");
                this.addPrintLine(1);
            }
        }else{
            if(this.bitmap!=null){
                this.addPrintContent(bitmap);
                this.addPrintLine(1);
                this.addPrintContent("    APP二维码");
                this.addPrintLine(3);
            }
        }
        this.print();
    }

    //加载用户
    public void loadUser(){
        // The reply is read as UserInfo and handled in the GET_USER_MSG branch of doRefresh; an
        // empty userId instead writes an error text into et_msg.
        if(!Validation.isEmpty(userId)) {
            this.showProgressBarDialog("处理中，请稍后...");//显示等待
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("funcType", "loadUser"));
            params.add(new BasicNameValuePair("userId", userId));
            serviceImpl.request(GET_USER_MSG, params, UserInfo.class);
        }else {
            TextView notUserMsg = (TextView) findViewById(R.id.et_msg);
            notUserMsg.setText("USER_ID载入失败");
        }
    }

    @Override
    public void doRefresh(BaseMessage msg) {
        // Both progress views are closed on every reply, whatever its request code, so when
        // onCreate sends two fetches the first reply already ends the waiting dialog.
        this.dismissProgressBarDialog();//取消等待
        this.hideProgressDialog();//取消等待
        if(msg.isSuccess()){//表示成功
            if(GET_USER_MSG.equals(msg.getRequestCode())){//只处理得到用户信息的情况
                UserInfo userInfo = (UserInfo)msg.getData();
                if(userInfo!=null){//在这里创建二维码图片  
                    bitmap  = com.alterel.bussiness_offline_ps.cxpsdelivery.util.PsKhQRUtil.createQRImage(userInfo);
                    ivTwoCode.setImageBitmap(bitmap);
                    TextView edText = (TextView) findViewById(R.id.et_tis);
                    edText.setText("已关联");
                }
            }else if("getWxAppletCode".equals(msg.getRequestCode())){
                // A null image means the server has no code yet. The first such reply asks it to
                // create one, and the create reply later fills the view. Once wxFlag is false, a
                // null reply only stores null in wxCodeBitmap.
                Bitmap data = (Bitmap) msg.getData();
                this.wxCodeBitmap=data;
                if(data==null){
                    if(wxFlag){//第一次获取二维码 为空时进行创建二维码
                        wxFlag=false;
                        List<NameValuePair> params2 = new ArrayList<NameValuePair>();
                        params2.add(new BasicNameValuePair("wldwId", cxPsDelivery.getWldwId()));
                        serviceImpl.request("createWxAppletCode", params2, null);
                    }
                }else{
                    ivWxCode.setImageBitmap(data);
                }
            }else if("getZfbAppletCode".equals(msg.getRequestCode())){
                Bitmap data = (Bitmap) msg.getData();
                this.zfbCodeBitmap=data;
                if(data==null){
                    if(zfbFlag){
                        zfbFlag=false;
                        List<NameValuePair> params2 = new ArrayList<NameValuePair>();
                        params2.add(new BasicNameValuePair("wldwId", cxPsDelivery.getWldwId()));
                        serviceImpl.request("createZfbAppletCode", params2, null);
                    }
                }else{
                    ivZfbCode.setImageBitmap(data);
                }

            }else if("createWxAppletCode".equals(msg.getRequestCode())){
                try{
                    // The create reply carries the image as base64 text under the key img. It is
                    // decoded to bytes, then to a Bitmap, which also becomes the print and share
                    // source. A missing key or wrong data type ends in the catch and changes
                    // nothing.
                    JSONObject data = (JSONObject)msg.getData();
                    if(data!=null){
                        byte[] bytes = android.util.Base64.decode(data.getString("img"), android.util.Base64.DEFAULT);
                        // This local bitmap shadows the app QR field of the same name, so the app
                        // QR is left untouched.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        this.wxCodeBitmap=bitmap;
                        ivWxCode.setImageBitmap(bitmap);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else if("createZfbAppletCode".equals(msg.getRequestCode())){
                try{
                    JSONObject data = (JSONObject)msg.getData();
                    if(data!=null){
                        String img = data.getString("img");
                        Log.e("BASE64",img);
                        byte[] bytes = android.util.Base64.decode(img, android.util.Base64.DEFAULT);
                        // Same decoding as the wx create reply, but the result feeds the zfb view
                        // and zfbCodeBitmap.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        this.zfbCodeBitmap=bitmap;
                        ivZfbCode.setImageBitmap(bitmap);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else if("deleteCodeImg".equals(msg.getRequestCode())){
                showToast("操作成功");
                // Resetting both flags lets each fetch below send one new create request if its
                // reply is empty or fails.
                wxFlag=true;
                zfbFlag=true;
                serviceImpl.getWxAppletCode("getWxAppletCode",this.cxPsDelivery.getWldwId());
                serviceImpl.getZfbAppletCode("getZfbAppletCode",this.cxPsDelivery.getWldwId());
            }

        }else if("404".equals(msg.getStatusCode())||"getWxAppletCode".equals(msg.getRequestCode())
                ||"getZfbAppletCode".equals(msg.getRequestCode())){
            if("getWxAppletCode".equals(msg.getRequestCode())){//创建一个二维码
                if(wxFlag){
                    wxFlag=false;
                    List<NameValuePair> params2 = new ArrayList<NameValuePair>();
                    params2.add(new BasicNameValuePair("wldwId", cxPsDelivery.getWldwId()));
                    serviceImpl.request("createWxAppletCode", params2, null);
                }
            }else if("getZfbAppletCode".equals(msg.getRequestCode())){//创建一个二维码
                if(zfbFlag){
                    zfbFlag=false;
                    List<NameValuePair> params2 = new ArrayList<NameValuePair>();
                    params2.add(new BasicNameValuePair("wldwId", cxPsDelivery.getWldwId()));
                    serviceImpl.request("createZfbAppletCode", params2, null);
                }
            }
        } else {
            // All other failures, including the user lookup and refresh requests, only show the
            // server message.
            showToast("操作失败:\n" + msg.getMsg());
        }
    }

    //分享图片到微信
    public void ShareSingleImageWx(View view) {
        try{
            // The folder holds at most the last exported image: an existing folder is emptied
            // before writing, so each share replaces the previous file.
            File image = ClientApplication.getExternalFilesDir();
            File file=new File(image.getPath()+"/CxClient/wxCode/");
            if (!file.exists()) {// 检测文件夹是否存在
                try {
                    file.mkdirs();// 如果没有就创建文件夹
                } catch (Exception e) {

                }
            }else {
                // 清空图片缓存 ，文件夹下面所有图片
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {//遍历
                    files[i].delete();//删除文件
                }
            }
            // The file is named after wldwId, and the bitmap is written into it as JPEG at quality
            // 50.
            File temp = new File(file.getPath()+"/"+cxPsDelivery.getWldwId()+".png");
            FileOutputStream fos=new FileOutputStream(temp);
            // wxCodeBitmap holds the last WeChat code received and stays null until a fetch or create
            // succeeds. A null wxCodeBitmap throws here, and the catch below ends the share.
            try{
                wxCodeBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                fos.flush();
            }finally{
                fos.close();
            }

            String filename = image.getPath()+"/CxClient/wxCode/"+cxPsDelivery.getWldwId()+".png";

            File dirPro = new File(filename);
            //  分享
            Intent imageIntent = new Intent();
            Uri uri = null;
            // Up to API 23 a plain file URI is shared. Newer versions get a content URI from
            // FileProvider under the given authority, and the read grant flag lets the chosen app
            // open it.
            if (Build.VERSION.SDK_INT<= Build.VERSION_CODES.M){
                uri = Uri.fromFile(dirPro);
            }else{
                imageIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(ClientApplication.mContext,"cn.icyt.android.provider",dirPro);
            }
            imageIntent.setAction(Intent.ACTION_SEND);
            imageIntent.putExtra(Intent.EXTRA_STREAM,uri);
            imageIntent.setType("image/*");
            startActivity(Intent.createChooser(imageIntent,"分享到"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //分享图片到支付宝
    public void ShareSingleImageZfb(View view) {
        // Mirrors the wx share, but uses its own zfbCode folder and the zfb bitmap.
        try{
            File image = ClientApplication.getExternalFilesDir();
            File file=new File(image.getPath()+"/CxClient/zfbCode/");
            if (!file.exists()) {// 检测文件夹是否存在
                try {
                    file.mkdirs();// 如果没有就创建文件夹
                } catch (Exception e) {

                }
            }else {
                // 清空图片缓存 ，文件夹下面所有图片
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {//遍历
                    files[i].delete();//删除文件
                }
            }
            File temp = new File(file.getPath()+"/"+cxPsDelivery.getWldwId()+".png");
            FileOutputStream fos=new FileOutputStream(temp);
            try{
                // zfbCodeBitmap stays null until a zfb fetch or create succeeds. A null value
                // throws here, and the outer catch ends the share.
                zfbCodeBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                fos.flush();
            }finally{
                fos.close();
            }

            String filename = image.getPath()+"/CxClient/zfbCode/"+cxPsDelivery.getWldwId()+".png";

            File dirPro = new File(filename);
            //  分享
            Intent imageIntent = new Intent();
            Uri uri = null;
            // Same API 23 split as the wx share: a file URI up to that level, a FileProvider
            // content URI with a read grant above it.
            if (Build.VERSION.SDK_INT<= Build.VERSION_CODES.M){
                uri = Uri.fromFile(dirPro);
            }else{
                imageIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(ClientApplication.mContext,"cn.icyt.android.provider",dirPro);
            }
            imageIntent.setAction(Intent.ACTION_SEND);
            imageIntent.putExtra(Intent.EXTRA_STREAM,uri);
            imageIntent.setType("image/*");
            startActivity(Intent.createChooser(imageIntent,"分享到"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

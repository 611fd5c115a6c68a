/*
 * Downloads an update package named by the download_url extra, shows progress in a notification,
 * and opens the system installer when the download ends. A worker thread streams the file to app
 * storage and reports to a Handler bound to the looper that onStartCommand runs on, which owns
 * every notification update. Message codes decide the outcome: 3 redraws progress, 2 installs, 4
 * removes the notification, 1 cancels, and 0 shows a toast. The package is only installed when its
 * package name and signatures match this app's own.
 */
package com.alterel.framework.server;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.framework.application.ClientApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 应用程序更新
 */
public class AppUpdateService extends Service{
	private MyHandler myHandler;
	private RemoteViews views;  
	private NotificationManager notificationManager;  
	private Notification notification;
	/**
	 * Set by the worker thread; the install and delete steps read it.
	 */
	private File tempFile = null;
	/** 是否取消更新 */
	private boolean cancelUpdate = false;
	/**
	 * Last reported percentage; progress messages are drawn from this field rather than from
	 * msg.obj.
	 */
	private int    download_precent = 0;
	private	int    notificationId   = 1234;
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
    
    @Override  
    public int onStartCommand(final Intent intent, int flags, int startId) {  
        // A null intent leaves no download URL, so the service stops itself and asks not to be
        // restarted.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);  
        views = new RemoteViews(this.getPackageName(), R.layout.app_download_layout);  
        Intent i = new Intent();//点击跳往的页面  
        // Tapping the notification fires an intent with no target set.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i, 0);  
        notification = new Notification.Builder(this).setTicker(this.getString(R.string.app_name)+"更新")
				.setWhen(System.currentTimeMillis()).setDefaults(Notification.DEFAULT_ALL).setOnlyAlertOnce(true).setContent(views)
				.setContentIntent(contentIntent).build();  
				notification.icon = android.R.drawable.stat_sys_download;  
        
      
        // 将下载任务添加到任务栏中  
        notificationManager.notify(notificationId, notification);  
        myHandler = new MyHandler(Looper.myLooper(),this);  
        // Draws the 0% state before the download thread starts sending updates.
        Message msg = myHandler.obtainMessage(3,0);// 初始进度为0
        myHandler.sendMessage(msg);
        downFile(intent.getStringExtra("download_url"));
        return super.onStartCommand(intent, flags, startId);  
    }
    
    /** 通知栏  */  
    class MyHandler extends Handler {  
        private Context context;  
  
        public MyHandler(Looper looper, Context context) {  
            super(looper);  
            this.context = context;  
        }  
  
        @Override  
        public void handleMessage(Message msg) {  
            super.handleMessage(msg);  
            if (null != msg) {  
                switch (msg.what) {
                    case 0:  
                        // Shows the message text as a toast.
                        Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();  
                        break;  
                    case 1:  
                        cancelUpdate = true;  
                        notificationManager.cancel(notificationId);  
                        stopSelf();  
                        break;  
                    case 2:  
                    	download_precent = 0;
                        notificationManager.cancel(notificationId);  
                        // Called on the handler's looper, after the worker has flushed the file
                        // and checked its signer.
                        Install((File)msg.obj, context);  
                        stopSelf();  
                        break;  
                    case 3:  
                        views.setTextViewText(R.id.update_tvProcess, "已下载" + download_precent + "%");  
                        views.setProgressBar(R.id.update_pbDownload, 100, download_precent, false);  
                        notification.contentView = views;  
                        notificationManager.notify(notificationId, notification);  
                        break; 
                    case 4:  
                        // Only removes the notification; the text sent with this code is not read.
                        notificationManager.cancel(notificationId);  
                        break;                      
                }  
            }  
        }  
    }  
 
	
	private void downFile(final String url) {
		new Thread() {
			@Override
			public void run() {
				InputStream inputStream = null;
				BufferedInputStream bis = null;
				FileOutputStream os = null ;
				BufferedOutputStream bos = null ;
				try {
					HttpClient client = new DefaultHttpClient();
					HttpGet get = new HttpGet(url);
					HttpResponse response = client.execute(get);
					HttpEntity entity = response.getEntity();
					// The reported length is the total used for the percentage below.
					long length = entity.getContentLength();
					inputStream = entity.getContent();
					if (inputStream != null) {
						// 文件缓存目录
						File dir = new File(
								ClientApplication.getExternalFilesDir(), "/cxClient");
						// Creates the cache directory one level deep if it is missing.
						if (!dir.exists() && !dir.isDirectory()) {
							dir.mkdir();
						}
						// The file name is the URL text after its last '/': ".../app.apk" is saved
						// as "cxClient/app.apk", replacing any earlier file of that name.
						tempFile = new File(
								ClientApplication.getExternalFilesDir(), "/cxClient/" + url.substring(url.lastIndexOf("/") + 1));
						if (tempFile.exists()) {
							tempFile.delete();
						}
						tempFile.createNewFile();
						//包装成BufferedInputStream
						 bis = new BufferedInputStream(inputStream);
						//包装成BufferedOutputStream
						 os = new FileOutputStream(tempFile);
						 bos = new BufferedOutputStream(os);
						long downLength = 0;
						byte[] buffer = new byte[1024];
						int n = -1;
						//读取写入
						while ((n = bis.read(buffer))!= -1&&!cancelUpdate) {
							bos.write(buffer, 0, n);
							downLength+=n;
							// Example: 30,000 of 1,000,000 bytes gives 3%; with 0% last reported,
							// the gap of 3 is at least 2, so the notification is redrawn.
							int progress = (int)(((double)downLength/(double)length) * 100);//当前百分比
							// Posting only on gains of 2 points or more keeps notification updates
							// to about fifty per download.
							if(progress-download_precent>=2){
								download_precent=progress;
								Message msg = myHandler.obtainMessage(3,download_precent);
								myHandler.sendMessage(msg);
							}
						}
					}
					if (!cancelUpdate) {
						if (bos != null) {
							bos.flush();
						}
						// A package that fails the signer check is deleted and reported as a
						// failure.
						if (tempFile != null && hasSameSigner(tempFile)) {
							Message msg = myHandler.obtainMessage(2,tempFile);
							myHandler.sendMessage(msg);
						} else {
							if (tempFile != null) {
								tempFile.delete();
							}
							Message msg = myHandler.obtainMessage(4,"下载更新文件失败");
							myHandler.sendMessage(msg);
						}
					} else {
						// After a cancel the partial file is removed and no message is sent.
						tempFile.delete();
					}
				} catch (ClientProtocolException e) {
					Message msg = myHandler.obtainMessage(4,"下载更新文件失败");
	                myHandler.sendMessage(msg);
					e.printStackTrace();
				} catch (IOException e) {
					Message msg = myHandler.obtainMessage(4,"下载更新文件失败");
	                myHandler.sendMessage(msg);
					e.printStackTrace();
				} catch (Exception e) {
					Message msg = myHandler.obtainMessage(4,"下载更新文件失败");
	                myHandler.sendMessage(msg); 
					e.printStackTrace();
				} finally {
					// Each stream is closed once, whether the copy finished, failed or was
					// cancelled.
					try{
						if (bos != null) {
							bos.flush();
							bos.close();
						}
						if (os != null) {
							os.flush();
							os.close();
						}
						if (inputStream != null) {
							inputStream.close();
						}
						if (bis != null) {
							bis.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	@Override
	public void onDestroy() {
		tempFile=null;
		super.onDestroy();
	}	

	private boolean hasSameSigner(File file) {
		try {
			PackageManager pm = getPackageManager();
			// Reads the downloaded archive's package name and signatures without installing it.
			PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo self = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Install goes ahead only when both signature arrays are equal, element by element and
			// in the same order.
			return self.signatures != null && Arrays.equals(self.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	private void Install(File file,Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("android.intent.action.VIEW");
		//判断是否是AndroidN以及更高的版本
		if (Build.VERSION.SDK_INT <= 23) {
			// At API level 23 and below a plain file Uri is passed to the installer.
			Uri uri = Uri.fromFile(file);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
		}else{
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// Newer levels hand the file over through this FileProvider authority, with read
			// permission granted to the installer.
			Uri apkUri = FileProvider.getUriForFile(ClientApplication.mContext, "cn.icyt.android.provider", file);
			intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
		}		
		context.startActivity(intent);
		
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}

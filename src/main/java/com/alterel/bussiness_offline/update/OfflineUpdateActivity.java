/*
 * Downloads pending sync records and applies them locally, one at a time, through the bound
 * OfflineUpdateServer, showing progress and failures. With a connection it first fetches SQL-type
 * records for org "-99", then business records for the user's org in batches of maxCount, each
 * batch starting from the KEY_ID stored in SYNC_RECORD. doRefresh stores a batch, sendMsg hands
 * the head record to the service, and each reply advances progress and sends the next record. The
 * last record's MSG_UPDATE_FINISH either fetches another batch or opens the main menu. Without a
 * connection it opens the main menu at once.
 */
package com.alterel.bussiness_offline.update;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.bussiness_offline.db.OfflineDBHelper;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.HttpUtil;
import com.alterel.common.util.LogUtil;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.Validation;
import com.alterel.common.util.http.AbstractHttpApi;
import com.alterel.common.util.http.HttpApi;
import com.alterel.common.util.http.HttpApiWithBasicAuth;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.entity.UserInfo;
import com.alterel.framework.server.impl.LoginServiceImpl;
import com.alterel.menu.MainMenuActivity;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * 获取最新离线数据
 */
public class OfflineUpdateActivity extends BaseActivity {
	public static final String TAG = OfflineUpdateActivity.class.getSimpleName();
	
	private int mFailCount = 0;
	/**
	 * Batch size asked of the server; a business batch of this many or more is taken to mean more
	 * records remain.
	 */
	private int maxCount = 5000;
	/**
	 * Running total shown as the progress maximum; it grows across business batches and is reset
	 * by the SQL batch.
	 */
	private int sumCount = 0;
	/**
	 * Static, so shared by all instances; true when another batch should be fetched once the
	 * current batch's last record finishes.
	 */
	private static boolean ifContinue;
	
	private Messenger mService = null;
	private boolean mBound = false;

	ProgressBar loadingPb;
	TextView countTv, totalCountTv, failCountTv;
	
	private Intent mServiceIntent;
	private ArrayList<CxSyncData> mCxSyncDatas;
	
	OfflineUpdateService mUpdateService;
	LoginServiceImpl mLoginServer;
	
	/**
	 * Set once any business record is applied, so that leaving for the main menu repeats the
	 * offline login to reload user info and rights.
	 */
	private boolean ifRefreshRoleMenuIds = false;

    /**
     * On connection, registers mMessenger with the service as its reply target so results reach
     * IncomingHandler; if registration can't be sent, mService stays null and sendMsg does
     * nothing.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            mService = new Messenger(service);
            try {
                Message msg = Message.obtain(null, OfflineUpdateServer.MSG_REGISTER);
                if (msg != null) {
                    msg.replyTo = mMessenger;
                    mService.send(msg);
                } else {
                    mService = null;
                }
            } catch (RemoteException e) {
                Log.w(TAG, "Error connecting to OfflineUpdateServer", e);
                mService = null;
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            mService = null;
        }
    };

    private final Messenger mMessenger = new Messenger(new IncomingHandler(this));
	
	/**
	 * Holds the activity only weakly, so replies that arrive after it has been collected are
	 * dropped instead of keeping it alive.
	 */
	private static class IncomingHandler extends Handler{
		private final WeakReference<OfflineUpdateActivity> mActivity;  
		
		public IncomingHandler(OfflineUpdateActivity activity) {  
			mActivity = new WeakReference<OfflineUpdateActivity>(activity);  
		}
		@Override
        public void handleMessage(Message msg) {
			OfflineUpdateActivity activity = mActivity.get(); 
		     if (activity != null) {  
		         switch (msg.what) {
		             // Success and failure both count one record as done and then send the next,
		             // so a failure does not stop the batch; failures are only tallied.
		             case OfflineUpdateServer.MSG_UPDATE_SUCCESS:
		             	activity.refreshProgress(1);
		             	activity.sendMsg();
		                 break;
		             case OfflineUpdateServer.MSG_UPDATE_FAIL:
		            	 activity.mFailCount ++;
		            	 activity.refreshProgress(1);
		            	 activity.sendMsg();
		                 break;
		             // Reply to the last record of the list; no further sendMsg is needed because
		             // the list is now empty.
		             case OfflineUpdateServer.MSG_UPDATE_FINISH:
		            	 activity.dismissProgressBarDialog();
		            	 if(OfflineUpdateActivity.ifContinue){
		            		 // Counts the last record before the next batch is requested from the
		            		 // KEY_ID that the service updated while applying the records.
		            		 activity.refreshProgress(1);
			            	 activity.startTogetDataActivity();
		            	 } else {
		            		 activity.startToMainActivity("数据更新完成！");
		            	 }
		            	 
		                 break;
		             default:
		                 super.handleMessage(msg);
		         }  
		     }
        }
	}
	
	    @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.cx_ps_offline_update_data_activity);
			loadingPb = (ProgressBar)findViewById(R.id.pb_loading);
			countTv = (TextView)findViewById(R.id.tv_count);
			totalCountTv = (TextView)findViewById(R.id.tv_totalcount);
			failCountTv = (TextView)findViewById(R.id.tv_fail_count);
			
			mUpdateService = new OfflineUpdateService(this);
			mLoginServer = new LoginServiceImpl(this);
			
            mServiceIntent = new Intent(Acitivity_This, OfflineUpdateServer.class);
			// Binding starts the service if needed; mBound records whether onDestroy has to
			// unbind.
			mBound = bindService(mServiceIntent, mConnection, BIND_AUTO_CREATE);

			if(HttpUtil.checkConnection(Acitivity_This)){
				showProgressBarDialog();
				// When the user signed in offline, a background thread logs in again online while
				// the SQL data request goes ahead in parallel.
				if(null != getUserInfo() && getUserInfo().isOffline()){
					//联网后重新登陆
					new Thread(new FetchDataRunnable()).start();
				}
				startTogetSqlDataActivity();
			}else{
				startToMainActivity("");
			}
		}
	    
	    @Override
	    protected void onStart() {
	    	super.onStart();
	    }
	    
	    /**
	     * Requests the SQL-type batch under the fixed org id "-99", starting from the key id
	     * stored for it.
	     */
	    private void startTogetSqlDataActivity(){
	    	showProgressBarDialog();
	    	UserInfo userInfo = getUserInfo();
	    	OfflineDBHelper dbHelper = new OfflineDBHelper(Acitivity_This);
			// queryMaxKeyId creates the row with KEY_ID 0 if it is absent, so the cursor has a
			// current row whenever it returns; a first run sends keyId "0".
			Cursor c = queryMaxKeyId(dbHelper,"-99");
			String KEY_ID = c.getString(c.getColumnIndex(CxSyncData.COLUMN_KEY_ID));
			c.close();
			dbHelper.close();
            mUpdateService.requestOfflineDataOfSql("-99", KEY_ID, maxCount);
	    }
	    
	    /**
	     * Same as the SQL request, but for the user's org and under the business request name;
	     * used for the first business batch and for each one after it.
	     */
	    private void startTogetDataActivity(){
	    	showProgressBarDialog();
	    	UserInfo userInfo = getUserInfo();
	    	OfflineDBHelper dbHelper = new OfflineDBHelper(Acitivity_This);
			Cursor c = queryMaxKeyId(dbHelper,userInfo.getOrgId());
			String KEY_ID = c.getString(c.getColumnIndex(CxSyncData.COLUMN_KEY_ID));
			c.close();
			dbHelper.close();
            mUpdateService.requestOfflineData(userInfo.getOrgId(), KEY_ID, maxCount);
	    }
	    
	    /**
	     * An empty message shows no toast. The activity finishes after starting the main menu, so
	     * Back does not return here.
	     */
	    private void startToMainActivity(String message){
	    	if(!Validation.isEmpty(message)){
	    		showToast(message);
	    	}
	    	
	    	if(ifRefreshRoleMenuIds){
				// Re-runs the offline login with the stored credentials; a null result leaves the
				// current user and rights unchanged.
				UserInfo loginUserInfo = mLoginServer.offlineLogin(getUserInfo().getUserName(), getUserInfo().getPassword());
				if(null != loginUserInfo){
					getClientApplication().setUserInfo(loginUserInfo);
					ClientApplication.setCurUserRights(loginUserInfo.getRights());
				}
			}
			Intent intent = new Intent(Acitivity_This,MainMenuActivity.class);
			startActivity(intent);
			log.debug(DateFunc.getNowStrDateSs() + getUserInfo().getFullName()+"离线登录");
			OfflineUpdateActivity.this.finish();
	    }
	    
	    @Override
	    protected void onDestroy() {
	        // Unregisters first so the service stops replying to this messenger, then unbinds in
	        // finally even if the send fails.
	        if (mService != null) {
	            try {
	                Message msg = Message.obtain(null, OfflineUpdateServer.MSG_UNREGISTER);
	                if (msg != null) {
	                    msg.replyTo = mMessenger;
	                    mService.send(msg);
	                }
	            } catch (Exception e) {
	                Log.w(TAG, "Error unregistering with OfflineUpdateServer", e);
	                mService = null;
	            } finally {
	                // Detach our existing connection.
	                unbindService(mConnection);
	                mBound = false;
	            }
	        } else if (mBound) {
	            unbindService(mConnection);
	            mBound = false;
	        }
	        super.onDestroy();
	    }
	    
		/**
		 * 查询KEY_ID值
		 */
		private Cursor queryMaxKeyId(OfflineDBHelper dbHelper,String orgId){
			// Returns a cursor positioned on the org's SYNC_RECORD row, which the caller must
			// close. If no row exists, it inserts one with KEY_ID 0 and queries again.
			Cursor cursor = dbHelper.query("SYNC_RECORD", null, "orgid = ?", new String[]{orgId});
			if(cursor.moveToFirst()){
				return cursor;
			}else{
				cursor.close();
				ContentValues initialValues = new ContentValues();
				initialValues.put(CxSyncData.COLUMN_ORGID, orgId);
				initialValues.put(CxSyncData.COLUMN_KEY_ID, 0);
				dbHelper.insert("SYNC_RECORD", initialValues);
				return queryMaxKeyId(dbHelper,orgId);
			}
	    }
		
		@Override
		public void doRefresh(BaseMessage message) {
			dismissProgressBarDialog();
			// A failed response or any other operation type ends the update with a network error
			// toast and opens the main menu.
			if (message.isSuccess() && message.getOperType().equals("search")) {
				String requestCode = message.getRequestCode();
				if(requestCode.equals(OfflineUpdateService.URL_NAME_UPDATE_OFFLINE_DATA)){
					mCxSyncDatas = (ArrayList<CxSyncData>) message.getData();
					// With maxCount 5000, batches of 5000 and then 1200 give sumCount 5000 and
					// then 6200; the first batch shows "5000+" as its total because another batch
					// is expected.
					sumCount = sumCount + mCxSyncDatas.size();
					loadingPb.setMax(sumCount);
					countTv.setText(""+loadingPb.getProgress());
					if(mCxSyncDatas.size() >= maxCount){
						ifContinue = true;
						totalCountTv.setText(""+loadingPb.getMax()+"+");
					}else {
						ifContinue = false;
						totalCountTv.setText(""+loadingPb.getMax());
					}
					// An empty business batch means there is nothing new, so no records are sent
					// and the main menu opens.
					if(mCxSyncDatas.size() == 0){
						startToMainActivity("已是最新数据！");
					}else {
						ifRefreshRoleMenuIds = true;
						showProgressBarDialog("正在更新数据，请稍候...");
						sendMsg();
					}
				}else if(requestCode.equals("updateOfflineDataOfSql")){
					mCxSyncDatas = (ArrayList<CxSyncData>) message.getData();
					sumCount = mCxSyncDatas.size();
					loadingPb.setMax(sumCount);
					countTv.setText(""+loadingPb.getProgress());
					totalCountTv.setText(""+loadingPb.getMax());
					if(mCxSyncDatas.size() == 0){
						startTogetDataActivity();
					}else {
						ifContinue = true;
						showProgressBarDialog("正在更新数据，请稍候...");
						sendMsg();
					}
				}

			} else {
				startToMainActivity("由于网络原因，数据更新失败！");
			}
		}
		
		/**
		 * 数据操作子进程
		 */
		private void sendMsg(){
			// Returns without sending when the service isn't connected or nothing is left.
			if(mService == null || mCxSyncDatas == null || mCxSyncDatas.isEmpty()){
				return;
			}
			CxSyncData cxSyncData = mCxSyncDatas.get(0);
	        // Every record but the last goes as MSG_START_SEND, and the last goes as
	        // MSG_UPDATE_FINISH so the service commits the batch; three records send START, START,
	        // FINISH.
	        Message msg = Message.obtain(null,mCxSyncDatas.size() > 1 ? OfflineUpdateServer.MSG_START_SEND : OfflineUpdateServer.MSG_UPDATE_FINISH);
	        if (msg != null) {
	            msg.obj = cxSyncData;
	            try {
	               mService.send(msg);
	            } catch (RemoteException e) {
	                Log.e(TAG, "Lost connection to service", e);
	                unbindService(mConnection);
	                mBound = false;
	                mService = null;
	            }
	        }
	        // The head is removed even when sending failed, so the list only shrinks.
	        mCxSyncDatas.remove(0);
		}
		
		@Override
		protected void onActivityResult(int requestCode,int resultCode,Intent data){
			// For request code 7 with a TSysUserInfo result, only prints its user name.
			if(requestCode == 7){
				if(resultCode == RESULT_OK && data != null){
					Serializable userInfo =  data.getSerializableExtra("result");
					if(userInfo instanceof TSysUserInfo){
						TSysUserInfo tmpUserInfo = (TSysUserInfo) userInfo;
						System.out.println(tmpUserInfo.getUserName());
					}
				}
			}
		}
		
		/**
		 * 刷新进度条
		 */
		private void refreshProgress(int value){
	        loadingPb.setProgress(loadingPb.getProgress() + value);
	        countTv.setText(""+loadingPb.getProgress());
			failCountTv.setText(""+mFailCount);
		}
		
		/**
		 * Posts the login form (client type, org code, user name and password) to the server's
		 * login URL and, on success, marks the user as online. Errors are only logged, which
		 * leaves the user offline.
		 */
		class FetchDataRunnable implements Runnable{
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("j_android", ClientApplication.clientType));
				params.add(new BasicNameValuePair("j_usercode",ClientApplication.getUserInfo().getOrgCode()));
				params.add(new BasicNameValuePair("j_username",ClientApplication.getUserInfo().getUserName()));
				params.add(new BasicNameValuePair("j_password",ClientApplication.getUserInfo().getPassword()));
				
				BaseMessage message = new BaseMessage(null);
				try {
					DefaultHttpClient httpClient = AbstractHttpApi.createHttpClient();
					HttpApi httpApi = new HttpApiWithBasicAuth(httpClient, "");
					HttpRequestBase httpPost = (HttpRequestBase) httpApi.createHttpPost(ServerUrlUtil
							.getInstance().getServerUrl("login"), params);
					
					message = httpApi.doHttpRequest(httpPost, (Class) null);
					
					if(message.isSuccess()){
						getUserInfo().setOffline(false);
					}
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.e(e);
				}
			}
		}
}

/*
 * Bound service that applies sync records to the local database on request over a Messenger.
 * Clients register their reply Messenger. Each record message updates the SYNC_RECORD key id for
 * its org and then runs the record's sqlDel and daSql, and the reply goes to every registered
 * client. The first MSG_START_SEND opens a database transaction, which MSG_UPDATE_FINISH commits
 * and closes, so a batch must end with that message.
 */
package com.alterel.bussiness_offline.update;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.alterel.bussiness_offline.db.OfflineDBHelper;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * 离线数据下载服务
 */
public class OfflineUpdateServer extends Service{
	/**
	 * Codes 1, 2, 5 and 6 arrive as requests; 3, 4 and 6 go back to clients as replies, with 6
	 * marking the end of a batch.
	 */
	public static final int MSG_REGISTER = 1;
	public static final int MSG_UNREGISTER = 2;
	public static final int MSG_UPDATE_SUCCESS = 3;
	public static final int MSG_UPDATE_FAIL = 4;
	public static final int MSG_START_SEND = 5;
	public static final int MSG_UPDATE_FINISH = 6;
	
    /** Keeps track of all current registered clients. */
    private final List<Messenger> mClients = new LinkedList<Messenger>();
    
    public static final String TAG = OfflineUpdateServer.class.getSimpleName();
	
	/**
	 * Created in the constructor, closed after each committed batch and closed again in onDestroy.
	 */
	private OfflineDBHelper mDbHelper = null;
   
    /** Service message handler */
   private final IncomingHandler mHandler = new IncomingHandler(this);

    // Target we publish for clients to send messages to. In this case we are
    // passing a message handler to the Messenger constructor.
    private final Messenger mMessenger = new Messenger(mHandler);
	
	private static class IncomingHandler extends Handler{
	    private final WeakReference<OfflineUpdateServer> mService;  
		
		public IncomingHandler(OfflineUpdateServer service) {  
			mService = new WeakReference<OfflineUpdateServer>(service);  
		}
		
		/**
		 * Whether a transaction is open; it is kept in the handler so it persists from a batch's
		 * first record to its last.
		 */
		private boolean isBeginTransaction = false;
		
		@Override
        public void handleMessage(Message msg) {
	        OfflineUpdateServer service = mService.get();
            if (service != null) {
                switch (msg.what) {
                	case MSG_REGISTER:
                        service.mClients.add(msg.replyTo);
                        Log.i(TAG, "Registered");
                        break;
                    case MSG_UNREGISTER:
                        service.mClients.remove(msg.replyTo);
                        Log.i(TAG, "Unegistered");
                        break;
                    case MSG_START_SEND:
                    case MSG_UPDATE_FINISH:
						OfflineDBHelper dbHelper = service.mDbHelper;
						// Only the first MSG_START_SEND of a batch opens the transaction; a lone
						// MSG_UPDATE_FINISH with none open runs without one.
						if(msg.what == MSG_START_SEND && !isBeginTransaction){
							isBeginTransaction = true;
							dbHelper.beginTransaction();
						}
                    	CxSyncData cxSyncData = (CxSyncData) msg.obj;
                    	String sql = cxSyncData.getDaSql();
                    	// orgid and keyId are read outside the try block, so both must be
                    	// non-null.
                    	String orgid = cxSyncData.getOrgid().toString();
                    	String keyId = cxSyncData.getKeyId().toString();
                    	int reply = MSG_UPDATE_FAIL;
                    	 try {
							ContentValues contentValues = new ContentValues();
							contentValues.put(CxSyncData.COLUMN_KEY_ID, keyId);
							// The key id is written before the record's SQL, and sqlDel runs
							// before daSql; empty statements are skipped.
							int result = dbHelper.update("SYNC_RECORD", contentValues, "orgid = ?", new String[]{orgid});
						    if (!TextUtils.isEmpty(cxSyncData.getSqlDel())){
						    	dbHelper.execSQL(cxSyncData.getSqlDel());
						    }
							if(!TextUtils.isEmpty(sql)){
								dbHelper.execSQL(sql);
							}
							// A middle record succeeds only if a SYNC_RECORD row for its org was
							// updated; the last record replies MSG_UPDATE_FINISH whatever the
							// outcome, even after an exception.
							if(msg.what == MSG_START_SEND){
								if(result > 0){
									reply = MSG_UPDATE_SUCCESS;
								}
							}else{
								reply = MSG_UPDATE_FINISH;
							}
    					} catch (Exception e) {
    						 Log.e(OfflineUpdateServer.class.getSimpleName(),e.getMessage());
    						 if(msg.what != MSG_START_SEND){
    					         reply = MSG_UPDATE_FINISH;
    						 }
    					}
						// Commits every statement since the transaction opened in one step, then
						// closes the helper.
						if(msg.what == MSG_UPDATE_FINISH && isBeginTransaction){
							isBeginTransaction = false;
							dbHelper.setTransactionSuccessful();
							dbHelper.endTransaction();
							dbHelper.close();
						}
                      	// The reply is broadcast to all registered clients, not only to the
                      	// sender.
                      	Message message = Message.obtain(null, reply);
                        if (message != null) {
                        	service.sendMessage(message);
                        }
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        }
	}
	
	
	@Override
	public IBinder onBind(Intent intent) {
		// Clients reach the service only through this Messenger's binder.
		return mMessenger.getBinder();
	}
	
	public OfflineUpdateServer() {
		mDbHelper = new OfflineDBHelper(this);
	}
	
	@Override
	public void onDestroy() {
		if(mDbHelper != null){
			mDbHelper.close();
		}
		super.onDestroy();
	}
	
    /**
    * Sends message to all clients in mClients list. If one the clients is unavailable, 
    * removes it from mClients list.
    */
   private void sendMessage(Message msg) {
       int i;
       for (i=mClients.size()-1; i>=0; i--) {
           Messenger messenger = mClients.get(i);
           if (!sendMessage(messenger, msg)) {
               // The client is dead.  Remove it from the list; we are going
               // through the list from back to front so this is safe to do
               // inside the loop.
               mClients.remove(messenger);
           }
       }
   }

   /**
    * Returns false instead of throwing when the client can't be reached, so the caller can drop
    * it.
    */
   private boolean sendMessage(Messenger messenger, Message msg) {
       boolean success = true;
       try {
           messenger.send(msg);
       } catch (RemoteException e) {
       	Log.w(TAG, "Lost connection to client", e);
           success = false;
       }
       return success;
   }
}

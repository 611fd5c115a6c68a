/*
 * Main instant-messaging screen. On create it shows a MessageFragment in the content area, then
 * loads the logged-in user's vCard and avatar on two background tasks and writes them into the
 * header name label and head image. The display name is the vCard first name, or the login
 * username when that is absent, with "-organization" appended when one is set. The Handler applies
 * the same name and avatar logic to messages with what 1 and 2. Two methods taking a View swap the
 * content area between a new MessageFragment and a UserGroupFragment filled with fixed user and
 * group lists.
 */
package com.alterel.bussiness.systemservice.im.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.systemservice.im.fragment.MessageFragment;
import com.alterel.bussiness.systemservice.im.fragment.UserGroupFragment;
import com.alterel.bussiness.systemservice.im.manager.ContacterManager;
import com.alterel.bussiness.systemservice.im.manager.UserManager;
import com.alterel.common.util.StringUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.LoginConfig;

import java.io.InputStream;
import java.util.ArrayList;

import org.jivesoftware.smackx.packet.VCard;

public class IMMainActivity extends BaseActivity {
   
   /**
    * Modes for addFragmentToStack: FF_ADD places the fragment on top of the container, while
    * FF_REPLACE first removes whatever fragments the container holds.
    */
   private static final int FF_ADD = 1;
   private static final int FF_REPLACE = 2;
   private LoginConfig loginConfig;
   private ArrayList<ContacterManager.MRosterGroup> mRosterGroups = null; 
   private ContacterReceiver receiver;
   private TextView userNameTV;//用户名字
   private ImageView headIV;//头像图
   private VCard vCard;
   private UserManager userManager;
   //处理异步任务通知
   private Handler handler = new Handler(){
      // The Handler is built as a field during construction, so it is tied to the main thread's
      // looper and can touch views. msg.obj must be a VCard for what 1, and an InputStream or null
      // for what 2.
      public void handleMessage(Message msg) {
         InputStream inputStream = null;
         Bitmap bitmap = null;
         switch (msg.what) {
            case 1:
               vCard = (VCard)msg.obj;
               String userName = "";
               if(vCard.getFirstName() != null){
                  // Example: first name X with organization Y gives "X-Y". With an empty
                  // organization the result is just "X".
                  userName = vCard.getFirstName()+(StringUtil.notEmpty(vCard.getOrganization()) ? "-"+vCard.getOrganization() : "");
               }else{
                  //用登录用户名做用户名
                  userName = loginConfig.getUsername()+(StringUtil.notEmpty(vCard.getOrganization()) ? "-"+vCard.getOrganization() : "");
               }
               userNameTV.setText(userName);
               break;
            case 2:
               inputStream = (InputStream)msg.obj;
               if(inputStream!=null){
                  // decodeStream returns null for data it cannot decode, and setImageBitmap(null)
                  // then clears the head image.
                  bitmap = BitmapFactory.decodeStream(inputStream);
                  headIV.setImageBitmap(bitmap);
               }
               break;
            default:
               break;
            }
      };
   };

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.systemservice_im_immain);
      //用户名，用户头像
      userNameTV = (TextView)findViewById(R.id.tv_username);
      headIV = (ImageView)findViewById(R.id.iv_head);
      // Uses add rather than replace because the container starts empty after setContentView. The
      // message list shows before the vCard and avatar arrive.
      addFragmentToStack(R.id.content, new MessageFragment(), FF_ADD);//direct add MessageFragment
      userManager = UserManager.getInstance(this);
      loginConfig = this.getClientApplication().getLoginConfig();
      // Full JID built from the login username and the XMPP service name. Both background tasks
      // query with it.
      final String jid = StringUtil.getJidByName(loginConfig.getUsername(), loginConfig.getXmppServiceName());
      //加载用户名
      new AsyncTask<String, Void, Object>() {

         @Override
         protected Object doInBackground(String... params) {
            // getUserVCard runs here, off the main thread. Only onPostExecute touches views.
            String jid = params[0];
            return userManager.getUserVCard(jid);
         }
         
         // Runs on the main thread and uses the same naming rule as the Handler's what 1 case,
         // falling back to the login username when the card has no first name.
         protected void onPostExecute(Object result) {
            VCard rvCard = (VCard)result;
            String userName = "";
            if(rvCard.getFirstName() != null){
               userName = rvCard.getFirstName()+(StringUtil.notEmpty(rvCard.getOrganization()) ? "-"+rvCard.getOrganization() : "");
            }else{
               //用登录用户名做用户名
               userName = loginConfig.getUsername()+(StringUtil.notEmpty(rvCard.getOrganization()) ? "-"+rvCard.getOrganization() : "");
            }
            userNameTV.setText(userName);
         }; 
         
      }.execute(jid);
      //加载头像
      new AsyncTask<String, Void, Object>() {

         @Override
         protected Object doInBackground(String... params) {
            String jid = params[0];
            return userManager.getUserImage(jid);
         }
         
         protected void onPostExecute(Object result) {
            Bitmap bitmap = null;
            // A null result leaves the head image as laid out in XML.
            if(result!=null){
               InputStream inputStream = (InputStream)result;
               bitmap = BitmapFactory.decodeStream(inputStream);
               headIV.setImageBitmap(bitmap);
            }
         }; 
         
      }.execute(jid);
      
      receiver = new ContacterReceiver();
   }
   
   /**
    * Each call commits a new MessageFragment in place of the current content. Nothing is put on
    * the back stack, so Back does not return to the previous fragment.
    */
   public void choiceMsgFragment(View view){//choice MessageFragment
      addFragmentToStack(R.id.content, new MessageFragment(), FF_REPLACE);
   }
   
   public void choiceUserGroupFragment(View view){//choice UserGroupFragment
      // The fragment receives the two lists through its arguments, under the keys allUsers and
      // groupUsers.
      UserGroupFragment userGroupFragment = new UserGroupFragment();
      Bundle args = new Bundle();
      ArrayList<String> aUsers = refreshAUFragmData();
      ArrayList<String> gUsers = refreshGUFragmData();
      args.putStringArrayList("allUsers", aUsers);
      args.putStringArrayList("groupUsers", gUsers);
      userGroupFragment.setArguments(args);
      addFragmentToStack(R.id.content, userGroupFragment, FF_REPLACE);
   }
   
   /**
    * Sets a fade transition and commits straight away. A type other than FF_ADD or FF_REPLACE
    * commits a transaction with no operations. commit is asynchronous and throws
    * IllegalStateException if called after the activity state has been saved.
    */
   private void addFragmentToStack(int id, Fragment f, int type) {
      FragmentManager fm = getSupportFragmentManager();
      FragmentTransaction ft = fm.beginTransaction();
      ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
      switch (type) {
      case FF_ADD:
         ft.add(id, f);
         break;
      case FF_REPLACE:
         ft.replace(id, f);
         break;

      default:
         break;
      }
      ft.commit();
   }
   
   /**
    * Returns a new list on each call holding the fixed names User1 to User4.
    */
   private ArrayList<String> refreshAUFragmData(){
      ArrayList<String> dataAllUsers = new ArrayList<String>();
      dataAllUsers.add("User1"); 
      dataAllUsers.add("User2"); 
      dataAllUsers.add("User3"); 
      dataAllUsers.add("User4"); 
      return dataAllUsers;
   }
   
   /**
    * Returns a new list on each call holding the fixed names UserGroup1 to UserGroup4.
    */
   private ArrayList<String> refreshGUFragmData(){
      ArrayList<String> dataGroupUsers = new ArrayList<String>();
      dataGroupUsers.add("UserGroup1"); 
      dataGroupUsers.add("UserGroup2"); 
      dataGroupUsers.add("UserGroup3"); 
      dataGroupUsers.add("UserGroup4"); 
      return dataGroupUsers;
   }
   
   private class ContacterReceiver extends BroadcastReceiver {

      @Override
      public void onReceive(Context context, Intent intent) {
         String action = intent.getAction();
         if ("roster.subscribe".equals(action)) {    
            //TODO  NO CONTROL    
		 }else if("roster.newmessage".equals(action)){
            //TODO  NO CONTROL
		 }else if("action_reconnect_state".equals(action)){
		      //TODO  NO CONTROL
		 }else if ("action_sys_msg".equals(action)) {
		      //TODO  NO CONTROL
		 }
      }

   }
}

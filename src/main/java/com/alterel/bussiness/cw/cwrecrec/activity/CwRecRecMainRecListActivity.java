/*
 * Drives a three-tab collection screen: outstanding receivables, receipts already taken, and
 * receipts already handed over. Each tab's data comes from a request through CwServiceImpl. Every
 * reply comes back in doRefresh, which fills the matching list field, updates the tab count and
 * broadcasts an intent naming the list that changed. Handing over selected receipts goes through a
 * preview dialog, and a credential dialog first when the user lacks the right. The check request
 * then either opens a signing screen or closes the dialog, and both paths end in flushPage, which
 * reloads all three lists.
 */
package com.alterel.bussiness.cw.cwrecrec.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.entity.CwRecCheck;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.bussiness.cw.cwrecrec.fragment.FinishMainRecCtFragment;
import com.alterel.bussiness.cw.cwrecrec.fragment.NoMainRecFragment;
import com.alterel.bussiness.cw.cwrecrec.fragment.YiMainRecFragment;
import com.alterel.bussiness.cw.cwrecrec.service.CwServiceImpl;
import com.alterel.bussiness.cx.print.PrintDataUtil;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.DateSelectUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.iBoxPay.utils.IBoxPayGpsUtil;
import com.viewpagerindicator.TabPageIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主列表页面
 */
public class CwRecRecMainRecListActivity extends BaseActivity {
	private CwServiceImpl service = new CwServiceImpl(this);
	/**
	 * Tab captions in pager order; index 0, 1 and 2 match the positions in getItem, in count_size
	 * and in the position field.
	 */
	private static final String[] CONTENT = new String[] { "未收款", "已收款","已缴款"};
	/**
	 * Row counts shown in the tab titles. The array is static, so every instance of this activity
	 * shares it; slot 2 holds the server's total record count, not the size of the current page.
	 */
	private static int count_size[] = {0,0,0};
	protected List<CwRecRec> noRecCwRecRecs = new ArrayList<CwRecRec>();
	private CwRecRec cwRecRec;
	protected List<CwRecRec> yiRecCwRecRecs = new ArrayList<CwRecRec>();
	protected List<CwRecRec> checkRecCwRecRecs = new ArrayList<CwRecRec>();
	/**
	 * Tab that the pager selects after the outstanding list reloads; callers set it before
	 * triggering a refresh.
	 */
	private int position = 0;
	/**
	 * Default date range for the handed-over list: the first and second entries returned by
	 * DateSelectUtil.selected(4), replaced later by search(String, String).
	 */
	private String startDate= DateSelectUtil.selected(4)[0];
	private String endDate=DateSelectUtil.selected(4)[1];
	protected int current_page = 1;
	protected int recordNum = 0;
	protected int totalPageNum = 0;
	private Dialog dialog;
	private TextView printMsg;
	/**
	 * Rows chosen for hand-over; checkRec stores them so check() and the signing screen can read
	 * them after the dialogs return.
	 */
	private ArrayList<CwRecRec> selectList;
	/**
	 * User id sent with the check request; openCheckForm writes it and both button listeners read
	 * it when clicked.
	 */
	private String checkUserId;
	/**
	 * Set by the preview dialog buttons and read when the check reply arrives, to choose between
	 * the signing screen and a plain refresh.
	 */
	private boolean ifPrint = false;
	private AlertDialog.Builder builder ;
	private AlertDialog.Builder psswBuilder ;
	private Dialog passwordDialog;
	private EditText userName;
	private EditText password;
	/**
	 * Reflected showing-flag field of the credential dialog, found lazily in openPasswordForm.
	 */
	private Field passwordField;
	public static final String INTENT_ACTION_MYLIST_TO_DONE = "getNoRec_List";
	public static final String INTENT_ACTION_MYLIST_TO_DONE2 = "getSubmitRec_List";
	public static final String INTENT_ACTION_MYLIST_TO_DONE3 = "getCheckRec_List";
	private TabPageIndicator indicator;
	private double endLat;
	private double endLng;
	public double sLat;
	public double slng;
	private String endAddrStr;
	public String saddrs;
	private TextView title;
	boolean isFlag;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Builds the pager and tab indicator, prepares both dialog builders with inflated views,
		// then starts all three list requests. A CwRecRec extra switches the screen to one
		// handler: the title shows that handler's name, the starting tab becomes 1, and the
		// requests are filtered by that record's fields.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cw_cwrecrec_doreclist_tabs);
		GoogleMusicAdapter adapter = new GoogleMusicAdapter(getSupportFragmentManager());
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		title = (TextView) findViewById(R.id.title);
		builder = new AlertDialog.Builder(this);
		LayoutInflater layoutInflater = LayoutInflater.from(this);
        View f = layoutInflater.inflate(R.layout.cw_cwrecjob_check_win, null);
        printMsg = (TextView)f.findViewById(R.id.tv_in);
        builder.setView(f);
        builder.create();
        psswBuilder = new AlertDialog.Builder(this);
        LayoutInflater psswlayoutInflater = LayoutInflater.from(this);
        View psswView = psswlayoutInflater.inflate(R.layout.yidorec_psw_check_win, null);
        userName = (EditText)psswView.findViewById(R.id.userName);
        password = (EditText)psswView.findViewById(R.id.password);
        psswBuilder.setView(psswView);
        psswBuilder.create();
		cwRecRec =(CwRecRec)getIntent().getSerializableExtra("cwRecRec");
		if(cwRecRec!=null){
			title.setText("收款详情("+cwRecRec.getJbrUserName()+")");
			position = 1;
		}
		getNoRecCTList();
		getYiRecCTList();
		getCheckRecCTList(startDate, endDate);
		
	}
	
	/**
	 * Keyword search on the outstanding list; it forces the pager back to tab 0 and clears the
	 * list before the reply refills it through the same cwRecRec_noMainRec branch of doRefresh.
	 * With a handler record present, the request is also limited to that handler with searchType
	 * isJK.
	 */
	public void search(String keyWord){//搜索功能。
        showProgressBarDialog();
        this.position = 0;
        this.noRecCwRecRecs = new ArrayList<CwRecRec>();
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        if(cwRecRec!=null){
        	nvps.add(new BasicNameValuePair("jbrUserId", cwRecRec.getJbrUserId()+""));
        	nvps.add(new BasicNameValuePair("searchType", "isJK"));
        }
        nvps.add(new BasicNameValuePair("wldwName", keyWord));
        service.doMyExcute("cwRecRec_noMainRec", nvps, null);
    }
	
	
	//获取未主营业务主收款的数据
	public void getNoRecCTList(){
		// The outstanding list is filtered by the carried record's wldwName, not by handler id as
		// the other two lists are.
		showProgressBarDialog();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		if(cwRecRec!=null){
        	nvps.add(new BasicNameValuePair("wldwName", cwRecRec.getWldwName()+""));
        }
		service.doMyExcute("cwRecRec_noMainRec", nvps, null);
	}
	
	//获取已收款的数据
	public void getYiRecCTList(){
		showProgressBarDialog();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		if(cwRecRec!=null){
        	nvps.add(new BasicNameValuePair("jbrUserId", cwRecRec.getJbrUserId()+""));
        }
		service.doMyExcute("cwRecRec_yiDoRec", nvps, null);
	}

	//获取已缴款的数据
	public void getCheckRecCTList(String startDateBase,String endDateBase){
		// Pages are 20 rows each; current_page is sent as it stands, so callers adjust it before
		// calling.
		showProgressBarDialog();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		if(cwRecRec!=null){
        	nvps.add(new BasicNameValuePair("jbrUserId", cwRecRec.getJbrUserId()+""));
        }
		nvps.add(new BasicNameValuePair("current_page", this.current_page + ""));
		nvps.add(new BasicNameValuePair("items_per_page", "20"));
		nvps.add(new BasicNameValuePair("startDateBase", startDateBase));
		nvps.add(new BasicNameValuePair("endDateBase", endDateBase));
		service.doMyExcute("cwRecRec_finishRec", nvps, null);
	}
	
	public void flushPage(View v){
		// A non-null view means the user pressed refresh, which resets the tab to 0; internal
		// callers pass null to keep the tab they already set.
		if(v!=null)position = 0;
		getNoRecCTList();
		getYiRecCTList();
		getCheckRecCTList(startDate, endDate);
    	// Two separate broadcasts follow the reload, one asking to clear the name filter and one
    	// asking to clear checked rows.
    	Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE); 
		intent.putExtra("whose", "clearWldwName");
    	this.sendBroadcast(intent);
		intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE); 
		intent.putExtra("whose", "cancelChecked");
    	this.sendBroadcast(intent);
	}
	
	
	/**
	 * Dispatches each service reply by its request code. A failed reply only shows its message.
	 * Every branch replaces its list rather than appending, so a reply fully overwrites that tab's
	 * data.
	 */
	@Override
	public void doRefresh(BaseMessage baseMessage) {
		dismissProgressBarDialog();
		hideProgressDialog();
		if (!baseMessage.isSuccess()) {
			showToast(baseMessage.getMsg());
			return;
		}
		if ("cwRecRec_noMainRec".equals(baseMessage.getRequestCode())) {
			// A JSONException stops the loop; rows already parsed are kept and the broadcast below
			// still goes out.
			noRecCwRecRecs = new ArrayList<CwRecRec>();
			JSONArray datas = (JSONArray)baseMessage.getData();
			try {
				int len = datas.length();
				for(int i=0;i<len;i++){
					JSONObject data= datas.getJSONObject(i);
					Double latitude = 0.0;
					Double longitude = 0.0;
					String addresSh = "";
					// A JSON null reads back as the string "null", so latitude, longitude and
					// address keep their defaults of 0.0, 0.0 and an empty string in that case.
					if(data.getString("LATITUDE")!=null && !"null".equals(data.getString("LATITUDE"))){
						latitude = data.getDouble("LATITUDE");
					}
					if(data.getString("LONGITUDE")!=null && !"null".equals(data.getString("LONGITUDE"))){
						longitude = data.getDouble("LONGITUDE");
					}
					if(data.getString("ADDRESS_SH")!=null && !"null".equals(data.getString("ADDRESS_SH"))){
						addresSh = data.getString("ADDRESS_SH");
					}
					Integer wldwId=data.getInt("WLDW_ID");
					String wldwName = data.getString("WLDW_NAME");
					double jeMust = data.getDouble("JEMUST");
					CwRecRec cwRecRec = new CwRecRec();
					cwRecRec.setWldwId(wldwId+"");
					cwRecRec.setWldwName(wldwName);
					cwRecRec.setJeMust(jeMust);
					cwRecRec.setLatitude(latitude);
					cwRecRec.setLongitude(longitude);
					cwRecRec.setAddrStr(addresSh);
					noRecCwRecRecs.add(cwRecRec);
				}
			} catch (JSONException e) {
				Log.e("doRefresh", e.getMessage());
			}
			
        	Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE); 
			intent.putExtra("whose", "NoRecFragment");
        	this.sendBroadcast(intent);
			// Restores the tab chosen by the caller, for example 2 after a hand-over or 0 after a
			// keyword search.
			indicator.setCurrentItem(this.position);
			count_size[0] = noRecCwRecRecs.size();
			indicator.notifyDataSetChanged();
			// Distance sorting runs only when the GPS flag is set and the user's setting has GPS
			// on (value 1); otherwise rows keep the server order.
			if(IBoxPayGpsUtil.isGPS&&getUserInfo().getIfGpsOpen()==1){
				calculateddistance();
			}
		}else if("cwRecRec_doRecCheck".equals(baseMessage.getRequestCode())){
			CwRecCheck check = ((CwRecCheck)baseMessage.getData());
			// With printing chosen, the signing screen gets the selected rows and the check result
			// and reports back under request code 20. The lists are reloaded at once without
			// closing the preview dialog.
			if(ifPrint){
				Intent intent = new Intent(Acitivity_This,CwRecCheckSignForCheckWriteNameOnOfflineActivity.class);
	 			check.setDjKind(0);
	    		intent.putExtra("selectList", this.selectList);
	    		intent.putExtra("cwRecCheck", check);
	    		intent.putExtra("urlName", "signNameDoRecCheck");
           		startActivityForResult(intent,20);
           		flushPage(null);
			}else{
				// Without printing, the dialog closes and the handed-over tab is selected. Result
				// 100 tells the calling screen that data changed.
				dialog.dismiss();
	           	this.position = 2;
	           	this.setResult(100, new Intent());
	           	flushPage(null);
			}
		}else if("cwRecRec_yiDoRec".equals(baseMessage.getRequestCode())){
			yiRecCwRecRecs = new ArrayList<CwRecRec>();
			JSONArray datas = (JSONArray)baseMessage.getData();
			try {
				int len = datas.length();
				for(int i=0;i<len;i++){
					JSONObject data= datas.getJSONObject(i);
					// Missing prepaid or discount amounts become 0, while a missing account amount
					// or id raises JSONException and stops the parse.
					CwRecRec cwRecRec = new CwRecRec(data.getInt("MID"), data.getString("MDATE"),
							data.getString("WLDW_ID"), data.getString("WLDW_NAME"),
							data.getDouble("JE_ACCOUNT"),data.isNull("JE_PRE_THIS")?0:data.getDouble("JE_PRE_THIS"),data.isNull("JE_DIS_JOB")?0:data.getDouble("JE_DIS_JOB"));//（收款单ID、日期、收款餐厅ID、收款餐厅名称、收款金额、预交款金额、优惠金额/抵减费用）。
					yiRecCwRecRecs.add(cwRecRec);
				}
			} catch (JSONException e) {
				Log.e("doRefresh", e.getMessage());
			}
			
        	Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE); 
			intent.putExtra("whose", "YiRecFragment");
        	this.sendBroadcast(intent);
			count_size[1] = yiRecCwRecRecs.size();
			indicator.notifyDataSetChanged();
		}else if("cwRecRec_finishRec".equals(baseMessage.getRequestCode())){
			checkRecCwRecRecs=new ArrayList<CwRecRec>();
			JSONArray datas = (JSONArray)baseMessage.getData();
			try {
				int len = datas.length();
				for(int i=0;i<len;i++){
					JSONObject data= datas.getJSONObject(i);
					CwRecRec cwRecRec = new CwRecRec(data.getInt("MID"), data.getString("MDATE"),
							data.getString("WLDW_ID"), data.getString("WLDW_NAME"),
							data.getDouble("JE_ACCOUNT"),data.isNull("JE_PRE_THIS")?0:data.getDouble("JE_PRE_THIS"),data.isNull("JE_DIS_JOB")?0:data.getDouble("JE_DIS_JOB"));
					
					checkRecCwRecRecs.add(cwRecRec);
				}
			} catch (JSONException e) {
				Log.e("doRefresh", e.getMessage());
			}
			// Paging totals come from the reply's metadata and bound nextpage; the tab title shows
			// recordNum, so a count of 45 reads as 已缴款(45) even when only 20 rows are loaded.
			this.recordNum = baseMessage.getRecords();
			this.totalPageNum = baseMessage.getTotalPage();
        	Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE3); 
			intent.putExtra("whose", "CheckRecFragment");
        	this.sendBroadcast(intent);
			count_size[2] = this.recordNum;
			indicator.notifyDataSetChanged();
		}else if("cwRecRec_input".equals(baseMessage.getRequestCode())){
			CwRecRec c = (CwRecRec)baseMessage.getData();
			Intent intent = new Intent(this, CwRecRecAddActivity.class);
			// A negative account amount marks a refund, so that record opens the refund entry
			// screen instead of the receipt entry screen; a null record opens receipt entry.
			if(c!=null&&c.getJeAccount()<0){
				intent = new Intent(this, CwRecRetAddActivity.class);
			}
			intent.putExtra("cwRecRec", c);
			startActivityForResult(intent, 1);
		}else if("doRec_checkUser".equals(baseMessage.getRequestCode())){
			// A verified credential closes the password dialog and opens the preview, using the
			// reply's message as the approving user id.
			try {
				userName.setText("");
				password.setText("");
				passwordField.set(passwordDialog, true);
				passwordDialog.dismiss();
				openCheckForm(selectList,baseMessage.getMsg());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	//收款
	public void selectNoRecCt(CwRecRec c){
		// Opens advance selection under request code 0; status is reset to 0 on the passed record
		// before it is sent.
		this.position = 0;
		c.setStatus(0);
		Intent intent = new Intent(this, SelectYsActivity.class);
		intent.putExtra("cwRecRec", c);
		startActivityForResult(intent,0);
	}
	
	public void setXj(View view){
		YiMainRecFragment.setXj();
	}
	
	//收退款
	public void selectNoRetCt(CwRecRec c){
		this.position = 0;
		c.setStatus(0);
		Intent intent = new Intent(this, CwRecRecDoRetEditActivity.class);
		intent.putExtra("cwRecRec", c);
		startActivityForResult(intent,222);
	}
	
	
	//从已收款  跳至  收款单录入。 收款单录入跳至结算   页面
	public void selectYiRecCt(CwRecRec c){
		// Loads the full receipt by mid; the reply arrives as cwRecRec_input in doRefresh, which
		// opens the entry screen.
		showProgressBarDialog();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("mid", c.getMid()+""));
        service.doMyExcute("cwRecRec_input", nvps, CwRecRec.class);
	}

	/**
	 * Codes 0, 1 and 222 come from the selection, entry and refund screens, and result 100 there
	 * means data changed. Code 20 is the signing screen, which reports RESULT_OK. Each success
	 * passes 100 up to this screen's caller and reloads all lists.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		//从选择预收页面返回
		case 0:
			if(resultCode==100){
				this.position = 0;
				this.setResult(100, new Intent());
				this.flushPage(null);
			}
		break;
		case 1:
			if(resultCode==100){
				this.position = 0;
				this.setResult(100, new Intent());
				this.flushPage(null);
			}
			break;
		case 222:
			if(resultCode==100){
				this.position = 0;
				this.setResult(100, new Intent());
				this.flushPage(null);
			}
			break;
		case 20:
			if(resultCode==RESULT_OK){
		          dialog.dismiss();
		           this.position = 2;
		           this.setResult(100, new Intent());
		           flushPage(null);
			}
			break;
		}
	}
	
	//上一页
	public void perpage(){
		// The tab is pinned to 2 even when the page does not change; on page 1 no request is sent.
		this.position = 2;
		if(this.current_page>1){
			this.current_page--;
			this.getCheckRecCTList(startDate, endDate);
			
		}
	}
	//下一页
	public void nextpage(){
		// The page only advances while it is below totalPageNum; with current page 3 of 3, nothing
		// is requested.
		this.position = 2;
		if(this.current_page<this.totalPageNum){
			this.current_page++;
			this.getCheckRecCTList(startDate, endDate);
		}
	}
	
	/**
	 * 搜索Form数据
	 */
	public void search(String edate1,String edate2){
		// A new date range always restarts paging at page 1.
		this.position = 2;
		this.current_page = 1;
		this.startDate=edate1;
		this.endDate=edate2;
		getCheckRecCTList(startDate, endDate);
	}
	
	//缴款
	public void checkRec(ArrayList<CwRecRec> selectList){
		 // An empty selection only shows a toast. Users with the hand-over right approve as
		 // themselves; others must pass the credential dialog, whose reply reaches openCheckForm
		 // through doRefresh.
		 try{
	    	   if(selectList.size()!=0){
		            	this.selectList = selectList;
		            	if(Rights.isGranted("/cw/cwRecRec!checkRec")){
		            		openCheckForm(selectList,getUserInfo().getUserId());
		            	}else{
		            		openPasswordForm(selectList);
		            	}
		            }else{
		            	showToast("请选择餐厅");
		            }
	           }catch (Exception e) {
		          e.printStackTrace();
	           }
	}
	
	public void close(View view){
		dialog.dismiss();
	}
	
	/**
	 * Fills a CwRecCheck header with the current user, time and organisation, and shows the print
	 * text built from it and the selected rows, with each @ turned into a line break.
	 */
	public void openCheckForm(final ArrayList<CwRecRec> selectList,final String userId) throws Exception{
		this.checkUserId = userId;
		CwRecCheck check = new CwRecCheck();//填充数据
    	check.setDjKind(0);
    	check.setCreateUserName(getUserInfo().getFullName());//当前登录人
    	check.setCheckDate(DateFunc.getNowString());
    	check.setOrgName(getUserInfo().getOrgName());
    	printMsg.setText(PrintDataUtil.SetCxRecJobPrintData(check, selectList).getContent().replace("@", "\n"));
    	
	
        // Both buttons send the same check request and differ only in ifPrint, which doRefresh
        // reads when the reply arrives.
        builder.setPositiveButton("打印", new DialogInterface.OnClickListener(){   
		             @Override     
		             public void onClick(DialogInterface dialog, int which) {    
		            	 try {
		            		 ifPrint = true;
			            	 check(checkUserId);
						} catch (Exception e) {
			            	e.printStackTrace();
						}  
		             }    
		       });  
		       builder.setNegativeButton("不打印", new DialogInterface.OnClickListener(){

		           @Override
		           public void onClick(DialogInterface dialog, int which) {  
		            	try {  
		            		ifPrint = false;
		            		check(checkUserId);
						} catch (Exception e) {
			            	e.printStackTrace();
						}
		                    
		           }
		       });
		       // The dialog is built on first use and reused after that. Its listeners read
		       // checkUserId from the field, so a reused dialog still sends the latest approver.
		       if(dialog==null){
		    	   dialog = builder.show();
		       }else{
		    	   dialog.show();
		       }
	}
	
	/**
	 * Collects a user name and password and checks them with doRec_checkUser. Writing false into
	 * the dialog's showing flag makes the dismiss that follows a button click skip, so the dialog
	 * stays open for correction or while waiting for the reply. Writing true lets dismiss close
	 * it.
	 */
	public void openPasswordForm(final ArrayList<CwRecRec> selectList) throws Exception{
		psswBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            	try {
                            		passwordField.setAccessible(true);
                            		String uname = userName.getText().toString();
                            		String psswd = password.getText().toString();
                            		if(Validation.isEmpty(uname)){
                            			userName.setError("请输入账号");
                            			passwordField.set(passwordDialog, false);
                            		}else if(Validation.isEmpty(psswd)){
                            			password.setError("请输入密码");
                            			passwordField.set(passwordDialog, false);
                            		}else{
    									showProgressBarDialog();
                    					passwordField.set(passwordDialog, false);
                            			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                            	        nvps.add(new BasicNameValuePair("userName", uname));
                            	        nvps.add(new BasicNameValuePair("password", psswd));
                            	        service.doMyExcute("doRec_checkUser", nvps, null);
                            		}
								} catch (Exception e) {
									e.printStackTrace();
								}
                            }
                        });
                psswBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            	userName.setText("");
                            	password.setText("");
                            	try {
                            		passwordField.setAccessible(true);
									passwordField.set(passwordDialog, true);
									passwordDialog.dismiss();
								} catch (Exception e) {
									e.printStackTrace();
								}
                            }
                        });
                if(passwordDialog==null){
                	passwordDialog = psswBuilder.show();
                }else{
                	passwordDialog.show();
                }
                // The flag is looked up on the dialog's superclass after the first show, before
                // any button can be pressed.
                if(passwordField==null)passwordField = passwordDialog.getClass().getSuperclass().getDeclaredField("mShowing");
                
	}
	
	//缴款
	public void check(String userId){
		// Joins the mids of the selected rows with commas, so mids 5, 8 and 12 become "5,8,12".
		// The first mid goes in without a comma because the string is still empty.
		showProgressBarDialog();
		String midStr = "";
    	for(CwRecRec c:this.selectList){
    		if(!Validation.isEmpty(midStr)){
            	midStr+=","+c.getMid();
            }else{
            	midStr+=c.getMid();
            }
		}
    	List<NameValuePair> nvps = new ArrayList<NameValuePair>();
    	nvps.add(new BasicNameValuePair("userId", userId));
		nvps.add(new BasicNameValuePair("midStr", midStr));
		service.doMyExcute("cwRecRec_doRecCheck", nvps, CwRecCheck.class);
	}
	
	
	
	/**
	 * Supplies the three tab fragments, each bound to this activity. Titles combine the caption
	 * with the current count from count_size.
	 */
	class GoogleMusicAdapter extends FragmentPagerAdapter {
		public GoogleMusicAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			switch(position){
			case 0:
			return 	NoMainRecFragment.newInstance(Acitivity_This);
			case 1:
			return 	YiMainRecFragment.newInstance(Acitivity_This);
			case 2:
				// Creating the handed-over fragment also requests its list with the current date
				// range.
				getCheckRecCTList(startDate, endDate);
				return FinishMainRecCtFragment.newInstance(Acitivity_This);
			default:
				return null;
			}
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are rebuilt on each notifyDataSetChanged, so a count of 3 on tab 0 reads
			// 未收款(3).
			return CONTENT[position % CONTENT.length].toUpperCase()+"("+count_size[position]+")";
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}
	}


	public List<CwRecRec> getNoRecCwRecRecs() {
		return noRecCwRecRecs;
	}

	public void setNoRecCwRecRecs(List<CwRecRec> noRecCwRecRecs) {
		this.noRecCwRecRecs = noRecCwRecRecs;
	}

	public List<CwRecRec> getYiRecCwRecRecs() {
		return yiRecCwRecRecs;
	}

	public void setYiRecCwRecRecs(List<CwRecRec> yiRecCwRecRecs) {
		this.yiRecCwRecRecs = yiRecCwRecRecs;
	}

	public List<CwRecRec> getCheckRecCwRecRecs() {
		return checkRecCwRecRecs;
	}

	public void setCheckRecCwRecRecs(List<CwRecRec> checkRecCwRecRecs) {
		this.checkRecCwRecRecs = checkRecCwRecRecs;
	}

	public int getRecordNum() {
		return recordNum;
	}

	public void setRecordNum(int recordNum) {
		this.recordNum = recordNum;
	}

	public int getTotalPageNum() {
		return totalPageNum;
	}

	public void setTotalPageNum(int totalPageNum) {
		this.totalPageNum = totalPageNum;
	}

	public int getCurrent_page() {
		return current_page;
	}

	public void setCurrent_page(int current_page) {
		this.current_page = current_page;
	}
	/**
	 * Stores the target coordinates and name; when neither current coordinate from getLat or
	 * getLng is positive, it only shows a toast.
	 */
	public void daohang(CwRecRec cwRecRec){
		this.endLat = cwRecRec.getLatitude();
		this.endLng = cwRecRec.getLongitude();
		this.endAddrStr = cwRecRec.getWldwName();
		if(this.getLat()>0||this.getLng()>0){
			
		}else{
			showToast("未定位成功！无法导航");
		}
	}
	/**
	 * Sorts the list in place and returns the same list.
	 */
	public List sort(List<CwRecRec> list){
        //按距离升序排序，无距离的排在最后
        Collections.sort(list,new Comparator<CwRecRec>(){
            @Override
            public int compare(CwRecRec cwRecRec1, CwRecRec cwRecRec2) {
                    // A missing distance counts as 9.999999999E08, so rows without one sort after
                    // every real distance; for example 3.2, null and 1.5 order as 1.5, 3.2, null.
                    Double noDistance = 9.999999999E08;
                    Double distance1 = cwRecRec1.getDistance()==null?noDistance:cwRecRec1.getDistance();
                    Double distance2 = cwRecRec2.getDistance()==null?noDistance:cwRecRec2.getDistance();
                    if(distance1>distance2){
                        return 1;
                    }else if(distance1.doubleValue()==distance2.doubleValue()){
                        return 0;
                    }else{
                        return -1;
                    }
            }
        }); 
        return list;
	}
	/**
	 * Copies every outstanding row into a new list, sorts it by distance and makes it the
	 * outstanding list. It then repeats the broadcast, tab selection and count update from the
	 * outstanding-list branch of doRefresh, so the fragment redraws in sorted order.
	 */
	public void calculateddistance(){
		 List<CwRecRec> cwRecResults=new ArrayList<CwRecRec>();
         for(int i=0;i<noRecCwRecRecs.size();i++) {
        	 CwRecRec cwRecRec = noRecCwRecRecs.get(i);
        	 if(cwRecRec.getLongitude()!=null
 					&&cwRecRec.getLongitude()>0
 					&&cwRecRec.getLatitude()!=null
 					&&cwRecRec.getLatitude()>0){
 				// 距离计算未启用
 			}
 			cwRecResults.add(cwRecRec);
         }
         noRecCwRecRecs = sort(cwRecResults);
         Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE); 
		 intent.putExtra("whose", "NoRecFragment");
     	 this.sendBroadcast(intent);
		 indicator.setCurrentItem(this.position);
		 count_size[0] = noRecCwRecRecs.size();
		 indicator.notifyDataSetChanged();
	}
}

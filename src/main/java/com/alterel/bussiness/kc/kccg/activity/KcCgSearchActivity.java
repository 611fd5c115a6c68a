/*
 * A search form that collects filters and hands them back to the screen that opened it: status, a
 * name text, a date range, and optionally a line and a driver. onCreate fills the two spinners
 * from option lists built in code, then calls init, which reads the launching intent to retitle
 * the name field, make the line and driver rows open picker screens and, for the psDelivery case,
 * restore the previous filter values. The pickers return through onActivityResult into cxBaseLine
 * and driverUser. search prefers those over the ids that init kept as view tags, puts everything
 * in an Intent with result code 100 and finishes. keepRestoredDates is set by init and cleared by
 * the first time-spinner callback, so restored dates survive the spinner's initial selection.
 */
package com.alterel.bussiness.kc.kccg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.activity.CxBaseLineSelectActivity;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.bussiness.system.user.activity.TSysUserInfoSelectActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.common.util.DateSelectUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KcCgSearchActivity extends BaseActivity{
	/**
	 * Request code for the user picker opened by selectJBR; onActivityResult only accepts a driver
	 * result under this code.
	 */
	public static final int REQUEST_CODE_SELECTJBR = 99;
	/**
	 * Request code for the line picker opened by selectLine.
	 */
	public static final int REQUEST_CODE_SELECTLINE = 93;
	private Spinner timeSpinner;
	
	private TextView startDate;
	private TextView endDate;
	private EditText wldwName;
	private Spinner statusSpinner;
	/**
	 * Status code sent by search. The status spinner listener sets it from statusMaps, and init
	 * sets it from the launching intent; 全部 gives an empty string.
	 */
	private String status;
	private TextView driverUserId;
	private TextView lineid;
	private TextView wldwNameTitle;
	
	/**
	 * Set only by onActivityResult; when non-null its user id wins over the tag on driverUserId in
	 * search.
	 */
	private TSysUserInfo  driverUser;
	/**
	 * Set only by onActivityResult; when non-null its line id wins over the tag on lineid in
	 * search.
	 */
	private CxBaseLine  cxBaseLine;
	/**
	 * True only between init restoring dates and the next time-spinner callback, which would
	 * otherwise clear them at position 0.
	 */
	private boolean keepRestoredDates;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.kc_kccg_kccgsearch);
		
		wldwName = (EditText)findViewById(R.id.wldwName);
		startDate = (TextView)findViewById(R.id.startDate);
		endDate = (TextView)findViewById(R.id.endDate);
		wldwNameTitle = (TextView)findViewById(R.id.wldwNameTitle);
		lineid = (TextView)findViewById(R.id.lineid);
		driverUserId = (TextView)findViewById(R.id.driverUserId);
		
		// Each option map holds a shown label under text1 and a code under value; statusMaps is
		// final because the status listener reads it.
		List<Map<String,String>> timeMaps = new ArrayList<Map<String,String>>();
		final List<Map<String,String>> statusMaps = new ArrayList<Map<String,String>>();
		Map<String,String> e;
		
		
		// The time listener passes the spinner position, not this value, to
		// DateSelectUtil.selected, so the order of these entries decides which range each label
		// gets.
		e=new HashMap<String,String>();
		e.put("text1","日期");
		e.put("value","0");
		timeMaps.add(e);
		e=new HashMap<String,String>();
		e.put("text1","今日");
		e.put("value","1");
		timeMaps.add(e);
		e=new HashMap<String,String>();
		e.put("text1","昨日");
		e.put("value","2");
		timeMaps.add(e);
		e=new HashMap<String,String>();
		e.put("text1","本周");
		e.put("value","3");
		timeMaps.add(e);
		e=new HashMap<String,String>();
		e.put("text1","本月");
		e.put("value","4");
		timeMaps.add(e);
		e=new HashMap<String,String>();
		e.put("text1","上月");
		e.put("value","7");
		timeMaps.add(e);
		e=new HashMap<String,String>();
		e.put("text1","本季");
		e.put("value","5");
		timeMaps.add(e);
		e=new HashMap<String,String>();
		e.put("text1","本年");
		e.put("value","6");
		timeMaps.add(e);
		
		// The position of each status entry is mirrored by the code-to-position mapping in init.
		// For example, picking 已审核 at position 3 sends status "9", and init maps "9" back to 3.
		e=new HashMap<String,String>();
		e.put("text1","全部");
		e.put("value","");
		statusMaps.add(e);
		e=new HashMap<String,String>();
		e.put("text1","未提交");
		e.put("value","0");
		statusMaps.add(e);
		e=new HashMap<String,String>();
		e.put("text1","已提交");
		e.put("value","1");
		statusMaps.add(e);
		e=new HashMap<String,String>();
		e.put("text1","已审核");
		e.put("value","9");
		statusMaps.add(e);
		e=new HashMap<String,String>();
		e.put("text1","退回");
		e.put("value","-1");
		statusMaps.add(e);	
		
		timeSpinner = (Spinner)findViewById(R.id.timeSpinner);
		statusSpinner = (Spinner)findViewById(R.id.statusSpinner);
		SimpleAdapter adapter = new SimpleAdapter(Acitivity_This, statusMaps, android.R.layout.simple_spinner_item, new String[]{"text1"}, new int[]{android.R.id.text1});
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		statusSpinner.setAdapter(adapter);
		statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				
				parent.setVisibility(View.VISIBLE);
				// Runs both on user picks and on setSelection from init, so status always ends as
				// the code of the shown entry.
				status = statusMaps.get(position).get("value")+"";
				
				
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		setDateView(startDate);
		setDateView(endDate);
		//如果不需要提交状态就去掉
		if("0".equals(getUserInfo().getKcIfCheck())){
			findViewById(R.id.status_rowId).setVisibility(View.GONE);
			findViewById(R.id.status_View).setVisibility(View.GONE);
		}
		
		SimpleAdapter adapter1 = new SimpleAdapter(Acitivity_This, timeMaps, android.R.layout.simple_spinner_item, new String[]{"text1"}, new int[]{android.R.id.text1});
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		timeSpinner.setAdapter(adapter1);
		timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				
				parent.setVisibility(View.VISIBLE);
				
				// Position 0 (日期) clears both fields so the user can pick the dates by hand
				// through setDateView, except at the initial selection after init restored them.
				if(position ==0){//选择日期
					if(!keepRestoredDates){
						KcCgSearchActivity.this.startDate.setText("");
						KcCgSearchActivity.this.endDate.setText("");
					}
				}else{
					// DateSelectUtil.selected returns the start date at index 0 and the end date
					// at index 1; both fields are overwritten, replacing any hand-picked or
					// restored dates.
					KcCgSearchActivity.this.startDate.setText(DateSelectUtil.selected(position)[0]);
					KcCgSearchActivity.this.endDate.setText(DateSelectUtil.selected(position)[1]);
				}
				// Cleared on every callback, so only the first callback after init can keep
				// restored dates.
				keepRestoredDates = false;
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		// Called after both spinners have adapters, because init's setSelection on statusSpinner
		// needs its items in place.
		init();
		
	}
	
	
	/**
	 * Line and driver ids picked in this screen through onActivityResult are sent. Otherwise the
	 * values restored in init, kept as view tags, are returned.
	 */
	public void search(View view){
		// Extras are always strings. lineid and driverUserId are left out entirely when nothing
		// was picked and init stored no tag.
		Intent in = new Intent();
		in.putExtra("status", status);
		in.putExtra("wldwName", wldwName.getText().toString());
		in.putExtra("startDate", startDate.getText().toString());
		in.putExtra("endDate", endDate.getText().toString());
		if(cxBaseLine!=null){
			in.putExtra("lineid", cxBaseLine.getLineid()+"");
		}else if(lineid.getTag()!=null){
			in.putExtra("lineid", (String) lineid.getTag());
		}
		if(driverUser!=null){
			in.putExtra("driverUserId", driverUser.getUserId()+"");
		}else if(driverUserId.getTag()!=null){
			in.putExtra("driverUserId", (String) driverUserId.getTag());
		}
		// The caller must match result code 100 to read these extras.
		setResult(100, in);
		finish();
	}
	
	
	
	/**
	 * The view argument is ignored, which lets init call this with any view; the chosen user comes
	 * back in onActivityResult.
	 */
	public void selectJBR(View view){
		Intent in = new Intent(Acitivity_This,TSysUserInfoSelectActivity.class);
		startActivityForResult(in, REQUEST_CODE_SELECTJBR);
	}
	
	/**
	 * The view argument is ignored; the chosen line comes back in onActivityResult under
	 * REQUEST_CODE_SELECTLINE.
	 */
	public void selectLine(View view){	
		Intent in = new Intent(Acitivity_This,CxBaseLineSelectActivity.class);
		startActivityForResult(in, REQUEST_CODE_SELECTLINE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Results other than 100, such as a cancelled picker, change nothing. If an extra is
		// absent, the field is set to null before the getter throws; the exception is only logged,
		// so search then falls back to the tag value.
		try{
			if(requestCode==REQUEST_CODE_SELECTLINE&&resultCode==100){
				cxBaseLine = (CxBaseLine) data.getSerializableExtra("cxBaseLine");
				lineid.setText(cxBaseLine.getLinename());
			}
			
			if(requestCode==REQUEST_CODE_SELECTJBR&&resultCode==100){
				driverUser = (TSysUserInfo) data.getSerializableExtra("tSysUserInfo");
				driverUserId.setText(driverUser.getUserFullName());
			}
			
			
		}catch(Exception e){
			Log.e("e", "", e);
		}
	
		
	}
	
	/**
	 * 初始化
	 */
	public void init(){
		
		// Without a non-empty wldwNameTitle extra, init does nothing: no clickable line or driver
		// rows, no restored values.
		String wldwNameTitleStr = (String) getIntent().getSerializableExtra("wldwNameTitle");
		// Listeners go on the parent rows, so tapping anywhere in a row opens its picker.
		if(!Validation.isEmpty(wldwNameTitleStr)){//不为空时
			((View)driverUserId.getParent()).setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					selectJBR(driverUserId);
				}
				
			});
			
			((View)lineid.getParent()).setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					selectLine(lineid);
				}
				
			});
			
			wldwNameTitle.setText(wldwNameTitleStr);
			wldwName.setHint("名称");
			// Only the exact value "psDelivery" shows the line and driver rows and restores the
			// previous filter values.
			String isPsDelivery = (String) getIntent().getSerializableExtra("psDelivery");
			if("psDelivery".equals(isPsDelivery)){
				findViewById(R.id.driverUserIdView).setVisibility(View.VISIBLE);
				findViewById(R.id.driverUserIdTR).setVisibility(View.VISIBLE);
				findViewById(R.id.lineidView).setVisibility(View.VISIBLE);
				findViewById(R.id.lineidTR).setVisibility(View.VISIBLE);
				
				 //状态
				 String status = (String) getIntent().getSerializableExtra("status");
				 // keepRestoredDates is set right after, so the time spinner's initial position 0
				 // callback leaves these dates in place.
				 startDate.setText((String) getIntent().getSerializableExtra("startDate"));
				 endDate.setText((String) getIntent().getSerializableExtra("endDate"));
				 keepRestoredDates = true;
				 //供方
				 wldwName.setText((String) getIntent().getSerializableExtra("wldwName"));
				 //线路
				 String lineidStr = (String) getIntent().getSerializableExtra("lineid");
				 //交货人
				 String driverUserIdStr = (String) getIntent().getSerializableExtra("driverUserId");
				 //线路
				 String lineName = (String) getIntent().getSerializableExtra("lineName");
				 //交货人
				 String driverUserName = (String) getIntent().getSerializableExtra("driverUserName");
				 
				
				 
				 
				 // Ids are kept as tags and names as shown text; search reads a tag only when
				 // nothing new was picked here.
				 lineid.setTag(lineidStr);
				 lineid.setText(lineName);
				 
				 driverUserId.setTag(driverUserIdStr);
				 driverUserId.setText(driverUserName);
				 
				 this.status = status;
				 
				 // Maps the status code to its statusMaps position. Null or any code not listed
				 // falls to 0 (全部); the listener then rewrites status to "", so for example a
				 // restored "5" is sent back as empty.
				 int spinnerSeletion =0;
				 if("0".equals(status)){
					 spinnerSeletion=1;
				 }
				 if("1".equals(this.status)){
					 spinnerSeletion=2;
				 }
				 if("9".equals(this.status)){
					 spinnerSeletion=3;
				 }
				 if("-1".equals(this.status)){
					 spinnerSeletion=4;
				 }
				 
				 // Selecting triggers the status listener, which sets status again from
				 // statusMaps.
				 statusSpinner.setSelection(spinnerSeletion, true);
			}
		}

	}
	

}

/*
 * Search form for the clock list. It shows a start and end date driven by a DateSpinSelectUtil
 * spinner, a wldwName field and a user picker, all prefilled from the caller's extras. search
 * sends the values back with result code 4, and the user picker (TSysUserInfoSelectActivity,
 * request code 7) updates userId and the displayed name.
 */
package com.alterel.bussiness.kc.kccrmclock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.util.DateSpinSelectUtil;
import com.alterel.bussiness.system.user.activity.TSysUserInfoSelectActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.customerview.spinnertext.SpinnerTextView;
import com.alterel.framework.activity.BaseActivity;

public class KcCrmClockSeachActivity extends BaseActivity{
	 private TextView startDate ;
	 private TextView endDate ;
	 private TextView TvUserId;
	 /**
	  * The selected user id is stored apart from the name shown in TvUserId; it is null when the
	  * caller passed none.
	  */
	 private String userId;
	 private EditText wldwName;
	 private SpinnerTextView sptv_search_date;
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_crm_clock_seach);
		startDate = (TextView) findViewById(R.id.startDate);
		endDate = (TextView) findViewById(R.id.endDate);
		TvUserId = (TextView) findViewById(R.id.userId);
		wldwName = (EditText) findViewById(R.id.wldwName);
		sptv_search_date = (SpinnerTextView) findViewById(R.id.sptv_search_date);
		// The intent extras are applied after this setup, so dates passed in by the caller replace
		// whatever the date views hold at that point.
		new DateSpinSelectUtil(Acitivity_This,sptv_search_date,startDate,endDate);
		setDateView(startDate);
		setDateView(endDate);
		Intent intent = this.getIntent();
    	// The dates, the name and the user (id and name) are restored from the caller, so returning
    	// without choosing them again keeps the active filters.
    	if(intent.getStringExtra("wldwName")!=null){
    		wldwName.setText(intent.getStringExtra("wldwName"));
    	}
    	userId = intent.getStringExtra("userId");
    	// The user name is set even when null, unlike the other extras, which are applied only
    	// when present.
    	TvUserId.setText(intent.getStringExtra("userName"));
    	if(intent.getStringExtra("startDate")!=null){
    		startDate.setText(intent.getStringExtra("startDate"));
    	}
    	if(intent.getStringExtra("endDate")!=null){
    		endDate.setText(intent.getStringExtra("endDate"));
    	}
		
		((View)TvUserId.getParent()).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				getUserId(TvUserId);
			}
		});
    }

    
    public void getUserId(View view) {
    	 Intent intent = new Intent(Acitivity_This, TSysUserInfoSelectActivity.class);
    	 // allowClear "true" is passed to the picker; a result with a null user id is stored below
    	 // as empty strings.
    	 intent.putExtra("allowClear", "true");
 		 startActivityForResult(intent,7);
	}



	public void search(View view) {

	        String startDateBase=startDate.getText().toString();
	        String endDateBase=endDate.getText().toString();
    	 
        // The incoming intent is reused as the result, so its extras are overwritten with the
        // current form values.
        Intent intent = this.getIntent();
        // Prefixing "" turns the editable text into a String, so an empty field is sent as ""
        // rather than null.
        intent.putExtra("wldwName", ""+wldwName.getText());
		intent.putExtra("userId", userId);
		intent.putExtra("userName", TvUserId.getText().toString());
		intent.putExtra("startDate", startDateBase);
		intent.putExtra("endDate", endDateBase);
        this.setResult(4,intent);
        finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode== 7){
	    	if(resultCode == 100){
	    		try{
		    		TSysUserInfo temp = (TSysUserInfo)data.getSerializableExtra("tSysUserInfo");
		    		// A null user id or full name becomes "". Any exception, such as missing
		    		// result data, is logged and leaves the previous selection in place.
		    		userId = temp.getUserId()==null?"":temp.getUserId().toString();
	    			String userName = temp.getUserFullName()==null?"":temp.getUserFullName();
	    			TvUserId.setText(userName);
	    		}catch(Exception e){
	    			Log.e("e", "",e);
	    		}
	    	}
		}
		
	}

}

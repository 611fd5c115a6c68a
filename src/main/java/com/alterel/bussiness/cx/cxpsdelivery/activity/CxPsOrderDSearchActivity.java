/*
 * Runs a search form for delivery orders, with a customer-name field, a status picker, a
 * date-range picker and two picker fields (line and user) that open other screens. onCreate fills
 * the form from the launching intent's extras, so the previous criteria show again when the form
 * is reopened. onActivityResult writes a picked line or user into its TextView, with the name as
 * text and the id as tag. search reads the form back into an intent, returns it with result code
 * 100 and closes the screen.
 */
package com.alterel.bussiness.cx.cxpsdelivery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.activity.CxBaseLineSelectActivity;
import com.alterel.bussiness.kc.kcSale.util.DateSpinSelectUtil;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.bussiness.system.user.activity.TSysUserSelectActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.customerview.spinnertext.ListChoicePanelUtil;
import com.alterel.customerview.spinnertext.SpinnerTextView;
import com.alterel.framework.activity.BaseActivity;

/**
 * 配送订单查询
 */
public class CxPsOrderDSearchActivity extends BaseActivity implements View.OnClickListener{

	private EditText wldwName;
	private SpinnerTextView searchStatusSPTV;
	private SpinnerTextView searchDateSPTV;
	private TextView endDate;
	private TextView startDate;
	private TextView lineId;
	private TextView userId;
	private String status;
	private String seach_lineId;
	private String seach_lineName;
	private String seach_userId;
	private String seach_userName;

    /**
     * Parallel to the value array below: index i here is the label for value i there, so picking
     * position 2 ("已处理") stores "1".
     */
    private  final static String[] ARR_STATUS={"全部","未处理","已处理","已忽略"};
	/**
	 * The first entry is the empty string, which is what a status of "全部" sends back from search.
	 */
	private  final static String[] ARR_STATUS_VALUE={"","0","1","2"};

	/**
	 * Request codes that onActivityResult uses to tell the line picker's reply from the user
	 * picker's reply.
	 */
	public static final int REQUEST_CODE_SELECTLINE=93;
	public static final int REQUEST_CODE_SELECTJBR=99;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_ps_orderd_list_search);

		wldwName=findViewById(R.id.et_search_khName);
		searchStatusSPTV=findViewById(R.id.sptv_search_status);
		searchDateSPTV=findViewById(R.id.sptv_search_date);
		startDate=findViewById(R.id.tv_search_startdatebase);
        endDate=findViewById(R.id.tv_search_enddatebase);
        lineId=findViewById(R.id.tv_search_lineId);
	    userId=findViewById(R.id.tv_search_userId);

	    lineId.setOnClickListener(this);
	    userId.setOnClickListener(this);

        setDateView(startDate);
        setDateView(endDate);

        searchStatusSPTV.setArrayContent(ARR_STATUS);
        searchStatusSPTV.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
            @Override
            public void OnSingleChoiceClick(View view, int position) {
                // The chosen value code is kept as the spinner's tag; search later reads the
                // status from this tag, not from the shown label.
                searchStatusSPTV.setTag(ARR_STATUS_VALUE[position]);
            }
        });

        // The helper is given the date spinner and both date TextViews; no reference to it is kept
        // here.
        new DateSpinSelectUtil(Acitivity_This,searchDateSPTV,startDate,endDate);

		// Every criterion arrives as an extra cast to String; an extra that is absent gives null.
		String status=(String) getIntent().getSerializableExtra("status");
		String wldwName=(String) getIntent().getSerializableExtra("wldwName");
		String lineId=(String) getIntent().getSerializableExtra("lineId");
		String lineName=(String)getIntent().getSerializableExtra("lineName");
		String userId=(String)getIntent().getSerializableExtra("userId");
		String userName=(String)getIntent().getSerializableExtra("userName");
		String startDate=(String) getIntent().getSerializableExtra("startDate");
		String endDate=(String) getIntent().getSerializableExtra("endDate");

		this.wldwName.setText(wldwName);
        this.startDate.setText(startDate);
        this.endDate.setText(endDate);
        this.status=status;
        // Defaulting the tag to "" keeps search's getTag().toString() from running on a null tag
        // when no status was passed in.
        searchStatusSPTV.setTag(status==null?"":status);
        // A null or unknown status shows as an empty label, because statusValToName finds no
        // match.
        searchStatusSPTV.setText(statusValToName(status));

        // Empty-string defaults matter because search builds the ids with getTag()+"", which would
        // turn a null tag into the text "null".
        this.lineId.setTag(lineId==null?"":lineId);
        this.lineId.setText(lineName==null?"":lineName);

        this.userId.setTag(userId==null?"":userId);
        this.userId.setText(userName==null?"":userName);
		}

	/**
	 * Takes a View so it can serve as a click handler; the caller gets result code 100 and the
	 * same extra keys that onCreate reads.
	 */
	public void search(View view){
		Intent intent=new Intent();
		String status=searchStatusSPTV.getTag().toString();
		intent.putExtra("status", status);
		intent.putExtra("wldwName",wldwName.getText().toString());
		intent.putExtra("startDate", startDate.getText().toString());
		intent.putExtra("endDate", endDate.getText().toString());

		intent.putExtra("lineId",lineId.getTag()+"");
		intent.putExtra("lineName",lineId.getText().toString());

		intent.putExtra("userId",userId.getTag()+"");
		intent.putExtra("userName",userId.getText().toString());

		setResult(100, intent);
		finish();
	}

    /**
     * Linear scan of the value array that returns the label at the same index, e.g. "2" gives
     * "已忽略"; null never equals any entry, so it falls through to "".
     */
    private String statusValToName(String statusVal){
        for(int i=0;i<ARR_STATUS_VALUE.length;i++){
           if(ARR_STATUS_VALUE[i].equals(statusVal)){
               return ARR_STATUS[i];
           }
        }
        return "";
    }

	@Override
	public void onClick(View v) {
	  	switch(v.getId()){
			case R.id.tv_search_lineId:
				Intent intent = new Intent(Acitivity_This, CxBaseLineSelectActivity.class);
				startActivityForResult(intent,REQUEST_CODE_SELECTLINE);
				break;
			case R.id.tv_search_userId:
                Intent intent1 = new Intent(Acitivity_This, TSysUserSelectActivity.class);
                // The user picker is always started with the extra "position" set to "1".
                intent1.putExtra("position", "1");
                startActivityForResult(intent1,REQUEST_CODE_SELECTJBR);
                break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The line picker replies with result code 100 and a CxBaseLine, the user picker with 7
		// and a TSysUserInfo; any other code leaves the fields unchanged.
		if(requestCode==REQUEST_CODE_SELECTLINE && resultCode== 100){
			CxBaseLine baseLine=(CxBaseLine)data.getSerializableExtra("cxBaseLine");
			lineId.setText(baseLine.getLinename());
			lineId.setTag(baseLine.getLineid());
		}else if(requestCode==REQUEST_CODE_SELECTJBR && resultCode== 7){
			TSysUserInfo tSysUserInfo=(TSysUserInfo)data.getSerializableExtra("TSysUserInfo");
			userId.setText(tSysUserInfo.getUserFullName());
			userId.setTag(tSysUserInfo.getUserId());
		}
	}
}

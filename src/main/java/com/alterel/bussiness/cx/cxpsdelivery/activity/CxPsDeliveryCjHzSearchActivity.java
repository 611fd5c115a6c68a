/*
 * Edits the filters for the difference summary. It fills the driver, line and date views from the
 * launching intent, lets the user choose a driver or a line on picker screens, and returns every
 * value with result code 4. Display names live in the text views and the matching ids in driverId
 * and lineId, and a returning picker updates both together. The date views get their pickers from
 * setDateView and from a DateSpinSelectUtil bound to the spinner.
 */
package com.alterel.bussiness.cx.cxpsdelivery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.activity.CxBaseLineSelectActivity;
import com.alterel.bussiness.kc.kcSale.util.DateSpinSelectUtil;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.bussiness.system.user.activity.TSysUserInfoSelectActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.customerview.spinnertext.SpinnerTextView;
import com.alterel.framework.activity.BaseActivity;

/**
 * @ClassName: CxPsDeliveryCjHzSearchActivity 
 * @Description: 差异汇总查询界面
 */
public class CxPsDeliveryCjHzSearchActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Request codes for the two picker screens. onActivityResult uses them to tell which pick came
	 * back.
	 */
	public static final int REQUEST_CODE_SELECTDRIVERNAME = 98;
	public static final int REQUEST_CODE_SELECTLINE = 99;
	/**
	 * Extra keys shared with the summary screen, which uses them both to pass the current filters
	 * in and to read the chosen ones back.
	 */
	public static final String SEARCH_DRIVERID="searchDriverId";
	public static final String SEARCH_DRIVERNAME="searchDriverName";
	public static final String SEARCH_LINEID="searchLineId";
	public static final String SEARCH_LINENAME="searchLineName";
	public static final String SEARCH_STARTDATEBASE="searchStartDataBase";
	public static final String SEARCH_EDNDATEBASE="searchEndDataBase";
	private TextView et_search_driverName;        //司机姓名
	private TextView tv_search_lineId;            //线路名称
	private SpinnerTextView sptv_search_date;
	private TextView tv_search_startdatebase;     //起始时间
	private TextView tv_search_enddatebase;       //终止时间
	/**
	 * Ids matching the shown names. They are set only from the launching intent or a picker
	 * result, never from the text views.
	 */
	private String driverId;
	private String lineId;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.cx_cxpsdelivery_cjhz_search);
			et_search_driverName = (TextView) this.findViewById(R.id.et_search_driverName);
			tv_search_lineId = (TextView) this.findViewById(R.id.tv_search_lineId);
			sptv_search_date = (SpinnerTextView) this.findViewById(R.id.sptv_search_date);
			tv_search_startdatebase = (TextView) this.findViewById(R.id.tv_search_startdatebase);
			tv_search_enddatebase = (TextView) this.findViewById(R.id.tv_search_enddatebase);
			
			//根据点击的TextView设置 日期和时间 对话框
			setDateView(tv_search_startdatebase);
			setDateView(tv_search_enddatebase);
			new DateSpinSelectUtil(Acitivity_This, sptv_search_date, tv_search_startdatebase, tv_search_enddatebase);
			// The extras are written after the date helpers are set up, so the views end up
			// showing the filters the summary screen passed in.
			Intent intent = this.getIntent();  
			et_search_driverName.setText(intent.getStringExtra(CxPsDeliveryCjHzSearchActivity.SEARCH_DRIVERNAME));
			tv_search_lineId.setText(intent.getStringExtra(CxPsDeliveryCjHzSearchActivity.SEARCH_LINENAME));
			tv_search_startdatebase.setText(intent.getStringExtra(CxPsDeliveryCjHzSearchActivity.SEARCH_STARTDATEBASE));
			tv_search_enddatebase.setText(intent.getStringExtra(CxPsDeliveryCjHzSearchActivity.SEARCH_EDNDATEBASE));
			driverId = intent.getStringExtra(CxPsDeliveryCjHzSearchActivity.SEARCH_DRIVERID);
			lineId = intent.getStringExtra(CxPsDeliveryCjHzSearchActivity.SEARCH_LINEID);
			et_search_driverName.setOnClickListener(this);
			tv_search_lineId.setOnClickListener(this);
		}
		
		public void search(View view){
			String driverName = et_search_driverName.getText().toString();
			String startDate = tv_search_startdatebase.getText().toString();
			String endDate= tv_search_enddatebase.getText().toString();
			String lineName = tv_search_lineId.getText().toString();
			// The launching intent is reused as the result, and each putExtra replaces the
			// incoming value with the current one.
			Intent intent = getIntent();  
			intent.putExtra(CxPsDeliveryCjHzSearchActivity.SEARCH_DRIVERID, driverId);
			intent.putExtra(CxPsDeliveryCjHzSearchActivity.SEARCH_DRIVERNAME, driverName);
			intent.putExtra(CxPsDeliveryCjHzSearchActivity.SEARCH_LINEID, lineId);
			intent.putExtra(CxPsDeliveryCjHzSearchActivity.SEARCH_LINENAME, lineName);
			intent.putExtra(CxPsDeliveryCjHzSearchActivity.SEARCH_STARTDATEBASE,startDate);
			intent.putExtra(CxPsDeliveryCjHzSearchActivity.SEARCH_EDNDATEBASE, endDate);
			// Result code 4 is the value the summary screen checks before it applies the filters.
			setResult(4, intent);
			finish();
		}
		@Override
		public void onClick(View v) {
			// Only the driver and line views are registered with this listener, and any other id
			// does nothing.
			switch(v.getId()){
			case R.id.et_search_driverName:selectDriverName(v);break;
			case R.id.tv_search_lineId:selectLine(v);break;
			default:break;
			}
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try
		{
			// Picker results count only with result code 100. Any other code leaves the current
			// selection unchanged.
			if(requestCode==REQUEST_CODE_SELECTLINE && resultCode==100){
				CxBaseLine cxBaseLine = (CxBaseLine) data.getSerializableExtra("cxBaseLine");
				// The id is stored as text to match the string extras exchanged with the summary
				// screen, so a line id of 7 becomes "7".
				lineId =cxBaseLine.getLineid()+"";
				tv_search_lineId.setText(cxBaseLine.getLinename());
			}else if(requestCode==REQUEST_CODE_SELECTDRIVERNAME && resultCode==100){
				TSysUserInfo tSysUserInfo = (TSysUserInfo) data.getSerializableExtra("tSysUserInfo");
				driverId = tSysUserInfo.getUserId()+"";
				et_search_driverName.setText(tSysUserInfo.getUserFullName());
			}
		}
		catch(Exception e)
		{	
			Log.e("e", "",e);
		}
			
		  }
		//选择线路名称
		public void selectLine(View v){
			Intent intent  = new Intent(this, CxBaseLineSelectActivity.class);
			startActivityForResult(intent, REQUEST_CODE_SELECTLINE);
		}

		//选择司机
		public void selectDriverName(View v){
			// Both pickers report back through onActivityResult under their own request code.
			Intent intent  = new Intent(this,TSysUserInfoSelectActivity.class);
			intent.putExtra("position", 1);
			startActivityForResult(intent, REQUEST_CODE_SELECTDRIVERNAME);
		}
}

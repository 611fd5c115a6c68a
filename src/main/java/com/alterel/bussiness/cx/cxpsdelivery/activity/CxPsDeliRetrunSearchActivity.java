/*
 * Search form for delivery return slips that returns the chosen filters to its caller as a
 * RESULT_OK intent and finishes. The caller can pass initial status, date and moveIf values, plus
 * an int array under SELECTION_TAGS naming which filter rows stay visible. Every filter's selected
 * value is kept in its view's tag, and the visible text is only its label. The line, car and
 * driver pickers are child activities whose results are told apart by result code. search reads
 * all the tags back, turning absent ones into empty strings.
 */
package com.alterel.bussiness.cx.cxpsdelivery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsReturn;
import com.alterel.bussiness.cx.cxpsship.activity.CxBaseCarSelectActivity;
import com.alterel.bussiness.cx.cxpsship.activity.CxBaseLineSelectActivity;
import com.alterel.bussiness.kc.kcSale.util.DateSpinSelectUtil;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.bussiness.kc.kcvehiclemanage.entity.CxBaseCar;
import com.alterel.bussiness.system.user.activity.TSysUserSelectActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.common.util.DateFunc;
import com.alterel.customerview.spinnertext.ListChoicePanelUtil;
import com.alterel.customerview.spinnertext.SpinnerTextView;
import com.alterel.framework.activity.BaseActivity;

/**
 * 配送回单搜索界面
 */
public class CxPsDeliRetrunSearchActivity extends BaseActivity implements View.OnClickListener {
	private TextView lineNameTv;//线路名称
	private TextView carNumberTv;//车牌号码
	private TextView driverTv;//司机名字
	private TextView startDateTv,endDateTv;//开始日期、结束日期
	private String startDate;//开始日期
	private String endDate;//结束日期
	private String status;//状态
	private SpinnerTextView statusSptv;	//回单状态
	private SpinnerTextView dateSptv;	//日期
	private SpinnerTextView sptvSearchCy;//是否有差异

	/**
	 * Intent extra key for the visible-filter array. The SELECTION_* constants below are the
	 * values that array may contain.
	 */
	public final static String SELECTION_TAGS = "CxPsDeliRetrunSearchActivity";
	public final static int SELECTION_STATUS = 0;
	public final static int SELECTION_LINE = 1;
	public final static int SELECTION_CAR = 2;
	public final static int SELECTION_DRIVER = 3;
	public final static int SELECTION_CY = 4;
	/**
	 * Replaced in onCreate by the caller's "moveIf" extra, and again in search by the spinner's
	 * tag.
	 */
	private String moveIf = "0";
	
	/**
	 * Labels and values are paired by index: label i is shown, and value i is stored as the tag.
	 */
	private static final String[] ARR_MOVECON = {"当前数据","历史数据","全部数据"};
    private static final String[] ARR_MOVECON_VALUE = {"0","1","-1"};
	
	private SpinnerTextView ifMoveConSpinner;

	/**
	 * Paired by index like the arrays above. "全部" maps to an empty string, meaning no difference
	 * filter.
	 */
	String[] cy_text = {"全部","有差异","无差异"}; 
	String[] cy_val ={"","0","1"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_cxpsdelivery_cxpsdelireturn_search);
		Intent intent = getIntent();
		moveIf = intent.getStringExtra("moveIf");
		startDate = intent.getStringExtra("startDate");
		endDate = intent.getStringExtra("endDate");
		status = intent.getStringExtra("status");
		lineNameTv = (TextView)findViewById(R.id.tv_linename);
		carNumberTv = (TextView)findViewById(R.id.tv_carnumber);
		driverTv = (TextView)findViewById(R.id.tv_driver);
		startDateTv = (TextView)findViewById(R.id.tv_search_startdatebase);
		endDateTv = (TextView)findViewById(R.id.tv_search_enddatebase);
		statusSptv = (SpinnerTextView)findViewById(R.id.sptv_search_status);
		ifMoveConSpinner = (SpinnerTextView)findViewById(R.id.ifMoveConSpinner);
		dateSptv = (SpinnerTextView)findViewById(R.id.sptv_search_date);
		sptvSearchCy = (SpinnerTextView)findViewById(R.id.sptv_search_cy);
		sptvSearchCy.setArrayContent(cy_text);
		// Integer 0 converts to "0" in search, which equals cy_val[1], so the initial tag agrees
		// with the "有差异" text shown.
		sptvSearchCy.setTag(0);
		sptvSearchCy.setText("有差异");
		sptvSearchCy.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
			@Override
			public void OnSingleChoiceClick(View view, int position){
				sptvSearchCy.setTag(cy_val[position]);
			}
		});
		displaySelectionViews();
		statusSptv.setArrayContent(CxPsReturn.RETURN_STATUES_STR);
		statusSptv.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
            @Override
            public void OnSingleChoiceClick(View view, int position) {
            	statusSptv.setTag(CxPsReturn.RETURN_STATUES[position]);
            }
        });
		// A null status becomes an empty tag, and statusValToName then returns "" for the text, so
		// search never calls toString on a null tag.
		statusSptv.setTag(status==null?"":status);
		statusSptv.setText(statusValToName(status));
		lineNameTv.setOnClickListener(this);
		carNumberTv.setOnClickListener(this);
		driverTv.setOnClickListener(this);
		// The month's first and last days are placeholders. At the end of onCreate they are
		// replaced by the caller's startDate and endDate extras.
		startDateTv.setText(DateFunc.getThisMothFirstDay());
		endDateTv.setText(DateFunc.getThisMothLastDay());
		setDateView(startDateTv);
		setDateView(endDateTv);
		new DateSpinSelectUtil(Acitivity_This,dateSptv, startDateTv, endDateTv);
		
		ifMoveConSpinner.setArrayContent(ARR_MOVECON);
		ifMoveConSpinner.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
            public void OnSingleChoiceClick(View view, int position) {
                ifMoveConSpinner.setTag(ARR_MOVECON_VALUE[position]);
            }
        });
		ifMoveConSpinner.setTag(moveIf==null?"":moveIf);
		// The history-data row is shown only for users whose ifMoveCon value prints as "1". The
		// tag is set either way, so search always has a value to send.
		if("1".equals(getUserInfo().getIfMoveCon()+"")){
			findViewById(R.id.ifMoveCon_rowId).setVisibility(View.VISIBLE);
			findViewById(R.id.ifMoveCon_View).setVisibility(View.VISIBLE);
			ifMoveConSpinner.setTag(moveIf==null?"":moveIf);
			ifMoveConSpinner.setText(moveIfValToName(moveIf));
		}
		startDateTv.setText(startDate);
		endDateTv.setText(endDate);
	}
	
	// 隐藏未在传入参数中列出的搜索条件
	private void displaySelectionViews() {
		// Example: tmp = {0, 1} turns SHOW into {-1, 2, 3, -1, 4}, so the car, driver and
		// difference rows are hidden while status and line stay. If the array is missing or empty,
		// every row remains visible.
		int[] tmp = getIntent().getIntArrayExtra(SELECTION_TAGS);
		if (tmp == null || tmp.length == 0)
			return;
		int[] SHOW = new int[]{SELECTION_STATUS, SELECTION_CAR,
				SELECTION_DRIVER, SELECTION_LINE,SELECTION_CY};
		for (int i = 0; i < tmp.length; i++)
			for (int j = 0; j < SHOW.length; j++)
				if (tmp[i] == SHOW[j])
					SHOW[j] = -1;
		for (int n:SHOW)
			switch (n) {
			case SELECTION_LINE:
				findViewById(R.id.tr_line).setVisibility(View.GONE);
				findViewById(R.id.v_line).setVisibility(View.GONE);
				break;
			case SELECTION_CAR:
				findViewById(R.id.tr_car).setVisibility(View.GONE);
				findViewById(R.id.v_car).setVisibility(View.GONE);
				break;
			case SELECTION_DRIVER:
				findViewById(R.id.tr_driver).setVisibility(View.GONE);
				findViewById(R.id.v_driver).setVisibility(View.GONE);
				break;
			case SELECTION_STATUS:
				findViewById(R.id.tr_status).setVisibility(View.GONE);
				findViewById(R.id.v_status).setVisibility(View.GONE);
				break;
			case SELECTION_CY:
				findViewById(R.id.v_cy).setVisibility(View.GONE);
				findViewById(R.id.tr_cy).setVisibility(View.GONE);
				break;
			}
	}
	/**
	 * The line, car and driver tags hold ids set by onActivityResult. When nothing was picked they
	 * are null and are sent as empty strings.
	 */
	public void search(View v){
		Intent intent = new Intent();
		moveIf = ifMoveConSpinner.getTag().toString();
		intent.putExtra("status",statusSptv.getTag().toString());
		intent.putExtra("moveIf",moveIf);
		intent.putExtra("lineId",lineNameTv.getTag()==null?"":lineNameTv.getTag().toString());
		intent.putExtra("carId",carNumberTv.getTag()==null?"":carNumberTv.getTag().toString());
		intent.putExtra("driver",driverTv.getTag()==null?"":driverTv.getTag().toString());
		intent.putExtra("startDate",startDateTv.getText().toString());
		intent.putExtra("endDate",endDateTv.getText().toString());
		intent.putExtra("isCy",sptvSearchCy.getTag().toString());
		setResult(RESULT_OK,intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv_linename:
			intent = new Intent(Acitivity_This,CxBaseLineSelectActivity.class);
			break;
		case R.id.tv_carnumber:
			intent = new Intent(Acitivity_This,CxBaseCarSelectActivity.class);
			break;
		case R.id.tv_driver:
			intent = new Intent(Acitivity_This,TSysUserSelectActivity.class);
			intent.putExtra("position", "1");
			break;
		default:
			break;
		}
		// Every picker is started with request code 7. Replies are told apart in onActivityResult
		// by their result code instead.
		startActivityForResult(intent, 7);
	
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent intent){
        if (intent != null) {
            // Result code 100 carries a CxBaseLine, 91 a CxBaseCar and 7 a TSysUserInfo. Each sets
            // the field's text to the name and its tag to the id.
            if (resultCode == 100) {
            	CxBaseLine cxBaseLine=(CxBaseLine)intent.getSerializableExtra("cxBaseLine");
            	lineNameTv.setText(cxBaseLine.getLinename());
            	lineNameTv.setTag(cxBaseLine.getLineid());
            } else if (resultCode == 91) {
            	CxBaseCar cxBaseCar=(CxBaseCar)intent.getSerializableExtra("cxBaseCar");
            	carNumberTv.setText(cxBaseCar.getCarnumber());
            	carNumberTv.setTag(cxBaseCar.getCarId());
            }else if(resultCode == 7){
            	TSysUserInfo tSysUserInfo=(TSysUserInfo)intent.getSerializableExtra("TSysUserInfo");
            	driverTv.setText(tSysUserInfo.getUserFullName());
            	driverTv.setTag(tSysUserInfo.getUserId());
            }
        }
    }
	
	/**
	 * Returns the label whose value equals the argument, or "" for null or an unknown value.
	 */
	private String moveIfValToName(String value){
        for (int i = 0; i < ARR_MOVECON_VALUE.length; i++){
            if (ARR_MOVECON_VALUE[i].equals(value)) 
                return ARR_MOVECON[i];
        }
        return "";
    }
	/**
	 * Status codes are compared as strings via String.valueOf, so the caller's string extra can
	 * match them.
	 */
	private String statusValToName(String value){
        for (int i = 0; i < CxPsReturn.RETURN_STATUES.length; i++){
            if (String.valueOf(CxPsReturn.RETURN_STATUES[i]).equals(value)) 
                return CxPsReturn.RETURN_STATUES_STR[i];
        }
        return "";
    }
}

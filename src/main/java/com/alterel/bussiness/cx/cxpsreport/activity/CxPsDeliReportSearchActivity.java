/*
 * Collects filter criteria for a delivery report and hands them back to the calling screen. The
 * report type ordinal, moveIf and the date range arrive as intent extras. findViews then shows or
 * hides filter rows by report type and wires the pickers. Customer class, goods class, two routes
 * and a driver are each chosen in a separate select activity. Their results come back through
 * onActivityResult, keyed by request code, and are stored as view text plus tag, or in fields.
 * search() reads those tags and fields into a result intent, returns RESULT_OK and finishes.
 */
package com.alterel.bussiness.cx.cxpsreport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsreport.entity.CxPsDeliReport;
import com.alterel.bussiness.cx.cxpsship.activity.CxBaseLineSelectActivity;
import com.alterel.bussiness.kc.kcSale.util.DateSpinSelectUtil;
import com.alterel.bussiness.kc.kcbasehpfl.activity.KcBaseHpflSelectActivity;
import com.alterel.bussiness.kc.kcbasehpfl.entity.KcBaseHpfl;
import com.alterel.bussiness.kc.kcbasekhfl.activity.KcBaseKhflSelectActivity;
import com.alterel.bussiness.kc.kcbasekhfl.entity.KcBaseKhfl;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.bussiness.system.user.activity.TSysUserSelectActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.common.util.Rights;
import com.alterel.customerview.spinnertext.ListChoicePanelUtil;
import com.alterel.customerview.spinnertext.SpinnerTextView;
import com.alterel.framework.activity.BaseActivity;

/**
 * 货单统计分析查询界面
 */
public class CxPsDeliReportSearchActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Each label array pairs by index with the value array below it. A spinner pick stores the
	 * value at the chosen index as the view's tag, and an empty value stands for no filter on that
	 * field.
	 */
	private static final String[] ARR_STATUS={"全部","计存箱数","不计存箱数"};
	private static final String[] ARR_STATUS_VALUE={"","1","0"};
	/**
	 * Labels for the current, history or all-data choice; moveIfValToName maps a value back to its
	 * label, e.g. "-1" gives 全部数据.
	 */
	private static final String[] ARR_MOVECON={"当前数据","历史数据","全部数据"};
	private static final String[] ARR_MOVECON_VALUE={"0","1","-1"};
	private static final String[] ARR_IFCOST={"全部","收费","免费"};
	private static final String[] ARR_IFCOST_VALUE={"","1","0"};
	
	private CxPsDeliReport.ReportType mReportType=null;//报表类型
	/**
	 * Report type ordinal from the intent, kept so the driver-picker permission check can test it
	 * directly.
	 */
	private int ordinal=0;
	private TextView lineNameTv;
	private TextView lineNameTv2;
	private TextView driverTv;
	private TextView startDateTv;
	private TextView endDateTv;
	/*客商分类*/
	String flId;
	private TextView khFlId;
	/*货品分类*/
	private TextView hpFlId;
	/**
	 * Id of the chosen goods class; null until one is picked, and sent as is by search().
	 */
	String hpflId;
	
	private EditText rstNameEt;
	private EditText hpNameEt;
	private View rstTr;
	private View hpTr;
	private View driverTr;
	private View driverV;
	private View rstV;
	private View hpV;
	private View lineTr;
	private View lineV;
	
	/** 增加第二条路线 */
	private View lineTr2;
	private View lineV2;
	private SpinnerTextView sptv_ifCost;
	private SpinnerTextView sptv_hpSx;
	private View view_hpsx;
	private TableRow hpSxTr;
	private SpinnerTextView dateSptv;
    private SpinnerTextView ifMoveConSpinner;
    /**
     * Data-range value ("0", "1" or "-1") from the intent; search() overwrites it with the
     * spinner's tag.
     */
    String moveIf="0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cx_cxpsdelireport_cxpsdelireport_search);
		// initIntent must run before findViews, which switches on mReportType and reads moveIf.
		initIntent();
		findViews();
	}

	private void initIntent() {
		this.ordinal=getIntent().getIntExtra(CxPsDeliReport.ReportType.class.getSimpleName(), 0);
		
		// May be null when the caller sends no moveIf; the data-range spinner setup later turns
		// null into an empty tag and an empty label.
		this.moveIf=getIntent().getStringExtra("moveIf");

		// A missing extra falls back to 0, so the first ReportType constant is used; an ordinal
		// outside the enum's range makes values()[ordinal] throw.
		mReportType=CxPsDeliReport.ReportType.values()[ordinal];
	}

	private void findViews() {
        ifMoveConSpinner=(SpinnerTextView) findViewById(R.id.ifMoveConSpinner);
		sptv_ifCost=(SpinnerTextView) findViewById(R.id.sptv_ifCost);
		rstNameEt=(EditText) findViewById(R.id.et_rst_name);
		hpNameEt=(EditText) findViewById(R.id.et_hpname);
		lineNameTv=(TextView) findViewById(R.id.tv_linename);
		lineNameTv2=(TextView) findViewById(R.id.tv_linename2);
		driverTv=(TextView) findViewById(R.id.tv_driver);
		startDateTv=(TextView) findViewById(R.id.tv_search_startdatebase);
		endDateTv=(TextView) findViewById(R.id.tv_search_enddatebase);
		/*客商分类*/
		khFlId=(TextView) findViewById(R.id.flId);
		/*货品分类*/
		hpFlId=(TextView) findViewById(R.id.hpflId);

		rstTr=findViewById(R.id.tr_rst);
		rstV=findViewById(R.id.v_rst);
		hpTr=findViewById(R.id.tr_hp);
		hpV=findViewById(R.id.v_hp);
		driverTr=findViewById(R.id.tr_driver);
		driverV=findViewById(R.id.v_driver);
		lineTr=findViewById(R.id.tr_line);
		lineV=findViewById(R.id.v_line);
		lineTr2=findViewById(R.id.tr_line2);
		lineV2=findViewById(R.id.v_line2);
		view_hpsx=findViewById(R.id.view_hpsx);
		hpSxTr=(TableRow) findViewById(R.id.hpSxTr);
		dateSptv=(SpinnerTextView) findViewById(R.id.sptv_search_date);
		sptv_hpSx=(SpinnerTextView) findViewById(R.id.sptv_hpSx);
		// The pick handler stores the value, not the label, as tag; e.g. picking 不计存箱数 (index 2)
		// tags "0".
		sptv_hpSx.setArrayContent(ARR_STATUS);
		sptv_hpSx.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
			@Override
			public void OnSingleChoiceClick(View v, int index) {
				sptv_hpSx.setTag(ARR_STATUS_VALUE[index]);
			}
		});
		
		sptv_ifCost.setArrayContent(ARR_IFCOST);
		sptv_ifCost.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
			@Override
			public void OnSingleChoiceClick(View v, int index) {
				sptv_ifCost.setTag(ARR_IFCOST_VALUE[index]);
			}
		});
		// Users with the all-data right, or any report type other than ordinal 2, may pick a
		// driver. Otherwise the driver is fixed to the signed-in user, whose id becomes the tag
		// that search() sends.
		if(Rights.isGranted("/cx/cxPsDelivery!SjPsTj.allData.action*") || ordinal!=2){
			driverTv.setOnClickListener(this);
		}else{
			driverTv.setTag(getUserInfo().getUserId());
			driverTv.setText(getUserInfo().getFullName());
		}
		
		lineNameTv.setOnClickListener(this);
		lineNameTv2.setOnClickListener(this);
		
		((View)khFlId.getParent()).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectKhFl(khFlId);
			}
		});
		/*货品分类*/
		((View)hpFlId.getParent()).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectHpFlId(hpFlId);
			}
		});
		
		setDateView(startDateTv);
		setDateView(endDateTv);
		new DateSpinSelectUtil(Acitivity_This, dateSptv, startDateTv, endDateTv);
		
		// Rows not touched here keep the visibility set in the layout.
		switch (mReportType) {
		case RESTAURANT:
			hpTr.setVisibility(View.VISIBLE);
			hpV.setVisibility(View.VISIBLE);
			hpSxTr.setVisibility(View.VISIBLE);
			view_hpsx.setVisibility(View.VISIBLE);
			findViewById(R.id.khFlTR).setVisibility(View.VISIBLE);
			findViewById(R.id.hpFlTR).setVisibility(View.VISIBLE);
			findViewById(R.id.ifCostTr).setVisibility(View.VISIBLE);
			findViewById(R.id.view_ifCost).setVisibility(View.VISIBLE);
			break;

		case GOODS:
			// The goods report has no route or driver filter, so both route rows and the driver
			// row are hidden. With no route picked, search() sends empty route ids.
			lineTr.setVisibility(View.GONE);
			lineV.setVisibility(View.GONE);
			lineTr2.setVisibility(View.GONE);
			lineV2.setVisibility(View.GONE);
			driverTr.setVisibility(View.GONE);
			driverV.setVisibility(View.GONE);
			
			findViewById(R.id.hpFlTR).setVisibility(View.VISIBLE);
			break;

		case DRIVER:
			hpSxTr.setVisibility(View.VISIBLE);
			findViewById(R.id.ifCostTr).setVisibility(View.VISIBLE);
			findViewById(R.id.view_ifCost).setVisibility(View.VISIBLE);
			view_hpsx.setVisibility(View.VISIBLE);
			findViewById(R.id.hpFlTR).setVisibility(View.VISIBLE);
			// 继续执行 default，隐藏客商与货品条件
		default:
			rstTr.setVisibility(View.GONE);
			rstV.setVisibility(View.GONE);
			hpTr.setVisibility(View.GONE);
			hpV.setVisibility(View.GONE);
			break;
		}

		this.ifMoveConSpinner.setArrayContent(ARR_MOVECON);
		this.ifMoveConSpinner.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
			@Override
			public void OnSingleChoiceClick(View v, int index) {
				ifMoveConSpinner.setTag(ARR_MOVECON_VALUE[index]);
			}
		});
		// The data-range row is shown only when the user's ifMoveCon reads "1". The spinner then
		// starts on the value passed in, e.g. "1" shows 历史数据; an unknown value shows an empty
		// label.
		String ifMoveConStr=String.valueOf(getUserInfo().getIfMoveCon());
		if("1".equals(""+ifMoveConStr)){
			findViewById(R.id.ifMoveCon_rowId).setVisibility(View.VISIBLE);
			findViewById(R.id.ifMoveCon_View).setVisibility(View.VISIBLE);
			this.ifMoveConSpinner.setTag(moveIf!=null?moveIf:"");
			this.ifMoveConSpinner.setText(moveIfValToName(moveIf));
		}
		// Applied after the date helpers are wired, so the screen opens on the date range the
		// caller passed.
		String startDate=getIntent().getStringExtra("startDate");
		String endDate=getIntent().getStringExtra("endDate");
		startDateTv.setText(startDate);
		endDateTv.setText(endDate);
	}

	public void selectKhFl(View view) {
		// Request code 0; onActivityResult accepts this result only with result code 100.
		Intent intent=new Intent(this, KcBaseKhflSelectActivity.class);
		startActivityForResult(intent, 0);
	}
	/*货品分类*/
	public void selectHpFlId(View view)
	{
		// Request code 4; the goods class result is taken whatever the result code.
		Intent Intent=new Intent(this ,KcBaseHpflSelectActivity.class);
		startActivityForResult(Intent, 4);
		
	}

	public void search(View view){
		Intent intent = new Intent();
        // Every filter goes into the result. Route ids fall back to "" when no route was picked,
        // while flId and hpflId are sent as null when no class was picked.
        moveIf=ifMoveConSpinner.getTag().toString();
		intent.putExtra("wldwName",rstNameEt.getText().toString());
		intent.putExtra("hpName",hpNameEt.getText().toString());
		
		intent.putExtra("lineId",lineNameTv.getTag()!=null?lineNameTv.getTag().toString():"");
		intent.putExtra("lineId2",lineNameTv2.getTag()!=null? lineNameTv2.getTag().toString():"");
		intent.putExtra("driver",driverTv.getTag().toString());
		intent.putExtra("startDate",startDateTv.getText().toString());
		intent.putExtra("endDate",endDateTv.getText().toString());
		intent.putExtra("hpSx",sptv_hpSx.getTag().toString());
		intent.putExtra("ifCost",sptv_ifCost.getTag().toString());
        intent.putExtra("moveIf",moveIf);
		
		intent.putExtra("flId", flId);
		intent.putExtra("hpflId", hpflId);
		this.setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		// Request codes 7 and 1 fill the first and second route, and 3 fills the driver;
		// onActivityResult tells the results apart by those codes.
		switch(v.getId()){
		case R.id.tv_linename:
			startActivityForResult(new Intent(Acitivity_This, CxBaseLineSelectActivity.class),7);
			break;
		case R.id.tv_linename2:
			startActivityForResult(new Intent(Acitivity_This, CxBaseLineSelectActivity.class),1);
			break;
		case R.id.tv_driver:
			startActivityForResult(new Intent(Acitivity_This, TSysUserSelectActivity.class),3);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picker that returns no data leaves every field unchanged.
		if(data!=null){
			if(requestCode==0)
			{
				if(resultCode==100){
					KcBaseKhfl kcBaseKhfl=(KcBaseKhfl)data.getSerializableExtra("kcBaseKhfl");
					khFlId.setText(""+kcBaseKhfl.getFlName());
					flId=""+kcBaseKhfl.getFlId();
				}
			}else if(requestCode==4)
			{
				KcBaseHpfl kcBaseHpfl=(KcBaseHpfl)data.getSerializableExtra("kcBaseHpfl");
				hpFlId.setText(""+kcBaseHpfl.getFlName());
				hpflId=""+kcBaseHpfl.getFlId();
			}else if(requestCode==7){
				CxBaseLine cxBaseLine=(CxBaseLine)data.getSerializableExtra("cxBaseLine");
				// The route name is shown and the route id is kept as the tag that search() reads.
				lineNameTv.setText(cxBaseLine.getLinename());
				lineNameTv.setTag(cxBaseLine.getLineid());
			}else if(requestCode==1){
				CxBaseLine cxBaseLine=(CxBaseLine)data.getSerializableExtra("cxBaseLine");
				lineNameTv2.setText(cxBaseLine.getLinename());
				lineNameTv2.setTag(cxBaseLine.getLineid());
			}if(requestCode==3){
				TSysUserInfo userInfo=(TSysUserInfo) data.getSerializableExtra("TSysUserInfo");
				// The driver's full name is shown and the user id is kept as the tag sent by
				// search().
				driverTv.setText(userInfo.getUserFullName());
				driverTv.setTag(userInfo.getUserId());
			}
		}
	}

    /**
     * Linear lookup of a data-range value in the parallel arrays; a null or unmatched value
     * returns "".
     */
    private String moveIfValToName(String val){
        for(int i=0;i<ARR_MOVECON_VALUE.length;i++){
            if(ARR_MOVECON_VALUE[i].equals(val)){
                return ARR_MOVECON[i];
            }
        }
        return "";
    }

}

/*
 * Holds a search form for a report list and returns the chosen criteria to the screen that opened
 * it. onCreate binds the views, gives each spinner its option list and makes four rows open picker
 * screens, then setSearchVal fills every field from the launching intent's extras. Each picker's
 * result comes back through onActivityResult, matched by request code, and updates both the
 * visible label and the stored id and name fields. A spinner choice is kept as the spinner's tag,
 * holding the code from the matching value array rather than the shown label. search() collects
 * the texts and tags, writes them into the same intent and returns it with result code 4.
 */
package com.alterel.bussiness.cx.cxpsreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.activity.CxBaseLineSelectActivity;
import com.alterel.bussiness.kc.kcSale.util.DateSpinSelectUtil;
import com.alterel.bussiness.kc.kcbasehpfl.activity.KcBaseHpflSelectActivity;
import com.alterel.bussiness.kc.kcbasehpfl.entity.KcBaseHpfl;
import com.alterel.bussiness.kc.kcbasekhfl.activity.KcBaseKhflSelectActivity;
import com.alterel.bussiness.kc.kcbasekhfl.entity.KcBaseKhfl;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.bussiness.system.user.activity.TSysUserInfoSelectActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.customerview.spinnertext.ListChoicePanelUtil;
import com.alterel.customerview.spinnertext.SpinnerTextView;
import com.alterel.framework.activity.BaseActivity;

public class CxPsCtPsYsListSearchActivity extends BaseActivity {
	
	private SpinnerTextView sptv_date;
	private SpinnerTextView ifMoveConSpinner;
	private SpinnerTextView sptv_ifCost;
	private TextView tv_startdatebase ;
	private TextView tv_enddatebase ;
	
	private EditText tv_wldwName;
	private TextView tv_lineName;
	private TextView tv_userId;
	private TextView khFlId;
	private TextView hpflId;

	private String psStartDate;
	private String psEndDate;
	private String wldwName;
	private String lineId;
	private String lineName;
	private String userId;
	private String userName;
	/**
	 * The initial values of moveIf and ifCost are overwritten in setSearchVal by the intent
	 * extras, which are null when the caller did not supply them.
	 */
	private String moveIf = "0";

	private String ifCost = "1";
	
	private String payType;
	private String hpSx;
	private String flId;
	private String flName;
	private String hpFlId;
	private String hpflName;
	//结算类型
	private SpinnerTextView sptv_payType;
	//货品属性
	private SpinnerTextView hp_sx;
	//查询“结算类型”对应的值
	private static final String[] ARR_PAYTYPE = new String[] { "全部", "日结","定期" };
	/**
	 * The value array runs parallel to the label array: index i of one matches index i of the
	 * other, so choosing "日结" at position 1 stores "0".
	 */
	private static final String[] ARR_PAYTYPE_VALUE = new String[] { "", "0" ,"1"};
	//查询“货品属性”对应的值
	private static final String[] ARR_HPSX = new String[] { "全部", "计算店存", "不计店存" };
	private static final String[] ARR_HPSX_VALUE = new String[] { "", "1", "0" };

	//查询“是否收费”对应的值
	private static final String[] ARR_IFCOST = new String[] { "全部","收费","免费"};
	private static final String[] ARR_IFCOST_VALUE = new String[] { "", "1","0"};
	
	private static final String[] ARR_MOVECON = new String[] { "当前数据", "历史数据","全部数据"};
	/**
	 * Here position 2, "全部数据", stores "-1", while "当前数据" stores "0".
	 */
	private static final String[] ARR_MOVECON_VALUE = new String[] { "0", "1","-1"};

	private CxBaseLine cxBaseLine;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_ps_ctpsys_list_search);
		sptv_date = (SpinnerTextView) findViewById(R.id.sptv_date);
		ifMoveConSpinner = (SpinnerTextView) findViewById(R.id.ifMoveConSpinner);
		sptv_ifCost =  (SpinnerTextView) findViewById(R.id.sptv_search_ifCost);
		tv_startdatebase =  (TextView) findViewById(R.id.tv_startdatebase);
		tv_enddatebase =  (TextView) findViewById(R.id.tv_enddatebase);
		tv_wldwName = (EditText) findViewById(R.id.tv_wldwName);
		tv_lineName =  (TextView) findViewById(R.id.tv_lineName);
		tv_userId =  (TextView) findViewById(R.id.driverUserId);
		khFlId=(TextView) findViewById(R.id.flId);
		hpflId=(TextView) findViewById(R.id.hpflId);
		
		sptv_payType = (SpinnerTextView) findViewById(R.id.sptv_search_payType);
		hp_sx = (SpinnerTextView) findViewById(R.id.sptv_search_hpSx);
		setDateView(tv_startdatebase);
        setDateView(tv_enddatebase);
        // Both dates start blank, and setSearchVal fills them later in onCreate from the intent
        // extras.
        tv_startdatebase.setText("");
        tv_enddatebase.setText("");
		new DateSpinSelectUtil(Acitivity_This, sptv_date, tv_startdatebase, tv_enddatebase);
		
		//客户分类
        View khFLClick = (View) khFlId.getParent();
        // The listener sits on the label's parent view, so tapping anywhere in that container
        // opens the picker; selectKhFlId ignores the view it is given.
        khFLClick.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectKhFlId(khFlId);
            }
        });
		//货品分类
        View hpflClick = (View) hpflId.getParent();
        hpflClick.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectHpFlId(hpflId);
            }
        });
		//线路编号
		View lineNameClick = (View) tv_lineName.getParent();
		lineNameClick.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectLine(tv_lineName);
			}
		});
		//司机名称
		View userIdClick = (View) tv_userId.getParent();
		userIdClick.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectDriverName(tv_userId);
			}
		});

        sptv_payType.setArrayContent(ARR_PAYTYPE);
        sptv_payType.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
            @Override
            public void OnSingleChoiceClick(View view, int position) {
                // Only the code is kept in the tag, and search() reads it back from there; the
                // spinner's text keeps the label.
                sptv_payType.setTag(ARR_PAYTYPE_VALUE[position]);
            }
        });
        
        sptv_ifCost.setArrayContent(ARR_IFCOST);
        sptv_ifCost.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
            @Override
            public void OnSingleChoiceClick(View view, int position) {
            	sptv_ifCost.setTag(ARR_IFCOST_VALUE[position]);
            }
        });
        
        ifMoveConSpinner.setArrayContent(ARR_MOVECON);
        ifMoveConSpinner.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
            @Override
            public void OnSingleChoiceClick(View view, int position) {
            	ifMoveConSpinner.setTag(ARR_MOVECON_VALUE[position]);
            }
        });
        
        //hp_sx
        hp_sx.setArrayContent(ARR_HPSX);
        hp_sx.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
            @Override
            public void OnSingleChoiceClick(View view, int position) {
                hp_sx.setTag(ARR_HPSX_VALUE[position]);
            }
        });
		
        //查询历史数据的权限
        String ifMoveCon = "" + getUserInfo().getIfMoveCon();//1为有权限
        // The "" + concatenation turns a null flag into "null", which fails this check, so the
        // history-data row stays hidden unless the flag is exactly "1".
        if ("1".equals(ifMoveCon)) {
        	findViewById(R.id.ifMoveCon_rowId).setVisibility(View.VISIBLE);
			findViewById(R.id.ifMoveCon_View).setVisibility(View.VISIBLE);
		}
		
		// This must come after the view lookups and spinner setup, because it writes into those
		// views and sets every spinner tag that search() later reads.
		setSearchVal();
	};
	
    public void selectKhFlId(View view) {
        Intent intent = new Intent(this, KcBaseKhflSelectActivity.class);
        startActivityForResult(intent, 0);
    }
    public void selectHpFlId(View view) {
        Intent intent = new Intent(this, KcBaseHpflSelectActivity.class);
        // Each request code passed to startActivityForResult selects a branch in onActivityResult:
        // 0 customer category, 7 goods category, 4 line, 11 driver.
        startActivityForResult(intent, 7);
    }
    
    //司机名称选择
    public void selectDriverName(View view) {
		Intent intent = new Intent(this,TSysUserInfoSelectActivity.class);
		intent.putExtra("position", "1");
        startActivityForResult(intent, 11);
    }
    //线路选择
    public void selectLine(View view) {
		Intent intent = new Intent(this,CxBaseLineSelectActivity.class);
        startActivityForResult(intent, 4);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked. If a picker returns no data, the call on data throws, the
        // catch logs it, and the fields keep their earlier values.
        try {
            if (requestCode == 0) {
                KcBaseKhfl kcBaseKhfl = (KcBaseKhfl) data.getSerializableExtra("kcBaseKhfl");
                khFlId.setText(""+kcBaseKhfl.getFlName());
                // The id is stored as a string, so a null id becomes the text "null". A missing
                // kcBaseKhfl object throws before any field changes.
                flId=""+kcBaseKhfl.getFlId();
                flName=kcBaseKhfl.getFlName();
            }else if(requestCode == 7){
                KcBaseHpfl kcBaseHpfl = (KcBaseHpfl) data.getSerializableExtra("kcBaseHpfl");
                hpflId.setText(""+kcBaseHpfl.getFlName());
                hpFlId=""+kcBaseHpfl.getFlId();
                hpflName=kcBaseHpfl.getFlName();
            }else if(requestCode == 4){
				cxBaseLine = (CxBaseLine) data.getSerializableExtra("cxBaseLine");
				// The line and driver branches skip a null extra, so cancelling leaves the
				// previous selection in place.
				if(cxBaseLine!=null){
					lineId = ""+cxBaseLine.getLineid();
					lineName = cxBaseLine.getLinename();
					tv_lineName.setText(lineName);
				}
			}else if(requestCode == 11){
				TSysUserInfo tSysUserInfo = (TSysUserInfo) data.getSerializableExtra("tSysUserInfo");
				if(tSysUserInfo!=null){
					userId = ""+tSysUserInfo.getUserId();
					userName = tSysUserInfo.getUserFullName();
					tv_userId.setText(userName);
				}
			}
        } catch (Exception e) {
            Log.e("e", "", e);
        }
    }

	/**
	 * 添加之前存储的查询条件值
	 */
	public void setSearchVal(){
		Intent intent = getIntent();
		wldwName = intent.getStringExtra("wldwName");
		lineId = intent.getStringExtra("lineId");
		lineName	= intent.getStringExtra("lineName");
		userId = intent.getStringExtra("userId");
		userName = intent.getStringExtra("userName");
		psStartDate = intent.getStringExtra("psStartDate");
		psEndDate = intent.getStringExtra("psEndDate");
		moveIf = intent.getStringExtra("moveIf");
		payType = intent.getStringExtra("payType");
		hpSx = intent.getStringExtra("hpSx");
		flId = intent.getStringExtra("flId");
		flName = intent.getStringExtra("flName");
		hpFlId = intent.getStringExtra("hpflId");
		hpflName = intent.getStringExtra("hpflName");
		ifCost = intent.getStringExtra("ifCost");

		// A null extra becomes an empty tag so that getTag().toString() in search() cannot throw.
		// The label lookup maps null to "" because no value entry equals null.
		ifMoveConSpinner.setTag(moveIf == null?"":moveIf	);
		ifMoveConSpinner.setText(moveIfValToName(moveIf));

		// When payType is null, the tag "" is the code for "全部", yet payTypeValToName(null)
		// returns "", so the spinner shows no text until the user picks an option.
		sptv_payType.setTag(payType == null?"":payType);
		sptv_payType.setText(payTypeValToName(payType));

		sptv_ifCost.setTag(ifCost == null?"":ifCost);
		sptv_ifCost.setText(ifCostValToName(ifCost));

		hp_sx.setTag(hpSx == null?"":hpSx	);
		hp_sx.setText(hpSXValToName(hpSx));

		tv_wldwName.setText(wldwName);
		tv_lineName.setText(lineName);
		tv_userId.setText(userName);
		tv_startdatebase.setText(psStartDate);
		tv_enddatebase.setText(psEndDate);
		khFlId.setText(flName);
		hpflId.setText(hpflName);
		
	}

	/**
	 * 搜索按钮点击事件
	 * @param view
	 */
	public void search(View view){
		 
		 // Concatenating with "" turns the CharSequence from the view into a String.
		 wldwName = "" + tv_wldwName.getText();
		 psStartDate = "" + tv_startdatebase.getText();
		 psEndDate = "" + tv_enddatebase.getText();
		 // The tags are non-null here because setSearchVal sets all four in onCreate and each
		 // choice callback replaces them with array values.
		 payType = sptv_payType.getTag().toString();
		 moveIf = ifMoveConSpinner.getTag().toString();
	     hpSx = hp_sx.getTag().toString();
		 ifCost = sptv_ifCost.getTag().toString();
		 
		 //需要拼接查询数据返回给主页面。
		 Intent intent = getIntent();
		 // The id fields (lineId, userId, flId, hpFlId) come from the pickers or from the original
		 // extras, not from the text views, so the ids stay paired with the names shown.
		 intent.putExtra("wldwName", wldwName);
		 intent.putExtra("psStartDate", psStartDate);
		 intent.putExtra("psEndDate", psEndDate);
		 intent.putExtra("lineId", lineId);
		 intent.putExtra("lineName", lineName);
		 intent.putExtra("userId", userId);
		 intent.putExtra("userName", userName);
		 intent.putExtra("payType", payType);
		 intent.putExtra("hpSx", hpSx);
		 intent.putExtra("flId", flId);
		 intent.putExtra("flName", flName);
		 intent.putExtra("moveIf", moveIf);
		 // The key is "hpflId" while the field is hpFlId; setSearchVal reads the same key, so a
		 // round trip keeps the value.
		 intent.putExtra("hpflId", hpFlId);
		 intent.putExtra("hpflName", hpflName);
		 intent.putExtra("ifCost", ifCost);
		 // The launching intent is returned with result code 4, so the caller must check for that
		 // code to apply the new criteria.
		 setResult(4,intent);
		 finish();
	}
    
	/**
	 * The lookup walks the value array in order and returns the label at the first match, or ""
	 * when val is null or unknown.
	 */
	private String payTypeValToName(String val){
		for(int i=0;i<ARR_PAYTYPE_VALUE.length;i++){
			if(ARR_PAYTYPE_VALUE[i].equals(val)){
				return ARR_PAYTYPE[i];
			}
		}
		return "";
	}

	/**
	 * For example, "-1" matches at index 2 and returns "全部数据".
	 */
	private String moveIfValToName(String moveIf){
		for(int i=0;i<ARR_MOVECON_VALUE.length;i++){
			if(ARR_MOVECON_VALUE[i].equals(moveIf)){
				return ARR_MOVECON[i];
			}
		}
		return "";
	}

	//货品属性
	private String hpSXValToName(String hpSx){
		// The order here is "", "1", "0", so "1" returns "计算店存".
		for(int i=0;i<ARR_HPSX_VALUE.length;i++){
			if(ARR_HPSX_VALUE[i].equals(hpSx)){
				return ARR_HPSX[i];
			}
		}
		return "";
	}
	
	//是否收费
	private String ifCostValToName(String ifCost){
		// The loop is bounded by the label array, and both arrays have three entries, so index i
		// is valid in each.
		for(int i=0;i<ARR_IFCOST.length;i++){
			if(ARR_IFCOST_VALUE[i].equals(ifCost)){
				return ARR_IFCOST[i];
			}
		}
		return "";
	}

}
